/*
 * Extends SDExceptionCode with five integer status codes, 10000 through 10004, each a distinct
 * value.
 */
package com.galsalia.SDK.sns.exception;

import com.galsalia.SDK.utils.exception.SDExceptionCode;

public class WeiboExceptionCode extends SDExceptionCode {
	public final static int NOT_AUTHO = 10000;
	public final static int AUTHO_FINAL = 10001;
	public final static int AUTHO_EXPIRED = 10002;
	public final static int WX_NOT_SUUORT = 10003;
	public final static int WX_NOT_SUUORT_TIME_LINE = 10004;
}
