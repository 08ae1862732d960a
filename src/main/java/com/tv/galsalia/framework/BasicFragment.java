/*
 * Abstract base fragment that gives subclasses a loading dialog, a reusable Toast, a Handler, an
 * optional header bar, shake detection, sound playback, image-loader options and Umeng page
 * tracking. onActivityCreated injects views into getChildFragment and builds the HeadView if the
 * layout has a head_view_root. It then creates the loading dialog and the toast and reads back_tag
 * from the arguments. onPause stops a registered shake listener and records that in
 * isTryRegisterShake, so that onResume can restart it. Page start and end are reported only when
 * getUmengName is non-null, onStop hands the fragment to ApiUtil.cancelRequests, and onDestroy
 * releases the sound player.
 */
package com.tv.galsalia.framework;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.ShakeTools;
import com.galsalia.SDK.utils.SoundPlayerUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.LoaddingDialog;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.R;
import com.tv.galsalia.net.ApiUtil;
import com.tv.galsalia.view.HeadView;
import com.umeng.analytics.MobclickAgent;

public abstract class BasicFragment extends Fragment {
    private LoaddingDialog loadding;
    private Toast toast;
    private Handler handler = new Handler();
    private HeadView hv;
    private ViewGroup vg;
    private ShakeTools shake;
    /**
     * Read from the "back_tag" argument in init, and stays null when the fragment has no
     * arguments.
     */
    protected String back_tag;
    private SoundPlayerUtil sound_util;

    /**
     * Set when onPause stops a registered shake listener, so that onResume knows to restart it;
     * cleared on every resume.
     */
    private boolean isTryRegisterShake = false;

