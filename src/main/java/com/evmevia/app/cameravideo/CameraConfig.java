/*
 * Mutable static recording settings: 600,000 ms (ten minutes), 50,000,000 bytes and 20 frames per
 * second.
 */
package com.evmevia.app.cameravideo;

public class CameraConfig {

	// 录制时的时长与大小上限
	public static int MAX_DURATION_RECORD = 10 * 60 * 1000;
	public static int MAX_FILE_SIZE_RECORD = 50 * 1000000;
	
	//录制视频时候的帧率;
	public static int FRAME_RATE = 20;

}
