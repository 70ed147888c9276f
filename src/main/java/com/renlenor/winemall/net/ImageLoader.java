/*
 * Static Glide helpers that load an image by URL. One puts it into an ImageView, scaled with
 * fitCenter, and the other sets it as a View's background bitmap. Both use the same holder image
 * as placeholder and error drawable. loadSubImage prepends IMAGE_HOST to a relative path before
 * loading.
 */
package com.renlenor.winemall.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;

public class ImageLoader {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private ImageLoader() {

    }

    public static void loadImage(Context context, String url, ImageView image) {
        Glide.with(context).load(url).placeholder(R.mipmap.holder_img).fitCenter().error(R.mipmap.holder_img).into(image);
    }

    public static void loadSubImage(Context context, String url, ImageView image) {
        loadImage(context, Contacts.IMAGE_HOST + url, image);
    }

    public static void displayBitmap(final Context context, String url, final View view) {
        Glide.with(context).load(url).asBitmap().placeholder(R.mipmap.holder_img).error(R.mipmap.holder_img).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // Only a decoded bitmap arrives here; it is wrapped in a GlideBitmapDrawable built
                // with the context's resources and becomes the view's background.
                if (bitmap != null)
                    view.setBackground(new GlideBitmapDrawable(context.getResources(), bitmap));
            }
        });
    }
}