    public boolean onBackPressed() {
	return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
	super.onDestroyView();
	// Clears the injected view references so the fragment does not keep the destroyed view
	// hierarchy alive.
	ButterKnife.reset(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// Order matters here: views are injected first, then initHeadView looks up head_view_root in
	// getView(), and init creates the loading dialog and toast that the helper methods check for
	// null.
	ButterKnife.inject(getChildFragment(), getView());
	initHeadView();
	init();
    }

    @SuppressLint("ShowToast")
    private void init() {
	loadding = new LoaddingDialog();
	toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
	if (getArguments() != null) {
	    back_tag = getArguments().getString("back_tag");
	}
	// A null getUmengName turns off all Umeng reporting for this fragment: this event and also the
	// page start and page end in onResume and onPause.
	if (getUmengName() != null) {
	    SDLog.i("info", getChildFragment() + "  " + getUmengName()
		    + "  onCreate");
	    MobclickAgent.onEvent(getActivity(), getUmengName());
	}

    }

    /**
     * Replaces any existing ShakeTools instance; shake_time goes to setListenerTime and isVibrator
     * goes to setVibrator.
     */
    protected void initShake(int shake_time, boolean isVibrator) {
	shake = new ShakeTools(getActivity());
	shake.setListenerTime(shake_time);
	shake.setVibrator(isVibrator);
    }

    /**
     * Requires initShake or registerShake to have run first, because shake is null until then.
     */
    protected void setShakeListener(ShakeTools.OnShakeListener listener) {
	shake.setOnShakeListener(listener);
    }


    /**
     * The header is optional: if the layout has no head_view_root, hv stays null and getHeadView
     * returns null.
     */
    private void initHeadView() {
	if (getView() != null) {
	    vg = (ViewGroup) getView().findViewById(R.id.head_view_root);
	    if (vg != null) {
		hv = new HeadView(getActivity(), vg);
		hv.getButtonLeft().setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
			// The header's left button finishes the hosting activity rather than only removing
			// this fragment.
			getActivity().finish();
		    }
		});
	    }
	}
    }

    public HeadView getHeadView() {
	return hv;
    }

    protected abstract BasicFragment getChildFragment();


    public void showLoadding(String text, boolean caceldOnTouchOutside,
	    boolean cancelable, DialogInterface.OnCancelListener l) {
	if (loadding != null) {
	    if (!loadding.isShowing()) {
		loadding.show(getFragmentManager(), text, caceldOnTouchOutside,
			cancelable, "loadding", l);
	    } else {
		loadding.setText(text);
	    }
	}
    }

    /**
     * While the dialog is visible this call does nothing, so unlike the String overload it does
     * not update the text.
     */
    public void showLoadding(int str_res_id, boolean caceldOnTouchOutside,
	    boolean cancelable, DialogInterface.OnCancelListener l) {
	if (loadding != null && !loadding.isShowing()) {
	    loadding.show(getFragmentManager(),
		    StringUtil.getStringByID(getActivity(), str_res_id),
		    caceldOnTouchOutside, cancelable, "loadding", l);
	}
    }

    public void dismissLoadding() {
	// Dismisses only when the dialog is visible, and uses dismissAllowingStateLoss so the call
	// also works after the activity's state has been saved.
	if (loadding != null && loadding.isShowing()) {
	    loadding.dismissAllowingStateLoss();
	}
    }

    public void dismissLoaddingDelayed(int delayMillis) {
	postDelayed(new Runnable() {

	    @Override
	    public void run() {
		dismissLoadding();
	    }
	}, delayMillis);
    }

    /**
     * Returns false before init has created the loading dialog.
     */
    public boolean loaddingIsShowing() {
	return loadding != null ? loadding.isShowing() : false;
    }

    public void showToast(String text) {
	if (toast != null && text != null) {
	    toast.setText(text);
	    toast.setDuration(Toast.LENGTH_LONG);
	    toast.show();
	}
    }

    public void showToast(int res_id) {
	showToast(StringUtil.getStringByID(getActivity(), res_id));
    }

    public void showToast(String text, int time) {
	if (toast != null && text != null) {
	    toast.setText(text);
	    toast.setDuration(time);
	    toast.show();
	}
    }

    public void showToast(int res_id, int time) {
	showToast(StringUtil.getStringByID(getActivity(), res_id), time);
    }

    public void post(Runnable r) {
	if (handler != null) {
	    handler.post(r);
	}
    }

    public void postDelayed(Runnable r, int delayMillis) {
	if (handler != null) {
	    handler.postDelayed(r, delayMillis);
	}
    }

    public void removeCallbacks(Runnable r) {
	if (handler != null) {
	    handler.removeCallbacks(r);
	}
    }

    /**
     * RGB_565 uses two bytes per pixel instead of the four used by ARGB_8888, and IN_SAMPLE_INT
     * downsamples by an integer factor; the cache flag switches memory and disc caching together.
     */
    public DisplayImageOptions getDisplayImageOptions(boolean cache) {
	return new DisplayImageOptions.Builder().cacheInMemory(cache)
		.cacheOnDisc(cache).bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /**
     * Also shows def_img for an empty URI, for a failed load and while the image is loading; cache
     * is auto-unboxed, so it must not be null.
     */
    public DisplayImageOptions getDisplayImageOptions(Boolean cache, int def_img) {
	return new DisplayImageOptions.Builder().cacheInMemory(cache)
		.showImageForEmptyUri(def_img).showImageOnFail(def_img)
		.showStubImage(def_img).cacheOnDisc(cache)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }


    /**
     * Creates the SoundPlayerUtil on the first load, passing 5 to its constructor, and returns the
     * id that the playSound methods take.
     */
    public int loadSound(int resid) {
	if (sound_util == null) {
	    sound_util = new SoundPlayerUtil(getActivity(), 5);
	}
	return sound_util.load(resid);
    }

    /**
     * Needs a prior loadSound call, because sound_util is created only there.
     */
    public int playSound(int id) {
	return sound_util.play(id);
    }

    /**
     * Retries every 100 ms while play returns stream ID 0 and tries remain, lowering try_time on
     * each retry. For example, try_time 2 gives up to three attempts over about 300 ms, and the
     * callback receives the last stream ID, which is 0 if every attempt failed.
     */
    public void playSound(final int id, final int loop, final int try_time,
	    final OnCallbackListener callback) {
	postDelayed(new Runnable() {

	    @Override
	    public void run() {
		int streamID = playSound(id, loop);
		if (streamID == 0 && try_time > 0) {
		    playSound(id, loop, try_time - 1, callback);
		} else {
		    if (callback != null) {
			callback.onCallback(streamID);
		    }
		}
	    }
	}, 100);
    }

    /**
     * Same retrying playback with loop fixed at 0.
     */
    public void playSound(final int id, final int try_time,
	    final OnCallbackListener callback) {
	playSound(id, 0, try_time, callback);
    }

    public int playSound(int id, int loop) {
	return sound_util.play(id, loop);
    }

    public void pauseSound(int streamID) {
	sound_util.pause(streamID);
    }

    public void resumeSound(int streamID) {
	sound_util.resume(streamID);
    }

    public void stopSound(int streamID) {
	sound_util.stop(streamID);
    }

    /**
     * Unlike the other sound helpers this one checks for null, so onDestroy can call it even when
     * no sound was ever loaded.
     */
    public void releaseSound() {
	if (sound_util != null)
	    sound_util.release();
    }

    /**
     * Falls back to initShake(100, false) when no ShakeTools exists yet.
     */
    protected void registerShake() {
	if (shake == null) {
	    initShake(100, false);
	}
	shake.registerSensorListener();
    }

    /**
     * Requires shake to exist; calling this before initShake or registerShake throws a
     * NullPointerException.
     */
    protected void unregisterShake() {
	shake.unregisterSensorListener();
    }


    @Override
    public void onPause() {
	super.onPause();
	// Shake listening stops while the fragment is paused, and the flag records that it should
	// resume.
	if (shake != null && shake.isRegister()) {
	    shake.unregisterSensorListener();
	    isTryRegisterShake = true;
	}
	if (getUmengName() != null) {
	    SDLog.i("info", getChildFragment() + "  " + getUmengName()
		    + "  onPause");
	    MobclickAgent.onPageEnd(getUmengName());
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	// Only a listener that onPause stopped is restarted; one that was unregistered explicitly
	// stays off.
	if (shake != null && isTryRegisterShake) {
	    shake.registerSensorListener();
	}
	isTryRegisterShake = false;
	if (getUmengName() != null) {
	    SDLog.i("info", getChildFragment() + "  " + getUmengName()
		    + "  onResume");
	    MobclickAgent.onPageStart(getUmengName());
	}
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
	super.onHiddenChanged(hidden);
    }

    /**
     * Skips registration while the fragment is hidden; unlike the activities, nothing in this
     * class registers the fragment on its own.
     */
    public void registerEventBus() {
	EventBus eb = EventBus.getDefault();
	if (!eb.isRegistered(this) && !isHidden()) {
	    eb.register(this);
	}
    }

    public void unRegisterEventBus() {
	EventBus eb = EventBus.getDefault();
	if (eb.isRegistered(this)) {
	    eb.unregister(this);
	}
    }

    /**
     * Umeng event and page name; returning null turns off analytics for this fragment.
     */
    protected abstract String getUmengName();


    @Override
    public void onDetach() {
	super.onDetach();
    }

    @Override
    public void onStop() {
	super.onStop();
	ApiUtil.cancelRequests(getChildFragment());
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	releaseSound();
    }
}
