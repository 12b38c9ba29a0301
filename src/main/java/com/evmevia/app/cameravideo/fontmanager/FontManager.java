/*
 * Keeps the list of fonts the editor can offer and turns each entry into a preview bitmap and a
 * Typeface. initFontData fills that list in a fixed order: a built-in default entry, every file
 * under assets/fonts, then five server fonts whose base address comes from the "font_server"
 * config value. It also copies the preview images under assets/font_pic into the cache directory,
 * where server-font entries later decode them. FontData builds its bitmaps and Typeface lazily on
 * first request. downloadFont queues a server font on the single FileDownloader started when the
 * singleton is created, saving it where getTypeface will later read it.
 */
package com.evmevia.app.cameravideo.fontmanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Looper;

import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.app.filedownload.FileDownloadTask;
import com.evmevia.app.filedownload.FileDownloader;
import com.evmevia.app.manager.BaseManager;
import com.evmevia.app.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FontManager extends BaseManager {

	//==============================================================================
	// 内部类Define
	//==============================================================================
	public static class FontData{
		/**
		 * Compared case-insensitively against fontFileName to single out the default entry, which
		 * maps to Typeface.DEFAULT and is never downloaded.
		 */
		private static final String DEFAULT_FONT_NAME = "Default";	// 特殊字型: 默认字型
		
		// Context
		private Context context = null;

		//// 以下参数适用于所有情况////
		private boolean isLocal;							// true位置存的字型，false线上字型
		/**
		 * For asset fonts this is the file name under assets/fonts; for server fonts it is derived
		 * from the download address and names the saved file in getFontDir.
		 */
		private String fontFileName = "";					// 本地字型名称或线上字型名称
		
		//// 以下参数适用于线上字型////
		private String fontDownloadUrl = "";					// 线上字型的下载链接
		/**
		 * For server fonts these hold image file names, such as "zh_21.png", which are resolved
		 * against the cache directory that initFontData copies font_pic into.
		 */
		private String previewNormalImageUrl = "";				// 字型预览图(非选择)
		private String previewSelectedImageUrl = "";			// 字型预览图(选择)
		
		//// 以下参数适用于本地字型////
		private int previewNormalResId = -1;				// 字型的默认预览图片(非选择)
		private int previewSelectedResId = -1;				// 字型的默认预览图片(选择)
		/**
		 * Decoded once and then reused; a null result from decoding stays null, so the next call
		 * tries again.
		 */
		private Bitmap previewNormalImageBitmap = null;		// 读取预览图bitmap(非选择)
		private Bitmap previewSelectedImageBitmap = null;	// 读取预览图bitmap(选择)
		
		/**
		 * Created on the first getTypeface call and shared by every later caller.
		 */
		private Typeface typeface = null;	// 读取后的类型Typeface
		
		/**
		 * 构造本地字型
		 * @param context
		 */
		public FontData(Context context, String defaultPreviewFontFileName, int previewNormalResId, int previewSelectedResId) {
			// Marks the entry as an asset font: the Typeface comes from assets/fonts/<name> and
			// the previews from the two drawable resource ids.
			this.context = context;
			
			this.isLocal = true;
			this.fontFileName = defaultPreviewFontFileName;
			this.previewNormalResId = previewNormalResId;
			this.previewSelectedResId = previewSelectedResId;
		}
		
		/**
		 * 构造线上字型
		 * @param fontDownloadUrl
		 * @param previewNormalImageUrl
		 * @param previewSelectedImageUrl
		 */
		public FontData(Context context, String fontDownloadUrl, String previewNormalImageUrl, String previewSelectedImageUrl) {
			// Marks the entry as a server font; the file name is taken from the end of the
			// download address, so two addresses ending in the same name would share one saved
			// file.
			this.context = context;
			
			this.isLocal = false;
			this.fontFileName = FileUtil.getFileNameByUrl(fontDownloadUrl);
			this.fontDownloadUrl = fontDownloadUrl;
			this.previewNormalImageUrl = previewNormalImageUrl;
			this.previewSelectedImageUrl = previewSelectedImageUrl;
		}
		
		/**
		 * 取得读取预览图bitmap用的路径(非选择)
		 * @return
		 */
		private String getPreviewNormalImageLocalPath() {
			// The preview value is reduced to its file name and joined to the cache directory,
			// matching the names that initFontData gives the copied font_pic images.
			return FileUtil.getFullPath(
					FontManager.getCacheDir(this.context),
					FileUtil.getFileNameByUrl(previewNormalImageUrl));
		}
		
		/**
		 * 取得读取预览图bitmap用的路径(选择)
		 * @return
		 */
		private String getPreviewSelectedImageLocalPath() {
			return FileUtil.getFullPath(
					FontManager.getCacheDir(this.context),
					FileUtil.getFileNameByUrl(previewSelectedImageUrl));
		}
		
		/**
		 * 取得线上字型的本地完整路径，本地字型返回空字符串
		 * @return
		 */
		private String getFontFullPath() {
			// 此为线上字型
			return (!this.isLocal ? FileUtil.getFullPath(FontManager.getFontDir(this.context), this.fontFileName) : "");
		}

		// Get/Set
		public boolean isNeedDownload() {
			// True only for a server font that is not the default entry and whose file is not yet
			// in the font directory; asset fonts always return false.
			return (!isLocal 
					&& (fontFileName.compareToIgnoreCase(DEFAULT_FONT_NAME) != 0) 
					&& (!this.isLocal && !FileUtil.fileIsExists(getFontFullPath())));
		}
		
		/**
		 * 取得读取预览图bitmap(非选择)
		 * @return
		 */
		public Bitmap getPreviewNormalImageBitmap() {
			// Server fonts decode the cached image file; asset fonts decode the drawable resource.
			if (this.previewNormalImageBitmap == null) {
				if (!this.isLocal) {
					// 此为线上字型
					this.previewNormalImageBitmap = BitmapFactory.decodeFile(this.getPreviewNormalImageLocalPath());
				} else {
					// 此为本地字型
					this.previewNormalImageBitmap = BitmapFactory.decodeResource(this.context.getResources(), this.previewNormalResId);
				}
			}
			
			return this.previewNormalImageBitmap;
		}
		
		/**
		 * 取得读取预览图bitmap(选择)
		 * @return
		 */
		public Bitmap getPreviewSelectedImageBitmap() {
			if (this.previewSelectedImageBitmap == null) {
				if (!this.isLocal) {
					// 此为线上字型
					this.previewSelectedImageBitmap = BitmapFactory.decodeFile(this.getPreviewSelectedImageLocalPath());
				} else {
					// 此为本地字型
					this.previewSelectedImageBitmap = BitmapFactory.decodeResource(this.context.getResources(), this.previewSelectedResId);
				}
			}
			
			return this.previewSelectedImageBitmap;
		}
		
		/**
		 * 取得字型
		 * @return
		 */
		public Typeface getTypeface() {
			// Asset fonts load from assets/fonts; a non-local entry named "Default" gets the
			// system default; any other server font loads from the downloaded file, so it must be
			// fetched first (see isNeedDownload).
			if (this.typeface == null) {
				if (this.isLocal) {
					// 此为本地字型
					this.typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts" + File.separator + this.fontFileName);
				} else {
					// 此为线上字型
					if (fontFileName.compareToIgnoreCase(DEFAULT_FONT_NAME) == 0) {
						// The default entry is built with the server-font constructor, because its
						// preview arguments are strings, so this check lives in the non-local
						// branch.
						this.typeface = Typeface.DEFAULT;
					} else {
						// 此为网络字型
						this.typeface = Typeface.createFromFile(this.getFontFullPath());
					}
				}
			}
			return this.typeface;
		}
	}
	
	//==============================================================================
	// 成员变数
	//==============================================================================
	private static FontManager instance = null;
	
	// 文件下载器
	private FileDownloader fileDownloader = new FileDownloader();
	/**
	 * Filled by initFontData and returned as-is by getAllFontData, so callers see the same list
	 * object that a later initFontData clears and refills.
	 */
	private List<FontData> allFontData = new ArrayList<FontData>();
	
	/**
	 * The downloader thread or queue starts here once, so downloadFont can add tasks at any time
	 * after getInstance.
	 */
	private FontManager() {
		fileDownloader.start();
	}
	
	/**
	 * Created on the first call and reused afterwards; nothing here guards against two threads
	 * racing on that first call.
	 */
	public static FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}
	
	/**
	 * Fonts and preview images both resolve to the same directory,
	 * FileUtil.getCacheDirectory(context, true).
	 */
	protected static String getFontDir(Context context) {
		return FileUtil.getCacheDirectory(context, true).getPath();
	}
	
	protected static String getCacheDir(Context context) {
		return FileUtil.getCacheDirectory(context, true).getPath();
	}
	
	/**
	 * 初始化全部字型数据，并复制字型预览图到cache
	 * @param context
	 */
	public void initFontData(Context context) {
		try {
			// Clearing first lets this method be called again without duplicating entries.
			this.allFontData.clear();

			//=========================================================
			// 添加内部字型
			//=========================================================
			String fontI18n = GG.main_app.getString(R.string.app_i18n); 
			
			// 1.添加“默认”字型
			if (fontI18n.equals(FilterDefine.APP_I18N_ZH)) {
				// Because the last two arguments are strings, this uses the server-font
				// constructor; the strings name preview images expected in the cache copy of
				// font_pic.
				this.allFontData.add(new FontData(
						context, 
						FontData.DEFAULT_FONT_NAME,
						"zh_normal.png", 
						"zh_normal.png"));
			} else {
				this.allFontData.add(new FontData(
						context, 
						FontData.DEFAULT_FONT_NAME, 
						"en_normal.png", 
						"en_normal.png"));
			}
			
			// 2. 添加本地位置存的字型
			AssetManager assetManager = context.getApplicationContext().getAssets();  
	        // Each name listed here becomes one asset-font entry; all of them share the same two
	        // test preview drawables.
	        String[] fontAssetList = assetManager.list("fonts");

			// If the folder has no files the loop adds nothing, leaving only the default and
			// server entries.
			for (String fontFileName : fontAssetList) {
				this.allFontData.add(new FontData(
						context, 
						fontFileName, 
						R.drawable.test_text_btn_normal, 
						R.drawable.test_text_btn_selected));
			}
			
			//=========================================================
			// 添加线上字型字型
			//=========================================================
			if (fontI18n.equals(FilterDefine.APP_I18N_ZH)) {
				// The five file names are joined directly to the configured base, so that value
				// must already end with a path separator.
				String FONT_DOWNLOAD_HEADER_URL = GG.configMgr.getConfigValue("font_server");
				this.allFontData.add(new FontData(context, FONT_DOWNLOAD_HEADER_URL + "21.ttf", "zh_21.png", "zh_21.png"));
				this.allFontData.add(new FontData(context, FONT_DOWNLOAD_HEADER_URL + "12.ttf", "zh_12.png", "zh_12.png"));
				this.allFontData.add(new FontData(context, FONT_DOWNLOAD_HEADER_URL + "16.ttf", "zh_16.png", "zh_16.png"));
				this.allFontData.add(new FontData(context, FONT_DOWNLOAD_HEADER_URL + "14.ttf", "zh_14.png", "zh_14.png"));
				this.allFontData.add(new FontData(context, FONT_DOWNLOAD_HEADER_URL + "10.ttf", "zh_10.png", "zh_10.png"));
			} else {
				String FONT_DOWNLOAD_HEADER_URL = GG.configMgr.getConfigValue("font_server");
				this.allFontData.add(new FontData(context, FONT_DOWNLOAD_HEADER_URL + "21.ttf", "en_21.png", "en_21.png"));  
				this.allFontData.add(new FontData(context, FONT_DOWNLOAD_HEADER_URL + "12.ttf", "en_12.png", "en_12.png"));  
				this.allFontData.add(new FontData(context, FONT_DOWNLOAD_HEADER_URL + "16.ttf", "en_16.png", "en_16.png"));  
				this.allFontData.add(new FontData(context, FONT_DOWNLOAD_HEADER_URL + "14.ttf", "en_14.png", "en_14.png"));  
				this.allFontData.add(new FontData(context, FONT_DOWNLOAD_HEADER_URL + "10.ttf", "en_10.png", "en_10.png"));  
			}
			
			//=========================================================
			// 複製assets/font_pic目录下的图片到cache
			//=========================================================
			File cacheDir = new File(FontManager.getCacheDir(context));
			// The directory must exist before createNewFile below, otherwise that call throws and
			// the outer catch ends initialisation.
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
	        final byte[] buffer = new byte[1024*50];
	        int len = 0;
			// Files already in the cache are skipped, so images are copied once per install rather
			// than on every call.
			for (String fileName : assetManager.list("font_pic")) {
				File cacheFile = new File(cacheDir, FileUtil.getFileNameByUrl(fileName));
				// Copies in 50 KB chunks; len is reused across files because it is reset by each
				// read.
				if (!cacheFile.exists()) {
					cacheFile.createNewFile();
					
	                InputStream is = assetManager.open("font_pic" + File.separator + fileName);  
	                FileOutputStream fos = new FileOutputStream(cacheFile);
	                try {
	                    while ((len = is.read(buffer)) != -1) {
	                    	fos.write(buffer, 0, len);
	        			}
	                } catch (IOException e) {
	                	// A partly written image is deleted so the exists() check above does not
	                	// keep it on the next run; the rethrow then ends the whole copy loop
	                	// through the outer catch.
	                	cacheFile.delete();
	                	throw e;
	                } finally {
	                    is.close();
	                    fos.close();
	                }
				}
			}  
		} catch (Exception e) {
			// Any failure is only printed, so the list keeps whatever entries were added before
			// the error.
			e.printStackTrace();
		}
	}
	
	/**
	 * The returned list is the manager's own list; its order is the order entries were added in
	 * initFontData.
	 */
	public final List<FontData> getAllFontData() {
		return this.allFontData;
	}
	
	/**
	 * 下载字型
	 * @param fontData
	 * @param downloadListener
	 */
	public void downloadFont(FontData fontData, FileDownloadTask.IDownloadListener downloadListener) {
		// The file is saved under the same directory and derived name that getFontFullPath checks,
		// so isNeedDownload turns false once the download completes.
		if (fontData != null && !fontData.isLocal) {
			FileDownloadTask task = new FileDownloadTask(Looper.getMainLooper());
			task.setUrl(fontData.fontDownloadUrl);
			task.setSaveDir(getFontDir(fontData.context));
			task.setFileName(FileUtil.getFileNameByUrl(fontData.fontDownloadUrl));
			task.setDownloadListener(downloadListener);
			this.fileDownloader.addTask(task);
		} else {
			// A null or asset font cannot be downloaded, so the listener gets an error code of -1
			// at once instead of a queued task.
			downloadListener.onError(-1);
		}
	}

	@Override
	public void clearData() {
		
	}
}
