package up;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Declared in the manifest for the store's three billing actions; hands each one to
 * BillingManager.
 */
public final class BillingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Config.verbose) Debug.v("BillingReceiver.onReceive");
		BillingManager.onBroadCastReceive(this, context, intent);
	}
}
