package up;

/**
 * Receives billing results from BillingManager and MockAPI.
 */
interface BillingEventListener
{
	/**
	 * @return true to confirm the order's notification to the store
	 */
	boolean onPurchase(Purchase item);

	void onBillingSupported(boolean supported);

	void onEmptyOrder();
}
