/*
 * Builds Universal Image Loader settings. getImageOptions gives display options that show one
 * placeholder drawable while loading, for an empty URI and on failure. initImageLoader uses those
 * options, with the app's default picture, as the global defaults when it sets up the shared
 * ImageLoader singleton. initImageLoader has to run before ImageLoader.getInstance() is used to
 * display images.
 */
package com.priridex.app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.priridex.app.R;

/**
 * 图片加载工具类
 *
 */
public class ImageLoaderUtil {
	
	/**
	 * 得到图片展示配置
	 */
	public static DisplayImageOptions getImageOptions(int defaultPic){
		// RGB_565 stores two bytes per pixel instead of four, which halves bitmap memory but drops
		// alpha. Images are cached both in memory and on disk.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultPic)
				.showImageForEmptyUri(defaultPic)
				.showImageOnFail(defaultPic)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//完全拉伸，完整显示图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}

	
	/**
	 * 初始化图片下载器
	 */

    public static void initImageLoader(Context context) {

        // 配置ImageLoder

        final ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
        		context);
        // Caps the width and height, 480 by 800, at which bitmaps are decoded for the memory
        // cache.
        config.memoryCacheExtraOptions(480, 800);

        // Three download threads run at priority 4, just below Thread.NORM_PRIORITY of 5, and take
        // tasks in the order they are queued.
        config.threadPoolSize(3)
                .threadPriority(4)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(getImageOptions(R.drawable.default_pic))
                .imageDownloader(new BaseImageDownloader(context));
        ImageLoader.getInstance().init(config.build());

    }
}
