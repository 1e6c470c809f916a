package com.priridex.bluetoolslibrary.utils;

import java.math.BigDecimal;

public class MathUtils {
    /***
     * 相除，保留 scale 位小数， 四舍五入
     * @param param1 被除数
     * @param param2 除数
     * @param scale 小数位数
     * @return 商
     */

    public static Double divide(Integer param1, Integer param2, int scale) {
        return divide2(param1, param2, scale);
    }

    public static Double divide2(Integer param1, Integer param2, int scale) {
        BigDecimal b1 = new BigDecimal(param1);
        BigDecimal b2 = new BigDecimal(param2);
        // HALF_UP at scale 2: 1/3 gives 0.33 and 2/3 gives 0.67. A zero divisor throws
        // ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
