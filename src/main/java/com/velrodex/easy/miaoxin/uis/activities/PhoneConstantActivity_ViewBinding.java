/*
 * Binds the three clickable views of PhoneConstantActivity and sends their taps to its onClick
 * through Butter Knife. The constructor finds each required view by id, casts it to the field's
 * type, and keeps it in a private field with a debouncing listener attached. unbind reverses this
 * exactly once: it clears the activity's fields and removes those listeners.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class PhoneConstantActivity_ViewBinding implements Unbinder {
    private PhoneConstantActivity target;
    /**
     * Kept here so unbind can detach the listeners after the activity's matching fields have been
     * set to null.
     */
    private View view7f0900ee;
    private View view7f09026c;
    private View view7f090318;

    @UiThread
    public PhoneConstantActivity_ViewBinding(PhoneConstantActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneConstantActivity_ViewBinding(final PhoneConstantActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException with this description if contact_layout is not in the
        // layout; castView throws in the same way on a type mismatch.
        view = Utils.findRequiredView(source, R.id.contact_layout, "field 'contact_layout' and method 'onClick'");
        target.contact_layout = Utils.castView(view, R.id.contact_layout, "field 'contact_layout'", RelativeLayout.class);
        view7f0900ee = view;
        // The debouncing listener ignores further taps until its posted re-enable step runs, so a
        // quick double tap opens the next screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_search, "field 'linear_search' and method 'onClick'");
        target.linear_search = Utils.castView(view, R.id.linear_search, "field 'linear_search'", LinearLayout.class);
        view7f09026c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
        target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
        view7f090318 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneConstantActivity target = this.target;
        // this.target doubles as the bound flag: null means unbind already ran, and a second call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contact_layout = null;
        target.linear_search = null;
        target.pre_v_back = null;

        // Removing the listeners stops a late click from reaching an activity whose view fields
        // are now null.
        view7f0900ee.setOnClickListener(null);
        view7f0900ee = null;
        view7f09026c.setOnClickListener(null);
        view7f09026c = null;
        view7f090318.setOnClickListener(null);
        view7f090318 = null;
    }
}
