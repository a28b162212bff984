/*
 * Base for billing service requests. exec runs the request at once if BillingManager is bound, and
 * pend queues it and starts binding if it is not.
 */
package up;

abstract class RequestBase {
	
    public int mResponseCode;
    public long mRequestId;

    protected abstract long run() throws Exception;

    protected void responseCodeReceived(int responseCode) {
        mResponseCode = responseCode;
    }

    public void pend() {
        // exec returns false when the service is not bound or run threw; in either case the
        // request is queued and a bind is started.
        if (!exec()) {
            BillingManager.pendRequest(this);
            BillingManager.bindService();
        }
    }


    public boolean exec() {
        if (BillingManager.isBinded()) {
            try {
                mRequestId = run();
                // A request id of -1 means no asynchronous response is expected, so only
                // non-negative ids are registered through sentRequest.
                if (mRequestId > -1) {
                    BillingManager.sentRequest(this);
                }
                return true;
            } catch (Exception e) {
				e.printStackTrace();
            }
        }
        return false;
    }
}
