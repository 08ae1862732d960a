/*
 * Shows the post-upload success screen and offers to share one formatted text to Sina weibo or
 * WeChat. Clicks route through onClick. The weibo paths first check their token, and if it has
 * expired they start authorization instead of sharing. autho is built with this fragment as its
 * listener, and activity results are fed to it, so a finished authorization comes back through
 * authorizationListener, which retries the matching share. A successful share finishes the
 * activity. Every onStop posts an OnClasTypeChangeEvent carrying the category id received in the
 * arguments.
 */
package com.tv.galsalia.module.bao.ui.upload;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.galsalia.SDK.sns.callback.ShareCallback;
import com.galsalia.SDK.sns.exception.WeiboException;
import com.galsalia.SDK.sns.qq.QQweiboApi;
import com.galsalia.SDK.sns.sina.SinaweiboApi;
import com.galsalia.SDK.sns.weiboautho.WeiboAuthorization;
import com.galsalia.SDK.sns.weiboautho.WeiboAuthorization.AuthorizationListener;
import com.galsalia.SDK.sns.wx.WXShareUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.ViewHelper;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.bao.eventbus.OnClasTypeChangeEvent;
import com.tv.galsalia.module.bao.ui.BaoBaseFragment;

import java.io.File;

import org.apache.http.Header;

public class BaoUploadShareFragment extends BaoBaseFragment implements OnClickListener, AuthorizationListener {
	private View v_sina, v_wx;
	private TextView tv_info;
    private String  share_text ;
	private WeiboAuthorization autho;// 授权共用类
	/**
	 * The category id passed from the upload screen; it is sent out again in onStop.
	 */
	private int id_2;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_bao_upload_share);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}
	
	@Override
	public void onStop() {
		// This is posted on every stop, whether or not a share happened.
		eventBusUtils.post(new OnClasTypeChangeEvent(id_2));
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bao_success, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		headView();
		setGuize();
		initShareText();
	}

	private void init() {
		id_2 = getArguments().getInt("id");
		tv_info = (TextView) getView().findViewById(R.id.bao_success_info);
		v_sina = getView().findViewById(R.id.bao_success_sina);
		v_wx = getView().findViewById(R.id.bao_success_wx);
		v_sina.setOnClickListener(this);
		v_wx.setOnClickListener(this);
		autho = new WeiboAuthorization(getActivity(), this);
	}

	private void headView() {
		getHeadView().getTitleTextView().setText(R.string.bao_upload_head_title);
	}

	private void setGuize() {
		String guize = getString(R.string.bao_success_text);
		// The format arguments go in order: app name, then the TV name.
		guize = String.format(guize, getString(R.string.app_name), getString(R.string.tv_name));
		tv_info.setText(guize);
	}
	
	private void initShareText() {
		share_text = getString(R.string.bao_share_text);
		// share_text is built once here, and every share method reads it, so it must be set before
		// any click is handled.
		share_text = String.format(share_text, getString(R.string.app_name), getString(R.string.share_end_info));
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bao_success_sina) {
			sendSinaMsg();
		} else if (id == R.id.bao_success_wx) {
			// The WeChat button always passes true for isTimeLine.
			shareWX(true);
		}
	}

	private void sendSinaMsg() {
		// With an expired token, authorization 0 runs instead of the share; the share is retried
		// from authorizationListener once authorization succeeds.
		if (SinaweiboApi.checkedAccessTokenExpired(getActivity())) {
			autho.authorization(0);
		} else {
			// f stays null, so no image file is passed along with share_text.
			File f = null ;
            try {
				SinaweiboApi.uploadImg(getActivity(), share_text, f, new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						showLoadding(R.string.sns_shareing, false, false, null);
					}

					@Override
					public void onFinish() {
						dismissLoaddingDelayed(200);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						long wid = SinaweiboApi.getWid(content);
						// A wid of 0 counts as a failure, and the raw response content becomes the
						// error text in the toast.
						if (wid == 0) {
							onFailure(statusCode, headers, content, new Throwable(content));
						} else {
							ViewHelper.showToast(getActivity(), R.string.sns_share_success);
							// Finishing the activity also stops this fragment, which posts the
							// category event.
							getActivity().finish();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,	String content, Throwable throwable) {
						String msg = StringUtil.addErrMsg(StringUtil.getStringByID(getActivity(), R.string.sns_share_final),content);
						ViewHelper.showToast(getActivity(), msg);
					}
				});
			} catch (WeiboException e) {
				e.printStackTrace();
				e.ToastMsg(getActivity());
			}
		}
	}

	private void sendQQ() {
		if (QQweiboApi.checkedAccessTokenExpired(getActivity())) {
			autho.authorization(1);
		} else {
			try {
				QQweiboApi.uploadImg(getActivity(), share_text, null,new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						showLoadding(R.string.sns_shareing, false, false, null);
					}

					@Override
					public void onFinish() {
						dismissLoaddingDelayed(200);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						long wid = QQweiboApi.getWid(content);
						if (wid == 0) {
							onFailure(statusCode, headers, content, new Throwable(content));
						} else {
							ViewHelper.showToast(getActivity(), R.string.sns_share_success);
							getActivity().finish();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,	String content, Throwable throwable) {
						String msg = StringUtil.addErrMsg(StringUtil.getStringByID(getActivity(), R.string.sns_share_final),	content);
						ViewHelper.showToast(getActivity(), msg);
					}
				});
			} catch (WeiboException e) {

				// Only status codes 10002 and 10000 trigger re-authorization for QQ; any other
				// exception is just logged.
				if (e.getStatusCode() == 10002 || e.getStatusCode() == 10000) {
					autho.authorization(1);
				}
				e.printStackTrace();
			}

		}
	}

	private void shareWX(boolean isTimeLine) {
		try {
			WXShareUtil.sendText(getActivity(), share_text, new ShareCallback() {

				@Override
				public void OnSentFailed(int errorCode, String errMsg) {
					String msg = StringUtil.addErrMsg(StringUtil.getStringByID(getActivity(), R.string.sns_share_final), errMsg);
					ViewHelper.showToast(getActivity(), msg);
				}

				@Override
				public void OnSentComplete(int retCode, String retMsg) {
					ViewHelper.showToast(getActivity(), R.string.sns_share_success);
					getActivity().finish();
				}
			}, isTimeLine);
		} catch (WeiboException e) {
			e.printStackTrace();
			ViewHelper.showToast(getActivity(), e.getMessage());
		}
	}

	/**
	 * Retries the share for whichever weibo was authorized: 0 is Sina and 1 is QQ. A nonzero
	 * err_code is reported as a failed share; the token is not checked here.
	 */
	@Override
	public void authorizationListener(String access_token, int err_code, int which_weibo, String err) {
		if (err_code != WeiboAuthorization.SUCCESS) {
			ViewHelper.showToast(getActivity(), StringUtil.addErrMsg(StringUtil.getStringByID(getActivity(), R.string.sns_share_final), err));
			return;
		}
		switch (which_weibo) {
		case 0:
			sendSinaMsg();
			break;
		case 1:
			sendQQ();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// autho sees every result before super, which lets an authorization flow finish and reach
		// authorizationListener.
		autho.authorizeCallBack(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
