/*
 * Abstract base for grouped data: each group exposes a child count and position-indexed children.
 */
package com.evmevia.app.bean;

/**
 * 分组数据Entity
 */
@SuppressWarnings("serial")
public abstract class GroupEntity extends Base {

	abstract public int getChildrenCount();
	abstract public Object getChild(int childPosition);
}
