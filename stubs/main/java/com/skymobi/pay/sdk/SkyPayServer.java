// Stand-in for the SMS pay SDK (an outside billing service that can't be had here): signs the
// order, reads it back and answers through the app's handler. It sends no SMS and charges
// nothing: it answers unpaid (pay_status 101) unless a test's own call to setPaying(true)
// says otherwise; then pay_status 102 with the order's price.
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class SkyPayServer {
    static final int MSG_WHAT_TO_APP = 1000;

    private static SkyPayServer sInstance;

    private Handler mHandler;
    private boolean mPaying;

    public static synchronized SkyPayServer getInstance() {
        if (sInstance == null) {
            sInstance = new SkyPayServer();
        }
        return sInstance;
    }

    public void init(Handler handler) {
        mHandler = handler;
    }

    // for tests only: whether the next payments go through
    public void setPaying(boolean paying) {
        mPaying = paying;
    }

    public String getSignOrderString(SkyPaySignerInfo info) {
        String order = "merchantId=" + info.merchantId
                + "&appId=" + info.appId
                + "&notifyAddress=" + info.notifyAddress
                + "&appName=" + info.appName
                + "&appVersion=" + info.appVersion
                + "&payType=" + info.payType
                + "&price=" + info.price
                + "&orderId=" + info.orderId
                + "&reserved1=" + info.reserved1
                + "&reserved2=" + info.reserved2
                + "&reserved3=" + info.reserved3;
        return order + "&merchantSign=" + digest(order + "&key=" + info.merchantPasswd);
    }

    public void startActivityAndPay(Activity activity, String orderInfo) {
        Map<String, String> order = new HashMap<String, String>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                order.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String result;
        if (order.get("price") == null || order.get("merchantSign") == null) {
            result = "msg_code=101";
        } else if (mPaying) {
            result = "msg_code=100&pay_status=102&pay_price=" + order.get("price");
        } else {
            result = "msg_code=100&pay_status=101&pay_price=0";
        }
        mHandler.obtainMessage(MSG_WHAT_TO_APP, result).sendToTarget();
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
