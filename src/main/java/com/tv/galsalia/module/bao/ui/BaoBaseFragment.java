/*
 * Base class for the bao fragments. All subclasses share one static EventBusUtils instance, which
 * BFragment uses to register, unregister and post events.
 */
package com.tv.galsalia.module.bao.ui;

import android.os.Bundle;

import com.galsalia.SDK.utils.EventBusUtils;
import com.tv.galsalia.framework.BasicFragment;

public abstract class BaoBaseFragment extends BasicFragment {

	protected static EventBusUtils eventBusUtils = new EventBusUtils();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
