/*
 * Connects NearbyActivity's annotated view fields and its onViewClicked handler to the inflated
 * layout, and undoes that in unbind. The one-argument constructor searches the window's decor
 * view. The two-argument constructor looks up each id, casts the view to the field's declared type
 * and assigns it, and for the back and right views attaches a debouncing listener that forwards to
 * onViewClicked.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class NearbyActivity_ViewBinding implements Unbinder {
    private NearbyActivity target;

    private View view2131297048;
    private View view2131297179;

    @UiThread
    public NearbyActivity_ViewBinding(NearbyActivity target) {
        // Uses the decor view as the root so that ids anywhere in the activity's window are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NearbyActivity_ViewBinding(final NearbyActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
        target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
        // The view is kept in its own field so unbind can detach its listener after the activity
        // field is cleared.
        view2131297048 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.tvnonearby = Utils.findRequiredViewAsType(source, R.id.nonearby, "field 'tvnonearby'", TextView.class);
        view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
        target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
        view2131297179 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NearbyActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preVBack = null;
        target.recyclerview = null;
        target.tvnonearby = null;
        target.right = null;

        // Listeners are removed so these views no longer hold a reference back to the activity
        // through the anonymous listener.
        view2131297048.setOnClickListener(null);
        view2131297048 = null;
        view2131297179.setOnClickListener(null);
        view2131297179 = null;
    }
}
