// Stand-in for com.umeng.message.PushAgent (Umeng push SDK). Push is an outside service that is
// not connected here, so an alias request is answered through its callback as not done.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (callBack != null) {
            callBack.onMessage(false, "push service not connected");
        }
    }
}
