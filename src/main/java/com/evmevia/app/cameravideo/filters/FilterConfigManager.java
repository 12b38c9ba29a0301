/*
 * Loads the filter list from filters.txt once with Gson and gives it localized names and list
 * positions. The manager is a lazily created singleton, and init() must run before getFilters,
 * getFilterByIndex or isLookupFilter, because each one reads the filters field that init fills.
 */
package com.evmevia.app.cameravideo.filters;

import com.google.gson.Gson;
import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.app.utils.TLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FilterConfigManager {

	private static FilterConfigManager instance;
	private FilterConfigManager() {}
	private Filters  filters;
	public static FilterConfigManager  getInstance(){
		if(instance==null)
			instance=new FilterConfigManager();
		return instance;
	}
	
	public void init(){
		// The path is resolved on the classpath, so the assets folder must be packaged where the
		// class loader can find it.
		InputStream input = FilterConfigManager.class.getResourceAsStream("/assets/filters.txt");
	
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                input));
        StringBuilder sb = new StringBuilder();
		try {
	        String line = "";
	        while (true) {
	            line = reader.readLine();
	            if (line == null) {
	                break;
	            }
	            sb.append(line);
	        }
	        reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
        Gson gson = new Gson();
		filters = gson.fromJson(sb.toString(),
				Filters.class);
		
		int filterSize=filters.data.size();
		for (int i=0;i<filterSize;i++) {
			FilterVo vo=filters.data.get(i);
			vo.setFilterUIName(getFilterUIName(vo));
			vo.setFilterUIShowName(getFilterUIShowName(vo));
			// A filter's type is its position in the list: the third entry gets type 2, and
			// isLookupFilter tests ids against the same range.
			vo.setFilterType(i);
		}
		TLog.log("filters_size="+filters.data.size());
	}
	
	/**
	 * The language comes from the app_i18n string resource; HK and TW share the _tw name, and any
	 * value that isn't matched falls back to English.
	 */
	public String getFilterUIName(FilterVo filterVo) {
		String app_i18n = GG.main_app.getString(R.string.app_i18n);
		String filterName = "";
		if (app_i18n.equals(FilterDefine.APP_I18N_EN)) {
			filterName = filterVo.getFilterName_en();
		} else if (app_i18n.equals(FilterDefine.APP_I18N_ZH)) {
			filterName = filterVo.getFilterName_zh();
		} else if (app_i18n.equals(FilterDefine.APP_I18N_HK)
		           || app_i18n.equals(FilterDefine.APP_I18N_TW)) {
			filterName = filterVo.getFilterName_tw();
		} else {
			filterName = filterVo.getFilterName_en();
		}
		return filterName;
		
	}

	public String getFilterUIShowName(FilterVo filterVo) {
		String app_i18n = GG.main_app.getString(R.string.app_i18n);
		String filterName = "";
		if (app_i18n.equals(FilterDefine.APP_I18N_EN)) {
			filterName = filterVo.getFilterShowName_en();
		} else if (app_i18n.equals(FilterDefine.APP_I18N_ZH)) {
			filterName = filterVo.getFilterShowName_zh();
		} else if (app_i18n.equals(FilterDefine.APP_I18N_HK)
		           || app_i18n.equals(FilterDefine.APP_I18N_TW)) {
			filterName = filterVo.getFilterShowName_tw();
		} else {
			filterName = filterVo.getFilterShowName_en();
		}
		return filterName;

		
	}
	
	
	 public  Filters getFilters(){
		 
		 return filters;
		 
	 }
	
	
	 public FilterVo getFilterByName(String filterName){
		return null; 
	 }
	
	public FilterVo getFilterByIndex(int index){
			return filters.data.get(index);
	}
	
	/**
	 * Returns true only for ids from 0 to size minus one; with three filters, id 2 is true and 3
	 * is false.
	 */
	public boolean isLookupFilter(int filterId){
			if(filterId>=0&&filterId<filters.data.size()){
				return true;
			} else {
				return false;
			}
	}
	
}
