/*
 * Resolves storage directories and persists app settings. Static helpers build a directory under
 * GG.configMgr's storage path when external storage is available, or under the app files dir
 * otherwise, and create it if missing. Instances read and write a Properties file named config
 * inside the private directory obtained with getDir. Every set or remove reads the whole file,
 * changes it in memory and writes the whole table back.
 */
package com.evmevia.app.config;

import android.content.Context;
import android.os.Environment;

import com.evmevia.app.GG;
import com.evmevia.app.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {
	/**
	 * The same name is used for the private directory passed to getDir and for the file inside it.
	 */
	private static final String APP_CONFIG = "config";

	public static final int DB_VERSION = 1;
	public static final String SAVE_DIR_NAME = "levideo";
	/** 保存在SD卡的目录 */
	public static final String DEFAULT_SAVE_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + SAVE_DIR_NAME + File.separator + "cache" + File.separator;
	public static final String cacheDirName = "Cache";
	public static final String unDelCacheDirName = "unDelImageCache";

	private Context mContext;
	private static AppConfig appConfig;

	/**
	 * The context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig();
			appConfig.mContext = context;
		}
		return appConfig;
	}

	/**
	 * 图片的存储路径
	 */
	public static String getImageSaveDir() {
		// Both candidate paths are built first and one is picked by storage availability; with
		// external storage the result is the storage path plus Cache.
		String sdcardPath = getExternalStorageImagePath();
		String filesPath = memoryImagePath();
		File cacheFile;
		boolean isExternalStorageAvailable = Utils.isExternalStorageAvailable();
		if (isExternalStorageAvailable) {
			cacheFile = new File(sdcardPath);
		} else {
			cacheFile = new File(filesPath);
		}
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		return cacheFile.getPath();
	}
	/**
	 * 视频的存储路径
	 */
	public static String getVideoSaveDir() {
		String sdcardPath = getExternalStorageImagePath();
		String filesPath = memoryImagePath();
		File cacheFile;
		boolean isExternalStorageAvailable = Utils.isExternalStorageAvailable();
		if (isExternalStorageAvailable) {
			cacheFile = new File(sdcardPath);
		} else {
			cacheFile = new File(filesPath);
		}
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		return cacheFile.getPath();
	}

	/**
	 * 不会删除的图片存储路径
	 */
	public static String getUnDelImageSaveDir() {
		// Same two roots as the image directory, but with the unDelImageCache folder instead of
		// Cache.
		String sdcardPath = GG.configMgr.getStoragePath() + File.separator + unDelCacheDirName;
		String filesPath = GG.main_app.getFilesDir().getPath() + File.separator + unDelCacheDirName;
		File cacheFile;
		boolean isExternalStorageAvailable = Utils.isExternalStorageAvailable();
		if (isExternalStorageAvailable) {
			cacheFile = new File(sdcardPath);
		} else {
			cacheFile = new File(filesPath);
		}
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		return cacheFile.getPath();
	}

	public static String getExternalStorageImagePath() {
		return GG.configMgr.getStoragePath() + File.separator + cacheDirName;
	}

	public static String memoryImagePath() {
		return GG.main_app.getFilesDir().getPath() + File.separator + cacheDirName;
	}
	
	public String get(String key){
		// A missing file or key yields null from getProperty.
		Properties props = get();
		return (props!=null)?props.getProperty(key):null;
	}
	
	public Properties get(){
		FileInputStream fis = null;
		Properties props = new Properties();
		try{
		    //读取app_config目录下的config
		    File dirConf = mContext.getDir(APP_CONFIG,Context.MODE_PRIVATE);
		    fis = new FileInputStream(dirConf.getPath()+File.separator+APP_CONFIG);
		    
			// Any read failure, such as the file not existing yet, is swallowed, so callers get an
			// empty or partly loaded table and the first write starts fresh.
			props.load(fis);
		}catch(Exception e){
		}finally{
			try{
				fis.close();
			}catch(Exception e){}
		}
		return props;
	}
	
	private void setProps(Properties p)
    {
        FileOutputStream fos = null;
        try{
 	    	//把config建在(自定义)app_config的目录下
            File dirConf = mContext.getDir(APP_CONFIG,Context.MODE_PRIVATE);
            File conf = new File(dirConf,APP_CONFIG);
            fos = new FileOutputStream(conf);

            // Rewrites the file with every key in p, not just the changed ones.
            p.store(fos, null);
            fos.flush();
        }catch(Exception e)
        {
            e.printStackTrace();
        }finally
        {
            try
            {
                fos.close();
            }
            catch (Exception e) {}
        }
    }
	
	public void set(Properties ps){
		// Merges ps over the stored keys, so unmentioned keys are kept and duplicates take ps's
		// values.
		Properties props = get();
		props.putAll(ps);
		setProps(props);
	}
	
	public void set(String key,String value){
		Properties props = get();
		props.setProperty(key, value);
		setProps(props);
	}
	
	/**
	 * Called with no keys, it still rewrites the file unchanged.
	 */
	public void remove(String...key){
		Properties props = get();
		for(String k : key)
			props.remove(k);
		setProps(props);
	}

}
