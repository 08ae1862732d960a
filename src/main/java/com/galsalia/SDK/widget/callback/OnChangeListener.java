package com.galsalia.SDK.widget.callback;

/**
 * 改变的回调接口
 */
public interface OnChangeListener {
	/**
	 * 成功之前
	 * @param args
	 */
	public void onChangeStart(String... args);

	/**
	 * 无论成功或失败
	 */
	public void onChangeFinish();
	
	/**
	 * 最后的
	 * @param args 可能失败了，也可能成功了
	 */
	public void onChangeFinal(String... args);
	
	/**
	 * 成功
	 * @param args
	 */
	public void onChangeSuccess(String... args) ;
}
