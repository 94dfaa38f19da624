package com.dravitia.core;

/** Stand-in for GleeCore store billing: answer to consumePurchase. */
public interface ConsumeListener {
    void onSuccess(int responseCode);

    void onFailed(int responseCode);
}
