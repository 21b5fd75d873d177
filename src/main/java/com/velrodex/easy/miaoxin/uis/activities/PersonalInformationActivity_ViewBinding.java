/*
 * Connects the personal-information screen's views to PersonalInformationActivity fields with
 * Butter Knife, and sends taps on eight of them to the activity's single onClick. The constructor
 * looks up each view by id in the source tree. If a view is missing or has the wrong type, it
 * fails with an exception that names the field. The clickable views are also kept in private
 * fields. unbind may run only once; afterwards the activity's view fields are null and all eight
 * listeners are removed.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that null is how a second unbind call
     * is detected.
     */
    private PersonalInformationActivity target;
    /**
     * Clickable views are held here as well as in the activity, so unbind can still reach them to
     * remove their listeners after it has cleared the activity's fields.
     */
    private View view7f09026a;
    private View view7f09026d;
    private View view7f09025f;
    private View view7f09026e;
    private View view7f090266;
    private View view7f09039e;
    private View view7f09024a;
    private View view7f0901ae;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set or
     * the required lookups fail.
     */
    @UiThread
    public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is found, cast into the activity field, then
        // saved in a private field and given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.linear_nick, "field 'linearNick' and method 'onClick'");
        target.linearNick = Utils.castView(view, R.id.linear_nick, "field 'linearNick'", LinearLayout.class);
        view7f09026a = view;
        // DebouncingOnClickListener drops further clicks until the main thread runs a re-enable
        // step it posts, so a quick double tap reaches onClick once. Every row forwards to the
        // same onClick, which must tell the rows apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_sex, "field 'linearSex' and method 'onClick'");
        target.linearSex = Utils.castView(view, R.id.linear_sex, "field 'linearSex'", LinearLayout.class);
        view7f09026d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_city, "field 'linearCity' and method 'onClick'");
        target.linearCity = Utils.castView(view, R.id.linear_city, "field 'linearCity'", LinearLayout.class);
        view7f09025f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // linearSign is cast to RelativeLayout, unlike the other rows, so this class must match
        // the layout's element for the cast to succeed.
        view = Utils.findRequiredView(source, R.id.linear_sign, "field 'linearSign' and method 'onClick'");
        target.linearSign = Utils.castView(view, R.id.linear_sign, "field 'linearSign'", RelativeLayout.class);
        view7f09026e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_head, "field 'linearHead' and method 'onClick'");
        target.linearHead = Utils.castView(view, R.id.linear_head, "field 'linearHead'", LinearLayout.class);
        view7f090266 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These text and image views only display data and get no listener, so unbind only has to
        // null them.
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nickName'", TextView.class);
        target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
        target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.right_commit, "field 'commit' and method 'onClick'");
        target.commit = Utils.castView(view, R.id.right_commit, "field 'commit'", TextView.class);
        view7f09039e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_back, "field 'backImg' and method 'onClick'");
        target.backImg = Utils.castView(view, R.id.left_back, "field 'backImg'", ImageView.class);
        view7f09024a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onClick'");
        target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", ImageView.class);
        view7f0901ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.sixJiantou = Utils.findRequiredViewAsType(source, R.id.six_jiantou, "field 'sixJiantou'", ImageView.class);
        target.conJiantou = Utils.findRequiredViewAsType(source, R.id.con_jiantou, "field 'conJiantou'", ImageView.class);
        target.sinJiantou = Utils.findRequiredViewAsType(source, R.id.sin_jiantou, "field 'sinJiantou'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads and then clears this.target before doing anything else, so a repeated unbind
        // throws instead of running again.
        PersonalInformationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to every bound view, including the display-only ones.
        target.linearNick = null;
        target.linearSex = null;
        target.linearCity = null;
        target.linearSign = null;
        target.linearHead = null;
        target.nickName = null;
        target.sex = null;
        target.city = null;
        target.sign = null;
        target.title = null;
        target.commit = null;
        target.backImg = null;
        target.headImg = null;
        target.sixJiantou = null;
        target.conJiantou = null;
        target.sinJiantou = null;

        // Each listener refers to the activity, so it is detached before the saved view reference
        // is dropped.
        view7f09026a.setOnClickListener(null);
        view7f09026a = null;
        view7f09026d.setOnClickListener(null);
        view7f09026d = null;
        view7f09025f.setOnClickListener(null);
        view7f09025f = null;
        view7f09026e.setOnClickListener(null);
        view7f09026e = null;
        view7f090266.setOnClickListener(null);
        view7f090266 = null;
        view7f09039e.setOnClickListener(null);
        view7f09039e = null;
        view7f09024a.setOnClickListener(null);
        view7f09024a = null;
        view7f0901ae.setOnClickListener(null);
        view7f0901ae = null;
    }
}
