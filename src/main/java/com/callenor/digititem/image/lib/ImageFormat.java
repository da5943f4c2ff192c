/*
 * Maps a file extension to a format. Matching is exact and case-sensitive, and null or any other
 * value gives NONE.
 */
package com.callenor.digititem.image.lib;

public enum ImageFormat {
	NONE(""), GIF("gif"), WEBP("webp");
	
	private String extension;
	
	private ImageFormat(String extension) {
		this.extension = extension;
	}
	
	public static ImageFormat fromExtension(String extension) {
		if (GIF.extension.equals(extension)) return GIF;
		else if (WEBP.extension.equals(extension)) return WEBP;
		else return NONE;
	}
}
