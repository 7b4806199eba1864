/*
 * Wraps the Universal Image Loader singleton behind a lazily created instance. init must run
 * before displayImage, because imageLoader is assigned only there. init sets the default options
 * that every displayImage call uses: the gl_default_img_fail drawable while loading, for empty
 * URIs and on failure, memory and disk caching, EXIF-aware rotation and power-of-two downsampling.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class JdPlayImageUtils {

    private static JdPlayImageUtils instance;

    private ImageLoader imageLoader;

    private Context context;

    /**
     * Creates the instance lazily, without locking. The instance is returned even before init has
     * run.
     */
    public static JdPlayImageUtils getInstance() {
        if (instance == null) {
            instance = new JdPlayImageUtils();
        }
        return instance;
    }

    public void displayImage(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView);
    }

    public void init(Context context) {
        this.context = context;

        imageLoader = ImageLoader.getInstance();

        DisplayImageOptions.Builder dib = new DisplayImageOptions.Builder();
        dib.showImageOnLoading(R.drawable.gl_default_img_fail);
        dib.showImageForEmptyUri(R.drawable.gl_default_img_fail);
        dib.showImageOnFail(R.drawable.gl_default_img_fail);
        dib.considerExifParams(true);
        dib.cacheInMemory(true);
        dib.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha, so decoded
        // bitmaps take half the memory.
        dib.bitmapConfig(Bitmap.Config.RGB_565);
        dib.cacheOnDisk(true);

        DisplayImageOptions dio = dib.build();

        ImageLoaderConfiguration.Builder clb = new ImageLoaderConfiguration.Builder(context);
        clb.defaultDisplayImageOptions(dio);

        ImageLoaderConfiguration configuration = clb.build();

        imageLoader.init(configuration);
    }
}
