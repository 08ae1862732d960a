/*
 * Plays one video, taken from the fragment arguments, in a custom VideoView, with top, bottom and
 * right control strips laid over it. onActivityCreated reads the arguments, finds the views, wires
 * the buttons and starts playback. Touches forwarded by PlayVideoActivity go to mTouchListener,
 * which slides the menus in or out. While the menus are visible, a Timer task writes the playback
 * position into play_progress every second and posts to handler, which updates the seek bar on the
 * UI side. On destroy, playback stops and an event carries the updated like and dislike counts and
 * the list position back to the list screen.
 */
package com.tv.galsalia.module.lookvideo.playvideo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.widget.LookVoidSnsSharePopWindow;
import com.galsalia.SDK.widget.VideoView;
import com.galsalia.SDK.widget.callback.OnSuccessCallbakListener;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.lookvideo.LookVideoBaseFragment;
import com.tv.galsalia.module.lookvideo.bean.VideoList;
import com.tv.galsalia.module.lookvideo.eventbus.MainVideoPlayListEventbus;
import com.tv.galsalia.net.LookVideoApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.WBShareApi;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 播放视频
 *
 */
public class PlayVideoFragment extends LookVideoBaseFragment implements PlayVideoActivity.MyTouchListener {

	/**
	 * Root view inflated in onCreateView; init looks up every child inside it, so onCreateView
	 * must have run before onActivityCreated.
	 */
	private View mView;
	/**
	 * VideoView
	 */
	private VideoView video;
	/**
	 * 视频加加载进度
	 */
	private LinearLayout l_buffing;
	/**
	 * 视频加载失败
	 */
	private TextView tv_video_error;
	/**
	 * 视频加载进度图片
	 */
	private ImageView iv_buffing;
	/**
	 * 上方的布局
	 */
	private View menu_top;
	/**
	 * 下方的布局
	 */
	private View menu_bottom;
	/**
	 * 视频右边的布局
	 */
	private View menu_right;
	// =======================上方的布局=======================
	/**
	 * 视频上方的按钮
	 */
	private Button btn_back;
	/**
	 * 视频当前位置
	 */
	private TextView tv_progress;
	/**
	 * 视频播放进度
	 */
	private SeekBar seekBar_progress;
	/**
	 * 视频所有时长
	 */
	private TextView tv_alltime;
	/**
	 * 视频右边的按钮
	 */
	private Button btn_download;
	/**
	 * 视频右边的按钮
	 */
	private Button btn_ding;
	/**
	 * 视频右边的按钮
	 */
	private Button btn_cai;
	/**
	 * 视频右边的按钮
	 */
	private Button btn_share;
	private Button btn_info; //简介

	// =======================下方的布局=======================
	/**
	 * 视频下方的按钮
	 */
	private LinearLayout ll_play;
	/**
	 * 视频播放
	 */
	private Button btn_tostart;
	/**
	 * 视频暂停
	 */
	private Button btn_pause;
	/**
	 * 视频快结束
	 */
	private Button btn_toend;
	/**
	 * 视频voice
	 */
	private SeekBar seekBar_voice;

	/**
	 * True while the user drags the progress bar; UpdateProgress and the UPDATE_PROGRESS branch
	 * then stop overwriting play_progress and the bar, so the thumb does not jump back under the
	 * finger.
	 */
	private boolean isFromUserSeek;
	/**
	 * 用户点击是的path
	 */
	private String path_video;

	/** 是否顶踩 */
	private boolean isDingOrCai = false;

	/**
	 * Each becomes 1 only after the server accepts the like or dislike; on destroy they are added
	 * to the stored counts before the list is notified.
	 */
	private int ding = 0;
	private int cai = 0;

	/**
	 * Row index from the arguments, sent back in the event so the list can update that entry.
	 */
	private int position;

	private VideoList videoList;

	/**
	 * Filled in init from the default display; setVideoScale sizes the video from these values and
	 * the touch handler uses them for its hit test.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	private AudioManager audio_manager;
	private Timer timer;

	private LookVoidSnsSharePopWindow lookVoidSnsSharePopWindow;

	private Dialog dialog;
	private boolean dialogBool = false;

	/** 是否全屏、默认 */
	private static final int SCREEN_FULL = 0;
	/**
	 * Modes for setVideoScale; the size-change callback passes SCREEN_DEFAULT.
	 */
	private static final int SCREEN_DEFAULT = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout attributes on the layout's root are not applied
		// against the container.
		mView = inflater.inflate(R.layout.play_video, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: getPath must fill videoList and path_video before playVideo and the info
		// button use them, and init must find the views before any listener is attached.
		getPath();
		init();
		addListener();
		playVideo();
		menuTop();
		menuBottom();
		weiboShare();
		dingCai();
	}

