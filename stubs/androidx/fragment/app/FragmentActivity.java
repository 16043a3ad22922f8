// Replacement for androidx.fragment's FragmentActivity (no AAR can be used here): an Activity that hosts Fragments.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

/**
 * Moves its fragments through the activity lifecycle and routes activity results, permission
 * results and the options menu to them. A fragment's request code is tagged with the fragment's
 * index in the upper 16 bits, so it only keeps its lower 16 bits.
 */
public class FragmentActivity extends Activity {

    private static final int REQUEST_CODE_MASK = 0xffff;

    private final FragmentManager fragments = new FragmentManager(this);
    private boolean activityCreatedDispatched;

    public FragmentActivity() {
    }

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved bundle is not used for the fragments. The library recreates the fragments
        // saved by the previous activity instance, but this stub restores none.
        fragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!activityCreatedDispatched) {
            activityCreatedDispatched = true;
            fragments.dispatchState(Fragment.ACTIVITY_CREATED);
        }
        fragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.dispatchState(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.dispatchState(Fragment.INITIALIZING);
    }

    // ----- results -----

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        checkRequestCode(requestCode);
        startActivityForResult(intent, ((fragment.index + 1) << 16) | requestCode);
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        checkRequestCode(requestCode);
        requestPermissions(permissions, ((fragment.index + 1) << 16) | requestCode);
    }

    private static void checkRequestCode(int requestCode) {
        if ((requestCode & ~REQUEST_CODE_MASK) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 16) - 1;
        if (requestCode > REQUEST_CODE_MASK
                && fragments.dispatchActivityResult(index, requestCode & REQUEST_CODE_MASK, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int index = (requestCode >> 16) - 1;
        if (requestCode > REQUEST_CODE_MASK && fragments.dispatchRequestPermissionsResult(index,
                requestCode & REQUEST_CODE_MASK, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // ----- options menu -----

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            show |= fragments.dispatchCreateOptionsMenu(menu, getMenuInflater());
        }
        return show;
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        boolean show = super.onPreparePanel(featureId, view, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            show |= fragments.dispatchPrepareOptionsMenu(menu);
        }
        return show;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) {
            return true;
        }
        // Only options-panel items reach the fragments. The library also passes context-menu
        // selections to the fragments' onContextItemSelected, which this stub never calls.
        return featureId == Window.FEATURE_OPTIONS_PANEL && fragments.dispatchOptionsItemSelected(item);
    }
}
