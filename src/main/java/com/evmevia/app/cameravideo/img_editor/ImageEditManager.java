/*
 * Opens the picture editor screen for an image file, through a singleton created on first use.
 * startEdit checks that the path is non-empty and that the file exists before starting
 * PicEditActivity with the path as an extra; otherwise it shows an error toast and nothing starts.
 */
package com.evmevia.app.cameravideo.img_editor;

import android.content.Context;
import android.content.Intent;

import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.MainApplication;
import com.evmevia.app.cameravideo.img_editor.ui.PicEditActivity;
import com.evmevia.app.manager.BaseManager;
import com.evmevia.app.utils.FileUtil;

import org.apache.commons.lang3.StringUtils;

public class ImageEditManager extends BaseManager {
	
	//==============================================================================
	// 成员变数
	//==============================================================================
	private static ImageEditManager instance = null;
	
	private ImageEditManager() {
		
	}
	
	public static ImageEditManager getInstance() {
		if (instance == null) {
			instance = new ImageEditManager();
		}
		return instance;
	}
	
	/**
	 * 启动图片编辑器
	 * @param context
	 * @param imgPathIn
	 */
	public void startEdit(Context context, String imgPathIn) {
		// Both an empty path and a path to a missing file end in the same toast, so the activity
		// is only ever started with an existing file.
		if (StringUtils.isEmpty(imgPathIn) || !FileUtil.fileIsExists(imgPathIn)) {
			MainApplication.showToast(R.string.msg_open_image_error);
		} else {
			Intent intent = new Intent(context, PicEditActivity.class);
			intent.putExtra(PicEditActivity.IMG_PATH_IN, imgPathIn);
			context.startActivity(intent);
		}
	}
	
	@Override
	public void clearData() {
		
	}
}
