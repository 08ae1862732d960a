package com.tv.galsalia.module.main.tv3NewsEdition.recommendItemView.listviewItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.InformationInFo;
import com.tv.galsalia.module.web.WebInformationActivity;
import com.tv.galsalia.module.web.WebInformationFragment;

public class recommendInformationItemC extends LinearLayout {

	private ImageView mIvImgOne;
	private ImageView mIvImgTwo;
	private ImageView mIvImgThree;
	private TextView mTvTitle;
	private TextView mTvSource;
	private TextView mTvMago;
	private View mLlC;

	public recommendInformationItemC(Context context) {
		super(context);
	}

	/**
	 * attrs and defStyle are passed to super, so XML attributes on this view take effect.
	 */
	public recommendInformationItemC(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public recommendInformationItemC(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void inIt() {
		mIvImgOne = (ImageView) findViewById(R.id.iv_img_one);
		mIvImgTwo = (ImageView) findViewById(R.id.iv_img_two);
		mIvImgThree = (ImageView) findViewById(R.id.iv_img_three);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvSource = (TextView) findViewById(R.id.tv_source);
		mTvMago = (TextView) findViewById(R.id.tv_mago);
        mLlC = findViewById(R.id.ll_c);
	}

	/**
	 * Requires inIt to have run first. This row has up to three image slots, filled in list order.
	 */
	public void refreshInformationCItem(final InformationInFo informationInFo) {
		mTvTitle.setText(informationInFo.getTitle());
		mTvSource.setText(informationInFo.getSource());
		mTvMago.setText(informationInFo.getMago());

        mLlC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the item's news_url in the web activity, in the same way as the other row
				// types.
				Bundle bun = WebInformationFragment.createArguments("", informationInFo.getNews_url(), true,null,"");
				Intent intent = new Intent(getContext(), WebInformationActivity.class);
				intent.putExtras(bun);
				getContext().startActivity(intent);
			}
		});
		// With no images at all, all three slots show the default image.
		if (!StringUtil.isEmpty(informationInFo.getImg())) {
			// 图片更新
			ImageLoader.getInstance().displayImage(
					informationInFo.getImg().get(0), mIvImgOne,
					ImageLoaderUtil.getDisplayImageOptions(true,
							R.drawable.def_img));
			// The second and third slots load only when that many images exist. Slots beyond the
			// list size are reset to the default image, so a recycled row shows no earlier item's images.
			// For example, with two images, slot three shows the default image.
			if (informationInFo.getImg().size() >= 2) {
				// 图片更新
				ImageLoader.getInstance().displayImage(
						informationInFo.getImg().get(1), mIvImgTwo,
						ImageLoaderUtil.getDisplayImageOptions(true,
								R.drawable.def_img));
			} else {
				clearImage(mIvImgTwo);
			}
			if (informationInFo.getImg().size() >= 3) {
				// 图片更新
				ImageLoader.getInstance().displayImage(
						informationInFo.getImg().get(2), mIvImgThree,
						ImageLoaderUtil.getDisplayImageOptions(true,
								R.drawable.def_img));
			} else {
				clearImage(mIvImgThree);
			}
		} else {
			clearImage(mIvImgOne);
			clearImage(mIvImgTwo);
			clearImage(mIvImgThree);
		}
	}

	private void clearImage(ImageView iv) {
		ImageLoader.getInstance().cancelDisplayTask(iv);
		iv.setImageResource(R.drawable.def_img);
	}

}
