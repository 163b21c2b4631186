package com.dorrirex.luck.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import com.dorrirex.luck.utils.ShareImageViewUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Video preloading for the feed: addPreloadTask downloads a video into the cache dir on a worker
 * thread, and getPlayUrl gives the local file once it is complete, else the original URL.
 */
public class PreloadManager {
    private static PreloadManager instance;

    private final File cacheDir;
    /**
     * A single worker, so downloads run one at a time in the order they were added.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** URLs queued or being downloaded */
    private final Set<String> running = new HashSet<>();

    private PreloadManager(Context context) {
        // Keeps only the application context, since the singleton outlives any activity.
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "video-preload");
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager(context);
        }
        return instance;
    }

    /**
     * @param position the item's position in the feed (tasks run in the order they are added)
     */
    public void addPreloadTask(final String rawUrl, int position) {
        // Only a finished file counts. The .tmp of a download in progress has a different name.
        if (TextUtils.isEmpty(rawUrl) || cacheFile(rawUrl).exists()) {
            return;
        }
        synchronized (running) {
            // A URL already queued or running is not queued twice.
            if (!running.add(rawUrl)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    preload(rawUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    synchronized (running) {
                        // Removed on failure too, so a later addPreloadTask can try the URL again.
                        running.remove(rawUrl);
                    }
                }
            }
        });
    }

    public String getPlayUrl(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl)) {
            return rawUrl;
        }
        File file = cacheFile(rawUrl);
        return file.exists() ? file.getAbsolutePath() : rawUrl;
    }

    private void preload(String rawUrl) throws IOException {
        File target = cacheFile(rawUrl);
        if (target.exists()) {
            return;
        }
        cacheDir.mkdirs();
        File tmp = new File(cacheDir, target.getName() + ".tmp");
        ShareImageViewUtils.download(rawUrl, tmp);
        // only a complete file gets the name getPlayUrl looks for
        if (!tmp.renameTo(target)) {
            // A failed rename drops the temp file, so a later task downloads again.
            tmp.delete();
        }
    }

    private File cacheFile(String rawUrl) {
        try {
            // The name is the MD5 of the URL as 32 hex chars, giving every URL a fixed, file-safe
            // name.
            byte[] digest = MessageDigest.getInstance("MD5").digest(rawUrl.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheDir, name.toString());
        } catch (Exception e) {
            // Every Java platform must support MD5 and UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
