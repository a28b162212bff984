package up;

/**
 * One order of a purchase-state broadcast. purchaseState: 0 purchased, 1 cancelled, 2 refunded.
 */
final class Purchase
{
	public String notificationId;
	public String orderId;
	public String packageName;
	public String productId;
	public String developerPayload;
	public long purchaseTime;
	public int purchaseState;
	public String purchaseToken;
	/**
	 * True only when the signed data passed the signature check.
	 */
	public boolean verified;
}
