/*
 * Shows one shop item, fetched by the id stored under "shop_pid" in the fragment arguments, and
 * lets a logged-in user exchange coins for a chosen quantity. onActivityCreated looks up the
 * views, sets the title and calls getData. When the detail arrives, the parsed bean fills the
 * views, and only then are the button listeners attached, so no button acts before item_data
 * exists. The exchange button opens a confirmation dialog showing the total cost and the user's
 * balance; confirming checks the balance again and calls doChange. A successful exchange updates
 * the shown stock, deducts the cost from the stored coins and reruns the stock check that greys
 * out the button.
 */
package com.tv.galsalia.module.shop;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.SdWebView;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.shop.bean.ShopChangeBean;
import com.tv.galsalia.module.shop.bean.ShopDetailBean;
import com.tv.galsalia.net.ShopListApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.view.HeadView;
import com.tv.galsalia.view.LoginDialog;
import com.tv.galsalia.view.TVBasicDialogFragment;

import org.apache.http.Header;
import org.json.JSONException;

public class ShopDetailFragment extends BasicFragment{
	TextView shop_name;
	ImageView shop_pic;
	TextView shop_coin;
	TextView shop_num;
	TextView shop_buynum;
	Button shop_numlimit;
	Button shop_numadd;
	ImageView change_btn;
	Bundle bundle;
	String pid;
	ShopDetailBean item_data;
	ShopChangeBean change_bean;
	SdWebView web;
	UserDataUtils ud;
	int coin;
	TextView show;

