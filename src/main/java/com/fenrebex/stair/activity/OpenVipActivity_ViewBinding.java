/*
 * Connects each annotated field of OpenVipActivity to the view with the matching id and clears
 * those fields again on unbind. The one-argument constructor searches the activity's decor view,
 * and the two-argument one searches any root it is given. Every lookup is required, so a missing
 * id or a view of another type raises an exception naming the field. unbind may run only once per
 * instance.
 */
package com.fenrebex.stair.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrebex.stair.R;

public class OpenVipActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled; unbind sets it to null to mark the bindings as cleared.
   */
  private OpenVipActivity target;

  public OpenVipActivity_ViewBinding(OpenVipActivity target) {
    // The decor view is the window's root, so the content set by setContentView is found under it;
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public OpenVipActivity_ViewBinding(OpenVipActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given field description when the id is absent or the
    // view has another type, so a layout change shows up at bind time.
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneTv'", TextView.class);
    target.vipTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'vipTimeTv'", TextView.class);
    target.vipAgreementTv = Utils.findRequiredViewAsType(source, R.id.tv_vip_agreement, "field 'vipAgreementTv'", TextView.class);
    target.monthVipLl = Utils.findRequiredViewAsType(source, R.id.ll_month_vip, "field 'monthVipLl'", LinearLayout.class);
    target.yearVipLl = Utils.findRequiredViewAsType(source, R.id.ll_year_vip, "field 'yearVipLl'", LinearLayout.class);
    target.permanentVipLl = Utils.findRequiredViewAsType(source, R.id.ll_permanent_vip, "field 'permanentVipLl'", LinearLayout.class);
    target.monthPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_month_price, "field 'monthPriceTv'", TextView.class);
    target.yearPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_year_price, "field 'yearPriceTv'", TextView.class);
    target.permanentPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_permanent_price, "field 'permanentPriceTv'", TextView.class);
    target.monthOriginalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_month_original_price, "field 'monthOriginalPriceTv'", TextView.class);
    target.yearOriginalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_year_original_price, "field 'yearOriginalPriceTv'", TextView.class);
    target.permanentOriginalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_permanent_original_price, "field 'permanentOriginalPriceTv'", TextView.class);
    target.zfbRl = Utils.findRequiredViewAsType(source, R.id.rl_zfb, "field 'zfbRl'", RelativeLayout.class);
    target.wxRl = Utils.findRequiredViewAsType(source, R.id.rl_wx, "field 'wxRl'", RelativeLayout.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backIv'", ImageView.class);
    target.zfbIv = Utils.findRequiredViewAsType(source, R.id.iv_zfb, "field 'zfbIv'", ImageView.class);
    target.wxIv = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'wxIv'", ImageView.class);
    target.buyTv = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'buyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenVipActivity target = this.target;
    // Reading and nulling target first makes a second call fail at once instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.phoneTv = null;
    target.vipTimeTv = null;
    target.vipAgreementTv = null;
    target.monthVipLl = null;
    target.yearVipLl = null;
    target.permanentVipLl = null;
    target.monthPriceTv = null;
    target.yearPriceTv = null;
    target.permanentPriceTv = null;
    target.monthOriginalPriceTv = null;
    target.yearOriginalPriceTv = null;
    target.permanentOriginalPriceTv = null;
    target.zfbRl = null;
    target.wxRl = null;
    target.backIv = null;
    target.zfbIv = null;
    target.wxIv = null;
    target.buyTv = null;
  }
}
