// Replacement for androidx.fragment's FragmentManager (no AAR can be used here): adds fragments to a host activity and drives their lifecycle.
package androidx.fragment.app;

import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Transactions run synchronously on commit: an added fragment is brought at once to the host's
 * state, and its view is created and put in its container as soon as the container exists. There
 * is no back stack and no state saving.
 */
public class FragmentManager {

    private static final String TAG = "FragmentManager";

    private final FragmentActivity host;
    private final List<Fragment> added = new ArrayList<>();
    private final SparseArray<Fragment> active = new SparseArray<>();
    private int nextIndex;
    private int hostState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Transactions are already executed on commit; kept for callers that flush explicitly. */
    public boolean executePendingTransactions() {
        return false;
    }

    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(added));
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment f = added.get(i);
            if (f.containerId == id) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = added.size() - 1; i >= 0; i--) {
            if (tag.equals(added.get(i).tag)) {
                return added.get(i);
            }
        }
        return null;
    }

    boolean isAdded(Fragment fragment) {
        return added.contains(fragment);
    }

    Fragment findActiveFragment(int index) {
        return active.get(index);
    }

    // ----- operations used by transactions and FragmentPagerAdapter -----

    void addFragment(Fragment fragment, int containerId, ViewGroup container, String tag) {
        if (added.contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        if (fragment.fragmentManager != null && fragment.fragmentManager != this) {
            throw new IllegalStateException("Fragment " + fragment + " is already added to another FragmentManager");
        }
        fragment.fragmentManager = this;
        fragment.containerId = containerId;
        fragment.container = container;
        fragment.tag = tag;
        fragment.detached = false;
        if (fragment.index < 0) {
            fragment.index = nextIndex++;
            active.put(fragment.index, fragment);
        }
        added.add(fragment);
        moveToState(fragment, hostState);
    }

    void removeFragment(Fragment fragment) {
        if (!added.remove(fragment)) {
            return;
        }
        moveToState(fragment, Fragment.INITIALIZING);
        active.remove(fragment.index);
        fragment.index = -1;
        fragment.fragmentManager = null;
        fragment.container = null;
        fragment.detached = false;
    }

    /** Destroys the fragment's view but keeps the fragment itself created and added. */
    void detachFragment(Fragment fragment) {
        if (fragment.detached) {
            return;
        }
        // In the library, a detached fragment leaves the added list until it is attached again.
        // Here it stays in added, so getFragments, isAdded and findFragmentById still return it.
        fragment.detached = true;
        moveToState(fragment, Math.min(fragment.state, Fragment.CREATED));
        destroyView(fragment);
        if (fragment.hasMenu && fragment.menuVisible) {
            host.invalidateOptionsMenu();
        }
    }

    void attachFragment(Fragment fragment) {
        if (!fragment.detached) {
            return;
        }
        fragment.detached = false;
        if (fragment.state >= Fragment.CREATED) {
            createView(fragment, false);
        }
        moveToState(fragment, hostState);
        if (fragment.hasMenu && fragment.menuVisible) {
            host.invalidateOptionsMenu();
        }
    }

    // ----- lifecycle -----

    void dispatchState(int state) {
        hostState = state;
        for (Fragment f : new ArrayList<>(added)) {
            moveToState(f, state);
        }
    }

    private void moveToState(Fragment f, int target) {
        if (f.detached && target > Fragment.CREATED) {
            target = Fragment.CREATED;
        }
        while (f.state < target) {
            switch (f.state) {
                case Fragment.INITIALIZING:
                    f.host = host;
                    f.onAttach(host);
                    f.onCreate(null);
                    f.state = Fragment.CREATED;
                    // The view is made as soon as the container can be found, so a fragment added
                    // while the host is only CREATED gets its view at once. The library waits
                    // until the fragment moves past CREATED.
                    createView(f, false);
                    break;
                case Fragment.CREATED:
                    createView(f, true);
                    f.onActivityCreated(null);
                    f.state = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    f.state = Fragment.STARTED;
                    break;
                default:
                    f.onResume();
                    f.state = Fragment.RESUMED;
                    break;
            }
        }
        while (f.state > target) {
            switch (f.state) {
                case Fragment.RESUMED:
                    f.onPause();
                    f.state = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    f.state = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    destroyView(f);
                    f.state = Fragment.CREATED;
                    break;
                default:
                    destroyView(f);
                    f.onDestroy();
                    f.onDetach();
                    f.host = null;
                    f.state = Fragment.INITIALIZING;
                    break;
            }
        }
    }

    /**
     * Creates the view once per attachment. Before the activity has created its views, a missing
     * container only postpones this; afterwards it is an error, as in the library.
     */
    private void createView(Fragment f, boolean containerRequired) {
        if (f.viewCreated || f.detached) {
            return;
        }
        ViewGroup container = f.container;
        if (container == null && f.containerId != 0) {
            View found = host.findViewById(f.containerId);
            if (found instanceof ViewGroup) {
                container = (ViewGroup) found;
            } else if (containerRequired) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.containerId)
                        + " for fragment " + f);
            } else {
                return;
            }
        }
        f.viewCreated = true;
        View view = f.onCreateView(host.getLayoutInflater(), container, null);
        f.view = view;
        if (view != null) {
            if (container != null && view.getParent() == null) {
                container.addView(view);
            }
            f.onViewCreated(view, null);
        }
    }

    private void destroyView(Fragment f) {
        if (!f.viewCreated) {
            return;
        }
        if (f.view != null) {
            f.onDestroyView();
            if (f.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) f.view.getParent()).removeView(f.view);
            }
        }
        f.view = null;
        f.viewCreated = false;
    }

    // ----- dispatch from the host activity -----

    boolean dispatchActivityResult(int index, int requestCode, int resultCode, android.content.Intent data) {
        Fragment f = active.get(index);
        if (f == null) {
            Log.w(TAG, "Activity result for a fragment that is gone, request code " + requestCode);
            return false;
        }
        f.onActivityResult(requestCode, resultCode, data);
        return true;
    }

    boolean dispatchRequestPermissionsResult(int index, int requestCode, String[] permissions, int[] grantResults) {
        Fragment f = active.get(index);
        if (f == null) {
            Log.w(TAG, "Permission result for a fragment that is gone, request code " + requestCode);
            return false;
        }
        f.onRequestPermissionsResult(requestCode, permissions, grantResults);
        return true;
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment f : new ArrayList<>(added)) {
            if (hasVisibleMenu(f)) {
                f.onCreateOptionsMenu(menu, inflater);
                show = true;
            }
        }
        return show;
    }

    boolean dispatchPrepareOptionsMenu(Menu menu) {
        boolean show = false;
        for (Fragment f : new ArrayList<>(added)) {
            if (hasVisibleMenu(f)) {
                f.onPrepareOptionsMenu(menu);
                show = true;
            }
        }
        return show;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<>(added)) {
            if (hasVisibleMenu(f) && f.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasVisibleMenu(Fragment f) {
        return f.hasMenu && f.menuVisible && !f.detached && f.state >= Fragment.CREATED;
    }
}
