/*
 * Fills twenty view fields of HLiveClassActivity from a layout and clears them again. The
 * constructor looks each id up under the source view and throws at the first one missing, naming
 * the field in the message. Typed lookups also throw when the view has another class. unbind can
 * run only once, because it clears its own target reference before nulling the fields.
 */
package com.cytato.liveclass.ui.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytato.liveclass.R;
import com.cytato.liveclass.widget.CircleImageView;
import com.cytato.liveclass.widget.CustomWebView;
import com.cytato.liveclass.widget.shine.LikeComponet;

public class HLiveClassActivity_ViewBinding implements Unbinder {
  private HLiveClassActivity target;

  public HLiveClassActivity_ViewBinding(HLiveClassActivity target) {
    // Defaults to the window's decor view, so views anywhere in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public HLiveClassActivity_ViewBinding(HLiveClassActivity target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is absent or the view is not of the given class; the
    // quoted field name appears in that error.
    target.toolbarTime = Utils.findRequiredViewAsType(source, R.id.toolbar_time, "field 'toolbarTime'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", SurfaceView.class);
    target.lwebview = Utils.findRequiredViewAsType(source, R.id.lwebview, "field 'lwebview'", CustomWebView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", CustomWebView.class);
    target.chrono = Utils.findRequiredViewAsType(source, R.id.chrono, "field 'chrono'", Chronometer.class);
    target.tvOnlinecount = Utils.findRequiredViewAsType(source, R.id.tv_onlinecount, "field 'tvOnlinecount'", TextView.class);
    target.avatarImage2 = Utils.findRequiredViewAsType(source, R.id.avatarImage2, "field 'avatarImage2'", CircleImageView.class);
    target.avatarImage1 = Utils.findRequiredViewAsType(source, R.id.avatarImage1, "field 'avatarImage1'", CircleImageView.class);
    target.avatarImage3 = Utils.findRequiredViewAsType(source, R.id.avatarImage3, "field 'avatarImage3'", CircleImageView.class);
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", LinearLayout.class);
    // vRanking, avatarParentLayout and mask are bound as plain View, so no class check is made for
    // them.
    target.vRanking = Utils.findRequiredView(source, R.id.vRanking, "field 'vRanking'");
    // The field name and the id avatarParenLayout are spelled differently; renaming either side
    // means changing this line.
    target.avatarParentLayout = Utils.findRequiredView(source, R.id.avatarParenLayout, "field 'avatarParentLayout'");
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", FrameLayout.class);
    // likeComponet is bound from the id shine, whose name differs from the field.
    target.likeComponet = Utils.findRequiredViewAsType(source, R.id.shine, "field 'likeComponet'", LikeComponet.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.mBtnFlowers = Utils.findRequiredViewAsType(source, R.id.btn_flowers, "field 'mBtnFlowers'", LinearLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", FrameLayout.class);
    target.topAnimLayout = Utils.findRequiredViewAsType(source, R.id.topAnimLayout, "field 'topAnimLayout'", FrameLayout.class);
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
  }

  @Override
  public void unbind() {
    HLiveClassActivity target = this.target;
    // Clearing target before the fields makes any later unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity no longer holds these views, and code that reads these fields
    // sees null.
    target.toolbarTime = null;
    target.toolbar = null;
    target.videoView = null;
    target.lwebview = null;
    target.webview = null;
    target.chrono = null;
    target.tvOnlinecount = null;
    target.avatarImage2 = null;
    target.avatarImage1 = null;
    target.avatarImage3 = null;
    target.avatarLayout = null;
    target.vRanking = null;
    target.avatarParentLayout = null;
    target.toolbarLayout = null;
    target.likeComponet = null;
    target.tvLike = null;
    target.mBtnFlowers = null;
    target.mainContent = null;
    target.topAnimLayout = null;
    target.mask = null;
  }
}