	private void init() {
		((PlayVideoActivity) getActivity()).registerMyTouchListener(mTouchListener);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		video = (VideoView) mView.findViewById(R.id.play_video_video);
		l_buffing = (LinearLayout) mView.findViewById(R.id.play_video_buffing);
		iv_buffing = (ImageView) mView
				.findViewById(R.id.play_video_loading_img);
		tv_video_error = (TextView) mView
				.findViewById(R.id.play_video_open_error);
		menu_top = mView.findViewById(R.id.play_video_menu_top);
		menu_bottom = mView.findViewById(R.id.play_video_menu_bottom);
		menu_right = mView.findViewById(R.id.play_video_menu_right);
		btn_back = (Button) mView.findViewById(R.id.play_video_progess_goback);
		tv_progress = (TextView) mView
				.findViewById(R.id.play_video_progess_playtime);

		seekBar_progress = (SeekBar) mView
				.findViewById(R.id.play_video_progess_seekbar);
		tv_alltime = (TextView) mView
				.findViewById(R.id.play_video_progess_alltime);

		btn_download = (Button) mView
				.findViewById(R.id.play_video_progess_download);
		// INVISIBLE rather than GONE, so the download button keeps its space in the layout.
		btn_download.setVisibility(View.INVISIBLE);

		btn_ding = (Button) mView.findViewById(R.id.play_video_hudong_ding);

		btn_cai = (Button) mView.findViewById(R.id.play_video_hudong_cai);

		// 分享
		btn_share = (Button) mView.findViewById(R.id.play_video_play_share);

		// 简介
		btn_info = (Button) mView.findViewById(R.id.play_video_hudong_info);

		ll_play = (LinearLayout) mView.findViewById(R.id.ll_play);

		btn_tostart = (Button) mView.findViewById(R.id.play_video_play_start);
		btn_pause = (Button) mView.findViewById(R.id.play_video_play_pause);
		btn_toend = (Button) mView.findViewById(R.id.play_video_play_end);
		seekBar_voice = (SeekBar) mView.findViewById(R.id.play_video_play_voice);
		audio_manager = (AudioManager) getActivity().getSystemService(
				getActivity().AUDIO_SERVICE);
		Drawable dra = getResources().getDrawable(
				R.drawable.player_progress_full_bg);
		// Bar width is the background drawable's intrinsic width plus 20 px; for example, a 400 px
		// drawable gives a 420 px bar.
		seekBar_progress.getLayoutParams().width = dra.getIntrinsicWidth() + 20;
		Drawable voice = getResources().getDrawable(
				R.drawable.player_volume_bar_bg);
		seekBar_voice.getLayoutParams().width = voice.getIntrinsicWidth() + 20;
	}

	private void getPath() {

		Bundle bu = getArguments();
		// The arguments must hold a serializable VideoList under "video"; without them bu or
		// videoList is null and the next call throws.
		videoList = (VideoList) bu.getSerializable("video");
		// getInt returns 0 when "position" is missing.
		position = bu.getInt("position");

		path_video = videoList.getVurl();

		SDLog.i("info", "path_video:" + path_video);
	}

