/*
 * A single notice row showing its number, title and details. init() must run after inflation and
 * before updateText().
 */
package com.tv.galsalia.module.lastnotice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.galsalia.R;
import com.tv.galsalia.module.lastnotice.bean.lastnoticeitem;

public class LastNoticeItemView extends LinearLayout {

	TextView title, detail, title_num;

	public LastNoticeItemView(Context context) {
		super(context);
	}

	public LastNoticeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		title_num = (TextView) findViewById(R.id.newnotice_title_num);
		title = (TextView) findViewById(R.id.newnotice_title);
		detail = (TextView) findViewById(R.id.newnotice_details);
	}

	public void updateText(lastnoticeitem list_item, int number) {
		title.setText(" " + list_item.getMotif());
		detail.setText(list_item.getDetails());
		// Positions are zero-based, so position 0 is shown as "1.".
		title_num.setText((number + 1) + ".");
	}
}
