/*
 * Shows a paged, pull-to-refresh list of videos for the pid and tid taken from the fragment
 * arguments, in one of two sort orders chosen with two buttons. getData sends the sort, pid, tid
 * and page cursor to LookVideoApi; the response either replaces the list (pull down, sort change,
 * tid event) or is appended (pull up), and the server's "p" value becomes the cursor for the next
 * load. Tapping a row stores two of its counts in ShareData and opens PlayVideoActivity;
 * onActivityResult adds returned counts to those stored values and writes them into the tapped
 * row. Event bus handlers replace one row or switch to another tid; registration in inItView is
 * undone in onDestroy.
 */
package com.tv.galsalia.module.lookvideo.playlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.lookvideo.LookVideoBaseFragment;
import com.tv.galsalia.module.lookvideo.bean.VideoList;
import com.tv.galsalia.module.lookvideo.eventbus.MainVideoPlayListEventbus;
import com.tv.galsalia.module.lookvideo.eventbus.previousVoidEvent;
import com.tv.galsalia.module.lookvideo.playvideo.PlayVideoActivity;
import com.tv.galsalia.module.lookvideo.previousvideo.HavePastVideoActivity;
import com.tv.galsalia.net.LookVideoApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * com.tv.galsalia.module.lookvideo.playlist
 * <p/>
 * 视频以往内容
 */
public class MainVideoPlayListFragment extends LookVideoBaseFragment {
    /**
     * Pull-to-refresh wrapper; listView is the ListView inside it.
     */
    private PullToRefreshListView freshListView;

    private Button btLeast, btMost;

    private View mView;

    private ListView listView;

    private MainVideoPlayListAdapter mainVideoPlayListAdapter;

    /**
     * Count views of the most recently tapped row, written by onActivityResult; null until a row
     * has been tapped.
     */
    private TextView tvProvise, tvBelittle;

    private LinearLayout llLeastMost;

    /**
     * Counts of the last tapped row, kept when the same row is tapped again.
     */
    private int mGood = 0;
    private int mCai = 0;

    /**
     * Category id sent with every request: filled from the arguments in headView, replaced by
     * previousVoidEvent, and sent as "0" when empty.
     */
    private String tid;

    private String aName;

