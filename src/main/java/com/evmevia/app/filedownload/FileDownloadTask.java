/*
 * A single download job: it holds the URL, target directory and file name, and relays download
 * lifecycle callbacks to a listener on a chosen thread. Any thread may call the post methods. Each
 * one queues a Message on a Handler bound to the constructor's Looper, and handleMessage then
 * calls the matching listener method on that Looper's thread. The fields start as empty strings,
 * which FileDownloader rejects before starting a download.
 */
package com.evmevia.app.filedownload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evmevia.app.utils.FileUtil;

public class FileDownloadTask {

	private static final String TAG 		= FileDownloadTask.class.getSimpleName();
	
	private static final int MSG_START		= 1001;
	private static final int MSG_ERROR		= 1002;
	private static final int MSG_PROGRESS	= 1003;
	private static final int MSG_DONE		= 1004;
	
	private String url 						= "";
	private String save_dir 				= "";
	private String file_name 				= "";
	/**
	 * The listener is read when each message is handled, not when it is posted, so a listener set
	 * later still receives messages not yet handled; a null listener silently drops them.
	 */
	private IDownloadListener listener 		= null;
	private DownloadTaskHandler my_handler	= null;
	
	public interface IDownloadListener {
		
		/**
		 * 下载开始时的回调
		 */
		public void onStart();
		
		/**
		 * 下载过程中的进度回调
		 * 
		 * @param progress 下载进度，为-1时表示不知道文件大小
		 */
		public void onProgress(int progress);
		
		/**
		 * 下载过程中错误回调
		 * 
		 * @param errorCode
		 */
		public void onError(int errorCode);
		
		/**
		 * 下载完成的回调
		 */
		public void onDone();
	}
	
	public FileDownloadTask(Looper looper) {
		//监听回调在looper所在的线程中执行
		my_handler = new DownloadTaskHandler(looper);
	}
	
	/**
	 * 设置下载任务的url
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * 设置下载文件的保存目录
	 * 
	 * @param save_dir
	 */
	public void setSaveDir(String save_dir) {
		this.save_dir = save_dir;
	}
	
	/**
	 * 设置下载结果文件的文件名
	 * 
	 * @param file_name
	 */
	public void setFileName(String file_name) {
		this.file_name = file_name;
	}
	
	/**
	 * 设置下载的监听回调
	 * 
	 * @param listener
	 */
	public void setDownloadListener(IDownloadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * get url
	 * @return
	 */
	public String getUrl() {
		return url;
	}
	
	/**
	 * get save dir
	 * @return
	 */
	public String getSaveDir() {
		return save_dir;
	}
	
	/**
	 * get file name
	 * @return
	 */
	public String getFileName() {
		return file_name;
	}
	
	/**
	 * get file save path
	 * @return
	 */
	public String getSavePath() {
		// The full file path the downloader writes to, built by FileUtil from the directory and
		// the file name.
		return FileUtil.getFullPath(save_dir, file_name);
	}
	
	/**
	 * 发送下载开始的消息
	 */
	public void postDownloadStartMSG() {
		my_handler.sendEmptyMessage(MSG_START);
	}
	
	/**
	 * 发送下载出错的消息
	 * 
	 * @param err
	 */
	public void postDownloadErrorMSG(int err) {
		// The error code travels in arg1. FileDownloader sends 1 to 4 for its own checks and the
		// HTTP status code when a request fails.
		Message msg = new Message();
		msg.what = MSG_ERROR;
		msg.arg1 = err;
		my_handler.sendMessage(msg);
	}
	
	/**
	 * 发送进度的消息
	 * 
	 * @param progress 进度的百分比，如果为-1表示文件不知道大小
	 */
	public void postDownloadProcessMSG(int progress) {
		Message msg = new Message();
		msg.what = MSG_PROGRESS;
		msg.arg1 = progress;
		my_handler.sendMessage(msg);
	}
	
	/**
	 * 发送下载完成的消息
	 */
	public void postDownloadDoneMSG() {
		my_handler.sendEmptyMessage(MSG_DONE);
	}
	
	private class DownloadTaskHandler extends Handler {
		
		private DownloadTaskHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			// Unknown message codes are ignored; each known code maps to exactly one listener
			// method.
			switch (msg.what) {
				case MSG_START:
				{
					if (listener != null) {
						listener.onStart();
					}
					break;
				}	
				case MSG_ERROR:
				{
					if (listener != null) {
						listener.onError(msg.arg1);
					}
					break;
				}
				case MSG_PROGRESS:
				{
					if (listener != null) {
						listener.onProgress(msg.arg1);
					}
					break;
				}
				case MSG_DONE:
				{
					if (listener != null) {
						listener.onDone();
					}
					break;
				}
				default:
					break;
			}
		}
	}
}
