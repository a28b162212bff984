/*
 * Reads in-app billing settings from the app's manifest metadata when the application starts. It
 * then sends each billing request either to the in-process MockAPI simulator or to BillingManager,
 * depending on the sandbox flag. Application_OnCreate has to run before any request method,
 * because it sets publicKey, sandbox and listener. Application_OnTerminate shuts down whichever
 * backends were started. The activity hooks do nothing.
 */
package up;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public final class Inapp {
	
	/**
	 * Shared by both backends: in sandbox mode MockAPI and BillingManager are initialized with
	 * this same listener instance.
	 */
	protected static BillingBaseListener listener = null;
	protected static String publicKey = null;
	protected static boolean sandbox = false;
	
	private Inapp() {
	}
	
	// -------------------------------------------------------------------------------------
    // Core event
    protected static final void Application_OnCreate(PluginApplication application) {
    	if(Config.verbose){
    		Debug.v("Inapp.Application_OnCreate");
    	}
    	try {
			PackageManager pm = application.getPackageManager();
			ApplicationInfo ai;
			ai = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
			BundleEx bd = new BundleEx(ai);
			// publicKey is read before sandbox, so if getApplicationInfo fails both keep their
			// defaults (null and false).
			publicKey = bd.getString("INAPP_PUBLICKEY", null);
			sandbox = bd.getBoolean("INAPP_SANDBOX", false);
			// A missing or empty key throws PluginException, which the catch below rethrows so
			// startup fails without creating listener or initializing either backend.
			if (publicKey == null || publicKey.length() == 0)
				throw new PluginException("INAPP_PUBLICKEY not found !!");
		} 
    	catch (PluginException e) {
    		throw e;
		}
		catch (Exception e) {
			// Other failures, such as the package not being found, are only printed, and
			// initialization carries on with whatever values were set.
			e.printStackTrace();
		}
    	listener = new BillingBaseListener();
    	// In sandbox mode BillingManager is still initialized after MockAPI, so
    	// Application_OnTerminate must terminate both.
    	if(sandbox){ MockAPI.initialize(application, listener); }
    	BillingManager.initialize(application, listener);
    }
	
	protected static final void Application_OnTerminate() {
		if(Config.verbose){
    		Debug.v("Inapp.Application_OnTerminate");
    	}
		if(sandbox){ MockAPI.terminate(); }
    	BillingManager.terminate();
    }

	protected static final void Activity_OnCreate(PluginActivity activity) {
		
	}
	
	protected static final void Activity_OnDestroy() {
		
	}
	
	protected static final void Activity_OnPause() {
		
	}
	
	protected static final void Activity_OnResume() {
		
	}
	
	protected static final void Activity_OnStart() {
		
	}
	
	protected static final void Activity_OnStop() {
		
	}
	
	protected static final void Activity_onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	protected static final void Activity_onConfigurationChanged(Configuration config) {
		
	}

	// -------------------------------------------------------------------------------------
	// Requests methods / Public
	public static final void addFakeItem(final String productId, final String price){
    	if(Config.debug) Debug.v("Inapp.addFakeItem");
    	// Outside sandbox mode the call does nothing, so fake items exist only for MockAPI.
    	if(sandbox){ MockAPI.addFakeItem(productId, price); } 
    }
    
    public static final void requestBillingSupported(){
    	if(Config.debug) Debug.v("Inapp.requestBillingSupported");
		if(sandbox){ MockAPI.requestBillingSupported(); }
		else{ BillingManager.requestBillingSupported(); }
    }
    
    public static final void requestPurchase(final String productId){
    	if(Config.debug) Debug.v("Inapp.requestPurchase");
		if(sandbox){ MockAPI.requestPurchase(productId); }
		else{ BillingManager.requestPurchase(productId); }
    }
    
    public static final void requestRestoreTransactions(){
    	if(Config.debug) Debug.v("Inapp.requestRestoreTransactions");
		if(sandbox){ MockAPI.requestRestoreTransactions(); }
		else{ BillingManager.requestRestoreTransactions(); }
    }
        
}
