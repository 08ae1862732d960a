/*
 * Binds a list of BaoInfo posts to list rows: avatar, title and time, then either a text body or
 * an audio button, up to three thumbnails, up/down vote counts, gold and a comment count. Tapping
 * an audio button marks that row in play_item, refreshes the list and starts a worker thread that
 * replaces the single shared MediaPlayer. Completion or failure resets play_item and posts a
 * refresh through handler. Vote taps are checked against BaoDBTools, update the label, the model
 * and the local record, send the vote through BaoApi, and animate the caller's v_zan or v_cai view
 * above the label.
 */
package com.tv.galsalia.module.bao.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.bao.beans.BaoInfo;
import com.tv.galsalia.module.bao.ui.showimg.BaoImgShowActivity;
import com.tv.galsalia.module.bao.utils.BaoDBTools;
import com.tv.galsalia.net.BaoApi;

import java.io.IOException;
import java.util.ArrayList;

public class BaoContentAdapter extends BaseAdapter {

	private ArrayList<BaoInfo> list;
	private Context context;
	/**
	 * Position of the row whose audio is playing, or -1 for none; getView animates the mic only on
	 * that row.
	 */
	private int play_item = -1;
	/**
	 * One player for all rows; the worker threads only touch it while holding the adapter's lock.
	 */
	private MediaPlayer play;
	/**
	 * Bound to the looper of the thread that builds the adapter, so player threads can post list
	 * refreshes back to it.
	 */
	private Handler handler = new Handler();
	
