/*
 * Stand-in for the iflytek auto-update SDK's download manager (com.iflytek.autoupdate.download),
 * which no registry serves. There is no download service here: start and resume record the task
 * and end it at once with the broadcast "com.iflytek.download.error" (extras "url" and
 * "error_code" = ERROR_NO_SERVICE), which DownloadController passes to its listeners; remove
 * forgets the task and broadcasts "com.iflytek.download.removed". Broadcasts stay in this app.
 */
package com.iflytek.autoupdate.download;

import android.content.Context;
import android.content.Intent;

import com.iflytek.autoupdate.util.Logger;
import com.iflytek.autoupdate.util.ParamMap;

import java.util.ArrayList;

public class DownloadManager {

    /** error_code of every download: the stand-in downloads nothing */
    public static final int ERROR_NO_SERVICE = 20300;

    private static final String TAG = "DownloadManager";
    private static final String ACTION_ERROR = "com.iflytek.download.error";
    private static final String ACTION_REMOVED = "com.iflytek.download.removed";
    private static final int STATUS_ERROR = 4;

    private static DownloadManager instance;

    private final Context appContext;
    private final String packageName;
    private final ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
    private long nextId = 1;

    private DownloadManager(Context context, String packageName) {
        this.appContext = context.getApplicationContext();
        this.packageName = packageName;
    }

    /**
     * @param packageName the app whose downloads these are; broadcasts go only to it
     * @param option kept for the SDK's signature; the stand-in has no use for it
     */
    public static synchronized DownloadManager getInstance(Context context, String packageName, boolean option) {
        if (instance == null) {
            instance = new DownloadManager(context, packageName);
        }
        return instance;
    }

    /**
     * 开始新下载
     * @param type 0:默认，1:应用
     */
    public synchronized void start(int type, String url, ParamMap param) {
        String filePath = param == null ? null : param.getString("file_path");
        DownloadTask task = new DownloadTask(nextId++, type, url, filePath, STATUS_ERROR);
        tasks.add(task);
        Logger.debug(TAG, "start " + url + " -> " + filePath + ": no download service");
        sendError(task);
    }

    /**
     * 重启下载
     */
    public synchronized void resume(long downloadId) {
        DownloadTask task = findTask(downloadId);
        if (task != null) {
            task.setStatus(STATUS_ERROR);
            Logger.debug(TAG, "resume " + task.getUrl() + ": no download service");
            sendError(task);
        }
    }

    /**
     * 删除下载任务
     */
    public synchronized void remove(long downloadId) {
        DownloadTask task = findTask(downloadId);
        if (task != null) {
            tasks.remove(task);
            Intent intent = new Intent(ACTION_REMOVED);
            intent.putExtra("url", task.getUrl());
            broadcast(intent);
        }
    }

    /**
     * @return the task for this url, or null
     */
    public synchronized DownloadTask getTask(String url) {
        for (DownloadTask task : tasks) {
            if (url != null && url.equals(task.getUrl())) {
                return task;
            }
        }
        return null;
    }

    public synchronized ArrayList<DownloadTask> getTasks() {
        return new ArrayList<DownloadTask>(tasks);
    }

    private DownloadTask findTask(long downloadId) {
        for (DownloadTask task : tasks) {
            if (task.getId() == downloadId) {
                return task;
            }
        }
        return null;
    }

    private void sendError(DownloadTask task) {
        Intent intent = new Intent(ACTION_ERROR);
        intent.putExtra("url", task.getUrl());
        intent.putExtra("type", task.getType());
        intent.putExtra("error_code", ERROR_NO_SERVICE);
        broadcast(intent);
    }

    private void broadcast(Intent intent) {
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        appContext.sendBroadcast(intent);
    }
}
