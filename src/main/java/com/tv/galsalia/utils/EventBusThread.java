/*
 * Thread base that registers itself with the default EventBus, so OnPauseEvent and OnStopEvent set
 * isPause and isRun; a run loop can call pauseThread to block on obj while paused, and a resume
 * event notifies obj to wake it.
 */
package com.tv.galsalia.utils;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.utils.SDLog;
import com.tv.galsalia.eventbus.OnPauseEvent;
import com.tv.galsalia.eventbus.OnStopEvent;

public class EventBusThread extends Thread {

	private EventBus bus = EventBus.getDefault();

	protected Object obj = new Object();

	protected boolean isRun = true;
	protected boolean isPause = false;

	public EventBusThread() {
		super();
		isRun = true;
		bus.register(this);
	}

	public void unregisterBus() {
		bus.unregister(this);
	}

	protected void pauseThread() {
		// 如果isPause是true则等待锁对象obj唤醒;在锁内判断,以免错过恢复时的唤醒
		synchronized (obj) {
			if (isPause) {
				try {
					SDLog.i("info", this.getClass().getName() + " pause");
					obj.wait();// 线程等待
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@SuppressWarnings("unused")
	public void onEvent(OnStopEvent event) {
		// Resumes first so a thread blocked in pauseThread wakes and can then see isRun false.
		onEvent(new OnPauseEvent(false));
		isRun = false;
	}

	@SuppressWarnings("unused")
	public void onEvent(OnPauseEvent event) {
		isPause = event.isPause();
		if (!isPause) { // 恢复
			synchronized (obj) {
				obj.notifyAll();// 唤醒线程
			}
		}
	}
}
