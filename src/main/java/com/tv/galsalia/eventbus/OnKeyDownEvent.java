/*
 * Immutable event carrying a key code together with its KeyEvent, so that a key press can be
 * passed to subscribers on an event bus.
 */
package com.tv.galsalia.eventbus;

import android.view.KeyEvent;

public class OnKeyDownEvent {
	public final int keyCode;
	public final KeyEvent event;

	public OnKeyDownEvent(int keyCode, KeyEvent event) {
		this.keyCode = keyCode;
		this.event = event;
	}
}
