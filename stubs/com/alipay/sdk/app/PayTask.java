// Stand-in for Alipay's payment (PayTask): a billing service that cannot answer here, so every
// payment is unpaid, the user backing out (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return AuthTask.backedOut();
    }
}
