/*
 * Stand-in for the RxPermissions library's com.tbruyelle.rxpermissions.RxPermissions (on RxJava 1):
 * request(permissions...) gives an Observable that, once subscribed, checks the permissions with the
 * framework, asks the user for the missing ones (through RxPermissionsFragment, a headless fragment added
 * to the activity) and emits one Boolean: true when all of them are held, then completes.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class RxPermissions {
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                List<String> missing = new ArrayList<String>();
                if (Build.VERSION.SDK_INT >= 23) {
                    for (String permission : permissions) {
                        if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            missing.add(permission);
                        }
                    }
                }
                if (missing.isEmpty()) {
                    return Observable.just(true);
                }
                return RxPermissionsFragment.get(mActivity).request(missing.toArray(new String[0]));
            }
        });
    }
}
