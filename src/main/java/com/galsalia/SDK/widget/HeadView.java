/*
 * Wraps a header layout: the constructor looks up the title text and the left and right buttons by
 * id once, and the getters hand them out. A view whose id is not in the group comes back as null.
 */
package com.galsalia.SDK.widget;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galsalia.SDK.R;

public class HeadView {
	private TextView tv_title;
	private Button btn_left, btn_right;
	private ViewGroup mViewGroup;

	public HeadView(ViewGroup vg) {
		super();
		mViewGroup = vg;
		tv_title = (TextView) mViewGroup.findViewById(R.id.head_view_title);
		btn_left = (Button) mViewGroup.findViewById(R.id.head_view_left);
		btn_right = (Button) mViewGroup.findViewById(R.id.head_view_right);
	}

	public ViewGroup getBgView() {
		return mViewGroup;
	}

	public TextView getTitleView() {
		return tv_title;
	}

	public Button getBtnLeft() {
		return btn_left;
	}

	public Button getBtnRight() {
		return btn_right;
	}
}
