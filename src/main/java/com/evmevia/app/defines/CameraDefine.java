/*
 * Camera and video constants plus helpers that match a ratio against four fixed aspect rates and
 * pick output sizes. equalRate compares two ratios within ASPECT_TOLERANCE. getVideoWHByRaito and
 * handleEncoderConfig both turn a width:height pair into one of four fixed video sizes, falling
 * back to 960x1280. The results feed either an EncoderConfig for a new media file or a
 * SessionConfig for a streaming session in the cache location. The broadcast action strings and
 * message codes are shared keys for other components.
 */
package com.evmevia.app.defines;

import android.content.Context;
import android.hardware.Camera;

import com.evmevia.app.utils.ImageUtils;
import com.evmevia.tfilter.newcamera.av.SessionConfig;
import com.evmevia.tfilter.newcamera.util.Util;
import com.evmevia.tfilter.video.EncoderConfig;

import java.io.File;
import java.util.HashMap;

/********************************
 * 功能: camera的
 *******************************/
public class CameraDefine {
	
	/**
	 * Largest absolute difference at which two ratios still count as equal; the four CAMERA_RATE
	 * values differ by far more than 0.05, so at most one can match any ratio.
	 */
	static final double ASPECT_TOLERANCE = 0.05;
	
	public static final float CAMERA_RATE_16_9 = (16.0f/9.0f);
	public static final float CAMERA_RATE_9_16 = (9.0f/16.0f);
	public static final float CAMERA_RATE_1_1 = 1;
	public static final float CAMERA_RATE_3_4 = 0.75f;
	public static final float CAMERA_DEFAULT_RATE = CAMERA_RATE_3_4;
	
    public static final int CAMERA_RATE_PICTURE_WIDTH_1 = 1536;
    public static final int CAMERA_RATE_PICTURE_WIDTH_2 = 1080;
    public static final int CAMERA_RATE_PICTURE_WIDTH_3 = 720;
    
    public static final int CAMERA_VIDEO_RATE_3_4_HEIGHT = 1280;
    public static final int CAMERA_VIDEO_RATE_3_4_WIDTH = 960;
    
    public static final int CAMERA_VIDEO_RATE_16_9_HEIGHT = 608;
    public static final int CAMERA_VIDEO_RATE_16_9_WIDTH = 1080;
    
    public static final int CAMERA_VIDEO_RATE_9_16_HEIGHT = 1920;
    public static final int CAMERA_VIDEO_RATE_9_16_WIDTH = 1080;
    
    public static final int CAMERA_VIDEO_RATE_1_1_HEIGHT = 1080;
    public static final int CAMERA_VIDEO_RATE_1_1_WIDTH = 1080;
	
	public static final int DESIRED_PREVIEW_FPS = 24;
	
	/**
	 * 闪光灯, 关闭
	 */
	public static final int CAMERA_FLASH_OFF = 0;
	/**
	 * 闪光灯, 自动
	 */
	public static final int CAMERA_FLASH_AUTO = 1;
	/**
	 * 闪光灯, 常开
	 */
	public static final int CAMERA_FLASH_ON = 2;
	
	public static final String CAMERA_ENABLE_KEY = "CAMERA_ENABLE_KEY";
	
	  /** 图片 */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /** 视频 */
    public static final int MEDIA_TYPE_VIDEO = 2;
	
	/***
	 * 判断尺寸的高宽比是否与rate相等
	 * 
	 * @param s
	 * @return
	 */
	public static boolean equalRate(Camera.Size s, float rate) {
		// Camera sizes are compared as height over width, the inverse of the width/height ratio
		// used by the encoder helpers; a 1280x960 size gives 0.75 and matches CAMERA_RATE_3_4.
		float r = (float)(s.height)/(float)(s.width);
		return equalRate(r, rate);
	}
	public boolean equalRate(int width, int height, float rate) {
		float r = (float)(width)/(float)(height);
		return equalRate(r, rate);
	}
	
	public static boolean equalRate(float s, float rate) {
		return (Math.abs(s-rate) <= ASPECT_TOLERANCE);
	}

