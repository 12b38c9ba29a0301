/*
 * Runs queued FileDownloadTask jobs. A background thread blocks on the queue, validates each task
 * and passes valid ones to a Handler on the constructing thread's Looper, which starts an
 * asynchronous HTTP GET. The response handler saves the body to the task's save path and reports
 * through the task's own callbacks. Nothing runs until start(); stop() clears the flag and queues
 * an empty task to wake the blocked take().
 */
package com.evmevia.app.filedownload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang3.StringUtils;

public class FileDownloader {

	private static final String TAG 						= FileDownloader.class.getSimpleName();

	private static final int DOWNLOAD_TIMEOUT 				= 30000;

	private static final int MSG_START_DOWNLOAD 			= 1001;

	private static final int ERROR_EMPTY_URL				= 1;
	private static final int ERROR_EMPTY_SAVE_DIR			= 2;
	private static final int ERROR_EMPTY_FILE_NAME			= 3;
	private static final int ERROR_UNKNOWN					= 4;

	private LinkedBlockingQueue<FileDownloadTask> download_tasks = new LinkedBlockingQueue<>();

	private AsyncHttpClient download_client 				= new AsyncHttpClient();

	private volatile boolean proceed						= true;
	private volatile boolean is_running						= false;

	/**
	 * A Thread can be started only once, so start() after stop() runs this loop on a new thread.
	 */
	private Runnable download_loop 							= new Runnable() {
		@Override
		public void run() {

			FileDownloadTask task = null;

			do {
				task = getDownloadTask();

				// take() returns null only when interrupted. A continue in a do-while jumps to the
				// proceed test, so an interrupt after stop() ends the loop.
				if (task == null) {
					continue;
				}

				//如果通过了校验，则发送开始下载消息
				if (canStartDownload(task)) {
					Message msg = new Message();
					msg.obj = task;
					msg.what = MSG_START_DOWNLOAD;

					download_handler.sendMessage(msg);
				}

			} while (proceed);

			// Tasks still queued when the loop exits stay in the queue and run after the next
			// start().
			is_running = false;
		}
	};

	private Thread download_thread 							= new Thread(download_loop);

	/**
	 * This Handler is created with no Looper argument, so it binds to the constructing thread's
	 * Looper. That thread must have a Looper, and the HTTP request is issued from it.
	 */
	private Handler download_handler						= new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case MSG_START_DOWNLOAD:
				{
					if (msg.obj instanceof FileDownloadTask) {
						FileDownloadTask task = (FileDownloadTask) msg.obj;
						OnFileDownloadListener download_listener = new OnFileDownloadListener(task);
						// Start is posted before the request is issued, so the task's handler
						// queues onStart ahead of any progress message.
						task.postDownloadStartMSG();
						download_client.get(task.getUrl(), download_listener);
					}
					break;
				}
				default:
					break;
			}
		}
	};

	public FileDownloader() {
		download_client.setTimeout(DOWNLOAD_TIMEOUT);
		download_client.setEnableRedirects(true);
	}

	/**
	 * 校验下载任务数据
	 *
	 * @param task 任务对象
	 *
	 * @return
	 */
	private boolean canStartDownload(FileDownloadTask task) {

		// The checks run in the order URL, directory, file name, and only the first empty field is
		// reported. The empty task queued by stop() fails here with code 1 and reaches no
		// listener.
		boolean retval = true;

		if (StringUtils.isEmpty(task.getUrl())) {
			task.postDownloadErrorMSG(ERROR_EMPTY_URL);
			retval = false;
		} else if (StringUtils.isEmpty(task.getSaveDir())) {
			task.postDownloadErrorMSG(ERROR_EMPTY_SAVE_DIR);
			retval = false;
		} else if (StringUtils.isEmpty(task.getFileName())) {
			task.postDownloadErrorMSG(ERROR_EMPTY_FILE_NAME);
			retval = false;
		}

		return retval;
	}

	/**
	 * 从下载任务队列中获取待处理的任务对象
	 *
	 * @return
	 */
	private FileDownloadTask getDownloadTask() {

		FileDownloadTask retval = null;

		try {
			retval = download_tasks.take();
		} catch (Exception e) {
		}

		return retval;
	}

	/**
	 * 添加任务对象到下载任务队列
	 *
	 * @param task
	 */
	public void addTask(FileDownloadTask task) {

		try {
			download_tasks.put(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动下载任务线程
	 */
	public void start() {

		proceed = true;
		if (!is_running) {
			try {
				if (download_thread.getState() != Thread.State.NEW) {
					download_thread = new Thread(download_loop);
				}
				download_thread.start();
				is_running = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 停止下载任务线程
	 */
	public void stop() {

		if (is_running) {
			proceed = false;
			//因为线程总在阻塞等待任务队列，所以结束线程需要人为加一个任务数据
			addTask(new FileDownloadTask(Looper.getMainLooper()));
		}
	}

	private class OnFileDownloadListener extends BinaryHttpResponseHandler {

		private FileDownloadTask download_task = null;

		private OnFileDownloadListener(FileDownloadTask task) {
			download_task = task;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, final byte[] binaryData) {

			//保存文件数据
			try {
				File save_dir = new File(download_task.getSaveDir());

				if (!save_dir.exists()) {
					save_dir.mkdirs();
				}

				File file = new File(download_task.getSavePath());

				// An existing file is deleted and recreated, so a repeated download replaces it.
				if (file.exists()) {
					file.delete();
				}

				file.createNewFile();

				OutputStream os = null;

				os = new FileOutputStream(file);
				try {
					// The whole body is held in memory and written at once; a null body throws
					// here and is reported as ERROR_UNKNOWN.
					os.write(binaryData, 0, binaryData.length);
				} finally {
					os.close();
				}

				download_task.postDownloadDoneMSG();
			} catch (Exception e) {
				e.printStackTrace();
				download_task.postDownloadErrorMSG(ERROR_UNKNOWN);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {

			// The HTTP status code goes straight to onError, sharing that channel with the local
			// codes 1 to 4.
			download_task.postDownloadErrorMSG(statusCode);
		}

		@Override
		public void onProgress(long bytesWritten, long totalSize) {

			// Progress is a whole percentage: for example, 512 of 2048 bytes gives 25, and a total
			// of zero or less gives -1.
			download_task.postDownloadProcessMSG(totalSize > 0 ? (int) ((bytesWritten * 1.0 / totalSize) * 100) : -1);
		}
	}
}
