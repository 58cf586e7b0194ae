/*
 * Binding starts in the constructor, and the billing-supported check runs as soon as the
 * connection arrives. That answer and each restore answer reach the observer only through its post
 * method, never by a direct call. The one piece of shared state is mService: it is null until
 * connected, after a disconnect, or when binding fails, and any request made then yields null.
 */
package com.jalnomex.grannysmithgc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;
import com.jalnomex.grannysmithgc.Consts.PurchaseState;
import com.jalnomex.grannysmithgc.Consts.ResponseCode;

import java.util.ArrayList;

// The app's client of the store's billing service: binds to it, asks whether billing is
// supported, and restores the items that the store says are owned.
public class BillingService implements ServiceConnection {
	private static final String TAG = "BillingService";

	private final Context mContext;
	private final PurchaseObserver mObserver;
	/**
	 * While null, sendRequest returns null, so restoreTransactions returns false; if binding fails
	 * outright, no connection callback runs and onBillingSupported is never posted.
	 */
	private IMarketBillingService mService;

	public static class RequestPurchase {
		public String mProductId;
	}

	public static class RestoreTransactions {
	}

	public BillingService(Context context, PurchaseObserver observer) {
		mContext = context;
		mObserver = observer;
		Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
		if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
			Log.w(TAG, "could not bind to the store's billing service");
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// A binder that asInterface doesn't recognise gives null here, and the check below then
		// reports billing as unsupported.
		mService = IMarketBillingService.Stub.asInterface(service);
		Bundle response = sendRequest(Consts.METHOD_CHECK_BILLING_SUPPORTED);
		final boolean supported = response != null && responseCode(response) == ResponseCode.RESULT_OK;
		mObserver.post(new Runnable() {
			@Override
			public void run() {
				mObserver.onBillingSupported(supported, Consts.ITEM_TYPE_INAPP);
			}
		});
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mService = null;
	}

	// false when the store can't be reached; else its answer comes to the observer
	public boolean restoreTransactions() {
		Bundle response = sendRequest(Consts.METHOD_RESTORE_TRANSACTIONS);
		if (response == null) {
			return false;
		}
		final ResponseCode responseCode = responseCode(response);
		final ArrayList<String> owned = response.getStringArrayList(Consts.BILLING_RESPONSE_OWNED_ITEMS);
		mObserver.post(new Runnable() {
			@Override
			public void run() {
				// The response always comes first, then one PURCHASED change per owned item with
				// quantity 1, time 0 and no payload; any code but RESULT_OK, or a missing list,
				// reports the response alone.
				mObserver.onRestoreTransactionsResponse(new RestoreTransactions(), responseCode);
				if (responseCode == ResponseCode.RESULT_OK && owned != null) {
					for (String itemId : owned) {
						mObserver.onPurchaseStateChange(PurchaseState.PURCHASED, itemId, 1, 0, null);
					}
				}
			}
		});
		return true;
	}

	private Bundle sendRequest(String method) {
		if (mService == null) {
			return null;
		}
		Bundle request = new Bundle();
		request.putString(Consts.BILLING_REQUEST_METHOD, method);
		request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, mContext.getPackageName());
		try {
			return mService.sendBillingRequest(request);
		} catch (RemoteException e) {
			Log.w(TAG, "the store's billing service failed", e);
			return null;
		}
	}

	private static ResponseCode responseCode(Bundle response) {
		// A reply lacking the code defaults to RESULT_ERROR's ordinal, 6; likewise 0 gives
		// RESULT_OK, 5 gives RESULT_DEVELOPER_ERROR, and an unknown 9 also falls back to
		// RESULT_ERROR.
		return ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, ResponseCode.RESULT_ERROR.ordinal()));
	}
}
