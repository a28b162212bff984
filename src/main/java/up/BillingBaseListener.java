package up;

/**
 * Turns billing events into Core.Callback names, passing the product id.
 */
final class BillingBaseListener implements BillingEventListener {

	/** is called when a result from an inapp billing is received
	 * 
	 *  forwards the purchase state to the matching callback
	 *  
	 */
	@Override
	public boolean onPurchase(final Purchase item) {
		if (Config.verbose) Debug.v("BillingBaseListener.onPurchase");
		
		// check
		if (Core.activity == null) return false;
		// With no activity or no item, the event is dropped without any callback.
		if (item == null) return false;
		
		// switch: 0 purchased, 1 cancelled, 2 refunded
		switch(item.purchaseState) {
			case 0: Core.Callback("Inapp_onItemPurchaseOK", item.productId); break;
			case 1: Core.Callback("Inapp_onItemPurchaseNOK", item.productId); break;
			// Any other state value produces no callback.
			case 2: Core.Callback("Inapp_onItemPurchaseRefunded", item.productId); break;
		}
		
		// Handed to the game: true lets BillingManager confirm the order's notification to the store.
		return true;
	}
	

	/**
	 * is called with whether the device supports in-app billing
	 **/
	@Override
	public void onBillingSupported(final boolean supported) {
		if (Config.verbose) Debug.v("BillingBaseListener.onBillingSupported");
		
		// callback
		Core.Callback("Inapp_onBillingSupported", supported ? "yes" : "no");
	}
	
	
	/**
	 * is called when an empty response order is received
	 **/
	@Override
	public void onEmptyOrder() {
		if (Config.verbose) Debug.v("BillingBaseListener.onEmptyOrder");
		
		// callback
		Core.Callback("Inapp_onEmptyOrder");
	}
	
}
