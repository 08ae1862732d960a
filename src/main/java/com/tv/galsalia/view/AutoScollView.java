/*
 * Drives an ad carousel: a LoopViewPager and a hidden CirclePageIndicator found in the given
 * ViewGroup, fed by a list of ad items that the inner adapter reads directly. A click on a page is
 * first reported through HomeApi, then branches on the item's flag to open a web page, news page,
 * notice, shop item, video or scratch-card flow. The scratch-card flow chains a login check, a
 * coin check with optional confirmation and a server request for the prize, then opens GgkActivity
 * and deducts the cost from locally stored coins. Fields in each item's flag string are separated
 * by "|".
 */
package com.tv.galsalia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.viewpagerindicator.CirclePageIndicator;
import com.galsalia.SDK.widget.LoaddingDialog;
import com.galsalia.SDK.widget.LoopViewPager;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.ConfigTV;
import com.tv.galsalia.R;
import com.tv.galsalia.module.ad.utils.AdJump;
import com.tv.galsalia.module.ggk.GgkActivity;
import com.tv.galsalia.module.ggk.bean.GgkPrize;
import com.tv.galsalia.module.lastnotice.LastNoticeActivity;
import com.tv.galsalia.module.lookvideo.bean.VideoList;
import com.tv.galsalia.module.lookvideo.playvideo.PlayVideoActivity;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.module.main.tv2.menu.MenuItem.AdMenuItem;
import com.tv.galsalia.module.shop.ShopDetailAcitvity;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.web.WebDefFragment;
import com.tv.galsalia.module.web.WebSurpriseActivity;
import com.tv.galsalia.module.web.WebSurpriseFragment;
import com.tv.galsalia.net.GgkApi;
import com.tv.galsalia.net.HomeApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.WBShareApi;
import com.tv.galsalia.sharedata.UserDataUtils;

import java.util.ArrayList;
import java.util.Random;

import org.apache.http.Header;

/**
 * 幅滚动组件
 * */
public class AutoScollView {
	/**
	 * Used to start every activity; the flag "3" branch casts it to Activity, so it must be one
	 * for that case.
	 */
	private Context context;
	private FragmentManager fm;
	private Fragment fragment;
	private Handler handler = new Handler();

	private LoopViewPager vp;
	private CirclePageIndicator indicator;
	/**
	 * Shared with ADPagerAdapter, which reads it for the page count, images and clicks; dataChange
	 * replaces it as a whole.
	 */
	private ArrayList<AdMenuItem> carousel = new ArrayList<AdMenuItem>();

	private ViewGroup mViewGroup;

	private ADPagerAdapter adapter;

	/**
	 * One dialog instance reused for every scratch-card request, shown in onStart and dismissed in
	 * onFinish.
	 */
	private LoaddingDialog loadding;

	public AutoScollView(Context context, Fragment fragment,
			FragmentManager fm, ViewGroup viewgroup) {
		this.context = context;
		this.fm = fm;
		this.fragment = fragment;
		this.mViewGroup = viewgroup;
		adapter = new ADPagerAdapter(context);

		vp = (LoopViewPager) mViewGroup.findViewById(R.id.autosco_vp);
		indicator = (CirclePageIndicator) mViewGroup
				.findViewById(R.id.auto_vp_indicator);
		vp.setAdapter(adapter);
		indicator.setViewPager(vp);
		// The indicator, not the pager, receives the page listener, and it starts GONE;
		// getCirclePageIndicator lets callers show it.
		indicator.setOnPageChangeListener(new pagelintener());
		indicator.setVisibility(View.GONE);

		loadding = new LoaddingDialog();
	}

	/**
	 * 设置可视性
	 * 
	 * @param visibility
	 *            可视性
	 */
	public void setVisibility(int visibility) {
		mViewGroup.setVisibility(visibility);
	}

	/**
	 * 获取ViewPager
	 * */
	public LoopViewPager getLoopView() {
		return vp;
	}

	/**
	 * 获取CirclePageIndicator
	 * */
	public CirclePageIndicator getCirclePageIndicator() {
		return indicator;
	}

	/**
	 * 数据更新
	 * 
	 * @param carousel
	 *            数据列表
	 * */
	public void dataChange(ArrayList<MenuItem.AdMenuItem> carousel) {
		// A null list is ignored and the previous items stay shown; otherwise the adapter's
		// POSITION_NONE makes every page rebuild from the new list.
		if (carousel != null) {
			this.carousel = carousel;
			adapter.notifyDataSetChanged();
		}
	}

