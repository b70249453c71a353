/*
 * Same callback flow as the other entry activity: the launching intent goes to the SDK, onResp
 * turns the error code into a toast and then finishes. The messages here are literal strings
 * rather than resources.
 */
package com.xiaomi.mitv.phone.tvassistant.wxshare.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        // Must come after api is set up, since handleIntent calls back into onReq or onResp
        // synchronously on this instance.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "";

        new StringBuilder().append("resp.errCode:").append(baseResp.errCode).append(",resp.errStr:").append(baseResp.errStr);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "分享连接成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消分享连接";
                break;
            // Auth-denied, unsupported and any other code all produce the same failure text.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "分享连接失败";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            default:
                result = "分享连接失败";
                break;
        }
        Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();

        // Closes after every response, so each callback intent opens and ends one short-lived
        // activity.
        finish();
    }
}
