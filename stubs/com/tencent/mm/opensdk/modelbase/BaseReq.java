// Stand-in for the WeChat open SDK together with the WeChat app (package com.tencent.mm): requests
// go to WeChat as an intent with their fields in the extras, and WeChat answers the same way.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public String transaction;

    private final int type;

    protected BaseReq(int type) {
        this.type = type;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_req_type", type);
        bundle.putString("wx_transaction", transaction);
    }
}
