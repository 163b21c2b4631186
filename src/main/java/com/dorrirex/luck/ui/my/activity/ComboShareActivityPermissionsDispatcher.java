/*
 * Decides whether ComboShareActivity.savePicture may run: when both storage permissions are
 * already granted it calls it at once, otherwise it requests them with code 0 and waits for the
 * activity to forward the result. On that result, a full grant calls savePicture, a refusal where
 * no rationale will be shown goes to the never-ask handler, and any other refusal goes to the
 * denied handler.
 */
package com.dorrirex.luck.ui.my.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ComboShareActivityPermissionsDispatcher {
    private static final int REQUEST_SAVEPICTURE = 0;

    private static final String[] PERMISSION_SAVEPICTURE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private ComboShareActivityPermissionsDispatcher() {
    }

    static void savePictureWithPermissionCheck(@NonNull ComboShareActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEPICTURE)) {
            target.savePicture();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SAVEPICTURE, REQUEST_SAVEPICTURE);
        }
    }

    static void onRequestPermissionsResult(@NonNull ComboShareActivity target, int requestCode,
                                           int[] grantResults) {
        // Only request code 0 is handled; results for any other code are ignored.
        switch (requestCode) {
            case REQUEST_SAVEPICTURE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.savePicture();
                } else {
                    // 判断是否需要去设置 权限
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEPICTURE)) {// 用户拒绝了弹窗，则不再弹窗提示用户授权
                        target.onReadWritePermisstionNeverAsk();
                    } else {
                        target.onSavePicturePermisstionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
