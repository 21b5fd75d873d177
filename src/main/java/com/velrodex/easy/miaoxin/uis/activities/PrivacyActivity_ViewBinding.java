/*
 * Binds the views of a PrivacyActivity layout to the activity's fields and sends clicks from nine
 * views to the activity's one onClick method. unbind later undoes all of this. The constructor
 * looks up each view by id under a source view, which is the window's decor view by default. Where
 * a field needs a specific widget type, it casts the view. For each clickable view it keeps its
 * own reference and attaches a DebouncingOnClickListener. unbind may run only once after
 * construction: it nulls the activity's fields, then detaches every listener through the kept
 * references.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private PrivacyActivity target;

  /**
   * Each view field below holds a view that was given a click listener, so unbind can remove that
   * listener later; this one holds the is_notification view.
   */
  private View view2131296288;

  private View view2131296536;

  private View view2131296224;

  private View view2131296251;

  private View view2131296252;

  private View view2131296276;

  private View view2131296367;

  private View view2131296275;

  private View view2131296497;

  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    // Uses the decor view as the root, so lookups search the whole window. The activity's content
    // view must already be set, or the required-view lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    // The description string only names the field and method in the exception thrown when the id
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.is_notification, "field 'isNotifaction' and method 'onClick'");
    // castView throws if the view found is not an ImageView, so the layout and the field type must
    // agree.
    target.isNotifaction = Utils.castView(view, R.id.is_notification, "field 'isNotifaction'", ImageView.class);
    view2131296288 = view;
    // The debouncing listener ignores a click that arrives too soon after one that was just
    // handled, so a double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view calls the same onClick, so the activity must tell them apart by the id
        // of the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_verify, "field 'isVerify' and method 'onClick'");
    target.isVerify = Utils.castView(view, R.id.is_verify, "field 'isVerify'", ImageView.class);
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_find_by_phone, "field 'isFindByPhone' and method 'onClick'");
    target.isFindByPhone = Utils.castView(view, R.id.is_find_by_phone, "field 'isFindByPhone'", ImageView.class);
    view2131296224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alter_psd, "field 'alterPSD' and method 'onClick'");
    target.alterPSD = Utils.castView(view, R.id.alter_psd, "field 'alterPSD'", LinearLayout.class);
    view2131296251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alter_pay_psd, "field 'alterPayPSD' and method 'onClick'");
    target.alterPayPSD = Utils.castView(view, R.id.alter_pay_psd, "field 'alterPayPSD'", LinearLayout.class);
    view2131296252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.black_list, "field 'blackList' and method 'onClick'");
    target.blackList = Utils.castView(view, R.id.black_list, "field 'blackList'", LinearLayout.class);
    view2131296276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'onClick'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", Button.class);
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // backImg is bound as a field only and gets no listener, so no view reference is kept for it
    // and unbind just nulls the field.
    target.backImg = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'backImg'", ImageView.class);
    // fankui_list and notif_set get click listeners but no activity field; only the local view
    // fields here keep them.
    view = Utils.findRequiredView(source, R.id.fankui_list, "method 'onClick'");
    view2131296275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notif_set, "method 'onClick'");
    view2131296497 = view;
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
    PrivacyActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isNotifaction = null;
    target.isVerify = null;
    target.isFindByPhone = null;
    target.alterPSD = null;
    target.alterPayPSD = null;
    target.blackList = null;
    target.exit = null;
    target.backImg = null;

    // Detaching the listeners stops these views from holding the anonymous listeners, which
    // capture the activity.
    view2131296288.setOnClickListener(null);
    view2131296288 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296224.setOnClickListener(null);
    view2131296224 = null;
    view2131296251.setOnClickListener(null);
    view2131296251 = null;
    view2131296252.setOnClickListener(null);
    view2131296252 = null;
    view2131296276.setOnClickListener(null);
    view2131296276 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
    view2131296275.setOnClickListener(null);
    view2131296275 = null;
    view2131296497.setOnClickListener(null);
    view2131296497 = null;
  }
}
