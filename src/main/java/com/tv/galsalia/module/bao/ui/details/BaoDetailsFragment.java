/*
 * Shows one item passed in the fragment arguments as a serialized BaoInfo under "info". The screen
 * has a header with avatar, title, time, text or an audio button, up to nine images in three rows,
 * two counters, gold and comment count, and below it a pull-to-refresh list of comments.
 * onActivityCreated builds everything in a fixed order, with init first because every later step
 * reads the views and the info it sets up, and then starts the first load. getData fetches a page,
 * copies the response fields into the shared info object, replaces or extends the comment list,
 * and calls setHeadInfo to redraw the header. Votes are stored locally through BaoDBTools, sent
 * through BaoApi, and then redrawn through setHeadInfo. A share menu opens from the right title
 * button.
 */
package com.tv.galsalia.module.bao.ui.details;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.widget.SnsSharePopWindow;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.galsalia.SDK.widget.callback.OnSuccessCallbakListener;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.bao.beans.BaoCommet;
import com.tv.galsalia.module.bao.beans.BaoInfo;
import com.tv.galsalia.module.bao.ui.BaoBaseFragment;
import com.tv.galsalia.module.bao.ui.comment.BaoCommentActivity;
import com.tv.galsalia.module.bao.ui.showimg.BaoImgShowActivity;
import com.tv.galsalia.module.bao.utils.BaoDBTools;
import com.tv.galsalia.net.ApiUtil;
import com.tv.galsalia.net.BaoApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.WBShareApi;
import com.tv.galsalia.utils.Utils;
import com.tv.galsalia.view.HeadView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoDetailsFragment extends BaoBaseFragment {
	private View v_lv_head;
	private TextView tv_title, tv_time, tv_info, tv_ding, tv_cai, tv_gold, tv_comment_more;
	private View v_imgs;
	private View[] v_imgl;
	private ImageView iv_head;
	private ImageView[] iv_img;
	private ImageButton ib_audio;

	private PullToRefreshListView refresh_lv;
	private ListView lv;
	private CommentAdapter adapter;
	/**
	 * Comment rows backing the adapter; a pull-down load replaces the reference, a pull-up load
	 * appends to it, and the adapter gets the current list through dataChange.
	 */
	private ArrayList<BaoCommet> list = new ArrayList<BaoCommet>();

	/**
	 * Paging cursor sent with each request. It is reset to "0" for a fresh load and otherwise
	 * holds the "p" value from the last successful response.
	 */
	private String page;
	/**
	 * Shared model for the header. getData and the vote handlers mutate it, and setHeadInfo reads
	 * only from it.
	 */
	private BaoInfo info;

	private View v_zan, v_cai;
	private MediaPlayer play;
	/**
	 * Guards play, because each tap on the audio button starts a new thread that releases and
	 * recreates the player.
	 */
	private final Object playLock = new Object();
	private SnsSharePopWindow sns;
	/**
	 * Image file handed to the share window with every share.
	 */
	private File file_share_pic;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_bao_details);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bao_info, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		snsInit();
		headView();
		listView();
		setHeadInfo();
		// The first load behaves like a pull-down: getData(false) resets the cursor to "0", and
		// its result replaces the comment list.
		post(new Runnable() {

			@Override
			public void run() {
				refresh_lv.setRefreshing();
				getData(false);
			}
		});
	}

	private void init() {
		// Requires the arguments to carry a BaoInfo under "info"; every later method dereferences
		// info without a null check.
		info = (BaoInfo) getArguments().getSerializable("info");

		refresh_lv = (PullToRefreshListView) getView().findViewById(R.id.bao_info_list);
		lv = refresh_lv.getRefreshableView();

		// The header is inflated on its own and only attached to the list in listView, so init
		// must run before listView.
		v_lv_head = LayoutInflater.from(getActivity()).inflate(R.layout.bao_info_head, null);
		iv_head = (ImageView) v_lv_head.findViewById(R.id.bao_item_head);
		tv_title = (TextView) v_lv_head.findViewById(R.id.bao_item_title);
		tv_time = (TextView) v_lv_head.findViewById(R.id.bao_item_time);
		tv_info = (TextView) v_lv_head.findViewById(R.id.bao_item_text);
		ib_audio = (ImageButton) v_lv_head.findViewById(R.id.bao_item_audio);
		v_imgs = v_lv_head.findViewById(R.id.bao_item_img_v);

		// Three row containers, each holding three of the nine image views; setHeadInfo shows as
		// many rows as the image count needs.
		v_imgl = new View[3];
		v_imgl[0] = v_lv_head.findViewById(R.id.bao_info_head_imgl1);
		v_imgl[1] = v_lv_head.findViewById(R.id.bao_info_head_imgl2);
		v_imgl[2] = v_lv_head.findViewById(R.id.bao_info_head_imgl3);

		iv_img = new ImageView[9];
		iv_img[0] = (ImageView) v_lv_head.findViewById(R.id.bao_item_img1);
		iv_img[1] = (ImageView) v_lv_head.findViewById(R.id.bao_item_img2);
		iv_img[2] = (ImageView) v_lv_head.findViewById(R.id.bao_item_img3);
		iv_img[3] = (ImageView) v_lv_head.findViewById(R.id.bao_item_img4);
		iv_img[4] = (ImageView) v_lv_head.findViewById(R.id.bao_item_img5);
		iv_img[5] = (ImageView) v_lv_head.findViewById(R.id.bao_item_img6);
		iv_img[6] = (ImageView) v_lv_head.findViewById(R.id.bao_item_img7);
		iv_img[7] = (ImageView) v_lv_head.findViewById(R.id.bao_item_img8);
		iv_img[8] = (ImageView) v_lv_head.findViewById(R.id.bao_item_img9);

		tv_ding = (TextView) v_lv_head.findViewById(R.id.bao_item_zan);
		tv_cai = (TextView) v_lv_head.findViewById(R.id.bao_item_cai);
		tv_gold = (TextView) v_lv_head.findViewById(R.id.bao_item_gold);
		tv_comment_more = (TextView) v_lv_head.findViewById(R.id.bao_item_more_comment);

		v_zan = getView().findViewById(R.id.bao_zan);
		v_cai = getView().findViewById(R.id.bao_cai);

		file_share_pic = Utils.getSharePicFile(getActivity());
	}

	private void headView() {
		HeadView hv = getHeadView();
		// The radio group is hidden and the plain title is shown instead.
		hv.getRadioGroup().setVisibility(View.INVISIBLE);
		hv.getTitleView().setVisibility(View.VISIBLE);
		hv.getTitleTextView().setText(R.string.bao_details_title);

		hv.getButtonRight().setVisibility(View.VISIBLE);
		hv.getButtonRight().setText("  ...  ");
		hv.getButtonRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTitleLeftMenu();
			}
		});

	}

	private void snsInit() {
		// On a successful share, gold is requested for share type BAO with no response handler; a
		// failed share is ignored.
		sns = new SnsSharePopWindow(getActivity(), this, new OnSuccessCallbakListener() {

			@Override
			public void onSuccess(Object... params) {
				// 新浪分享加金币的接口
				WBShareApi.getInstance(getActivity()).getWeiboShareGold(WBShareApi.SHARE_TYPE.BAO, null);
			}

			@Override
			public void onFail(Object... params) {
			}
		});
		sns.setOnItemCallback(new OnCallbackListener() {

			@Override
			public void onCallback(Object... params) {
				// A callback whose first parameter is 2 opens the comment screen with bao=1 and
				// only the item id, with no comment to reply to.
				if ((Integer) params[0] == 2) {
					Bundle b = new Bundle();
					b.putInt("bao", 1);
					b.putString("id", info.getId());
					Intent intent = new Intent(getActivity(), BaoCommentActivity.class);
					intent.putExtras(b);
					startActivity(intent);

				}
			}
		});
	}

	private void showTitleLeftMenu() {
		// Only entries 0 and 2 of the string array are used, for the first two menu items.
		String[] nams = getResources().getStringArray(R.array.selected_sns_share_items_text);
		ArrayList<SnsSharePopWindow.SnsSharePopItem> list = new ArrayList<SnsSharePopWindow.SnsSharePopItem>();
		SnsSharePopWindow.SnsSharePopItem item = sns.new SnsSharePopItem(ImageLoaderUtil.convertDrawablePath2URI(R.drawable.share_pop_icon_sina), nams[0], SnsSharePopWindow.SNS.SINA_WEIBO);
		list.add(item);
		SnsSharePopWindow.SnsSharePopItem item1 = sns.new SnsSharePopItem(ImageLoaderUtil.convertDrawablePath2URI(R.drawable.share_pop_icon_wx_friend), nams[2], SnsSharePopWindow.SNS.WX_FRIENDS);
		list.add(item1);
		SnsSharePopWindow.SnsSharePopItem item2 = sns.new SnsSharePopItem(ImageLoaderUtil.convertDrawablePath2URI(R.drawable.bao_comment), getString(R.string.bao_head_rb_comment), SnsSharePopWindow.SNS.OUTHER);
		list.add(item2);

		// The share title is the trimmed content, cut to its first 100 characters. For example,
		// 250 characters give the first 100 and 40 characters give all 40. Empty content falls
		// back to the default text formatted with the app name.
		String title = "";
		String content = info.getContent();
		if (StringUtil.isNotEmpty(content)) {
			content = content.trim();
			int str_end = content.length();
			if (content.length() > 100) {
				str_end = 100;
			}
			title = content.substring(0, str_end);
		}
		if (title.length() <= 0) {
			title = String.format(getString(R.string.bao_share_def), getString(R.string.app_name));
		}
		// The link is the effective web-share root, then the share path, then the item id.
		String share_url = new StringBuilder().append(ApiUtil.throughEffectiveHostNet(getActivity(), R.string.url_web_share_root))
				.append(getString(R.string.bao_share_url)).append(info.getId()).toString();

		SDLog.i("info", "bao share " + title);
		SDLog.i("info", "bao share " + share_url);

		// The same title is passed twice, once as title and once as text, and the menu drops down
		// under the right title button.
		sns.showAsDropDown(list, title, title, file_share_pic, share_url, getHeadView().getButtonRight(), 0, 0);
	}

	private void listView() {
		adapter = new CommentAdapter(getActivity(), list);
		lv.addHeaderView(v_lv_head);
		lv.setAdapter(adapter);
		// BOTH lets a pull-down reload the first page and a pull-up load the next one through the
		// saved cursor.
		refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		refresh_lv.setRefreshingCanTouch(false);
		refresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(true);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the header view, so position 0 is the header and gives a
				// negative index that is ignored, while position 1 maps to list index 0.
				int item = position - lv.getHeaderViewsCount();
				if (item >= 0) {
					Bundle b = new Bundle();
					BaoCommet bao = list.get(item);
					// bao=2 marks a comment on a comment. The tapped comment's id, user id and
					// name go along as pid, r_uid and r_name.
					b.putInt("bao", 2);
					b.putString("id", info.getId());
					b.putString("pid", bao.getId());
					b.putString("r_uid", bao.getUid());
					b.putString("r_name", bao.getUname());
					Intent intent = new Intent(getActivity(), BaoCommentActivity.class);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Rebuilds every header field from info. It is called after each load and each vote, and it
	 * resets visibility and image slots first so that repeated calls do not leave stale state.
	 */
	private void setHeadInfo() {
		String head_path = info.getUserimg();
		ImageLoader.getInstance().displayImage(head_path, iv_head, getDisplayImageOptions(true, R.drawable.head_default_img));
		tv_title.setText(info.getTitle());
		tv_time.setText(info.getTime());
		// An empty audio field shows the text. Otherwise the text is hidden and the button plays
		// the value of getA.
		if (info.getA().equals("")) {
			tv_info.setVisibility(View.VISIBLE);
			ib_audio.setVisibility(View.GONE);
			tv_info.setText(info.getContent());
		} else {
			tv_info.setVisibility(View.GONE);
			ib_audio.setVisibility(View.VISIBLE);
			playAudioListener();
		}
		// All rows are hidden first, so that a reload with fewer images does not leave rows from
		// an earlier draw visible.
		for (int i = 0; i < v_imgl.length; i++)
			v_imgl[i].setVisibility(View.GONE);
		if (info.getImg() != null && info.getImg().length > 0) {
			v_imgs.setVisibility(View.VISIBLE);
			// one row per three images
			if (info.getImg().length > 6) {
				// For example, 7 to 9 images show three rows, 4 to 6 show two, and 1 to 3 show
				// one.
				v_imgl[0].setVisibility(View.VISIBLE);
				v_imgl[1].setVisibility(View.VISIBLE);
				v_imgl[2].setVisibility(View.VISIBLE);
			} else {
				if (info.getImg().length > 3) {
					v_imgl[0].setVisibility(View.VISIBLE);
					v_imgl[1].setVisibility(View.VISIBLE);
				} else
					v_imgl[0].setVisibility(View.VISIBLE);
			}
			// Clearing every slot with resource 0 removes pictures left in slots beyond the new
			// image count.
			for (int i = 0; i < iv_img.length; i++)
				iv_img[i].setImageResource(0);
			final String[] imgs = info.getImg();
			// At most nine images are drawn, but the click handler passes the full array to the
			// viewer.
			for (int i = 0; i < imgs.length && i < iv_img.length; i++) {
				ImageLoader.getInstance().displayImage(imgs[i], iv_img[i], getDisplayImageOptions(true, R.drawable.def_img));
				// The tag stores the slot index, so the viewer opens on the tapped image.
				iv_img[i].setTag(i);
				iv_img[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle b = new Bundle();
						b.putCharSequenceArray("imgs", imgs);
						b.putInt("selected_item", (Integer) v.getTag());
						Intent intent = new Intent(getActivity(), BaoImgShowActivity.class);
						intent.putExtras(b);
						startActivity(intent);
					}
				});
			}
		} else
			v_imgs.setVisibility(View.GONE);
		tv_ding.setText(info.getU());
		tv_cai.setText(info.getD());
		BaoDBTools db = new BaoDBTools(getActivity());
		// Once a vote is recorded in the local database, the highlighted icon is shown and clicks
		// are removed, which allows one vote per item on this device.
		if (db.checkDing(info.getId())) {
			tv_ding.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bao_zan_small_h, 0, 0, 0);
			tv_ding.setOnClickListener(null);
		} else {
			tv_ding.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bao_zan_small, 0, 0, 0);
			tv_ding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BaoDBTools db = new BaoDBTools(getActivity());
					// Both checks are repeated at click time, because either vote blocks the other
					// and the database may have changed since the header was drawn.
					if (!db.checkDing(info.getId()) && !db.checkCai(info.getId())) {
						TextView tv = (TextView) v;
						// The shown number goes up at once, before the server is told, so 12
						// becomes 13 on screen.
						int num = Integer.valueOf(tv.getText().toString()) + 1;
						tv.setText(new StringBuilder().append(num).toString());
						db.ding(info.getId());
						uploadZhan(info.getId(), true);
						zanAnim(v);
						// info is also incremented so that the following setHeadInfo redraw keeps
						// the new count; a value that is not a number becomes "1".
						try {
							int ding = Integer.valueOf(info.getU()) + 1;
							info.setU(new StringBuilder().append(ding).toString());
						} catch (NumberFormatException e) {
							e.printStackTrace();
							info.setU("1");
						}
						// The redraw now finds the vote in the database, swaps in the highlighted
						// icon and drops this listener.
						setHeadInfo();
					}
				}
			});
		}
		// Same rule as tv_ding, recorded with db.cai and shown with the bao_cai icons.
		if (db.checkCai(info.getId())) {
			tv_cai.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bao_cai_h, 0, 0, 0);
			tv_cai.setOnClickListener(null);
		} else {
			tv_cai.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bao_cai, 0, 0, 0);
			tv_cai.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BaoDBTools db = new BaoDBTools(getActivity());
					if (!db.checkDing(info.getId()) && !db.checkCai(info.getId())) {
						TextView tv = (TextView) v;
						int num = Integer.valueOf(tv.getText().toString()) + 1;
						tv.setText(new StringBuilder().append(num).toString());
						db.cai(info.getId());
						uploadZhan(info.getId(), false);
						caiAnim(v);
						try {
							// Mirrors the tv_ding path: getD is incremented for the redraw and
							// falls back to "1" on a parse error.
							int cai = Integer.valueOf(info.getD()) + 1;
							info.setD(new StringBuilder().append(cai).toString());
						} catch (NumberFormatException e) {
							e.printStackTrace();
							info.setD("1");
						}
						setHeadInfo();
					}
				}
			});
		}
		tv_gold.setText(info.getGold());
		// The comment count is followed by the localized suffix text.
		tv_comment_more.setText(new StringBuilder().append(info.getCo()).append(getString(R.string.bao_comment_num_text)).toString());
	}

	private void playAudioListener() {
		// The tag carries the audio source, which the click handler reads back as the player's
		// data source.
		ib_audio.setTag(info.getA());
		ib_audio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The animation starts on the UI thread before the worker thread begins.
				ib_audio.setImageResource(R.drawable.bao_mic_big_animation);
				AnimationDrawable micBg = (AnimationDrawable) ib_audio.getDrawable();
				micBg.start();

				final String path = (String) v.getTag();
				// prepare runs synchronously and may wait on loading, so setup happens off the
				// main thread.
				new Thread() {
					public void run() {
						// Inside the lock, any previous player is paused and released before a new
						// one is created, so rapid taps replace playback one after another.
						synchronized (playLock) {
						if (play != null) {
							play.pause();
							play.release();
							play = null;
						}
						play = new MediaPlayer();
						boolean isPlay = true;
						try {
							play.setDataSource(path);
							play.prepare();
							play.start();
							// The listener only resets the idle mic image once playback ends.
							play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									ib_audio.setImageResource(R.drawable.bao_mic_big_hui);
								}
							});
						} catch (IllegalArgumentException e) {
							isPlay = false;
						} catch (SecurityException e) {
							isPlay = false;
						} catch (IllegalStateException e) {
							isPlay = false;
						} catch (IOException e) {
							isPlay = false;
						} finally {
							// On any setup failure, the player is released and the idle mic image
							// comes back in place of the animation.
							if (!isPlay) {
								play.release();
								play = null;
								// This runs on the worker thread, so the image change is posted to
								// the button's own thread.
								ib_audio.post(new Runnable() {

									@Override
									public void run() {
										ib_audio.setImageResource(R.drawable.bao_mic_big_hui);
									}
								});
							}
						}
						}
					};
				}.start();
			}
		});

	}

	private void zanAnim(View v) {
		// Only the first two entries are written: the x and y of the view in its window.
		int[] location = new int[4];
		v.getLocationInWindow(location);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_zan.getLayoutParams();
		// Places v_zan 15 px right of the tapped view and above it by its height plus 10. For
		// example, a view at (200, 800) with height 40 gives margins of 215 and 750.
		lp.leftMargin = location[0] + 15;
		lp.topMargin = location[1] - v.getHeight() - 10;
		v_zan.setLayoutParams(lp);

		// The set runs three steps. From 0 to 500 ms the view grows from 1 to 1.5 about its
		// centre. From 700 to 1200 ms it scales from 1.5 to 0.8 while fading from opaque to
		// invisible.
		AnimationSet set = new AnimationSet(false);
		ScaleAnimation an1 = new ScaleAnimation(1, 1.5f, 1, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		an1.setDuration(500);
		an1.setRepeatCount(0);
		ScaleAnimation an2 = new ScaleAnimation(1.5f, 0.8f, 1.5f, 0.8f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		an2.setDuration(500);
		an2.setRepeatCount(0);
		an2.setStartOffset(700);
		AlphaAnimation an3 = new AlphaAnimation(1, 0);
		an3.setDuration(500);
		an3.setRepeatCount(0);
		an3.setStartOffset(700);
		set.addAnimation(an1);
		set.addAnimation(an2);
		set.addAnimation(an3);
		v_zan.startAnimation(set);
	}

	/**
	 * Same placement and timeline as zanAnim, applied to v_cai.
	 */
	private void caiAnim(View v) {
		int[] location = new int[4];
		v.getLocationInWindow(location);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_cai.getLayoutParams();
		lp.leftMargin = location[0] + 15;
		lp.topMargin = location[1] - v.getHeight() - 10;
		v_cai.setLayoutParams(lp);

		AnimationSet set = new AnimationSet(false);
		ScaleAnimation an1 = new ScaleAnimation(1, 1.5f, 1, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		an1.setDuration(500);
		an1.setRepeatCount(0);
		ScaleAnimation an2 = new ScaleAnimation(1.5f, 0.8f, 1.5f, 0.8f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		an2.setDuration(500);
		an2.setRepeatCount(0);
		an2.setStartOffset(700);
		AlphaAnimation an3 = new AlphaAnimation(1, 0);
		an3.setDuration(500);
		an3.setRepeatCount(0);
		an3.setStartOffset(700);
		set.addAnimation(an1);
		set.addAnimation(an2);
		set.addAnimation(an3);
		v_cai.startAnimation(set);
	}

	private void uploadZhan(String bid, boolean zhan) {
		// No response handler is given, so the result of the upload is not checked here.
		BaoApi.getInstance(getActivity()).uploadBaoZhanCai(this, bid, zhan, null);
	}

	private void getData(final boolean more) {
		// Only a fresh load resets the cursor; a load-more sends the "p" value saved from the
		// previous response.
		if (!more)
			page = "0";
		BaoApi.getInstance(getActivity()).getBaoDetails(this, info.getId(), page, new TVHttpResponseHandler() {

			@Override
			public void onFinish() {
				// Stops the refresh indicator whether the request succeeded or failed.
				refresh_lv.onRefreshComplete();
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
				JSONObject obj;
				try {
					obj = new JSONObject(responseString);
					page = obj.getString("p");

					// Keys read with getString are required, and a missing one throws
					// JSONException and aborts the whole update. Keys checked with has are
					// optional and keep the old info value when absent.
					info.setA(obj.getString("a"));
					info.setCo(obj.getString("co"));
					if (obj.has("c"))
						info.setContent(obj.getString("c"));
					info.setD(obj.getString("d"));
					if (obj.has("img")) {
						JSONArray arr = obj.getJSONArray("img");
						String[] imgs = new String[arr.length()];
						for (int j = 0; j < arr.length(); j++)
							imgs[j] = arr.getString(j);
						info.setImg(imgs);
					}
					info.setTime(obj.getString("time"));
					if (obj.has("uname")) {
						info.setTitle(obj.getString("uname"));
					}
					info.setU(obj.getString("u"));
					info.setUserid(obj.getString("uid"));
					info.setUserimg(obj.getString("uimg"));
					if (obj.has("dly")) {
						info.setGold(obj.getString("dly"));
					}
					// Comments are parsed from the same response string that held the detail
					// fields.
					ArrayList<BaoCommet> list_tmp = BaoApi.getInstance(getActivity()).paserBaoComment(responseString);
					if (more)
						list.addAll(list_tmp);
					else
						list = list_tmp;
					// The header is redrawn first and the adapter refreshed after, both from the
					// just-updated data.
					setHeadInfo();
					adapter.dataChange(list);
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse errors are sent down the handler's failure path, so they end in the
					// same toast as request errors.
					onFailure(statusCode, headers, responseString, new Throwable(e.getMessage()));
				} catch (SDException e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseString, new Throwable(e.getMessage()));
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to the share window for its authorization flow before the base
		// class handles them.
		sns.authorizeCallBack(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
