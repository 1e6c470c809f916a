/*
 * Holds a payment reply: order_no plus a nested Charge that gives the channel, amounts, and paid
 * and refunded flags. The Charge also carries a Credential holding a WX request or an Ali order
 * string.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIGetCharge implements Serializable {

    private static final long serialVersionUID = 1L;
    public String order_no;
    public Charge charge;

    /**
     * Fields for one signed app payment request, all carried as strings, the timestamp included.
     */
    public static class WX implements Serializable {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timeStamp;
        public String packageValue;
        public String sign;
    }

    public static class Ali implements Serializable {
        public String orderInfo;
    }

    /**
     * The alipay field has the Ali type, so its JSON key is alipay, not ali.
     */
    public static class Credential implements Serializable {
        public String object;
        public WX wx;
        public Ali alipay;
    }

    public static class Refunds implements Serializable {
        public String object;
        public String url;
        public boolean hasMore;
    }

    public static class Charge implements Serializable {
        public String id;
        public String object;
        public String created;
        public String orderNo;
        public String app;
        public String channel;
        public String currency;
        /**
         * amount, amountSettle and amountRefunded are whole numbers, unlike the double money
         * fields in other replies.
         */
        public int amount;
        public String clientIp;
        public String subject;
        public String body;
        public String timeExpire;
        public boolean livemode;
        public boolean paid;
        public boolean refunded;
        public Refunds refunds;
        public int amountSettle;
        public int amountRefunded;
        public Credential credential;
    }
}
