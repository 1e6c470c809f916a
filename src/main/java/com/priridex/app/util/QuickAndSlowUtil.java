/*
 * Turns a charging site's fast and slow pile counts and prices into a ready-made view appended to
 * a given layout. getNumsBySite packs the counts into a five-slot array that setViews and
 * setViews2 read by index, so those indices must stay in step. The two view builders differ only
 * in the layout they inflate and in whether a background color is applied. The class holds no site
 * data; its single instance comes from getInstance.
 */
package com.priridex.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.business.datamaster.SiteBase;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.datamaster.SitePrice;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.globe.ServiceTypeEnum;
import com.priridex.app.ui.views.RoundProgressBar;

import java.util.ArrayList;

public class QuickAndSlowUtil {

	private QuickAndSlowUtil() {
	}

	/**
	 * Created lazily on the first getInstance call. The lock with a second null check stops two
	 * threads that both saw null from each creating an instance.
	 */
	private static QuickAndSlowUtil instance = null;

	public static QuickAndSlowUtil getInstance() {
		if (instance == null) {
			synchronized (QuickAndSlowUtil.class) {
				if (instance == null)
					instance = new QuickAndSlowUtil();
			}
		}
		return instance;
	}
	
	/**
	 * 功能描述：根据站点获取快慢桩的数量
	 */
	public int[] getNumsBySite(SiteBase siteBase) {
		// Slots are: 0 total, 1 fast total, 2 fast free, 3 slow total, 4 slow free; a null site
		// yields all zeros. For example, quick_total_qty 4 and total_qty 6 give slot 0 a value of
		// 10.
		int[] nums = new int[] { 0, 0, 0, 0, 0 };
		if (siteBase != null) {
			nums[0] = siteBase.quick_total_qty + siteBase.total_qty; // 总数
			nums[1] = siteBase.quick_total_qty; // 快桩总数
			nums[2] = siteBase.quick_ava_qty; // 快桩空闲
			nums[3] = siteBase.total_qty; // 慢桩总数
			nums[4] = siteBase.ava_qty; // 慢桩空闲
		}
		return nums;
	}

	/**
	 * 根据站点信息，增加view显示值
	 * @param context 
	 * @param siteDetail 
	 * @param layout 
	 * con = 背景颜色
	 */
	public void setViews(Context context, SiteDetail siteDetail,LinearLayout layout,int con) {
		// A null siteDetail adds nothing. Inflating with a null root drops the root element's
		// layout_ attributes; the addView call at the end gives the item the target layout's
		// default params.
		if(siteDetail !=null){
			View item = LayoutInflater.from(context).inflate(R.layout.view_site_slow_and_quick, null);
			LinearLayout sq_layout = (LinearLayout) item.findViewById(R.id.slow_and_quick_root);
			// con is a color resource id resolved through getColor, not a color value.
			sq_layout.setBackgroundColor(context.getResources().getColor(con));
			
			RoundProgressBar roundProgressBar1 = (RoundProgressBar) item.findViewById(R.id.round_progress_slow);// 圆形进度条
			TextView slow_av_tv = (TextView) item.findViewById(R.id.slow_av_tv);//慢充空闲电桩数
			TextView slow_total_tv = (TextView) item.findViewById(R.id.slow_total_tv);//慢充总电桩数
			TextView slow_price_tv = (TextView) item.findViewById(R.id.slow_price_tv);//慢充价格
			TextView slow_service_price_tv = (TextView) item.findViewById(R.id.slow_service_price_tv);//慢充服务费

			RoundProgressBar roundProgressBar2 = (RoundProgressBar) item.findViewById(R.id.round_progress_quick);// 圆形进度条
			TextView quick_av_tv = (TextView) item.findViewById(R.id.quick_av_tv);
			TextView quick_total_tv = (TextView) item.findViewById(R.id.quick_total_tv);
			TextView quick_price_tv = (TextView) item.findViewById(R.id.quick_price_tv);
			TextView quick_service_price_tv = (TextView) item.findViewById(R.id.quick_service_price_tv);
			
			// SiteDetail is passed as a SiteBase. The slow ring uses slots 3 and 4 and the fast
			// ring uses slots 1 and 2. The slow ring sets its free count through setSecondProgress
			// while the fast ring uses setProgress, and each ring calls refresh after its values
			// are set.
			int[] nums = getNumsBySite(siteDetail);
			roundProgressBar1.setMax(nums[3]);
			roundProgressBar1.setSecondProgress(nums[4]);
			roundProgressBar1.refresh();
			slow_av_tv.setText(String.valueOf(("空闲"+nums[4])));// 空闲电桩
			slow_total_tv.setText("/总数"+String.valueOf(nums[3]));

			roundProgressBar2.setMax(nums[1]);
			roundProgressBar2.setProgress(nums[2]);// 空闲数
			roundProgressBar2.refresh();
			quick_av_tv.setText("空闲" + String.valueOf(nums[2]));
			quick_total_tv.setText("/总数"+String.valueOf(nums[1]));
			
			ArrayList<SitePrice> price_data = siteDetail.price_data;
			// Prices are applied only when there are exactly two entries; otherwise the four price
			// views keep their layout text. An entry goes to the slow views when pile_pattern
			// matches SLOW and to the fast views for any other value. Two slow entries would
			// therefore leave the fast views untouched, and the second would overwrite the first.
			if(null != price_data && price_data.size() == 2){
				for(int i = 0;i < 2;i ++){
					SitePrice sitePrice  = siteDetail.price_data.get(i);
					if(sitePrice.pile_pattern == PilePatternEnum.SLOW.getValue()){
						String unit = "元/度";
						// The per-order unit applies only to the service fee; the energy price
						// line always ends in the per-kWh suffix.
						if(sitePrice.service_price_type == ServiceTypeEnum.ORDER.getValue()){
							unit = "元/单";
						}
						
						slow_price_tv.setText(DataFormatUtil.calcMoneyPoint(2, sitePrice.price)+"元/度");//价格
						slow_service_price_tv.setText("服务费："+DataFormatUtil.calcMoneyPoint(2, sitePrice.service_price)+unit);//服务费
					}else{
						String unit = "元/度";
						if(sitePrice.service_price_type == ServiceTypeEnum.ORDER.getValue()){
							unit = "元/单";
						}
						
						quick_price_tv.setText(DataFormatUtil.calcMoneyPoint(2, sitePrice.price)+"元/度");
						quick_service_price_tv.setText("服务费："+DataFormatUtil.calcMoneyPoint(2, sitePrice.service_price)+unit);
					}
				}
			}
			// Each call appends a new item, so calling again for the same layout adds a second
			// block rather than updating the first.
			layout.addView(item);
		}
	}
	
