// Stand-in for the Play Store's billing service (the store is not part of this project): it
// answers each request the way the store does, but its checkout never takes a payment, so every
// purchase ends unpaid (RESULT_USER_CANCELED). It signs nothing and holds no key.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MarketBillingService extends IMarketBillingService.Stub
{
	private static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_DEVELOPER_ERROR = 5;

	private final Context context;
	private long lastRequestId = 0;

	public MarketBillingService(Context context)
	{
		this.context = context;
	}

	// -------------------------------------------------------------------------

	@Override
	public Bundle sendBillingRequest(Bundle request)
	{
		String method = request.getString("BILLING_REQUEST");
		String packageName = request.getString("PACKAGE_NAME");
		Bundle response = new Bundle();
		if ("CHECK_BILLING_SUPPORTED".equals(method))
		{
			response.putInt("RESPONSE_CODE", RESULT_OK);
		}
		else if ("REQUEST_PURCHASE".equals(method))
		{
			// The checkout the app opens answers at once: not paid.
			long requestId = ++lastRequestId;
			Intent checkout = responseCode(packageName, requestId, RESULT_USER_CANCELED);
			response.putInt("RESPONSE_CODE", RESULT_OK);
			response.putLong("REQUEST_ID", requestId);
			response.putParcelable("PURCHASE_INTENT", PendingIntent.getBroadcast(context, (int) requestId, checkout, PendingIntent.FLAG_IMMUTABLE));
		}
		else if ("GET_PURCHASE_INFORMATION".equals(method) || "CONFIRM_NOTIFICATIONS".equals(method) || "RESTORE_TRANSACTIONS".equals(method))
		{
			// No paid order exists, so there is nothing to send back but the request's result.
			long requestId = ++lastRequestId;
			response.putInt("RESPONSE_CODE", RESULT_OK);
			response.putLong("REQUEST_ID", requestId);
			context.sendBroadcast(responseCode(packageName, requestId, RESULT_OK));
		}
		else
		{
			response.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
		}
		return response;
	}

	// -------------------------------------------------------------------------

	/**
	 * The RESPONSE_CODE broadcast for requestId, addressed to the app that asked.
	 */
	private static Intent responseCode(String packageName, long requestId, int responseCode)
	{
		Intent intent = new Intent(ACTION_RESPONSE_CODE);
		intent.setPackage(packageName);
		intent.putExtra("request_id", requestId);
		intent.putExtra("response_code", responseCode);
		return intent;
	}
}
