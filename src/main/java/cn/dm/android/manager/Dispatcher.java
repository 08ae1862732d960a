/*
 * Routes SDK requests to one shared ApiClient built on the application context, and keeps the
 * parsed app config in ConfigHolder. checkConfig serves the cached config when there is one, and
 * otherwise fetches, parses and stores it. report uses the config's report URL when one is set.
 * clearConfig drops the cache, so the next checkConfig goes to the network. The other request
 * methods pass straight through to ApiClient.
 */
package cn.dm.android.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.dm.android.network.ApiClient;
import cn.dm.android.network.ConfigHolder;
import cn.dm.android.network.Constants;
import cn.dm.android.util.Logger;
import cn.dm.android.util.StatsUtil;
import cn.dm.android.listener.ResponseListener;
import cn.dm.android.model.AppConfig;
import cn.dm.android.model.ConfigResponse;
import cn.dm.android.model.ErrorInfo;

/**
 * 分发类对外的一个接口，可以对请求进行分发，调用<br>
 * {@link ApiClient}来实现访问网络，获取配置和上报状态<br>
 */
public class Dispatcher {
	/**
	 * Created lazily on the first getInstance call; later calls ignore their context argument and
	 * return this same object.
	 */
	private static Dispatcher instance;
	private ApiClient apiClient;
	private Logger logger = new Logger(Dispatcher.class.getSimpleName());
	private Context context;

	private Dispatcher(Context context) {
		// Keeping only the application context means the singleton never holds a reference to
		// whatever Activity or Service was passed in.
		this.context = context.getApplicationContext();
		apiClient = new ApiClient(this.context);
	}

	public static Dispatcher getInstance(Context context) {
		if (instance == null) {
			instance = new Dispatcher(context);
		}
		return instance;
	}

	/**
	 * 请求配置
	 */
	public void checkConfig(final ResponseListener listener) {

		logger.debug("Start to checkConfig");

		// A cached config skips the network: the listener gets its raw content at once, on the
		// caller's thread.
		if (ConfigHolder.getConfig() != null) {
			if (listener != null) {
				listener.onResponse(new ConfigResponse(ConfigHolder.getConfig().getRawContent()));
			}
		} else {
			apiClient.requestConfig(new ResponseListener() {
				@Override
				public void onResponse(ConfigResponse response) {
					logger.debug("Receive config response");

					// 收到信息的话，解析配置信息
					if (response == null || TextUtils.isEmpty(response.content)) {
						// An empty or missing response ends here without calling the listener, so
						// the caller gets neither onResponse nor onError.
						return;
					}

					// 解析返回结果
					AppConfig result = AppConfig.parse(response.content);

					// 测试返回格式是否正确
					if (result != null) {
						// 设置应用配置相关信息
						ConfigHolder.setConfig(result);

						// Only a response that parses into an AppConfig is cached and forwarded; a
						// parse failure records the resp_configparseerr event and likewise gives
						// the listener no callback.
						if (listener != null) {
							listener.onResponse(new ConfigResponse(response.content));
						}
					} else {

						// 上报解析配置异常情况
						StatsUtil.onEvent(context, "resp_configparseerr");
					}
				}

				@Override
				public void onError(ErrorInfo e) {
					// Errors are forwarded before logging and nothing is cached, so a later
					// checkConfig tries the network again.
					if (listener != null) {
						listener.onError(e);
					}

					logger.error("出现异常-> code:[" + e.getCode() + "] text:["
							+ e.getText() + "]");
				}
			});
		}
	}

	/**
	 * 获取广告
	 */
	public void requestAds(ResponseListener listener) {
		apiClient.requestAds(listener);
	}

	/**
	 * 通过config参数的id来请求广告
	 */
	public void requestAdsById(int placeID, ResponseListener listener) {
		apiClient.requestAdsById(placeID, listener);
	}

	/**
	 * 获得安装列表
	 */
	public void loadOfferList(String pkgName, ResponseListener listener) {
		logger.debug("Start to get offer list");
		apiClient.loadOfferList(pkgName, listener);
	}

	/**
	 * 获得安装详细
	 */
	public void loadOfferDetail(String offerId, ResponseListener listener) {
		apiClient.loadOfferDetail(offerId, listener);
	}

	/**
	 * 获得副件状态
	 */
	public void loadOfferStatus(String offerId, ResponseListener listener) {
		apiClient.loadOfferStatus(offerId, listener);
	}

	/**
	 * 上报服务器地址
	 */
	public void report(String type, String params) {
		logger.debug("Start to do report:" + type);
		sendReport(type, params);
	}

	/**
	 * 上报，优先使用配置中的上报地址
	 */
	private void sendReport(String type, String params) {
		// Starts from the built-in default and switches to the config's report URL only when a
		// config is cached and its URL is non-empty; before checkConfig succeeds, or after
		// clearConfig, reports go to DEFAULT_REPORT_URL.
		String id = Constants.DEFAULT_REPORT_URL;

		if (ConfigHolder.getConfig() != null
				&& !TextUtils.isEmpty(ConfigHolder.getConfig().getReportUrl())) {
			id = ConfigHolder.getConfig().getReportUrl();
		}

		apiClient.report(id, type, params);
	}

	/**
	 * 设置渠道，可以动态设置渠道
	 */
	public void setChannel(String channel) {
		ConfigHolder.setChannel(context, channel);
	}

	/**
	 * 清空配置效果
	 */
	public void clearConfig() {
		// Casting null to AppConfig selects the setConfig overload that takes an AppConfig.
		ConfigHolder.setConfig((AppConfig) null);
	}

}
