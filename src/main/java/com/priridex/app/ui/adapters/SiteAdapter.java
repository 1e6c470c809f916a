/*
 * Binds `SiteBase` summaries to `item_site` rows in a `ListView`. `setSites` swaps in a whole list
 * and `appendSites` adds a later page while skipping any `site_id` already present; each ends in
 * `notifyDataSetChanged`. For every row, `getView` starts a picture load through the shared
 * `ImageLoader` and fills in the name, free/total counts, prices and area. It also computes the
 * straight-line distance from the site's coordinates to the position held by the `PileFilter`
 * singleton.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priridex.app.R;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.business.datamaster.SiteBase;
import com.priridex.app.util.DataFormatUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SiteAdapter extends BaseAdapter {

    public final static String TAG = SiteAdapter.class.getSimpleName();

    private LayoutInflater mInflater = null;
    private List<SiteBase> sites = new ArrayList<SiteBase>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Context mContext;

    public SiteAdapter(Context context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Throws `IndexOutOfBoundsException` for a position outside the list; `getItem` and `getView`
     * both use it.
     */
    public SiteBase getSite(int position) {
        return sites.get(position);
    }

    /**
     * A null list is ignored. Otherwise the caller's list object becomes the backing list, so
     * `appendSites` later adds into that same object.
     */
    public void setSites(ArrayList<SiteBase> sites) {
        if (sites != null) {
            this.sites = sites;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Dedupes by `site_id`, counting both held sites and ones accepted earlier in this batch.
     * Example: held S1 with pulled S1, S2, S2 gives S1, S2. A null or empty batch does nothing and
     * sends no notification.
     */
    public void appendSites(ArrayList<SiteBase>pullsites) {
        if (pullsites != null && pullsites.size() > 0) {
            final Set<String> existing = new HashSet<>();
            for (SiteBase site : this.sites) {
                existing.add(site.site_id);
            }
            for (SiteBase site : pullsites) {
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
        // Row position serves as the id, so it is not tied to a particular site.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its eight views are looked up once; later binds of a recycled
        // row read them back from the tag.
        if (convertView==null){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.item_site,null);
            //图片
            holder.siteImage=(ImageView)convertView.findViewById(R.id.site_detail_iv);
            //公司名称
            holder.companyName=(TextView)convertView.findViewById(R.id.company_name_tv);
            //站点名称
            holder.siteName=(TextView)convertView.findViewById(R.id.site_name_tv);
            //快充总充电桩数
            holder.fastSum=(TextView)convertView.findViewById(R.id.fast_sum_tv);
            //充电价格
            holder.chargePrice=(TextView)convertView.findViewById(R.id.charge_price_tv);
            //慢充总充电桩数
            holder.slowSum=(TextView)convertView.findViewById(R.id.slow_sum_tv);
            //地址
            holder.companyAddress=(TextView)convertView.findViewById(R.id.company_address_tv);
            //站点距离
            holder.siteDistance=(TextView)convertView.findViewById(R.id.site_distance_tv);


            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        SiteBase site = this.getSite(position);

        //显示图片
        ImageLoader.getInstance().displayImage(site.site_pic_url, holder.siteImage);
        holder.companyName.setText(site.companyName);
        holder.siteName.setText(site.site_name);
        // The fast row uses the `quick_` quantities, while the slow row below uses the plain
        // `ava_qty` and `total_qty`; both show free count first, then total.
        holder.fastSum.setText("空" + site.quick_ava_qty + "/总" + site.quick_total_qty);
        // Both prices pass through `calcMoneyPoint` with 2 and are joined on one line, quick first
        // and slow second, each with the per-unit suffix.
        holder.chargePrice.setText("快充：" + DataFormatUtil.calcMoneyPoint(2, site.quick_price_data_price) + "元/度  " + "慢充：" + DataFormatUtil.calcMoneyPoint(2, site.slow_price_data_price) + "元/度");
        holder.slowSum.setText("空" + site.ava_qty + "/总" + site.total_qty);
        holder.companyAddress.setText(site.areaName);
        //计算站点距离
        String Distance=String.valueOf(Math.round(AMapUtils.calculateLineDistance(new LatLng(site.gd_latitude, site.gd_longitude),
                new LatLng(PileFilter.getInstance().getLocatedLatitude(),PileFilter.getInstance().getLocatedLongitude()))/1000*100f)/100f );
        // The distance above comes from `AMapUtils.calculateLineDistance` in metres. Dividing by
        // 1000, multiplying by 100, rounding and dividing by 100f gives kilometres with at most
        // two decimals. Example: 12345 m → 1234.5 → 1235 → 12.35, then the kilometre suffix is
        // added.
        holder.siteDistance.setText(Distance+"公里");
        return convertView;
    }

    /**
     * Caches the row's image and seven text views between binds of a recycled row.
     */
    private final class ViewHolder{
        //图标
        private ImageView siteImage;
        //充电桩公司
        private TextView companyName;
        //站点名称
        private TextView siteName;
        //快充充电桩数
        private TextView fastSum;
        //充电价格
        private TextView chargePrice;
        //慢充总充电桩
        private TextView slowSum;
        //公司地址
        private TextView companyAddress;
        //站点距离
        private TextView siteDistance;

    }

}
