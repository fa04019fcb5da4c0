/*
 * Turns XG push messages into system notifications whose tap opens a screen chosen from the
 * message's custom JSON payload, and keeps a per-user message history on disk. showXGNotify builds
 * the notification and gets its activity stack from getIntents. getIntents parses the payload and
 * falls back to gotoNull for an unparsable payload or an unknown type; otherwise it stores the
 * message through saveMessage and picks the target through getIntent. The history file name
 * contains the current user name, so saveMessage and initMessage share a file only while the same
 * user is logged in. The two register methods sign the device up for push, with or without an
 * account.
 */
package com.brabelia.client.broadcastreceive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.brabelia.client.R;
import com.brabelia.client.activity.LoginActivity;
import com.brabelia.client.activity.LogoActivity;
import com.brabelia.client.activity.MainActivity;
import com.brabelia.client.activity.MessageActivity;
import com.brabelia.client.activity.OrderDetailsActivity;
import com.brabelia.client.base.BrabeLiaApplication;
import com.brabelia.client.base.User;
import com.brabelia.client.bean.XGNofity;
import com.brabelia.client.net.JsonParseUtils;
import com.brabelia.client.utils.Tools;
import com.brabelia.client.utils.UtilSharedPreference;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

public class MyClientNotification {


    private static NotificationManager manger;
    private static int notifyId = 1;
    private static Notification notify;
    /**
     * Payload type codes: 1 opens MessageActivity with the whole message, 2 opens
     * OrderDetailsActivity with the order id; any other value takes the fallback path.
     */
    private static final int TYPE_Native = 1;
    private static final int TYPE_List = 2;

    /**
     * 显示系统通知栏
     *
     * @param context       application content
     * @param title         信鸽推出消息的title
     * @param message       信鸽推出消息的内容
     * @param customcontent 信鸽推出消息的自定义内容
     */
    public static void showXGNotify(Context context, String title, String message, String customcontent) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // Serves as both the notification id and the PendingIntent request code, so each
        // notification gets its own PendingIntent and FLAG_UPDATE_CURRENT does not overwrite an
        // earlier one's extras; two notifications built in the same millisecond share an id and
        // the later replaces the earlier.
        int id = (int) System.currentTimeMillis();

