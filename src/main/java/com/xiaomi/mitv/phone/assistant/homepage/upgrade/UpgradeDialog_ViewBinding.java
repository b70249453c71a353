/*
 * Assigns the nine view fields of an UpgradeDialog from views found by id under source, requiring
 * each to have its declared widget type. unbind sets every field back to null and drops the
 * target. The target is held only until the first unbind, and a second call throws. The dialog's
 * setupViews and progress handling use these fields, so binding must happen before them.
 */
package com.xiaomi.mitv.phone.assistant.homepage.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.R;

import butterknife.internal.Utils;

public class UpgradeDialog_ViewBinding implements Unbinder {
  private UpgradeDialog target;

  public UpgradeDialog_ViewBinding(UpgradeDialog target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is absent or has the wrong
    // type.
    target.mTvTitle = Utils.findRequiredViewAsType(
        source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(
        source, R.id.tv_ignore, "field 'mTvCancel'", TextView.class);
    target.mTvEnsure = Utils.findRequiredViewAsType(
        source, R.id.tv_upgrade, "field 'mTvEnsure'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(
        source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mBtnContainer = Utils.findRequiredViewAsType(
        source, R.id.btn_container, "field 'mBtnContainer'", LinearLayout.class);
    // This is the bar whose maximum the dialog sets to 100 and whose progress the download
    // callbacks update.
    target.mPbProgress = Utils.findRequiredViewAsType(
        source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
    target.mPbContainer = Utils.findRequiredViewAsType(
        source, R.id.pb_container, "field 'mPbContainer'", LinearLayout.class);
    target.mTvPbNum = Utils.findRequiredViewAsType(
        source, R.id.tv_pb_num, "field 'mTvPbNum'", TextView.class);
    target.mTvPackageSize = Utils.findRequiredViewAsType(
        source, R.id.tv_package_size, "field 'mTvPackageSize'", TextView.class);
  }

  @Override
  public void unbind() {
    UpgradeDialog target = this.target;
    // Only the first unbind works; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvCancel = null;
    target.mTvEnsure = null;
    target.mIvImg = null;
    target.mBtnContainer = null;
    target.mPbProgress = null;
    target.mPbContainer = null;
    target.mTvPbNum = null;
    target.mTvPackageSize = null;
  }
}
