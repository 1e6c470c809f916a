/*
 * Shows a grid of site images whose URLs arrive in the imageUrls extra and opens
 * BigImagePagerActivity at the tapped position. start builds that intent. onCreate binds views and
 * turns each URL into a SiteImage row for a CommonAdapter that loads images through ImageLoader.
 * It then wires item taps. A missing extra makes the screen toast and close.
 */
package com.priridex.app.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priridex.app.R;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.util.StringUtil;
import com.priridex.common.adpter.abslistview.CommonAdapter;
import com.priridex.common.adpter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SiteImageGridActivity extends BaseActivity {

    TextView titleTv;

    GridView gridView;

    private List<SiteImage> siteImages = new ArrayList<>();

    /**
     * Kept so taps can pass the full URL list to the pager, including entries the grid left blank.
     */
    private String[] imageUrls;

    /**
     * Null input gives null rather than an empty list. Otherwise order and duplicates are kept, so
     * a grid position matches the same index here.
     */
    private List<String> toList(String[] array) {
        if (array == null) {
            return null;
        } else {
            List<String> list = new ArrayList<>();
            for (String str : array) {
                list.add(str);
            }
            return list;
        }
    }

    private CommonAdapter<SiteImage> imageAdapter;

    public static void start(Context context, String[] imageUrls) {
        Intent intent = new Intent(context, SiteImageGridActivity.class);
        intent.putExtra("imageUrls", imageUrls);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    void goBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_site_image_grid);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

        titleTv.setText("站点图片");

        imageUrls = getIntent().getStringArrayExtra("imageUrls");

        // An empty array passes this check and yields an empty grid rather than closing the
        // screen.
        if (imageUrls == null) {
            showToast("加载站点图片出错");
            finish();
        } else {
            for (String str : imageUrls) {
                SiteImage si = new SiteImage();
                si.url = str;
                siteImages.add(si);
            }

            imageAdapter = new CommonAdapter<SiteImage>(this, R.layout.item_site_image, siteImages) {
                @Override
                protected void convert(ViewHolder holder, SiteImage siteImage, int position) {
                    // Rows with an empty URL skip the image request and keep whatever the item
                    // view already shows.
                    if (!StringUtil.isEmpty(siteImage.url)) {
                        ImageLoader.getInstance().displayImage(siteImage.url, (ImageView) holder.getView(R.id.iv_site));
                    }
                }
            };
            gridView.setAdapter(imageAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The grid position indexes the full list, since siteImages mirrors imageUrls
                    // one to one.
                    BigImagePagerActivity.start(SiteImageGridActivity.this, toList(imageUrls), position);
                }
            });
        }
    }


    private class SiteImage {
        String url;
    }
}
