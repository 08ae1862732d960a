/*
 * Tracks reward missions by package name. addMission queues a MissionTimer in pending, schedule
 * moves it to saved and starts its countdown, and onResume reports on and cancels every saved
 * timer. The saved map is written to a private file after each move or clear. This lets restore()
 * rebuild and restart the timers after the process is recreated. A mission must be added before
 * schedule can find it.
 */
package cn.dm.android.timer;

import android.content.Context;

import cn.dm.android.util.DimenUtils;
import cn.dm.android.util.Logger;
import cn.dm.android.util.StatsUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 积分计时管理
 */
public class TimerController {
    
    private static TimerController instance;
    private Context context;
    private Logger log = new Logger(TimerController.class.getName());
    
    private TimerController(Context context){
        this.context = context;
    }
    
    /**
     * The first caller's context is kept for the life of the singleton; contexts passed on later
     * calls are ignored.
     */
    public static TimerController getInstance(Context context){
        if(instance == null) {
            instance = new TimerController(context);
        }
        return instance;
    }

    /**
     * Missions added but not yet started, keyed by package; null until the first addMission.
     */
    private Map<String , MissionTimer> pending = null;
    
    /**
     * Started missions keyed by package; this is the only map written to the file.
     */
    private Map<String , MissionTimer> saved = null;
    
    
    public void addMission(String packageName, String title, String extra, long delay, String tip, String action){
        
        log.debug("TimerController addMission:" + packageName + " time:" + delay);
        
        // Both maps are created together here, so schedule can safely put into saved whenever
        // pending exists.
        if(pending == null) {
            pending = new HashMap<String, MissionTimer>();
        }
        
        if(saved == null) {
            saved = new HashMap<String, MissionTimer>();
        }
        
        MissionTimer timer = new MissionTimer(packageName, title, extra, delay, tip, action);
        // A second add for the same package replaces the earlier pending timer, which was never
        // started.
        pending.put(packageName, timer );
        
        StatsUtil.onEvent(context, "timer_addlist");
    }
    
    public void schedule(String packageName){
        
        log.debug("TimerController onSchedule:" + packageName);

        if(pending!=null) {
            MissionTimer m = pending.get(packageName);
            if(m!=null) {
            	 //开始计时提示
            	DimenUtils.showMessage(context,m.getTip());
                // Moved into saved before save() so the written map already contains this mission.
                pending.remove(packageName);
                saved.put(packageName, m);
                m.start();
                save();
                
                StatsUtil.onEvent(context, "timer_schedule");
            } else {
                // An unknown package only records a stats event; nothing is started.
                StatsUtil.onEvent(context, "timer_pkgnoexist");
                // 未在列表中
            }
        }
        
    }
    
    public boolean onResume(){
        
        log.debug("TimerController onResume, cancel timing");
        
        boolean exitFromMission = false;
        if(saved!=null){
        	
        	String desc = "";
        	
            for(Map.Entry<String, MissionTimer> set : saved.entrySet()){
            	
            	MissionTimer value = set.getValue();
            	if(value.isScheduled()) {
            		
            		// Overwritten for each started entry, so with several entries the result comes
            		// from whichever one HashMap iteration visits last. For example, with one done
            		// and one unfinished mission, the return depends on that order.
            		exitFromMission = value.isDone();
            		
	            	if(!exitFromMission) {
	            		StatsUtil.onEvent(context, "timer_notdone");
	            		
	            		desc = value.getTitle() + " 还差一点点就能获得积分奖励哦，再回去使用吧";
	            		
	            	} else {
	            		StatsUtil.onEvent(context, "timer_done");
	            		
	            		desc = "感谢使用 " + value.getTitle() + " ，您已经获得相应奖励";
	            	}
					
            		DimenUtils.showMessage(context, desc);
            		
            	}
            	
            	// Every entry is cancelled, started or not; the map is then cleared and the empty
            	// map saved, so a later restore starts nothing.
            	value.cancel();
            }
            saved.clear();
            
            save();
        }
        
        return exitFromMission;
    }
    
    private void save(){

        try {
            FileOutputStream fos = context.openFileOutput("data" + ".s", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            log.debug("等待队列:" + pending.size() + " 保存的数量:" + saved.size());
            oos.writeObject(saved);
            // 关闭时才会把缓冲的数据写入文件
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void restore(){
        try {
            FileInputStream fis = context.openFileInput("data" + ".s");
            ObjectInputStream ois = new ObjectInputStream(fis);
            // Replaces saved with the file's contents; if the file is absent, the exception is
            // caught and saved keeps its current value.
            saved = (Map<String , MissionTimer>)ois.readObject();
            log.debug("被回收的数量:" + saved.size());
            
            for(Map.Entry<String, MissionTimer> set : saved.entrySet()){
                MissionTimer value = set.getValue();
                // Each restored timer restarts with its full delay, not the time that was left.
                value.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    

}
