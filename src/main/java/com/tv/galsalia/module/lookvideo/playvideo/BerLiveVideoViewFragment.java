/*
 * Plays one video, taken from the fragment arguments, in a BVideoView under overlay menus for play
 * control, volume, sharing, praise or step, and an info dialog. Opening the stream runs on a
 * background HandlerThread: EventHandler's EVENT_PLAY waits on SYNC_Playing until mPlayerStatus is
 * IDLE, marks it PREPARING, then sets the path and starts. The player callbacks onPrepared,
 * onError and onCompletion move the status on and wake that wait. mUIHandler refreshes the time
 * labels and hides the menus after a delay. onPause saves the position and stops playback,
 * onResume queues EVENT_PLAY, and onDestroy restores the volume and posts the praise and step
 * counts on the event bus.
 */
package com.tv.galsalia.module.lookvideo.playvideo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.core.BVideoView.OnCompletionListener;
import com.baidu.cyberplayer.core.BVideoView.OnErrorListener;
import com.baidu.cyberplayer.core.BVideoView.OnInfoListener;
import com.baidu.cyberplayer.core.BVideoView.OnPlayingBufferCacheListener;
import com.baidu.cyberplayer.core.BVideoView.OnPreparedListener;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.widget.LookVoidSnsSharePopWindow;
import com.galsalia.SDK.widget.callback.OnSuccessCallbakListener;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.lookvideo.LookVideoBaseFragment;
import com.tv.galsalia.module.lookvideo.bean.VideoList;
import com.tv.galsalia.module.lookvideo.eventbus.MainVideoPlayListEventbus;
import com.tv.galsalia.net.LookVideoApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.WBShareApi;
import com.tv.galsalia.net.WBShareApi.SHARE_TYPE;

import org.apache.http.Header;

/**
 * 视频直播播放界面类
 * */
