/*
 * Declares what a store's billing binding must offer: binding and unbinding through a
 * ServiceConnection, and request bundles sent for response bundles.
 */
package up;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * Connection to a store's billing service.
 */
interface IBillingBinder
{
	boolean bind(Context context, ServiceConnection conn);

	void unbind(Context context, ServiceConnection conn);

	/**
	 * The call can throw RemoteException from the other process, so callers handle that failure
	 * themselves.
	 */
	Bundle sendBillingRequest(Bundle bundle) throws RemoteException;

	boolean isBinded();
}
