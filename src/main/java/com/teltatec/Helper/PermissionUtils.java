/*
 * Finds which runtime permissions the app lacks and turns the outcome of a permission request into
 * one of three callbacks on the activity. checkAndRequestPermissions asks the system for the
 * missing ones under request code 111, while requestPermissions only reports them without asking.
 * The activity must forward its own result callback to onRequestPermissionsResult and pass the
 * list returned earlier as pendingPermissions, so each grant result lines up with its permission
 * by index.
 */
package com.teltatec.Helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    private static final int REQUEST_SYSTEM_PERMISSION_CODE = 111;

    /**
     * The returned list holds only the permissions not yet granted, in input order. When it is
     * empty, no system request is made.
     */
    public static List<String> checkAndRequestPermissions(Activity mActivity, String[] permissionsList) {
        List<String> listPermissionNeeded = new ArrayList<>();

        if (Utils.isNotEmpty(permissionsList)) {
            boolean toRequest = false;

            for (String permission : permissionsList) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionNeeded.add(permission);
                    toRequest = true;
                }
            }

            if (toRequest) {
                ActivityCompat.requestPermissions(mActivity, listPermissionNeeded.toArray(new String[listPermissionNeeded.size()]), REQUEST_SYSTEM_PERMISSION_CODE);
            }
        }
        return listPermissionNeeded;
    }

    /**
     * Makes no system request and only returns the permissions not yet granted, in input order.
     */
    public static List<String> requestPermissions(Activity mActivity, String[] permissionsList) {
        List<String> listPermissionNeeded = new ArrayList<>();
        if (Utils.isNotEmpty(permissionsList)) {
            for (String permission : permissionsList) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionNeeded.add(permission);
                }
            }
        }
        return listPermissionNeeded;
    }


    public static void onRequestPermissionsResult(Activity mActivity, List<String> pendingPermissions, final String[] permissionsNeeded, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Results for any other request code are ignored.
            case REQUEST_SYSTEM_PERMISSION_CODE: {
                boolean isPermissionDenied = false;
                boolean isNeverAskAgainSelected = false;

                // A single denial marks the whole request denied. If any denied permission has no
                // rationale to show, which Android reports after "don't ask again", the
                // permanent-denial callback takes precedence.
                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isPermissionDenied = true;
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, pendingPermissions.get(i))) {
                            isNeverAskAgainSelected = true;
                        }
                    }
                }

                if (isPermissionDenied) {
                    // The activity is cast here without a type check, so it must implement
                    // PermissionGrantInterface.
                    if (isNeverAskAgainSelected) {
                        ((PermissionGrantInterface) mActivity).doSomethingOnPermissionPermanentlyDenied();
                    } else {
                        ((PermissionGrantInterface) mActivity).doSomethingOnPermissionDenied();
                    }
                } else {
                    if (mActivity instanceof PermissionGrantInterface)
                        ((PermissionGrantInterface) mActivity).doSomethingOnPermissionGrant();
                }
            }
        }
    }

    public interface PermissionGrantInterface {
        void doSomethingOnPermissionGrant();

        void doSomethingOnPermissionDenied();

        void doSomethingOnPermissionPermanentlyDenied();
    }
}
