/*
 * Binds a CreateCodeActivity to its layout. The constructor fills the key input, the create button
 * and the two code image fields from a root view. It wires two buttons to the activity's single
 * clickListener. unbind clears those fields and listeners and may run only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class CreateCodeActivity_ViewBinding implements Unbinder {
  private CreateCodeActivity target;

  /**
   * The two button views are kept here so unbind can remove their listeners; the second one has no
   * matching field in the activity.
   */
  private View btnCreateCodeView;

  private View btnCreateCodeAndImgView;

  @UiThread
  public CreateCodeActivity_ViewBinding(CreateCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateCodeActivity_ViewBinding(final CreateCodeActivity target, View source) {
    this.target = target;

    View view;
    target.etCodeKey = Utils.findRequiredViewAsType(source, R.id.et_code_key, "field 'etCodeKey'", EditText.class);
    // A required lookup: it fails with the quoted description when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.btn_create_code, "field 'btnCreateCode' and method 'clickListener'");
    target.btnCreateCode = Utils.castView(view, R.id.btn_create_code, "field 'btnCreateCode'", Button.class);
    btnCreateCodeView = view;
    // Debounced, so rapid repeat taps are dropped. Both buttons reach the same clickListener and
    // differ only by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    target.iv2Code = Utils.findRequiredViewAsType(source, R.id.iv_2_code, "field 'iv2Code'", ImageView.class);
    target.ivBarCode = Utils.findRequiredViewAsType(source, R.id.iv_bar_code, "field 'ivBarCode'", ImageView.class);
    // Only the listener is bound for this button, so it is looked up without a cast or a field
    // assignment.
    view = Utils.findRequiredView(source, R.id.btn_create_code_and_img, "method 'clickListener'");
    btnCreateCodeAndImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else, so a repeat call hits the check above and throws instead of
    // clearing things twice.
    this.target = null;

    target.etCodeKey = null;
    target.btnCreateCode = null;
    target.iv2Code = null;
    target.ivBarCode = null;

    // Listeners are removed through the stored views, which still exist after the activity's
    // fields are nulled.
    btnCreateCodeView.setOnClickListener(null);
    btnCreateCodeView = null;
    btnCreateCodeAndImgView.setOnClickListener(null);
    btnCreateCodeAndImgView = null;
  }
}
