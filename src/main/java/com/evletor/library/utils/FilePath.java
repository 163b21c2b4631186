/*
 * Resolves a per-type directory for app files, creating it if absent. It prefers app-specific
 * external storage when that is mounted and falls back to internal storage otherwise.
 */
package com.evletor.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FilePath {
    /**
     * 文件路径
     */
    public static File getFilePath(Context context, String fileType) {
        // 外部存储不可用时为 /data/data/包名/files/fileType
        String filePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            filePath = context.getExternalFilesDir(fileType).getAbsolutePath();
        } else {
            filePath = context.getFilesDir() + File.separator + fileType;
        }

        // The same File is returned whether or not the directory already existed.
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        RLog.i("getFilePath", "filePath====>" + filePath);
        return file;
    }
}
