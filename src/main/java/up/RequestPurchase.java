/*
 * Sends a purchase request for one product with a null developer payload, and starts the returned
 * purchase intent when there is one.
 */
package up;

import android.app.PendingIntent;
import android.os.Bundle;

final class RequestPurchase extends RequestBase {
	
    private String productId;
    private String developerPayload;

    public RequestPurchase(String productId) {
        this.productId = productId;
        this.developerPayload = null;
    }
    
    @Override
    protected long run() throws Exception {
		long requestId = -1;
		Bundle request = BillingManager.makePurchaseBundle(productId, developerPayload);
		Bundle response = BillingManager.sendBillingRequest(request);
		PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
		// With no PURCHASE_INTENT in the response no UI is started, and -1 is returned so exec
		// registers nothing.
		if (pendingIntent != null) {
			if(Config.verbose){
				Debug.v("BILLING_REQUEST_PURCHASE");
				Debug.v("productId:" + productId);
			}
			BillingManager.startPurchaseIntent(pendingIntent);
			// The id defaults to -1 if the response has no REQUEST_ID.
			requestId = response.getLong("REQUEST_ID", -1);
		}
		return requestId;
	}
}
