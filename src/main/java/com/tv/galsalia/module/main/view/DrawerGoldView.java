/*
 * A drawer that shows a coin count and slides open or shut on click. It is open at scroll X 0 and
 * closed at minus scroll_width, where the content is pushed right so only a handle of width
 * hand_width stays in view. Scroller drives the motion: computeScroll applies each step and posts
 * another redraw until the scroll ends. Opening also loads the coin count, fetched from HomeApi
 * for a logged-in user and read from UserDataUtils otherwise. A successful fetch also saves the
 * count back to UserDataUtils.
 */
package com.tv.galsalia.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.galsalia.SDK.utils.SDLog;
import com.tv.galsalia.R;
import com.tv.galsalia.net.HomeApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.UserDataUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawerGoldView extends RelativeLayout implements View.OnClickListener {
	private Scroller mScroller;
	// 抽屉宽度
	private int drawer_width;
	// 可滑动宽度
	private int scroll_width;
	// 上下文
	private Context context;
	// 露出的金币手柄部分宽度
	private int hand_width = 38;

	public DrawerGoldView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public DrawerGoldView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		init();
	}

	/**
	 * 初始化抽屉
	 */
	private void init() {
		mScroller = new Scroller(context);
		// 取抽屉宽度
		drawer_width = getResources().getDrawable(R.drawable.home_page_gold_bg).getIntrinsicWidth();
		hand_width = (int) context.getResources().getDimension(R.dimen.home_gold_drawer_width);
		// The distance the content travels. For example, a 200px drawer with a 38px handle slides
		// 162px.
		scroll_width = drawer_width - hand_width;// 可滑动宽度
		setOnClickListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The framework calls this while drawing. Each step moves to the scroller's current position,
	 * and postInvalidate schedules the next step until computeScrollOffset returns false.
	 */
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 收起金币显示框
	 */
	public void scrollToRight() {
		// From scroll X 0, dx equals minus scroll_width, so the scroll ends at minus scroll_width.
		// With 162 it ends at -162 after 324 ms, since the duration is twice the distance in
		// milliseconds. Both callers shown call this only at scroll X 0.
		int dx = getScrollX() - scroll_width;
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		invalidate();
	}

	/**
	 * 关闭金币显示框，如果已经打开，则关闭
	 */
	public void closeCoinText() {
		// The drawer closes only when it is fully open. When it is closed or mid-slide, nothing
		// happens.
		if(getScrollX() == 0){
			scrollToRight();
		}
	}

	/**
	 * 打开金币显示框
	 */
	public void openCoinText() {
		if(getScrollX() != 0){
			scrollToLeft();
		}
	}

	/**
	 * 展开金币显示框
	 */
	public void scrollToLeft() {
		int dx = getScrollX();
		// Slides from the current position back to 0. From -162, the delta is +162 over 324 ms.
		mScroller.startScroll(dx, 0, -dx, 0, Math.abs(dx) * 2);
		invalidate();
	}

	@Override
	public void onClick(View v) {
		// Any nonzero scroll, including a slide in progress, counts as closed, so the click opens
		// the drawer.
		if (getScrollX() == 0) {
			scrollToRight();
		} else {
			scrollToLeft();
			// The coin refresh starts as the opening slide begins.
			getCoin();
		}
	}
	
	/**
	 * 设置金币文本信息
	 * @param text
	 */
	private void setCoinText(String text){
		TextView tv = (TextView) findViewById(R.id.home_page_mygold);
		// The text view may not be among this layout's children, so the null check skips the
		// update instead of crashing.
		if(tv != null)
			tv.setText(text);
	}
	
	/**
	 * 设置金币文本信息
	 * @param res_text
	 */
	private void setCoinText(int res_text){
		setCoinText(getContext().getString(res_text));
	}
	
	/**
	 * 获取金币数
	 */
	private void getCoin(){
		// A logged-in user gets a network fetch; otherwise the stored value is shown.
		UserDataUtils ud = new UserDataUtils(getContext());
		if(ud.isLogin()){
			HomeApi.getInstance(getContext()).getCoin(null, new TVHttpResponseHandler() {
				
				@Override
				public void onStart() {
					setCoinText(R.string.home_gold_loadding);
				}
				
				@Override
				public void onSuccessDecrypt(int statusCode, Header[] headers,
						String responseString) {
					try {
						JSONObject jo = new JSONObject(responseString);
						// The coin is read as a string and converted. Non-numeric text raises
						// NumberFormatException, which is handled the same way as a JSON error.
						String coin = jo.getString("coin");
						//存储金币
						new UserDataUtils(getContext()).saveCoin(Integer.valueOf(coin));
						setCoinText(coin);
					} catch (JSONException e) {
						e.printStackTrace();
						// Both parse errors end in onFailureDecrypt, which replaces the text with
						// the tap-to-refresh message.
						onFailureDecrypt(statusCode, headers, responseString, new Throwable(e.getMessage()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						onFailureDecrypt(statusCode, headers, responseString, new Throwable(e.getMessage()));
					}
				}
				
				@Override
				public void onFailureDecrypt(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					setCoinText(R.string.home_gold_click_refresh);
				}
			});
		}else{
			SDLog.i("info", "coin " + ud.getCoin());
			//显示存储数据
			setCoinText(ud.getCoin() + "");
		}
	}

}
