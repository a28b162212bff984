/*
 * Binds to the store billing service with an explicit intent and serves as its own
 * ServiceConnection. It keeps the service interface while connected and forwards connect and
 * disconnect events to the connection passed to bind. isBinded reports whether that interface is
 * set, and sendBillingRequest calls straight through it, so requests work only between
 * onServiceConnected and onServiceDisconnected.
 */
package up;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;

final class BinderGooglePlay implements IBillingBinder, ServiceConnection
{
	// ----------------------------------------------
	// Attributes
	// ----------------------------------------------
    
    private IMarketBillingService mService;
	/**
	 * Set by bind and used by both callbacks, so bind must run before any callback.
	 */
	private ServiceConnection mConnection;
    
	// ----------------------------------------------
	// Methods
	// ----------------------------------------------
	
	BinderGooglePlay() {}
	
	// ----------------------------------------------
	
	@Override
	public final boolean bind(Context context, ServiceConnection conn)
	{
		mConnection = conn;
		Intent intent = new Intent(BillingManager.ACTION_BILLING_SERVICE_BIND);
		// Android 5 and later refuse an implicit service intent: the store's package is named.
		intent.setPackage("com.android.vending");
		return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}
	
	// ----------------------------------------------
	
	@Override
	public final void unbind(Context context, ServiceConnection conn)
	{
	     // Unregisters this object, since this, not conn, was the one passed to bindService.
	     context.unbindService(this);
	}
	
	// ----------------------------------------------
	
	@Override
	public final Bundle sendBillingRequest(Bundle bundle) throws RemoteException
	{
		return this.mService.sendBillingRequest(bundle);
	}

	// ----------------------------------------------
	
	@Override
	public final boolean isBinded()
	{
		// Becomes true in onServiceConnected and false again in onServiceDisconnected.
		return (this.mService != null);
	}
	
	// ----------------------------------------------
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// The interface is stored before forwarding, so the forwarded callback already sees
		// isBinded as true.
		this.mService = IMarketBillingService.Stub.asInterface(service);
		this.mConnection.onServiceConnected(name, service);
	}
	
	// ----------------------------------------------
	
	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		// Cleared before forwarding, so the forwarded handler sees the service as gone.
		this.mService = null;
		this.mConnection.onServiceDisconnected(name);
	}
}
