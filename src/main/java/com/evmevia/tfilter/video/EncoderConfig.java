/*
 * Bundles a video encoder's output file, frame width and height, bit rate and maximum duration in
 * seconds into final fields that the single constructor fixes.
 */
package com.evmevia.tfilter.video;

import java.io.File;

/**
 * 视频编码设置：输出文件、宽高、码率和最长时长（秒，-1 为不限）。
 */
public class EncoderConfig {

    private final File mOutputFile;
    private final int mWidth;
    private final int mHeight;
    private final int mBitRate;
    private final int mDurationSec;

    public EncoderConfig(File outputFile, int width, int height, int bitRate, int durationSec) {
        mOutputFile = outputFile;
        mWidth = width;
        mHeight = height;
        mBitRate = bitRate;
        mDurationSec = durationSec;
    }
}
