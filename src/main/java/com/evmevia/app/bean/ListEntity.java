/*
 * Serializable contract for a holder that returns its list of Entity subtypes.
 */
package com.evmevia.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * List特殊接口(参数Entity)
 * 
 * 外层是List<T>,它的接口 泛型参数T必须是Entity子类
 */
public interface ListEntity<T extends Entity> extends Serializable {
	List<T> getList();
}
