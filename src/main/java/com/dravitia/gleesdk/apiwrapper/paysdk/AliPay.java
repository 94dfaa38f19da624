/*
 * Runs an Alipay payment for the order string in the request's "extraStr" field and reports the
 * outcome to PayWrapper. init registers the shared instance under the key "AliPay". pay starts a
 * worker thread that calls the blocking PayTask.payV2 and posts the result map as a message to
 * mHandler. The handler shows a toast and calls PayWrapper.INSTANCE.onPayResult with true or
 * false.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AliPay implements PayInterface {
    /**
     * Eager singleton created when the class loads, so every pay call shares the one mHandler
     * below.
     */
    static AliPay instance = new AliPay();
    private static final int SDK_PAY_FLAG = 1;
    public static AliPay getInstance() {
        return instance;
    }
    public void init()
    {
        PayWrapper.INSTANCE.registerPay("AliPay", this);
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(Cocos2dxHelper.getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                            PayWrapper.INSTANCE.onPayResult(true);
                        } else {
                            Toast.makeText(Cocos2dxHelper.getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                            PayWrapper.INSTANCE.onPayResult(false);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

        };
    @Override
    public void pay(JSONObject jsonObject)
    {
        // fastjson's getString returns null when the key is absent, and that null is then passed
        // on to payV2.
        final String orderInfo = jsonObject.getString("extraStr");
        Log.e("paywrapper", "aliPay aliOrderInfo " + orderInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(Cocos2dxHelper.getActivity());
                // payV2 blocks until the user finishes or leaves the payment flow, which is why it
                // runs off the calling thread. The true argument asks the SDK to show its loading
                // indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }
}
