/*
 * Holds a set of on/off switches for optional features in a single instance shared by the whole
 * process. Every flag starts false. Code that learns which features are enabled sets them through
 * the setters, and other code reads them from the same instance through the getters.
 */
package com.tv.galsalia.utils;

import android.content.Context;

public class newFunctionOptions {

	private Context context;
	private static newFunctionOptions options;

	private newFunctionOptions(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The instance is created on the first call, and only the context passed then is stored;
	 * contexts passed on later calls are ignored.
	 */
	public static newFunctionOptions getInstance(Context context) {
		if (options == null)
			options = new newFunctionOptions(context);
		return options;
	}

	/**
	 * The flags exist only in memory, so they go back to false whenever the process starts again.
	 */
	private boolean isOpenBaoSearch = false;
	private boolean isOpenGGKItemDescription = false;
	private boolean isOpenContactUs = false;// 开启联系我们
	private boolean isOpenAnswerImpactGateway = false;
	private boolean isOpenPastEvents = false;
	private boolean isVideoRight = false;
	private boolean isShopAd = false;
	
	

	public boolean isOpenAnswerImpactGateway() {
		return isOpenAnswerImpactGateway;
	}

	public void setOpenAnswerImpactGateway(boolean isOpenAnswerImpactGateway) {
		this.isOpenAnswerImpactGateway = isOpenAnswerImpactGateway;
	}

	public boolean isShopAd() {
		return isShopAd;
	}

	public void setShopAd(boolean isShopAd) {
		this.isShopAd = isShopAd;
	}

	public boolean isVideoRight() {
		return isVideoRight;
	}

	public void setVideoRight(boolean isVideoRight) {
		this.isVideoRight = isVideoRight;
	}

	public boolean isOpenPastEvents() {
		return isOpenPastEvents;
	}

	public void setOpenPastEvents(boolean isOpenPastEvents) {
		this.isOpenPastEvents = isOpenPastEvents;
	}

	public boolean isOpenBaoSearch() {
		return isOpenBaoSearch;
	}

	public void setOpenBaoSearch(boolean isOpenBaoSearch) {
		this.isOpenBaoSearch = isOpenBaoSearch;
	}

	public boolean isOpenGGKItemDescription() {
		return isOpenGGKItemDescription;
	}

	public void setOpenGGKItemDescription(boolean isOpenGGKItemDescription) {
		this.isOpenGGKItemDescription = isOpenGGKItemDescription;
	}

	public boolean isOpenContactUs() {
		return isOpenContactUs;
	}

	public void setOpenContactUs(boolean isOpenContactUs) {
		this.isOpenContactUs = isOpenContactUs;
	}

}
