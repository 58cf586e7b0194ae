/*
 * Builds a payment order for an SMS-based pay SDK, starts the payment screen and turns the
 * asynchronous result into purchase state on `Main.my`. Callers get the single instance from
 * `shared()` and must call `initPaySdk()` before `pay()`, because that call creates
 * `mSkyPayServer` and the result handler. `pay()` signs the merchant and order fields through
 * `SkyPaySignerInfo`, then wraps the signed string with extra key=value pairs. `PayHandler` later
 * parses the reply and always sets `mPurchaseMode` to 0, with `mPurchaseStatus` set to
 * `STORE_SUCCEEDED` or `STORE_FAILED`.
 */
package com.jalnomex.grannysmithgc;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class paysdk {

	/**
	 * Keys for the `&`-joined key=value order string that `pay()` hands to the SDK.
	 */
	public static final String ORDER_INFO = "orderInfo";
	public static final String ORDER_INFO_PAY_METHOD = "payMethod";
	private static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";
	private static final String ORDER_INFO_GAME_TYPE = "gameType";
	public static final String ORDER_INFO_ORDER_DESC = "orderDesc";
	public static final String ORDER_INFO_CHANNEL_ID = "channelId";
	public static final String ORDER_INFO_CARD_TYPE_INDEX = "cardTypeIndex";

	public static final String ORDER_INFO_TEST_ENV = "testEnvironment";

	public static final String ORDER_INFO_PRODUCT_NAME = "productName";
	public static final String ORDER_INFO_APP_ID = "appId";
	public static final String ORDER_INFO_MERCHANT_ID = "merchantId";
	public static final String ORDER_INFO_PAY_TYPE = "payType";
	public static final String ORDER_INFO_RESERVED1 = "reserved1";
	public static final String ORDER_INFO_RESERVED2 = "reserved2";
	public static final String ORDER_INFO_RESERVED3 = "reserved3";
	public static final String ORDER_INFO_NOTIFY_ADDRESS = "notifyAddress";
	public static final String ORDER_INFO_APP_NAME = "appName";
	public static final String ORDER_INFO_APP_VER = "appVersion";
	public static final String ORDER_INFO_ORDER_ID = "orderId";
	public static final String ORDER_INFO_PRICE = "price";
	public static final String ORDER_INFO_SKY_ID = "skyId";
	public static final String ORDER_INFO_MERCHANT_SIGN = "merchantSign";

	public static final String ORDER_INFO_SYSTEM_ID = "systemId";
	public static final String ORDER_INFO_PORTAL_ID = "portalId";
	public static final String ORDER_INFO_TOKEN = "token";


	/**
	 * Keys that `PayHandler` reads back from the SDK's result string.
	 */
	public static final String STRING_PAY_PRICE = "pay_price";
	public static final String STRING_CHARGE_STATUS = "3rdpay_status";
	public static final String STRING_PAY_STATUS = "pay_status";
	public static final String STRING_MSG_CODE = "msg_code";
	public static final String STRING_ERROR_CODE = "error_code";

	/**
	 * Created lazily by `shared()` and dropped by `purgeShared()`.
	 */
	private static paysdk instance = null;

	/**
	 * Stays null until `initPaySdk()` runs, so calling `pay()` first throws a
	 * NullPointerException.
	 */
	private SkyPayServer mSkyPayServer = null;
	private TextView mHinTextView = null;
	private PayHandler mPayHandler = null;

	private String appName = "跑酷老奶奶";
	private int appVersion = 10200;
	private String systemId = "300024";
	private String merchantPasswd = "MERCHANT_PASSWORD";
	private String merchantId = "MERCHANT_ID";
	private String appId = "APP_ID";
	/**
	 * When this is "true", `initPaySdk()` replaces the three credentials below with their test
	 * values.
	 */
	private String testEnv = "false";
	private String channelId = "1_zhiyifu_";

	/**
	 * Credentials are swapped before the SDK is initialised, so signing in `pay()` uses whichever
	 * set is active. The handler is created first because `init` receives it, and results later
	 * arrive through it.
	 */
	public void initPaySdk()
	{
		if (testEnv == "true") {
			merchantPasswd = "TEST_MERCHANT_PASSWORD";
			merchantId = "TEST_MERCHANT_ID";
			appId = "TEST_APP_ID";
		}

		mPayHandler = new PayHandler();

		mSkyPayServer = SkyPayServer.getInstance();
		mSkyPayServer.init(mPayHandler);
	}
	public void pay(String paytype, String price, String orderDesc, String payPointNum) {
		// The order id is the current time in milliseconds as decimal digits, so two calls in the
		// same millisecond get the same id.
		String orderId = String.valueOf(System.currentTimeMillis());

		String paymethod = "sms";

		String productName = "金豆";
		String notifyAddress = null;
		String payType = paytype;

		
		String reserved1 = "1";
		String reserved2 = "2";
		String reserved3 = "1|=2/3";
		boolean isUrlReserved1 = false;
		boolean isUrlReserved2 = false;

		if (notifyAddress != null) {
			try {
				notifyAddress = URLEncoder.encode(notifyAddress, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// With method "sms" the caller's pay type passes through unchanged; any other method
		// forces type "3".
		if (paymethod != "sms") {
			payType = "3";
		}

		// The signer collects credentials and order fields, and `getSignOrderString` returns them
		// as one signed string placed inside `orderInfo`.
		SkyPaySignerInfo spInfo = new SkyPaySignerInfo();

		spInfo.setMerchantPasswd(merchantPasswd);
		spInfo.setMerchantId(merchantId);
		spInfo.setAppId(appId);
		spInfo.setNotifyAddress("");

		spInfo.setAppName(appName);
		spInfo.setAppVersion(String.valueOf(appVersion));
		spInfo.setPayType(payType);
		spInfo.setPrice(price);
		spInfo.setOrderId(orderId);

		String gameType = "0";

		spInfo.setReserved1(reserved1, isUrlReserved1);
		spInfo.setReserved2(reserved2, isUrlReserved2);
		spInfo.setReserved3(reserved3, true);

		String signOrderInfo = mSkyPayServer.getSignOrderString(spInfo);
		Log.i("skymobipay", "signOrderInfo:" + signOrderInfo);

		// Example: payPointNum "5" and orderDesc "x" give
		// "payMethod=sms&systemId=300024&payPointNum=5&gameType=0&<signed>&orderDesc=x&channelId=1_zhiyifu_".
		String orderInfo = ORDER_INFO_PAY_METHOD + "=" + paymethod + "&"
			+ ORDER_INFO_SYSTEM_ID + "=" + systemId + "&"
				+ ORDER_INFO_PAY_POINT_NUM + "=" + payPointNum + "&"
					+ ORDER_INFO_GAME_TYPE + "=" + gameType + "&"
						+ signOrderInfo;

		// Only the "3rd" method adds the product name ahead of the description.
		if (paymethod.equals("3rd")) {
			orderInfo = orderInfo + "&" 
				+ ORDER_INFO_PRODUCT_NAME + "=" + productName + "&"
					+ ORDER_INFO_ORDER_DESC+ "=" + orderDesc ;
		} else {
			orderInfo = orderInfo + "&"
				+ ORDER_INFO_ORDER_DESC + "=" + orderDesc;
		}

		if (channelId != null) {
			orderInfo = orderInfo + "&"
				+ ORDER_INFO_CHANNEL_ID + "=" + channelId;
		}

		Log.i("SkyMobiPayDemo", "orderInfo:" + orderInfo);

		// Returns at once; the outcome arrives later as a message to `PayHandler`.
		mSkyPayServer.startActivityAndPay(Main.my, orderInfo);
	}

	/**
	 * The same object is returned on every call until `purgeShared()` clears it.
	 */
	public static paysdk shared() {
		if(instance == null)
			instance = new paysdk();
		
		return instance;
	}

	/**
	 * After this, the next `shared()` call builds a fresh instance that needs `initPaySdk()`
	 * again.
	 */
	public void purgeShared() {
		if(instance == null)
			return;
		
		instance = null;
	}
	
	/**
	 * Runs on the thread that created it inside `initPaySdk()`, and ignores every message whose
	 * `what` is not 1000.
	 */
	private class PayHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1000) 
			{
				String retInfo = (String) msg.obj;

				// The result is a list of key=value pairs joined by '&'
				Map<String, String> msgData = new HashMap<String, String>();
				// Splitting on both separators places keys at even indexes and values at odd ones.
				// For example, "msg_code=100&pay_status=102&pay_price=500" becomes six items. This
				// pairing holds only while each pair has exactly one '='.
				String[] retInfoArray = retInfo.split("&|=");
				for (int i = 0; i < retInfoArray.length; i += 2) {
					msgData.put(retInfoArray[i], retInfoArray[i + 1]);
				}

				// A reply without `msg_code` makes `parseInt` receive null and throw a
				// NumberFormatException.
				int msgCode = Integer
						.parseInt(msgData.get(STRING_MSG_CODE));

				// Any code other than 100 marks the purchase as failed without reading the status
				// fields.
				if (msgCode == 100) 
				{
					// `pay_status` is checked before `3rdpay_status`. Success needs status 102 and
					// a positive price, so 102 with price 0 counts as a failure.
					if (msgData.get(STRING_PAY_STATUS) != null) 
					{
						int statusCode = Integer.parseInt(msgData
								.get(STRING_PAY_STATUS));
						int price = Integer.parseInt(msgData
								.get(STRING_PAY_PRICE));

						if (statusCode == 102 && price > 0) {
							Main.my.mPurchaseMode = 0;
							Main.my.mPurchaseStatus = Main.STORE_SUCCEEDED;
						} else if (statusCode == 101) {
							Main.my.mPurchaseMode = 0;
							Main.my.mPurchaseStatus = Main.STORE_FAILED;
						} else {
							Main.my.mPurchaseMode = 0;
							Main.my.mPurchaseStatus = Main.STORE_FAILED;
						}
					} else if (msgData.get(STRING_CHARGE_STATUS) != null) {
						int statusCode = Integer.parseInt(msgData
								.get(STRING_CHARGE_STATUS));
						int price = Integer.parseInt(msgData
								.get(STRING_PAY_PRICE));

						// 203 succeeds, while 204 and 202 fail. Any other code leaves the purchase
						// state unchanged.
						if (statusCode == 203) {
							Main.my.mPurchaseMode = 0;
							Main.my.mPurchaseStatus = Main.STORE_SUCCEEDED;
							Log.d("BirdWar.my.getPayResultJNI", "0");
						} else if (statusCode == 204) {
							Main.my.mPurchaseMode = 0;
							Main.my.mPurchaseStatus = Main.STORE_FAILED;
						} else if (statusCode == 202) {
							Main.my.mPurchaseMode = 0;
							Main.my.mPurchaseStatus = Main.STORE_FAILED;
						}
					}

				} 
				else 
				{
					Main.my.mPurchaseMode = 0;
					Main.my.mPurchaseStatus = Main.STORE_FAILED;
				}
			}
		}
	} 
}
