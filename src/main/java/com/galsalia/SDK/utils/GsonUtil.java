/*
 * Wraps one shared Gson instance so that JSON parse errors surface as the checked SDException with
 * code JSON_PARSE_FAILURE rather than as unchecked Gson exceptions.
 */
package com.galsalia.SDK.utils;

import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.utils.exception.SDExceptionCode;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson解析,失败时抛出SDException
 */
public class GsonUtil {
	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> clazz) throws SDException {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			throw new SDException(SDExceptionCode.JSON_PARSE_FAILURE, e.getMessage());
		}
	}

	/**
	 * The Type form is for generic targets, such as a list type built with Gson's TypeToken, whose
	 * element type a Class cannot carry.
	 */
	public static <T> T fromJson(String json, Type type) throws SDException {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			throw new SDException(SDExceptionCode.JSON_PARSE_FAILURE, e.getMessage());
		}
	}

	public static String toJson(Object obj, Type type) {
		return gson.toJson(obj, type);
	}
}
