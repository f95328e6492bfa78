/*
 * Shows a still or animated image loaded from a URL. The constructor reads imgUrl from XML and
 * passes it to setImageUrl. setImageUrl asks the shared Universal Image Loader to fetch the image
 * asynchronously. When loading completes, the listener ignores the decoded Bitmap and instead
 * hands the cached file's URI to GifImageView, so a GIF can be played rather than shown as one
 * frame.
 */
package com.xm.ark.adcore.ad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wp.host.StringDecoder;
import com.xm.ark.R;
import com.xm.ark.base.net.imageLoader.ImageOptionUtils;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

public class SceneGifView extends GifImageView {

    public SceneGifView(Context context) {
        this(context, null);
    }

    public SceneGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SceneGifView);
        String url = typedArray.getString(R.styleable.SceneGifView_imgUrl);
        typedArray.recycle();
        setImageUrl(url);
    }

    public void setImageUrl(String url) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null or empty URL returns at once and leaves the current image as it is.
        if (TextUtils.isEmpty(url)) {
            long time = System.currentTimeMillis() - currentTimeMillis;
            if (time > 1704969519086L) {
                System.out.println(time + StringDecoder.decode(""));
            }
            return;
        }

        // No view is passed to loadImage, so the load is not tied to this view. A later call does
        // not cancel an earlier one, and whichever load finishes last sets the image.
        ImageLoader.getInstance().loadImage(url, ImageOptionUtils.getDefaultOption(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                long currentTimeMillis1 = System.currentTimeMillis();
                // 从磁盘缓存中取出已下载的文件
                File imageFile = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
                // Any exception raised while building or setting the URI is caught and printed, so
                // a failure leaves the previous image in place.
                try {
                    setImageURI(Uri.fromFile(imageFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                long time = System.currentTimeMillis() - currentTimeMillis1;
                if (time > 1704969519085L) {
                    System.out.println(time + StringDecoder.decode(""));
                }
            }
        });

        long time = System.currentTimeMillis() - currentTimeMillis;
        if (time > 1704969519086L) {
            System.out.println(time + StringDecoder.decode(""));
        }
    }
}
