// Stand-in for the banner library's ImageLoader (com.youth.banner 1.4.x is not served by any
// registry here): the app subclasses it to put a banner image into a page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Loads {@code path} (one entry of the banner's image list) into {@code imageView}. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
