/*
 * Binds the six view fields of PhoneUserDetailsActivity by id through Butter Knife. Taps on the
 * yaoqing button, the only view given a listener here, go to the activity's onClick. Every lookup
 * is required and throws if the view is missing or has the wrong type. unbind clears the fields
 * and the listener, and may run only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class PhoneUserDetailsActivity_ViewBinding implements Unbinder {
    private PhoneUserDetailsActivity target;
    private View view7f090531;

    @UiThread
    public PhoneUserDetailsActivity_ViewBinding(PhoneUserDetailsActivity target) {
        // Uses the window's decor view as the lookup root, which needs the content view set
        // beforehand.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneUserDetailsActivity_ViewBinding(final PhoneUserDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        target.weikai = Utils.findRequiredViewAsType(source, R.id.weikai, "field 'weikai'", TextView.class);
        // yaoqing is kept in view7f090531 as well as in the activity, so unbind can remove its
        // listener after clearing the activity's field.
        view = Utils.findRequiredView(source, R.id.yaoqing, "field 'yaoqing' and method 'onClick'");
        target.yaoqing = Utils.castView(view, R.id.yaoqing, "field 'yaoqing'", Button.class);
        view7f090531 = view;
        // Debounced: taps that arrive before the listener's posted re-enable step runs are
        // dropped, so a double tap opens the SMS composer once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.pre_v_back = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneUserDetailsActivity target = this.target;
        // A null target means unbind already ran, so a second call throws here instead of
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
        target.name = null;
        target.number = null;
        target.weikai = null;
        target.yaoqing = null;
        target.pre_v_back = null;

        view7f090531.setOnClickListener(null);
        view7f090531 = null;
    }
}
