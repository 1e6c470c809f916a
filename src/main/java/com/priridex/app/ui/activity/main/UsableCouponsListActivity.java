/*
 * Shows a list of coupons passed in through the intent and returns the tapped one to the caller.
 * onCreate sets the layout and injects the views, and initListeners fills CouponAdapter from the
 * "coupons" extra and styles the list. A tap returns only the row position, so the caller has to
 * index its own copy of the list.
 */
package com.priridex.app.ui.activity.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.ui.adapters.CouponAdapter;
import com.priridex.app.ui.base.BaseActivity;

import java.util.ArrayList;

public class UsableCouponsListActivity extends BaseActivity {

    ListView couponListView;
    TextView middleTv;

    private CouponAdapter couponAdapter;


    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        middleTv.setText("优惠券");
        // The extra is read as a raw ArrayList and handed straight to the adapter, so it must hold
        // the item type CouponAdapter expects.
        ArrayList coupons = (ArrayList) getIntent().getSerializableExtra("coupons");
        couponAdapter = new CouponAdapter(getApplicationContext());
        couponAdapter.setData(coupons);
        //设置分隔条
        Drawable divider = new ColorDrawable(getResources().getColor(R.color.gl_main_bg));
        couponListView.setDivider(divider);
        // setDividerHeight takes pixels, so the gap between coupons is 20 px on any screen
        // density.
        couponListView.setDividerHeight(20);
        couponListView.setSelector(R.color.gl_transparent);
        couponListView.setVerticalScrollBarEnabled(false);
        couponListView.setAdapter(couponAdapter);
        couponListView.setOnItemClickListener(onItemClickListener);
    }

    void onClickLeftBtn() {
        finish();
    }

    /**
     * A tap sets result code -1 (Activity.RESULT_OK) with the tapped row under "position", then
     * closes the screen.
     */
    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent();
            intent.putExtra("position",position);
            setResult(-1,intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before super.onCreate, so the fields are set before anything in the
        // base class's onCreate runs.
        setContentView(R.layout.ac_coupons_list);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        initStatusBar();
    }
}
