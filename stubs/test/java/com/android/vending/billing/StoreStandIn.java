// Stand-in for the store's billing service (a host app that can't be had here): it says that
// billing is supported and, asked to restore, answers OK with the products it owns; it owns
// none unless a test's own call to own() adds one. register() makes it the service that
// binding to the store reaches under Robolectric.
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class StoreStandIn extends IMarketBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_DEVELOPER_ERROR = 5;

    private final ArrayList<String> mOwned = new ArrayList<String>();

    public static StoreStandIn register() {
        StoreStandIn store = new StoreStandIn();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "com.android.vending.billing.MarketBillingService"), store);
        return store;
    }

    // for tests only: the store reports this product as owned
    public void own(String productId) {
        mOwned.add(productId);
    }

    @Override
    public Bundle sendBillingRequest(Bundle request) {
        Bundle response = new Bundle();
        String method = request.getString("BILLING_REQUEST");
        if ("CHECK_BILLING_SUPPORTED".equals(method)) {
            response.putInt("RESPONSE_CODE", RESULT_OK);
        } else if ("RESTORE_TRANSACTIONS".equals(method)) {
            response.putInt("RESPONSE_CODE", RESULT_OK);
            response.putStringArrayList("OWNED_ITEMS", new ArrayList<String>(mOwned));
        } else {
            response.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
        }
        return response;
    }
}
