/*
 * Connects the find screen's fragment to its inflated layout. The constructor looks up each
 * required view under the source root, casts it to the declared widget type and stores it in the
 * fragment's fields. For the eleven tappable layouts it also installs a click listener that
 * forwards to the fragment's single onClick(View) method. The tappable views are kept in this
 * object so that unbind() can detach their listeners later. The binding needs an inflated layout,
 * unbind() may run only once, and after unbind() the fragment's view fields are null.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.view.MyWebView;

public class FindFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind(); a null value marks a binding that was already
   * released, which is how unbind() rejects a second call.
   */
  private FindFragment target;

  /**
   * Each of these holds a view that got a click listener, apart from the fragment's own fields, so
   * unbind() can still reach the view after nulling the fragment field and can remove its
   * listener.
   */
  private View circleLayoutClickable;
  private View yaoyiyaoLayoutClickable;
  private View nearbyLayoutClickable;
  private View scanLayoutClickable;
  private View httpLayout1Clickable;
  private View httpLayout2Clickable;
  private View httpLayout3Clickable;
  private View httpLayout4Clickable;
  private View httpLayout5Clickable;
  private View httpLayout6Clickable;
  private View httpLayoutClickable;

  /**
   * Must run on the UI thread because it touches views. If an id is missing below source, or the
   * view has another class, ButterKnife throws an IllegalStateException whose message includes the
   * quoted description, such as field 'circleLayout'.
   */
  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, so the description names both; the view
    // is fetched once and then cast.
    view = Utils.findRequiredView(source, R.id.circle_layout, "field 'circleLayout' and method 'onClick'");
    target.circleLayout = Utils.castView(view, R.id.circle_layout, "field 'circleLayout'", RelativeLayout.class);
    circleLayoutClickable = view;
    // A debouncing listener ignores further clicks that arrive before the previous one has been
    // dispatched, so a quick double tap calls target.onClick once; every listener below passes the
    // tapped view to that same handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yaoyiyao_layout, "field 'yaoyiyao' and method 'onClick'");
    target.yaoyiyao = Utils.castView(view, R.id.yaoyiyao_layout, "field 'yaoyiyao'", LinearLayout.class);
    yaoyiyaoLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nearby_layout, "field 'nearby' and method 'onClick'");
    target.nearby = Utils.castView(view, R.id.nearby_layout, "field 'nearby'", LinearLayout.class);
    nearbyLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_layout, "field 'scan' and method 'onClick'");
    target.scan = Utils.castView(view, R.id.scan_layout, "field 'scan'", LinearLayout.class);
    scanLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.http_layout1, "field 'http_layout1' and method 'onClick'");
    target.http_layout1 = Utils.castView(view, R.id.http_layout1, "field 'http_layout1'", LinearLayout.class);
    httpLayout1Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.http_layout2, "field 'http_layout2' and method 'onClick'");
    target.http_layout2 = Utils.castView(view, R.id.http_layout2, "field 'http_layout2'", LinearLayout.class);
    httpLayout2Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.http_layout3, "field 'http_layout3' and method 'onClick'");
    target.http_layout3 = Utils.castView(view, R.id.http_layout3, "field 'http_layout3'", LinearLayout.class);
    httpLayout3Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are only read into fields and get no listener, so no clickable reference is kept
    // for them.
    target.find_num = Utils.findRequiredViewAsType(source, R.id.find_num, "field 'find_num'", TextView.class);
    target.find_news = Utils.findRequiredViewAsType(source, R.id.find_news, "field 'find_news'", TextView.class);
    target.imgFriend = Utils.findRequiredViewAsType(source, R.id.img_friend, "field 'imgFriend'", ImageView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.http_layout4, "field 'http_layout4' and method 'onClick'");
    target.http_layout4 = Utils.castView(view, R.id.http_layout4, "field 'http_layout4'", LinearLayout.class);
    httpLayout4Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.http_layout5, "field 'http_layout5' and method 'onClick'");
    target.http_layout5 = Utils.castView(view, R.id.http_layout5, "field 'http_layout5'", LinearLayout.class);
    httpLayout5Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.http_layout6, "field 'http_layout6' and method 'onClick'");
    target.http_layout6 = Utils.castView(view, R.id.http_layout6, "field 'http_layout6'", LinearLayout.class);
    httpLayout6Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", ImageView.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.img5, "field 'img5'", ImageView.class);
    target.img6 = Utils.findRequiredViewAsType(source, R.id.img6, "field 'img6'", ImageView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", TextView.class);
    target.text5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'text5'", TextView.class);
    target.text6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'text6'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scorllview, "field 'scrollView'", ScrollView.class);
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'myWebView'", MyWebView.class);
    // http_layout has no field in the fragment, only the click handler, so this view is stored
    // only in httpLayoutClickable for later detaching.
    view = Utils.findRequiredView(source, R.id.http_layout, "method 'onClick'");
    httpLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * CallSuper requires a subclass override to call this method. It drops the fragment's view
   * references and the listeners, so the views and the fragment stop pointing at each other
   * through the anonymous listener classes.
   */
  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // A second unbind() fails here with a clear message, instead of dereferencing the already
    // nulled clickable fields below and throwing a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so a repeat call is rejected even if a later step
    // throws.
    this.target = null;

    // Nulling these fields stops the fragment from holding the old view tree; fragment code that
    // reads them after this point sees null.
    target.circleLayout = null;
    target.yaoyiyao = null;
    target.nearby = null;
    target.scan = null;
    target.http_layout1 = null;
    target.http_layout2 = null;
    target.http_layout3 = null;
    target.find_num = null;
    target.find_news = null;
    target.imgFriend = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.http_layout4 = null;
    target.http_layout5 = null;
    target.http_layout6 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
    target.text4 = null;
    target.text5 = null;
    target.text6 = null;
    target.progressBar = null;
    target.scrollView = null;
    target.myWebView = null;

    // Removing each listener drops the anonymous listener, which captures the fragment, from the
    // view; clearing the field then frees the view from this binding.
    circleLayoutClickable.setOnClickListener(null);
    circleLayoutClickable = null;
    yaoyiyaoLayoutClickable.setOnClickListener(null);
    yaoyiyaoLayoutClickable = null;
    nearbyLayoutClickable.setOnClickListener(null);
    nearbyLayoutClickable = null;
    scanLayoutClickable.setOnClickListener(null);
    scanLayoutClickable = null;
    httpLayout1Clickable.setOnClickListener(null);
    httpLayout1Clickable = null;
    httpLayout2Clickable.setOnClickListener(null);
    httpLayout2Clickable = null;
    httpLayout3Clickable.setOnClickListener(null);
    httpLayout3Clickable = null;
    httpLayout4Clickable.setOnClickListener(null);
    httpLayout4Clickable = null;
    httpLayout5Clickable.setOnClickListener(null);
    httpLayout5Clickable = null;
    httpLayout6Clickable.setOnClickListener(null);
    httpLayout6Clickable = null;
    httpLayoutClickable.setOnClickListener(null);
    httpLayoutClickable = null;
  }
}
