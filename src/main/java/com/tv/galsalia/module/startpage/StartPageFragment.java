package com.tv.galsalia.module.startpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tv.galsalia.ConfigTV;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.ad.utils.AdJump;
import com.tv.galsalia.module.main.MainActivity;
import com.tv.galsalia.net.BackendUtil;

/**
 * 启动页:显示启动图ConfigTV.START_PAGE_TIME毫秒,然后进入首页(开机广告已缓存时先显示广告)
 */
public class StartPageFragment extends BasicFragment {

	private final Runnable toMain = new Runnable() {
		@Override
		public void run() {
			if (getActivity() == null) {
				return;
			}
			String adBoot = BackendUtil.getInstance(getActivity()).getAdBoot();
			String[] urls = adBoot == null ? null : new String[] { adBoot };
			AdJump.jumpAdTV2(getActivity(), urls, MainActivity.class, true, getArguments());
		}
	};

	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView start = new ImageView(getActivity());
		start.setScaleType(ImageView.ScaleType.FIT_XY);
		start.setImageResource(R.drawable.a_start_page);
		return start;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		postDelayed(toMain, ConfigTV.START_PAGE_TIME);
	}

	@Override
	public void onDestroyView() {
		removeCallbacks(toMain);
		super.onDestroyView();
	}
}
