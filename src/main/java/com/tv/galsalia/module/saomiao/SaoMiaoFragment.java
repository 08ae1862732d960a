/*
 * Scans a code with the camera and acts on what the server says the scanned text means. CameraView
 * is built over the scan container and calls back through the ZxingResult methods. After a decode,
 * handleDecode sends the text with the user's uid to SaoMiaoApi and parses the reply into a
 * SaoMiaoBean. paserResultData then picks an action from its s field: open a web page, open a
 * titled web page, open the phone browser, or show a message. Where scanning should go on, the
 * preview and decoding are restarted two seconds later. The camera field is created in
 * onActivityCreated, and the lifecycle and callback methods after it rely on it.
 */
package com.tv.galsalia.module.saomiao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.google.zxing.android.result.ZxingResult;
import com.google.zxing.android.view.CameraView;
import com.google.zxing.android.view.ViewfinderView;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.saomiao.bean.SaoMiaoBean;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.web.WebDefFragment;
import com.tv.galsalia.net.SaoMiaoApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.view.HeadView;

import org.apache.http.Header;

/**
 * 扫秒 Fragment ，扫秒后显示相关的信息
 *
 */
public class SaoMiaoFragment extends BasicFragment implements ZxingResult {

    @Override
    protected String getUmengName() {
        return getString(R.string.umeng_fragment_saomiao);
    }

    @Override
    protected BasicFragment getChildFragment() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.saomiao, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        headView();
    }

    private CameraView camera;

    private ViewfinderView vf;

    private void init() {
        // This fragment is passed in as the ZxingResult callback. vf keeps the camera's viewfinder
        // so drawViewfinder can paint on it.
        camera = new CameraView(getActivity(), (ViewGroup) getView().findViewById(R.id.saomiao_2weima), this);
        vf = camera.getViewfinderView();
    }

    private void headView() {
        HeadView headView = getHeadView();
        headView.getTitleTextView().setVisibility(View.VISIBLE);
        headView.getTitleTextView().setText("码上有礼");
    }

    /**
     * 获取扫秒结果后获取数据对数据进行解析
     */
    private void paserResultData(SaoMiaoBean bean) {
        // A null or empty s does nothing: no page opens and scanning is not restarted here.
        if (bean.getS() == null || bean.getS().equals(""))
            return;
        if (bean.getS().equals("0")) {
            /**
             * s为0表示打开一个页面
             */
            Bundle bundle = WebDefFragment.createArguments("",
                    bean.getUrl(), false, null, null, "");
            // The web page opens with an empty title and with is_post set to false on top of the
            // arguments createArguments built.
            bundle.putBoolean("is_post", false);
            Intent intent = new Intent(getActivity(), WebDefActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (bean.getS().equals("1")) {
            /**
             * s为1表示打开带标题的页面
             */
            Bundle bundle = WebDefFragment.createArguments("码上有礼",
                    bean.getUrl(), false, null, null, "");
            Intent intent = new Intent(getActivity(), WebDefActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (bean.getS().equals("2")) {
            /**
             *s为2表示打开手机浏览器
             */
        	String url = bean.getUrl();
			if(!url.trim().startsWith("http://") && !url.trim().startsWith("https://")){
                url="http://" + bean.getUrl() + ".com";
			}
			Uri uri = Uri.parse(url);
			// ACTION_VIEW on an http(s) URI lets the system choose a browser outside the app.
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
        } else if (bean.getS().equals("3")) {
            /**
             * s为3表示提示信息类型
             */
            showToast(bean.getUrl());
            // For s equal to 3 the url field holds the message text. Two seconds after it is shown
            // the camera resumes decoding, so the user can scan again; the page-opening branches
            // do not restart it.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    camera.restartPreviewAndDecode();
                }
            }, 2000);

        }
    }

    @Override
    public void drawViewfinder() {
        // Draws the frame image and the scan line bitmaps, then a fill of 0x99000000, which is
        // black at alpha 0x99 (about 60% opaque).
        vf.drawResultBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sao_kuang_img),
                BitmapFactory.decodeResource(getResources(), R.drawable.sao_scan_line));
        vf.drawColor(0x99000000);
    }

    @Override
    public Handler getHandler() {
        // Both accessors defer to camera, so they work only after init has run.
        return camera.getHandler();
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return camera.getViewfinderView();
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        // The camera is told about the decode before the scanned text goes to the server.
        camera.handleDecode();
        String context = result.getText();
        // The uid is read fresh on every scan and sent with the scanned text.
        UserDataUtils ud = new UserDataUtils(getActivity());
        SaoMiaoApi.getInstance(getActivity()).getSaoMiaodata(this, ud.getUid(), context, new TVHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog shown here is dismissed in onFinish, whether the request
                // succeeds or fails.
                showLoadding("加载中...", false, false, null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadding();
            }

            @Override
            public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
                SaoMiaoBean bean = new SaoMiaoBean();
                try {
                    // A parse failure is passed on to onFailure with the same status, headers and
                    // body, plus a new Throwable with no message.
                    bean = SaoMiaoApi.getInstance(getActivity()).parsesaomiao(responseString);
                    paserResultData(bean);
                } catch (SDException e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseString, new Throwable());
                }
            }

            @Override
            public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The error message adds the throwable's message to get_data_err. After two
                // seconds decoding restarts, just as it does after an info message.
                showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        camera.restartPreviewAndDecode();
                    }
                }, 2000);
            }
        });

    }

    @Override
    public void setResult_zxing(int resultCode, Intent data) {
        // Results from the scan flow are set on the hosting activity.
        getActivity().setResult(resultCode, data);
    }

    @Override
    public void startActivity_zxing(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The camera is released before the base class tears the fragment down. onResume and
        // onPause likewise forward to the camera before calling super.
        camera.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        camera.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        camera.onPause();
        super.onPause();
    }
}
