/*
 * Runs in-app billing against a bound store service, with all state held in static fields that
 * initialize must fill before any other call. The public request methods each create a request
 * object and call its pend. pendRequest appends to mPendings, and runPendingRequests executes that
 * queue from the head once the service connects. Sent requests wait in mSents, keyed by request
 * id, until a response-code broadcast arrives. Store broadcasts enter through onBroadCastReceive,
 * and purchase-state payloads are signature-checked, nonce-checked and parsed into Purchase
 * objects for the listener, whose accepted notification ids are then confirmed.
 */
package up;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder: the private constructor prevents instances.
 */
final class BillingManager
{
	// ----------------------------------------------
	// Constants
	// ----------------------------------------------
	
	protected static final String ACTION_BILLING_SERVICE_BIND = "com.android.vending.billing.MarketBillingService.BIND"; 
    /**
     * Broadcast actions compared against the intent action in onBroadCastReceive.
     */
    protected static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
    protected static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
    protected static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
    protected static final String ACTION_BILLING = "com.android.vending.billing";

	/**
	 * Extra keys read from store broadcasts in onBroadCastReceive.
	 */
	protected static final String INAPP_SIGNED_DATA = "inapp_signed_data";
	protected static final String INAPP_SIGNATURE = "inapp_signature";
	protected static final String INAPP_REQUEST_ID = "request_id";
	protected static final String INAPP_RESPONSE_CODE = "response_code";
	protected static final String NOTIFICATION_ID = "notification_id";
	
	/**
	 * Codes handed to a sent request; RESULT_ERROR is also the default when a response broadcast
	 * lacks the code extra.
	 */
	protected static final int RESULT_OK = 0; // Success
	protected static final int RESULT_USER_CANCELED = 1; // User pressed back or canceled a dialog
	protected static final int RESULT_SERVICE_UNAVAILABLE = 2;
	protected static final int RESULT_BILLING_UNAVAILABLE = 3;
	protected static final int RESULT_ITEM_UNAVAILABLE = 4;
	protected static final int RESULT_DEVELOPER_ERROR = 5;
	protected static final int RESULT_ERROR = 6;
	
	// In App Billing protocol
	protected static final long BILLING_RESPONSE_INVALID_REQUEST_ID = -1;
	/**
	 * Bundle keys and method names of the billing protocol. The -1 request id above is the default
	 * for a broadcast without the id extra, so it only matches an entry stored under -1.
	 */
	protected static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	protected static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	protected static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";
	protected static final String BILLING_RESPONSE_PURCHASE_INTENT = "PURCHASE_INTENT";
	protected static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
	protected static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	protected static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	protected static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	protected static final String BILLING_REQUEST_NOTIFY_IDS = "NOTIFY_IDS";
	protected static final String BILLING_REQUEST_NONCE = "NONCE";
	protected static final String BILLING_CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
	protected static final String BILLING_GET_PURCHASE_INFORMATION = "GET_PURCHASE_INFORMATION";
	protected static final String BILLING_CONFIRM_NOTIFICATIONS = "CONFIRM_NOTIFICATIONS";
	protected static final String BILLING_REQUEST_PURCHASE = "REQUEST_PURCHASE";
	protected static final String BILLING_RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";
	
	// ----------------------------------------------
	// Attributes
	// ----------------------------------------------
	
	protected static IBillingBinder mBinder;
	/**
	 * Callback object handed to the binder on every bind and unbind.
	 */
	protected static BillingConnection mConnection;
	protected static BillingEventListener mListener;
	/**
	 * Filled from the context in initialize and put into every request bundle.
	 */
	protected static String mPackageName;
	
	/**
	 * Requests already sent, keyed by request id; an entry leaves only when its response code
	 * arrives.
	 */
	protected static HashMap <Long, RequestBase> mSents;
	/**
	 * FIFO queue, drained from the head by runPendingRequests.
	 */
	protected static LinkedList <RequestBase> mPendings;
	/**
	 * Nonces issued by addNonce; a purchase-state payload is accepted only if its nonce is in this
	 * set.
	 */
	protected static HashSet <Long> mNonces;
	protected static SecureRandom mRandom;
	
	/**
	 * Used to bind, unbind and fire purchase PendingIntents.
	 */
	protected static Context mContext;
	
	// ----------------------------------------------
	// Methods
	// ----------------------------------------------
	
	private BillingManager() {}
	
	// ----------------------------------------------
	
