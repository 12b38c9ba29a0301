/*
 * Shows a horizontal progress dialog that cannot be cancelled and runs one file download through
 * its own FileDownloader. show starts the download. The listener moves the bar on progress and
 * calls finish on error or completion. finish stops the downloader, closes the dialog and reports
 * success or failure to the callback.
 */
package com.evmevia.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.evmevia.app.camera.R;
import com.evmevia.app.filedownload.FileDownloadTask;
import com.evmevia.app.filedownload.FileDownloader;

/**
 * 下载进度对话框：显示时开始下载，下载结束后关闭并通过IDownFinishCallback通知结果
 */
public class DownloadDialog extends ProgressDialog {

	public interface IDownFinishCallback {
		void onFinish(boolean download_success);
	}

	private final FileDownloader downloader = new FileDownloader();
	private final FileDownloadTask task = new FileDownloadTask(Looper.getMainLooper());
	private final IDownFinishCallback callback;

	public DownloadDialog(Context context, String url, String save_dir, String file_name, String version_name,
			IDownFinishCallback callback) {
		super(context);
		this.callback = callback;
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setMax(100);
		setMessage(String.format(context.getString(R.string.down_state), version_name));
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		task.setUrl(url);
		task.setSaveDir(save_dir);
		task.setFileName(file_name);
		task.setDownloadListener(new FileDownloadTask.IDownloadListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int progress) {
				// Negative progress values are ignored, so the bar keeps its last value.
				if (progress >= 0) {
					setProgress(progress);
				}
			}

			@Override
			public void onError(int errorCode) {
				finish(false);
			}

			@Override
			public void onDone() {
				finish(true);
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// The task is queued before the downloader starts, and only after the dialog is visible.
		downloader.addTask(task);
		downloader.start();
	}

	private void finish(boolean download_success) {
		// The downloader is stopped before the callback runs, so the callback can start new work
		// without this downloader still running.
		downloader.stop();
		dismiss();
		callback.onFinish(download_success);
	}
}
