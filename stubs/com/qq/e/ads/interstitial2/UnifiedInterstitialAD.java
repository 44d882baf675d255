// Stand-in for the ad SDK's interstitial (an ad service, not rebuilt here). A load fails when the app id
// or position id is missing or empty and succeeds otherwise. Callbacks come later on the main thread.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class UnifiedInterstitialAD {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        main.post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "app id or position id is empty"));
            } else {
                listener.onADReceive();
            }
        });
    }

    public void show() {
        main.post(listener::onADExposure);
    }

    public void close() {
        main.post(listener::onADClosed);
    }

    public Map<String, String> getExt() {
        return new HashMap<>();
    }
}
