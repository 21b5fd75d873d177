// Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK). Push is an outside service that
// is not connected here: the calls are accepted and do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
