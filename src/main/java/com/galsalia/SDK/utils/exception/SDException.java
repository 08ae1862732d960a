/*
 * Checked exception that carries an int status code; the code stays SDExceptionCode.UNKNOWN_ERR
 * when only a message is given.
 */
package com.galsalia.SDK.utils.exception;

/**
 * SDK异常,带错误代码(见SDExceptionCode)
 */
public class SDException extends Exception {
	private static final long serialVersionUID = 1L;
	private int statusCode = SDExceptionCode.UNKNOWN_ERR;

	public SDException(String msg) {
		super(msg);
	}

	public SDException(int statusCode, String msg) {
		super(msg);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
