/*
 * Serializable site record holding a location in three map coordinate systems, prices, AC and DC
 * pile counts, facility flags and property contact data. Two sites count as equal when their gd
 * latitude and longitude match exactly, whatever their ids or names. hashCode uses the same pair,
 * so a HashSet or HashMap keyed by SiteBase treats two sites at one point as the same entry.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class SiteBase implements Serializable {
    public String site_id;
    public String site_name;
    public int area_id;
    public int province_id;
    public int city_id;
    public int nature;//性质1公共 2私桩
    public String address;
    public String site_properties;//点的属性
    public String areaName;
    public String companyName;//运营商
    public String opening_hours;
    public String operator_person;
    public String operator_tel;
    public String remark;
    public String lastup_dtme;
    public String lastup_user_id;
    public String create_dtme;
    public String create_user_id;
    public double gd_longitude;//高德地图
    public double gd_latitude;
    public double tx_longitude;//腾讯地图
    public double tx_latitude;
    public double baidu_longitude;//百度地图
    public double baidu_latitude;
    public String site_pic_url;
    public String[] site_pic_urls;

    /**
     * Slow and quick prices are held separately; their pairing with the AC and DC count groups
     * below rests only on the names.
     */
    public double slow_price_data_price;
    public double quick_price_data_price;
    //交流车位数
    public int total_qty;
    public int ava_qty;
    public int booking_qty;
    public int not_booking_qty;
    public int charging_qty;
    //直流车位数
    public int quick_total_qty;
    public int quick_ava_qty;
    public int quick_booking_qty;
    public int quick_not_booking_qty;
    public int quick_charging_qty;
    public int aggregate_qty;//聚合桩数量
    public int is_aggregate;//是否是聚合桩
    public int is_booking;
    //物业信息
    public String wuye_name;
    public String wuye_tel;
    public String wuye_person;
    public String wuye_mobile;


    public int is_wifi;

    public double parking_price;
    public String parking_price_str;
    public int is_24hour_service;
    public int entertainment_supplied;
    public int parking_supplied;
    //	是否有餐饮
    public int dining_supplied;
    //热水供应
    public int hotwater_supplied;
    //公园
    public int park_position;

    public String company_name;

    /**
     * Only gd_latitude and gd_longitude are compared with ==, so the other coordinate systems and
     * all other fields are ignored. For null or a non-SiteBase object it falls to Object.equals,
     * an identity check, which yields false because such an object cannot be this instance.
     */
    @Override
    public boolean equals(Object o) {

        if (o instanceof SiteBase) {
            SiteBase other = (SiteBase) o;
           return other.gd_latitude == this.gd_latitude && other.gd_longitude == this.gd_longitude;
        } else {
            return super.equals(o);
        }
    }

    /**
     * Computed as 31 times the latitude hash plus the longitude hash, so any two sites that equals
     * treats as equal get the same hash, as hash-based collections require.
     */
    @Override
    public int hashCode() {
        // Adding 0.0 maps -0.0 to 0.0, matching the == comparison used in equals.
        return 31 * Double.valueOf(gd_latitude + 0.0).hashCode() + Double.valueOf(gd_longitude + 0.0).hashCode();
    }
}
