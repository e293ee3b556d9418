// Stand-in for youth banner 1.4 (com.youth.banner.listener.OnBannerListener), which cannot be had
// here: the 2.x on Maven Central has another API.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
