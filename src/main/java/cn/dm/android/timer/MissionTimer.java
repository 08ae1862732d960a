/*
 * Holds one reward mission and fires it once. start() schedules a single task after the configured
 * delay in milliseconds. When the task runs, it marks the mission done and passes action and extra
 * to the Dispatcher. TimerController reads the scheduled and done flags to tell whether the
 * countdown ran out before the user came back.
 */
package cn.dm.android.timer;

import android.content.Context;
import android.os.Looper;

import cn.dm.android.core.Dispatcher;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class MissionTimer extends Timer implements Serializable {

    private static final long serialVersionUID = 1L;

    private long  delay;
    private String extra;
    private String packageName;
    private String title;
    private String tip;
    private String action;
    
    /**
     * Set only by MissionTask.run and never reset, so once true it stays true.
     */
    private boolean done = false;
    
    private boolean scheduled = false;

    private MissionTask task;

    /**
     * @param circle      毫秒
     */
    public MissionTimer(String packageName, String title, String extra, long circle, String tip, String action ) {
        super();
        this.delay = circle;
        this.extra = extra;
        this.title = title;
        this.packageName = packageName;
        this.tip = tip;
        this.action = action;
    }
    
    public boolean isDone() {
        return done;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }
    
    
    public String getExtra() {
        return extra;
    }
    
    public String getTip() {
        return  tip;
    }
    
    public boolean isScheduled() {
        return scheduled;
    }

    public void start() {

        scheduled = true;
        task = new MissionTask();
        // Runs once, not repeatedly; a negative delay makes Timer.schedule throw
        // IllegalArgumentException.
        this.schedule(task, delay);

    }

    @Override
    public void cancel() {
        // After Timer.cancel, further schedule calls throw IllegalStateException, so a cancelled
        // MissionTimer cannot be started again.
        super.cancel();
        task.cancel();
        task = null;
    }

    private class MissionTask extends TimerTask implements Serializable {
        @Override
        public void run() {
            // Gives the timer thread a message queue for the send call; Looper.loop then keeps
            // this thread processing that queue instead of returning.
            Looper.prepare();
            
            done = true;
            Dispatcher.getInstance((Context) null).send(action, extra);
            
            Looper.loop();
        }
    }
}
