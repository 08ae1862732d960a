package com.galsalia.SDK.sns.qq.sso;

/**
 * 存储微博授权的相关的信息
 */
public class WeiboToken {
	public String accessToken;// 用来获取用户信息的Token;
	/**
	 * Validity period of the token.
	 */
	public long expiresIn;// Token的有效时间
	public String omasKey;// 生成后面的omasToken的字段
	public String omasToken;// 签名
	public String openID;// 代表用户的ID
	public String refreshToken; //刷新QQtoken, 重新获取
}
