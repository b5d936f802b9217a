/*
 * Part of the stand-in for the RxPermissions library (com.tbruyelle.rxpermissions): a headless fragment
 * that asks for permissions on behalf of its activity; the framework's answer arrives in
 * onRequestPermissionsResult and is emitted (true when every permission was granted) to the request's
 * subscriber.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    public static final String TAG = "com.tbruyelle.rxpermissions.RxPermissionsFragment";

    private final SparseArray<PublishSubject<Boolean>> subjects = new SparseArray<PublishSubject<Boolean>>();
    private int nextRequestCode = 1;

    /** The activity's fragment, added when it has none yet. */
    static RxPermissionsFragment get(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    Observable<Boolean> request(String[] permissions) {
        int requestCode = nextRequestCode++;
        PublishSubject<Boolean> subject = PublishSubject.create();
        subjects.put(requestCode, subject);
        requestPermissions(permissions, requestCode);
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PublishSubject<Boolean> subject = subjects.get(requestCode);
        if (subject == null) {
            return;
        }
        subjects.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        subject.onNext(granted);
        subject.onCompleted();
    }
}
