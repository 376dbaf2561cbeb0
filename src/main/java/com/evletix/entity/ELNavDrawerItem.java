/*
 * Pairs a title with a boxed Integer icon value that reads null, not 0, until set.
 */
package com.evletix.entity;

public class ELNavDrawerItem {
	
	String Title;
	Integer Icon;
	
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public Integer getIcon() {
		return Icon;
	}
	public void setIcon(Integer icon) {
		Icon = icon;
	}

}
