/*
 * Immutable event pairing a message with a title, both fixed at construction.
 */
package com.tv.galsalia.eventbus;

/**
 * An error message, with its dialog title, for the screen to show.
 */
public class OnErrEvent {
	private String msg;
	private String title;

	public OnErrEvent(String msg, String title) {
		this.msg = msg;
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public String getTitle() {
		return title;
	}
}
