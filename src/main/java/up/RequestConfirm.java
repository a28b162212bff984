/*
 * Confirms notifications to the billing service. run builds a CONFIRM_NOTIFICATIONS request that
 * carries the given ids, sends it through BillingManager, and returns the response's REQUEST_ID,
 * or -1 when the response has none.
 */
package up;

import android.os.Bundle;
import android.os.RemoteException;

final class RequestConfirm extends RequestBase {
	
    public String [] notifyIds;

    public RequestConfirm(String [] notifyIds) {
        this.notifyIds = notifyIds;
    }
    
    @Override
	protected long run() throws RemoteException {
		Bundle request = BillingManager.makeRequestBundle("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", notifyIds);
		if(Config.verbose){
			Debug.v("CONFIRM_NOTIFICATIONS");
			for(int i=0; i<notifyIds.length; i++){
				Debug.v("notifyIds:" + notifyIds[i]);
			}
		}
		Bundle response = BillingManager.sendBillingRequest(request);
		return response.getLong("REQUEST_ID", -1);
	}
}
