/*
 * Binds three CardView fields of MainActivity to views looked up by id in a source view, the
 * window's decor view by default, and clears them again on unbind. A lookup throws when a view is
 * missing or has another type. Calling unbind twice throws IllegalStateException, because the
 * first call nulls target.
 */
package com.android.anniversaryvideostatus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", CardView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", CardView.class);
    target.ivRate = Utils.findRequiredViewAsType(source, R.id.ivRate, "field 'ivRate'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStart = null;
    target.ivShare = null;
    target.ivRate = null;
  }
}
