/*
 * Row view for a SurpriseListItem. init caches the hot marker and image children. updateView shows
 * the marker only for an ishot of "1" and loads the image with a def_img fallback drawable.
 */
package com.tv.galsalia.module.surprise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.surprise.bean.SurpriseListItem;

public class SurpriseListItemView extends LinearLayout {
    private View v_hot;
    private ImageView iv_img;

    public SurpriseListItemView(Context context) {
	super(context);
    }

    public SurpriseListItemView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    /**
     * Call after inflation and before the first updateView, which reads both fields.
     */
    public void init() {
	v_hot = findViewById(R.id.surprise_item_hot);
	iv_img = (ImageView) findViewById(R.id.surprise_item_img);
    }

    public void updateView(SurpriseListItem item) {

	if (item.getIshot().trim().equals("1"))// 热门
	    v_hot.setVisibility(View.VISIBLE);
	else
	    v_hot.setVisibility(View.INVISIBLE);

	String img_path = item.getImage();
	// Drops any load still pending for this ImageView before starting a new one, so only the
	// current item's image lands in it.
	ImageLoader.getInstance().cancelDisplayTask(iv_img);
	ImageLoader.getInstance().displayImage(img_path, iv_img, ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.def_img));
    }
}
