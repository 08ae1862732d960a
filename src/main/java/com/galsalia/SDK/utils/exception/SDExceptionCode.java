package com.galsalia.SDK.utils.exception;

/**
 * SDK异常错误代码的定义
 * 
 * 
 */
public class SDExceptionCode {
	// 服务器返回的json解析失败
	public static final int JSON_PARSE_FAILURE = 40001;
	// 参数错误
	public static final int PARAM_ERR = 40002;
	// 文件找不到
	public static final int FILE_NOT_FOUNT = 40003;
	// 未知的错误
	public static final int UNKNOWN_ERR = 40000;
}
