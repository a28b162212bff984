/*
 * Asks the billing service for purchase details of a single notification id, attaching a new nonce
 * from BillingManager.addNonce.
 */
package up;

import android.os.Bundle;
import android.os.RemoteException;

final class RequestPurchaseInfo extends RequestBase {
	
    public long nonce;
    public String [] notifyIds;

    public RequestPurchaseInfo(String notifyId) {
        // The one id is wrapped in a one-element array because the request field takes a string
        // array.
        this.notifyIds = new String[] {notifyId};
    }
    
    @Override
	protected long run() throws RemoteException {
		// A new nonce is made on every run, so a request that is retried gets a different nonce
		// each time.
		nonce = BillingManager.addNonce();
		Bundle request = BillingManager.makeRequestBundle("GET_PURCHASE_INFORMATION");
		request.putLong("NONCE", nonce);
		request.putStringArray("NOTIFY_IDS", notifyIds);
		if(Config.verbose){
			Debug.v("GET_PURCHASE_INFORMATION");
			Debug.v("nonce:" + nonce);
			for(int i=0; i<notifyIds.length; i++){
				Debug.v("notifyIds:" + notifyIds[i]);
			}
		}
		Bundle response = BillingManager.sendBillingRequest(request);
		return response.getLong("REQUEST_ID", -1);
	}
}
