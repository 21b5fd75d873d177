/*
 * Clickable text span that posts a ShowBean on the default EventBus when tapped, carrying either
 * the whole text or a colon-separated part of it.
 */
package com.velrodex.easy.miaoxin.entities;

import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

public class JayceSpan extends ClickableSpan {

    private String mSpan;

    public JayceSpan(String span) {
        super();
        mSpan = span;
    }

    @Override
    public void onClick(View widget) {
        if (mSpan.contains("http")) {
            EventBus.getDefault().post(new ShowBean(mSpan));
        } else {
            // Text without "http" is split on colons and the second piece is posted, so "id:42"
            // posts "42".
            String[] s = mSpan.split(":");

            EventBus.getDefault().post(new ShowBean(s[1]));
        }

        Log.i("jayce", "span:" + mSpan);

    }
}
