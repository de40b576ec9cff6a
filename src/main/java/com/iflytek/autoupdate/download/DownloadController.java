/*
 * Lazily created singleton that takes a parameter map from startPostDownload, resolves its target
 * file path, and asks DownloadManager whether the URL already has a task. Depending on that task's
 * status, it starts a fresh download, resumes the existing one, installs a finished APK, or
 * reports an error code to listeners. The constructor registers one receiver on the application
 * context, so download and install broadcasts flow from DownloadReceiver through
 * onDownloadBroadcast into the notify methods and out to every listener. The listener map is
 * shared by addListener and the three notify methods, all synchronized on this instance.
 */
package com.iflytek.autoupdate.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.autoupdate.util.Logger;
import com.iflytek.autoupdate.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 文件下载的控制入口，负责下载任务的分发、下载/安装状态广播的转发以及APK安装。
 */
public class DownloadController {
	private static DownloadController instance = null;
	private Context appContext;
	private DownloadManager downloadManager;
	private DownloadReceiver receiver;
	private boolean receiverRegistered = false;
	/**
	 * Keyed by listener name, so adding a second listener under an existing name replaces the
	 * first.
	 */
	private HashMap<String, DownloadListener> listeners;
	private static com.iflytek.autoupdate.util.ParamMap defaultParams = null;

	private DownloadController(Context context) {
		// Holding the application context instead of the caller's lets this long-lived singleton
		// outlive any Activity it was created from.
		this.appContext = context.getApplicationContext();
		this.downloadManager = DownloadManager.getInstance(context, context.getApplicationInfo().packageName, true);
		this.registerReceiver();
		defaultParams = new com.iflytek.autoupdate.util.ParamMap();
		this.listeners = new HashMap<String, DownloadController.DownloadListener>();
	}

