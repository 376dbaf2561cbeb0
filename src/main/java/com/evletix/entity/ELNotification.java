/*
 * Holds one notification's date, title, description and image address as text, each readable and
 * writable through its own accessor pair.
 */
package com.evletix.entity;

public class ELNotification {
	
	/**
	 * The date stays a string; no parsing or ordering is done here.
	 */
	String NoteDate;
	String Description;
	String NotificationTitle;
	String ImageUrl;
	
	public String getNoteDate() {
		return NoteDate;
	}
	public void setNoteDate(String noteDate) {
		NoteDate = noteDate;
	}
	public String getNotificationTitle() {
		return NotificationTitle;
	}
	public void setNotificationTitle(String notificationTitle) {
		NotificationTitle = notificationTitle;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
}
