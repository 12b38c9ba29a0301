/*
 * Serializable contract for a holder that returns its list of GroupEntity subtypes, mirroring
 * ListEntity.
 */
package com.evmevia.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * List特殊接口(参数GroupEntity)
 * 
 * 外层是List<T>,它的接口 泛型参数T必须是GroupEntity子类
 */
public interface ListGroupEntity<T extends GroupEntity> extends Serializable {
	List<T> getList();
}
