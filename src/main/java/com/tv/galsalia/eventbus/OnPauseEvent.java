/*
 * Event holding one pause flag, which is set by the constructor and can be changed afterwards
 * through its setter.
 */
package com.tv.galsalia.eventbus;

public class OnPauseEvent {
	private boolean isPause;

	public OnPauseEvent(boolean isPause) {
		this.isPause = isPause;
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

}