	private void addListener() {

		btn_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialogBool) {
					dialog.dismiss();
				} else {
					dialogUpdate(videoList.getDetail());
				}
			}
		});
	}

	private void playVideo() {
		video.setVideoPath(path_video);
		video.start();

		// When the video size changes, the video is rescaled to fit the screen while keeping its
		// aspect ratio.
		video.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {
			@Override
			public void doMyThings() {
				setVideoScale(SCREEN_DEFAULT);
			}
		});

		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				SDLog.i("info", "onPrepared");
				l_buffing.setVisibility(View.GONE);
				// The bar's range is the duration in milliseconds, so progress values can be
				// passed straight to seekTo.
				seekBar_progress.setMax(video.getDuration());// 设置进度条的最大值
				tv_alltime.setText(video.getTime(video.getDuration()));
				tv_progress.setText(video.getTime(video.getCurrentPosition()));
			}
		});

		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// On error the loading spinner gives way to the error text, and playback is
				// stopped.
				l_buffing.setVisibility(View.GONE);
				tv_video_error.setVisibility(View.VISIBLE);
				video.stopPlayback();
				return false;
			}
		});

		video.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// 开始缓冲的时候，更改UI
				// 缓冲结束之后，更改UI
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					// At buffering start the container is shown but its loading image is hidden;
					// at buffering end the whole container is hidden.
					iv_buffing.setVisibility(View.GONE);
					l_buffing.setVisibility(View.VISIBLE);
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					l_buffing.setVisibility(View.GONE);
					break;
				}
				return false;
			}
		});

	}

	private void setVideoScale(int flag) {

		video.getLayoutParams();
		switch (flag) {
		case SCREEN_FULL:
			// 全屏
			SDLog.i("info", "screenWidth: " + screenWidth + " screenHeight: "
					+ screenHeight);
			video.setVideoScale(screenWidth, screenHeight);
			getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;

		case SCREEN_DEFAULT:

			// Get the dimensions of the video
			int videoWidth = video.getVideoWidth();
			int videoHeight = video.getVideoHeight();

			// Fits the video into a box of (screenWidth + 25) by screenHeight, keeping its aspect
			// ratio. On a 1280x720 screen the box is 1305x720. A 1920x1080 video takes the else
			// branch and becomes 720*1920/1080 = 1280 wide. A 640x240 video takes the first branch
			// and becomes 1305*240/640 = 489 high.
			int mVideoWidth = screenWidth + 25;
			int mVideoHeight = screenHeight;
			// If the video dimensions are not known yet (0), the whole box is used unscaled.
			if (videoWidth > 0 && videoHeight > 0) {

				if (videoWidth * mVideoHeight > mVideoWidth * videoHeight) {
					mVideoHeight = mVideoWidth * videoHeight / videoWidth;
				} else if (videoWidth * mVideoHeight < mVideoWidth * videoHeight) {
					mVideoWidth = mVideoHeight * videoWidth / videoHeight;
				}
			}
			video.setVideoScale(mVideoWidth, mVideoHeight);

			// The flag is cleared and then added again, so the window ends up fullscreen in both
			// modes.
			getActivity().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		}
	}

	private void weiboShare() {
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The two strings are joined and used as one format pattern, then filled with the
				// tv_name and share_end_info strings.
				String shareStr = getString(R.string.share_video)
						+ getString(R.string.share_end_info);
				shareStr = String.format(shareStr,
						getString(R.string.tv_name),
						getString(R.string.share_end_info));
				// A new popup is built on every tap and kept in the field, so auto-hide, taps on
				// the video and onActivityResult can reach the latest one; a successful share
				// calls getWeiboShareGold with LOOK_VIDEO.
				lookVoidSnsSharePopWindow = new LookVoidSnsSharePopWindow(
						getActivity(), PlayVideoFragment.this,
						new OnSuccessCallbakListener() {

							@Override
							public void onSuccess(Object... t) {
								WBShareApi.getInstance(getActivity())
										.getWeiboShareGold(
												WBShareApi.SHARE_TYPE.LOOK_VIDEO, null);
							}

							@Override
							public void onFail(Object... t) {

							}
						});
				lookVoidSnsSharePopWindow.setMsg(shareStr);
				// Drops the popup 90 px left of and 20 px below the share button.
				lookVoidSnsSharePopWindow.showAsDropDown(v, -90, 20);
			}
		});
	}

	private void menuTop() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		seekBar_progress
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						// On release, the auto-hide is rescheduled for 6 s later, the video jumps
						// to the last user-chosen play_progress, and a paused video resumes.
						isFromUserSeek = false;
						handler.sendEmptyMessageDelayed(0, menu_dissmiss_time);
						video.seekTo(play_progress);
						if (!video.isPlaying()) {
							video.start();// 如果暂停了 拖动完后有开始播放
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// Message 0 is MENU_HIDE; cancelling it keeps the menus on screen while
						// the user drags.
						handler.removeMessages(0);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						isFromUserSeek = fromUser;
						// 加载完后又拖动才起作用
						if (fromUser && video.getDuration() != -1) {
							play_progress = progress;
						}

					}
				});
	}

	private void dingCai() {
		btn_ding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is set before the request, so after the first tap neither button sends
				// again, whatever the result. The request sends "0" for like and "1" for dislike.
				if (!isDingOrCai) {
					isDingOrCai = true;
					LookVideoApi.getInstance(getActivity()).PraiseOrStepVideo(
							PlayVideoFragment.this, videoList.getVid(), "0",
							new TVHttpResponseHandler() {

								@Override
								public void onSuccessDecrypt(int statusCode,
										Header[] headers, String responseString) {
									// On destroy this 1 is added to the video's goodcount.
									ding = 1;
									btn_ding.setCompoundDrawablesWithIntrinsicBounds(R.drawable.player_jacking_click, 0, 0, 0);
									SDLog.i("info", "赞视频成功:"
											+ responseString);
								}

								@Override
								public void onFailureDecrypt(int statusCode,
										Header[] headers, String responseString,
										Throwable throwable) {
								}
							});
				}
			}
		});

		btn_cai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isDingOrCai) {
					isDingOrCai = true;
					LookVideoApi.getInstance(getActivity()).PraiseOrStepVideo(
							PlayVideoFragment.this, videoList.getVid(), "1",
							new TVHttpResponseHandler() {

								@Override
								public void onSuccessDecrypt(int statusCode,
										Header[] headers, String responseString) {
									// On destroy this 1 is added to the video's vtime field.
									cai = 1;
									btn_cai.setCompoundDrawablesWithIntrinsicBounds(R.drawable.player_on_click, 0, 0, 0);
									SDLog.i("info", "踩视频成功:"
											+ responseString);
								}

								@Override
								public void onFailureDecrypt(int statusCode,
										Header[] headers, String responseString,
										Throwable throwable) {
								}
							});
				}
			}
		});

	}

	private void menuBottom() {

		btn_tostart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarts from the beginning and resumes playback if paused.
				video.seekTo(0);
				if (!video.isPlaying()) {
					video.start();// 如果暂停了 拖动完后有开始播放
				}
			}
		});

		btn_toend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only when the duration is known; the bar and play_progress are both set to the
				// end so the thumb moves there at once.
				if (video.getDuration() != -1) {
					video.seekTo(video.getDuration());
					seekBar_progress.setProgress(seekBar_progress.getMax());
					play_progress = seekBar_progress.getMax();
				}
			}
		});

		btn_pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles playback and swaps the button image to match the new state.
				if (video.isPlaying()) {
					video.pause();
					btn_pause.setBackgroundResource(R.drawable.player_play_button);
				} else {
					video.start();
					btn_pause.setBackgroundResource(R.drawable.player_parse);
				}
			}
		});

		// The bar's range matches the music stream's volume steps and starts at the current level;
		// only user drags change the volume, and flag 0 shows no system volume UI.
		seekBar_voice.setMax(audio_manager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekBar_voice.setProgress(audio_manager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
		seekBar_voice
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						// Hides the menus 6 s after the user lets go of the volume bar.
						handler.sendEmptyMessageDelayed(0, menu_dissmiss_time);

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						handler.removeMessages(0);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (fromUser) {
							audio_manager.setStreamVolume(
									AudioManager.STREAM_MUSIC, progress, 0);
						}
					}
				});
	}

	private void showMenu() {

		// Brings the pause button image into line with the real playback state before the menus
		// appear.
		if (video.isPlaying()) {
			btn_pause.setBackgroundResource(R.drawable.player_parse);
		} else {
			btn_pause.setBackgroundResource(R.drawable.player_play_button);
		}

		menu_top.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.top_in));
		menu_bottom.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.bottom_in));
		menu_right.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.right_in));
		menu_top.setVisibility(View.VISIBLE);
		menu_bottom.setVisibility(View.VISIBLE);
		menu_right.setVisibility(View.VISIBLE);

		// Refreshes the bar's range and position only when the duration is known.
		int max = video.getDuration();
		if (max != -1) {
			seekBar_progress.setMax(max);
			seekBar_progress.setProgress(video.getCurrentPosition());
		}
		handler.sendEmptyMessageDelayed(MENU_HIDE, menu_dissmiss_time);
		// Any earlier timer is cancelled first so only one UpdateProgress runs; the new one fires
		// at once and then every 1000 ms.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new UpdateProgress(), 0, 1000);
	}

	private void dissmissMenu() {
		Animation an = AnimationUtils.loadAnimation(getActivity(),
				R.anim.top_out);
		// The menus become GONE only when the top slide-out animation ends; until then the touch
		// handler still sees them as shown.
		an.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				menu_top.setVisibility(View.GONE);
				menu_bottom.setVisibility(View.GONE);
				menu_right.setVisibility(View.GONE);
			}
		});
		menu_top.startAnimation(an);
		menu_bottom.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.bottom_out));
		menu_right.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.right_out));
		// Cancels the pending auto-hide and stops the timer, so the progress stops updating while
		// the menus are hidden.
		handler.removeMessages(MENU_HIDE);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * MENU_HIDE equals the literal 0 that the seek bar listeners post and remove.
	 */
	private final int MENU_HIDE = 0;
	private final int UPDATE_PROGRESS = 1;

	private boolean boo = false;

	private int play_progress = 0;
	/**
	 * Delay before the menus hide themselves, in milliseconds.
	 */
	private int menu_dissmiss_time = 6000;

	/**
	 * Work from the Timer thread reaches the views only through messages to this handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MENU_HIDE:
				dissmissMenu();
				if (lookVoidSnsSharePopWindow != null) {
					lookVoidSnsSharePopWindow.dismiss();
				}
				break;
			case UPDATE_PROGRESS:
				if (!isFromUserSeek) {
					seekBar_progress.setProgress(play_progress);
				}
				// Buffered end in milliseconds; for example, a 200000 ms video at 35% gives 70000
				// as the secondary progress.
				int bufferPersent = video.getDuration()
						* video.getBufferPercentage() / 100;
				seekBar_progress.setSecondaryProgress(bufferPersent);
				tv_progress
						.setText(video.getTime(video.getCurrentPosition()));
				break;
			}
		}
	};

	/**
	 * Runs on the Timer's thread. It only stores the position in play_progress and posts
	 * UPDATE_PROGRESS, leaving view changes to handler.
	 */
	class UpdateProgress extends TimerTask {
		@Override
		public void run() {
			if (!isFromUserSeek) {
				play_progress = video.getCurrentPosition();
			}
			handler.sendEmptyMessage(UPDATE_PROGRESS);
		}
	}

	public void dialogUpdate(String info) {
		// The dialog is built once and reused, so the text set on the first call stays on later
		// calls.
		if (dialog == null) {
			dialog = new Dialog(getActivity(), 1);
			dialog.setContentView(R.layout.video_paly_info_dialog);
			TextView tvInfo = (TextView) dialog
					.findViewById(R.id.tv_play_vedio_info_jianjie);
			tvInfo.setText(info);
			Window window = dialog.getWindow();
			window.setBackgroundDrawableResource(R.color.videoplay_dialog_bg_color);
			ImageView ivCancel = (ImageView) dialog
					.findViewById(R.id.iv_play_vedio_info_cancel);
			ivCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}

	@Override
	public void onDestroy() {
		// The timer is cancelled before the pending messages are removed, so it stops adding new
		// UPDATE_PROGRESS messages first.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		video.stopPlayback();
		handler.removeMessages(MENU_HIDE);
		handler.removeMessages(UPDATE_PROGRESS);
		MainVideoPlayListFragmentAdapterRefresh();
		super.onDestroy();
	}

	private void MainVideoPlayListFragmentAdapterRefresh() {
		try {
			MainVideoPlayListEventbus eventbus = new MainVideoPlayListEventbus();
			eventbus.setPosition(position);
			SDLog.e("info",
					"--1setGoodcount:" + videoList.getGoodcount() + "setVtime:"
							+ videoList.getVtime());
			// Counts are stored as strings, so each is parsed, increased by ding or cai, and
			// stored back; "12" with ding 1 becomes "13". If a count is not numeric the exception
			// is swallowed and no event is posted, though goodcount may already have changed.
			videoList.setGoodcount(Integer.valueOf(videoList.getGoodcount())
					+ ding + "");
			videoList.setVtime(Integer.valueOf(videoList.getVtime()) + cai + "");
			eventbus.setVideoList(videoList);
			SDLog.e("info",
					"--2setGoodcount:" + videoList.getGoodcount() + "setVtime:"
							+ videoList.getVtime());
			eventBusUtils.post(eventbus);
		} catch (NumberFormatException e) {
		}

	}

	@Override
	protected String getUmengName() {
		// Supplies the page name from a string resource to the base class.
		return getString(R.string.umeng_fragment_lookvideo);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	/**
	 * On finger up, hidden menus are shown. Visible menus are hidden only when the tap falls in
	 * the open video area: left of the right strip, below the top strip and above the bottom
	 * strip. On a 1280x720 screen with a 200 px right strip, a 80 px top and a 100 px bottom, a
	 * tap at (600,300) hides the menus and one at (1150,300) does not.
	 */
	private PlayVideoActivity.MyTouchListener mTouchListener = new PlayVideoActivity.MyTouchListener() {

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (menu_top.getVisibility() == View.GONE) {
					showMenu();
				} else {
					if (event.getX() < screenWidth - menu_right.getWidth()
							&& event.getY() > menu_top.getHeight()
							&& event.getY() < screenHeight
									- menu_bottom.getHeight()) {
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
	 * Empty here; the touches registered with the activity go to mTouchListener.
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		// Hands the result to the share popup for its authorization step; the popup exists only
		// after the share button has been tapped.
		lookVoidSnsSharePopWindow.authorizeCallBack(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
