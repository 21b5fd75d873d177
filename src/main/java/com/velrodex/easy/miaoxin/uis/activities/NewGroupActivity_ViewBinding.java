/*
 * Binds the views of a NewGroupActivity to its fields and routes clicks on the back view to
 * onViewClicked; unbind undoes this. The constructor looks up each required id in source and casts
 * it to the field's type. Only the back view gets a listener, and it is kept in view2131297048 so
 * unbind can detach it. unbind may run once per binding; a second call throws.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class NewGroupActivity_ViewBinding implements Unbinder {
  private NewGroupActivity target;

  private View view2131297048;

  @UiThread
  public NewGroupActivity_ViewBinding(NewGroupActivity target) {
    // The decor view is the search root, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewGroupActivity_ViewBinding(final NewGroupActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws, and the description string is used to name the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131297048 = view;
    // The debouncing listener calls onViewClicked and does not pass the clicked view along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.activityNewFriends = Utils.findRequiredViewAsType(source, R.id.activity_new_friends, "field 'activityNewFriends'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGroupActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.edittext = null;
    target.right = null;
    target.ok = null;
    target.listview = null;
    target.activityNewFriends = null;

    // The listener captures target, so removing it lets the activity be released.
    view2131297048.setOnClickListener(null);
    view2131297048 = null;
  }
}
