/*
 * Parses strings into an AppStr2Int holder and rounds doubles half-up to a fixed number of
 * decimals, either as a double or as text padded with zeros.
 */
package com.priridex.app.util;

import android.text.TextUtils;

import com.priridex.app.business.dataslave.AppStr2Int;

import java.math.BigDecimal;

public class DataFormatUtil {
    public static final String TAG = DataFormatUtil.class.getSimpleName();

    /**
     * A null or empty string returns the holder without setting success. Text that parseInt
     * rejects, such as 12.5 or a value beyond int range, sets success false and logs the message.
     */
    public static AppStr2Int String2IntTrans(String str){
        AppStr2Int info = new AppStr2Int(str);
        if(!TextUtils.isEmpty(str)){
            try {
                int value = Integer.parseInt(str);
                info.setSuccess(true);
                info.setIntResult(value);
            }catch (NumberFormatException e){
                info.setSuccess(false);
                DLog.e(TAG,e.getMessage());
            }
        }

        return info;
    }


    /**
     * 保留小数位数.num 位小数，不足的位数补0。
     *
     * @param num
     * @return
     * @brief 保留小数位数.num 位小数，不足的位数补0。
     */
    private static String cacleDefaultString(int num) {
        // Builds 0. followed by num zeros; for example, num 2 gives 0.00, the same text setScale
        // produces for zero.
        char[] defaultString = new char[num + 2];
        defaultString[0] = '0';
        defaultString[1] = '.';
        for (int i = 2; i < defaultString.length; i++) {
            defaultString[i] = '0';
        }
        String defaultPointString = new String(defaultString);
        return defaultPointString;
    }

    /**
     * 只精确到 point 位小数的方法。
     *
     * @param point
     * @param d
     * @return
     */
    public static double calcMoneyDoublePoint(int point, double d) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored just below that,
        // rounds to 2.67 at two places rather than 2.68.
        BigDecimal b = new BigDecimal(d);
        return b.setScale(point, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 只精确到 point 位小数的方法。
     *
     * @param point
     * @param d
     * @return
     */
    public static String calcMoneyPoint(int point, double d) {
        String result;
        // Zero, including -0.0, takes the padded string directly. NaN or an infinity makes the
        // BigDecimal constructor throw NumberFormatException, so the catch returns the
        // String.valueOf text, such as NaN.
        if (d == 0) {
            result = cacleDefaultString(point);
        } else {
            try {
                BigDecimal b = new BigDecimal(d);
                BigDecimal scale = b.setScale(point, BigDecimal.ROUND_HALF_UP);
                result = scale.toString();
            } catch (Exception e) {
                e.printStackTrace();
                result = String.valueOf(d);
            }
        }
        return result;
    }
}
