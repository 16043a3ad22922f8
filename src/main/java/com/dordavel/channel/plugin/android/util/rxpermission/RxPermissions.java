/*
 * Requests runtime permissions and reports a single true or false through an Observable. When
 * every permission is already granted it answers at once. Otherwise it finds or adds a headless
 * fragment under a fixed tag, gives that fragment a fresh subject, and asks the system through the
 * fragment. The fragment's result callback then pushes the combined answer into the subject.
 */
package com.dordavel.channel.plugin.android.util.rxpermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Asks for runtime permissions from an activity and tells the answer as an Observable: true when
 * all are granted. A headless fragment added to the activity receives the system's answer.
 */
public class RxPermissions {
    private static final String TAG = "ChannelRxPermissions";
    /**
     * Lets the fragment ignore permission results that belong to other requests.
     */
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        // With an empty permission list this check passes, so the answer is an immediate true.
        if (granted(permissions)) {
            return Observable.just(true);
        }
        PermissionFragment fragment = fragment();
        PublishSubject<Boolean> subject = PublishSubject.create();
        // Each request replaces the fragment's subject, so a newer request takes over the answer
        // to an older one that is still pending.
        fragment.subject = subject;
        fragment.requestPermissions(permissions, REQUEST_CODE);
        // first() ends the stream after the one answer.
        return subject.first();
    }

    private boolean granted(String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment right away, which requestPermissions needs, since a
            // fragment that has not been added cannot request permissions.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Passes the system's permission answer on to the waiting request.
     */
    public static class PermissionFragment extends Fragment {
        PublishSubject<Boolean> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            // An empty result array, which the system sends when the request is interrupted,
            // counts as refused; otherwise every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(granted);
        }
    }
}
