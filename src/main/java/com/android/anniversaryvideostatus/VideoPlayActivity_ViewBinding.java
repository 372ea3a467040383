/*
 * Fills the activity's eight bound view fields from the layout and clears them again; onCreate
 * relies on this binding through ButterKnife.bind(this). Each lookup uses findRequiredViewAsType,
 * which throws if the id is absent or the view has another type, so the layout must contain all
 * eight views. unbind nulls the same fields and may run only once.
 */
package com.android.anniversaryvideostatus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // With no explicit root, views are looked up from the window's decor view, which contains the
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    target.rvcatList = Utils.findRequiredViewAsType(source, R.id.rvcatList, "field 'rvcatList'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", LinearLayout.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.ivDownload, "field 'ivDownload'", LinearLayout.class);
    target.ivFb = Utils.findRequiredViewAsType(source, R.id.ivFb, "field 'ivFb'", LinearLayout.class);
    target.ivInsta = Utils.findRequiredViewAsType(source, R.id.ivInsta, "field 'ivInsta'", LinearLayout.class);
    target.ivWhatsapp = Utils.findRequiredViewAsType(source, R.id.ivWhatsapp, "field 'ivWhatsapp'", LinearLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvcatList = null;
    target.ivBack = null;
    target.ivShare = null;
    target.ivDownload = null;
    target.ivFb = null;
    target.ivInsta = null;
    target.ivWhatsapp = null;
    target.txtTitle = null;
  }
}
