/*
 * A row view for one notice message: init looks up its image and two text children, and updataView
 * fills them with the default head picture, the item's trimmed name and its time.
 */
package com.tv.galsalia.module.user.noticemessage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.galsalia.R;
import com.tv.galsalia.module.user.noticemessage.bean.NoticeMsgItem;

public class Notice_Msg_ItemView extends LinearLayout {

	ImageView im_pic;
	TextView noti_msg;
	TextView noti_time;

	public Notice_Msg_ItemView(Context context) {
		super(context);
	}

	public Notice_Msg_ItemView(Context context, AttributeSet attrs) {
		super(context);
	}

	public void init() {
		im_pic = (ImageView) findViewById(R.id.iv_noti_head_pic);
		noti_msg = (TextView) findViewById(R.id.tv_noti_system_content);
		noti_time = (TextView) findViewById(R.id.iv_noti_send_time);
	}

	/**
	 * Needs init first, since the three fields are null until then; trim requires the item's name
	 * to be non-null.
	 */
	public void updataView(NoticeMsgItem item) {
		im_pic.setBackgroundResource(R.drawable.head_default_img);
		noti_msg.setText(item.getName().trim());
		noti_time.setText(item.getTime());
	}
}
