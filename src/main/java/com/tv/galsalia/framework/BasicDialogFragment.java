/*
 * Abstract base dialog fragment that gives subclasses a shared loading dialog, a reusable Toast
 * and a Handler for posting work. onActivityCreated injects the subclass's views through
 * getChildFragment and only then creates the loading dialog and the toast. The show and toast
 * helpers therefore do nothing if they are called before that point. One Toast instance is reused,
 * so each new message replaces the text of the current toast instead of stacking a new one.
 */
package com.tv.galsalia.framework;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.LoaddingDialog;

public abstract class BasicDialogFragment extends DialogFragment {
    private LoaddingDialog loadding;
    private Toast toast;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * post, postDelayed and removeCallbacks all act on that looper.
     */
    private Handler handler = new Handler();

    @SuppressLint("ShowToast")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// Views are injected into the instance returned by getChildFragment, so a subclass must return
	// itself, the concrete class that holds the annotated fields.
	ButterKnife.inject(getChildFragment(), getView());
	loadding = new LoaddingDialog();
	toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
    }

    protected abstract BasicDialogFragment getChildFragment();


    /**
     * If the loading dialog is already visible, only its text is replaced; otherwise it is shown
     * under the tag loadding.
     */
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
     * Unlike the String overload, this one calls show even when the dialog is already visible.
     */
    public void showLoadding(int str_res_id, boolean caceldOnTouchOutside,
	    boolean cancelable, DialogInterface.OnCancelListener l) {
	if (loadding != null) {
	    loadding.show(getFragmentManager(),
		    StringUtil.getStringByID(getActivity(), str_res_id),
		    caceldOnTouchOutside, cancelable, "loadding", l);
	}
    }

    public void dismissLoadding() {
	if (loadding != null) {
	    loadding.dismissAllowingStateLoss();
	}
    }

    /**
     * Dismisses through the handler after delayMillis; the runnable is anonymous, so
     * removeCallbacks has no reference with which to cancel it.
     */
    public void dismissLoaddingDelayed(int delayMillis) {
	postDelayed(new Runnable() {

	    @Override
	    public void run() {
		dismissLoadding();
	    }
	}, delayMillis);
    }

    /**
     * Null text is ignored; any other text is shown in the shared toast for Toast.LENGTH_LONG.
     */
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

    /**
     * time goes straight to Toast.setDuration, so it is expected to be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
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
}
