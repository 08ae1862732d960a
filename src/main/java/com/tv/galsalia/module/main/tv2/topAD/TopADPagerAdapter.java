/*
 * Supplies the pages of an ad banner: each page is a full-size ImageView built on demand, which
 * shows a placeholder image until the image loader delivers the ad's picture. Pager positions can
 * be larger than the list, so each position is reduced modulo the item count to pick the ad. The
 * ImageView itself is the page key. instantiateItem returns it, isViewFromObject compares it by
 * identity, and destroyItem removes it from the container. Clicks go to an optional
 * AdapterView.OnItemClickListener set by the owning view.
 */
package com.tv.galsalia.module.main.tv2.topAD;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.tv.galsalia.R;

import java.util.ArrayList;

public class TopADPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Starts empty rather than null, so getCount returns 0 before any data arrives. A null list
     * passed to the constructor leaves this empty one in place.
     */
    private ArrayList<TopAdItem> list = new ArrayList<TopAdItem>();
    private DisplayImageOptions options = ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.def_img_no_bg);
    private AdapterView.OnItemClickListener itemClickListener;

    public TopADPagerAdapter(Context c, ArrayList<TopAdItem> l) {
        context = c;
        if (l != null) {
            list = l;
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * Only swaps the list reference and does not tell the pager. The two banner views call the
     * pager's own notifyDataSetChanged right after this.
     */
    public void notifyDataSetChanged(ArrayList<TopAdItem> l) {
        list = l;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page's ImageView as its key, so the key and the view are the
        // same object.
        return arg0 == (View) arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are not reused: this removes the ImageView, and the next instantiateItem for that
        // position builds a new one.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView iv = new ImageView(context);
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        lp.width = ViewPager.LayoutParams.MATCH_PARENT;
        lp.height = ViewPager.LayoutParams.MATCH_PARENT;
        iv.setLayoutParams(lp);
        // Placeholder state: the default drawable, centred on a solid background, stays until a
        // loaded bitmap replaces it.
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setBackgroundColor(0xffebf1f1);
        iv.setImageResource(R.drawable.def_img_no_bg);
        if (getCount() != 0) { // 防止count==0时,操作异常
            // With 3 ads, position 7 gives 7 % 3 = 1, the second ad.
            TopAdItem ad = list.get(position%getCount());
            // The load is asynchronous and the callback captures iv. On success it switches to
            // FIT_XY so the bitmap is stretched to fill the page. Nothing here handles a failed
            // load, so the placeholder remains.
            ImageLoader.getInstance().loadImage(ad.getImg(), options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setImageBitmap(loadedImage);

                }
            });
        }

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the pager position as given, not reduced modulo the count, with a
                    // null parent view and an id of 0.
                    itemClickListener.onItemClick(null, iv, position, 0);
                }
            }
        });

        // The view is added to the container before it is returned as the key, so the pager has
        // something to show at this position.
        container.addView(iv);

        return iv;
    }

}
