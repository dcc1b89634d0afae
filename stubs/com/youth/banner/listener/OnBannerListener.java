// Stand-in for the banner library's OnBannerListener (com.youth.banner 1.4.x is not served by any
// registry here): told which banner page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** Called with the index into the banner's image list of the tapped page. */
    void OnBannerClick(int position);
}
