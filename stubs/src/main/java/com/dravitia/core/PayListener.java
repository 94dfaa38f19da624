package com.dravitia.core;

/** Stand-in for GleeCore store billing: answer to requestPay. */
public interface PayListener {
    void onPaySuccess(int responseCode, String purchaseData);

    void onPayFailed(int responseCode, PayErrorCode errCode, String errMsg);
}
