/*
 * Gson target for filters.txt: the filter list plus shared range limits.
 */
package com.evmevia.app.cameravideo.filters;

import java.util.List;

public class Filters {
	
	
	public List<FilterVo> data ; 
	public FilterOtherConfig others;
	
	
}
