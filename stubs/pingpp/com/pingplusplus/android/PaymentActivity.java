// Stand-in for Ping++'s com.pingplusplus.android.PaymentActivity (billing; the SDK is not served and no payment
// channel is here). It finishes at once with RESULT_OK and extra "pay_result": "invalid" when no charge came
// in the extra com.pingplusplus.android.PaymentActivity.CHARGE, else "fail" (unpaid). Only a test's own call to
// answerNext may give another answer ("success", "cancel"), for the next payment only.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
    private static String nextAnswer;

    /** For tests: the answer the next payment gets. */
    public static void answerNext(String payResult) {
        nextAnswer = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String answer = nextAnswer == null ? "fail" : nextAnswer;
        nextAnswer = null;
        Intent data = new Intent();
        if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_CHARGE))) {
            data.putExtra("pay_result", "invalid");
            data.putExtra("error_msg", "charge 为空");
        } else {
            data.putExtra("pay_result", answer);
            if (!"success".equals(answer)) {
                data.putExtra("error_msg", "未完成支付");
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
