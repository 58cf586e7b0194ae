// Stand-in for the SMS pay SDK's order details (outside code that can't be had here):
// holds what the app sets; a reserved value flagged as URL is kept URL-encoded.
package com.skymobi.pay.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SkyPaySignerInfo {
    String merchantPasswd;
    String merchantId;
    String appId;
    String notifyAddress;
    String appName;
    String appVersion;
    String payType;
    String price;
    String orderId;
    String reserved1;
    String reserved2;
    String reserved3;

    public void setMerchantPasswd(String merchantPasswd) {
        this.merchantPasswd = merchantPasswd;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNotifyAddress(String notifyAddress) {
        this.notifyAddress = notifyAddress;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReserved1(String reserved1, boolean isUrl) {
        this.reserved1 = encode(reserved1, isUrl);
    }

    public void setReserved2(String reserved2, boolean isUrl) {
        this.reserved2 = encode(reserved2, isUrl);
    }

    public void setReserved3(String reserved3, boolean isUrl) {
        this.reserved3 = encode(reserved3, isUrl);
    }

    private static String encode(String value, boolean isUrl) {
        if (!isUrl || value == null) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
