package com.tv.galsalia.net.exception;

import com.galsalia.SDK.utils.exception.SDExceptionCode;

/**
 * 网络访问错误码及对应信息
 */
public class TVExceptionCode extends SDExceptionCode {	

}
