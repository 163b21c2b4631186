package com.dorrirex.luck.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evletor.library.utils.FilePath;
import com.evletor.library.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shares a picture to a WeChat chat through the WeChat SDK. While the picture is prepared a
 * progress dialog shows; the onDialngDismiss listener hears when that dialog closes, and also
 * when there is nothing to wait for (WeChat missing), so callers can always close their own
 * loading state there.
 */
public class ShareManager {
    /** the WeChat app id the app registers (same as App.APP_ID) */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_PACKAGE = "com.tencent.mm";
    /**
     * Thumbnail side in px. The picture is scaled to 150 x 150 whatever its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private final Context context;
    /**
     * The worker thread posts here to touch the dialog and show toasts.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private onDialngDismiss dismissListener;

    public interface onDialngDismiss {
        void onDialngDismiss();
    }

    public ShareManager(Context context) {
        this.context = context;
    }

    public void setOnDialngDismiss(onDialngDismiss listener) {
        this.dismissListener = listener;
    }

    /**
     * Shares the poster to a WeChat chat; when there is no poster, the first picture of imageUrls
     * is downloaded into the "shareImg" folder and shared instead.
     */
    public void setShareWXImage(final String posterPath, final ArrayList<String> imageUrls) {
        if (!isAppAvilible(context, WX_PACKAGE)) {
            ToastUtils.Toast(context, "您还没有安装微信");
            // posted, so a listener set right after this call still hears it
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDismiss();
                }
            });
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("图片准备中...");
        // Not cancelable. The dialog closes only through the worker's post, so the listener fires
        // once per share.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Every dismiss reaches the listener, including the one after a failed download.
                notifyDismiss();
            }
        });
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A given poster wins. Downloading from imageUrls is only the fallback.
                String path = posterPath;
                if (TextUtils.isEmpty(path) && imageUrls != null && !imageUrls.isEmpty()) {
                    path = download(imageUrls.get(0));
                }
                final String imagePath = path;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before sending, so the listener hears it whether or not the
                        // send works.
                        dialog.dismiss();
                        if (TextUtils.isEmpty(imagePath) || !sendImage(imagePath)) {
                            ToastUtils.Toast(context, "分享失败");
                        }
                    }
                });
            }
        }).start();
    }

    private boolean sendImage(String path) {
        // Decoded to check the file is a picture and to build the thumbnail. WeChat gets the path,
        // not this bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(path);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.setThumbImage(thumb);
        bitmap.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time makes each transaction name distinct.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        // Registered before every send, so no earlier setup is needed here.
        api.registerApp(WX_APP_ID);
        return api.sendReq(req);
    }

    private String download(String url) {
        File file = new File(FilePath.getFilePath(context, "shareImg"), System.currentTimeMillis() + ".jpg");
        try {
            ShareImageViewUtils.download(url, file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // An empty path makes the caller show the failure toast.
            return "";
        }
    }

    private void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDialngDismiss();
        }
    }

    public static boolean isAppAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Deletes the folder and everything in it.
     */
    public static void deletePic(File file) {
        // Nothing to do for null or for a path that is already gone.
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles gives null for a plain file, so a file goes straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deletePic(child);
            }
        }
        // Children are deleted first, because a directory deletes only once it is empty.
        file.delete();
    }
}
