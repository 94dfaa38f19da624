/*
 * Drives payments through paywrapper:requestPay as the script would. Each answer must repeat the
 * request's fields plus a code that is 0 only on success. Alipay and WeChat fail at once here, and
 * a pending payment ends when WechatPayResult receives WeChat's response. The store channel hands
 * out, reports and consumes a purchase once GleeCore says paid.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk;

import static example.ExampleGame.call;
import static example.ExampleGame.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravitia.core.GleeCore;
import com.dravitia.sdk.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String PAY = "paywrapper:requestPay";

    /**
     * Checks the code, removes it, and compares the rest with the request parsed the same way, so
     * any field the SDK adds or drops fails the test.
     */
    private static void assertAnswersRequest(String request, List<String> answers, int code) {
        assertEquals(1, answers.size());
        JSONObject answer = JSON.parseObject(answers.get(0));
        assertEquals(code, answer.remove("code"));
        assertEquals(JSON.parseObject(request), answer);
    }

    @Test
    public void alipayFailureIsToldAndAnswersTheRequest() throws Exception {
        start();
        String request = "{'payWay':'AliPay','sku':'gem','price':6,'extraStr':'app_id=1&sign=x'}";
        assertAnswersRequest(request, call(PAY, request), 1);
        // This is the same text WechatPayResult shows for errCode -1, so failures read alike
        // across channels.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatPayWithoutWechatEndsAtOnceWithFieldsMissing() throws Exception {
        start();
        String request = "{'payWay':'WechatPay','extraStr':\"{'appid':'wx1','partnerid':'19','prepayid':'wx2',"
                + "'package':'Sign=WXPay','noncestr':'n','timestamp':'1','sign':'s'}\"}";
        // No WeChat receives the request here, so WechatPay fails at once and the answer is there
        // when call returns.
        assertAnswersRequest(request, call(PAY, request), 1);
    }

    @Test
    public void wechatAnswerIsShownAndEndsThePendingPayment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start();
        // Its pay does nothing, so the request stays pending until the WeChat response below ends
        // it.
        PayWrapper.INSTANCE.registerPay("Pending", jsonObject -> { });
        int[] errCodes = {0, -2, -1};
        String[] tips = {"支付成功", "支付已取消", "支付失败"};
        for (int i = 0; i < errCodes.length; i++) {
            String request = "{'payWay':'Pending','sku':'gem'}";
            List<String> answers = call(PAY, request);
            assertTrue(answers.isEmpty());

            // Builds the response WeChat would send back, addressed to WechatPayResult in this
            // package. The OpenSDK starts that activity, and its intent is then used to create it.
            PayResp resp = new PayResp();
            resp.errCode = errCodes[i];
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.bundle = new Bundle();
            resp.toBundle(args.bundle);
            args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
            args.targetPkgName = app.getPackageName();
            args.targetClassName = WechatPayResult.class.getName();
            args.content = "weixin://sendresp";
            MMessageActV2.send(app, args);
            WechatPayResult screen = Robolectric.buildActivity(WechatPayResult.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();

            // errCode 0 shows success, -2 cancellation and -1 failure, and only 0 answers with
            // code 0.
            assertEquals(tips[i], ((TextView) screen.findViewById(R.id.pay_text_tip)).getText().toString());
            assertAnswersRequest(request, answers, i == 0 ? 0 : 1);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void storeBillingAnswersUnpaidAndKeepsAPaidItemUntilConsumed() throws Exception {
        start();
        assertEquals(Arrays.asList("{\"code\":1,\"data\":{\"responseCode\":1},\"message\":\"not paid\"}"),
                call(PAY, "{'payWay':'Store'}"));
        // The paid flag is global, so the finally block resets it for the other tests.
        GleeCore.getInstance().setPaid(true);
        try {
            JSONObject paid = JSON.parseObject(call(PAY, "{'payWay':'Store','sku':'gold'}").get(0));
            assertEquals(0, paid.getIntValue("code"));
            String token = paid.getJSONObject("data").getString("purchaseToken");
            // purchaseData is itself a JSON string that carries the same token.
            assertEquals(token, JSON.parseObject(paid.getJSONObject("data").getString("purchaseData"))
                    .getString("purchaseToken"));

            JSONObject item = JSON.parseObject(call("paywrapper:queryItemInfo", "{'sku':'gold'}").get(0));
            assertEquals(0, item.getIntValue("code"));
            assertEquals(token, item.getJSONObject("data").getString("purchaseToken"));

            String consume = "{'purchaseToken':'" + token + "'}";
            // Consuming removes the purchase: the same token cannot be consumed again, and the
            // item query no longer finds it.
            assertEquals(Arrays.asList("{\"code\":0}"), call("paywrapper:consumePurchase", consume));
            assertEquals(Arrays.asList("{\"code\":8}"), call("paywrapper:consumePurchase", consume));
            assertEquals(Arrays.asList("{\"code\":-1}"), call("paywrapper:queryItemInfo", "{'sku':'gold'}"));
        } finally {
            GleeCore.getInstance().setPaid(false);
        }
    }
}
