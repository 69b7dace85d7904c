/*
 * Requests Android runtime permissions and reports the outcome through one callback.
 * requestPermissions asks only for the permissions not yet granted. If all are already granted, it
 * calls back true at once. Otherwise the result comes later through doNext, which must receive the
 * request code and grant results of that request. A single shared instance holds the pending
 * listener between those two calls.
 */
package com.tortalia.chaoyu.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class RequestPermissionsUtils {

    //申请权限请求码
    public static final int WRITE_REQUEST_CODE = 10;
    /**
     * Created lazily without locking, so it is meant to be reached from one thread.
     */
    public static RequestPermissionsUtils permissionsUtils;

    public static RequestPermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new RequestPermissionsUtils();
        }
        return permissionsUtils;
    }

    private OnRequestPermissionListener onRequestPermissionListener;

    public interface OnRequestPermissionListener {
        void requestPermissionSuccess(boolean isSuccess);
    }


    /**
     * 运行时权限申请工具方法
     *
     * @param mActivity                   当前Activity
     * @param onRequestPermissionListener 权限申请处理完毕后的回调
     * @param permissionNames             需要申请的权限
     */
    public void requestPermissions(Activity mActivity,
                                   @NonNull OnRequestPermissionListener onRequestPermissionListener,
                                   @NonNull String... permissionNames) {
        // Kept until doNext reports the result, or cleared at once when nothing needs asking.
        this.onRequestPermissionListener = onRequestPermissionListener;
        ArrayList<String> permissionlist = new ArrayList<>();
        // check 过滤权限
        for (String permissionName : permissionNames) {
            if (ContextCompat.checkSelfPermission(mActivity, permissionName) != PackageManager.PERMISSION_GRANTED) {
                // For example, asking for three permissions of which one is already granted
                // requests only the other two.
                permissionlist.add(permissionName);
            }
        }
        if (permissionlist.size() != 0) {
            // request 请求权限
            String[] newPermissionNames = new String[permissionlist.size()];
            for (int i = 0; i < permissionlist.size(); i++) {
                newPermissionNames[i] = permissionlist.get(i);
            }
            ActivityCompat.requestPermissions(mActivity, newPermissionNames, WRITE_REQUEST_CODE);

        } else {
            // The field is cleared and the parameter is called instead, so no stale listener is
            // left behind.
            this.onRequestPermissionListener = null;
            onRequestPermissionListener.requestPermissionSuccess(true);
        }

    }


    public void doNext(Activity mActivity, @NonNull int requestCode,
                       @NonNull int[] grantResults,
                       @NonNull String[] permissions) {
        switch (requestCode) {
            case WRITE_REQUEST_CODE:
                // An empty result array, which Android delivers when the request is interrupted,
                // counts as failure. A single denied permission also makes the result false.
                boolean isOK = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isOK = false;
                    }
                }
                OnRequestPermissionListener listener = onRequestPermissionListener;
                // The field is cleared before the callback, so a second doNext does nothing. A new
                // request started from inside the callback keeps its own listener.
                onRequestPermissionListener = null;
                if (listener != null) {
                    listener.requestPermissionSuccess(isOK);
                }
                break;
        }
    }
}
