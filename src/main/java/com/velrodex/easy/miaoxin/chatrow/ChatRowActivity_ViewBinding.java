/*
 * ButterKnife binding that finds the basechatlist view in the activity's decor view, or in a given
 * source view, and assigns it to the activity. The lookup throws if the view is missing or of
 * another type.
 */
package com.velrodex.easy.miaoxin.chatrow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class ChatRowActivity_ViewBinding implements Unbinder {
	private ChatRowActivity target;

	@UiThread
	public ChatRowActivity_ViewBinding(ChatRowActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ChatRowActivity_ViewBinding(ChatRowActivity target, View source) {
		this.target = target;

		target.basechatlist = Utils.findRequiredViewAsType(source, R.id.basechatlist, "field 'basechatlist'", BaseChatmessageList.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ChatRowActivity target = this.target;
		// A second unbind throws because target was set to null by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.basechatlist = null;
	}
}