	protected static final void initialize(Context context, BillingEventListener listener)
	{
		// Every static field the other methods use is created here. Calling initialize again
		// discards queued and sent requests and issued nonces.
		if (Config.verbose){ Debug.v("BillingManager.initialize"); }
		
		mContext = context;
		mListener = listener;
		mRandom = new SecureRandom();
		mNonces = new HashSet<Long>();
		mPendings = new LinkedList <RequestBase>();
		mSents = new HashMap <Long, RequestBase>();
		mConnection = new BillingConnection();
		mBinder = new BinderGooglePlay();
		
        
        if (Config.verbose){ Debug.v("BillingManager.DEBUG = off"); }
			
		
		mPackageName = context.getPackageName();
	}
	
	// ----------------------------------------------
	
	protected static final void terminate()
	{
		// Unbinds first, while mBinder and mContext are still set; handling requests or broadcasts
		// after the collections are nulled requires another initialize.
		if (Config.verbose){ Debug.v("BillingManager.terminate"); }
		unbindService();
		
		mNonces = null;
		mPendings = null;
		mSents = null;
		mConnection = null;
		mRandom = null;
	}
	
	// ----------------------------------------------
	
	protected static final void onBroadCastReceive(BroadcastReceiver receiver, Context context, Intent intent)
	{ 
		if (Config.verbose){ Debug.v("BillingManager.onBroadCastReceive"); }
		
	    // A null intent is only logged, and actions other than the three compared below are
	    // ignored.
	    if (intent != null)
	    {
	    	final String action = intent.getAction();
	        if (ACTION_NOTIFY.equals(action))
	        {
	        	String notifyId = intent.getStringExtra(NOTIFICATION_ID);

	        	if (Config.verbose)
	        	{
	        		Debug.v("ACTION_NOTIFY");
	        		Debug.v("" + notifyId);
	        	}
	            
	            // A store notification only carries an id, so purchase details are fetched with a
	            // separate request.
	            notify(notifyId);
	            
	        } else if (ACTION_RESPONSE_CODE.equals(action)) {
	        	
	        	// A missing extra falls back to -1 and RESULT_ERROR, so the matching request, if
	        	// any, sees an error.
	        	long requestId = intent.getLongExtra(INAPP_REQUEST_ID, BILLING_RESPONSE_INVALID_REQUEST_ID);
	        	int responseCode = intent.getIntExtra(INAPP_RESPONSE_CODE, RESULT_ERROR);

	        	if (Config.verbose)
	        	{
	        		Debug.v("ACTION_RESPONSE_CODE");
	        		Debug.v("" + requestId);
	        		Debug.v("" + responseCode);
	        	}
	        	
	            checkResponseCode(requestId, responseCode);
	            
	        } else if (ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
	        	
	        	String signedData = intent.getStringExtra(INAPP_SIGNED_DATA);
	        	String signature = intent.getStringExtra(INAPP_SIGNATURE);
	            
	        	if (Config.verbose)
	        	{
		        	Debug.v("ACTION_PURCHASE_STATE_CHANGED");
		        	Debug.v("" + signedData);
		        	Debug.v("" + signature);
	        	}

	        	purchaseStateChanged(signedData, signature);
	        }
	    } else {
	    	if (Config.verbose) Debug.v("Null intent");
	    }
	}
	
	// ----------------------------------------------
	
	private static final void checkResponseCode(long requestId, int responseCode)
	{
		// A code for an unknown id is dropped. The entry is removed after the request has handled
		// the code, so a repeated broadcast with the same id is ignored.
		RequestBase request = mSents.get(requestId);
		if (request != null)
		{
			if (Config.verbose){ Debug.v("RespondCode match"); }
			request.responseCodeReceived(responseCode);
			mSents.remove(requestId);

		} else {
			if (Config.verbose){ Debug.v("RespondCode Not match"); }
		}
	}
	
	// ----------------------------------------------
	
