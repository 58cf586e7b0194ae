/*
 * Names the keys and values that BillingService writes into request Bundles and looks up in
 * replies, and the enums it turns those replies into.
 */
package com.jalnomex.grannysmithgc;

// What the app and the store's billing service say to each other.
public class Consts {
	// the answers of the store, by their number in its replies
	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;

		/**
		 * Overloads the enum's implicit valueOf(String) and picks a constant by position, so
		 * reordering the constants changes what each reply means; anything outside 0 to 6, such as
		 * -1 or 7, gives RESULT_ERROR instead of throwing.
		 */
		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = ResponseCode.values();
			if (index < 0 || index >= values.length) {
				return RESULT_ERROR;
			}
			return values[index];
		}
	}

	// the states that the store reports for an item
	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED
	}

	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String MARKET_PACKAGE = "com.android.vending";

	/**
	 * The key whose value, one of the METHOD_ constants, tells the store which request a Bundle
	 * carries.
	 */
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String METHOD_CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
	public static final String METHOD_RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";
	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_RESPONSE_OWNED_ITEMS = "OWNED_ITEMS";
	public static final String ITEM_TYPE_INAPP = "inapp";
}
