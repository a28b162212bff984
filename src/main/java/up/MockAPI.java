/*
 * Simulates billing in-process for sandbox mode. Products registered with addFakeItem are kept in
 * a static list, and purchase and restore requests answer the BillingManager listener with
 * Purchase objects instead of contacting a store. initialize creates the list and terminate sets
 * it to null, so requests must come between those two calls. LoadItems and SaveItems are empty, so
 * ownership lives only in memory and every initialize starts with nothing owned.
 */
package up;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public final class MockAPI {

	/**
	 * getItem and addFakeItem synchronize on this list object.
	 */
	private static ArrayList<FakeItem> items;
	
	// -------------------------------------------------------------------------------------
    // Fake item Class
    private static class FakeItem{
    	public String productId;
    	public String price;
    	/**
    	 * Starts false; only the Buy and Cancel buttons in requestPurchase change it.
    	 */
    	public boolean owned = false;
    	public FakeItem(String productId, String price){
    		this.productId = productId;
    		this.price = price;
    	}
    }
    
	// ---------------------------------------- CORE EVENT----------------------------------------
	protected static void initialize(Context context, BillingEventListener listener){
		items = new ArrayList<FakeItem>();
		LoadItems();
	}
	
	protected static final void terminate(){
		items = null;
	}

	// -------------------------------------------------------------------------------------
	// Internals
	
	// Fake items are not persisted
	private static void LoadItems(){
	}
	
	private static void SaveItems(){
	}
	
	/**
	 * Linear search where the first match wins; returns null when no item has that id.
	 */
	private static FakeItem getItem(String productId){
		synchronized (items) {
			for(int i=0; i<items.size(); i++){
				FakeItem item = items.get(i);
				if(item.productId.equals(productId)) return item;
			}
		}
		return null;
	}
	
	// -------------------------------------------------------------------------------------
	// Requests methods / Public
	
	public static final void addFakeItem(final String productId, final String price){
    	if(Config.debug) Debug.v("MockAPI.requestBillingSupported");
		synchronized (items) {
			// There is no duplicate check: adding "coins" twice makes two entries, getItem only
			// reaches the first, and restore reports both.
			items.add(new FakeItem(productId, price));
		}
    }
    
    public static final void requestBillingSupported(){
    	if(Config.debug) Debug.v("MockAPI.requestBillingSupported");
		Core.postRunnable(new Runnable() { public void run() {
	        try {
	        	// The simulator always reports billing as supported.
	        	BillingManager.billingSupported(true);
	    	} catch (Exception e) {
	    		if(Config.throwError){ throw new RuntimeException(e); }
				if(Config.debug){ e.printStackTrace(); }
			}
    	}});
    }
    
    public static final void requestPurchase(final String productId){
    	if(Config.debug) Debug.v("MockAPI.requestPurchase");
    	Core.postRunnable(new Runnable() { public void run() {
        	try {
        		final FakeItem f = getItem(productId);
    			// For an unknown or already owned product only a debug warning is written, and the
    			// listener gets no callback.
    			if(f != null){
    				if(!f.owned){
    					AlertDialog.Builder ad = new AlertDialog.Builder(Core.activity);
    					ad.setTitle("MockAPI");
    					// The dialog cannot be cancelled, so the user has to press Buy or Cancel,
    					// and each button reports a Purchase to the listener.
    					ad.setCancelable(false);
    					ad.setMessage("Would you like to purchase the item " + f.productId + " for " + f.price + "?");
    					ad.setIcon(android.R.drawable.ic_dialog_info);
    					ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { public void onClick(DialogInterface arg0, int arg1) {
							if(Config.debug){ Debug.w("MockAPI Product cancelled " + f.productId); }
							f.owned = false;
							Purchase p = new Purchase();
							p.productId = f.productId;
							// 1 = cancelled
							p.purchaseState = 1;
    	    				SaveItems();
    	    				if(BillingManager.mListener != null){
    	    					// The listener's boolean result is ignored.
    	    					if(!BillingManager.mListener.onPurchase(p)){
    	    					}
    	    				}
    					}});
    					ad.setPositiveButton("Buy", new DialogInterface.OnClickListener() { public void onClick(DialogInterface arg0, int arg1) {
    						if(Config.debug){ Debug.w("MockAPI Product buyed " + f.productId); }
							f.owned = true;
							Purchase p = new Purchase();
							p.productId = f.productId;
							// 0 = purchased
							p.purchaseState = 0;
    	    				SaveItems();
    	    				if(BillingManager.mListener != null){
    	    					if(!BillingManager.mListener.onPurchase(p)){
    	    					}
    	    				}
    					}});
    					ad.show();
    				}
    				else{ if(Config.debug){ Debug.w("MockAPI Product Already buyed " + productId); } }
    			}
    			else{ if(Config.debug){ Debug.w("MockAPI Product Not Found " + productId); } }
        	} catch (Exception e) {
        		if(Config.throwError){ throw new RuntimeException(e); }
				if(Config.debug){ e.printStackTrace(); }
			}
		}});
    }
    
    public static final void requestRestoreTransactions(){
    	if(Config.debug) Debug.v("MockAPI.requestRestoreTransactions");
    	Core.postRunnable(new Runnable() { public void run() {
	        try {
				for(int i=0; i<items.size(); i++){
					FakeItem f = items.get(i);
					Purchase p = new Purchase();
					p.productId = f.productId;
					// Every item is reported, state 0 if owned and 1 otherwise; for two items with
					// one bought, the listener gets states 0 and 1.
					p.purchaseState = (f.owned ? 0 : 1);
					if(BillingManager.mListener != null){
	    				if(!BillingManager.mListener.onPurchase(p)){
	    				}
	    			}
				}
	    	} catch (Exception e) {
	    		if(Config.throwError){ throw new RuntimeException(e); }
				if(Config.debug){ e.printStackTrace(); }
			}
    	}});
    }

}
