/*
 * Reads up to the first 12 bytes of a file and matches them against JPEG, PNG, GIF, BMP and WEBP
 * signatures; a null path or an unreadable file gives false.
 */
package com.galsalia.SDK.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按文件头判断文件类型
 */
public class FileTypeUtils {

	/** JPEG、PNG、GIF、BMP或WEBP图片返回true */
	public static boolean isImage(String path) {
		if (path == null) {
			return false;
		}
		byte[] head = new byte[12];
		int n;
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			n = in.read(head);
		} catch (IOException e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// ISO_8859_1 maps each byte to one char of the same value, so startsWith compares raw
		// bytes; an empty file reads -1 and yields an empty string.
		String ascii = n > 0 ? new String(head, 0, n, java.nio.charset.StandardCharsets.ISO_8859_1) : "";
		return (n >= 3 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF)
				|| ascii.startsWith("\u0089PNG") || ascii.startsWith("GIF8") || ascii.startsWith("BM")
				|| (ascii.startsWith("RIFF") && ascii.length() >= 12 && ascii.substring(8, 12).equals("WEBP"));
	}
}
