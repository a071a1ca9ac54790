/*
 * Holds one video or directory entry: its title, link, description, date, category, three
 * thumbnail strings, the video file string, duration, an optional Bitmap and a directory flag. The
 * three constructors each set more fields. A field that a constructor does not take stays null:
 * the two shorter ones leave duration null, and the first also leaves the Bitmap null. Every field
 * also has a getter and setter, so a caller can fill or change entries after construction.
 */
package com.mivalin.utopiaplayer.object;

import android.graphics.Bitmap;

public class VideoFile {
	private String title;
	private String link;
	private String description;
	private String date;
	private String category;
	private String thumb_1;
	private String thumb_2;
	private String thumb_3;
	private String filevideo;
	private String duration;
	private Bitmap bmp_sd;
	/**
	 * Package-private, unlike the other fields, and false after the no-argument constructor.
	 */
	boolean isDir;
	
	/**
	 * Leaves every reference field null, so callers must set what they later read.
	 */
	public VideoFile() {};

	/**
	 * Parameter order differs from field order, and all but the last are Strings, so swapped
	 * arguments still compile; "nome" is stored as the title.
	 */
	public VideoFile(String category, String date, String description, String link, String nome, String Thumb_1, String Thumb_2, String Thumb_3, String video, boolean isDir) {
		this.title = nome;
		this.link = link;
		this.category = category;
		this.date = date;
		this.thumb_1 = Thumb_1;
		this.thumb_2 = Thumb_2;
		this.thumb_3 = Thumb_3;		
		this.filevideo = video;
		this.isDir = isDir;
		this.description = description;
	}

	/**
	 * Same as the constructor above but also keeps the Bitmap; duration stays null.
	 */
	public VideoFile(String category, String date, String description, String link, String nome, String Thumb_1, String Thumb_2, String Thumb_3, String video, boolean isDir, Bitmap bmp) {
		this.title = nome;
		this.link = link;
		this.category = category;
		this.date = date;
		this.thumb_1 = Thumb_1;
		this.thumb_2 = Thumb_2;
		this.thumb_3 = Thumb_3;		
		this.filevideo = video;
		this.isDir = isDir;
		this.description = description;
		this.bmp_sd = bmp;
	}

	/**
	 * The only constructor that sets every field.
	 */
	public VideoFile(String category, String date, String description, String link, String nome, String Thumb_1, String Thumb_2, String Thumb_3, String video, boolean isDir, Bitmap bmp, String duration) {
		this.title = nome;
		this.link = link;
		this.category = category;
		this.date = date;
		this.thumb_1 = Thumb_1;
		this.thumb_2 = Thumb_2;
		this.thumb_3 = Thumb_3;		
		this.filevideo = video;
		this.isDir = isDir;
		this.description = description;
		this.bmp_sd = bmp;
		this.duration = duration;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Returns the title field, the value passed as "nome".
	 */
	public String getNome() {
		return title;
	}
	
	public boolean getIsDir() {
		return isDir;
	}

	public void setNome(String nome) {
		this.title = nome;
	}

    public void setIsDir(boolean isDir) {
		this.isDir = isDir;
	}

    public String getThumb1() {
		return thumb_1;
	}

	public void setThumb1(String thumb) {
		this.thumb_1 = thumb;
	}

	public String getThumb2() {
		return thumb_2;
	}

	public void setThumb2(String thumb) {
		this.thumb_2 = thumb;
	}
	
	public String getThumb3() {
		return thumb_3;
	}

	public void setThumb3(String thumb) {
		this.thumb_3 = thumb;
	}

	public String getFilevideo() {
		return filevideo;
	}

	public void setFilevideo(String filevideo) {
		this.filevideo = filevideo;
	}
	
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Null unless a Bitmap was passed to a constructor or setter.
	 */
	public Bitmap getBmp_sd() {
		return bmp_sd;
	}

	public void setBmp_sd(Bitmap bmp_sd) {
		this.bmp_sd = bmp_sd;
	}
}
