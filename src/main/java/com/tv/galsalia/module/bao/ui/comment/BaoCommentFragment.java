/*
 * Lets the user write a comment on a bao, or a reply to another comment, and uploads it.
 * onActivityCreated first reads the arguments in init, which may prefill the editor with an
 * '@name' prefix. It then wires the header's submit button and attaches a text watcher. Submit
 * runs upload, which refuses text no longer than the prefix and otherwise sends it through BaoApi.
 * A result that ParseUtil accepts finishes the host activity.
 */
package com.tv.galsalia.module.bao.ui.comment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.bao.ui.BaoBaseFragment;
import com.tv.galsalia.net.BaoApi;
import com.tv.galsalia.net.ParseUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.view.HeadView;

import org.apache.http.Header;

public class BaoCommentFragment extends BaoBaseFragment{
	private String baoId;
	private int bao=1;//1 表示爆，2表示评论
	/**
	 * For replies, init sets this to '@' plus r_name. Otherwise it stays empty, and upload's
	 * length check then only refuses empty text.
	 */
	private String str_def = "";
	private EditText et;

	public static final int COMMENT_BAO = 1;
	public static final int COMMENT_COMMENT = 2;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_bao_comment);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bao_comment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		headview();
		bao();
	}

	private void init() {
		et=(EditText) getView().findViewById(R.id.bao_comment_edit);
		// A missing "bao" argument falls back to 1, a comment on a bao. Only the value 2 makes
		// init read the reply target fields below.
		bao=getArguments().getInt("bao", 1);
		baoId=getArguments().getString("id");
		if(bao==2){
			pid=getArguments().getString("pid");
			r_uid=getArguments().getString("r_uid");
			r_name=getArguments().getString("r_name");
			// Example: r_name "abc" gives the prefix "@abc" (4 characters), so upload needs at
			// least 5 characters of text.
			str_def="@"+r_name;
			et.setText(str_def);
		}
	}

	private void headview() {
		HeadView hv = getHeadView();
		hv.getTitleView().setVisibility(View.VISIBLE);
		hv.getTitleTextView().setText(R.string.bao_comment_title);

		hv.getRadioGroup().setVisibility(View.INVISIBLE);

		hv.getButtonRight().setVisibility(View.VISIBLE);
		hv.getButtonRight().setText(R.string.submit);
		hv.getButtonRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				upload();
			}
		});
	}

	private void bao() {
		// The watcher only logs each change. The '@name' prefix is not protected, so the user can
		// still edit it.
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				SDLog.i("info","onTextChanged "+s.toString()+" start "+start+" before "+before+" count "+count);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	//pid 被评论id
    //baoId 爆的id
    //r_uid 被回复人id
    //r_name 被回复人用户名
    //c 爆内容
	private String pid;
	private String r_uid;
	private String r_name;
	
	private void upload() {
		String c=et.getText().toString();
		// Only lengths are compared, not content. With the prefix "@abc", text of 4 or fewer
		// characters is refused, and 5 or more passes even if the prefix itself was changed.
		if(c.length()<=str_def.length()){
			showToast(R.string.bao_comment_text_null);
			return;
		}
		// pid, r_uid and r_name are still null here unless init saw bao equal to 2.
		BaoApi.getInstance(getActivity()).uploadComment(this, baoId, c,pid,r_uid,r_name, new TVHttpResponseHandler() {

			@Override
			public void onStart() {
				showLoadding(R.string.upload_loadding, false, false, null);
			}

			@Override
			public void onFinish() {
				dismissLoaddingDelayed(200);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers,
					String responseString) {
				// A response that ParseUtil rejects goes down the same failure path, so the user
				// gets the upload error toast with "service return fail" as the message.
				if (!ParseUtil.checkResult(responseString)) {
					onFailureDecrypt(statusCode, headers, responseString,
							new Throwable("service return fail"));
					return;
				}
				// Success closes the hosting activity, returning to the screen that launched it.
				getActivity().finish();
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				showToast(StringUtil.addErrMsg(getString(R.string.upload_err),
						throwable.getMessage()));
			}
		});
	}
}
