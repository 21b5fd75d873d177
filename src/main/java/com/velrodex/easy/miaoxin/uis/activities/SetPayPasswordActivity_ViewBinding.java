/*
 * Binds SetPayPasswordActivity's hint text, password field and next/finish button from a root
 * view, and sends clicks on the button to the activity's onClick. A required view missing from the
 * layout makes the lookup fail instead of leaving a field null. unbind nulls the fields, detaches
 * the listener and may run only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.view.text.PasswordEditText;

public class SetPayPasswordActivity_ViewBinding implements Unbinder {
  private SetPayPasswordActivity target;

  /**
   * Held so unbind can detach the button's listener.
   */
  private View view2131296981;

  @UiThread
  public SetPayPasswordActivity_ViewBinding(SetPayPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPayPasswordActivity_ViewBinding(final SetPayPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.hintContent = Utils.findRequiredViewAsType(source, R.id.hint_content, "field 'hintContent'", TextView.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_Input_View, "field 'passwordEditText'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.next_finish, "field 'nextFinish' and method 'onClick'");
    target.nextFinish = Utils.castView(view, R.id.next_finish, "field 'nextFinish'", Button.class);
    view2131296981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's onClick calls super.onClick first and then dispatches on the view id.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPayPasswordActivity target = this.target;
    // A second call to unbind throws here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintContent = null;
    target.passwordEditText = null;
    target.nextFinish = null;

    view2131296981.setOnClickListener(null);
    view2131296981 = null;
  }
}
