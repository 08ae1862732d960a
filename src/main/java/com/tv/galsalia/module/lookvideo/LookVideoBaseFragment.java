/*
 * Abstract base fragment for the video screens. A single EventBusUtils instance, held in a static
 * field, is shared by every subclass and instance.
 */
package com.tv.galsalia.module.lookvideo;

import com.galsalia.SDK.utils.EventBusUtils;
import com.tv.galsalia.framework.BasicFragment;

public abstract class LookVideoBaseFragment extends BasicFragment {
	protected static EventBusUtils eventBusUtils = new EventBusUtils();

}