    /**
     * Header title; starts as aName and is overwritten with the server's title after each
     * successful load.
     */
    private TextView titleTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.video_play_list, null);
        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化控件
        inItView();
        //初始化Headview
        headView();
        //设置加载框
        showLoadding(R.string.getdata_loadding, false, false, null);
        // headView must already have run, so tid and titleTextView are set before the first load,
        // which replaces the empty list.
        getData(0);
    }

    /**
     * The two sort orders, sent to the server as "0" and "1".
     */
    private final int NOW = 0;
    private final int MORE = 1;

    private int isNowOrMore = NOW;

    /**
     * Paging cursor: null asks for the first page; after a load it holds the response's "p" value.
     */
    private String page = null;

    /**
     * 获取数据
     *
     * @param isDownOrUp 下拉刷新or上拉加载
     */
    private void getData(final int isDownOrUp) {
        // An empty or null tid is sent as "0".
        if (StringUtil.isEmpty(tid)) {
            tid = "0";
        }
        SDLog.e("info", "sort-isNowOrMore:" + isNowOrMore + "-pid:" + getArguments().getString("pid") + " -tid:" + tid + " -page:" + page);
        LookVideoApi.getInstance(getActivity()).getlist(
                this,
                String.valueOf(isNowOrMore),
                getArguments().getString("pid"),
                tid,
                page,
                new TVHttpResponseHandler() {
                    @Override
                    public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
                        try {
                            // The JSON body is parsed into rows before the cursor and title are
                            // read from it.
                            ArrayList<VideoList> info = LookVideoApi.getInstance(getActivity()).listJson2VideoListInFo(responseString);

                            JSONObject jsonObject = new JSONObject(responseString);
                            // Without a "p" key the previous cursor stays, so the next pull up
                            // repeats the same request.
                            if (jsonObject.has("p")) {
                                page = jsonObject.getString("p");
                            }
                            // A response without "title" throws JSONException, which is caught
                            // below; the cursor has already changed, but the list is not updated
                            // and the refresh indicator is not stopped.
                            String title = new JSONObject(responseString).getString("title");
                            titleTextView.setText(title);
                            // 0 replaces the list and 1 appends to it; other values leave the list
                            // untouched. Example: a first page of 10 rows, then a pull up
                            // returning 10 more, leaves 20 rows.
                            switch (isDownOrUp) {

                                case 0:
                                    // The field is reassigned to the new list and passed to
                                    // update, so the adapter and the fragment share one list
                                    // reference.
                                    videoLists = info;
                                    mainVideoPlayListAdapter.update(videoLists);
                                    freshListView.onRefreshComplete();
                                    break;

                                case 1:
                                    videoLists.addAll(info);
                                    mainVideoPlayListAdapter.update(videoLists);
                                    freshListView.onRefreshComplete();
                                    break;
                            }
                        } catch (SDException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFinish() {
                        // onFinish follows both success and failure, so the loading dialog is
                        // always closed, 200 ms later.
                        dismissLoaddingDelayed(200);
                    }

                    @Override
                    public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        showToast(StringUtil.addErrMsg(StringUtil.getStringByID(getActivity(), R.string.get_data_err), throwable.getMessage()));
                        // Failure still ends the pull animation so the list can be pulled again.
                        freshListView.onRefreshComplete();
                    }
                }
        );
    }

    private void headView() {
        HeadView headView = getHeadView();
        // Arguments fill aName and tid only when these are still empty.
        if (StringUtil.isEmpty(aName)) {
            aName = getArguments().getString("aName");
        }
        if (StringUtil.isEmpty(tid)) {
            tid = getArguments().getString("tid");
        }
        titleTextView = headView.getTitleTextView();
        titleTextView.setText(aName);
        Button buttonRight = headView.getButtonRight();
        buttonRight.setVisibility(View.VISIBLE);
        buttonRight.setText(getString(R.string.lookvideo_previous_void));
        // The right header button opens HavePastVideoActivity with the pid, aName and idx
        // arguments.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putString("pid", getArguments().getString("pid"));
                bundle.putString("aName", getArguments().getString("aName"));
                bundle.putString("idx", getArguments().getString("idx"));

                Intent intent = new Intent(getActivity(), HavePastVideoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void inItView() {
        freshListView = (PullToRefreshListView) mView.findViewById(R.id.video_play_list);
        freshListView.setRefreshing(true);
        btLeast = (Button) mView.findViewById(R.id.video_play_list_least_on);
        btMost = (Button) mView.findViewById(R.id.video_play_list_play_most);
        llLeastMost = (LinearLayout) mView.findViewById(R.id.video_play_list_least_on_most);
        inItListView();
        setNowOrMoreBtn();
        eventBusUtils.registerMyEventBus(this);
    }

    //视频列表数据
    ArrayList<VideoList> videoLists;

    private void inItListView() {
        // Starts empty; the adapter shows no rows until the first load completes.
        videoLists = new ArrayList<VideoList>();
        listView = freshListView.getRefreshableView();
        mainVideoPlayListAdapter = new MainVideoPlayListAdapter(getActivity(), videoLists, listView);
        listView.setAdapter(mainVideoPlayListAdapter);
        // BOTH enables pull down (reload) and pull up (next page).
        freshListView.setMode(PullToRefreshBase.Mode.BOTH);
        freshListView.setRefreshingCanTouch(false);
        freshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull down clears the cursor so the first page is fetched and replaces the list;
                // pull up keeps the cursor to fetch the next page and append it.
                page = null;
                getData(DWON);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getData(UP);

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long arg3) {
                // The click position is shifted down by one to index videoLists, treating the row
                // above the data rows as not part of the list.
                position -= 1;
                TextView tvAddClick = (TextView) view.findViewById(R.id.iv_play_list_right_time);
                tvProvise = (TextView) view.findViewById(R.id.iv_play_list_right_look);
                tvBelittle = (TextView) view.findViewById(R.id.iv_play_list_right_good);
                ShareData shareData = new ShareData(getActivity());
                int mPosi = shareData.getMPosi();
                // Counts are read from the row only when it differs from the last tapped position
                // saved in ShareData; tapping the same row again keeps the field values. goodcount
                // and vtime must be numeric, or parseInt throws NumberFormatException.
                if (mPosi != position) {
                    mGood = Integer.parseInt(videoLists.get(position).getGoodcount());
                    mCai = Integer.parseInt(videoLists.get(position).getVtime());
                    mPosi = position;
                    shareData.saveMPosi(mPosi);
                }
                SDLog.e("info", "-mGood:" + mGood + "-mCai:" + mCai);
                // The chosen counts are stored so the play screen result can be added to them in
                // onActivityResult.
                shareData.savePriseVideo(mGood);
                shareData.saveBelittleVideo(mCai);
                // The play count is raised by one only in the shown view, for example "41" becomes
                // "42"; the VideoList itself keeps its old value.
                tvAddClick.setText(String.valueOf(Integer.parseInt(videoLists.get(position).getVplaycount()) + 1));
                Bundle bundle = new Bundle();
                // The whole VideoList is passed as a Serializable, along with its list position
                // and isLive set to false.
                bundle.putSerializable("video", videoLists.get(position));
                bundle.putInt("position", position);
                bundle.putBoolean("isLive", false);
                Intent i = new Intent(getActivity(), PlayVideoActivity.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });
    }

    //接受过去视频点击事件传递来的位置信息
    public void onEventMainThread(MainVideoPlayListEventbus event) {
        // Removing and then inserting at the same index swaps in the updated item while keeping
        // order and size; a position outside the list throws IndexOutOfBoundsException.
        int position = event.getPosition();
        videoLists.remove(position);
        videoLists.add(position, event.getVideoList());
        SDLog.e("info", videoLists.toString());
        mainVideoPlayListAdapter.update(videoLists);
    }

    /**
     * Each sort button swaps the divider background, sets the sort, clears the cursor and reloads
     * in replace mode.
     */
    private void setNowOrMoreBtn() {
        btLeast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llLeastMost.setBackgroundResource(R.drawable.video_play_divider_select_bg_a);
                isNowOrMore = NOW;
                page = null;
                getData(DWON);
            }
        });
        btMost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                llLeastMost.setBackgroundResource(R.drawable.video_play_divider_select_bg_b);
                isNowOrMore = MORE;
                page = null;
                getData(DWON);
            }
        });
    }

    /**
     * Values of getData's isDownOrUp argument, matching its switch cases 0 and 1.
     */
    private final int DWON = 0;
    private final int UP = 1;

    //过去视频首页点击事件
    public void onEventMainThread(previousVoidEvent event) {
        // Switching to another tid starts from the first page, updates the title and replaces the
        // list.
        page = null;
        aName = event.getName();
        getHeadView().getTitleTextView().setText(event.getName());
        tid = event.getTid();
        getData(DWON);
        SDLog.e("info", "期号:" + event.getName() + " tid:" + event.getTid());
    }

    @Override
    protected String getUmengName() {
        // The reported name follows the current sort: least-on for NOW, play-most for MORE.
        String umengName = getString(R.string.lookvideo_least_on);
        if (isNowOrMore == MORE) {
            umengName = getString(R.string.lookvideo_play_most);
        }
        SDLog.i("info", "umengName:" + umengName);
        return umengName;
    }

    @Override
    protected BasicFragment getChildFragment() {
        return this;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 0 is handled. Returned ding and cai are added to the stored counts,
        // saved back and shown in the last tapped row; for example a stored 5 plus ding 1 shows 6.
        switch (resultCode) {
            case 0:
                Bundle extras = data.getExtras();
                int ding = extras.getInt("ding");
                int cai = extras.getInt("cai");
                ShareData shareData = new ShareData(getActivity());
                // These locals shadow the fields, so mGood and mCai keep the values from the last
                // tap.
                int mGood = shareData.getPriseVideo() + ding;
                int mCai = shareData.getBelittleVideo() + cai;
                shareData.savePriseVideo(mGood);
                shareData.saveBelittleVideo(mCai);
                SDLog.i("info", "mGood:" + mGood + "ding" + ding);
                tvProvise.setText(String.valueOf(mGood));
                tvBelittle.setText(String.valueOf(mCai));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cursor is cleared and the event bus registration made in inItView is released.
        page = null;
        eventBusUtils.unRegisterMyEventBus(this);
    }

}
