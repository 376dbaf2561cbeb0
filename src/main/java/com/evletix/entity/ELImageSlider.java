/*
 * Describes one slider image by id and address, with an active flag and an int position value.
 */
package com.evletix.entity;

public class ELImageSlider {
	
	String SliderImageID;
	String SliderImageURL;
	boolean IsActive;
	int PrintOrder;
	
	public String getSliderImageID() {
		return SliderImageID;
	}
	public void setSliderImageID(String sliderImageID) {
		SliderImageID = sliderImageID;
	}
	public String getSliderImageURL() {
		return SliderImageURL;
	}
	public void setSliderImageURL(String sliderImageURL) {
		SliderImageURL = sliderImageURL;
	}
	
	/**
	 * The accessors are isActive and setActive, so bean tools see a property named active rather
	 * than IsActive; the flag defaults to false.
	 */
	public boolean isActive() {
		return IsActive;
	}
	public void setActive(boolean isActive) {
		IsActive = isActive;
	}
	public int getPrintOrder() {
		return PrintOrder;
	}
	public void setPrintOrder(int printOrder) {
		PrintOrder = printOrder;
	}
}
