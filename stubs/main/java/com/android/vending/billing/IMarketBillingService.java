// Stand-in for the store's billing service interface (outside code that can't be had here):
// one request method that takes and returns a Bundle, with its Binder Stub. It serves a store
// in this process only (as under Robolectric); it carries no cross-process proxy.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {
    Bundle sendBillingRequest(Bundle request) throws RemoteException;

    abstract class Stub extends Binder implements IMarketBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        // the service behind the binder, or null where there is none
        public static IMarketBillingService asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process therefore gives null, where AIDL-generated code would
            // wrap it in a proxy.
            return local instanceof IMarketBillingService ? (IMarketBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
