/*
 * Small static file helpers: an existence check, a recursive delete that removes children before
 * their directory, and a buffered copy that creates the target's parent directories first.
 */
package com.galsalia.SDK.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制、删除
 */
public class FileUtil {

	public static boolean exist(String path) {
		return path != null && new File(path).exists();
	}

	/** 删除文件,或连同内容删除目录 */
	public static void delFile(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		// listFiles is null for plain files and missing paths, which ends the recursion; children
		// go first because a directory must be empty before it can be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	public static boolean copyFile(String from, String to) {
		File target = new File(to);
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(target);
			byte[] buf = new byte[8192];
			// read returns -1 at end of stream; the finally block closes both streams whether the
			// copy succeeded or not.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
