package com.dravitia.core;

import org.json.JSONObject;

/** Stand-in for GleeCore store billing: answer to queryItemInfo. */
public interface QueryItemInfoListener {
    void onSuccess(JSONObject purchaseData);

    void onFailed(int responseCode);
}
