/*
 * Counts a gold TextView up from start_gold to start_gold plus gold in about thirty steps. Each
 * step is posted to the Handler's thread, and on some steps a coin image flies to the center of
 * the text. The loop runs on this thread and sleeps 100 ms per step, then posts callback_end if
 * the thread is still running.
 */
package com.tv.galsalia.module.yaojinbi.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.utils.EventBusThread;

/**
 *摇钱树加金币动画
 */
public class YaoQianShuAddGoldAnimThread  extends EventBusThread{
	private Handler handler = new Handler();
	private OnCallbackListener callback_end;
	private ImageView[] img_yb_b;
	private TextView tv_glod;
	private int x,y;
	private int num;
	private int gold;
	private int add_gold;
	private int start_gold;
	private int now_gold;
	public YaoQianShuAddGoldAnimThread(TextView tv_gold,ImageView[] img_yb_b,int gold,int start_gold,OnCallbackListener callback_end){
		this.gold=gold;
		this.start_gold = start_gold;
		this.callback_end=callback_end;
		this.img_yb_b=img_yb_b;
		tv_glod = tv_gold;
		Rect r=new Rect();
		tv_glod.getGlobalVisibleRect(r);
		x=r.left+tv_glod.getWidth()/2;
		y=r.top+tv_glod.getHeight()/2;
		// The step size keeps the count near thirty steps: a gold of 100 gives a step of 3, and a
		// gold of 20 gives a step of 1.
		if(gold>30){
			add_gold = gold/30;
		}else{
			add_gold=1;
		}
	}
	@Override
	public void run(){
		num=0;
		// The bound adds one extra step so the final total is always reached. With start 0, gold
		// 100 and step 3, i runs 0, 3, ... 102 for 35 steps, and the last value is clamped to 100
		// below.
		for(int i=start_gold;i<start_gold+gold+add_gold&&isRun;i+=add_gold){
			pauseThread();
			num++;
			if(num==img_yb_b.length)num=0;
			now_gold = Math.min(i, start_gold+gold);
			// playAnim reads now_gold and num when it runs, not when it is posted, so a delayed
			// post may show a later value.
			handler.post(new Runnable() {
				public void run() {
					playAnim();
				}
			});
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(isRun&&callback_end!=null)handler.post(new Runnable() {
			public void run() {
				callback_end.onCallback();
			}
		});
		SDLog.i("info", getClass().getName()+" stop");
		unregisterBus();
	}
	
	private void playAnim(){
		tv_glod.setText(""+now_gold);
		if(now_gold%3==0){
			Rect r=new Rect();
			final int index=num;
			img_yb_b[index].getGlobalVisibleRect(r);
			TranslateAnimation an=new TranslateAnimation(0,x-r.left,0,y-r.top);
			an.setDuration(600);
			img_yb_b[index].startAnimation(an);
			img_yb_b[index].setVisibility(View.VISIBLE);
			an.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {

				}
				
				public void onAnimationRepeat(Animation animation) {

				}
				
				public void onAnimationEnd(Animation animation) {
					img_yb_b[index].setVisibility(View.INVISIBLE);
				}
			});
		}
	}
}
