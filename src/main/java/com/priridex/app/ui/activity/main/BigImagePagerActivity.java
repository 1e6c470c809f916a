/*
 * Shows a list of image URLs in a ViewPager, with one full-screen ImageView per page, starting at
 * the page given to start. start packs the URLs and position into the Intent. initData reads them
 * back, turning a missing list into an empty pager, then attaches the adapter and jumps to the
 * position.
 */
package com.priridex.app.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priridex.app.R;
import com.priridex.app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：左右滑动查看站点图片原图，从点击的那一张开始。
 */
public class BigImagePagerActivity extends BaseActivity {

    ViewPager viewPager;

    private ArrayList<String> imageUrls;

    public static void start(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, BigImagePagerActivity.class);
        // Extras need an ArrayList, so any List is copied; a null list stays null and initData
        // turns it into an empty one.
        intent.putStringArrayListExtra("image_urls", urls == null ? null : new ArrayList<>(urls));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.big_image_pager);
    }

    @Override
    public void initData() {
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        // ViewPager clamps the item to the pages it has, so a negative position lands on the first
        // page and one past the end lands on the last.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_big_image_pager);
        super.onCreate(savedInstanceState);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(BigImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
            // The view itself is returned as the page key, which matches the identity test in
            // isViewFromObject.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
