/*
 * Generic data-access contract for entity T with serializable key PK: find, varargs remove,
 * throwing save and update, row count, and paged reads.
 */
package com.evmevia.app.interfaces;

import java.io.Serializable;
import java.util.List;

public interface IBaseDao <T,PK extends Serializable> {
	
	public T find(PK id) ;
	
	public void remove(PK... ids) ;
	
	public void save(T entity) throws Exception;    
		
	public void update(T u )  throws Exception;    
	
	/**
	 * 获取表中总数据
	 * @return
	 */
	public Long getCount();
	
	/**
	 * 分页获取数据
	 * @param start 
	 * @param size
	 */
	public List<T> getScroolData(Integer start, Integer size);
	
}
