/*
 * Checks runtime permissions before two actions of CreateShareActivity: saving to the album, which
 * needs storage read and write, and sharing, which needs location, phone state and storage. Each
 * ...WithPermissionCheck method runs its action at once when every permission is already held;
 * otherwise it requests them under its own request code. The activity must forward its permission
 * results to onRequestPermissionsResult. That method runs the action when all permissions are
 * granted, and otherwise calls one of two refusal callbacks.
 */
package com.dorrirex.luck.ui.home.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CreateShareActivityPermissionsDispatcher {
    /**
     * The two request codes must differ, because onRequestPermissionsResult uses them to tell
     * which action a result belongs to.
     */
    private static final int REQUEST_ONAGREEDSAVEALBUM = 0;

    private static final int REQUEST_ONSHAREAGREED = 1;

    private static final String[] PERMISSION_ONAGREEDSAVEALBUM = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Every permission in this list must be granted before sharing runs.
     */
    private static final String[] PERMISSION_ONSHAREAGREED = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * The private constructor blocks instances; the class is used only through its static methods.
     */
    private CreateShareActivityPermissionsDispatcher() {
    }

    static void onAgreedSaveAlbumWithPermissionCheck(@NonNull CreateShareActivity target) {
        // The action runs directly only when every listed permission is already granted.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONAGREEDSAVEALBUM)) {
            target.onAgreedSaveAlbum();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONAGREEDSAVEALBUM, REQUEST_ONAGREEDSAVEALBUM);
        }
    }

    static void onShareAgreedWithPermissionCheck(@NonNull CreateShareActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONSHAREAGREED)) {
            target.onShareAgreed();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONSHAREAGREED, REQUEST_ONSHAREAGREED);
        }
    }

    /**
     * Request codes other than the two defined here fall through to the default branch, so results
     * from other requests are left alone.
     */
    static void onRequestPermissionsResult(@NonNull CreateShareActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONAGREEDSAVEALBUM:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onAgreedSaveAlbum();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONAGREEDSAVEALBUM)){
                    target.onNoMoreReminderSaveAlbum();
                } else {
                    target.onRefusedSaveAlbum();
                }
                break;

            case REQUEST_ONSHAREAGREED:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onShareAgreed();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONSHAREAGREED)){
                    target.onShareNoMoreReminder();
                } else {
                    target.onShareRefused();
                }
                break;

            default:
                break;
        }
    }
}
