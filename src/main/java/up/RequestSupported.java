/*
 * Checks billing support and reports the result at once through BillingManager.billingSupported.
 */
package up;

import android.os.Bundle;
import android.os.RemoteException;

final class RequestSupported extends RequestBase {
	
    @Override
	protected long run() throws RemoteException {
		Bundle request = BillingManager.makeRequestBundle("CHECK_BILLING_SUPPORTED");
		if(Config.verbose){Debug.v("CHECK_BILLING_SUPPORTED");}
		Bundle response = BillingManager.sendBillingRequest(request);
		// Bundle.getInt returns 0 when the key is missing, which this code counts as supported.
		int responseCode = response.getInt("RESPONSE_CODE");
		// 0 = result ok
		BillingManager.billingSupported(responseCode == 0);
		// Returns -1 so exec does not register a pending response.
		return -1;
	}
}
