package cn.dm.android;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.dm.android.manager.Dispatcher;
import cn.dm.android.notification.DownloadNotifier;
import cn.dm.android.timer.TimerController;
import cn.dm.android.util.DimenUtils;
import cn.dm.android.util.Logger;
import cn.dm.android.util.StatsUtil;
import cn.dm.download.DownloadManager;
import cn.dm.download.PackageReceiver;
import cn.dm.download.listener.DownloadListener;
import cn.dm.download.model.DownloadTask;

/**
 * Turns download-manager callbacks into stats events, server reports and notifications, and
 * watches package installs and removals while the service runs.
 */
public class DMService extends Service implements DownloadListener {
    private Logger logger = new Logger(DMService.class.getName());
    private Dispatcher statsReporter;

    private PackageReceiver packageReceiver;

    private DownloadManager downloadManager;
    private TimerController installHelper;
    private DownloadNotifier downloadTaskHandler;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.debug("onCreate()");
        //Prepare components
        downloadTaskHandler = new DownloadNotifier(this);
        TimerController.getInstance(DMService.this).restore();
        installHelper = TimerController.getInstance(getApplication());
        statsReporter = Dispatcher.getInstance(this);
        downloadManager = DownloadManager.getInstance(this);
        // Registered only after every field is set, because each callback uses these components.
        downloadManager.registerListener(DMService.this);
        registerPackageReceiver();
    }

    private void registerPackageReceiver() {
        packageReceiver = new PackageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so a filter without this scheme would match
        // none of them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    public void onDownloadCancel(final DownloadTask task) {
        logger.debug("onDownloadCancel");
        StatsUtil.trackEvent(DMService.this, DownloadAction.Cancel.getLabel());
    }

    @Override
    public void onDownloadFailed(final DownloadTask task) {
        logger.debug("onDownloadFailed");
        // The error code is appended to the label, so code 3 gives the event "Download_Failed_3".
        StatsUtil.trackEvent(DMService.this, DownloadAction.Failed.getLabel() + "_" + task.getErrorCode());
        statsReporter.report("download_failed", task.getPackageName());

        // A no-argument Handler binds to the calling thread's Looper, so this callback needs a
        // thread that has one; the message appears 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                DimenUtils.showMessage(DMService.this, task.getErrorMessage());
            }
        }, 500);
    }

    @Override
    public void onDownloadPause(DownloadTask task) {
        logger.debug("onDownloadPause");
        StatsUtil.trackEvent(DMService.this, DownloadAction.Pause.getLabel());
    }

    @Override
    public void onDownloadResume(DownloadTask task) {
        logger.debug("onDownloadResume");
        StatsUtil.trackEvent(DMService.this, DownloadAction.Resume.getLabel());
    }

    @Override
    public void onDownloadStart(final DownloadTask task) {
        logger.debug("onDownloadStart");
        StatsUtil.trackEvent(DMService.this, DownloadAction.Start.getLabel());
        downloadTaskHandler.showStart(task);
        statsReporter.report("download_start", task.getPackageName());
    }

    @Override
    public void onDownloadSuccess(final DownloadTask task) {
        logger.debug("onDownloadSuccess");
        downloadTaskHandler.showSuccess(task);
        StatsUtil.trackEvent(DMService.this, DownloadAction.Success.getLabel());
        statsReporter.report("download_finish", task.getPackageName());
    }

    @Override
    public void onDownloadWaiting(DownloadTask task) {
        logger.debug("onDownloadWaiting");
        StatsUtil.trackEvent(DMService.this, DownloadAction.Waiting.getLabel());
    }

    @Override
    public void onInstallSuccess(DownloadTask task) {
        logger.debug("onInstallSuccess");

        StatsUtil.trackEvent(DMService.this, DownloadAction.InstallSuccess.getLabel());
        String pkgName = task.getPackageName();
        // With an empty package name only the stats event above is recorded: no notification
        // cancel, report or auto-start.
        if (!TextUtils.isEmpty(pkgName)) {
            downloadTaskHandler.cancel(task.getId());
            statsReporter.report("install_finish", pkgName);

            // Auto-start the installed app when the task asks for it
            if (task.getAutoStart() == 1) {
                // Only the exact value 1 starts the app; any other value skips all three steps.
                downloadManager.startApp(DMService.this, task);
                statsReporter.report("auto_start", pkgName);
                installHelper.schedule(task.getStartInfo());
            }
        }
    }

    @Override
    public void onProgressChange(DownloadTask task) {
        logger.debug("onProgressChange");
        downloadTaskHandler.showProgress(task);
    }

    @Override
    public void onUninstallSuccess(DownloadTask task) {
        logger.debug("onUninstallSuccess");
        StatsUtil.trackEvent(DMService.this, DownloadAction.UninstallSuccess.getLabel());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downloadManager.unregisterListener(DMService.this);
        // Paired with the registration in onCreate; unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(packageReceiver);
    }

    /**
     * Labels are the reported event names, so renaming one splits the stats history.
     */
    private enum DownloadAction {
        Cancel("Download_Cancel"),
        Failed("Download_Failed"),
        Pause("Download_Pause"),
        Resume("Download_Resume"),
        Start("Download_Start"),
        Success("Download_Success"),
        Waiting("Download_Waiting"),
        InstallSuccess("InstallSuccess"),
        UninstallSuccess("UninstallSuccess");

        private String label;

        public String getLabel() {
            return label;
        }

        DownloadAction(String label) {
            this.label = label;
        }
    }

}