	private void topAdItemClick(AdMenuItem item) {
		// The click is reported before the flag is checked, so it is reported even for flags that
		// open nothing.
		focusClickGetCoin(item);

		String flag = item.getFlag().trim();
		if (flag.equals("1")) { // 「有惊喜」
			clickYJX(item);
		} else if (flag.equals("2")) { // 新闻
			clickNews(item);
		} else if (flag.equals("3")) {
			AdJump.jumpAdTV2((Activity) context, null,
					LastNoticeActivity.class, false, null);
		} else if (flag.equals("4")) { // 跳转url
			SpannableString text_no_login = new SpannableString(
					context.getString(R.string.dialog_login_text_no_login));
			// 检测是否登录
			boolean isNotLogin = new LoginDialog(context).checkNoLoginShow(fm,
					text_no_login, null, null);
			// Opens the page only when the login check returns false; flags "8" and "9" open the
			// same kind of page with no login check.
			if (!isNotLogin) {
				adToWeb(item.getTitle(), item.getFlag_string(), false, null);
			}
		} else if (flag.equals("5")) { // 刮刮卡
			showGGK(item);
		} else if (flag.equals("6")) { // 商城
			Bundle bundle = new Bundle();
			bundle.putString("shop_pid", item.getFlag_string());
			bundle.putString("back_tag", ConfigTV.getHomeFragment().getName());

			Intent intent = new Intent(context, ShopDetailAcitvity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (flag.equals("7")) { // 播放视频
			// Expects "vid|vurl"; with fewer than two fields, or an empty string, nothing opens.
			// For example "v1|u1" gives vid "v1" and vurl "u1".
			String flag_s = item.getFlag_string();
			String[] args = null;
			if (StringUtil.isNotEmpty(flag_s)) {
				args = flag_s.split("\\|");
			}
			if (args != null && args.length >= 2) {
				VideoList video = new VideoList();
				video.setVid(args[0]);
				video.setVurl(args[1]);

				Intent intent = new Intent(context, PlayVideoActivity.class);
				intent.putExtra("video", video);
				context.startActivity(intent);
			}
		} else if (flag.equals("8")) // 跳转url
		{
			adToWeb(item.getTitle(), item.getFlag_string(), false, null);
		} else if (flag.equals("9")) // 跳转url
		{
			adToWeb(item.getTitle(), item.getFlag_string(), false, null);
		}
	}

	private void focusClickGetCoin(AdMenuItem item) {
		HomeApi.getInstance(context).focusClickGetCoin(fragment, item.getFid(),
				item.getIs_coin(), item.getKd(), null);
	}

	/**
	 * 「有惊喜」
	 * */
	private void clickYJX(AdMenuItem item) {
		SpannableString text_no_login = new SpannableString(
				context.getString(R.string.dialog_login_text_no_login));
		// 检测是否登录
		boolean isNotLogin = new LoginDialog(context).checkNoLoginShow(fm,
				text_no_login, null, null);
		if (!isNotLogin) {
			String url = "", share_def = "";
			// Expects "url|share text". If the second field is missing, strs[1] throws after url
			// is already set, so the page opens with an empty share text; for example "u" gives
			// url "u" and share_def "".
			String[] strs = item.getFlag_string().split("\\|");
			if (strs != null) {
				try {
					url = strs[0];
					share_def = strs[1];
				} catch (Exception e) {
				}
			}

			// 有可能有分享功能
			Bundle bundle = WebSurpriseFragment.createArguments(
					item.getTitle(), url, true, null,
					WBShareApi.SHARE_TYPE.YOU_JING_XI, share_def);
			Intent intent = new Intent(context, WebSurpriseActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * 新闻
	 * */
	private void clickNews(AdMenuItem item) {
		SpannableString text_no_login = new SpannableString(
				context.getString(R.string.dialog_login_text_no_login));
		// 检测是否登录
		boolean isNotLogin = new LoginDialog(context).checkNoLoginShow(fm,
				text_no_login, null, null);
		if (!isNotLogin) {
			// Parses the flag string as in clickYJX; unlike it, the share text then gets " | " and
			// the app name appended, so "s" becomes "s | " followed by the app name.
			String url = "", share_def = "";
			String[] strs = item.getFlag_string().split("\\|");
			if (strs != null) {
				try {
					url = strs[0];
					share_def = strs[1];
				} catch (Exception e) {
				}
			}
			// 有可能有分享功能
			Bundle bundle = WebDefFragment.createArguments(item.getTitle(),
					url, true, null, WBShareApi.SHARE_TYPE.FOCUS_NEWS, share_def + " | "
							+ context.getString(R.string.app_name));
			Intent intent = new Intent(context, WebDefActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * 广告跳转到web进行显示
	 * */
	private void adToWeb(String title, String url, boolean hasShare,
			WBShareApi.SHARE_TYPE type) {
		// 有可能有分享功能
		Bundle bundle = WebDefFragment.createArguments(title, url, hasShare,
				null, type, null);
		Intent intent = new Intent(context, WebDefActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 点击顶部广告，然后到刮刮卡页面
	 * */
	private void showGGK(final AdMenuItem item) {
		// 检测是否登录
		SpannableString text_no_login = new SpannableString(
				context.getString(R.string.dialog_login_text_no_login));
		// If checkNoLoginShow returns false the flow continues at once below; otherwise the
		// listener continues it later, and only when its first argument is true.
		boolean isNotLogin = new LoginDialog(context).checkNoLoginShow(fm,
				text_no_login, null, new OnCallbackListener() {
					@Override
					public void onCallback(Object... args) {
						boolean isLogin = (Boolean) args[0];
						if (isLogin) {
							checkGgkNeedCoin(item.getFlag_string());
						}
					}
				});

		if (!isNotLogin) {
			checkGgkNeedCoin(item.getFlag_string());
		}
	}

	private void checkGgkNeedCoin(final String flag_string) {
		// Field layout used by this flow: 0 is the card id, 1 the answer image, fields from 2 on
		// fill the name list in showGgkFragment, 6 is the flow image, 7 an optional confirmation
		// message and 8 the coin cost.
		String[] args = flag_string.split("\\|");
		String msg = null;
		int need_coin = 0;
		// A message and a cost are read only when there are more than seven fields. With exactly
		// eight, args[8] throws ArrayIndexOutOfBoundsException, which this catch handles as no cost.
		if (args.length > 7) {
			msg = args[7];
			try {
				need_coin = Integer.valueOf(args[8]);
			} catch (NullPointerException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
				need_coin = 0;
			}
		}

		// 检测用户金币是否满足参与刮刮卡活动
		if (new UserDataUtils(context).getCoin() < need_coin) {
			Toast.makeText(context, R.string.ggk_coin_is_not_text,
					Toast.LENGTH_LONG).show();
		} else {
			if (StringUtil.isNotEmpty(msg)) {
				final SpannableString text = new SpannableString(msg);
				final String btn1 = context
						.getString(R.string.dialog_ggk_need_coin_esc);
				final String btn2 = context
						.getString(R.string.dialog_ggk_need_coin_enter);
				final TVBasicDialogFragment dialog_need_coin = new TVBasicDialogFragment();
				dialog_need_coin.show(fm, null, text, null, btn1, btn2,
						"need_coin_dialog", true, true, null,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The dialog is dismissed before the request starts, and in the
								// message case this listener is the only path to the request.
								dialog_need_coin.dismissAllowingStateLoss();
								// 确定
								getGgkInfo(flag_string);
							}
						}, null);
			} else {
				getGgkInfo(flag_string);
			}
		}
	}

	/**
	 * 获取刮刮卡信息
	 * */
	private void getGgkInfo(final String flag_string) {
		final String[] args = flag_string.split("\\|");

		// args[0] is sent as the card id; the request goes out however many fields there are, but
		// showGgkFragment later reads args[6], so the string needs at least seven fields.
		GgkApi.getInstance(context).getGgkInfo(fragment, args[0], "0",
				new TVHttpResponseHandler() {

					@Override
					public void onStart() {
						loadding.show(
								fm,
								context.getResources().getString(
										R.string.getdata_loadding), false,
								false, "loadding", null);
					}

					@Override
					public void onFinish() {
						// Dismissal is delayed by 200 ms through the Handler rather than done at
						// once.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								loadding.dismissAllowingStateLoss();
							}
						}, 200);
					}

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String content) {
						try {
							GgkPrize prize = GgkApi.getInstance(context)
									.parseGgkInfo(content);

							// A null parse result is routed through onFailure with a parse error
							// message, the same as a thrown SDException below.
							if (prize == null) {
								onFailure(statusCode, headers, content,
										new Throwable(" paser err"));
								return;
							}

							String alertmsg = prize.getAlertmsg().trim();
							// A non-empty alert message is shown instead of the card: GgkActivity
							// is not opened and no coins are deducted.
							if (StringUtil.isNotEmpty(alertmsg)) {
								TVBasicDialogFragment dialog = new TVBasicDialogFragment();
								dialog.show(fm,
										null,
										new SpannableString(alertmsg),
										null,
										context.getString(R.string.enter),
										null, "dialog_alertmsg", true, true,
										null, null, null);
							} else {
								showGgkFragment(args, prize);
							}
						} catch (SDException e) {
							e.printStackTrace();
							onFailure(statusCode, headers, content,
									new Throwable(e.getMessage()));
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String content,
							Throwable throwable) {
						Toast.makeText(
								context,
								StringUtil.addErrMsg(
										context.getString(R.string.get_data_err),
										throwable.getMessage()),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	private void showGgkFragment(String[] args, GgkPrize prize) {
		// 显示刮刮卡列表
		Bundle b = new Bundle();
		b.putSerializable("prize", prize);
		b.putString("aid", args[0]);
		b.putString("answer_img", args[1]);
		b.putString("flow_img", args[6]);

		// 第一个名字为中奖名字，随机放到win位置
		ArrayList<String> list_names = new ArrayList<String>();
		// Takes the fields from index 2 up to but not including the last one; with nine fields
		// that is indices 2 through 7.
		for (int i = 2; i < args.length - 1; i++) {
			list_names.add(args[i]);
		}

		Random random = new Random();
		// The first collected name is moved to a random slot: for [A, B, C] and win 2, removing A
		// gives [B, C] and inserting at 2 gives [B, C, A], so list_names[win] is always the first
		// name. nextInt needs at least one name.
		int win = random.nextInt(list_names.size());
		String name = list_names.get(0);
		list_names.remove(0);
		list_names.add(win, name);
		b.putStringArrayList("list_names", list_names);
		b.putInt("win", win);

		Intent intent = new Intent(context, GgkActivity.class);
		intent.putExtras(b);
		context.startActivity(intent);

		// The cost is parsed the same way as in checkGgkNeedCoin and subtracted from the stored
		// coins after GgkActivity is started; for a cost of 10, addCoin receives -10.
		int need_coin = 0;

		if (args.length > 7) {
			try {
				need_coin = Integer.valueOf(args[8]);
			} catch (NullPointerException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
				need_coin = 0;
			}
		}

		new UserDataUtils(context).addCoin(0 - need_coin);
	}

	/**
	 * 自定义幅滚动PagerAdapter
	 * */
	class ADPagerAdapter extends PagerAdapter {
		private Context context;

		/**
		 * Built once per adapter, with def_img as the default image for every page.
		 */
		private DisplayImageOptions options = ImageLoaderUtil
				.getDisplayImageOptions(true, R.drawable.def_img);

		public ADPagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return carousel.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison matches them.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
			// so a new carousel list is reflected at once.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the ImageView created in instantiateItem; nothing else is kept per page.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(context);

			ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
			lp.width = ViewPager.LayoutParams.MATCH_PARENT;
			lp.height = ViewPager.LayoutParams.MATCH_PARENT;
			iv.setLayoutParams(lp);
			iv.setScaleType(ScaleType.FIT_XY);

			if (getCount() != 0) {
				// The position is wrapped with modulo, so with 3 items position 4 shows item 1;
				// with no items the page stays blank and no image is loaded.
				AdMenuItem item = (AdMenuItem) carousel.get(position
						% getCount());
				ImageLoader.getInstance().displayImage(item.getImg(), iv,
						options);
			}
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is looked up again at click time, so a click uses whatever list
					// dataChange last stored.
					AdMenuItem item = (AdMenuItem) carousel.get(position
							% getCount());
					topAdItemClick(item);
				}
			});
			container.addView(iv);

			return iv;
		}
	}

	/**
	 * Registered on the indicator in the constructor; all three callbacks are empty, so page
	 * changes trigger nothing here.
	 */
	class pagelintener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}
	}
}
