/*
 * Receives the result callback of a share request made through the Tencent open SDK. onCreate
 * builds an IWXAPI, registers the app id and hands the launching intent back to the SDK with this
 * activity as the handler. The SDK then calls onReq or onResp; onReq does nothing. onResp maps the
 * response error code to a string resource, shows it as a short toast and closes the activity.
 */
package com.xiaomi.mitv.phone.tvassistant.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mitv.phone.tvassistant.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        // handleIntent reads the launching intent and dispatches to onReq or onResp on this
        // instance, so it must run after api is created and registered.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        //分享的返回结果
        String result = "";

        new StringBuilder().append("resp.errCode:").append(baseResp.errCode).append(",resp.errStr:").append(baseResp.errStr);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = getString(R.string.screen_shot_share_success);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getString(R.string.screen_shot_share_cancel);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = getString(R.string.screen_shot_share_deny);
                break;
            // ERR_UNSUPPORT falls through to default, so it and any code not listed show the same
            // unknown-result message.
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            default:
                result = getString(R.string.screen_shot_share_unknown);
                break;
        }
        // The toast uses the application context, which stays valid after finish() below ends this
        // activity.
        Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();

        // The activity closes after every response, whatever its code.
        finish();
    }
}
