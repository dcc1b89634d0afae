package com.smart.scan.utils.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader2 {

    /**
     * Loads url into view, showing placeholder while it loads and error if it fails; circle crops
     * the image to a circle.
     */
    public static void load(Context context, ImageView view, String url, int placeholder, int error, boolean circle) {
        if (context == null || view == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url).placeholder(placeholder).error(error);
        if (circle) {
            request = request.apply(RequestOptions.circleCropTransform());
        }
        request.into(view);
    }
}