        // Besides choosing the targets, this call also saves a valid message to the history,
        // before the user ever taps.
        Intent[] intent = getIntents(context, customcontent);
        // getActivities starts the whole array as a back stack, with the last intent on top.
        PendingIntent pendintent = PendingIntent.getActivities(context, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle(title).setContentText(message)
                .setContentIntent(pendintent).setTicker("您有新消息")
                .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false)
                .setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true)
                .setSmallIcon(R.mipmap.app_icon);
        mNotificationManager.notify(id, mBuilder.build());

    }


    public static void saveMessage(XGNofity notify, Context context) {
        ArrayList<XGNofity> messagelist = new ArrayList<>();
        // With no user info or an empty name the history goes to "carment_client.txt", shared by
        // every signed-out message.
        String username = "";
        if (User.getInstance().userInfo != null && !TextUtils.isEmpty(User.getInstance().userInfo.getUserName())) {
            username = User.getInstance().userInfo.getUserName();
        }
        // Read-append-rewrite: the whole list is loaded, the new message is added at the end, and
        // the full list is written back.
        messagelist = initMessage(context, username);

        messagelist.add(notify);
        try {
            Tools.savaData(context, "carment_client" + username + ".txt", messagelist);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static ArrayList<XGNofity> initMessage(Context context, String username) {
        try {
            return (ArrayList<XGNofity>) Tools.getData(context, "carment_client" + username + ".txt", new ArrayList<XGNofity>());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // A failed read yields an empty list, so the next save replaces the stored history with
        // just the new message.
        return new ArrayList<>();
    }

    private static Intent[] getIntents(Context context, String customcontent) {
        try {
            XGNofity notify = JsonParseUtils.getXGNotify(customcontent);
            Intent[] intents;
            // A null parse result or a type other than 1 or 2 goes to the default screen and is
            // not saved.
            if (notify == null) {
                return gotoNull(context);
            } else {
                if (notify.getType() != TYPE_Native && notify.getType() != TYPE_List) {
                    return gotoNull(context);
                }
            }

            saveMessage(notify, context);

            // When MainActivity is gone, it is placed under the target so that Back from the
            // target lands on the main screen instead of leaving the app.
            if (!BrabeLiaApplication.MainActivityIsDestroy) {
                intents = new Intent[1];
                intents[0] = getIntent(context, notify);
            } else {
                intents = new Intent[2];
                intents[1] = getIntent(context, notify);
                intents[0] = new Intent();
                intents[0].setClass(context, MainActivity.class);
            }

            return intents;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return gotoNull(context);
    }


    /**
     * 界面重定向处理信鸽通知
     */
    public static Intent getIntent(Context context, XGNofity notify) throws JSONException {

        Intent intent = new Intent();
        // Requires userInfo to be non-null; a logged-out user is sent to LoginActivity and the
        // message extras are dropped.
        if (!User.getInstance().userInfo.isLOGIN()) {
            intent.setClass(context, LoginActivity.class);
        } else {
            // Only types 1 and 2 reach here from getIntents; any other type would leave the intent
            // without a target class.
            switch (notify.getType()) {
                case TYPE_Native:
                    Bundle bundleRank = new Bundle();
                    bundleRank.putSerializable("notify", notify);
                    intent.putExtras(bundleRank);
                    intent.setClass(context, MessageActivity.class);
                    break;

                case TYPE_List:
                    bundleRank = new Bundle();
                    bundleRank.putString("txtOrderID", notify.getOrderID());
                    intent.putExtras(bundleRank);
                    intent.setClass(context, OrderDetailsActivity.class);
                    break;

            }
        }
        return intent;
    }


    /**
     * If MainActivity is alive, SINGLE_TOP reuses it when it is on top; otherwise the app starts
     * from LogoActivity.
     */
    private static Intent[] gotoNull(Context context) {

        Intent[] intents = new Intent[1];
        Intent intent = new Intent();
        if (!BrabeLiaApplication.MainActivityIsDestroy) {
            intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent.setClass(context, LogoActivity.class);
        }
        intents[0] = intent;
        return intents;
    }


    /**
     * Formats the current time as hours and minutes, such as "09:05", prints it and returns it.
     */
    private static CharSequence getTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = dateFormat.format(new Date());
        System.out.println("时间:" + time);
        return time;
    }


    /****
     * 注册信鸽推送有账号，失败时重新注册
     */
    public static void registXGByAccount(Context context, final String username) {
        XGPushManager.registerPush(context, username, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                Log.e("XGPushManager", "账号注册成功=" + o.toString() + ",i=" + i);


                // Records the registration outcome in preferences under "client_xg_push", true
                // here and false on each failure.
                UtilSharedPreference.saveBoolean(BrabeLiaApplication.getInstance(), "client_xg_push", true);
            }

            // Each failure registers the same account again after 30 s, so an offline device does
            // not retry in a tight loop.
            @Override
            public void onFail(Object o, int i, String s) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry uses the application-level context, so it does not depend on
                        // the caller's context still being alive.
                        registXGByAccount(BrabeLiaApplication.BrabeLia_Application, username);
                    }
                }, 30 * 1000);
                Log.e("XGPushManager", "账号注册失败=" + o.toString() + ",i=" + i);

                UtilSharedPreference.saveBoolean(BrabeLiaApplication.getInstance(), "client_xg_push", false);
            }
        });
    }


    /****
     * 注册信鸽推送无账号
     */
    public static void registXGNoAccount(final Context context) {
        // Registration without an account only logs its outcome and never retries.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                Log.e("XGPushManager", "无账号注册成功=" + o.toString() + ",i=" + i);
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Log.e("XGPushManager", "无账号注册失败=" + o.toString() + ",i=" + i);
            }
        });

    }
}
