package com.galsalia.SDK.http;

import android.support.v4.app.Fragment;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * android-async-http 的客户端,请求可按发起的Fragment取消
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
	private final Map<Fragment, List<RequestHandle>> fragmentRequests = new WeakHashMap<Fragment, List<RequestHandle>>();

	public RequestHandle get(Fragment fragment, String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		return keep(fragment, get(url, params, responseHandler));
	}

	public RequestHandle post(Fragment fragment, String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		return keep(fragment, post(url, params, responseHandler));
	}

	public void cancelRequests(Fragment fragment, boolean mayInterruptIfRunning) {
		List<RequestHandle> handles;
		synchronized (fragmentRequests) {
			handles = fragmentRequests.remove(fragment);
		}
		if (handles != null) {
			for (RequestHandle handle : handles) {
				handle.cancel(mayInterruptIfRunning);
			}
		}
	}

	private RequestHandle keep(Fragment fragment, RequestHandle handle) {
		if (fragment != null) {
			synchronized (fragmentRequests) {
				List<RequestHandle> handles = fragmentRequests.get(fragment);
				if (handles == null) {
					handles = new ArrayList<RequestHandle>();
					fragmentRequests.put(fragment, handles);
				}
				handles.add(handle);
			}
		}
		return handle;
	}
}
