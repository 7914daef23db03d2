// Stand-in for the WeChat open SDK together with the WeChat app (package com.tencent.mm): requests
// go to WeChat as an intent with their fields in the extras, and WeChat answers the same way.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public int errCode;
    public String transaction;

    private final int type;

    protected BaseResp(int type) {
        this.type = type;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_resp_type", type);
        bundle.putInt("wx_errCode", errCode);
        bundle.putString("wx_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_errCode");
        transaction = bundle.getString("wx_transaction");
    }
}
