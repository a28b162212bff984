package up;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Forwards to static BillingManager methods, so every connection shares one state.
 */
final class BillingConnection implements ServiceConnection {


	/** Inform the billing manager that the service is connected now
	 * 
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		BillingManager.onServiceConnected(name, service);
	}

	/** Inform the billing manager that the service is disconnected now
	 * 
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		BillingManager.onServiceDisconnected(name);
	}

};
