/*
 * Runs file downloads for a bound client and passes their events to four abstract hooks that a
 * subclass implements. One FileDownloader lives from onCreate to onDestroy. Each
 * ServiceDownloadBinder.start call wraps its request in a DownloadTask numbered from a shared
 * counter and queues that task's FileDownloadTask. Each DownloadTask listens to its own
 * FileDownloadTask and forwards start, progress, error and done to the hooks, passing itself as
 * the argument.
 */
package com.evmevia.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.evmevia.app.filedownload.FileDownloadTask;
import com.evmevia.app.filedownload.FileDownloader;

/**
 * 后台下载服务：绑定后通过ServiceDownloadBinder.start开始下载，用FileDownloader下载，
 * 回调在主线程中执行。
 */
public abstract class DownloadService extends Service {

	/**
	 * Created and started in onCreate and stopped in onDestroy; every task is queued on this one
	 * instance.
	 */
	private FileDownloader downloader = null;
	/**
	 * Last index handed out; start pre-increments it, so the first task gets 1 and the second gets
	 * 2.
	 */
	private int task_index = 0;

	public abstract void onDownloadStart(DownloadTask task);

	public abstract void onDownloadError(DownloadTask task, int err);

	public abstract void onDownloadProgress(DownloadTask task);

	public abstract void onDownloadDone(DownloadTask task);

	@Override
	public void onCreate() {
		super.onCreate();
		downloader = new FileDownloader();
		downloader.start();
	}

	@Override
	public void onDestroy() {
		downloader.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceDownloadBinder();
	}

	/**
	 * 一个下载任务
	 */
	public class DownloadTask implements FileDownloadTask.IDownloadListener {
		private final int index;
		private final String friendly_name;
		private final FileDownloadTask file_task = new FileDownloadTask(Looper.getMainLooper());
		private int progress = 0;

		private DownloadTask(int index, String url, String save_dir, String file_name, String friendly_name) {
			this.index = index;
			this.friendly_name = friendly_name;
			file_task.setUrl(url);
			file_task.setSaveDir(save_dir);
			file_task.setFileName(file_name);
			file_task.setDownloadListener(this);
		}

		public int getIndex() {
			return index;
		}

		public String getFriendlyName() {
			return friendly_name;
		}

		/**
		 * @return 下载进度0-100
		 */
		public int getProgress() {
			return progress;
		}

		public String getSavePath() {
			return file_task.getSavePath();
		}

		@Override
		public void onStart() {
			onDownloadStart(this);
		}

		@Override
		public void onProgress(int progress) {
			// Negative values are dropped, so getProgress keeps the last valid figure and no
			// progress hook fires for them.
			if (progress >= 0) {
				this.progress = progress;
				onDownloadProgress(this);
			}
		}

		@Override
		public void onError(int errorCode) {
			onDownloadError(this, errorCode);
		}

		@Override
		public void onDone() {
			// Set before the hook is called so that getProgress reads 100 inside onDownloadDone.
			progress = 100;
			onDownloadDone(this);
		}
	}

	public class ServiceDownloadBinder extends Binder {

		/**
		 * 开始下载
		 * @param url 下载地址
		 * @param save_dir 保存目录
		 * @param file_name 保存的文件名
		 * @param friendly_name 通知中显示的名称
		 */
		public void start(String url, String save_dir, String file_name, String friendly_name) {
			DownloadTask task = new DownloadTask(++task_index, url, save_dir, file_name, friendly_name);
			downloader.addTask(task.file_task);
		}
	}
}
