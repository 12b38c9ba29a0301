/*
 * Lists and decodes bundled assets for the app. A single shared instance caches the file-name
 * listings of the asset root and three known subfolders when init runs, and the String-folder form
 * of isAssetsFile answers against those cached listings. loadImageFromAsset checks that listing,
 * opens the asset as a stream, decodes it to a Bitmap and keeps it in a map, so later requests for
 * the same folder and name reuse it. The Context and AssetManager forms of isAssetsFile query the
 * asset folder afresh on every call instead of using the cache.
 */
package com.evmevia.app.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AppAssetManager {
	private static AppAssetManager instance;
	/**
	 * Decoded bitmaps keyed by folder, underscore and file name; entries are never removed.
	 */
	private Map<String, Bitmap> assetImages = new HashMap<String, Bitmap>();
	private String[] root_dir;
	private String[] composition_line_pic;
	private String[] filter_pic;
	private String[] font_pic;

	public static AppAssetManager getAppManager() {
		if (instance == null) {
			instance = new AppAssetManager();
		}
		return instance;
	}

	public void init(Context context) {
		AssetManager am = context.getResources().getAssets();
		try {
			// An IOException on any listing skips the listings after it, leaving them unset.
			root_dir = am.list("");
			composition_line_pic = am.list("composition_line_pic");
			filter_pic = am.list("filter_pic");
			initFont(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void initFont(Context context){
		AssetManager assets = context.getResources().getAssets();
		try {
			font_pic = assets.list("font_pic");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the cached listing by exact folder name; any other folder name, including an empty
	 * one, is checked against the root listing.
	 */
	public boolean isAssetsFile(String target_name, String target_dir) {
		if (target_dir.equals("composition_line_pic")) {
			return isAssetsFile(composition_line_pic, target_name);
		} else if (target_dir.equals("filter_pic")) {
			return isAssetsFile(filter_pic, target_name);
		} else if (target_dir.equals("font_pic")) {
			return isAssetsFile(font_pic, target_name);
		}else {
			return isAssetsFile(root_dir, target_name);
		}
	}

	public boolean isAssetsFile(Context context, String fileName,
			String dirName) {
		AssetManager am = context.getResources().getAssets();
		try {
			String[] files = am.list(dirName);
			int count = files.length;
			for (int i = 0; i < count; i++) {
				String fn = files[i];
				// Only the requested name is trimmed, so " a.png" matches a listed "a.png", but
				// listed names are compared as they are.
				if (fn.equals(fileName.trim())) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean isAssetsFile(AssetManager am, String fileName,
			String dirName) {
		try {
			String[] files = am.list(dirName);
			int count = files.length;
			for (int i = 0; i < count; i++) {
				String fn = files[i];
				if (fn.equals(fileName.trim())) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * If the listing is null because init has not run or failed, the NullPointerException is
	 * caught and the result is false.
	 */
	public boolean isAssetsFile(String[] files, String fileName) {
		try {
			int count = files.length;
			for (int i = 0; i < count; i++) {
				String fn = files[i];
				if (fn.equals(fileName.trim())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public Bitmap loadImageFromAsset(AssetManager am, String image_name, String dir/*assets下的哪个文件夹*/) {
		Bitmap bmp =  null;
		// For example folder "filter_pic" and name "a.png" give the key "filter_pic_a.png" and
		// open the path "filter_pic/a.png".
		String key = dir+"_"+image_name;
		if (assetImages.containsKey(key)) {
			bmp = assetImages.get(key);
		} else {
			if (isAssetsFile(image_name, dir)) {
				try {
					InputStream is = am.open(dir + File.separator + image_name);
					bmp = BitmapFactory.decodeStream(is);
					is.close();
					assetImages.put(key, bmp);
				} catch (IOException e) {
					bmp =  null;
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}
}
