// Stand-in for the WeChat open SDK together with the WeChat app (package com.tencent.mm): requests
// go to WeChat as an intent with their fields in the extras, and WeChat answers the same way.
package com.tencent.mm.opensdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String timeStamp;
    public String nonceStr;
    public String packageValue;
    public String sign;
    public String extData;

    public PayReq() {
        super(TYPE);
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("wx_appId", appId);
        bundle.putString("wx_partnerId", partnerId);
        bundle.putString("wx_prepayId", prepayId);
        bundle.putString("wx_timeStamp", timeStamp);
        bundle.putString("wx_nonceStr", nonceStr);
        bundle.putString("wx_packageValue", packageValue);
        bundle.putString("wx_sign", sign);
        bundle.putString("wx_extData", extData);
    }
}
