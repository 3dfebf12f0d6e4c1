/*
 * Drives a rotating local notification. loadNotifyContent parses a server reply into the shared
 * NotifyContentDataBean list. tryPushNotification allows a push only under a daily count and after
 * a ten-minute gap. pushNextNotification picks the next item by a stored counter, and
 * showNotification builds a custom RemoteViews notification. Each one uses id 10284 and channel
 * "10284", so a new one replaces the last.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalretec.metronome.activity.BrowserUrlActivity;
import com.zalretec.metronome.activity.SplashActivity;
import com.zalretec.metronome.bean.NotifyContentData;
import com.zalretec.metronome.bean.NotifyContentDataBean;
import com.sxy.xq3mp.t2kc.R;

import java.util.List;


import org.json.JSONObject;

public class NotificationHelper {

    /**
     * Set by showNotification and reused by pushNextNotification to cancel the previous
     * notification; it stays null until the first show.
     */
    public static NotificationManager notificationManager;

    /**
     * Types 1 to 18, 111 to 115 and 121 to 124 have their own icons; any other type, 0 included,
     * gets icon 19.
     */
    public static int getNotifyIconRes(int type){
        switch (type){
            case 1:return R.mipmap.icon_notify_1;
            case 2:return R.mipmap.icon_notify_2;
            case 3:return R.mipmap.icon_notify_3;
            case 4:return R.mipmap.icon_notify_4;
            case 5:return R.mipmap.icon_notify_5;
            case 6:return R.mipmap.icon_notify_6;
            case 7:return R.mipmap.icon_notify_7;
            case 8:return R.mipmap.icon_notify_8;
            case 9:return R.mipmap.icon_notify_9;
            case 10:return R.mipmap.icon_notify_10;
            case 11:return R.mipmap.icon_notify_11;
            case 12:return R.mipmap.icon_notify_12;
            case 13:return R.mipmap.icon_notify_13;
            case 14:return R.mipmap.icon_notify_14;
            case 15:return R.mipmap.icon_notify_15;
            case 16:return R.mipmap.icon_notify_16;
            case 17:return R.mipmap.icon_notify_17;
            case 18:return R.mipmap.icon_notify_18;
            case 111:return R.mipmap.icon_notify_111;
            case 112:return R.mipmap.icon_notify_112;
            case 113:return R.mipmap.icon_notify_113;
            case 114:return R.mipmap.icon_notify_114;
            case 115:return R.mipmap.icon_notify_115;
            case 121:return R.mipmap.icon_notify_121;
            case 122:return R.mipmap.icon_notify_122;
            case 123:return R.mipmap.icon_notify_123;
            case 124:return R.mipmap.icon_notify_124;
        }
        return R.mipmap.icon_notify_19;
    }

    public static void pushNextNotification(Context context) {
        if (context == null)
            return;
        if (notificationManager != null)
            notificationManager.cancel(10284);
        if (NotifyContentDataBean.getInstance() == null)
            return;
        List<NotifyContentData> notifyList = NotifyContentDataBean.getInstance().getNotifyContentDataList();
        if (notifyList == null || notifyList.size() == 0)
            return;
        // The counter grows by one per push and the modulo wraps it onto the current list.
        // Example: 3 items with a stored counter of 7 show item 1 and store 8.
        int pos = PrefsUtil.getInt("notifyPos", 0) % notifyList.size();
        PrefsUtil.putInt("notifyPos", PrefsUtil.getInt("notifyPos", 0) + 1);

        showNotification(context, notifyList.get(pos));
    }

    public static void showNotification(Context context,NotifyContentData data){
        if (data == null)
            return;

        String url = data.getUrl();
        String title = data.getTitle();
        String go = data.getGo();
        String content = data.getContent();

        // The type string must parse as an integer, or Integer.parseInt throws before anything is
        // shown.
        int type = Integer.parseInt(data.getType());
        Log.e("afwafs","title="+title);
        String channelId = "10284";

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }
        // Notification channels exist only from Android O on; this one is created on every call
        // with sound and vibration turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "notification channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("notification description");
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.cancel(10284);
        int layoutId = R.layout.customer_notitfication_layout;
        // The type range picks the layout. 111 to 115 use layout2, 121 to 124 the small variant,
        // and anything else the default; the same type also picks the icon.
        if(type >= 111 && type < 116){
            layoutId = R.layout.customer_notitfication_layout2;
        } else if(type >= 121 && type < 125){
            layoutId = R.layout.customer_notitfication_layout2_small;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        views.setTextViewText(R.id.title, title);
        views.setTextViewText(R.id.text, content);
        views.setImageViewResource(R.id.icon, getNotifyIconRes(type));
        views.setTextColor(R.id.title, ContextCompat.getColor(context, R.color.notify_title_color));
        views.setTextColor(R.id.text, ContextCompat.getColor(context, R.color.notify_desc_color));

        Intent intent = null;
        // url must be non-null, and go too when url is not empty. An empty url, or a go of
        // appBrowser, opens SplashActivity; every other go value opens BrowserUrlActivity.
        if (url.equals("")) {
            intent = new Intent(context, SplashActivity.class);
        } else if(go.equals("appBrowser")){
            intent = new Intent(context, SplashActivity.class);
        } else if(go.equals("systemBrowser")){
            intent = new Intent(context, BrowserUrlActivity.class);
        } else if(go.equals("alipay")){
            intent = new Intent(context, BrowserUrlActivity.class);
        } else if(go.equals("weChat")){
            intent = new Intent(context, BrowserUrlActivity.class);
        } else {
            intent = new Intent(context, BrowserUrlActivity.class);
        }

        intent.putExtra("url", url);
        intent.putExtra("title",title);
        intent.putExtra("go",go);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With the fixed request code 1 and FLAG_UPDATE_CURRENT, each new notification rewrites
        // the extras of one shared PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true)//点击后自动取消
                .setContent(views)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setContentTitle(title)
                .setContentText(content)
                .setVibrate(new long[]{0})
                .setDefaults(16)
                .setSound(null)
                .setGroup("group").setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setChannelId(channelId);
        Notification notification = builder.build();
        notificationManager.notify(10284, notification);
    }

    public static void loadNotifyContent(String requestResult){
        // requestResult must be non-null; an empty reply is ignored.
        if(!requestResult.equals("")){
            try {
                JSONObject jsonObject = new JSONObject(requestResult);
                // The item value is read as text and parsed by Gson into a list. An empty or null
                // list keeps the previous contents, and any failure is printed and swallowed.
                String items = jsonObject.getString("item");
                Gson gson = new Gson();
                List<NotifyContentData> notifyList = gson.fromJson(items,
                        new TypeToken<List<NotifyContentData>>() {}.getType());
                if(notifyList != null && notifyList.size() > 0)
                    NotifyContentDataBean.setInstance(notifyList);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void tryPushNotification(Context context){
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()){
            return;
        }
        // The daily cap comes from remote config and defaults to 5; a non-numeric value throws.
        int wakeupPushMaxNum = Integer.parseInt(BFYConfig.getOtherParamsForKey("wakeupPushMaxNum","5"));
        // The count is keyed by today's date string, so it starts from 0 each day without an
        // explicit reset.
        int curNum = PrefsUtil.getInt(MediaUtil.formatDate(System.currentTimeMillis()), 0);
        // Example: with cap 5, count 4 and a last push 12 minutes ago, the check passes and 5 is
        // stored, blocking further pushes that day.
        long lastTime = PrefsUtil.getLong("lastPushTime", 0L);

        Log.e("afwafs","push1" +(curNum < wakeupPushMaxNum));
        // 当天推送次数未达上限且距上次推送至少 10 分钟
        if (curNum < wakeupPushMaxNum && (System.currentTimeMillis() - lastTime >= 10*60*1000)) {
            Log.e("afwafs","push2");
            pushNextNotification(context);
            // Count and time advance even when pushNextNotification returns early without showing
            // anything.
            PrefsUtil.putInt(MediaUtil.formatDate(System.currentTimeMillis()), curNum + 1);
            PrefsUtil.putLong("lastPushTime", System.currentTimeMillis());
        }
    }

}
