/*
 * Requests a restore of past transactions, tagged with a new nonce from BillingManager.addNonce.
 * It returns the service's request id, or -1 if none is given.
 */
package up;

import android.os.Bundle;
import android.os.RemoteException;

final class RequestRestore extends RequestBase {
	
    public long nonce;
    
    @Override
	protected long run() throws RemoteException {
		nonce = BillingManager.addNonce();
		Bundle request = BillingManager.makeRequestBundle("RESTORE_TRANSACTIONS");
		request.putLong("NONCE", nonce);
		if(Config.verbose){
			Debug.v("RESTORE_TRANSACTIONS");
			Debug.v("nonce:" + nonce);
		}
		Bundle response = BillingManager.sendBillingRequest(request);
		return response.getLong("REQUEST_ID", -1);
	}
}
