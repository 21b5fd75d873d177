/*
 * Binds SeachFriendsActivity's annotated fields to views in its layout and routes debounced clicks
 * on txt_clean to the activity's no-argument onClick. That is the only view given a listener, so
 * it is the only view this object keeps for unbind to detach. unbind can run once; a second call
 * throws.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class SeachFriendsActivity_ViewBinding implements Unbinder {
  private SeachFriendsActivity target;

  private View txtCleanView;

  @UiThread
  public SeachFriendsActivity_ViewBinding(SeachFriendsActivity target) {
    // Uses the decor view as the lookup root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeachFriendsActivity_ViewBinding(final SeachFriendsActivity target, View source) {
    this.target = target;

    View view;
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.friendsList = Utils.findRequiredViewAsType(source, R.id.friends_list, "field 'friendsList'", RecyclerView.class);
    // Found as a plain View first so the same instance can be cast into the field and also receive
    // the listener.
    view = Utils.findRequiredView(source, R.id.txt_clean, "field 'txt_clean' and method 'onClick'");
    target.txt_clean = Utils.castView(view, R.id.txt_clean, "field 'txt_clean'", TextView.class);
    txtCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.activitySeachFriends = Utils.findRequiredViewAsType(source, R.id.activity_seach_friends, "field 'activitySeachFriends'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.relativeNoresult = Utils.findRequiredViewAsType(source, R.id.relative_noresult, "field 'relativeNoresult'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeachFriendsActivity target = this.target;
    // target doubles as the bound flag; null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.friendsList = null;
    target.txt_clean = null;
    target.activitySeachFriends = null;
    target.tvContent = null;
    target.relativeNoresult = null;
    target.listView = null;

    // Detaching the listener releases the listener's captured reference to the activity.
    txtCleanView.setOnClickListener(null);
    txtCleanView = null;
  }
}
