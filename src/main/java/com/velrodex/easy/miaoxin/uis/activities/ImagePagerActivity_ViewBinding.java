package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

/** Binds the views and clicks of ImagePagerActivity (written as ButterKnife 8 generates it; the first commit lacks it). */
public class ImagePagerActivity_ViewBinding implements Unbinder {
  private ImagePagerActivity target;

  private View[] clicked;

  @UiThread
  public ImagePagerActivity_ViewBinding(ImagePagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePagerActivity_ViewBinding(final ImagePagerActivity target, View source) {
    this.target = target;
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'deleteLayout'", RelativeLayout.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", RelativeLayout.class);
    target.titleNums = Utils.findRequiredViewAsType(source, R.id.title_nums, "field 'titleNums'", TextView.class);
    target.btParise = Utils.findRequiredViewAsType(source, R.id.bt_parise, "field 'btParise'", TextView.class);
    target.imgPrasise = Utils.findRequiredViewAsType(source, R.id.img_prasise, "field 'imgPrasise'", ImageView.class);
    target.btComment = Utils.findRequiredViewAsType(source, R.id.bt_comment, "field 'btComment'", TextView.class);
    target.imgPinlun = Utils.findRequiredViewAsType(source, R.id.img_pinlun, "field 'imgPinlun'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvParise = Utils.findRequiredViewAsType(source, R.id.tv_parise, "field 'tvParise'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'detailLayout'", RelativeLayout.class);
    target.pariseLayout = Utils.findRequiredViewAsType(source, R.id.parise_layout, "field 'pariseLayout'", LinearLayout.class);
    target.pinglunLayout = Utils.findRequiredViewAsType(source, R.id.pinglun_layout, "field 'pinglunLayout'", LinearLayout.class);
    target.dtail = Utils.findRequiredViewAsType(source, R.id.dtail, "field 'dtail'", RelativeLayout.class);
    target.tvtext = Utils.findRequiredViewAsType(source, R.id.tvtext, "field 'tvtext'", TextView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    int[] ids = {R.id.pre_v_back, R.id.parise_layout, R.id.pinglun_layout, R.id.detail_layout, R.id.img_delete, R.id.tv_change};
    clicked = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clicked[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      clicked[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.deleteLayout = null;
    target.tvChange = null;
    target.activityTitle = null;
    target.titleNums = null;
    target.btParise = null;
    target.imgPrasise = null;
    target.btComment = null;
    target.imgPinlun = null;
    target.tvTime = null;
    target.tvYear = null;
    target.tvParise = null;
    target.tvComment = null;
    target.detailLayout = null;
    target.pariseLayout = null;
    target.pinglunLayout = null;
    target.dtail = null;
    target.tvtext = null;
    target.imgDelete = null;
    for (View v : clicked) {
      v.setOnClickListener(null);
    }
    clicked = null;
  }
}