	private static final PublicKey generatePublicKey(String encodedPublicKey)
	{
		// Decodes the Base64 text and reads the bytes as an X.509-encoded RSA public key; any
		// failure is printed and yields null.
		PublicKey key = null;
		try
		{
			byte[] decodedKey = Base64.decode(encodedPublicKey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return key;
	}
	
	// ----------------------------------------------
	
	private static final boolean verify(String signedData, String signature)
	{
		boolean result = false;
		try {
			// Checks a SHA1withRSA signature over the bytes of signedData against the key built
			// from Inapp.publicKey; any exception along the way yields false.
			PublicKey key = generatePublicKey(Inapp.publicKey);
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes());
			if (sig.verify(Base64.decode(signature)))
			{
				result = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	// ----------------------------------------------
	
	private static final void purchaseStateChanged(String signedData, String signature)
	{
		boolean verified = false; 
		// A null or empty signature skips the check and counts as unverified.
		if (!TextUtils.isEmpty(signature))
		{
			verified = verify(signedData, signature);
		}
		if (!verified)
		{
			if (Config.verbose) Debug.v("NOT VERIFIED");
			
            // Unverified data stops here unless Config.debug is set; in that case parsing goes on
            // and every Purchase carries verified = false.
            if (Config.debug == false) return;
		} else {
			if (Config.verbose) Debug.v("VERIFIED");
		}
		ArrayList<Purchase> purchases = verifyPurchase(signedData, signature, verified);
		// Null covers unparseable JSON, an unissued nonce and an order missing a required field.
		if (purchases == null)
		{
			if (mListener != null) mListener.onEmptyOrder();
		} else {		
			ArrayList<String> notifyList = new ArrayList <String>();
	        int n = purchases.size();
	        for (int i = 0; i < n; ++i)
	        {
	        	Purchase p = purchases.get(i);
	        	// A notification is confirmed only if it has an id and the listener, when there is
	        	// one, returns true from onPurchase. With no listener, every purchase that has an
	        	// id is confirmed.
	        	boolean b = p.notificationId != null;
	        	if (mListener != null) if (!mListener.onPurchase(p)) b = false;
	        	if (b) notifyList.add(p.notificationId);
	        }
	        // All accepted ids go in one confirm request, and none is sent when the list is empty.
	        if (!notifyList.isEmpty())
	        {
	            String[] notifyIds = notifyList.toArray(new String[notifyList.size()]);
				confirmNotifications(notifyIds);
	        }
		}
	}
	
	// ----------------------------------------------
	
	private static final ArrayList<Purchase> verifyPurchase(String signedData, String signature, boolean verified)
	{
        // Returns null if signedData is not a JSON object. It also returns null if the nonce was
        // not issued; optLong reads an absent nonce as 0.
        final ArrayList <Purchase> purchases = new ArrayList <Purchase>();
        JSONObject jRoot;
        try
        {
            jRoot = new JSONObject(signedData);
        }
        catch (JSONException e)
        {
            return null;
        }
        long nonce = jRoot.optLong("nonce");
	    if (!mNonces.contains(nonce))
	    {
	    	if (Config.verbose) Debug.v("NONCE FAIL");
	    	return null; 
	    } else {
	    	if (Config.verbose) Debug.v("NONCE OK");
	    }
        try
        {
            // A missing orders array gives an empty list, not null, and still consumes the nonce.
            final JSONArray jItems = jRoot.optJSONArray("orders");
            if (jItems != null)
            {
            	final int n = jItems.length();
            	for (int i = 0; i < n; ++i)
            	{
                    final JSONObject jElement = jItems.getJSONObject(i);
                    final Purchase purchase = new Purchase();
                    // notificationId, orderId, developerPayload and purchaseToken are optional and
                    // become null. packageName, productId, purchaseTime and purchaseState are
                    // required, and one missing value discards the whole payload.
                    purchase.notificationId = jElement.optString("notificationId", null);
                    purchase.orderId = jElement.optString("orderId", null);
                    purchase.packageName = jElement.getString("packageName");
                    purchase.productId = jElement.getString("productId");
                    purchase.developerPayload = jElement.optString("developerPayload", null);
                    purchase.purchaseTime = jElement.getLong("purchaseTime");
                    purchase.purchaseState = jElement.getInt("purchaseState");
                    purchase.purchaseToken = jElement.optString("purchaseToken", null);
                    purchase.verified = verified;
                    purchases.add(purchase);
                    if (Config.verbose) Debug.v("Adding : " + purchase.productId);
            	}
            }
            // The nonce is removed only after every order parses, so a failing payload leaves it
            // in place for a later broadcast.
            mNonces.remove(nonce);
        }
        catch (JSONException e)
        {
            return null;
        }
        return purchases;
	}
	
	// ----------------------------------------------
	
	protected static final boolean bindService()
	{
		// Already holding the service interface counts as success. Otherwise the result only says
		// whether binding began; the connection arrives later through onServiceConnected.
		if (mBinder.isBinded())
		{
			return true;
		} else {
			if (Config.verbose){ Debug.v("Binding to service..."); }
			return mBinder.bind(mContext, mConnection);
		}
	}
	
	// ----------------------------------------------
	
	private static final void unbindService()
	{
		// Skipped when no service interface is held, so a second call does nothing.
		if (mBinder.isBinded())
		{
			if (Config.verbose){ Debug.v("Unbinding service..."); }
			mBinder.unbind(mContext, mConnection);
		}
	}
	
	// ----------------------------------------------
	
	protected static final void onServiceConnected(ComponentName name, IBinder service)
	{
		if (Config.verbose){ Debug.v("Connected to service !"); }
		
		// Queued requests run as soon as the service is usable.
		runPendingRequests();
	}
	
	// ----------------------------------------------

	protected static final void onServiceDisconnected(ComponentName name)
	{
		// Queued and sent requests are left as they are.
		if (Config.verbose){ Debug.v("Disconnected from service !"); }
	}
	
	// ----------------------------------------------
	
	private static final void notify(String notifyId)
	{
		new RequestPurchaseInfo(notifyId).pend();
	}
	
	// ----------------------------------------------
	
	private static final void confirmNotifications(String[] notifyIds)
	{
		new RequestConfirm(notifyIds).pend();
	}
	
	// ----------------------------------------------
	
	protected static final void requestPurchase(String productId)
	{
		// Each public request entry point creates the matching request object and calls its pend.
		new RequestPurchase(productId).pend();
	}
	
	// ----------------------------------------------
	
	protected static final void requestBillingSupported()
	{
		new RequestSupported().pend();
	}
	
	// ----------------------------------------------
	
	protected static final void requestRestoreTransactions()
	{
		new RequestRestore().pend();
	}
	
	// ----------------------------------------------
	
	private static final void runPendingRequests()
	{
        // Runs queued requests in order and removes each only after its exec returns true. For
        // example, with queue [A, B], A succeeds and B fails: A is removed, B stays at the head,
        // and a bind is attempted so that onServiceConnected reruns the loop. An emptied queue
        // returns without binding.
        for (;;)
        {
            final RequestBase head = mPendings.peek();
            if (head == null)
            {
                // Queue drained, no need to bind
                return;
            }
            if (!head.exec()) 
            {
                break;
            }
            mPendings.remove();
        }
        bindService();
	}
	
	// ----------------------------------------------
	
	protected static final Bundle makeRequestBundle(String method)
	{
		// Every request carries API version 1, the method name and this app's package name.
		Bundle request = new Bundle();
	    request.putInt(BILLING_REQUEST_API_VERSION, 1);
	    request.putString(BILLING_REQUEST_METHOD, method);
	    request.putString(BILLING_REQUEST_PACKAGE_NAME, mPackageName);
	    return request;
	}
	
	// ----------------------------------------------
	
	protected static final Bundle makePurchaseBundle(String productId, String developerPayload)
	{
		Bundle request = makeRequestBundle(BILLING_REQUEST_PURCHASE);
	    request.putString(BILLING_REQUEST_ITEM_ID, productId);
	    // The payload key is omitted entirely when no payload is given.
	    if (developerPayload != null)
	    {
	        request.putString(BILLING_REQUEST_DEVELOPER_PAYLOAD, developerPayload);     
	    }
	    return request;
	}
	
	// ----------------------------------------------
	
	protected static final void startPurchaseIntent(PendingIntent pendingIntent) throws PendingIntent.CanceledException 
	{
		// Fires the store's purchase PendingIntent from the stored context with request code 0 and
		// an empty fill-in intent; this throws if the intent was canceled.
		pendingIntent.send(mContext, 0, new Intent());	
	}

	// ----------------------------------------------
	
	protected static final boolean isBinded()
	{
		return mBinder.isBinded();
	}
	
	// ----------------------------------------------
	
	protected static final Bundle sendBillingRequest(Bundle bundle) throws RemoteException
	{
		// The binder dereferences its service interface, which is null until connected.
		return mBinder.sendBillingRequest(bundle);
	}
	
	// ----------------------------------------------
	
	protected static final void pendRequest(RequestBase request)
	{
		mPendings.add(request);
	}

	// ----------------------------------------------
	
	protected static final void sentRequest(RequestBase request)
	{
		// A second request with the same id replaces the first in the map.
		mSents.put(request.mRequestId, request);
	}
	
	// ----------------------------------------------
	
	protected static final long addNonce()
	{
		// Draws a random 64-bit value and records it; verifyPurchase removes it once a payload
		// carrying it parses.
		long nonce = mRandom.nextLong();
		mNonces.add(nonce);
		return nonce;
	}
	
	// ----------------------------------------------
	
	protected static final void billingSupported(boolean supported)
	{
		// Without a listener the result is dropped.
		if (mListener != null)
		{
			mListener.onBillingSupported(supported);
		}
	}
	
	// ----------------------------------------------
	
}
