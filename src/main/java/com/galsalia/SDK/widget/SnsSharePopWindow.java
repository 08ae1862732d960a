/*
 * Builds a share popup whose rows are generated in code from a list of items, each pairing an
 * icon, a label and an SNS target. The constructor creates the ShareUtil, the popup and a default
 * list of Sina and WeChat-friends rows. Each showAsDropDown call loads the share content, rebuilds
 * the rows and anchors the popup. A tapped row first notifies the optional item callback with its
 * index, then dismisses the popup, then sends the share through the ShareUtil according to its SNS
 * value.
 */
package com.galsalia.SDK.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsalia.SDK.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.sns.utils.ShareUtil;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.galsalia.SDK.widget.callback.OnSuccessCallbakListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 社会化网络分享弹窗
 * 
 * 
 */
public class SnsSharePopWindow {
	/**
	 * OUTHER has no case in the click switch, so such a row only fires onItemCallback and closes
	 * the popup.
	 */
	public enum SNS {
		/** 新浪微博 */
		SINA_WEIBO,
		/** 腾讯微博 */
		TX_WEIBO,
		/** 微信 用户 */
		WX_USER,
		/** 微信 好友 */
		WX_FRIENDS,
		/** 自定义 */
		OUTHER
	}

	private Context context;
	private SDpopupWindow pop;
	private SnsSharePopView v_content;
	private ShareUtil  shareUtil ;
	private ArrayList<SnsSharePopItem> list_def;
	/**
	 * Optional listener told the position of the tapped row, counted from 0 in the list that was
	 * shown.
	 */
	private OnCallbackListener onItemCallback;

	public SnsSharePopWindow(Context context, Fragment fragment,OnSuccessCallbakListener mCallbakListener) {
		this.context = context;
		shareUtil = new ShareUtil(context,fragment,mCallbakListener);
		init();
	}

	private void init() {
		this.pop = new SDpopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		v_content = new SnsSharePopView(context);
		pop.setContentView(v_content);
		// The default list uses entries 0 and 2 of the same array as SnsShareDialog, so the array
		// needs at least three items.
		String[] nams = context.getResources().getStringArray(R.array.selected_sns_share_items_text);
		list_def = new ArrayList<SnsSharePopItem>();
		SnsSharePopItem item = new SnsSharePopItem(ImageLoaderUtil.convertDrawablePath2URI(R.drawable.share_pop_icon_sina), nams[0], SNS.SINA_WEIBO);
		list_def.add(item);

		item = new SnsSharePopItem(ImageLoaderUtil.convertDrawablePath2URI(R.drawable.share_pop_icon_wx_friend), nams[2], SNS.WX_FRIENDS);
		list_def.add(item);
		

	}

	public void showAsDropDown(ArrayList<SnsSharePopItem> list,String title , String text, File pic, String share_url, View anchor,int xoff, int yoff) {
		// A null list falls back to the Sina and WeChat-friends defaults. A caller's list is used
		// as given and must not be empty of the items it expects to show.
		if (list == null)
			list = list_def;
		shareUtil.setShare(title, text, pic, share_url);
		// The rows are rebuilt on every call, so a changed list takes effect on the next show.
		v_content.initView(list);
		pop.showAsDropDown(anchor, xoff, yoff);
	}
	
	public void showAsDropDown(String title , String text, File pic, String share_url, View anchor,int xoff, int yoff) {
		showAsDropDown(null, title, text, pic, share_url, anchor, xoff, yoff);
	}

	public OnCallbackListener getOnItemCallback() {
		return onItemCallback;
	}

	public void setOnItemCallback(OnCallbackListener onItemCallback) {
		this.onItemCallback = onItemCallback;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		shareUtil.authorizeCallBack(requestCode, resultCode, data);
	}

	public class SnsSharePopView extends LinearLayout {
		/**
		 * Icons are loaded through ImageLoader with these options, which pass the Sina icon
		 * resource to getDisplayImageOptions.
		 */
		private DisplayImageOptions options = ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.share_pop_icon_sina);

