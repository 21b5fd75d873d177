/*
 * Binds the guide fragment's two images by id, casts them to ImageView and sends taps on either
 * one to onViewClicked through a debouncing listener. Each tapped view is also kept here so
 * unbind() can remove its listener after nulling the fragment fields. unbind() may run only once
 * and throws IllegalStateException after that.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class Gaidfragment1_ViewBinding implements Unbinder {
  private Gaidfragment1 target;

  private View img1Clickable;
  private View img2Clickable;

  @UiThread
  public Gaidfragment1_ViewBinding(final Gaidfragment1 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img1, "field 'img1' and method 'onViewClicked'");
    target.img1 = Utils.castView(view, R.id.img1, "field 'img1'", ImageView.class);
    img1Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img2, "field 'img2' and method 'onViewClicked'");
    target.img2 = Utils.castView(view, R.id.img2, "field 'img2'", ImageView.class);
    img2Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Gaidfragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img1 = null;
    target.img2 = null;

    // Detaching the listeners removes their captured fragment reference from the views, which may
    // outlive this binding.
    img1Clickable.setOnClickListener(null);
    img1Clickable = null;
    img2Clickable.setOnClickListener(null);
    img2Clickable = null;
  }
}
