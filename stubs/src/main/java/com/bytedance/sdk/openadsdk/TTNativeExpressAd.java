package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for a Pangle express banner: its view is a plain solid placeholder. */
public class TTNativeExpressAd {
    private final View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        view = new FrameLayout(context);
        view.setBackgroundColor(0xFF2E7D32);
        view.setMinimumHeight((int) (slot.expressViewHeight * context.getResources().getDisplayMetrics().density));
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
    }
}
