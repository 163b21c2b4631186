/*
 * Holds one download's URL, target path, total size, bytes written and status as a Serializable
 * value, so it can travel inside a broadcast extra; every field is set once in the constructor and
 * afterwards only read through getters.
 */
package com.dorrirex.luck.utils.download;

import java.io.Serializable;

/**
 * State of one download, sent with each progress broadcast in the extra
 * DownloadHelper.EXTRA_FILE_INFO.
 */
public class FileInfo implements Serializable {
    /**
     * The status codes are plain ints, and the constructor accepts any int for downloadStatus
     * without checking it against these four values.
     */
    public static final int DOWNLOAD_STATUS_WAIT = 44;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 45;
    public static final int DOWNLOAD_STATUS_COMPLETE = 46;
    public static final int DOWNLOAD_STATUS_ERROR = 47;

    private String url;
    private String filePath;
    /** total bytes, -1 while unknown */
    private long size;
    /** bytes written so far */
    private long downloadLocation;
    private int downloadStatus;

    public FileInfo(String url, String filePath, long size, long downloadLocation, int downloadStatus) {
        this.url = url;
        this.filePath = filePath;
        this.size = size;
        this.downloadLocation = downloadLocation;
        this.downloadStatus = downloadStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }

    public long getDownloadLocation() {
        return downloadLocation;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }
}
