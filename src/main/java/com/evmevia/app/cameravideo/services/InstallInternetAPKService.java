/*
 * Downloads an APK through DownloadService, shows a status-bar notification for each download task
 * and starts installation when the file is saved. openService starts and binds the service, hands
 * the download parameters to its binder and unbinds at once, so the started service keeps running.
 * The download callbacks key notifications by task index in id_notification_map: onDownloadStart
 * adds an entry, and progress, error and done only act on indexes already in the map. onCreate
 * fetches the NotificationManager that every message method uses, so it must run before any
 * callback.
 */
package com.evmevia.app.cameravideo.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.MainActivity1;
import com.evmevia.app.service.DownloadService;
import com.evmevia.app.utils.TDevice;

import java.util.HashMap;
import java.util.Map;

public class InstallInternetAPKService extends DownloadService {
    private NotificationManager notification_manager = null;
    /**
     * Task index to its notification; entries are never removed in this class.
     */
    private Map<Integer, Notification> id_notification_map = new HashMap<Integer, Notification>();


    public InstallInternetAPKService() {
    }

    @Override
    public void onDownloadStart(DownloadTask task) {
        int id = task.getIndex();
        // A repeated start for an index already in the map posts nothing new.
        if (!id_notification_map.containsKey(id)) {
            id_notification_map.put(id, new Notification());
            showDownloadStartedMSG(id, task.getFriendlyName());
        }
    }

    @Override
    public void onDownloadError(DownloadTask task, int err) {
        if (id_notification_map.containsKey(task.getIndex()))
            showDownloadErrorMSG(task.getIndex());
    }

    @Override
    public void onDownloadProgress(DownloadTask task) {
        if (id_notification_map.containsKey(task.getIndex()))
            updateDownloadProgressMSG(task.getIndex(), task.getFriendlyName(), task.getProgress());
    }

    @Override
    public void onDownloadDone(DownloadTask task) {
        if (id_notification_map.containsKey(task.getIndex()))
            showDownloadFinishedMSG(task.getIndex());

        // Installation starts even when no notification exists for the task.
        TDevice.installAPK(this, task.getSavePath());
    }

    /**
     * Builds the custom layout with the formatted title and an empty progress bar.
     */
    private RemoteViews createNotificationContentView(String title) {
        RemoteViews remote_views = new RemoteViews(getPackageName(), R.layout.download_notification);
        remote_views.setTextViewText(R.id.tv_download_state,
                                     String.format(getResources().getString(R.string.down_state), title));
        // A maximum of 100 makes progress a percentage, so 40 fills the bar to 40%.
        remote_views.setProgressBar(R.id.pb_download, 100, 0, false);
        return remote_views;
    }

    private void showDownloadStartedMSG(int id, String title) {
        Notification notification = id_notification_map.get(id);
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = getResources().getText(R.string.down_ready);
        notification.when = System.currentTimeMillis();
        // An ongoing notification cannot be swiped away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.contentView = createNotificationContentView(title);
        // Tapping opens MainActivity1 with no extras.
        notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                                                                                   MainActivity1.class),
                                                               PendingIntent.FLAG_UPDATE_CURRENT);
        // Posted under the task index, so later notify calls with the same id replace it.
        notification_manager.notify(id, notification);
    }

    private void updateDownloadProgressMSG(int id, String title, int progress) {
        Notification notification = id_notification_map.get(id);
        // Only a notification holding a custom view is updated; progress 40 shows the formatted
        // title plus "(40%)" and the bar at 40 of 100.
        RemoteViews contentview = notification.contentView;
        if (contentview != null) {
            contentview.setTextViewText(R.id.tv_download_state, String.format(getResources().getString(R.string.down_state),
                                                                              title) + "(" + progress + "%)");
            contentview.setProgressBar(R.id.pb_download, 100, progress, false);
            notification_manager.notify(id, notification);
        }
    }

    /**
     * Notification.Builder.build needs API 16, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotificationMSG(Notification notification, int notify_id, Intent intent, int title_id,
                                     int text_id) {
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                                                                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setContentTitle(getResources().getString(title_id));
        builder.setContentText(getResources().getString(text_id));
        builder.setContentIntent(contentIntent);
        // Reassigns only the local parameter; the map entry still holds the notification from
        // showDownloadStartedMSG.
        notification = builder.build();

        // Assigning FLAG_AUTO_CANCEL, not OR-ing it, means the finished notification is not
        // ongoing and is dismissed when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = null;
        // Uses the same id as the progress notification, so it replaces that one in the status
        // bar.
        notification_manager.notify(notify_id, notification);
    }

    private void showDownloadFinishedMSG(int id) {
        Intent intent = new Intent(this, MainActivity1.class);
        // MainActivity1 receives "yes" here and "no" from showDownloadErrorMSG.
        intent.putExtra("completed", "yes");
        showNotificationMSG(id_notification_map.get(id), id, intent, R.string.down_finished,
                            R.string.down_finished_tips);
    }

    private void showDownloadErrorMSG(int id) {
        Intent intent = new Intent(this, MainActivity1.class);
        intent.putExtra("completed", "no");
        showNotificationMSG(id_notification_map.get(id), id, intent, R.string.down_error,
                            R.string.down_error_tips);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notification_manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
    }

    /**
     * Needs only a Context; the download itself begins in onServiceConnected once the binder
     * arrives.
     */
    public static void openService(final Context context,
                                   final String url, final String save_dir, final String file_name,
                                   final String friendly_name) {
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast assumes the binder returned by DownloadService is a
                // ServiceDownloadBinder.
                ServiceDownloadBinder binder = (ServiceDownloadBinder) service;
                binder.start(url, save_dir, file_name, friendly_name);
                // Unbinding right after start does not stop the service, because startService was
                // also called.
                context.unbindService(this);
            }
        };

        Intent intent = new Intent(context, InstallInternetAPKService.class);
        // Starting before binding keeps the service alive after the unbind until stopService is
        // called.
        context.startService(intent);
        context.bindService(intent, conn, Service.BIND_AUTO_CREATE);
    }

    /**
     * Stops the started service, ending any download it is still running.
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, InstallInternetAPKService.class);
        context.stopService(intent);
    }

}
