/*
 * Binds a list of VideoList items to ListView rows built from video_play_list_item, one row per
 * item. The owning fragment passes its list through the constructor and later through update,
 * which swaps the list in and redraws. A null list is replaced by an empty one, so getCount and
 * getItem never run on null. Each row loads its thumbnail through the Universal Image Loader and
 * fills five text views from the item's fields.
 */
package com.tv.galsalia.module.lookvideo.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.SDLog;
import com.tv.galsalia.R;
import com.tv.galsalia.module.lookvideo.bean.VideoList;

import java.util.ArrayList;

/**
 * <p/>
 * com.tv.galsalia.module.lookvideo.playlist
 * <p/>
 * <p/>
 * 视频以往内容列表Adaper
 */
public class MainVideoPlayListAdapter extends BaseAdapter {
    private ArrayList<VideoList> videolists;

    private Context context;

    private LayoutInflater inflater;

    private DisplayImageOptions options;

    private VideoList videoList;

    public void setVideolists(ArrayList<VideoList> videolists) {
        // Null input becomes an empty list, so an adapter built or updated with null shows zero
        // rows.
        if (videolists != null) {
            this.videolists = videolists;
        } else {
            this.videolists = new ArrayList<VideoList>();
        }
    }

    public MainVideoPlayListAdapter(Context context,
                                    ArrayList<VideoList> videolists, ListView listView) {
        this.context = context;
        setVideolists(videolists);
        inflater = LayoutInflater.from(context);
        // Shared display options for every thumbnail, with def_img as the default image.
        options = ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.def_img);
    }

    public void update(ArrayList<VideoList> videolists) {
        setVideolists(videolists);
        // The list reference is replaced first, so the redraw reads the new rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videolists.size();
    }

    @Override
    public Object getItem(int position) {
        return videolists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its views looked up only when no recycled view is offered; the
        // lookups are cached in a ViewHolder tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_play_list_item, null);
            holder = new ViewHolder();
            holder.ivVideoLsftPic = (ImageView) convertView.findViewById(R.id.iv_play_list_left_pic_a);
            holder.tvVideoRightGood = (TextView) convertView.findViewById(R.id.iv_play_list_right_good);
            holder.tvVideoRightJianjie = (TextView) convertView.findViewById(R.id.iv_play_list_right_jianjie);
            holder.tvVideoRightLook = (TextView) convertView.findViewById(R.id.iv_play_list_right_look);
            holder.tvVideoRightTime = (TextView) convertView.findViewById(R.id.iv_play_list_right_time);
            holder.tvVideoRightTitle = (TextView) convertView.findViewById(R.id.iv_play_list_right_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The videoList field holds only the item of the row currently being bound.
        videoList = videolists.get(position);
        SDLog.i("info", "图片地址:" + videoList.getVimage() + "--vid:" + videoList.getVid());
        // A recycled ImageView may still have a pending load from its previous row; cancelling it
        // stops that older image from landing on this row.
        ImageLoader.getInstance().cancelDisplayTask(holder.ivVideoLsftPic);
        ImageLoader.getInstance().displayImage(videoList.getVimage(), holder.ivVideoLsftPic, options);
        // Field-to-view mapping: the good view shows vtime, the look view shows goodcount and the
        // time view shows vplaycount; the fragment reads and updates these same views after a tap.
        holder.tvVideoRightGood.setText(videoList.getVtime());
        holder.tvVideoRightJianjie.setText(videoList.getDetail());
        holder.tvVideoRightLook.setText(videoList.getGoodcount());
        holder.tvVideoRightTime.setText(videoList.getVplaycount());
        holder.tvVideoRightTitle.setText(videoList.getVtitle());
        return convertView;
    }

    private class ViewHolder {
        private TextView tvVideoRightGood;
        private TextView tvVideoRightJianjie;
        private TextView tvVideoRightLook;
        private TextView tvVideoRightTime;
        private TextView tvVideoRightTitle;
        private ImageView ivVideoLsftPic;

    }
}
