/*
 * Binds the title bar and web view of the text page into WebTextActivity, and clears both fields
 * again on unbind.
 */
package com.melterio.tone.clone.view.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.view.widgets.TitleNavBar;

public class WebTextActivity_ViewBinding implements Unbinder {
  private WebTextActivity target;

  public WebTextActivity_ViewBinding(WebTextActivity target) {
    // Searching from the decor view requires the activity's layout to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WebTextActivity_ViewBinding(WebTextActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    WebTextActivity target = this.target;
    // A null target marks a binding that is already unbound, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mWebview = null;
  }
}
