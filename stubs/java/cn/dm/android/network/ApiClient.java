package cn.dm.android.network;

import android.content.Context;

import cn.dm.android.listener.ResponseListener;
import cn.dm.android.model.ErrorInfo;
import cn.dm.android.util.Logger;

/**
 * Stand-in for the Domob SDK's ApiClient (an outside ad service): the offer-wall server cannot be
 * reached here, so no request goes out; each one is answered at once with an ErrorInfo, and a
 * report is dropped.
 */
public class ApiClient {
	/** The error code of every request. */
	public static final int NOT_AVAILABLE = -1;

	private Logger logger = new Logger(ApiClient.class.getSimpleName());

	public ApiClient(Context context) {
	}

	public void requestConfig(ResponseListener listener) {
		fail(listener);
	}

	public void requestAds(ResponseListener listener) {
		fail(listener);
	}

	public void requestAdsById(int placeId, ResponseListener listener) {
		fail(listener);
	}

	public void loadOfferList(String pkgName, ResponseListener listener) {
		fail(listener);
	}

	public void loadOfferDetail(String offerId, ResponseListener listener) {
		fail(listener);
	}

	public void loadOfferStatus(String offerId, ResponseListener listener) {
		fail(listener);
	}

	public void report(String url, String type, String params) {
		logger.debug("report not sent (no offer-wall server): " + type);
	}

	private void fail(ResponseListener listener) {
		if (listener != null) {
			listener.onError(new ErrorInfo(NOT_AVAILABLE, "offer wall not available here"));
		}
	}
}
