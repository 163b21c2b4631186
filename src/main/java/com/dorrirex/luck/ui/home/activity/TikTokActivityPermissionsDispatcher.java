/*
 * Gates the album-save action behind the two external-storage permissions. The check-or-request
 * entry runs onAgreedSaveAlbum at once when both are already held; otherwise it asks for them
 * under request code 2. The result handler then routes the user's answer to one of three callbacks
 * on the activity.
 */
package com.dorrirex.luck.ui.home.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TikTokActivityPermissionsDispatcher {

    private static final int REQUEST_ONAGREEDSAVEALBUM = 2;

    private static final String[] PERMISSION_ONAGREEDSAVEALBUM = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private TikTokActivityPermissionsDispatcher() {
    }

    static void onAgreedSaveAlbumWithPermissionCheck(@NonNull TikTokActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONAGREEDSAVEALBUM)) {
            target.onAgreedSaveAlbum();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONAGREEDSAVEALBUM, REQUEST_ONAGREEDSAVEALBUM);
        }
    }

    /**
     * Only request code 2 is acted on; any other code falls to the default branch and does
     * nothing. Every grant result must be positive to proceed. On a refusal, a false rationale
     * flag means the system will not show the prompt again, so onNoMoreReminderSaveAlbum runs
     * instead of onRefusedSaveAlbum.
     */
    static void onRequestPermissionsResult(@NonNull TikTokActivity target,int requestCode,int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONAGREEDSAVEALBUM:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onAgreedSaveAlbum();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONAGREEDSAVEALBUM)) {
                        target.onNoMoreReminderSaveAlbum();
                    } else {
                        target.onRefusedSaveAlbum();
                    }
                }
                break;
            default:
                break;
        }
    }
}
