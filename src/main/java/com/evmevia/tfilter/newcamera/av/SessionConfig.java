/*
 * Holds the settings for one recording: output path, video size, video and audio bit rates, plus
 * title, description, streaming, visibility and extra-info values. A Builder takes the output path
 * in its constructor and collects the rest through chainable with-methods. Its build copies every
 * builder field into a SessionConfig whose fields are all final. CameraEncoder reads the path,
 * size and bit rates when it starts a MediaRecorder.
 */
package com.evmevia.tfilter.newcamera.av;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次录制的设置：输出文件、视频宽高（竖屏，宽 < 高）和码率。
 */
public class SessionConfig {

    /**
     * Each field copies the Builder's one to one, so a value never set stays at Java's default:
     * ints are 0, booleans false and references null.
     */
    private final String mOutputPath;
    private final String mTitle;
    private final String mDescription;
    private final boolean mAdaptiveStreaming;
    private final int mVideoWidth;
    private final int mVideoHeight;
    private final int mVideoBitrate;
    private final int mAudioBitrate;
    private final Map<String, String> mExtraInfo;
    private final boolean mPrivate;

    private SessionConfig(Builder builder) {
        mOutputPath = builder.mOutputPath;
        mTitle = builder.mTitle;
        mDescription = builder.mDescription;
        mAdaptiveStreaming = builder.mAdaptiveStreaming;
        mVideoWidth = builder.mVideoWidth;
        mVideoHeight = builder.mVideoHeight;
        mVideoBitrate = builder.mVideoBitrate;
        mAudioBitrate = builder.mAudioBitrate;
        // The map is kept by reference, so changes the caller makes to it later show here.
        mExtraInfo = builder.mExtraInfo;
        mPrivate = builder.mPrivate;
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getVideoBitrate() {
        return mVideoBitrate;
    }

    public int getAudioBitrate() {
        return mAudioBitrate;
    }

    public static class Builder {
        private final String mOutputPath;
        private String mTitle;
        private String mDescription;
        private boolean mAdaptiveStreaming;
        private int mVideoWidth;
        private int mVideoHeight;
        private int mVideoBitrate;
        private int mAudioBitrate;
        private Map<String, String> mExtraInfo;
        private boolean mPrivate;

        public Builder(String outputPath) {
            mOutputPath = outputPath;
        }

        public Builder withTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder withDescription(String description) {
            mDescription = description;
            return this;
        }

        public Builder withAdaptiveStreaming(boolean adaptiveStreaming) {
            mAdaptiveStreaming = adaptiveStreaming;
            return this;
        }

        /**
         * Width and height are stored as given. CameraEncoder passes the larger as the recorder's
         * width and the smaller as its height, so either order records the same frame size.
         */
        public Builder withVideoResolution(int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            return this;
        }

        public Builder withVideoBitrate(int bitrate) {
            mVideoBitrate = bitrate;
            return this;
        }

        public Builder withAudioBitrate(int bitrate) {
            mAudioBitrate = bitrate;
            return this;
        }

        public Builder withExtraInfo(HashMap<String, String> extraInfo) {
            mExtraInfo = extraInfo;
            return this;
        }

        public Builder withPrivateVisibility(boolean isPrivate) {
            mPrivate = isPrivate;
            return this;
        }

        public SessionConfig build() {
            return new SessionConfig(this);
        }
    }
}