	/**
	 * 获取视频的config
	 *
	 * @param context
	 * @return
	 */
	public static EncoderConfig handleEncoderConfig(Context context, int ratioW, int ratioH, int durationSec) {
		// The ratio is width over height, so 3:4 gives 0.75 and 9:16 gives 0.5625. A zero ratioH
		// yields infinity or NaN, which matches no rate and keeps the default size.
		float r = (float)ratioW/ratioH;

		int videoWidth = CAMERA_VIDEO_RATE_3_4_WIDTH;
		int videoHeight = CAMERA_VIDEO_RATE_3_4_HEIGHT;
		// The checks run in sequence and a later match would overwrite an earlier one, but under
		// the tolerance only one can succeed. For example, 9:16 ends with 1080x1920, while 4:3
		// (1.33) matches nothing and stays at 960x1280.
		if(equalRate(CAMERA_RATE_3_4, r)) {
			videoWidth = CAMERA_VIDEO_RATE_3_4_WIDTH;
			videoHeight = CAMERA_VIDEO_RATE_3_4_HEIGHT;
		}
		if(equalRate(CAMERA_RATE_1_1, r)) {
			videoWidth = CAMERA_VIDEO_RATE_1_1_WIDTH;
			videoHeight = CAMERA_VIDEO_RATE_1_1_HEIGHT;
		}
		if(equalRate(CAMERA_RATE_9_16, r)) {
			videoWidth = CAMERA_VIDEO_RATE_9_16_WIDTH;
			videoHeight = CAMERA_VIDEO_RATE_9_16_HEIGHT;
		}

		if(equalRate(CAMERA_RATE_16_9, r)) {
			videoWidth = CAMERA_VIDEO_RATE_16_9_WIDTH;
			videoHeight = CAMERA_VIDEO_RATE_16_9_HEIGHT;
		}
		// The output file comes from ImageUtils for the video media type; EncoderConfig receives
		// it with the chosen size, the fixed value 1048576 and the caller's duration.
		File movFile = ImageUtils.getOutputMediaFile(MEDIA_TYPE_VIDEO);
		return new EncoderConfig(movFile, videoWidth, videoHeight, 1048576, durationSec);
	}

	public static EncoderConfig handleEncoderConfigDefault(Context context) {
		// The default request is 3:4 with duration -1, which gives 960x1280.
		return handleEncoderConfig(context, 3, 4, -1);
	}

	/***
	 * 此刻创建可以进行直播的视频流
	 */
	public static SessionConfig createHLSSessionConfig(Context context, int ratioW, int ratioH) {
		HashMap<String,String> extraInfo = new HashMap<>();
		extraInfo.put("key", "value");
		// Resolution follows the same ratio table as handleEncoderConfig, but the path comes from
		// getOutputMediaFileForCache instead of getOutputMediaFile.
		int[] whs = getVideoWHByRaito(ratioW, ratioH);
		String path = ImageUtils.getOutputMediaFileForCache(MEDIA_TYPE_VIDEO).getAbsolutePath();
		return new SessionConfig.Builder(path)
				.withTitle(Util.getHumanDateString())
				.withDescription("A live stream!")
				.withAdaptiveStreaming(true)
				.withVideoResolution(whs[0], whs[1])
				.withVideoBitrate(1000000)
				.withAudioBitrate(192000)
				.withExtraInfo(extraInfo)
				.withPrivateVisibility(false)
				.build();
	}

	/***
	 * 根据任意比例确定视频的宽度和高度
	 *
	 * @param ratioW
	 * @param ratioH
	 * @return
	 */
	public static int[] getVideoWHByRaito(int ratioW, int ratioH) {
		// Same mapping as handleEncoderConfig, returned as {width, height}; for example, 1:1 gives
		// {1080, 1080}.
		float r = (float)ratioW/ratioH;
		int videoWidth = CAMERA_VIDEO_RATE_3_4_WIDTH;
		int videoHeight = CAMERA_VIDEO_RATE_3_4_HEIGHT;
		if(equalRate(CAMERA_RATE_3_4, r)) {
			videoWidth = CAMERA_VIDEO_RATE_3_4_WIDTH;
			videoHeight = CAMERA_VIDEO_RATE_3_4_HEIGHT;
		}
		if(equalRate(CAMERA_RATE_1_1, r)) {
			videoWidth = CAMERA_VIDEO_RATE_1_1_WIDTH;
			videoHeight = CAMERA_VIDEO_RATE_1_1_HEIGHT;
		}
		if(equalRate(CAMERA_RATE_9_16, r)) {
			videoWidth = CAMERA_VIDEO_RATE_9_16_WIDTH;
			videoHeight = CAMERA_VIDEO_RATE_9_16_HEIGHT;
		}

		if(equalRate(CAMERA_RATE_16_9, r)) {
			videoWidth = CAMERA_VIDEO_RATE_16_9_WIDTH;
			videoHeight = CAMERA_VIDEO_RATE_16_9_HEIGHT;
		}
		return new int[]{videoWidth, videoHeight};
	}

	/**
	 * BC发出的相机启动错误
	 */
	public static final String BROADCAST_ACTION_OPEN_CAMERA_ERROR = "broadcast_action_open_camera_error";
	/**
	 * 打开相机错误型
	 */
	public static final String TYPE_OPEN_CAMERA_ERROR_TYPE = "type_open_camera_error_type";


	public static final  String BROAD_CAST_CAMERA_PREPARE = "broad_cast_camera_prepare";

	public static final String BROAD_CAST_CAMERA_CONFIG_ERROR_FOR_NEXT = "BROAD_CAST_CAMERA_CONFIG_ERROR_FOR_NEXT";
	/**
	 * Surface改变的广播
	 */
	public static final  String BROADCAST_ACTION_SURFACE_VIEW_CHANGE = "broadcast_action_surface_view_change";

	public static final int MSG_INIT_SELECT_FILTER = 1;

	/***
	 * 进度变化的消息
	 */
	public static final int MSG_PROGRESS_CHANGED = 2;

}
