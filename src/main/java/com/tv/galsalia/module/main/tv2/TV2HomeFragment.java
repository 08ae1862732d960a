/*
 * Builds a home screen on top of HomeFragment: a top advertisement carousel, a paged menu grid, a
 * coin drawer and a header with menu and user buttons. onActivityCreated sets up the views in a
 * fixed order, and paserIndexData later fills the carousel and the header message count from the
 * index data. A carousel tap requests a coin reward, then picks a destination from the item's
 * flag: web pages, the notice list, a shop detail, a video player or a scratch card. The scratch
 * card path runs a login check, a coin check, a server request and then GgkActivity. Lifecycle
 * callbacks start and stop carousel looping and reapply the saved message count.
 */
package com.tv.galsalia.module.main.tv2;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsalia.SDK.slidingmenu.app.SlidingFragmentActivity;
import com.galsalia.SDK.utils.JumpActivityHelper;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.ConfigTV;
import com.tv.galsalia.R;
import com.tv.galsalia.module.ad.utils.AdJump;
import com.tv.galsalia.module.ggk.GgkActivity;
import com.tv.galsalia.module.ggk.bean.GgkPrize;
import com.tv.galsalia.module.lastnotice.LastNoticeActivity;
import com.tv.galsalia.module.lookvideo.bean.VideoList;
import com.tv.galsalia.module.lookvideo.playvideo.PlayVideoActivity;
import com.tv.galsalia.module.main.HomeFragment;
import com.tv.galsalia.module.main.MainActivity;
import com.tv.galsalia.module.main.tv2.menu.HomeMenuView;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.module.main.tv2.topAD.TopAdItem;
import com.tv.galsalia.module.main.tv2.topAD.TopAdView;
import com.tv.galsalia.module.main.tv2.utils.MainOptions;
import com.tv.galsalia.module.main.view.DrawerGoldView;
import com.tv.galsalia.module.shop.ShopDetailAcitvity;
import com.tv.galsalia.module.user.tools.UserJumpHelper;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.web.WebDefFragment;
import com.tv.galsalia.module.web.WebSurpriseActivity;
import com.tv.galsalia.module.web.WebSurpriseFragment;
import com.tv.galsalia.net.BackendUtil;
import com.tv.galsalia.net.GgkApi;
import com.tv.galsalia.net.HomeApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.WBShareApi;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.view.LoginDialog;
import com.tv.galsalia.view.TVBasicDialogFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页样式的基类，带顶部广告轮播
 */
public abstract class TV2HomeFragment extends HomeFragment {

	private RelativeLayout r_top_ad_root;
	private RelativeLayout r_menus_root;
	private HomeMenuView menu_view;
	private TopAdView top_ad_view;

	private DrawerGoldView gold_view;

	/**
	 * Starts as an empty list so onResume and the click handler work before any index data has
	 * been parsed. paserIndexData replaces it.
	 */
	private ArrayList<TopAdItem> list_top_ad = new ArrayList<TopAdItem>();
	/**
	 * Stays null until initMenus loads it, which is why the padding and cleanup helpers check for
	 * null first.
	 */
	private ArrayList<MenuItem> list_menus;

	private TextView tv_name;
	private ImageView iv_help;
	/**
	 * Last "sysmsg" value from the index data. It is kept so onResume and onHiddenChanged can
	 * reapply it to the header image.
	 */
	private int msg;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order below matters. helpShow uses menu_view and list_menus, so it must run after
		// initMenus. The carousel view must exist before paserIndexData or the lifecycle callbacks
		// touch top_ad_view.
		super.onActivityCreated(savedInstanceState);

		init();

		headView();

		initTopAd();

		initMenus();

		helpShow();

		setOnScrollTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), getString(R.string.umeng_fragment_main_ScrollText));
				JumpActivityHelper.jump(getActivity(), LastNoticeActivity.class);
			}
		});
	}

	private void init() {
		gold_view = (DrawerGoldView) getView().findViewById(R.id.home_page_tv2_gold_drawer);
		// The drawer is scrolled to the right as soon as it is found, before any help tour or
		// resume handling.
		gold_view.scrollToRight();

		tv_name = (TextView) getView().findViewById(R.id.home_page_tv2_tv_name);
		tv_name.setText(R.string.main_tv_name);
		// The name text is built in two parts: the app name resource, then the suffix appended to
		// it.
		tv_name.append(getString(R.string.text_guanfang));

		iv_help = (ImageView) getView().findViewById(R.id.home_page_tv2_help);
	}

	private void headView() {
		getHeadView().getButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SlidingFragmentActivity) getActivity()).getSlidingMenu().toggle();
				MobclickAgent.onEvent(getActivity(), getString(R.string.umeng_fragment_left_menu));
			}
		});
		getHeadView().getButtonLeft().setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left_btn_showmenu, 0, 0, 0);

		getHeadView().getUserHeadView().setVisibility(View.VISIBLE);
		getHeadView().getUserHeadView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserJumpHelper.jumpUser(getActivity());
				getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});

		// Starts with a message count of 0 until paserIndexData supplies the real one.
		setHeadImage(0);
	}

	private void setHeadImage(int msg) {
		getHeadView().getUserHeadImg().setLogin(msg, 5);
	}

	/**
	 * 首次启动帮助显示<br>
	 */
	private void helpShow() {
		ShareData sd = new ShareData(getActivity());
		// saveFirstHelp is called before the tour starts, so the saved state is written even if
		// the user never taps the help image.
		if (sd.getFirstHelp()) {
			sd.saveFirstHelp();
			// Blank menu items are added for the length of the tour and removed again in its last
			// step.
			isAddNullMenuItem();
			setHeadImage(0);
			iv_help.setVisibility(View.VISIBLE);
			iv_help.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the image and the listener on the first tap stops a second tap from
					// starting another chain of callbacks.
					iv_help.setImageBitmap(null);
					iv_help.setOnClickListener(null);
					((MainActivity) getActivity()).getSlidingMenu().toggle();

					// Five steps are nested, each 800 ms after the one before. Close the menu,
					// open the coin text, close it, show menu page 1, then finish. The last step
					// runs 4000 ms after the tap.
					postDelayed(new Runnable() {
						@Override
						public void run() {

							((MainActivity) getActivity()).getSlidingMenu().toggle();

							postDelayed(new Runnable() {
								@Override
								public void run() {
									gold_view.openCoinText();

									postDelayed(new Runnable() {
										@Override
										public void run() {
											gold_view.closeCoinText();

											postDelayed(new Runnable() {
												@Override
												public void run() {
													menu_view.setCurrentItem(1);

													postDelayed(new Runnable() {
														@Override
														public void run() {
															iv_help.setVisibility(View.GONE);
															menu_view.setCurrentItem(0);
															removeNullMenuItem();
															// firstDialog runs only after the tour, once the
															// padding items have been removed.
															firstDialog();
														}
													}, 800);
												}
											}, 800);
										}
									}, 800);
								}
							}, 800);
						}
					}, 800);
				}
			});
		} else {
			iv_help.setVisibility(View.GONE);
		}
	}

	/**
	 * 删除菜单多余项
	 */
	private void removeNullMenuItem() {
		if (list_menus == null || list_menus.isEmpty()) {
			return;
		}

		// The index goes back one after each removal so the item that slides into slot i is also
		// checked.
		for (int i = 0; i < list_menus.size(); i++) {
			String lable = list_menus.get(i).getLable();
			if (TextUtils.isEmpty(lable)) {
				list_menus.remove(i);
				i--;
				menu_view.notifyDataSetChanged(list_menus);
			}
		}
	}

	private void isAddNullMenuItem() {
		if (list_menus == null)
			return;
		// Pads the list up to 10 entries with blank items. For example, 7 real items get 3 blanks;
		// 10 or more items are left unchanged.
		if (list_menus.size() <= 9) {
			// 用空菜单项补足到 10 项
			int j = 10 - list_menus.size();
			for (int i = 0; i < j; i++) {
				MenuItem menuItem = new MenuItem();
				menuItem.setName("");
				menuItem.setUrl("");
				menuItem.setLable("");
				menuItem.setIcon("");
				menuItem.setSmall_icon("");
				menuItem.setSort("");
				menuItem.setFlag("");
				menuItem.setDownload_img("");
				menuItem.setDownload_a_url("");
				menuItem.setDownload_flag("");
				list_menus.add(menuItem);
				menu_view.notifyDataSetChanged(list_menus);
			}
		}
	}

	private void initTopAd() {
		r_top_ad_root = (RelativeLayout) getView().findViewById(R.id.home_page_top_root);
		// 按 宽480，高200 的比例设置广告栏的宽度和高度(LinearLayout.LayoutParams)
		int screen_width = getResources().getDisplayMetrics().widthPixels;
		// The bar keeps a 480 by 200 ratio. For example, a 1080 px wide screen gives a scale of
		// 2.25 and a height of 450 px.
		float scale = (float) screen_width / 480;// 缩放比例
		int height = (int) (200.0f * scale);// 计算后的布局高度
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screen_width, height);
		r_top_ad_root.setLayoutParams(lp);

		top_ad_view = new TopAdView(getActivity(), r_top_ad_root);
		top_ad_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The item is taken from the carousel's current page, not from the position
				// argument. The size check guards against taps before any ads have loaded.
				if (list_top_ad != null && list_top_ad.size() > 0) {
					TopAdItem item = list_top_ad.get(top_ad_view.getCurrentItem());
					topAdItemClick(item);
					MobclickAgent.onEvent(getActivity(), getString(R.string.umeng_main_jiaodiantu));
				}
			}
		});
	}

	private void topAdItemClick(TopAdItem item) {
		// The coin request is sent for every tap, before the flag is checked. An unknown flag
		// sends only this request.
		focusClickGetCoin(item);

		String flag = item.getFlag().trim();
		// Flag 1 opens the surprise page, 2 a news page, 3 the notice list, 4 and 8 a plain web
		// page, 5 a scratch card, 6 a shop detail and 7 a video. Flags 1, 2, 4 and 5 require login
		// first.
		if (flag.equals("1")) {
			clickYJX(item);
		} else if (flag.equals("2")) {
			clickNews(item);
		} else if (flag.equals("3")) {
			AdJump.jumpAdTV2(getActivity(), null, LastNoticeActivity.class, false, null);
		} else if (flag.equals("4")) {
			SpannableString text_no_login = new SpannableString(getString(R.string.dialog_login_text_no_login));
			boolean check_login = new LoginDialog(getActivity()).checkNoLoginShow(getFragmentManager(), text_no_login, null, null);// 拦截未登录用户
			if (!check_login) {
				// A false result from checkNoLoginShow means the user may go on. Flag 4 then
				// treats the whole flag string as the URL.
				adToWeb(item.getTitle(), item.getFlag_string(), false, null);
			}
		} else if (flag.equals("5")) {
			showGGK(item);
		} else if (flag.equals("6")) {
			Bundle bundle = new Bundle();
			bundle.putString("shop_pid", item.getFlag_string());
			bundle.putString("back_tag", ConfigTV.getHomeFragment().getName());
			Intent intent = new Intent(getActivity(), ShopDetailAcitvity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (flag.equals("7")) {
			String flag_s = item.getFlag_string();
			String[] args = null;
			if (StringUtil.isNotEmpty(flag_s)) {
				// The flag string must have the form "vid|vurl". With fewer than two fields,
				// nothing is opened.
				args = flag_s.split("\\|");
			}
			if (args != null && args.length >= 2) {
				VideoList video = new VideoList();
				video.setVid(args[0]);
				video.setVurl(args[1]);
				Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
				intent.putExtra("video", video);
				intent.putExtra("isLive", false);
				startActivity(intent);
			}
		} else if (flag.equals("8")) {
			adToWeb(item.getTitle(), item.getFlag_string(), false, null);
		}
	}

	/**
	 * 广告焦点图点击之后请求领取金币
	 */
	private void focusClickGetCoin(TopAdItem item) {
		HomeApi.getInstance(getActivity()).focusClickGetCoin(this, item.getFid(), item.getIs_coin(), item.getKd(), null);
	}

	/**
	 * 资讯跳转界面
	 */
	private void clickNews(TopAdItem item) {
		SpannableString text_no_login = new SpannableString(getString(R.string.dialog_login_text_no_login));
		// 要跳转的页面需要拦截直接放在if方法中,否则不判断
		boolean isLogin = new LoginDialog(getActivity()).checkNoLoginShow(getFragmentManager(), text_no_login, null, null);// 拦截未登录用户
		if (!isLogin) {
			// The flag string is "url|share text". With only one field, strs[1] throws and is
			// caught. url is already set and the share text stays empty.
			String[] strs = item.getFlag_string().split("\\|");
			String url = "";
			String share_def = "";
			if (strs != null) {
				try {
					url = strs[0];
					share_def = strs[1];
				} catch (Exception e) {
				}
			}
			// 用此get方法 可以直接接受,url和是否显示分享,分享类型,分享内容....
			Bundle bundle = WebDefFragment.createArguments(item.getTitle(), url, true, null, WBShareApi.SHARE_TYPE.FOCUS_NEWS, share_def + " | " + getString(R.string.app_name));
			Intent intent = new Intent(getActivity(), WebDefActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 有惊喜跳转界面
	 */
	private void clickYJX(TopAdItem item) {
		SpannableString text_no_login = new SpannableString(getString(R.string.dialog_login_text_no_login));
		// 要跳转的页面需要拦截直接放在if方法中,否则不判断
		boolean isLogin = new LoginDialog(getActivity()).checkNoLoginShow(getFragmentManager(), text_no_login, null, null);// 拦截未登录用户
		if (!isLogin) {
			// Same "url|share text" parsing as clickNews, but the share text is passed on without
			// the app name suffix.
			String[] strs = item.getFlag_string().split("\\|");
			String url = "";
			String share_def = "";
			if (strs != null) {
				try {
					url = strs[0];
					share_def = strs[1];
				} catch (Exception e) {
				}
			}
			// 用此get方法 可以直接接受,url和是否显示分享,分享类型,分享内容....
			Bundle bundle = WebSurpriseFragment.createArguments(item.getTitle(), url, true, null, WBShareApi.SHARE_TYPE.YOU_JING_XI, share_def);
			Intent intent = new Intent(getActivity(), WebSurpriseActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private void showGGK(TopAdItem item) {
		SpannableString text_no_login = new SpannableString(getString(R.string.dialog_login_text_no_login));
		// 要跳转的页面需要拦截直接放在if方法中,否则不判断
		boolean check_login = new LoginDialog(getActivity()).checkNoLoginShow(getFragmentManager(), text_no_login, null, new OnCallbackListener() {
			@Override
			public void onCallback(Object... args) {
				boolean isLogin = (Boolean) args[0];
				if (isLogin) {
					checkGgkNeedCoin(item.getFlag_string());
				}
			}
		});// 拦截未登录用户
		if (!check_login) {
			checkGgkNeedCoin(item.getFlag_string());
		}
	}

	/**
	 * 判断是否需要金币并显示金币判断布局或是直接跳转
	 */
	private void checkGgkNeedCoin(final String flag_string) {
		// Fields 0 to 6 are used by showGgkFragment. Field 7 is an optional confirmation text and
		// field 8 the coin cost.
		String[] args = flag_string.split("\\|");
		String msg = null;
		int need_coin = 0;
		// The dialog text exists from eight fields on and the coin cost from nine; with exactly
		// eight the missing cost counts as 0.
		if (args.length > 7) {
			msg = args[7];
			try {
				need_coin = Integer.valueOf(args[8]);
			} catch (NullPointerException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
			}
		}

		UserDataUtils userData = new UserDataUtils(getActivity());
		int have_coin = userData.getCoin();
		// Having too few coins stops the flow with a toast. When no cost is given, the cost is 0
		// and this check always passes.
		if (have_coin < need_coin) {
			showToast(R.string.ggk_coin_is_not_text);
		} else {
			if (StringUtil.isNotEmpty(msg)) {
				SpannableString text = new SpannableString(msg);
				String btn1 = getString(R.string.dialog_ggk_need_coin_esc);
				String btn2 = getString(R.string.dialog_ggk_need_coin_enter);
				final TVBasicDialogFragment dialog_need_coin = new TVBasicDialogFragment();
				// Only the confirm button goes on to the server request. Dismissing the dialog
				// ends the flow.
				dialog_need_coin.show(getFragmentManager(), null, text, null, btn1, btn2, "need_coin_dialog", true, true, null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_need_coin.dismissAllowingStateLoss();
						getGgkInfo(flag_string);
					}
				}, null);
			} else {
				getGgkInfo(flag_string);
			}
		}
	}

	/**
	 * 跳转刮刮卡
	 */
	private void getGgkInfo(final String flag_string) {
		final String[] args = flag_string.split("\\|");
		// args[0] is sent as the card id and the same split fields are passed on to
		// showGgkFragment.
		GgkApi.getInstance(getActivity()).getGgkInfo(this, args[0], "0", new TVHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoadding(R.string.getdata_loadding, false, false, null);
			}

			@Override
			public void onFinish() {
				// The loading indicator is hidden 200 ms after the request finishes, whether it
				// succeeded or failed.
				dismissLoaddingDelayed(200);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String content) {
				try {
					GgkPrize prize = GgkApi.getInstance(getActivity()).parseGgkInfo(content);
					// A null parse result and an SDException are both sent to onFailure, so the
					// user sees the same error toast either way.
					if (prize == null) {
						onFailure(statusCode, headers, content, new Throwable(" paser err"));
						return;
					}
					String alertmsg = prize.getAlertmsg().trim();
					// A non-empty alert message is shown in its place, and the scratch card is not
					// opened.
					if (StringUtil.isNotEmpty(alertmsg)) {
						TVBasicDialogFragment dialog = new TVBasicDialogFragment();
						dialog.show(getFragmentManager(), null, new SpannableString(alertmsg), null, getString(R.string.enter), null, "dialog_alertmsg", true, true, null, null, null);
					} else {
						showGgkFragment(args, prize);
					}
				} catch (SDException e) {
					e.printStackTrace();
					onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable) {
				showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
			}
		});
	}

	/**
	 * The flag string must have at least seven fields, because indices 0 to 6 are read without a
	 * length check.
	 */
	private void showGgkFragment(String[] args, GgkPrize prize) {
		Bundle b = new Bundle();

		b.putSerializable("prize", prize);
		b.putString("aid", args[0]);
		b.putString("answer_img", args[1]);
		b.putString("flow_img", args[6]);
		
		ArrayList<String> list_names = new ArrayList<String>();
		// Fields 2 to 5 give four names. The first of them is moved to a random index, and that
		// index is passed as "win".
		for (int i = 2; i < 6; i++) {
			list_names.add(args[i]);
		}
		Random random = new Random();
		int win = random.nextInt(list_names.size());
		String name = list_names.get(0);
		list_names.remove(0);
		// For example, with [a, b, c, d] and win = 2, removing a gives [b, c, d] and inserting a
		// at index 2 gives [b, c, a, d].
		list_names.add(win, name);
		b.putStringArrayList("list_names", list_names);
		b.putInt("win", win);

		Intent intent = new Intent(getActivity(), GgkActivity.class);
		intent.putExtras(b);
		startActivity(intent);

		int need_coin = 0;
		if (args.length > 7) {
			try {
				need_coin = Integer.valueOf(args[8]);
			} catch (NullPointerException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
			}
		}
		// The cost is parsed the same way as in checkGgkNeedCoin and taken off the local coin
		// count after the card activity starts. A missing cost takes off 0.
		new UserDataUtils(getActivity()).addCoin(0 - need_coin);
	}

	/**
	 * 广告到指定链接
	 */
	private void adToWeb(String title, String url, boolean hasShare, WBShareApi.SHARE_TYPE type) {
		Bundle bundle = WebDefFragment.createArguments(title, url, hasShare, null, type, null);
		Intent intent = new Intent(getActivity(), WebDefActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void initMenus() {
		r_menus_root = (RelativeLayout) getView().findViewById(R.id.home_page_menu_r);
		menu_view = new HomeMenuView(getActivity(), getFragmentManager(), r_menus_root);
		// The page indicator is shown or hidden according to a saved option.
		menu_view.setShowIndicator(MainOptions.getInstance(getActivity()).isShowMenuCirclePageIndicator());

		// The menu comes from BackendUtil and is then filtered here by label.
		list_menus = BackendUtil.getInstance(getActivity()).getTV2Menus();

		// 隐藏资源中配置的不显示的菜单项
		String[] no_show_lables = getResources().getStringArray(R.array.not_show_lables);

		for (int i = 0; no_show_lables != null && i < no_show_lables.length; i++) {
			String not_show_label = no_show_lables[i];
			for (int j = 0; j < list_menus.size(); j++) {
				String label = list_menus.get(j).getLable();
				if (label.equals(not_show_label)) {
					list_menus.remove(j);
					// The index goes back one after each removal so the item that slides into slot
					// j is also checked against the same hidden label.
					j -= 1;
				}
			}
		}

		menu_view.notifyDataSetChanged(list_menus);
	}

	@Override
	protected void paserIndexData(String data) throws JSONException, SDException {
		super.paserIndexData(data);

		// The whole carousel list is replaced, so later taps index into the new data.
		list_top_ad = HomeApi.getInstance(getActivity()).paserTopAd(data);
		top_ad_view.notifyDataSetChanged(list_top_ad);

		// getInt throws JSONException if "sysmsg" is missing or not a number, and that exception
		// goes up through the declared throws.
		msg = new JSONObject(data).getInt("sysmsg");
		setHeadImage(msg);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Looping stops while the fragment is paused and starts again in onResume.
		top_ad_view.setLoop(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		top_ad_view.setLoop(true);
		// The carousel is refreshed with the current list, and the coin text is closed so it is
		// not left open after returning.
		top_ad_view.notifyDataSetChanged(list_top_ad);
		gold_view.closeCoinText();
		setHeadImage(msg);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Showing the fragment repeats the onResume work. Hiding it stops looping, just as onPause
		// does.
		if (!hidden) {
			gold_view.closeCoinText();
			top_ad_view.setLoop(true);
			top_ad_view.notifyDataSetChanged(list_top_ad);
			setHeadImage(msg);
		} else {
			top_ad_view.setLoop(false);
		}
		super.onHiddenChanged(hidden);
	}

}
