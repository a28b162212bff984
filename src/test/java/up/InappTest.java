/*
 * Tests Inapp in two modes. In the sandbox mode, INAPP_SANDBOX is set before creation; purchases
 * of fake items are answered through a confirmation dialog. In the store mode, the activity binds
 * to a Store registered with the shadow application. Store tests follow a request through
 * BillingManager's pending and sent tables into the store's bundle, and its result back through
 * broadcasts. The test sends the purchase-state broadcasts itself and reads results from the Unity
 * log.
 */
package up;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InappTest extends PluginTestBase
{
	/** The store, keeping what it is asked; code >= 0 replaces the RESPONSE_CODE it answers. */
	static class Store extends MarketBillingService
	{
		/**
		 * Every request bundle in arrival order, so tests can read the first one or the latest
		 * one.
		 */
		final List<Bundle> asked = new ArrayList<Bundle>();
		/**
		 * With -1 the store's own answer stands; setting RESULT_BILLING_UNAVAILABLE makes the next
		 * check report "no".
		 */
		int code = -1;

		Store() { super(app()); }

		@Override
		public Bundle sendBillingRequest(Bundle request)
		{
			asked.add(request);
			Bundle response = super.sendBillingRequest(request);
			if (code >= 0) response.putInt("RESPONSE_CODE", code);
			return response;
		}
	}

	/** Started as with INAPP_SANDBOX true in the manifest. */
	void startSandbox()
	{
		// The flag must be in the meta-data before Application_OnCreate reads it.
		metaData().putBoolean("INAPP_SANDBOX", true);
		Core.Application_OnCreate(app());
		start();
		// The price appears in the dialog, as in "the item sword for 0.99".
		Inapp.addFakeItem("sword", "0.99");
		Inapp.addFakeItem("shield", "1.99");
	}

	/** Started with the store's service there to bind. */
	Store startStore()
	{
		Store store = new Store();
		Intent bind = new Intent(BillingManager.ACTION_BILLING_SERVICE_BIND).setPackage("com.android.vending");
		// Binding an intent with this action and package hands back this store object.
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "MarketBillingService"), store);
		start();
		return store;
	}

	/** A broadcast from the store to this app. */
	static void send(Intent intent)
	{
		// Addressing the broadcast to this package lets the app's receivers get it, and idling
		// runs them.
		app().sendBroadcast(intent.setPackage(app().getPackageName()));
		idle();
	}

	static void stateChanged(String data, String signature)
	{
		send(new Intent(BillingManager.ACTION_PURCHASE_STATE_CHANGED).putExtra("inapp_signed_data", data).putExtra("inapp_signature", signature));
	}

	static String order(String notificationId, String productId, int state)
	{
		// A null notificationId leaves the field out, so that order has nothing to confirm.
		return "{" + (notificationId == null ? "" : "\"notificationId\":\"" + notificationId + "\",")
			+ "\"packageName\":\"up.plugin\",\"productId\":\"" + productId + "\",\"purchaseTime\":1,\"purchaseState\":" + state + "}";
	}

	// -------------------------------------------------------------------------

	@Test
	public void sandboxPurchaseAsksAndAnswers()
	{
		startSandbox();
		Inapp.requestPurchase("sword");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Would you like to purchase the item sword for 0.99?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("sword"), received("Inapp_onItemPurchaseOK"));

		Inapp.requestPurchase("shield");
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Arrays.asList("shield"), received("Inapp_onItemPurchaseNOK"));

		// owned, then unknown: no dialog, no answer
		Inapp.requestPurchase("sword");
		Inapp.requestPurchase("axe");
		idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, received("Inapp_onItemPurchaseOK").size());
		assertEquals(1, received("Inapp_onItemPurchaseNOK").size());
	}

	@Test
	public void sandboxBillingSupported()
	{
		startSandbox();
		Inapp.requestBillingSupported();
		idle();
		assertEquals(Arrays.asList("yes"), received("Inapp_onBillingSupported"));
	}

	@Test
	public void sandboxRestoreReportsEveryItem()
	{
		startSandbox();
		Inapp.requestPurchase("shield");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Inapp.requestRestoreTransactions();
		idle();
		// The restore reports the bought shield again and the never-bought sword as not purchased.
		assertEquals(Arrays.asList("shield", "shield"), received("Inapp_onItemPurchaseOK"));
		assertEquals(Arrays.asList("sword"), received("Inapp_onItemPurchaseNOK"));
	}

	@Test
	public void storeBillingSupported()
	{
		Store store = startStore();
		Inapp.requestBillingSupported();
		// Before idling, the request waits in mPendings because the service is not connected yet.
		assertEquals(1, BillingManager.mPendings.size());
		assertTrue(store.asked.isEmpty());
		idle();
		assertTrue(BillingManager.isBinded());
		assertEquals("CHECK_BILLING_SUPPORTED", store.asked.get(0).getString("BILLING_REQUEST"));
		assertTrue(BillingManager.mPendings.isEmpty());
		assertEquals(Arrays.asList("yes"), received("Inapp_onBillingSupported"));

		// Forces the next answer to be unavailable.
		store.code = BillingManager.RESULT_BILLING_UNAVAILABLE;
		Inapp.requestBillingSupported();
		idle();
		assertEquals(Arrays.asList("yes", "no"), received("Inapp_onBillingSupported"));
	}

	@Test
	public void storePurchaseEndsUnpaid()
	{
		Store store = startStore();
		Inapp.requestPurchase("sword");
		// Only the connection runs, so the store's response broadcast is queued but not yet
		// handled, and the request can be seen in mSents.
		shadowOf(Looper.getMainLooper()).runOneTask(); // connected: the request goes out
		Bundle request = store.asked.get(0);
		assertEquals("sword", request.getString("ITEM_ID"));
		assertEquals("up.plugin", request.getString("PACKAGE_NAME"));
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		Intent answer = sent.get(sent.size() - 1);
		assertEquals(BillingManager.ACTION_RESPONSE_CODE, answer.getAction());
		// The request id in the broadcast finds the sent request.
		RequestBase sword = BillingManager.mSents.get(answer.getLongExtra("request_id", -1));
		assertNotNull(sword);
		idle();
		// Handling the response records the cancel, clears mSents and sends no purchase callback.
		assertEquals(BillingManager.RESULT_USER_CANCELED, sword.mResponseCode);
		assertTrue(BillingManager.mSents.isEmpty());
		assertNull(last("Inapp_onItemPurchaseOK"));
		assertNull(last("Inapp_onItemPurchaseNOK"));
	}

	@Test
	public void storeRestoreHoldsItsNonce()
	{
		Store store = startStore();
		Inapp.requestRestoreTransactions();
		idle();
		Bundle request = store.asked.get(0);
		assertEquals("RESTORE_TRANSACTIONS", request.getString("BILLING_REQUEST"));
		// The nonce is held for checking later purchase data, while the answered request leaves
		// mSents.
		assertTrue(BillingManager.mNonces.contains(request.getLong("NONCE")));
		assertTrue(BillingManager.mSents.isEmpty());
	}

	@Test
	public void storeNotificationsNeedTheSignature()
	{
		Store store = startStore();
		send(new Intent(BillingManager.ACTION_NOTIFY).putExtra("notification_id", "n1"));
		Bundle request = store.asked.get(0);
		assertEquals("GET_PURCHASE_INFORMATION", request.getString("BILLING_REQUEST"));
		assertArrayEquals(new String[] {"n1"}, request.getStringArray("NOTIFY_IDS"));
		long nonce = request.getLong("NONCE");
		// Orders a, b and c have states 0, 1 and 2; b has no notification id.
		String data = "{\"nonce\":" + nonce + ",\"orders\":[" + order("n1", "a", 0) + "," + order(null, "b", 1) + "," + order("n3", "c", 2) + "]}";

		// Neither the missing signature nor the given one produces a callback, and the nonce stays
		// held.
		stateChanged(data, null);
		stateChanged(data, "c2lnbmVk");
		assertNull(last("Inapp_onItemPurchaseOK"));
		assertNull(last("Inapp_onEmptyOrder"));
		assertTrue(BillingManager.mNonces.contains(nonce));

		// With debug on, the unsigned data is accepted: state 0 is reported as OK, 1 as NOK and 2
		// as refunded.
		Config.debug = true;
		stateChanged(data, null);
		assertEquals(Arrays.asList("a"), received("Inapp_onItemPurchaseOK"));
		assertEquals(Arrays.asList("b"), received("Inapp_onItemPurchaseNOK"));
		assertEquals(Arrays.asList("c"), received("Inapp_onItemPurchaseRefunded"));
		Bundle confirm = store.asked.get(store.asked.size() - 1);
		assertEquals("CONFIRM_NOTIFICATIONS", confirm.getString("BILLING_REQUEST"));
		// Only the orders that carry notification ids are confirmed.
		assertArrayEquals(new String[] {"n1", "n3"}, confirm.getStringArray("NOTIFY_IDS"));

		// The replay, the malformed text and the unknown nonce 5 each give one Inapp_onEmptyOrder,
		// and OK stays at one.
		stateChanged(data, null);
		stateChanged("{orders", null);
		stateChanged("{\"nonce\":5}", null);
		assertEquals(3, received("Inapp_onEmptyOrder").size());
		assertEquals(1, received("Inapp_onItemPurchaseOK").size());
	}

	@Test(expected = PluginException.class)
	public void missingPublicKeyStopsTheStart()
	{
		// Without the key in the manifest, application creation throws.
		metaData().remove("INAPP_PUBLICKEY");
		Core.Application_OnCreate(app());
	}
}
