/*
 * Immutable width and height pair; both values are set once in the constructor and only read
 * afterwards.
 */
package com.galsalia.SDK.utils;

/**
 * 宽高
 */
public class Size {
	private int width;
	private int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
