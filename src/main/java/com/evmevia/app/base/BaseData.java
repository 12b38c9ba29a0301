package com.evmevia.app.base;

import java.io.Serializable;

/**
 * 所有数据类的基类
 */
public class BaseData implements Serializable {
}
