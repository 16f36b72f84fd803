// Stands in for RxPermissions: asks Android for permissions through the activity and emits what was granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits once: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> results) {
                for (Permission p : results) {
                    if (!p.granted) {
                        return false;
                    }
                }
                // No permissions gives false here, whereas RxPermissions throws
                // IllegalArgumentException when none is given.
                return !results.isEmpty();
            }
        }).toObservable();
    }

    /** Emits one result per permission, asking Android only for those not yet granted. */
    public Observable<Permission> requestEach(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            List<Permission> all = new ArrayList<>();
            for (String p : permissions) {
                all.add(new Permission(p, true, false));
            }
            return Observable.fromIterable(all);
        }
        RequestFragment f = fragment();
        ReplaySubject<Permission> results = ReplaySubject.create();
        // Android is asked at this call, whether or not anything subscribes; RxPermissions asks
        // only once the returned Observable is subscribed.
        f.ask(permissions, missing.toArray(new String[0]), results);
        return results;
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RequestFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment f = (RequestFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RequestFragment();
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return f;
    }

    /** A view-less fragment that makes the request and receives Android's answer. */
    public static class RequestFragment extends Fragment {
        private String[] asked;
        private ReplaySubject<Permission> results;

        /**
         * A new request made before Android answers replaces the earlier subject, which then gets
         * nothing; RxPermissions keeps and reuses one subject per permission.
         */
        void ask(String[] all, String[] missing, ReplaySubject<Permission> subject) {
            asked = all;
            results = subject;
            requestPermissions(missing, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grants) {
            if (requestCode != 42 || results == null) {
                return;
            }
            for (String p : asked) {
                boolean granted = getActivity().checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
                for (int i = 0; i < names.length; i++) {
                    if (names[i].equals(p)) {
                        granted = grants[i] == PackageManager.PERMISSION_GRANTED;
                    }
                }
                results.onNext(new Permission(p, granted, !granted && shouldShowRequestPermissionRationale(p)));
            }
            results.onComplete();
            results = null;
        }
    }
}
