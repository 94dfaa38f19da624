package com.dravitia.core;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for GleeCore store billing (no store here). It answers unpaid; only a test's own
 * setPaid(true) makes it pay. A paid purchase stays owned under a made token until consumed.
 * Response codes: 0 ok, 1 user canceled, 8 item not owned.
 */
public class GleeCore {
    private static final GleeCore instance = new GleeCore();
    private final Map<String, String> ownedSkus = new LinkedHashMap<>();
    private boolean paid;

    public static GleeCore getInstance() {
        return instance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private static JSONObject json(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(map);
    }

    private static String purchase(String sku, String purchaseToken) {
        return json("productId", sku, "purchaseToken", purchaseToken).toString();
    }

    public void requestPay(String sku, PayListener listener) {
        if (!paid) {
            listener.onPayFailed(1, PayErrorCode.PAY_FAILED, "not paid");
            return;
        }
        String token = UUID.randomUUID().toString();
        ownedSkus.put(token, sku);
        listener.onPaySuccess(0, json("purchaseData", purchase(sku, token), "dataSignature", "").toString());
    }

    public void consumePurchase(String purchaseToken, ConsumeListener listener) {
        if (null == ownedSkus.remove(purchaseToken)) {
            listener.onFailed(8);
        } else {
            listener.onSuccess(0);
        }
    }

    public void queryItemInfo(String sku, String itemType, QueryItemInfoListener listener) {
        for (Map.Entry<String, String> owned : ownedSkus.entrySet()) {
            if (owned.getValue().equals(sku)) {
                listener.onSuccess(json("productId", sku, "purchaseToken", owned.getKey(),
                        "INAPP_PURCHASE_DATA", purchase(sku, owned.getKey()), "INAPP_DATA_SIGNATURE", ""));
                return;
            }
        }
        listener.onFailed(8);
    }
}
