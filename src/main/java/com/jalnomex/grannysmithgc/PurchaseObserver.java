/*
 * Base class that app code extends to act on billing answers. BillingService wraps each callback
 * in a Runnable and passes it to post, so callbacks run one at a time in the order they were
 * posted.
 */
package com.jalnomex.grannysmithgc;

import android.app.Activity;
import android.os.Handler;

import com.jalnomex.grannysmithgc.BillingService.RequestPurchase;
import com.jalnomex.grannysmithgc.BillingService.RestoreTransactions;
import com.jalnomex.grannysmithgc.Consts.PurchaseState;
import com.jalnomex.grannysmithgc.Consts.ResponseCode;

// Receives the store's answers; BillingService hands them on through the handler, so each
// callback runs on that handler's thread.
public abstract class PurchaseObserver {
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(RequestPurchase request,
			ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request,
			ResponseCode responseCode);

	/**
	 * Package-private, so code outside this package can't queue answers through it.
	 */
	void post(Runnable answer) {
		mHandler.post(answer);
	}
}
