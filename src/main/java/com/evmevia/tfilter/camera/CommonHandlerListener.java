/*
 * Contract for a class that receives Android Message objects through a single handleMessage
 * callback.
 */
package com.evmevia.tfilter.camera;

import android.os.Message;

/**
 * 描述：消息处理统一基类接口
 *
 */
public interface CommonHandlerListener {
    void handleMessage(Message msg);
}
