/*
 * Adapts the default web fragment for one page type. The share title is filled from the t=
 * parameter of the current url. When sharing is off on a page whose url contains main_url, the
 * right header button becomes a text button that loads a rules url, which is resolved in
 * onActivityCreated.
 */
package com.tv.galsalia.module.web;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.galsalia.SDK.utils.SDLog;
import com.tv.galsalia.R;
import com.tv.galsalia.net.ApiUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebNewsYaoShenFragment extends WebDefFragment {

	private String url_rule;

	@Override
	public String getShareTitle() {
		String share_text = getString(R.string.share_web_yaoshen);
		if (url != null) {
			// Example: for url "x?t=Hi%20There&b=2", begin lands on H, end is the index of &, and
			// the substring decodes as UTF-8 to "Hi There". With no t=, or if decoding fails, the
			// unformatted string is returned.
			int begin, end = -1;
			begin = url.indexOf("t=");
			if (begin != -1) {
				begin += "t=".length();
				end = url.indexOf("&", begin + 1);
				if (end == -1) {
					end = url.length();
				}
				try {
					String t = URLDecoder.decode(
							url.substring(begin, end), "UTF-8");
					share_text = String.format(share_text,
							getString(R.string.app_name), t);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return share_text;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUrl();
	}

	/**
	 * The rules button's listener reads url_rule when clicked, not when it is set up, so it sees
	 * the value assigned here.
	 */
	private void initUrl() {
		url_rule = ApiUtil.throughEffectiveHostNet(getActivity(),
				R.string.url_webyaoshen_rule);
	}

	@Override
	protected void setShareView(boolean hasShare) {
		SDLog.e("info", hasShare + "");
		if (hasShare) {
			super.setShareView(hasShare);
		} else {
			if (url.indexOf(main_url) != -1) {
				getHeadView().getButtonRight().setVisibility(View.VISIBLE);
				getHeadView().getButtonRight()
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				getHeadView().getButtonRight()
						.setBackgroundResource(R.drawable.title_btn_right);
				getHeadView().getButtonRight().setVisibility(View.VISIBLE);

				// 5 dp converted to pixels for the display density, e.g. 10 px at density 2.0.
				int pading = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
								.getDisplayMetrics());
				getHeadView().getButtonRight().setPadding(pading, pading,
						pading, pading);
				getHeadView().getButtonRight()
						.setText(getString(R.string.webyszb_title_right_btn));

				getHeadView().getButtonRight().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								loadUrl(url_rule);

							}
						});

			} else {
				super.setShareView(false);
			}
		}
	}

}
