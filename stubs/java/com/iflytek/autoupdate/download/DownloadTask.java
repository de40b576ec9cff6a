/*
 * Stand-in for the iflytek auto-update SDK's download task (com.iflytek.autoupdate.download),
 * which no registry serves: one download the DownloadManager stand-in has recorded. Status as
 * DownloadController reads it: 0 waiting (queue full), 1 pending, 2 running, 3 finished, others
 * (the stand-in's 4) stopped by an error.
 */
package com.iflytek.autoupdate.download;

public class DownloadTask {

    private final long id;
    private final int type;
    private final String url;
    private final String filePath;
    private int status;

    DownloadTask(long id, int type, String url, String filePath, int status) {
        this.id = id;
        this.type = type;
        this.url = url;
        this.filePath = filePath;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    public String getFilePath() {
        return filePath;
    }

    /** 文件大小：the stand-in downloads nothing */
    public long getTotalSize() {
        return 0L;
    }

    int getType() {
        return type;
    }

    String getUrl() {
        return url;
    }
}