	/**
	 * Only the first call's context is used; contexts passed in later calls are ignored once the
	 * instance exists.
	 */
	public static DownloadController getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadController(context);
		}
		return instance;
	}

	/**
	 * 分发下载任务
	 * @param type 0:默认，1:应用
	 * @param downloadId 用于恢复已存在的下载任务
	 * @param isResumeDownload 是否恢复已存在的下载任务
	 */
	private void dispatchDownload(int type, String downloadUrl, com.iflytek.autoupdate.util.ParamMap downloadParam, long downloadId,
			boolean isResumeDownload) {
		// Types 0 and 1 take the same path and differ only in the type handed to start. Any other
		// type starts nothing, so a map with type 2 is dropped without a log.
		switch (type) {
			case 0:
				Logger.debug("DownloadController", "start get download default");
				if (isResumeDownload) { // 该下载任务已存在
					this.downloadManager.resume(downloadId); // 重启下载
				} else { // 新的下载任务
					this.downloadManager.start(type, downloadUrl, downloadParam); // 开始新下载
				}
				
				break;
			case 1:
				Logger.debug("DownloadController", "start get download app");
				if (isResumeDownload) { // 该下载任务已存在
					this.downloadManager.resume(downloadId); // 重启下载
				} else { // 新的下载任务
					this.downloadManager.start(type, downloadUrl, downloadParam); // 开始新下载
				}
				
				break;
			default:
				break;
		}
	}

	/**
	 * 解析文件下载路径
	 */
	private com.iflytek.autoupdate.util.ParamMap resolveFilePath(com.iflytek.autoupdate.util.ParamMap icParam) {
		// An explicit file_path wins. Otherwise folder_path plus file_name is joined, e.g. folder
		// "/sdcard/x" and name "a.apk" give "/sdcard/x/a.apk", and a missing name leaves a path
		// ending in the separator.
		String filePathStr = icParam.getString("file_path");
		if (TextUtils.isEmpty(filePathStr)) {
			String folderPathStr = icParam.getString("folder_path");
			String fileNameStr = icParam.getString("file_name");
			try {
				File dir = null;
				if (!TextUtils.isEmpty(folderPathStr)) {
					dir = new File(folderPathStr);
					if (dir != null && !dir.exists()) {
						dir.mkdirs(); // 只某个目录不存在，则创建所有目录
					}
				} else {
					// With no folder given, the default download directory is used; it is null if
					// that lookup threw.
					folderPathStr = this.getDefaultDownloadDir(); // 产生默认路径
				}

				// Adds the separator only when it is missing, so "/sdcard/x/" and "/sdcard/x" both
				// lead to "/sdcard/x/a.apk".
				if (!folderPathStr.endsWith(File.separator)) {
					filePathStr = folderPathStr + File.separator;
				} else {
					filePathStr = folderPathStr;
				}

				if (null != fileNameStr) {
					filePathStr += fileNameStr;
				}
			} catch (Exception e) {
				// After an exception only this log remains, and file_path is stored with whatever
				// filePathStr held at that point.
				Logger.error("DownloadController", "getFilePath has exception!");
			}
			icParam.put("file_path", filePathStr);
		}

		return icParam;
	}

	/**
	 * 取默认下载目录
	 */
	private String getDefaultDownloadDir() {
		// Prefers external storage and falls back to the app's internal files directory, both
		// under download/AutoUpdate. The path is returned even if mkdirs fails, and it stays null
		// if an exception is thrown before it is set.
		String path = null;

		try {
			if (StorageUtil.isExternalStorageAvailable()) { // 存在外部存储卡
				path = StorageUtil.getExternalStoragePath() + "/download/AutoUpdate";
			} else {
				path = appContext.getFilesDir().getAbsolutePath() + "/download/AutoUpdate";
			}

			File dir = new File(path);
			if (dir != null && !dir.exists()) {
				dir.mkdirs(); // 只某个目录不存在，则创建所有目录
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return path;
	}

	/**
	 * 注册Receiver，监听下载tasks状态的改变。
	 */
	private void registerReceiver() {
		if (!this.receiverRegistered) {
			// Listens for nine download states plus install success and failure;
			// onDownloadBroadcast sorts these into the three listener callbacks.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.iflytek.download.waiting");
			intentFilter.addAction("com.iflytek.download.pendding");
			intentFilter.addAction("com.iflytek.download.running");
			intentFilter.addAction("com.iflytek.download.stopped");
			intentFilter.addAction("com.iflytek.download.error");
			intentFilter.addAction("com.iflytek.download.finished");
			intentFilter.addAction("com.iflytek.download.removed");
			intentFilter.addAction("com.iflytek.download.allstopped");
			intentFilter.addAction("com.iflytek.download.allremoved");
			intentFilter.addAction(DownloadConstants.ACTION_INSTALL_SUCCESS);
			intentFilter.addAction(DownloadConstants.ACTION_INSTALL_FAILED);
			this.receiver = new DownloadReceiver();
			// Registered on the application context, so delivery is tied to the app process rather
			// than to any Activity.
			this.appContext.registerReceiver(receiver, intentFilter);
		}
	}

	/**
	 * 下载Receiver
	 */
	private class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug("DownloadController", "BroadcastReceiver onReceive, intent's action " + intent.getAction());
			onDownloadBroadcast(intent);
		}
	}

	/**
	 * 处理广播消息，发出相关的通知消息
	 */
	private void onDownloadBroadcast(Intent intent) {
		if (null != intent) {
			String action = intent.getAction();
			if (action.equals("com.iflytek.download.error")) { // 下载错误
				// A missing error_code extra reaches listeners as 0.
				int errorCode = intent.getIntExtra("error_code", 0);
				Logger.debug("DownloadController", "ACTION_DOWNLOAD_ERROR:" + errorCode);
				notifyError(errorCode, intent);
			} else if (action.equals(DownloadConstants.ACTION_INSTALL_SUCCESS) || action.equals(DownloadConstants.ACTION_INSTALL_FAILED)) { // 安装状态改变
				Logger.debug("DownloadController", "ACTION INSTALL STATUS CHANGED");
				notifyInstallChanged(intent);
			} else {
				Logger.debug("DownloadController", "ACTION DOWNLOAD STATUS CHANGED");
				notifyDownloadChanged(intent);
			}
		}

	}

	/**
	 * 开始下载任务
	 */
	private void startDownloadTask(com.iflytek.autoupdate.util.ParamMap param) {
		// A null map becomes an empty one, which has no url and so ends up doing nothing.
		if (null == param) {
			param = new com.iflytek.autoupdate.util.ParamMap();
		}
		param = resolveFilePath(param); // 获取文件下载路径
		String downloadUrl = param.getString("url");
		// Without a url nothing is dispatched and no listener is told.
		if (!TextUtils.isEmpty(downloadUrl)) {
			DownloadTask task = this.downloadManager.getTask(downloadUrl); // 查询原来是否存在这个任务
			// A missing type is treated as 0, the default download path.
			int type = param.getInt("type", 0); // 默认下载类型
			// The error intent carries only the url, so listeners tell failures apart by the error
			// code.
			Intent errorIntent = new Intent();
			if (null != task) {
				int status = task.getStatus();
				switch (status) {
					case 0: // 超出最大下载队列，等待中
						Logger.debug("DownloadController", "download task out of max download queue, waiting");
						errorIntent.putExtra("url", downloadUrl);
						this.notifyError(20307, errorIntent); // 放入等待队列中
						break;
					case 1: // 等待中
						Logger.debug("DownloadController", "download task already exist, download status is pendding");
						errorIntent.putExtra("url", downloadUrl);
						this.notifyError(20302, errorIntent); // 已经存在了
						break;
					case 2: // 下载中
						Logger.debug("DownloadController", "download task already exist, download status is running");
						this.dispatchDownload(type, downloadUrl, param, task.getId(), true); // 重新下载
						break;
					case 3: // 下载完成
						String filePath = task.getFilePath();
							// A finished task with an empty file path falls through with no action
							// and no notification.
							if (!TextUtils.isEmpty(filePath)) { // 判断目标文件是否存在
								File downloadFile = new File(filePath);
								// The download counts as complete only if the file exists and its
								// length equals the task's total size. For example, 1,048,576
								// bytes on disk against a total of 2,097,152 takes the restart
								// branch.
								if (null != downloadFile && downloadFile.exists() && downloadFile.length() == task.getTotalSize()) { // 存在并即可以安装
									if (type == 1) { // 安装
										Logger.debug("DownloadController", "install application");
										this.installApk(appContext, task.getFilePath());
									} else {
										// 提示已下载过
										errorIntent.putExtra("url", downloadUrl);
										this.notifyError(20308, errorIntent);
									}
								} else { // 文件不完整
									long downloadId = task.getId();
									// The stale task is removed first. The new download then
									// starts with id -1, which dispatchDownload ignores when not
									// resuming.
									this.downloadManager.remove(downloadId);
									this.dispatchDownload(type, downloadUrl, param, -1, false); // 重新开始下载
								}
							}
						
						break;
					default:
						// Any status outside 0 to 3 is resumed under the existing task id.
						this.dispatchDownload(type, downloadUrl, param, task.getId(), true); // 重新下载
						break;
				}
			} else {
				this.dispatchDownload(type, downloadUrl, param, -1, false); // 开始新下载
			}
		}
	}

	/**
	 * 查询下载任务
	 */
	public DownloadTask queryDownloadTask(String downloadUrl) {
		// Returns null for a null url or a missing manager, as well as when the manager has no
		// task for the url.
		DownloadTask task = null;
		if (null == downloadUrl) {
			Logger.debug("DownloadController", "queryDownloadTask | url is null");
		} else {
			if (this.downloadManager != null) {
				task = this.downloadManager.getTask(downloadUrl);
			}
		}
		return task;
	}

	/**
	 * 查询下载任务列表
	 */
	public ArrayList<DownloadTask> getDownloadTasks() {
		// May return null, so callers must check before iterating.
		ArrayList<DownloadTask> downloadTasks = null;
		if (this.downloadManager != null) {
			downloadTasks = this.downloadManager.getTasks();
		}
		return downloadTasks;
	}

	/**
	 * 通知下载失败
	 */
	public synchronized void notifyError(int errorCode, Intent errorIntent) {
		// Listeners are called in HashMap iteration order, which is unspecified. Calls come either
		// from the broadcast receiver or directly from startDownloadTask on the caller's thread.
		if (this.listeners != null && this.listeners.size() > 0) {
			Iterator<Map.Entry<String, DownloadController.DownloadListener>> it = listeners.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, DownloadController.DownloadListener> entry = it.next();
				entry.getValue().onError(errorCode, errorIntent);
			}
		}
	}

	/**
	 * 安装APK
	 */
	public void installApk(Context context, String apkPath) {
		// An empty path is ignored. FLAG_ACTIVITY_NEW_TASK is required because this is called with
		// the application context, which is not an Activity.
		if (!TextUtils.isEmpty(apkPath)) {
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setDataAndType(Uri.parse("file://" + apkPath),
					"application/vnd.android.package-archive");
			context.startActivity(installIntent);
		}
	}

	/**
	 * 通知下载安装状态改变
	 */
	public synchronized void notifyInstallChanged(Intent intent) {
		if (this.listeners != null && this.listeners.size() > 0) {
			Iterator<Map.Entry<String, DownloadController.DownloadListener>> it = listeners.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, DownloadController.DownloadListener> entry = it.next();
				entry.getValue().onInstallStatusChanged(intent);
			}
		}
	}

	/**
	 * 通知下载状态改变
	 */
	public synchronized void notifyDownloadChanged(Intent intent) {
		if (this.listeners != null && this.listeners.size() > 0) {
			Iterator<Map.Entry<String, DownloadController.DownloadListener>> it = listeners.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, DownloadController.DownloadListener> entry = it.next();
				entry.getValue().onDownloadStatusChanged(intent);
			}
		}
	}

	/**
	 * 执行下载文件
	 */
	public void startPostDownload(com.iflytek.autoupdate.util.ParamMap param) {
		// An empty map is only logged; otherwise startDownloadTask runs and applies its own url
		// check.
		if (param.isEmpty()) {
			Logger.debug("DownloadController", "startPostDownload | download param is null");
		} else {
			this.startDownloadTask(param);
		}
	}

	/**
	 * 添加下载消息监听
	 */
	public synchronized void addListener(String listenerName, DownloadListener downloadListener) {
		// A null name is ignored.
		if (listenerName != null) {
			this.listeners.put(listenerName, downloadListener);
		}
	}

	/**
	 * 下载消息监听：下载出错、下载状态改变、安装状态改变
	 */
	public static interface DownloadListener {
		/**
		 * Receives the codes 20307, 20302 and 20308 from startDownloadTask, and the error_code
		 * extra from error broadcasts.
		 */
		void onError(int errorCode, Intent intent);

		void onDownloadStatusChanged(Intent intent);

		void onInstallStatusChanged(Intent intent);
	}
}
