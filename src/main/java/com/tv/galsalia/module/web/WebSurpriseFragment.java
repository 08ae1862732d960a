/*
 * Overrides sharing for one page type. The title formats the app name together with
 * def_share_title. The url is the share root host followed by main_url cut at its first &.
 */
package com.tv.galsalia.module.web;

import com.tv.galsalia.R;
import com.tv.galsalia.net.ApiUtil;

public class WebSurpriseFragment extends WebDefFragment {

	@Override
	public String getShareTitle() {
		String share_text = getString(R.string.share_sprprise_text);
		share_text = String.format(share_text, getString(R.string.app_name),
				def_share_title);

		return share_text;
	}

	@Override
	public String getShareUrl() {
		String share_url = "";

		// Example: "p?id=7&x=1" is cut to "p?id=7"; with no & the whole url is kept.
		int len = main_url.indexOf("&");
		if (len == -1) {
			len = main_url.length();
		}

		share_url = ApiUtil.throughEffectiveHostNet(getActivity(),
				R.string.url_web_share_root) + main_url.substring(0, len);
		return share_url;
	}

}
