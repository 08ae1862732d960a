package cn.dm.android.listener;

import cn.dm.android.model.ConfigResponse;
import cn.dm.android.model.ErrorInfo;

/**
 * Stand-in for the Domob SDK's ResponseListener (an outside ad service): the answer to a request.
 */
public interface ResponseListener {
	void onResponse(ConfigResponse response);

	void onError(ErrorInfo error);
}
