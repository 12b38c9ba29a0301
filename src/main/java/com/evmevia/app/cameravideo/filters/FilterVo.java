package com.evmevia.app.cameravideo.filters;

/**
 * One entry of assets/filters.txt, filled by Gson. Field names are the JSON keys.
 *
 * filterName is "Original" or the name of the lookup-table drawable. pic_ras is the thumbnail
 * file assets/filter_pic/&lt;pic_ras&gt;.png. intensity, exposure, saturation and contrast go to
 * the lookup shader as they are.
 *
 * filterUIName, filterUIShowName and filterType are not in the JSON; FilterConfigManager.init sets
 * them (localized names and the list index).
 */
public class FilterVo {

	private String filterName;

	private String filterName_en;
	private String filterName_zh;
	private String filterName_tw;

	private String filterShowName_en;
	private String filterShowName_zh;
	private String filterShowName_tw;

	private String pic_ras;

	private float intensity;
	private float exposure;
	private float saturation;
	private float contrast;

	private String filterUIName;
	private String filterUIShowName;
	private int filterType;

	public String getFilterName() {
		return filterName;
	}

	public String getFilterName_en() {
		return filterName_en;
	}

	public String getFilterName_zh() {
		return filterName_zh;
	}

	public String getFilterName_tw() {
		return filterName_tw;
	}

	public String getFilterShowName_en() {
		return filterShowName_en;
	}

	public String getFilterShowName_zh() {
		return filterShowName_zh;
	}

	public String getFilterShowName_tw() {
		return filterShowName_tw;
	}

	public String getPic_ras() {
		return pic_ras;
	}

	public float getIntensity() {
		return intensity;
	}

	public float getExposure() {
		return exposure;
	}

	public float getSaturation() {
		return saturation;
	}

	public float getContrast() {
		return contrast;
	}

	public String getFilterUIName() {
		return filterUIName;
	}

	public void setFilterUIName(String filterUIName) {
		this.filterUIName = filterUIName;
	}

	public String getFilterUIShowName() {
		return filterUIShowName;
	}

	public void setFilterUIShowName(String filterUIShowName) {
		this.filterUIShowName = filterUIShowName;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}
}