	/**
	 * 根据站点信息，增加view显示值,样式2
	 * @param context 
	 * @param siteDetail 
	 * @param layout 
	 */
	public void setViews2(Context context, SiteDetail siteDetail,LinearLayout layout) {
		// Same steps as setViews, but on the second layout and without setting a background color.
		if(siteDetail !=null){
			View item = LayoutInflater.from(context).inflate(R.layout.view_site_slow_and_quick2, null);
			LinearLayout sq_layout = (LinearLayout) item.findViewById(R.id.slow_and_quick_root);
			
			RoundProgressBar roundProgressBar1 = (RoundProgressBar) item.findViewById(R.id.round_progress_slow);// 圆形进度条
			TextView slow_av_tv = (TextView) item.findViewById(R.id.slow_av_tv);//慢充空闲电桩数
			TextView slow_total_tv = (TextView) item.findViewById(R.id.slow_total_tv);//慢充总电桩数
			TextView slow_price_tv = (TextView) item.findViewById(R.id.slow_price_tv);//慢充价格
			TextView slow_service_price_tv = (TextView) item.findViewById(R.id.slow_service_price_tv);//慢充服务费

			RoundProgressBar roundProgressBar2 = (RoundProgressBar) item.findViewById(R.id.round_progress_quick);// 圆形进度条
			TextView quick_av_tv = (TextView) item.findViewById(R.id.quick_av_tv);
			TextView quick_total_tv = (TextView) item.findViewById(R.id.quick_total_tv);
			TextView quick_price_tv = (TextView) item.findViewById(R.id.quick_price_tv);
			TextView quick_service_price_tv = (TextView) item.findViewById(R.id.quick_service_price_tv);
			
			int[] nums = getNumsBySite(siteDetail);
			roundProgressBar1.setMax(nums[3]);
			roundProgressBar1.setSecondProgress(nums[4]);
			roundProgressBar1.refresh();
			slow_av_tv.setText("空闲"+String.valueOf(nums[4]));// 空闲电桩
			slow_total_tv.setText("/总数"+String.valueOf(nums[3]));

			roundProgressBar2.setMax(nums[1]);
			roundProgressBar2.setProgress(nums[2]);// 空闲数
			roundProgressBar2.refresh();
			quick_av_tv.setText("空闲" + String.valueOf(nums[2]));
			quick_total_tv.setText("/总数"+String.valueOf(nums[1]));
			
			ArrayList<SitePrice> price_data = siteDetail.price_data;
			if(null != price_data && price_data.size() == 2){
				for(int i = 0;i < 2;i ++){
					SitePrice sitePrice  = siteDetail.price_data.get(i);
					if(sitePrice.pile_pattern == PilePatternEnum.SLOW.getValue()){
						String unit = "元/度";
						if(sitePrice.service_price_type == ServiceTypeEnum.ORDER.getValue()){
							unit = "元/单";
						}
						
						slow_price_tv.setText(DataFormatUtil.calcMoneyPoint(2, sitePrice.price)+"元/度");//价格
						slow_service_price_tv.setText("服务费："+DataFormatUtil.calcMoneyPoint(2, sitePrice.service_price)+unit);//服务费
					}else{
						String unit = "元/度";
						if(sitePrice.service_price_type == ServiceTypeEnum.ORDER.getValue()){
							unit = "元/单";
						}
						
						quick_price_tv.setText(DataFormatUtil.calcMoneyPoint(2, sitePrice.price)+"元/度");
						quick_service_price_tv.setText("服务费："+DataFormatUtil.calcMoneyPoint(2, sitePrice.service_price)+unit);
					}
				}
			}
			layout.addView(item);
		}
	}


}
