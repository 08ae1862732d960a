package com.tv.galsalia.utils;

/**
 * jni
 *
 */
public class NativeUtils {
	
	//加载libshidian.so
	static {
		// Every native method in this class needs libshidian.so, so it is loaded once when the
		// class is first used.
		System.loadLibrary("galsalia");
	}
	
	/**
	 * 获取en 3des key
	 * @return
	 */
	public static native String get3DESKey();
	
	/**
	 * 获取de 3des key
	 * @return
	 */
	public static native String get3DESKeyForGet();
	
	/**
	 * 释放native层返回给JAVA层的字符串
	 */
	public static native void releaseNewString(String newStr);

	/**
	 * native 左移
	 * @param data 数据
	 * @param key  key
	 * @return
	 */
	public static native byte[] EncryptShiftLeft(byte[] data, int key);
	
	/**
	 * native 右移
	 * @param data 数据
	 * @param key  key
	 * @return
	 */
	public static native byte[] EncryptShiftRight(byte[] data, int key);
}
