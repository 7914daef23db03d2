package org.alvidor.wdxb.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.alvidor.wdxb.AppActivity;

/** WeChat starts this activity by name with its answer to a payment. */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        AppActivity.WXPayCallBack(resp.errCode);
    }
}
