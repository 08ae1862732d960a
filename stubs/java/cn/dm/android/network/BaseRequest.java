package cn.dm.android.network;

import android.content.Context;

import cn.dm.android.listener.ResponseListener;

import java.util.HashMap;

/**
 * Stand-in for the Domob SDK's BaseRequest (an outside ad service): a request to the offer-wall
 * server with its parameters. Nothing sends it here (see ApiClient); subclasses build and encode
 * the parameters.
 */
public abstract class BaseRequest {
	protected Context context;
	protected HashMap<String, String> params;

	public BaseRequest(Context context, ResponseListener listener, HashMap<String, String> params, String url) {
		this.context = context;
		this.params = params;
	}

	protected abstract String encodeParams(HashMap<String, String> params);

	protected abstract HashMap<String, String> buildParams(HashMap<String, String> params);
}
