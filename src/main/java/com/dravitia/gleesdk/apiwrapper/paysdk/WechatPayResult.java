/*
 * Activity that receives WeChat payment callbacks. Both onCreate and onNewIntent hand the incoming
 * intent to an IWXAPI built with WechatPay.mAppId, and that API calls back onResp with the result.
 * For pay responses it shows an ok, cancelled or failed message, passes the error code and
 * response text to WechatPay.INSTANCE, and finishes.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.dravitia.sdk.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatPayResult extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WechatPay";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // api must exist before handleIntent runs here and before any later onNewIntent uses it.
        api = WXAPIFactory.createWXAPI(this, WechatPay.mAppId);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored intent means later getIntent calls see this newest intent, not the
        // one that first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private IWXAPI api;
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onPayFinish, errCode = " + baseResp.errCode);

        // Responses of any other type are ignored, and the activity stays open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            TextView pay_text_tip = findViewById(R.id.pay_text_tip);
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                pay_text_tip.setText(R.string.pay_result_ok);
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                pay_text_tip.setText(R.string.pay_result_cancel);
            } else {
                pay_text_tip.setText(R.string.pay_result_failed);
            }

            // The raw errCode is forwarded unchanged; the three-way split above only chooses the
            // text shown on this screen.
            WechatPay.INSTANCE.onResp(baseResp.errCode, baseResp.toString());
            finish();
        }
    }



}
