/*
 * Connects MainActivity's fields and click handling to its layout. The constructor looks up each
 * required view under the given root, casts it into the activity's field and, for clickable views,
 * attaches a debouncing listener that forwards to target.onClick. It also keeps each clickable
 * view in a private field so that unbind can later detach its listener. The constructor must run
 * before the activity reads any bound field. unbind may run only once, and after it every field it
 * bound on the activity is null again.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bilibili.magicasakura.widgets.TintImageView;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.view.MylimitViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private MainActivity target;

  /**
   * Each of these eight fields holds one clickable view, so unbind can remove its listener. The
   * activity's own fields are not enough for this, because shangc_layout has no field on the
   * activity.
   */
  private View view2131296710;

  private View view2131296711;

  private View view2131296712;

  private View view2131296745;

  private View view2131297166;

  private View view2131296581;

  private View view2131297169;

  private View view2131296580;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set;
   * otherwise the required lookups below fail.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If an id is missing or a view has an incompatible class, the lookup throws. The layout must
   * therefore contain every id used here with a matching widget type.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every view that needs both a field and a click listener.
    View view;
    // The description string only feeds the exception message raised when this id is absent from
    // the source tree.
    view = Utils.findRequiredView(source, R.id.message_layout, "field 'messageLayout' and method 'onClick'");
    target.messageLayout = Utils.castView(view, R.id.message_layout, "field 'messageLayout'", RelativeLayout.class);
    view2131296710 = view;
    // Every clickable view forwards to the same target.onClick, so that method must switch on the
    // view id to tell the sources apart. The debouncing base drops rapid repeat clicks before
    // doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_layout, "field 'friendLayout' and method 'onClick'");
    target.friendLayout = Utils.castView(view, R.id.friend_layout, "field 'friendLayout'", RelativeLayout.class);
    view2131296711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hall_layout, "field 'halllayout' and method 'onClick'");
    target.halllayout = Utils.castView(view, R.id.hall_layout, "field 'halllayout'", RelativeLayout.class);
    view2131296712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are found and cast in a single call, and nothing else keeps a
    // reference to them.
    target.hall = Utils.findRequiredViewAsType(source, R.id.hall, "field 'hall'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.friend = Utils.findRequiredViewAsType(source, R.id.friend, "field 'friend'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
    target.set = Utils.findRequiredViewAsType(source, R.id.set, "field 'set'", TextView.class);
    target.message_num = Utils.findRequiredViewAsType(source, R.id.message_num, "field 'message_num'", TextView.class);
    target.friend_num = Utils.findRequiredViewAsType(source, R.id.friend_num, "field 'friend_num'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    // The cast target is the custom MylimitViewPager, so the layout must declare that class for
    // id_viewpager, not a plain ViewPager.
    target.idViewpager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'idViewpager'", MylimitViewPager.class);
    view = Utils.findRequiredView(source, R.id.plus_search, "field 'plusSearch' and method 'onClick'");
    target.plusSearch = Utils.castView(view, R.id.plus_search, "field 'plusSearch'", TintImageView.class);
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rich_scan = Utils.findRequiredViewAsType(source, R.id.rich_scan, "field 'rich_scan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.plus_add, "field 'plusAdd' and method 'onClick'");
    target.plusAdd = Utils.castView(view, R.id.plus_add, "field 'plusAdd'", TintImageView.class);
    view2131297166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mejiazai = Utils.findRequiredViewAsType(source, R.id.mes_jiazai, "field 'mejiazai'", ImageView.class);
    target.plusBack = Utils.findRequiredViewAsType(source, R.id.plus_back, "field 'plusBack'", TintImageView.class);
    target.find_num = Utils.findRequiredViewAsType(source, R.id.find_num, "field 'find_num'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.find_layout, "field 'find_layout' and method 'onClick'");
    target.find_layout = Utils.castView(view, R.id.find_layout, "field 'find_layout'", RelativeLayout.class);
    view2131296581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_layout, "field 'set_layout' and method 'onClick'");
    target.set_layout = Utils.castView(view, R.id.set_layout, "field 'set_layout'", RelativeLayout.class);
    view2131297169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.findnews = Utils.findRequiredViewAsType(source, R.id.find_news, "field 'findnews'", TextView.class);
    target.imgshangcheng = Utils.findRequiredViewAsType(source, R.id.img_shangcheng, "field 'imgshangcheng'", ImageView.class);
    // shangc_layout is bound only for its click. No activity field receives it, so the private
    // field is its only reference.
    view = Utils.findRequiredView(source, R.id.shangc_layout, "method 'onClick'");
    view2131296580 = view;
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
    // Copied to a local before the field is cleared, so the fields below can still be reached
    // through it.
    MainActivity target = this.target;
    // Calling unbind a second time fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references once binding ends.
    target.messageLayout = null;
    target.friendLayout = null;
    target.halllayout = null;
    target.hall = null;
    target.message = null;
    target.friend = null;
    target.group = null;
    target.set = null;
    target.message_num = null;
    target.friend_num = null;
    target.mainLayout = null;
    target.idViewpager = null;
    target.plusSearch = null;
    target.rich_scan = null;
    target.plusAdd = null;
    target.title = null;
    target.mejiazai = null;
    target.plusBack = null;
    target.find_num = null;
    target.title2 = null;
    target.find_layout = null;
    target.set_layout = null;
    target.findnews = null;
    target.imgshangcheng = null;

    // The anonymous listeners capture target, so they are detached before the stored views are
    // released.
    view2131296710.setOnClickListener(null);
    view2131296710 = null;
    view2131296711.setOnClickListener(null);
    view2131296711 = null;
    view2131296712.setOnClickListener(null);
    view2131296712 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131297166.setOnClickListener(null);
    view2131297166 = null;
    view2131296581.setOnClickListener(null);
    view2131296581 = null;
    view2131297169.setOnClickListener(null);
    view2131297169 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
  }
}
