/*
 * Runs a keyword search for feed items inside a Dialog. The enter or search key on the text field
 * starts a first-page search, pull-down repeats it, and pull-up fetches the next page with the "p"
 * token from the last response. The network callbacks only update page and list and then post
 * GET_DATA_SUCCESS or GET_DATA_FAIL to a Handler, which stops the spinner, gives the list to the
 * adapter and shows toasts. The constructor builds the dialog and listeners; show(type) sets the
 * type sent with each search, displays the dialog and asks for the keyboard after a delay.
 */
package com.tv.galsalia.module.bao.ui.main.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.bao.beans.BaoInfo;
import com.tv.galsalia.module.bao.ui.details.BaoDetailsActivity;
import com.tv.galsalia.module.bao.ui.main.BaoContentAdapter;
import com.tv.galsalia.net.BaoApi;
import com.tv.galsalia.net.TVHttpResponseHandler;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBaoDialog implements View.OnClickListener {
    private EditText et_search;
    private Button btn_end;
    private PullToRefreshListView refresh_view;
    private ListView lv;
    private BaoContentAdapter adapter;
    private String mType = "";
    /**
     * page holds the server's paging token as a string; "0" asks for the first page.
     */
    private String key = "", page = "0";
    private Dialog dialog;
    /**
     * A fresh search replaces this list object, and the click handler reads it, so the adapter
     * must be given each new reference, which handleMessage does.
     */
    ArrayList<BaoInfo> list = new ArrayList<BaoInfo>();
    /**
     * One Toast is reused for handler messages, so a new message replaces the text of the one on
     * screen instead of queueing another.
     */
    private Toast toast;
    private final int GET_DATA_SUCCESS = 10001;
    private final int GET_DATA_FAIL = 10002;
    private Context context;
    private View zanView;
    private View caiView;
    private Fragment fm;
    /**
     * A Handler built without a Looper binds to the thread that creates the dialog, so the dialog
     * must be constructed on the main thread for handleMessage to update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (context != null) {
                refresh_view.onRefreshComplete();
                switch (msg.what) {
                    case GET_DATA_SUCCESS:
                        // An empty result still goes to the adapter so that old rows are cleared,
                        // then a toast says nothing was found; a null list skips the adapter.
                        if (list == null || list.isEmpty()) {
                            if (list != null) {
                                adapter.dataChange(list);
                            }
                            toast.setText("暂时还没有你要的内容哦!");
                            toast.show();
                        } else {
                            adapter.dataChange(list);
                        }
                        break;

                    case GET_DATA_FAIL:
                        toast.setText("获取数据失败");
                        toast.show();
                        break;
                }
            }
        }
    };

    /**
     * Everything is built here, so show can be called right after construction; zan and cai are
     * passed on to BaoContentAdapter.
     */
    public SearchBaoDialog(Context context, Fragment fm, View zan, View cai) {
        this.context = context;
        this.fm = fm;
        this.caiView = cai;
        this.zanView = zan;
        init();
        listview();
        searchListener();

    }

    private void init() {
        dialog = new Dialog(context, 1);
        dialog.setContentView(R.layout.bao_search);
        dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg_color);

        et_search = (EditText) dialog.findViewById(R.id.bao_search_et);
        btn_end = (Button) dialog.findViewById(R.id.bao_search_btn);
        btn_end.setOnClickListener(this);
        refresh_view = (PullToRefreshListView) dialog.findViewById(R.id.bao_search_lv);
        lv = refresh_view.getRefreshableView();
        // An empty LONG toast made once and given new text for each message.
        toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
    }

    private void searchListener() {
        et_search.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The background switches from dialog_bg_color to bao_bg on the first search
                    // key press, even when the field is empty.
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.bao_bg);
                    key = et_search.getText().toString();
                    if (key == null || key.equals("")) {
                        Toast.makeText(context, "请输入搜索关键字", Toast.LENGTH_LONG).show();
                        // Returning false on empty input lets the key event continue to the
                        // EditText.
                        return false;
                    }
                    // Shows the spinner; handleMessage stops it when the result or failure
                    // arrives.
                    refresh_view.setRefreshing(true);
                    searchKey(key, false);
                    return true;
                }
                return false;
            }
        });

    }

    private void listview() {
        // The adapter starts with the same list object this class holds; later replacements are
        // handed over by handleMessage.
        adapter = new BaoContentAdapter(context, fm, list, zanView, caiView);
        lv.setAdapter(adapter);
        refresh_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both pulls need a key stored by an earlier search; without one the spinner is
                // stopped at once.
                if (key != null && !key.equals("")) {
                    searchKey(key, false);
                } else {
                    Toast.makeText(context, "请输入搜索关键字", Toast.LENGTH_LONG).show();
                    refresh_view.onRefreshComplete();
                }
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (key != null && !key.equals("")) {
                    searchKey(key, true);
                } else {
                    Toast.makeText(context, "请输入搜索关键字", Toast.LENGTH_LONG).show();
                    refresh_view.onRefreshComplete();
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(context, BaoDetailsActivity.class);
                // Subtracts the header count to turn a list-view position into an index into list,
                // and sends the item as an extra.
                i.putExtra("info", list.get(position - lv.getHeaderViewsCount()));
                context.startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btn_end) {
            dialog.dismiss();
        }
    }

    private void searchKey(final String key, final boolean more) {
        // Only fresh searches reset the token; pull-up keeps the one stored by the last response.
        if (!more) {
            page = "0";
        }
        // mType, set by show, is sent with every search.
        BaoApi.getInstance(context).getBaoSearch(fm, mType, key, page, new TVHttpResponseHandler() {
            @Override
            public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
                try {
                    SDLog.e("info", responseString);
                    JSONObject obj = new JSONObject(responseString);
                    // A missing "p" throws JSONException before the list is touched, so the
                    // failure path leaves the current results in place.
                    page = obj.getString("p");
                    ArrayList<BaoInfo> list_tmp = BaoApi.getInstance(context).paserBaoData(responseString);
                    if (more) {
                        list.addAll(list_tmp);
                    } else {
                        list = list_tmp;
                    }
                    // View changes are left to the handler; this callback only updates page and
                    // list.
                    handler.sendEmptyMessage(GET_DATA_SUCCESS);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(GET_DATA_FAIL);
                } catch (SDException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(GET_DATA_FAIL);
                }

            }

            @Override
            public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handler.sendEmptyMessage(GET_DATA_FAIL);
            }
        });
    }

    public void show(String type) {
        mType = type;
        dialog.show();
        // A new Timer runs the task once after 600 ms on its own background thread to request the
        // soft keyboard for et_search.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_search.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flags 0 requests an explicit show, without SHOW_IMPLICIT or SHOW_FORCED.
                inputManager.showSoftInput(et_search, 0);
            }
        }, 600);
    }
}