	private DisplayImageOptions options_head = ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.head_default_img);
	private DisplayImageOptions options_img = ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.def_img);
	
	/**
	 * Floating views moved over a tapped vote label; their layout params must be
	 * RelativeLayout.LayoutParams, because zanAnim and caiAnim cast them.
	 */
	private View v_zan,v_cai;
	
	/**
	 * Only passed on to BaoApi when a vote is uploaded.
	 */
	private Fragment fm;

	public BaoContentAdapter(Context context,Fragment fm, ArrayList<BaoInfo> list,View v_zan,View v_cai) {
		this.fm = fm;
		this.list = list;
		this.context = context;
		
		this.v_zan = v_zan;
		this.v_cai = v_cai;
	}

	/**
	 * Keeps the caller's list itself, so later changes the vote handlers make to it are shared
	 * with the caller.
	 */
	public void dataChange(ArrayList<BaoInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old visibility, images and listeners, so every branch below
		// sets each view again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bao_item, null);
		}

		ImageView iv_head = (ImageView) convertView.findViewById(R.id.bao_item_head);
		TextView tv_title = (TextView) convertView.findViewById(R.id.bao_item_title);
		TextView tv_time = (TextView) convertView.findViewById(R.id.bao_item_time);

		TextView tv_info = (TextView) convertView.findViewById(R.id.bao_item_text);
		ImageButton ib_audio = (ImageButton) convertView.findViewById(R.id.bao_item_audio);

		View v_imgs = convertView.findViewById(R.id.bao_item_img_v);
		final ImageView[] iv_img = { (ImageView) convertView.findViewById(R.id.bao_item_img1),
				(ImageView) convertView.findViewById(R.id.bao_item_img2),
				(ImageView) convertView.findViewById(R.id.bao_item_img3) };

		View v_img_more = convertView.findViewById(R.id.bao_item_img_more);

		TextView tv_ding = (TextView) convertView.findViewById(R.id.bao_item_zan);
		TextView tv_cai = (TextView) convertView.findViewById(R.id.bao_item_cai);

		TextView tv_gold = (TextView) convertView.findViewById(R.id.bao_item_gold);

		TextView tv_comment_more = (TextView) convertView.findViewById(R.id.bao_item_more_comment);

		BaoInfo info = list.get(position);

		// 头像

		String head_path = info.getUserimg();
		ImageLoader.getInstance().displayImage(head_path, iv_head, options_head);

		tv_title.setText(info.getTitle());
		tv_time.setText(info.getTime());

		// An empty audio field marks a text post; any other value is used as the audio data
		// source.
		if (info.getA().equals("")) {
			// 文本
			tv_info.setVisibility(View.VISIBLE);
			ib_audio.setVisibility(View.GONE);
			tv_info.setText(info.getContent());
		} else {
			// 音频
			tv_info.setVisibility(View.GONE);
			ib_audio.setVisibility(View.VISIBLE);
			
			// Reset to the animation drawable on every bind, because a recycled row may still hold
			// the grey icon and the cast below needs an AnimationDrawable.
			ib_audio.setImageResource(R.drawable.bao_mic_big_animation);
			AnimationDrawable micBg = (AnimationDrawable) ib_audio.getDrawable();
			if (play_item == position) {//正在播放
				micBg.start();
			}else{
				micBg.stop();
				ib_audio.setImageResource(R.drawable.bao_mic_big_hui);
			}
			
			ib_audio.setTag(info.getA());
			ib_audio.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row is marked as playing before preparation starts, so it animates while
					// the audio loads.
					play_item = position;
					notifyDataSetChanged();

					final String path = (String) v.getTag();

					// prepare() blocks on the data source, so it runs off the UI thread; one such
					// thread at a time replaces play and play_item.
					new Thread() {

						@Override
						public void run() {
							// Rapid taps each start a thread; the lock makes each one release the
							// previous player before it builds the next.
							synchronized (BaoContentAdapter.this) {

							// 初始化播放器

							if (play != null) {
								play.pause();
								play.release();
								play = null;
							}
							play = new MediaPlayer();
							try {
								play.setDataSource(path);
								play.prepare();
								play.start();
								play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
										// Runs on the player's callback thread, so the refresh is
										// posted to handler instead of being made here.
										play_item = -1;
										handler.post(new Runnable() {

											@Override
											public void run() {
												notifyDataSetChanged();
											}
										});
									}
								});

							} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
								// On a failed source or prepare, no row stays marked as playing.
								play_item = -1;
								play.release();
								play = null;
							}
							
							// Only a reset needs another refresh; on success the tap has already
							// refreshed the row as playing.
							if (play_item == -1) {
								handler.post(new Runnable() {

									@Override
									public void run() {
										notifyDataSetChanged();
									}
								});
							}
							
							}
						}
					}.start();

				}
			});

		}

		// Keeps the button from taking focus, so the row itself can still get list item clicks.
		ib_audio.setFocusable(false);

		// 图片
		if (info.getImg() != null && info.getImg().length > 0) {
			v_imgs.setVisibility(View.VISIBLE);

			// 大于3张图
			if (info.getImg().length > 3) {
				v_img_more.setVisibility(View.VISIBLE);
			} else {
				v_img_more.setVisibility(View.INVISIBLE);
			}

			final String[] imgs = info.getImg();
			// Unused slots become INVISIBLE rather than GONE so the others keep their places; two
			// images leave slot 2 invisible.
			for (int i = 0; i < 3; i++) {
				if (i < imgs.length) {
					iv_img[i].setVisibility(View.VISIBLE);
				} else {
					iv_img[i].setVisibility(View.INVISIBLE);
				}
			}

			for (int i = 0; i < imgs.length && i < 3; i++) {
				ImageLoader.getInstance().displayImage(imgs[i], iv_img[i], options_img);
			}

			// The viewer gets the full array, including images past the third.
			v_imgs.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putCharSequenceArray("imgs", imgs);

					Intent intent = new Intent(context, BaoImgShowActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});

		} else {
			v_imgs.setVisibility(View.GONE);
		}

		// 顶踩
		tv_ding.setText(info.getU());
		tv_cai.setText(info.getD());
		// 顶
		final BaoDBTools db = new BaoDBTools(context);
		// An item already voted up shows the highlighted icon and gets no listener, so its label
		// ignores taps.
		if (db.checkDing(list.get(position).getId())) {
			tv_ding.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bao_zan_small_h, 0, 0, 0);
			tv_ding.setOnClickListener(null);
		} else {
			tv_ding.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bao_zan_small, 0, 0, 0);
			tv_ding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final BaoDBTools db = new BaoDBTools(context);
					// The animation plays before the check, so a repeated tap still animates; then
					// either vote already recorded stops it, one vote per item.
					zanAnim(v);
					if (db.checkDing(list.get(position).getId()) || db.checkCai(list.get(position).getId())) {
						return;
					}

					TextView tv = (TextView) v;
					// A label that isn't a number counts this vote alone, as the model update
					// below does.
					int num;
					// The shown count goes up by one, e.g. "12" becomes "13".
					try {
						num = Integer.valueOf(tv.getText().toString()) + 1;
					} catch (NumberFormatException e) {
						num = 1;
					}
					tv.setText(num + "");
					db.ding(list.get(position).getId());

					uploadZhan(list.get(position).getId(), true);

					zanAnim(v);
					// List内容改变
					BaoInfo bi = list.get(position);
					// The model is updated as well, so the rebind after notifyDataSetChanged shows
					// the new count and, with the vote now recorded, the highlighted icon; an
					// unreadable count becomes "1".
					try {
						int ding = Integer.valueOf(bi.getU()) + 1;
						bi.setU(ding + "");
						list.set(position, bi);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						bi.setU("1");
						list.set(position, bi);
					}
					notifyDataSetChanged();
				}
			});
		}
		// 踩
		if (db.checkCai(list.get(position).getId())) {
			tv_cai.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bao_cai_h, 0, 0, 0);
			tv_cai.setOnClickListener(null);
		} else {
			tv_cai.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bao_cai, 0, 0, 0);
			tv_cai.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final BaoDBTools db = new BaoDBTools(context);

					caiAnim(v);
					if (db.checkDing(list.get(position).getId()) || db.checkCai(list.get(position).getId())) {
						return;
					}
					TextView tv = (TextView) v;
					int num;
					try {
						num = Integer.valueOf(tv.getText().toString()) + 1;
					} catch (NumberFormatException e) {
						num = 1;
					}
					tv.setText(num + "");
					db.cai(list.get(position).getId());

					uploadZhan(list.get(position).getId(), false);

					caiAnim(v);
					// List内容改变
					BaoInfo bi = list.get(position);
					try {
						int cai = Integer.valueOf(bi.getD()) + 1;
						bi.setD(cai + "");
						list.set(position, bi);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						bi.setD("1");
						list.set(position, bi);
					}
					notifyDataSetChanged();
				}
			});
		}

		tv_gold.setText(info.getGold());
		
		tv_comment_more.setText(info.getCo()+StringUtil.getStringByID(context, R.string.bao_comment_num_text));
		
		return convertView;
	}

	/**
	 * Places v_zan 15 px right of the tapped view's window x and its height plus 10 px above its
	 * window y, then plays a set whose parts keep their own interpolators.
	 */
	private void zanAnim(View v){
		//移动v_zan
		int[] location = new int[4];
		v.getLocationInWindow(location);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_zan.getLayoutParams();
		lp.leftMargin = location[0]+15;
		lp.topMargin = location[1]-v.getHeight()-10;
		v_zan.setLayoutParams(lp);
		
		AnimationSet set = new AnimationSet(false);
		
		// Grows from 1.0 to 1.5 about its centre over the first 500 ms.
		ScaleAnimation an1 = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		an1.setDuration(500);
		an1.setRepeatCount(0);
	
		
		ScaleAnimation an2 = new ScaleAnimation(1.5f, 0.8f, 1.5f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		an2.setDuration(500);
		an2.setRepeatCount(0);
		// After 700 ms the view shrinks from 1.5 to 0.8 while it fades out, ending at 1200 ms.
		an2.setStartOffset(700);
		
		AlphaAnimation an3 = new AlphaAnimation(1.0f, 0.0f);
		an3.setDuration(500);
		an3.setRepeatCount(0);
		an3.setStartOffset(700);
		
		
		
		set.addAnimation(an1);
		set.addAnimation(an2);
		set.addAnimation(an3);
		v_zan.startAnimation(set);
	}
	
	
	/**
	 * Same placement and 1200 ms animation as zanAnim, applied to v_cai.
	 */
	private void caiAnim(View v){
		//移动 v_cai
		int[] location = new int[4];
		v.getLocationInWindow(location);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_cai.getLayoutParams();
		lp.leftMargin = location[0]+15;
		lp.topMargin = location[1]-v.getHeight()-10;
		v_cai.setLayoutParams(lp);
		
		AnimationSet set = new AnimationSet(false);
		
		ScaleAnimation an1 = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		an1.setDuration(500);
		an1.setRepeatCount(0);
	
		
		ScaleAnimation an2 = new ScaleAnimation(1.5f, 0.8f, 1.5f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		an2.setDuration(500);
		an2.setRepeatCount(0);
		an2.setStartOffset(700);
		
		AlphaAnimation an3 = new AlphaAnimation(1.0f, 0.0f);
		an3.setDuration(500);
		an3.setRepeatCount(0);
		an3.setStartOffset(700);
		
		
		
		set.addAnimation(an1);
		set.addAnimation(an2);
		set.addAnimation(an3);
		v_cai.startAnimation(set);
	}
	
	/**
	 * zhan is true for an up vote and false for a down vote; no callback is passed, so the result
	 * is not handled here.
	 */
	private void uploadZhan(String bid, boolean zhan){
		BaoApi.getInstance(context).uploadBaoZhanCai(fm, bid, zhan, null);
	}
	
}
