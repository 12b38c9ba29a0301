/*
 * Holds the minimum and maximum for exposure, saturation, contrast and brightness, read from the
 * others section of filters.txt. Gson fills the private fields directly by name, so each field
 * name must match its JSON key.
 */
package com.evmevia.app.cameravideo.filters;

public class FilterOtherConfig {

	/**
	 * Any range missing from the JSON stays 0.0f, because Gson leaves that field unset.
	 */
	private  float min_exposure;
	private  float max_exposure;
	private  float min_saturation;
	private  float max_saturation;
	
	private float min_contrast;
	private float max_contrast;
	
	private float min_brightness;
	private float max_brightness;
	
	public  float getMin_exposure() {
		return min_exposure;
	}
	public  void setMin_exposure(float min_exposure) {
		this.min_exposure = min_exposure;
	}
	public  float getMax_exposure() {
		return max_exposure;
	}
	public  void setMax_exposure(float max_exposure) {
		this.max_exposure = max_exposure;
	}
	public  float getMin_saturation() {
		return min_saturation;
	}
	public  void setMin_saturation(float min_saturation) {
		this.min_saturation = min_saturation;
	}
	public  float getMax_saturation() {
		return max_saturation;
	}
	public  void setMax_saturation(float max_saturation) {
		this.max_saturation = max_saturation;
	}
	
	public  float getMin_contrast() {
		return min_contrast;
	}
	public  void setMin_contrast(float min_contrast) {
		this.min_contrast = min_contrast;
	}
	public  float getMax_contrast() {
		return max_contrast;
	}
	public  void setMax_contrast(float max_contrast) {
		this.max_contrast = max_contrast;
	}
	public  float getMin_brightness() {
		return min_brightness;
	}
	public  void setMin_brightness(float min_brightness) {
		this.min_brightness = min_brightness;
	}
	public  float getMax_brightness() {
		return max_brightness;
	}
	public  void setMax_brightness(float max_brightness) {
		this.max_brightness = max_brightness;
	}
	
	
}
