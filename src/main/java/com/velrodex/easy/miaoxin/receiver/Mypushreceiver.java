/*
 * Handles broadcasts from the JPush SDK and picks a branch from the intent action. Registration
 * and unknown actions are only logged, and custom messages are logged and checked for a title. For
 * both notification actions, the "cn.jpush.android.EXTRA" string is decoded with Gson into
 * Jpushdata and may start StartActivity. When a notification is received, its message type is
 * recorded in App.messageType. When one is opened, the sender id and type are recorded on the App
 * instance instead.
 */
package com.velrodex.easy.miaoxin.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.Jpushdata;
import com.velrodex.easy.miaoxin.uis.activities.StartActivity;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.yuyh.library.utils.StringUtils;

public class Mypushreceiver extends BroadcastReceiver {

    private static final String TAG = "TalkReceiver";
    /**
     * Fetched on the first broadcast and kept for later broadcasts handled by the same receiver
     * instance.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();

        // Each branch calls equals on a literal action string, so an intent with a null action
        // falls through to the final log branch instead of throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Logger.d(TAG, "JPush用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

            //接受自定义消息，在此处理
            Logger.d(TAG, "接受到推送下来的自定义消息");
            processCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

            //接收通知消息
            Logger.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

            Logger.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);

        } else {
            Logger.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Only logs the message payload, and returns early with a warning when the title is missing or
     * empty.
     */
    private void processCustomMessage(Context context, Bundle bundle) {

        String title = bundle.getString("cn.jpush.android.TITLE");
        Log.i(TAG, "收到自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        if (StringUtils.isEmpty(title)) {
            Logger.w(TAG, "Unexpected: empty title (friend). Give up");
            return;
        }
    }

    private void unreadMessage(String nickname, String text) {

    }

    private void receivingNotification(Context context, Bundle bundle) {

        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String message = bundle.getString("cn.jpush.android.ALERT");

        Log.i(TAG, "receivingNotification: 接收到通知：" + bundle.toString() + '\n' + message + '\n' + title);

        // The EXTRA value is JSON that Gson maps onto Jpushdata. A missing extra makes fromJson
        // return null and getMessageType throw, and malformed JSON throws in fromJson. The empty
        // catch drops both cases, so nothing is launched.
        String uid = bundle.getString("cn.jpush.android.EXTRA");
        Log.i(TAG, "receivingNotification: 附加字段：" + bundle.getString("extras") + '\n' + uid);
        try {
            Jpushdata jpushdata = new Gson().fromJson(uid, Jpushdata.class);
            // The type is stored in a shared App field even when no activity is launched.
            App.messageType = jpushdata.getMessageType();
            // 音视频通话类消息直接拉起应用
            if (42 == App.messageType | 44 == App.messageType) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the application object, not an
                // Activity, starts the activity. For example, an extra with messageType 44
                // launches StartActivity at once, while 31 does not.
                Intent intent = new Intent(App.getInstance(), StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    private void openNotification(Context context, Bundle bundle) {

        Log.i(TAG, "openNotification: 打开通知：");
        String content = bundle.getString("cn.jpush.android.EXTRA");
        bundle.getString("extras");
        Log.i(TAG, "openNotification: 打开通知里的附加字段：" + content);
        try {
            Jpushdata jpushdata = new Gson().fromJson(content, Jpushdata.class);
            long fromId = jpushdata.getFromId();
            int fromType = jpushdata.getFromType();
            int messageType = jpushdata.getMessageType();
            // Types 42 and 44 take the empty branch, so opening them launches nothing here. Every
            // other type stores the sender id and type on the App instance before StartActivity is
            // started, so both are set by the time it runs.
            if (42 == messageType | 44 == messageType) {
            } else {
                App.getInstance().pushfromid = fromId;
                App.getInstance().pushfromtype = fromType;
                Intent intent = new Intent(App.getInstance(), StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(intent);
            }
        } catch (Exception e) {
            Log.i(TAG, "openNotification: ", e);
        }

    }


}
