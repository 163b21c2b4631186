/*
 * addTask only records a Task in pending; submit hands each pending Task to a pool of two worker
 * threads and clears the list, so tasks added later wait for the next submit. Each worker streams
 * the response body into the task's file and broadcasts a FileInfo: WAIT once the headers arrive,
 * DOWNLOADING at most every PROGRESS_INTERVAL_MS, then COMPLETE, or ERROR after deleting the
 * partial file. At most two downloads run at the same time.
 */
package com.dorrirex.luck.utils.download;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files on a worker thread. addTask queues a download, submit starts the queued ones;
 * progress and the end of each download are broadcast (Context.sendBroadcast, to this app) under
 * the action given to addTask, with a FileInfo in EXTRA_FILE_INFO.
 */
public class DownloadHelper {
    public static final String EXTRA_FILE_INFO = "example_download_extra";
    /** at most one progress broadcast per this many ms */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private static DownloadHelper instance;

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final List<Task> pending = new ArrayList<>();

    private DownloadHelper() {
    }

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /**
     * Returns this so calls can be chained, as in addTask(a).addTask(b).submit(context); both
     * methods lock the instance, so a task added while submit runs lands either before the clear
     * or after it, and is never dropped.
     */
    public synchronized DownloadHelper addTask(String url, File file, String action) {
        pending.add(new Task(url, file, action));
        return this;
    }

    public synchronized DownloadHelper submit(Context context) {
        // Workers keep only the application context, so an Activity passed in is not held while a
        // download runs.
        final Context appContext = context.getApplicationContext();
        for (final Task task : pending) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    download(appContext, task);
                }
            });
        }
        pending.clear();
        return this;
    }

    private void download(Context context, Task task) {
        String path = task.file.getAbsolutePath();
        // total stays -1 until the headers are read, and done counts the bytes written; both go
        // into the ERROR broadcast, so a failure before any response reports -1 and 0.
        long total = -1;
        long done = 0;
        try {
            File parent = task.file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Response response = client.newCall(new Request.Builder().url(task.url).build()).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                // contentLength is -1 when the server sends no length; then every message before
                // COMPLETE carries total -1.
                total = body.contentLength();
                send(context, task, new FileInfo(task.url, path, total, 0, FileInfo.DOWNLOAD_STATUS_WAIT));
                long lastSent = System.currentTimeMillis();
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(task.file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        long now = System.currentTimeMillis();
                        // With a chunk every 50 ms, the first DOWNLOADING goes out about 200 ms
                        // after WAIT and then about every fourth chunk; the bytes after the last
                        // of these are reported only by COMPLETE.
                        if (now - lastSent >= PROGRESS_INTERVAL_MS) {
                            lastSent = now;
                            send(context, task, new FileInfo(task.url, path, total, done, FileInfo.DOWNLOAD_STATUS_DOWNLOADING));
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            // When the length was unknown, COMPLETE gives the bytes actually written as the total,
            // so done equals total in the final message.
            send(context, task, new FileInfo(task.url, path, total < 0 ? done : total, done, FileInfo.DOWNLOAD_STATUS_COMPLETE));
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file, so nothing half-downloaded stays at the path given
            // to addTask.
            task.file.delete();
            send(context, task, new FileInfo(task.url, path, total, done, FileInfo.DOWNLOAD_STATUS_ERROR));
        }
    }

    private void send(Context context, Task task, FileInfo info) {
        Intent intent = new Intent(task.action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_FILE_INFO, info);
        context.sendBroadcast(intent);
    }

    private static class Task {
        final String url;
        final File file;
        final String action;

        Task(String url, File file, String action) {
            this.url = url;
            this.file = file;
            this.action = action;
        }
    }
}