	/**
	 * Quantity to exchange, starting at 1; the minus button never lowers it below 1 and the plus
	 * button caps it at the remaining stock.
	 */
	int number=1;
	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_shop_info, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		initHeadview();
		getData();
	}

	private void addListener() {
		change_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item_data != null) {
					// ud is rebuilt on every click so the login state and balance are current, and
					// this same instance is what the confirm handler and doChange later read and
					// update.
					ud = new UserDataUtils(getActivity());
					if (ud.isLogin()) {
						// If the item's coin value is not numeric, Integer.valueOf throws
						// NumberFormatException while the prompt is built; it is caught below and
						// no dialog appears.
						try {
							final TVBasicDialogFragment dia=new TVBasicDialogFragment();
							coin = ud.getCoin();
							// The prompt joins three string resources with the total and the
							// balance; for example, a unit cost of "50" and number 3 put 150 after
							// the first piece, followed by the current coin count.
							final SpannableString str = new SpannableString(
									new StringBuilder()
											.append(getActivity()
													.getString(R.string.shop_tishi_title_A))
											.append(Integer.valueOf(item_data
													.getCoin())
													* number)
											.append(getActivity()
													.getString(R.string.shop_tishi_title_B))
											.append(coin)
											.append(getActivity()
													.getString(R.string.shop_tishi_title_C))
											.toString());

							dia.show(
									getFragmentManager(),
									null,
									str,
									null,
									getActivity().getString(R.string.shop_tishi_cancle),getActivity().getString(R.string.shop_tishi_sure),
									"1",true,true,
									new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											dia.dismissAllowingStateLoss();
										}
									}, new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											dia.dismissAllowingStateLoss();
											// The balance is read again at confirmation, and the
											// exchange is requested only if it covers unit cost
											// times quantity: 200 coins against cost 50 and
											// quantity 3 needs 150, so doChange runs; 100 coins
											// shows the not-enough-coins toast.
											if (ud.getCoin() >= Integer
													.valueOf(item_data.getCoin())
													* number) {
												doChange();
											} else {
												showToast("金币不足");
											}
										}
									}, null);
						} catch (NumberFormatException e) {
						} catch (NullPointerException e) {
						}
					}else{
						LoginDialog dialog = new LoginDialog(getActivity());
						SpannableString sp = new SpannableString("请先登录");
						dialog.show(getFragmentManager(),sp, 
								null, 
								null);
					}
				}
			}
		});
		shop_numlimit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (number > 1) {
					number -= 1;
				} else {
					number = 1;
				}
				shop_buynum.setText(new StringBuilder().append(number)
						.toString());

			}
		});
		shop_numadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				number += 1;
				// Clamps to the remaining stock: with lastnum "5" and number 5, a press makes 6
				// and then sets it back to 5.
				if (number > Integer.parseInt(item_data.getLastnum()))
					number = Integer.parseInt(item_data.getLastnum());
				shop_buynum.setText(new StringBuilder().append(number)
						.toString());

			}
		});


	}

	private void checkPrizeCount() {
		// Zero or negative stock disables the exchange button, swaps in the grey image and shows
		// quantity 0; nothing in this method turns the button back on.
		if (Integer.valueOf(item_data.getLastnum()) <= 0) {
			change_btn.setEnabled(false);
			change_btn.setImageResource(R.drawable.shop_exchange_button_gray);
			shop_buynum.setText("0");
		}
	}

	private void doChange() {
		ShopListApi.getInstance(getActivity()).getShopChange(this, pid,
				new StringBuilder().append(number).toString(), null,
				new TVHttpResponseHandler() {

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						try {
							change_bean = ShopListApi
									.getInstance(getActivity())
									.parseChange(responseString);
							String message = change_bean.getMsg();
							SDLog.i("info==>",
									new StringBuilder().append(message)
											.toString());
							// Result "0" means success: the server's remaining count replaces both
							// the shown stock and item_data, and the stored balance drops by cost
							// times quantity, for example 200 - 50 * 3 = 150.
							if (change_bean.getResult().equals("0")) {
								showToast(new StringBuilder().append(message)
										.toString());
								shop_num.setText(change_bean.getCount());
								item_data.setLastnum(change_bean.getCount());
								coin = ud.getCoin()
										- Integer.valueOf(item_data.getCoin())
										* number;
								ud.saveCoin(coin);
							} else {
								showToast(new StringBuilder().append(message)
										.toString());
							}
							// Runs after both outcomes, so a reply that leaves zero stock greys
							// out the button either way.
							checkPrizeCount();
						} catch (JSONException e) {
							e.printStackTrace();
							// A parse error is handed to onFailure as a Throwable carrying the
							// JSON exception's message.
							onFailure(statusCode, headers, responseString,
									new Throwable(e.getMessage()));
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						showToast(StringUtil.addErrMsg(getString(R.string.get_data_err),
								throwable.getMessage()));
					}
				});
	}

	public void init() {
		bundle = getArguments();
		// Needs fragment arguments holding "shop_pid"; getArguments returns null when none were
		// set, and this line would then throw.
		pid = bundle.getString("shop_pid");
		// Views are found through the activity, which works because init runs from
		// onActivityCreated after the fragment's view is attached.
		shop_name = (TextView) getActivity().findViewById(
				R.id.shop_detail_product_name);
		shop_pic = (ImageView) getActivity().findViewById(
				R.id.shop_detail_product_pic);
		shop_coin = (TextView) getActivity().findViewById(
				R.id.shop_detail_product_money);
		shop_num = (TextView) getActivity().findViewById(
				R.id.shop_detail_product_num);
		shop_buynum = (TextView) getActivity().findViewById(
				R.id.shop_detail_product_changed_count);
		shop_numlimit = (Button) getActivity().findViewById(
				R.id.shop_detail_short_limit);
		shop_numadd = (Button) getActivity().findViewById(
				R.id.shop_detail_more_add);
		change_btn = (ImageView) getActivity().findViewById(
				R.id.iv_shop_exchange_button);
		web = (SdWebView) getActivity().findViewById(
				R.id.shop_detail_product_webview);
		show=(TextView) getActivity().findViewById(R.id.shop_info_name);
	}

	private void initHeadview() {
		HeadView headView = getHeadView();
		headView.getTitleTextView().setVisibility(View.VISIBLE);
		headView.getTitleTextView().setText(R.string.shop_detail_title);
	}

	private void getData() {
		ShopListApi.getInstance(getActivity()).getShopDetail(this, pid,
				new TVHttpResponseHandler() {

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						try {
							item_data = ShopListApi.getInstance(getActivity())
									.parseShopDetail(responseString);
							updataView();
							checkPrizeCount();
						} catch (JSONException e) {
							e.printStackTrace();
							onFailure(statusCode, headers, responseString,
									new Throwable(e.getMessage()));
						}

					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						showToast(StringUtil.addErrMsg(getString(R.string.get_data_err),
								throwable.getMessage()));
					}
				});

	}

	public void updataView() {
		shop_name.setText(item_data.getName());
		shop_coin.setText(item_data.getCoin());
		shop_num.setText(item_data.getLastnum());
		web.loadUrl(item_data.getWeb_url());
		show.setText(item_data.getShow());
		ImageLoader.getInstance().displayImage(item_data.getImg_url(),
				shop_pic, ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.def_img));
		// Listeners are attached only here, once item_data is set, because the plus button and the
		// exchange dialog both read it.
		addListener();

	}
}
