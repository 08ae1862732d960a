/*
 * Builds a report screen: the user picks a category, enters typed text or a press-and-hold voice
 * clip, attaches photos, and uploads them with the located address. onActivityCreated wires
 * everything, and init must run first because every later step reads the views and arguments it
 * stores. Which of three panels is visible (text, record button, or recorded clip) decides what
 * upload() sends, so the switch, delete and setAudio paths always set all three together.
 * Recording runs on touch events plus a self-rescheduling one-second runnable that shares timing,
 * sending and record_seq with the touch handler. A successful upload opens the share screen with
 * the category id and finishes the host activity.
 */
package com.tv.galsalia.module.bao.ui.upload;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.galsalia.SDK.recordaudio.RecorderService;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.bao.ui.BaoBaseFragment;
import com.tv.galsalia.net.BaoApi;
import com.tv.galsalia.net.ParseUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.utils.BaiduLocsUitls;
import com.tv.galsalia.utils.CacheUtils;
import com.tv.galsalia.view.HeadView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

@SuppressWarnings("deprecation")
public class BaoUploadFragment extends BaoBaseFragment {
	private HorizontalScrollView hor_img_upload;
	private TextView tv_address;

	// 分类
	private TextView tv_class;
	/**
	 * Category entries read by their "id" and "name" keys; selected_item indexes this list and
	 * arrives through the arguments or comes back from the class picker.
	 */
	private ArrayList<HashMap<String, Object>> list_type;
	private int selected_item;
	private View v_class;

	// 录音
	private View v_record_auido, v_change_record;
	private Button btn_recod;
	private final int MAX_AUDIO_TIME = 60;
	/**
	 * One fixed file: each recording overwrites it, delete removes it, and upload sends whatever
	 * is there when the clip panel is visible.
	 */
	private String audio_path = CacheUtils.DIR_CACHE + "tmp.amr";
	/**
	 * sending turns true when the finger lifts and is read only on the next timer tick.
	 */
	private boolean sending;
	/**
	 * timing counts down the seconds left from MAX_AUDIO_TIME; sec is the elapsed seconds,
	 * computed as MAX_AUDIO_TIME - timing when recording ends.
	 */
	private int timing, sec;
	/** Bumped on every press so only the latest timer chain keeps running. */
	private int record_seq;
	private TextView tv_audio;
	private View v_audio, v_audio_del;

	// 文本
	private View v_text, v_change_text;
	private EditText et_text;

	// 规则说明
	private TextView tv_bao_guize;

