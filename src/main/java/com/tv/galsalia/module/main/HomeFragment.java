/*
 * Abstract base for the home screen, driving a scrolling notice line, a background and a coin
 * counter. Each time the fragment becomes visible, either resumed while not hidden or unhidden, it
 * shows the locally stored coin count and requests the index data. On failure it retries up to the
 * count a subclass supplies. A successful response sets the scroll text and, for a logged-in user,
 * the stored and shown coins. It then runs the SignDialogFragment check while the fragment is
 * resumed, and a successful sign adds its reward to the stored coins.
 */
package com.tv.galsalia.module.main;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsalia.SDK.utils.JSONUitls;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.widget.AutoScrollTextView;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.main.sign.SignDialogFragment;
import com.tv.galsalia.module.main.tv1.menu.MenuItem;
import com.tv.galsalia.net.HomeApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.view.RegisterDialog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HomeFragment extends BasicFragment{
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init looks these views up in getView(), so a subclass's onCreateView must inflate a
        // layout that contains these ids.
        init();
    }

    private AutoScrollTextView tv_top_scroll_tv;
    private RelativeLayout r_bg;
    private TextView tv_golds;

    private  String top_info ="";
    private void init() {
        tv_top_scroll_tv = (AutoScrollTextView) getView().findViewById(R.id.home_page_auto_scroll_textview);
        r_bg = (RelativeLayout)getView().findViewById(R.id.home_page_bg);
        tv_golds = (TextView)getView().findViewById(R.id.home_page_mygold);
        tv_top_scroll_tv.initDisplayMetrics(getActivity().getWindowManager());
        // An empty string passes the first test in setScrollText, so the scroller is set up and
        // started here even though top_info already equals "".
        setScrollText("");
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackGround(final Drawable background) {
        // API 16 and later use setBackground; older versions fall back to setBackgroundDrawable,
        // which does the same job.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            r_bg.setBackground(background);
        }else{
            r_bg.setBackgroundDrawable(background);
        }
    }

    protected ArrayList<MenuItem> list_menu;

    private void setScrollText(String showMsg){
        // An empty message always restarts the scroller. A non-empty message restarts it only when
        // it differs from the text already shown, so repeated identical index responses leave the
        // scroll running undisturbed.
        if(!StringUtil.isNotEmpty(showMsg)||!top_info.equals(showMsg)){
            this.top_info = showMsg;
            tv_top_scroll_tv.initDisplayMetrics(getActivity().getWindowManager());
            tv_top_scroll_tv.setText(top_info);
            tv_top_scroll_tv.setSpeed(getAutoScorllSpeed());
            tv_top_scroll_tv.startScroll();
        }
    }

    public void setOnScrollTextListener(View.OnClickListener l){
        tv_top_scroll_tv.setOnClickListener(l);
    }

    private SignDialogFragment sign_dialog;

    private void checkSign(String data){
        // A single dialog instance is reused across responses, and it is asked to check again only
        // when it is not currently showing, so frequent refreshes never stack dialogs.
        if(sign_dialog== null){
            sign_dialog = new SignDialogFragment();
        }
        if(sign_dialog.getDialog()==null||!sign_dialog.getDialog().isShowing()){
            sign_dialog.checkSign(getActivity(), getFragmentManager(), data, new SignDialogFragment.signGoldCallback() {
                @Override
                public void signSuccess(int gold) {
                    // The reward is added to the stored coins and the label is then refreshed from
                    // the stored total, not from the reward alone.
                    UserDataUtils ud = new UserDataUtils(getActivity());
                    ud.addCoin(gold);
                    tv_golds.setText(ud.getCoin()+"");
                }
            });
        }
    }
    /**
     * Each failure calls getData again with one less try. Starting at 5 gives calls with 5, 4, 3,
     * 2, 1 and 0, so up to six requests in all.
     */
    private void getData(final int try_num){
        HomeApi.getInstance(getActivity()).getIndex(this, new TVHttpResponseHandler() {
            @Override
            public void onSuccessDecrypt(int statusCode, Header[] headers, String content) {
                try {
                    paserIndexData(content);
                    // The sign check runs only while resumed, so a response that arrives after the
                    // user has left opens no dialog.
                    if(isResumed()){
                        checkSign(content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors are passed to the handler's onFailure with the exception
                    // message wrapped in a new Throwable.
                    onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
                } catch (SDException e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
                }
            }

            @Override
            public void onFailureDecrypt(int statusCode, Header[] headers, String content,Throwable throwable) {
                // Retrying stops once the fragment is detached (getActivity() is null) or the
                // tries run out.
                if(HomeFragment.this.getActivity()!=null&&try_num>0){
                    getData(try_num-1);
                }
            }
        });
    }

	/**
	 * 首次進入APP Dialog
	 */
	protected void firstDialog() {
		ShareData sd = new ShareData(getActivity());
		if (sd.getFirst()) {
			sd.saveFirst();
			SpannableString text = new SpannableString(
					getString(R.string.first_start_register_text));
			new RegisterDialog(getActivity()).show(getFragmentManager(), text,
					null, null);
		}

	}
    protected void paserIndexData(String data) throws JSONException, SDException{
        JSONObject obj =  new JSONObject(data);
        setScrollText(JSONUitls.getString(obj, "info", ""));
        UserDataUtils ud = new UserDataUtils(getActivity());
        // usercoin is read only for a logged-in user. If the key is missing, getInt throws
        // JSONException, which getData's handler catches.
        if(ud.isLogin()){
            int coin = obj.getInt("usercoin");
            tv_golds.setText(coin+"");
            ud.saveCoin(coin);
        }
    }

    private void pause(){

    }

    private void resume(){
        // The cached coin count is shown at once, and the server refresh may then replace it.
        System.gc();
        UserDataUtils ud = new UserDataUtils(getActivity());
        tv_golds.setText(ud.getCoin()+"");
        getData(getDataTryTime());
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment skips pause and resume here. onHiddenChanged covers show and hide
        // within the same activity instead.
        if(!isHidden()){
            pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isHidden()){
            resume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            pause();
        }else{
            resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Supplied by subclasses: the scroll speed passed to the scroller, and the retry count passed
     * to the first getData call.
     */
    protected abstract float getAutoScorllSpeed();
    protected abstract int getDataTryTime();
}
