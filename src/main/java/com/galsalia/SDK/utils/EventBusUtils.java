/*
 * Keeps a private EventBus instance so its subscribers and events stay separate; register and
 * unregister check isRegistered first, so repeated calls do nothing instead of throwing.
 */
package com.galsalia.SDK.utils;

import de.greenrobot.event.EventBus;

/**
 * 独立的事件总线,与EventBus.getDefault()互不干扰
 */
public class EventBusUtils {
	private final EventBus eventBus = new EventBus();

	public void registerMyEventBus(Object subscriber) {
		if (!eventBus.isRegistered(subscriber)) {
			eventBus.register(subscriber);
		}
	}

	public void unRegisterMyEventBus(Object subscriber) {
		if (eventBus.isRegistered(subscriber)) {
			eventBus.unregister(subscriber);
		}
	}

	public void post(Object event) {
		eventBus.post(event);
	}
}