	private AddPhotoView addPhotoView;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_bao_upload);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bao_upload, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		setGuize();
		headView();
		changeTextAndAudioListener();
		recordListener();
		delAudioListener();
		clasListener();
		startGps();
	}

	private void init() {
		list_type = (ArrayList<HashMap<String, Object>>) getArguments().getSerializable("list_type");
		selected_item = getArguments().getInt("selected_item");
		v_record_auido = getView().findViewById(R.id.bao_upload_record_audio_L);
		v_text = getView().findViewById(R.id.bao_upload_text_L);
		et_text = (EditText) getView().findViewById(R.id.bao_upload_text_edit);
		btn_recod = (Button) getView().findViewById(R.id.bao_upload_record_btn_audio);
		v_change_record = getView().findViewById(R.id.bao_upload_change_audio);
		v_change_text = getView().findViewById(R.id.bao_upload_change_keyboard);
		v_class = getView().findViewById(R.id.bao_upload_clas);
		tv_class = (TextView) getView().findViewById(R.id.bao_upload_clas_text);
		tv_address = (TextView) getView().findViewById(R.id.bao_upload_address_text);
		hor_img_upload = (HorizontalScrollView) getView().findViewById(R.id.bao_add_photo_scroll);

		v_audio = getView().findViewById(R.id.bao_upload_audio_l);
		tv_audio = (TextView) getView().findViewById(R.id.bao_upload_audio_text);
		v_audio_del = getView().findViewById(R.id.bao_upload_audio_del);

		tv_bao_guize = (TextView) getView().findViewById(R.id.bao_upload_guize_text);
		addPhotoView = new AddPhotoView(getActivity(), this, hor_img_upload);
	}

	private void setGuize() {
		String guize = getString(R.string.bao_upload_info_text);
		guize = String.format(guize, getString(R.string.tv_name));
		tv_bao_guize.setText(guize);
	}

	private void headView() {
		HeadView hv = getHeadView();
		hv.getTitleTextView().setText(getString(R.string.bao_upload_head_title));
		hv.getButtonRight().setText(getString(R.string.submit));
		hv.getButtonRight().setVisibility(View.VISIBLE);
		hv.getButtonRight().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				upload();
			}
		});
	}

	/**
	 * The content comes from the visible panel. The text panel needs non-empty text, and the clip
	 * panel needs the audio file to exist. With only the record button showing there is nothing to
	 * send. At most one of msg and f_audio is non-null.
	 */
	private void upload() {
		String msg = null;
		File f_audio = null;
		if (v_text.getVisibility() == View.VISIBLE) {
			msg = et_text.getText().toString();
			if (StringUtil.isEmpty(msg)) {
				showToast(R.string.bao_upload_msg_null);
				return;
			}
		} else if (v_audio.getVisibility() == View.VISIBLE) {
			f_audio = new File(audio_path);
			if (!f_audio.exists()) {
				showToast(R.string.bao_upload_msg_null);
				return;
			}
		} else {
			showToast(R.string.bao_upload_msg_null);
			return;
		}
		File[] f_img = addPhotoView.getImagePaht();
		String location = tv_address.getText().toString();
		// The id is read with toString, so both numeric and string map values work here.
		String type_id = list_type.get(selected_item).get("id").toString();

		BaoApi.getInstance(getActivity()).uploadBao(this, type_id, msg, location, f_img, f_audio, new TVHttpResponseHandler() {

			@Override
			public void onStart() {
				showLoadding(R.string.upload_loadding, false, false, null);
			}

			@Override
			public void onFinish() {
				dismissLoaddingDelayed(200);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
				int err_code = ParseUtil.parseErrCode(responseString);
				// Any err_code other than 1 is handed to onFailure with a synthetic Throwable,
				// just like a transport error, so the user sees a failure instead of the share
				// screen.
				if (err_code != 1) {
					onFailure(statusCode, headers, responseString, new Throwable("service return err"));
				} else {
					Bundle bundle = new Bundle();
					// Integer.valueOf throws NumberFormatException unless the category id is a
					// decimal integer string.
					bundle.putInt("id", Integer.valueOf(list_type.get(selected_item).get("id").toString()));
					Intent intent = new Intent(getActivity(), BaoUploadShareActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().finish();
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showToast(StringUtil.addErrMsg(getString(R.string.upload_err), throwable.getMessage()));
			}
		});
	}

	private void changeTextAndAudioListener() {
		// One listener serves both switch buttons and flips on whether the text panel is visible.
		// Leaving text clears the typed message, and both branches hide the clip panel but leave
		// any recorded file on disk.
		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v_text.getVisibility() == View.VISIBLE) {
					v_record_auido.setVisibility(View.VISIBLE);
					v_text.setVisibility(View.INVISIBLE);
					v_audio.setVisibility(View.INVISIBLE);
					et_text.setText("");
				} else {
					v_record_auido.setVisibility(View.INVISIBLE);
					v_text.setVisibility(View.VISIBLE);
					v_audio.setVisibility(View.INVISIBLE);
				}
			}
		};
		v_change_record.setOnClickListener(click);
		v_change_text.setOnClickListener(click);
	}

	private void startGps() {
		BaiduLocsUitls.startLocation(getActivity(), true, new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Each received fix overwrites the address label, and upload reads that label as
				// the location string.
				tv_address.setText(location.getAddrStr());
			}
		});
	}

	private void delAudioListener() {
		// After a delete the screen returns to the text panel, not the record button. Removing the
		// file stops a stale clip from being sent later.
		v_audio_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v_record_auido.setVisibility(View.INVISIBLE);
				v_text.setVisibility(View.VISIBLE);
				v_audio.setVisibility(View.INVISIBLE);
				File f = new File(audio_path);
				if (f.exists()) {
					f.delete();
				}
			}
		});
	}

	private void clasListener() {
		tv_class.setText(list_type.get(selected_item).get("name").toString());
		v_class.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("selected_item", selected_item);
				bundle.putSerializable("list_type", list_type);
				bundle.putString("title", getString(R.string.bao_class));
				Intent intent = new Intent(getActivity(), BaoClasSelectActivity.class);
				intent.putExtras(bundle);
				// The request code 10010 is matched in onActivityResult to read the chosen index
				// back.
				startActivityForResult(intent, 10010);
			}
		});
	}

	private void recordListener() {
		btn_recod.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.bao_record_audio_btn_up);
					btn_recod.setText(R.string.bao_upload_touch_up);
					boolean isHighQuality = false;
					// isHighQuality is fixed to false, so the format is always AMR_NB.
					int outputFormat = isHighQuality ? MediaRecorder.OutputFormat.AMR_WB : MediaRecorder.OutputFormat.AMR_NB;
					RecorderService.startRecording(getActivity(), outputFormat, audio_path, isHighQuality, -1L);
					sending = false;
					timing = MAX_AUDIO_TIME;
					// Capturing the new sequence number lets a runnable left over from an earlier
					// press see that it is stale and stop.
					final int seq = ++record_seq;
					// The first run is posted without delay and then reschedules itself each
					// second. It stops when the finger lifts (sending), when timing reaches 0
					// after 60 ticks, or when a newer press replaces it.
					post(new Runnable() {
						@Override
						public void run() {
							// A newer press has bumped record_seq, so this chain ends without
							// touching shared state.
							if (seq != record_seq) {
								return;
							}
							if (!sending) {
								// Worked case: timing starts at 60, and each tick while the finger
								// stays down takes one off, one second apart. After 60 decrements,
								// timing is 0 on the next tick, so sec = 60 and recording stops
								// with the max-time toast.
								if (timing == 0) {
									showToast(R.string.bao_upload_record_time_max);
									sec = MAX_AUDIO_TIME - timing;
									recorderOver();
								} else {
									timing--;
									postDelayed(this, 1000);
								}
							} else {
								// A release is noticed up to a second late. If three decrements
								// ran first, timing is 57, so sec = 3.
								sec = MAX_AUDIO_TIME - timing;
								recorderOver();
							}
						}
					});
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					sending = true;
					btn_recod.setBackgroundResource(R.drawable.bao_record_audio_btn_down);
					btn_recod.setText(R.string.bao_upload_touch_say);
					break;
				}
				// Returning true consumes the whole gesture, so this listener still receives the
				// later ACTION_UP or ACTION_CANCEL after ACTION_DOWN.
				return true;
			}

		});
	}

	/**
	 * The clip label shows seconds followed by a double quote, for example 3". The panels switch
	 * to the clip view before the recorder is stopped.
	 */
	private void setAudio() {
		tv_audio.setText(sec + "\"");
		v_record_auido.setVisibility(View.INVISIBLE);
		v_text.setVisibility(View.INVISIBLE);
		v_audio.setVisibility(View.VISIBLE);
		RecorderService.stopRecording(getActivity());
	}

	private void recorderOver() {
		// timing still equals MAX_AUDIO_TIME only when the release was seen before the first
		// decrement, so sec is 0 in that case.
		if (timing == MAX_AUDIO_TIME) { // 刚开始录音就松开时，延迟一秒再停止
			postDelayed(new Runnable() {
				@Override
				public void run() {
					setAudio();
				}
			}, 1000);
		} else {
			setAudio();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each result goes to addPhotoView first. The class picker's result is applied only for
		// request code 10010 with non-null data, so a result without data keeps the current
		// category.
		addPhotoView.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10010 && data != null) {
			selected_item = data.getIntExtra("selected_item", 0);
			tv_class.setText(list_type.get(selected_item).get("name").toString());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
