package com.evmevia.app.bean;

import java.io.Serializable;

/**
 * 实体类基类
 */
@SuppressWarnings("serial")
public abstract class Base implements Serializable {
}