		public SnsSharePopView(Context context) {
			super(context);
			init();

		}

		public SnsSharePopView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		private void init() {
			// -2 is WRAP_CONTENT for both width and height.
			LayoutParams lp = new LayoutParams(-2, -2);
			setLayoutParams(lp);
			setOrientation(VERTICAL);
		}

		public void initView(ArrayList<SnsSharePopItem> list) {
			// Clearing first keeps rows from piling up across repeated shows.
			removeAllViews();
			LayoutParams lp = new LayoutParams(-2, -2);
			// dp values are converted to pixels for the current screen. At density 2.0, for
			// example, 10dp gives 20px of side margin and 5dp gives 10px of top margin.
			int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			lp.leftMargin = margin;
			lp.rightMargin = margin;
			int top_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
			lp.topMargin = top_margin;
			LinearLayout l_root = new LinearLayout(getContext());
			l_root.setLayoutParams(lp);
			l_root.setOrientation(VERTICAL);
			l_root.setBackgroundResource(R.drawable.share_pop_bg);
			addView(l_root);
			for (int i = 0; i < list.size(); i++) {
				// A divider goes before every row except the first, so n rows get n-1 dividers.
				// Two rows get one 1dp line.
				if (i > 0) {// 分割
					View v = new View(getContext());
					int line_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
					// -1 is MATCH_PARENT, so the divider spans the panel width less its 5dp
					// margins.
					lp = new LayoutParams(-1, line_height);
					margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
					lp.leftMargin = margin;
					lp.rightMargin = margin;
					v.setLayoutParams(lp);
					v.setBackgroundColor(0xFF6E7579);
					l_root.addView(v);
				}

				final SnsSharePopItem item = list.get(i);
				LinearLayout v_item = new LinearLayout(getContext());
				v_item.setOrientation(HORIZONTAL);
				lp = new LayoutParams(-2, -2);
				lp.gravity = Gravity.CENTER_VERTICAL;
				v_item.setLayoutParams(lp);
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
				v_item.setPadding(padding, padding, padding, padding);

				ImageView iv_icon = new ImageView(getContext());
				int icon_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
				lp = new LayoutParams(icon_width, icon_width);
				iv_icon.setLayoutParams(lp);
				iv_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
				v_item.addView(iv_icon);
				// Drawable icons reach ImageLoader as URIs produced by convertDrawablePath2URI in
				// init().
				ImageLoader.getInstance().displayImage(item.getImg(), iv_icon, options);

				TextView tv = new TextView(getContext());
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextSize(18);
				tv.setPadding(padding, 0, 0, 0);
				tv.setTextColor(Color.WHITE);
				tv.setText(item.getName());
				v_item.addView(tv);

				l_root.addView(v_item);
				// The index and item are copied to final locals so each listener captures its own
				// row's values.
				final int index = i;
				v_item.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onItemCallback != null)
							onItemCallback.onCallback(index);
						// The popup is dismissed before the share starts, so it is already closed
						// when the share begins.
						pop.dismiss();

						switch (item.sns) {
						case SINA_WEIBO:
							shareUtil.sendSinaMsg();
							break;
						case TX_WEIBO:
							shareUtil.sendQQ();
							break;
						case WX_USER:
							shareUtil.shareWX(false);
							break;
						case WX_FRIENDS:
							shareUtil.shareWX(true);
							break;
						}

					}
				});
			}

		}
	}

	/**
	 * Holds one row's icon URI, label and target. The click handler reads sns directly, so
	 * changing it with setSns before the next show changes where that row shares.
	 */
	public class SnsSharePopItem {
		private String img;
		private String name;
		private SNS sns;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public SNS getSns() {
			return sns;
		}

		public void setSns(SNS sns) {
			this.sns = sns;
		}

		public SnsSharePopItem(String img, String name, SNS sns) {
			super();
			this.img = img;
			this.name = name;
			this.sns = sns;
		}

		public SnsSharePopItem() {
			super();
		}
	}
}
