/*
 * Abstract BasicFragment base for the news-edition home fragment, adding one EventBusUtils that
 * every subclass instance shares through a static field.
 */
package com.tv.galsalia.module.main.tv3NewsEdition;

import android.os.Bundle;

import com.galsalia.SDK.utils.EventBusUtils;
import com.tv.galsalia.framework.BasicFragment;

public abstract class NewsEditionBaseHomeFragment extends BasicFragment  {

    protected static EventBusUtils eventBusUtils = new EventBusUtils();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
