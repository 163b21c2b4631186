package com.tellerex.photofactory.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtils {
    public static Uri GetFileUri(Context context, File file) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            imageUri = Uri.fromFile(file);
        } else {
            // The authority is the package name plus ".provider", and it must match a FileProvider
            // declared under that exact authority, or getUriForFile throws.
            String authority = context.getApplicationContext().getPackageName() + ".provider";
            imageUri = FileProvider.getUriForFile(context, authority, file);
        }
        return imageUri;
    }
}
