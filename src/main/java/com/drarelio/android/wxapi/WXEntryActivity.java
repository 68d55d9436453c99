/*
 * Receives callbacks from the WeChat SDK, turns a payment response into a WeChatPayEvent on the
 * event bus, then closes. The intent that launched or relaunched the activity is handed to the
 * SDK, which calls back onReq or onResp on this handler.
 */
package com.drarelio.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.wechatpay.WeChatPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import logging.AppLogger;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.log("WXPayEntryActivity onCreate");
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.log("WXPayEntryActivity onNewIntent");
        // The intent is set first, so getIntent on the next line returns the new intent rather
        // than the launching one.
        setIntent(intent);
        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        AppLogger.log("WXPayEntryActivity onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        AppLogger.log("WXPayEntryActivity onResp");
        // 5 is the pay response type
        if (resp.getType() == 5) {
            // An errCode of 0 means success; any other code is posted as is for subscribers to
            // read.
            if (resp.errCode == 0) {
                AppLogger.log("WXPayEntryActivity successful");
            } else {
                AppLogger.log("WXPayEntryActivity failed");
            }
            BusProvider.getInstance().post(new WeChatPayEvent(resp.errCode));
            // Only pay responses finish the activity; any other response leaves it open.
            finish();
        }
    }
}
