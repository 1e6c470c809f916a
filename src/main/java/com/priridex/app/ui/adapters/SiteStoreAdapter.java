/*
 * Shows `SiteDetail` records in `item_site_store` rows with name, address, distance from the
 * user's located position, and free/total counts for slow and quick piles drawn as
 * `RoundProgressBar` rings. Each row also shows the charging and service price for each pile
 * pattern. The list is replaced with `setSites`, extended with `appendSites` (which skips
 * `site_id`s already held) or shortened with `removeSite`. Every change calls
 * `notifyDataSetChanged` so `getView` rebinds. The `Activity` given to the constructor must be a
 * `MainNewActivity`, because `getView` casts it to read the located position.
 */
package com.priridex.app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.priridex.app.R;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.datamaster.SitePrice;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.globe.ServiceTypeEnum;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.views.RoundProgressBar;
import com.priridex.app.util.DataFormatUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SiteStoreAdapter extends BaseAdapter {

    public final static String TAG = SiteStoreAdapter.class.getSimpleName();

    private LayoutInflater mInflater = null;
    private List<SiteDetail> sites = new ArrayList<>();
    private Activity activity;

    /**
     * `context` only builds the inflater; `activity` is kept for the cast to `MainNewActivity` in
     * `getView`.
     */
    public SiteStoreAdapter(Context context,Activity activity){
        this.mInflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    /**
     * Removes by index, so an index outside the list throws `IndexOutOfBoundsException`, and every
     * later row moves up one position.
     */
    public void removeSite(int position) {
        this.sites.remove(position);
        this.notifyDataSetChanged();
    }

    /**
     * A null list is ignored. Otherwise the caller's list object is used directly, so `removeSite`
     * and `appendSites` change that same list.
     */
    public void setSites(ArrayList<SiteDetail> sites) {
        if (sites != null) {
            this.sites = sites;
            this.notifyDataSetChanged();
        }
    }

    public SiteDetail getSite(int position) {
        return sites.get(position);
    }

    /**
     * Dedupes by `site_id` across held sites and sites accepted earlier in this batch. Example:
     * held S1 with pulled S2, S1, S2 gives S1, S2. A null or empty batch leaves the list untouched
     * and sends no notification.
     */
    public void appendSites(ArrayList<SiteDetail> pullsites) {
        if (pullsites != null && pullsites.size() > 0) {
            final Set<String> existing = new HashSet<String>();
            for (SiteDetail site : this.sites) {
                existing.add(site.site_id);
            }
            for (SiteDetail site : pullsites) {
                if (!existing.contains(site.site_id)) {
                    this.sites.add(site);
                    existing.add(site.site_id);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (this.sites != null ? this.sites.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return this.getSite(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position serves as the id, and it changes for later rows after `removeSite`.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First-time inflate: all thirteen views are looked up once and the holder is stored in
        // the tag for reuse.
        if (convertView==null){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.item_site_store,null);
            holder.siteNameText=(TextView)convertView.findViewById(R.id.site_name_tv);
            holder.siteAddressText=(TextView)convertView.findViewById(R.id.site_address_tv);
            holder.siteDistanceText=(TextView)convertView.findViewById(R.id.site_distance);
            /*慢充*/
            //圆环和剩余数量
            holder.slowProgress=(RoundProgressBar)convertView.findViewById(R.id.round_progress_slow);
            holder.slowAvailableText=(TextView)convertView.findViewById(R.id.slow_av_tv);
            holder.slowTotalText=(TextView)convertView.findViewById(R.id.slow_total_tv);
            holder.slowPriceText=(TextView)convertView.findViewById(R.id.slow_price_tv);
            holder.slowServicePriceText=(TextView)convertView.findViewById(R.id.slow_service_price_tv);
            /*快充*/
            //圆环和剩余数量
            holder.quickProgress=(RoundProgressBar)convertView.findViewById(R.id.round_progress_quick);
            holder.quickAvailableText=(TextView)convertView.findViewById(R.id.quick_av_tv);
            holder.quickTotalText=(TextView)convertView.findViewById(R.id.quick_total_tv);
            holder.quickPriceText=(TextView)convertView.findViewById(R.id.quick_price_tv);
            holder.quickServicePriceText=(TextView)convertView.findViewById(R.id.quick_service_price_tv);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        SiteDetail site = this.getSite(position);
        holder.siteNameText.setText(site.site_name);
        holder.siteAddressText.setText(site.address);
        //计算显示站点与位置距离
        String Distance= DataFormatUtil.calcMoneyPoint(2,Math.round(AMapUtils.calculateLineDistance(new LatLng(site.gd_latitude, site.gd_longitude),
                ((MainNewActivity)this.activity).getLocatedLatLng())/1000F*100f)/100d );
        // The distance above is metres from `calculateLineDistance`, turned into kilometres
        // rounded to two decimals, then passed through `calcMoneyPoint(2, ...)`. Example: 12345 m
        // → 12.345 × 100 = 1234.5 → round 1235 → /100d = 12.35. The cast throws
        // `ClassCastException` if the adapter was built with another `Activity` type.
        holder.siteDistanceText.setText("距您"+Distance+"km");

        // Slow counts come from the plain `ava_qty`/`total_qty` and quick counts from the `quick_`
        // fields. Each ring's max is the total, so the drawn share is free over total, e.g. 3 free
        // of 8.
        int slow_ava_qty=site.ava_qty;
        int slow_total_qty=site.total_qty;
        holder.slowProgress.setMax(slow_total_qty);
        // The slow ring receives its free count through `setSecondProgress` while the quick ring
        // uses `setProgress`; `refresh` is called only after both max and count are set for each
        // ring.
        holder.slowProgress.setSecondProgress(slow_ava_qty);
        holder.slowProgress.refresh();
        holder.slowAvailableText.setText("空闲" + String.valueOf(slow_ava_qty));
        holder.slowTotalText.setText("/总数" + String.valueOf(slow_total_qty));

        int quick_ava_qty=site.quick_ava_qty;
        int quick_total_qty=site.quick_total_qty;
        holder.quickProgress.setMax(quick_total_qty);
        holder.quickProgress.setProgress(quick_ava_qty);
        holder.quickProgress.refresh();
        holder.quickAvailableText.setText("空闲"+String.valueOf(quick_ava_qty));
        holder.quickTotalText.setText("/总数"+String.valueOf(quick_total_qty));

        // Prices are written only when `price_data` has exactly two entries. For a null list or
        // any other size, this call sets none of the four price texts.
        ArrayList<SitePrice> price_data=site.price_data;
        if(price_data!=null && price_data.size()==2){
            for(int i=0;i<2;i++){
                SitePrice sp=site.price_data.get(i);
                //如果是慢充
                if(sp.pile_pattern==PilePatternEnum.SLOW.getValue()){
                    String serviceCharge;
                    // A `service_price_type` of ORDER gives the per-order unit; any other type
                    // gives the per-degree unit. The energy price next to it always uses the
                    // per-degree unit.
                    if(sp.service_price_type==ServiceTypeEnum.ORDER.getValue()){
                        serviceCharge="元/单";
                    }else {
                        //否则按度计费
                        serviceCharge="元/度";
                    }
                    //充电费用
                    holder.slowPriceText.setText(DataFormatUtil.calcMoneyPoint(2,sp.price) + "元/度");
                    //服务费用
                    holder.slowServicePriceText.setText("服务费："+DataFormatUtil.calcMoneyPoint(2,sp.service_price)+ serviceCharge);
                }else{
                    String serviceCharge;
                    // Same unit choice as the slow branch, applied to the quick service fee.
                    if(sp.service_price_type==ServiceTypeEnum.ORDER.getValue()){
                        serviceCharge="元/单";
                    }else {
                        //否则按度计费
                        serviceCharge="元/度";
                    }
                    //充电费用
                    holder.quickPriceText.setText(DataFormatUtil.calcMoneyPoint(2,sp.price) + "元/度");
                    //服务费用
                    holder.quickServicePriceText.setText("服务费："+DataFormatUtil.calcMoneyPoint(2,sp.service_price)+ serviceCharge);
                }

            }
        }
        return convertView;
    }

    /**
     * Holds the row's name, distance and address views plus a ring and four text views for each
     * pile pattern.
     */
    public final class ViewHolder{
        //名称
        TextView siteNameText;
        //距离
        TextView siteDistanceText;
        //地址
        TextView siteAddressText;
        /*慢充*/
        //圆环和剩余数量
        RoundProgressBar slowProgress;
        TextView slowAvailableText;
        TextView slowTotalText;
        TextView slowPriceText;
        TextView slowServicePriceText;
        /*快充*/
        //圆环和剩余数量
        RoundProgressBar quickProgress;
        TextView quickAvailableText;
        TextView quickTotalText;
        //价格
        TextView quickPriceText;
        TextView quickServicePriceText;
    }
}
