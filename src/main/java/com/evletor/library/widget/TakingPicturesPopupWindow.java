/*
 * Offers camera, album or cancel in a full-width popup at the bottom of the window. The camera
 * writes straight into a new file in the app's picture folder through an EXTRA_OUTPUT URI. The
 * album path first checks the storage permission, asking the activity when needed and resuming in
 * onRequestPermissionsResult, then copies the picked image into a new file. Both paths end in
 * returnPicture, which compresses the file and reports its path. Each launch registers a one-shot
 * result launcher on the activity's registry and unregisters it when the result arrives or when
 * the launch fails.
 */
package com.evletor.library.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evletor.library.R;
import com.evletor.library.utils.FilePath;
import com.evletor.library.utils.FileUtils;
import com.evletor.library.utils.ToastUtils;
import com.tellerex.photofactory.utils.UriUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 从相册选择: a bottom popup. The chosen picture is copied into the app's picture folder,
 * compressed there (FileUtils) and its path handed to onCameraClickListener.onReturnPicture.
 * The activity must be a ComponentActivity (results come through its ActivityResultRegistry) and
 * forward onRequestPermissionsResult here.
 */
public class TakingPicturesPopupWindow extends PopupWindow {

    /**
     * onRequestPermissionsResult matches this request code, so other permission results the
     * activity forwards are ignored.
     */
    private static final int REQUEST_ALBUM_PERMISSION = 0x5A1;

    private final Context mContext;
    private onCameraClickListener listener;
    /**
     * Set on each show call and read when the camera result comes back, so the value from the
     * latest show applies.
     */
    private boolean saveToAlbum;

    public TakingPicturesPopupWindow(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_taking_pictures, null);
        view.findViewById(R.id.tv_camera).setOnClickListener(v -> {
            dismiss();
            openCamera();
        });
        view.findViewById(R.id.tv_album).setOnClickListener(v -> {
            dismiss();
            if (needsReadPermission()) {
                // mContext must be an Activity here. The answer goes to that activity, which has
                // to pass it on to onRequestPermissionsResult.
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_ALBUM_PERMISSION);
            } else {
                openAlbum();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnCameraClickListener(onCameraClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the choice at the bottom of the anchor's window.
     *
     * @param saveToAlbum whether a photo taken with the camera is also added to the phone's album
     */
    public void show(View anchor, boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_ALBUM_PERMISSION) {
            return;
        }
        // An empty grantResults array, as with a cancelled request, counts as a denial and shows
        // the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        } else {
            ToastUtils.Toast(mContext, "需要存储权限才能选择图片");
        }
    }

    /**
     * Reading the album needs the storage permission only before Android 13.
     */
    private boolean needsReadPermission() {
        // On API 33 and later no check is made and the picker opens at once.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    private File newPictureFile() {
        File dir = FilePath.getFilePath(mContext, Environment.DIRECTORY_PICTURES);
        // Each picture gets a new name from the current time in milliseconds, inside the folder
        // FilePath returns for DIRECTORY_PICTURES.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private void openCamera() {
        File file = newPictureFile();
        // The URI from UriUtils.GetFileUri goes out as EXTRA_OUTPUT, with read and write grant
        // flags, so the camera app writes the photo into file rather than returning it in the
        // result.
        Uri uri = UriUtils.GetFileUri(mContext, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        launch(intent, result -> {
            // The result must be RESULT_OK and the file must exist. If the camera app left no
            // file, nothing is reported.
            if (result.getResultCode() == Activity.RESULT_OK && file.exists()) {
                if (saveToAlbum) {
                    // With saveToAlbum, the media scanner is asked to index the file so it shows
                    // up in the gallery. The file stays in the app folder either way.
                    MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()}, null, null);
                }
                returnPicture(file);
            }
        });
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        launch(intent, result -> {
            Intent data = result.getData();
            // A cancelled pick, or a result without a URI, returns before any file is created.
            if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            File file = newPictureFile();
            // The picked content URI is copied into an app-owned file, so later steps, such as
            // compression, work on a plain path.
            try (InputStream in = mContext.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read stops returning bytes; it returns -1 at the end
                // of the stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // On a read or write failure the user sees a toast and the listener is not called.
                ToastUtils.Toast(mContext, "图片读取失败");
                return;
            }
            returnPicture(file);
        });
    }

    private void returnPicture(File file) {
        // Compression is called on the file's path before the listener receives that same path.
        FileUtils.compressBitmapNotSaveAlbum(file.getAbsolutePath(), mContext);
        if (listener != null) {
            listener.onReturnPicture(file.getAbsolutePath());
        }
    }

    private void launch(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        // Registering on the registry directly works after the activity has started, which a popup
        // needs. The cast requires mContext to be a ComponentActivity.
        launcher[0] = ((ComponentActivity) mContext).getActivityResultRegistry().register(
                "TakingPicturesPopupWindow", new ActivityResultContracts.StartActivityForResult(), result -> {
                    // Unregistering as soon as the result arrives frees the fixed key for the next
                    // launch.
                    launcher[0].unregister();
                    callback.onActivityResult(result);
                });
        try {
            launcher[0].launch(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the intent, no result will ever arrive, so the launcher is
            // unregistered here instead.
            launcher[0].unregister();
            ToastUtils.Toast(mContext, "没有可用的应用");
        }
    }

    public interface onCameraClickListener {
        void onReturnPicture(String pictureFileName);
    }
}