@SuppressLint("DefaultLocale")
public class BerLiveVideoViewFragment extends LookVideoBaseFragment implements OnPreparedListener, OnCompletionListener, OnErrorListener,
		OnInfoListener, OnPlayingBufferCacheListener {

	private View mView;
	/**
	 * URL read from videoList.getVurl() in getVideoSource and passed to setVideoPath on each
	 * EVENT_PLAY.
	 */
	private String mVideoSource = "";

	private Button mPlaybtn = null;
	private Button mPrebtn = null;
	private Button mForwardbtn = null;

	private LinearLayout mController = null;

	private SeekBar mProgress = null;
	private TextView mDuration = null;
	private TextView mCurrPostion = null;
	/**
	 * Saved in onPause only while PREPARED. EVENT_PLAY seeks to it when it is above 0 and then
	 * resets it to 0, so it is used for one reopen only.
	 */
	private int mLastPos = 0;
	/**
	 * Status moves IDLE to PREPARING in EVENT_PLAY, PREPARING to PREPARED in onPrepared, and back
	 * to IDLE in onError or onCompletion. It is volatile because the event thread, the player
	 * callbacks and the UI thread all touch it.
	 */
	private volatile PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

	private BVideoView mVV = null;
	/**
	 * Monitor on which EVENT_PLAY waits for IDLE and on which onError and onCompletion notify.
	 */
	private final Object SYNC_Playing = new Object();

	private static final String POWER_LOCK = "BerVideoViewPlayingFragment";
	/**
	 * Created in onActivityCreated, acquired in onResume and released in onPause, so the screen
	 * stays bright only while the fragment is resumed.
	 */
	private PowerManager.WakeLock mWakeLock = null; // 电源锁
	private boolean mIsHwDecode = false;
	private static enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
	};

	private AudioManager mAudioManager;
	private SeekBar mVoice;
	/**
	 * Captured in initUI before any change and written back in onDestroy, so volume changes made
	 * through mVoice last only as long as the fragment.
	 */
	private int mAudioManagerInitiaValue = 0;// orignial audio value
	private View mLoding;
	private View mLodingImg;// 载入logo
	private TextView mLodingTv;// 正在载入或缓冲
	private TextView mLodingError;// 視頻載入異常

	private View mMenuTop, mMenuBottom, mMenuRight;
	private Button mMenuShare,mMenuDing, mMenuCai, mMenuInfo;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs the fragment. Callbacks post their view changes here.
	 */
	Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Refreshes the time labels and seek bar, then reschedules itself every
			// MENU_DISSMISS_TIME, which is 6000 ms. The loop ends only when
			// UI_EVENT_UPDATE_CURRPOSITION is removed, as in onPause, onError, onCompletion and the
			// start of a seek-bar drag.
			case UI_EVENT_UPDATE_CURRPOSITION:
				// The same player value feeds the seek bar range and the time labels, which treat
				// it as seconds.
				int currPosition = mVV.getCurrentPosition();
				int duration = mVV.getDuration();
				updateTextViewWithTimeFormat(mCurrPostion, currPosition);
				updateTextViewWithTimeFormat(mDuration, duration);
				mProgress.setMax(duration);
				mProgress.setProgress(currPosition);

				mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, MENU_DISSMISS_TIME);
				break;
			// Fires MENU_DISSMISS_TIME after showMenu or after a seek or volume drag ends. It also
			// closes any open share popup.
			case MENU_HIDE:
				dissmissMenu();
				if (lookVoidSnsSharePopWindow != null) {
					lookVoidSnsSharePopWindow.dismiss();
				}
				break;
			}
		}
	};
	/**
	 * EVENT_PLAY is only sent to mEventHandler, and the other two codes only to mUIHandler.
	 */
	private final int EVENT_PLAY = 0;
	private final int UI_EVENT_UPDATE_CURRPOSITION = 1;
	private final int MENU_HIDE = 0x03;

	private boolean barShow = true;
	/**
	 * The 6000 ms value is used both as the menu hide delay and as the position refresh interval.
	 */
	private long MENU_DISSMISS_TIME = 6 * 1000;
	private HandlerThread mHandlerThread;
	private EventHandler mEventHandler;
	private VideoList videoList;
	/**
	 * Read from the arguments. When true, the share button and right menu are hidden, time labels
	 * stay unchanged, seek drags do not seek, and onDestroy posts no event.
	 */
	private boolean isLive = false;
	private Dialog mMenuInfoDialog;
	private boolean dialogBool = false;// 简介dialog的显示
	/**
	 * Set on the first tap of either praise or step, before the request is sent. Nothing in this
	 * class resets it, so only one such request is sent per fragment, whether or not it succeeds.
	 */
	private boolean isDingOrCai = false;
	private LookVoidSnsSharePopWindow lookVoidSnsSharePopWindow;//分享框
	/**
	 * Sent in the event bus message so the receiver can tell which list entry to update.
	 */
	private int position;//fragment的顺序
	/**
	 * Set to 1 on a successful praise. onDestroy adds it to the goodcount.
	 */
	private int mDing = 0;//点赞标记
	/**
	 * Set to 1 on a successful step. onDestroy adds it to vtime.
	 */
	private int mCai = 0;//踩标记

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every later findViewById goes through this mView.
		mView = inflater.inflate(R.layout.baidu_play_video, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);

		// Must run first, because recordPlayNum and the menu handlers read videoList and isLive.
		getVideoSource();

		recordPlayNum();
		initUI();
		initMenu();

		// Background priority keeps EVENT_PLAY's blocking wait and the player open calls off the
		// main thread.
		mHandlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
		mHandlerThread.start();
		// Must exist before onResume, which queues EVENT_PLAY. No play is queued here, so the
		// first start happens in onResume.
		mEventHandler = new EventHandler(mHandlerThread.getLooper());
	}

	private void recordPlayNum() {
		// Reports the click for this vid. A success response is only logged, and a failure is
		// ignored.
		LookVideoApi.getInstance(getActivity()).clickVideo(this, videoList.getVid(), new TVHttpResponseHandler() {
			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
				SDLog.i("info", "返回1表示成功:" + responseString);
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
	}

	/**
	 * 获取视频实例及播放参数
	 * */
	private void getVideoSource() {
		// The arguments must hold a Serializable VideoList under "video" and an int under
		// "position". "isLive" defaults to false.
		Bundle bundle = getArguments();
		videoList = (VideoList) bundle.getSerializable("video");
		position = bundle.getInt("position");
		mVideoSource = videoList.getVurl();
		isLive = bundle.getBoolean("isLive", false);
	}

	/**
	 * 创建播放器控制按钮
	 * */
	private void initMenu() {
		mMenuTop = mView.findViewById(R.id.play_video_menu_top);
		mMenuBottom = mView.findViewById(R.id.play_video_menu_bottom);
		mMenuRight = mView.findViewById(R.id.play_video_menu_right);
        mMenuShare = (Button) mView.findViewById(R.id.play_video_play_share);
		mMenuDing = (Button) mView.findViewById(R.id.play_video_hudong_ding);
		mMenuCai = (Button) mView.findViewById(R.id.play_video_hudong_cai);
		mMenuInfo = (Button) mView.findViewById(R.id.play_video_hudong_info);

		initShare();
		initHuDong();
		// Share is shown only for non-live video.
		dissMissRightOrShareView(isLive, mMenuShare);
		Button mGoBack = (Button) mView.findViewById(R.id.play_video_progess_goback);
		mGoBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	private void initHuDong() {
		mMenuDing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isDingOrCai) {// 判断不能连续点击赞和踩
					isDingOrCai = true;
					// Sends "0" for this button, while mMenuCai sends "1". A failure leaves
					// isDingOrCai set, so neither button can try again.
					LookVideoApi.getInstance(getActivity()).PraiseOrStepVideo(BerLiveVideoViewFragment.this, videoList.getVid(), "0", new TVHttpResponseHandler() {
						@Override
						public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
							mDing = 1;
							mMenuDing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.player_jacking_click, 0, 0, 0);
							SDLog.i("info", "赞视频成功:" + responseString);
						}

						@Override
						public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						}
					});
				}
			}
		});
		mMenuCai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isDingOrCai) {
					isDingOrCai = true;
					LookVideoApi.getInstance(getActivity()).PraiseOrStepVideo(BerLiveVideoViewFragment.this, videoList.getVid(), "1", new TVHttpResponseHandler() {
						@Override
						public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
							mCai = 1;
							mMenuCai.setCompoundDrawablesWithIntrinsicBounds(R.drawable.player_on_click, 0, 0, 0);
							SDLog.i("info", "踩视频成功:" + responseString);
						}

						@Override
						public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						}
					});
				}
			}
		});
		mMenuInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogBool) {
					mMenuInfoDialog.dismiss();
				} else {
					// dialogUpdate builds the dialog with this detail text on first use and then
					// shows it.
					dialogUpdate(videoList.getDetail());
				}
			}
		});
	}

	private void initShare() {
		mMenuShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String shareStr = getString(R.string.share_video) + getString(R.string.share_end_info);
				// The concatenated resource strings act as the format pattern, filled with tv_name
				// and share_end_info.
				shareStr = String.format(shareStr, getString(R.string.tv_name), getString(R.string.share_end_info));
				// A new popup replaces the field on every tap. On success it calls
				// getWeiboShareGold with LOOK_VIDEO, and in both outcomes the popup is dismissed.
				lookVoidSnsSharePopWindow = new LookVoidSnsSharePopWindow(getActivity(), BerLiveVideoViewFragment.this, new OnSuccessCallbakListener() {
					@Override
					public void onSuccess(Object... objs) {
						WBShareApi.getInstance(getActivity()).getWeiboShareGold(SHARE_TYPE.LOOK_VIDEO, null);
						if (lookVoidSnsSharePopWindow != null) {
							lookVoidSnsSharePopWindow.dismiss();
						}
					}

					@Override
					public void onFail(Object... objs) {
						if (lookVoidSnsSharePopWindow != null) {
							lookVoidSnsSharePopWindow.dismiss();
						}
					}
				});
				lookVoidSnsSharePopWindow.setMsg(shareStr);
				lookVoidSnsSharePopWindow.showAsDropDown(v , -90 , 20);
			}
		});
	}

	public void dialogUpdate(String info) {
		// The text is set only when the dialog is first built. Later calls show the same dialog
		// again without changing its text.
		if (mMenuInfoDialog == null) {
			mMenuInfoDialog = new Dialog(getActivity(), 1);
			mMenuInfoDialog.setContentView(R.layout.video_paly_info_dialog);
			TextView tvInfo = (TextView) mMenuInfoDialog.findViewById(R.id.tv_play_vedio_info_jianjie);
			tvInfo.setText(info);
			Window window = mMenuInfoDialog.getWindow();
			window.setBackgroundDrawableResource(R.color.videoplay_dialog_bg_color);
			ImageView ivCancel = (ImageView) mMenuInfoDialog.findViewById(R.id.iv_play_vedio_info_cancel);
			ivCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mMenuInfoDialog.dismiss();
				}
			});
		}
		mMenuInfoDialog.show();
	}

	/**
	 * 根据直播或回看来判断分享或右边侧边栏的显示
	 * */
	private void dissMissRightOrShareView( boolean isLive, View view) {
		// Used for both the share button and the right menu: GONE for live, VISIBLE otherwise.
		if (isLive) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 创建播放器初次加载的界面
	 * */
	private void initUI() {
		((PlayVideoActivity) getActivity()).registerMyTouchListener(mTouchListener);
		mPlaybtn = (Button) mView.findViewById(R.id.play_video_play_pause);
		mPrebtn = (Button) mView.findViewById(R.id.play_video_play_start);
		mForwardbtn = (Button) mView.findViewById(R.id.play_video_play_end);

		mController = (LinearLayout) mView.findViewById(R.id.ll_play);

		mProgress = (SeekBar) mView.findViewById(R.id.play_video_progess_seekbar);
		mDuration = (TextView) mView.findViewById(R.id.play_video_progess_alltime);
		mCurrPostion = (TextView) mView.findViewById(R.id.play_video_progess_playtime);

		mVoice = (SeekBar) mView.findViewById(R.id.play_video_play_voice);
		mLoding = mView.findViewById(R.id.play_video_buffing);
		mLodingImg = mView.findViewById(R.id.play_video_loading_img);
		mLodingTv = (TextView) mView.findViewById(R.id.play_video_loading_text);
		mLodingError = (TextView) mView.findViewById(R.id.play_video_open_error);

		// The bar width is the background drawable's intrinsic width plus 20 px. The same width is
		// set again in registerCallbackForControl.
		mVoice.getLayoutParams().width = getResources().getDrawable(R.drawable.player_volume_bar_bg).getIntrinsicWidth() + 20;
		mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		mAudioManagerInitiaValue = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The bar range equals the stream's maximum volume, so progress maps directly to a volume
		// index.
		mVoice.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		mVoice.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		mVoice.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Restarts the hide timer when the volume drag ends.
				mUIHandler.sendEmptyMessageDelayed(MENU_HIDE, MENU_DISSMISS_TIME);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Keeps the menus open while the volume is being dragged.
				mUIHandler.removeMessages(MENU_HIDE);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean isDrag) {
				// Only user drags change the volume, so the setProgress calls in showMenu and
				// onKeyDown do not write back to the stream.
				if (isDrag)
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});

		registerCallbackForControl();

		mVV = (BVideoView) mView.findViewById(R.id.video_view);
		// Registers this fragment for prepare, completion, error and info callbacks.
		mVV.setOnPreparedListener(this);
		mVV.setOnCompletionListener(this);
		mVV.setOnErrorListener(this);
		mVV.setOnInfoListener(this);
		mVV.showCacheInfo(false);
	}

	/**
	 * 播放控制按钮与进度条的事件
	 */
	private void registerCallbackForControl() {

		mPlaybtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pause or resume toggles by the current playing state, and the button icon is
				// swapped to match.
				if (mVV.isPlaying()) {
					mPlaybtn.setBackgroundResource(R.drawable.player_play_button);
					mVV.pause();
				} else {
					mPlaybtn.setBackgroundResource(R.drawable.player_parse);
					mVV.resume();
				}

				// When IDLE, for example after completion or error, a fresh EVENT_PLAY is also
				// queued. Any pending one is dropped first, so at most one is queued.
				if (mPlayerStatus == PLAYER_STATUS.PLAYER_IDLE) {

					if (mEventHandler.hasMessages(EVENT_PLAY))
						mEventHandler.removeMessages(EVENT_PLAY);
					mEventHandler.sendEmptyMessage(EVENT_PLAY);
				}
			}
		});

		mPrebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restart: stops the current playback unless IDLE, then queues EVENT_PLAY. That
				// message waits on SYNC_Playing until the status is IDLE before opening again.
				if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
					mVV.stopPlayback();
				}

				if (mEventHandler.hasMessages(EVENT_PLAY))
					mEventHandler.removeMessages(EVENT_PLAY);
				mEventHandler.sendEmptyMessage(EVENT_PLAY);
			}
		});

		mForwardbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		
		final OnSeekBarChangeListener osbc1 = new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// For live video only the bar moves; the time label is not updated.
				if (!isLive) {
					updateTextViewWithTimeFormat(mCurrPostion, progress);
				}
				int max = seekBar.getMax();
				mProgress.setMax(max);// 拖动progres图片变化
				mProgress.setProgress(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);// 停止计算当前时间
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only non-live video seeks. The refresh loop and the hide timer restart in both
				// cases.
				int iseekPos = seekBar.getProgress();
				if (!isLive) {
					mVV.seekTo(iseekPos);
				}
				mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);// 继续计算当前时间
				mUIHandler.sendEmptyMessageDelayed(MENU_HIDE, MENU_DISSMISS_TIME);
			}
		};

		Drawable d = getResources().getDrawable(R.drawable.player_progress_full_bg);
		// The bar width is the full background drawable's intrinsic width plus 20 px.
		mProgress.getLayoutParams().width = d.getIntrinsicWidth() + 20;
		mProgress.setProgress(0);
		mProgress.setSecondaryProgress(0);
		mProgress.setOnSeekBarChangeListener(osbc1);

		Drawable d1 = getResources().getDrawable(R.drawable.player_volume_bar_bg);
		mVoice.getLayoutParams().width = d1.getIntrinsicWidth() + 20;

	}

	/**
	 * 改变时间
	 * */
	@SuppressLint("DefaultLocale")
	private void updateTextViewWithTimeFormat(TextView view, int second) {
		// Example: 3725 gives hh=1, mm=125/60=2 and ss=5, shown as "01:02:05". An input of 125 has
		// hh=0 and shows "02:05". For live video the view is left unchanged.
		int hh, mm, ss;
		if (!isLive) {
			hh = second / 3600;
			mm = second % 3600 / 60;
			ss = second % 60;
			String strTemp;
			if (hh != 0) {
				strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
			} else {
				strTemp = String.format("%02d:%02d", mm, ss);
			}
			view.setText(strTemp);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		SDLog.e("info", "onPause");
		// Stops the position refresh loop while the fragment is not visible.
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		if (null != mWakeLock && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		// Only a prepared player has a meaningful position to save. The next EVENT_PLAY seeks back
		// to it.
		if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
			mLastPos = mVV.getCurrentPosition();
			mVV.stopPlayback();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SDLog.e("info", "onResume");
		if (null != mWakeLock && (!mWakeLock.isHeld())) {
			mWakeLock.acquire();
		}
		// Queued on every resume, including the first one, which starts playback.
		mEventHandler.sendEmptyMessage(EVENT_PLAY);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SDLog.e("info", "onDestroy");
		// Only recorded, non-live video reports its updated counts back to the list.
		if (!isLive) {
			MainVideoPlayListFragmentAdapterRefresh();
		}
		// Puts back the volume captured in initUI.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManagerInitiaValue, 0);
		PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();
		// The event thread is quit only if the screen is on at destroy time.
		if (isScreenOn)
			mHandlerThread.quit();
	}

	/**
	 * 隐藏播放器控制栏
	 * */
	private void dissmissMenu() {
		// When detached, pending hides are dropped and nothing is animated.
		if (getActivity() == null) {
			mUIHandler.removeMessages(MENU_HIDE);
		} else {
			Animation an = AnimationUtils.loadAnimation(getActivity(), R.anim.top_out);
			// Only the top animation has a listener. When it ends, all three menus are set GONE
			// together.
			an.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mMenuTop.setVisibility(View.GONE);
					mMenuBottom.setVisibility(View.GONE);
					mMenuRight.setVisibility(View.GONE);
				}
			});
			mMenuTop.startAnimation(an);
			mMenuBottom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_out));
			mMenuRight.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.right_out));
			// Clears pending hides so earlier timers do not fire again on hidden menus.
			mUIHandler.removeMessages(MENU_HIDE);
		}
	}

	/**
	 * 显示播放器控制栏
	 * */
	private void showMenu() {
		mVoice.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));// 同步当前系统音量
		mMenuTop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_in));
		mMenuBottom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_in));
		mMenuRight.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.right_in));

		mMenuTop.setVisibility(View.VISIBLE);
		mMenuBottom.setVisibility(View.VISIBLE);
		// The right menu is shown only for non-live video.
		dissMissRightOrShareView(isLive, mMenuRight);
		int max = mVV.getDuration();
		// With a duration of -1, or for live video, the progress bar is left as it is.
		if (max != -1) {
			if (isLive) {
			} else {
				SDLog.e("info", "showMenu-max:" + max + "--Progress:" + mVV.getCurrentPosition());
				mProgress.setMax(max);
				mProgress.setProgress(mVV.getCurrentPosition());
			}
		}
		// Schedules the automatic hide.
		mUIHandler.sendEmptyMessageDelayed(MENU_HIDE, MENU_DISSMISS_TIME);
	}

	/**
	 * INVISIBLE, unlike GONE, keeps the controller's layout space when it is hidden.
	 */
	public void updateControlBar(boolean show) {
		if (show)
			mController.setVisibility(View.VISIBLE);
		else
			mController.setVisibility(View.INVISIBLE);

		barShow = show;
	}

	@Override
	public boolean onInfo(int what, int extra) {
		// 701 is handled as the start of buffering and 702 as its end, as the logs say. True is
		// returned for every code.
		switch (what) {
		case 701:
			SDLog.e("info", "开始缓冲");
			// The loading overlay appears only if playback was running when buffering began.
			if (mVV.isPlaying()) {
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						mLoding.setVisibility(View.VISIBLE);
						mLodingTv.setText(getString(R.string.playvideo_loding));
					}
				});
			}
			break;
		case 702:
			SDLog.e("info", "结束缓冲");
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					mLoding.setVisibility(View.GONE);
				}
			});
			break;
		}
		return true;
	}

	/**
	 * 视频加载自动调用方法
	 */
	@Override
	public void onPlayingBufferCache(int percent) {
		// Only logs the callback.
		SDLog.e("info", "onPlayingBufferCache");
	}

	/**
	 * 播放错误会自动调用方法
	 */
	@Override
	public boolean onError(int what, int extra) {
		SDLog.e("info", "onError");
		// Back to IDLE under the lock, and the notify wakes an EVENT_PLAY that is waiting.
		synchronized (SYNC_Playing) {
			mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
			SYNC_Playing.notify();
		}
		mUIHandler.post(new Runnable() {

			@Override
			public void run() {
				// Shows the overlay together with the error text view.
				mLoding.setVisibility(View.VISIBLE);
				mLodingError.setVisibility(View.VISIBLE);
			}
		});
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		if (mEventHandler.hasMessages(EVENT_PLAY)) {
			mEventHandler.removeMessages(EVENT_PLAY);
		}
		// Stops the refresh loop and queues a single new EVENT_PLAY, which reopens the same
		// source.
		mEventHandler.sendEmptyMessage(EVENT_PLAY);
		return true;
	}

	/**
	 * 视频播放完毕自动调用方法
	 */
	@Override
	public void onCompletion() {
		SDLog.e("info", "onCompletion");
		// IDLE plus notify lets the next EVENT_PLAY open the video again.
		synchronized (SYNC_Playing) {
			mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
			SYNC_Playing.notify();
		}

		// End screen: play icon, overlay with an empty error text and the "over" text, then the
		// menus are shown.
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				mPlaybtn.setBackgroundResource(R.drawable.player_play_button);
				mLoding.setVisibility(View.VISIBLE);
				mLodingError.setVisibility(View.VISIBLE);
				mLodingError.setText("");
				mLodingTv.setText(getString(R.string.playvideo_over));
				showMenu();
			}
		});
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
	}

	/**
	 * 视频准备完成后自动调用方法
	 */
	@Override
	public void onPrepared() {
		SDLog.e("info", "onPrepared");
		// Set without the lock: EVENT_PLAY waits only for IDLE, so nothing waits on this change.
		mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;

		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				mLodingError.setVisibility(View.GONE);
				mLodingError.setText("");
				mLoding.setVisibility(View.GONE);
			}
		});
		// Starts the position refresh loop.
		mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
	}
	
	/**
	 * 视频播放线程类
	 * **/
	class EventHandler extends Handler {
		/**
		 * The looper passed in is mHandlerThread's, so handleMessage runs on that background
		 * thread.
		 */
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_PLAY:
				// The icon is chosen on the UI thread from the player's state when the runnable
				// runs.
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mVV.isPlaying()) {
							mPlaybtn.setBackgroundResource(R.drawable.player_play_button);
						} else {
							mPlaybtn.setBackgroundResource(R.drawable.player_parse);
						}
					}
				});

				synchronized (SYNC_Playing) {
					// Blocks until a callback sets IDLE. An interrupt leaves the loop and goes on
					// to PREPARING anyway.
					while (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
						try {
							SYNC_Playing.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
					mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
				}

				// The saved position is applied before start and consumed once.
				mVV.setVideoPath(mVideoSource);
				if (mLastPos > 0) {
					mVV.seekTo(mLastPos);
					mLastPos = 0;
				}
				mVV.showCacheInfo(false);
				mVV.start();
				// Status became PREPARING before the path was set. onPrepared later moves it to
				// PREPARED, and onError or onCompletion move it back to IDLE.
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the share popup. A share tap must already have created the popup.
		lookVoidSnsSharePopWindow.authorizeCallBack(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected String getUmengName() {
		// Name string returned to the base class.
		return getString(R.string.umeng_fragment_lookvideo);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	/**
	 * 播放器监听事件，主要用于调节声音
	 * 
	 * @param keyCode
	 * @param event
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
		// Public; the fragment does not register it itself. On a volume key it resyncs the volume
		// bar with the stream.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			mVoice.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}

	/**
	 * Registered with PlayVideoActivity in initUI. On ACTION_UP it shows hidden menus. Otherwise
	 * it hides them only for a tap in the middle region, for example on a 1280x720 screen with a
	 * 200 px right menu, 80 px top and 100 px bottom: x<1080 and 80<y<620.
	 */
	private PlayVideoActivity.MyTouchListener mTouchListener = new PlayVideoActivity.MyTouchListener() {
		@Override
		public void onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Display display = getActivity().getWindowManager().getDefaultDisplay();
				int screenHeight = display.getHeight();
				int screenWidth = display.getWidth();
				if (mMenuTop.getVisibility() == View.GONE) {
					showMenu();
				} else {
					if (event.getX() < (screenWidth - mMenuRight.getWidth()) && (event.getY() > mMenuTop.getHeight() && (event.getY() < (screenHeight - mMenuBottom.getHeight())))) {
						dissmissMenu();
						if (lookVoidSnsSharePopWindow != null) {
							lookVoidSnsSharePopWindow.dismiss();
						}
					}
				}
			}
		}
	};
	/**
	 * Adds mDing to goodcount and mCai to vtime on videoList itself, then posts it with position.
	 * If either count is not numeric, NumberFormatException is swallowed and no event is posted.
	 */
	private void MainVideoPlayListFragmentAdapterRefresh() {
		try {
			MainVideoPlayListEventbus eventbus = new MainVideoPlayListEventbus();
			eventbus.setPosition(position);
			SDLog.e("info","--1setGoodcount:"+videoList.getGoodcount()+"setVtime:"+videoList.getVtime());
			videoList.setGoodcount((Integer.valueOf(videoList.getGoodcount()) + mDing) + "");
			videoList.setVtime((Integer.valueOf(videoList.getVtime()) + mCai) + "");
			eventbus.setVideoList(videoList);
			eventBusUtils.post(eventbus);
		} catch (NumberFormatException e) {
		}
	}
}
