package com.evmevia.app.bean;

/**
 * 单个对象Entity
 */
@SuppressWarnings("serial")
public abstract class Entity extends Base {
}
