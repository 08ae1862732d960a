/*
 * Binds each BaoInfo into a reused bao_my_item row and wires audio playback, image viewing and
 * ding/cai taps on it. getF() picks the layout: 1, 2 or 3 shows text or audio plus thumbnails,
 * while 0 shows the bao_item_f block. One MediaPlayer and play_item are shared by all rows: a tap
 * records the row and refreshes so its mic animates, then a worker thread swaps in a new player
 * and resets play_item to -1 on completion or error. Ding and cai taps check and record state in
 * BaoDBTools, send it through uploadZhan, raise the shown and model counts and animate the overlay
 * views passed in by the owner.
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
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.bao.beans.BaoInfo;
import com.tv.galsalia.module.bao.ui.showimg.BaoImgShowActivity;
import com.tv.galsalia.module.bao.utils.BaoDBTools;
import com.tv.galsalia.net.BaoApi;
import com.tv.galsalia.sharedata.UserDataUtils;

import java.io.IOException;
import java.util.ArrayList;

public class MyBaoContentAdapter extends BaseAdapter {
	private ArrayList<BaoInfo> list;
	private Fragment fm;
	private Context context;
	private MediaPlayer play;
	/**
	 * Row whose audio is playing, or -1 for none; written on the UI thread on tap and by the
	 * playback thread on completion or failure, and read in getView to choose which mic animates.
	 */
	private int play_item = -1;
	/**
	 * Created with the adapter, so it posts to the thread that builds the adapter; the playback
	 * code uses it to run notifyDataSetChanged there.
	 */
	private Handler handler = new Handler();
	/**
	 * Overlay views moved and animated by zanAnim and caiAnim; their layout params must be
	 * RelativeLayout.LayoutParams or the casts in those methods fail.
	 */
	private View v_zan, v_cai;

	public MyBaoContentAdapter(Context context, Fragment fm,
			ArrayList<BaoInfo> list, View v_zan, View v_cai) {
		this.list = list;
		this.fm = fm;
		this.context = context;
		this.v_zan = v_zan;
		this.v_cai = v_cai;
	}

	/**
	 * Replaces the list reference and redraws; the fragment also calls this after appending to the
	 * same list so the new rows show.
	 */
	public void dataChange(ArrayList<BaoInfo> list) {
		this.list = list;
		this.notifyDataSetChanged();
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

	private DisplayImageOptions options_head = ImageLoaderUtil
			.getDisplayImageOptions(true, R.drawable.head_default_img);// 显示head图片的options
	private DisplayImageOptions options_img = ImageLoaderUtil
			.getDisplayImageOptions(true, R.drawable.def_img);// 显示img图片的options

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused, so the branches below set visibility explicitly rather than relying on
		// the inflated defaults.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bao_my_item, null);
		}

		ImageView iv_head = (ImageView) convertView
				.findViewById(R.id.bao_item_head);
		TextView tv_title = (TextView) convertView
				.findViewById(R.id.bao_item_title);
		TextView tv_time = (TextView) convertView
				.findViewById(R.id.bao_item_time);

		TextView tv_info = (TextView) convertView
				.findViewById(R.id.bao_item_text);
		ImageButton ib_audio = (ImageButton) convertView
				.findViewById(R.id.bao_item_audio);
		View v_imgs = convertView.findViewById(R.id.bao_item_img_v);
		final ImageView[] iv_img = {
				(ImageView) convertView.findViewById(R.id.bao_item_img1),
				(ImageView) convertView.findViewById(R.id.bao_item_img2),
				(ImageView) convertView.findViewById(R.id.bao_item_img3) };
		View v_img_more = convertView.findViewById(R.id.bao_item_img_more);
		TextView tv_ding = (TextView) convertView
				.findViewById(R.id.bao_item_zan);
		TextView tv_cai = (TextView) convertView.findViewById(R.id.bao_item_cai);
		TextView tv_gold = (TextView) convertView
				.findViewById(R.id.bao_item_gold);
		TextView tv_comment_more = (TextView) convertView
				.findViewById(R.id.bao_item_more_comment);

		final BaoInfo info = list.get(position);
		// 加载头像等
		UserDataUtils.showHeadImage(context, iv_head, options_head);
		tv_title.setText(info.getTitle());
		tv_time.setText(info.getTime());
		// getF() of 1, 2 or 3 hides the bao_item_f block and uses the text, audio and image parts;
		// 0 is handled further down.
		if (info.getF() == 1 || info.getF() == 2 || info.getF() == 3) {
			View v_f_comment = convertView.findViewById(R.id.bao_item_f_v_comment);
			v_f_comment.setVisibility(View.GONE);
			View v_f_not = convertView.findViewById(R.id.bao_item_f);// f的文字部分，其余部分和正常相同
			v_f_not.setVisibility(View.GONE);

			// A non-empty getA() becomes the MediaPlayer data source through the button tag; an
			// empty one shows getContent() as text instead.
			if (info.getA().equals("")) {// 无语音，显示文字
				tv_info.setVisibility(View.VISIBLE);
				ib_audio.setVisibility(View.GONE);

				tv_info.setText(info.getContent());
			} else {
				tv_info.setVisibility(View.GONE);
				ib_audio.setVisibility(View.VISIBLE);
				ib_audio.setImageResource(R.drawable.bao_mic_big_animation);

				// The cast holds because the animation drawable was set just above; every row but
				// play_item swaps it for the static grey image, so only the playing row animates.
				AnimationDrawable micBg = (AnimationDrawable) ib_audio
						.getDrawable();
				if (play_item == position) {
					micBg.start();
				} else {
					ib_audio.setImageResource(R.drawable.bao_mic_big_hui);
				}
				ib_audio.setTag(info.getA());
				ib_audio.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Recording the row and refreshing before playback starts makes the tapped
						// mic animate at once and stops the animation on any previously playing
						// row.
						play_item = position;
						notifyDataSetChanged();
						final String path = (String) v.getTag();
						new Thread() {
							@Override
							public void run() {
								// Locking on the adapter keeps two quick taps from racing on the
								// shared player: the old player is paused and released before a
								// new one is created.
								synchronized (MyBaoContentAdapter.this) {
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
									// On completion play_item goes back to -1 and the refresh is
									// posted through handler, so the list is redrawn on the
									// adapter's thread rather than the callback's.
									play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer mp) {
											play_item = -1;
											handler.post(new Runnable() {
												@Override
												public void run() {
													notifyDataSetChanged();
												}
											});
										}
									});
								} catch (IllegalArgumentException e) {
									play_item = -1;
									play.release();
									play = null;
								} catch (SecurityException e) {
									play_item = -1;
									play.release();
									play = null;
								} catch (IllegalStateException e) {
									play_item = -1;
									play.release();
									play = null;
								} catch (IOException e) {
									play_item = -1;
									play.release();
									play = null;
								}
								// After a successful start play_item still holds the tapped row;
								// it is -1 here when a catch above ran, and this refresh then
								// returns the mic to the grey image.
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
			// A focusable child in a ListView row blocks the row's own item click, so the button
			// is made non-focusable to keep row taps reaching the list.
			ib_audio.setFocusable(false);// 语音按钮不获取焦点

			// 处理图片
			if (info.getImg() != null && info.getImg().length > 0) {
				v_imgs.setVisibility(View.VISIBLE);
				// Only three thumbnails exist: 5 URLs show all three plus the more marker; 2 URLs
				// show two, with the third and the marker INVISIBLE so their space is kept.
				if (info.getImg().length > 3) {
					v_img_more.setVisibility(View.VISIBLE);
				} else {
					v_img_more.setVisibility(View.INVISIBLE);
				}
				String[] imgs = info.getImg();
				for (int i = 0; i < iv_img.length; i++) {
					if (i < imgs.length) {
						iv_img[i].setVisibility(View.VISIBLE);
					} else {
						iv_img[i].setVisibility(View.INVISIBLE);
					}
				}
				// Loads at most three URLs, the smaller of the thumbnail count and imgs.length.
				for (int i = 0; i < iv_img.length && i < imgs.length; i++) {
					ImageLoader.getInstance().displayImage(imgs[i], iv_img[i],
							options_img);
				}

				// 点击图片跳转
				final String[] urls = imgs;
				// Tapping the strip opens BaoImgShowActivity with every URL under "imgs",
				// including those beyond the three shown.
				v_imgs.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putCharSequenceArray("imgs", urls);
						Intent intent = new Intent(context,
								BaoImgShowActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			} else {
				v_imgs.setVisibility(View.GONE);
			}

			// For getF() 2 the comment box prefers getFc(), falls back to getRe(), and is hidden
			// when both are null or empty.
			if (info.getF() == 2) {
				v_f_comment.setVisibility(View.VISIBLE);
				TextView tv_f_comment = (TextView) convertView.findViewById(R.id.bao_item_f_comment);
				if(info.getFc()!=null && !info.getFc().equals("")){
					tv_f_comment.setText(info.getFc());
				}else{
					if(info.getRe()!=null && !info.getRe().equals("")){
						SDLog.i("info", "url=========>"+info.getRe());
						tv_f_comment.setText(info.getRe());
					}else{
						v_f_comment.setVisibility(View.GONE);
					}
				}
			} else {
				v_f_comment.setVisibility(View.GONE);
			}
		} else if (info.getF() == 0) {
			// For getF() 0 the text, audio and image parts are hidden; the bao_item_f block shows
			// getContent() (hidden when empty) and getFc(), plus getRe() in the comment box when
			// present.
			tv_info.setVisibility(View.GONE);
			ib_audio.setVisibility(View.GONE);
			v_imgs.setVisibility(View.GONE);

			View v_f_not = convertView.findViewById(R.id.bao_item_f);// f的文字部分，其余部分和正常相同
			v_f_not.setVisibility(View.VISIBLE);
			TextView tv_f_text1 = (TextView) convertView
					.findViewById(R.id.bao_item_f_text);
			if (!info.getContent().equals("")) {
				tv_f_text1.setVisibility(View.VISIBLE);
				tv_f_text1.setText(info.getContent());
			} else {
				tv_f_text1.setVisibility(View.GONE);
			}
			TextView tv_f_text2 = (TextView) convertView
					.findViewById(R.id.bao_item_f_text1);
			tv_f_text2.setText(info.getFc());
			View v_f_comment = convertView.findViewById(R.id.bao_item_f_v_comment);
			TextView tv_f_comment = (TextView) convertView.findViewById(R.id.bao_item_f_comment);
			if(info.getRe() != null && !info.getRe().equals("")){
				v_f_comment.setVisibility(View.VISIBLE);
				tv_f_comment.setText(info.getRe());
			}else{
				v_f_comment.setVisibility(View.GONE);
			}
		}

		// Counts are read from the model on every bind, which is why the tap handlers below write
		// the raised value back into the list item.
		tv_ding.setText(info.getU());
		tv_cai.setText(info.getD());
		
		// 判断该条微博是否顶过/踩过
		BaoDBTools db = new BaoDBTools(context);
		if (db.checkDing(list.get(position).getId())) {
			tv_ding.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.bao_zan_small_h, 0, 0, 0);
			tv_ding.setOnClickListener(null);
		} else {
			tv_ding.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.bao_zan_small, 0, 0, 0);
			tv_ding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaoDBTools db = new BaoDBTools(context);
					// Both records are checked again at tap time, so an item can take only one of
					// the two actions, and a second tap before the rebind does nothing.
					if (!db.checkDing(list.get(position).getId())
							&& !db.checkCai(list.get(position).getId())) {
						TextView tv = (TextView) v;
						// Parses the shown count, counting from 0 if the text is not an integer.
						// The model's count below falls back to "1" instead.
						int num;
						try {
							num = Integer.valueOf(tv.getText().toString());
						} catch (NumberFormatException e) {
							num = 0;
						}
						num += 1;
						tv.setText(num + "");
						// The local record is written without waiting on the upload, so the item
						// stays marked whatever the request's outcome.
						db.ding(list.get(position).getId());
						uploadZhan(list.get(position).getId(), true);
						zanAnim(v);
						BaoInfo bi = list.get(position);
						try {
							// For example getU() "12" becomes "13" so the next bind shows 13; the
							// refresh below then rebinds the row with the highlighted icon and no
							// listener.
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
				}
			});
		}
		if (db.checkCai(list.get(position).getId())) {
			tv_cai.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bao_cai_h,
					0, 0, 0);
			tv_cai.setOnClickListener(null);
		} else {
			tv_cai.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bao_cai,
					0, 0, 0);
			tv_cai.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaoDBTools db = new BaoDBTools(context);
					// Mirrors the ding path with checkCai/cai, getD()/setD() and caiAnim.
					if (!db.checkDing(list.get(position).getId())
							&& !db.checkCai(list.get(position).getId())) {
						TextView tv = (TextView) v;
						int num;
						try {
							num = Integer.valueOf(tv.getText().toString());
						} catch (NumberFormatException e) {
							num = 0;
						}
						num += 1;
						tv.setText(num + "");
						db.cai(list.get(position).getId());
						uploadZhan(list.get(position).getId(), false);
						caiAnim(v);
						BaoInfo bi = list.get(position);
						try {
							// For example getD() "4" becomes "5"; a non-numeric value falls back
							// to "1".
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
				}
			});
		}

		tv_gold.setText(info.getGold());

		tv_comment_more.setText(info.getCo()
				+ StringUtil.getStringByID(context, R.string.bao_comment_num_text));
		return convertView;
	}

	private void zanAnim(View v) {
		// Only the first two slots are filled, with the tapped view's window x and y.
		int location[] = new int[4];
		v.getLocationInWindow(location);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_zan
				.getLayoutParams();
		// Places the overlay 15px right of the view's left edge and one view height plus 10px
		// above its top; at (200, 800) with height 40 the margins become 215 and 750.
		lp.leftMargin = location[0] + 15;
		lp.topMargin = location[1] - v.getHeight() - 10;
		v_zan.setLayoutParams(lp);

		AnimationSet set = new AnimationSet(false);
		// Grows from 1x to 1.5x around its centre over 500 ms; after a 700 ms offset it shrinks to
		// 0.8x while fading out over 500 ms, ending at 1200 ms.
		ScaleAnimation an1 = new ScaleAnimation(1, 1.5f, 1, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		an1.setDuration(500);
		an1.setRepeatCount(0);
		ScaleAnimation an2 = new ScaleAnimation(1.5f, 0.8f, 1.5f, 0.8f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		an2.setDuration(500);
		an2.setRepeatCount(0);
		an2.setStartOffset(700);
		AlphaAnimation an3 = new AlphaAnimation(1f, 0f);
		an3.setDuration(500);
		an3.setRepeatCount(0);
		an3.setStartOffset(700);
		set.addAnimation(an1);
		set.addAnimation(an2);
		set.addAnimation(an3);

		v_zan.startAnimation(set);
	}

	/**
	 * Same placement and animation as zanAnim, applied to v_cai.
	 */
	private void caiAnim(View v) {
		int location[] = new int[4];
		v.getLocationInWindow(location);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_cai
				.getLayoutParams();
		lp.leftMargin = location[0] + 15;
		lp.topMargin = location[1] - v.getHeight() - 10;
		v_cai.setLayoutParams(lp);

		AnimationSet set = new AnimationSet(false);
		ScaleAnimation an1 = new ScaleAnimation(1, 1.5f, 1, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		an1.setDuration(500);
		an1.setRepeatCount(0);
		ScaleAnimation an2 = new ScaleAnimation(1.5f, 0.8f, 1.5f, 0.8f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		an2.setDuration(500);
		an2.setRepeatCount(0);
		an2.setStartOffset(700);
		AlphaAnimation an3 = new AlphaAnimation(1f, 0f);
		an3.setDuration(500);
		an3.setRepeatCount(0);
		an3.setStartOffset(700);
		set.addAnimation(an1);
		set.addAnimation(an2);
		set.addAnimation(an3);

		v_cai.startAnimation(set);
	}

	/**
	 * 上传顶/踩
	 * 
	 * @param id
	 * @param isDing
	 *            true表示顶，false表示踩
	 */
	private void uploadZhan(String id, boolean isDing) {
		// Sent with the fragment given at construction and null as the last argument; nothing in
		// this adapter waits on the result.
		BaoApi.getInstance(context).uploadBaoZhanCai(fm, id, isDing, null);
	}

}
