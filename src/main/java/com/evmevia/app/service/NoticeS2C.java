package com.evmevia.app.service;

import com.evmevia.app.bean.Entity;

/**
 * Notice message carried in a broadcast bundle (UIHelper.sendBroadcastForNotice puts it with
 * putSerializable). Serializable through Entity.
 */
public class NoticeS2C extends Entity {

    private static final long serialVersionUID = 1L;
}
