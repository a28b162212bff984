/*
 * Connects the game to the MMUSIA library. When the activity is created it reads a referrer string
 * and a notification flag from manifest metadata and posts MMUSIA initialization through
 * Core.postRunnable. The static calls show an HTML about dialog, more or other games, news,
 * app-of-the-day data and ask-for-rate prompts. showMoreGames, showOtherGames and showNews run on
 * the calling thread; the other calls post their work through Core.postRunnable. A failure is
 * rethrown as RuntimeException when Config.throwError is set, and otherwise printed only when
 * Config.debug is set.
 */
package up;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.magmamobile.mmusia.MCommon;
import com.magmamobile.mmusia.MMUSIA;
import com.magmamobile.mmusia.activities.MMUSIAMoreGamesActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public final class Mmusia {
	
	/**
	 * Both are filled in Activity_OnCreate; notifAllowed is read again later, when the posted
	 * initialize runnable actually runs.
	 */
	private static String ref_com;
	private static boolean notifAllowed;
	
	private Mmusia() {
	}
	
	// -------------------------------------------------------------------------------------
    // Core event
    protected static final void Application_OnCreate(PluginApplication application) {
    }
	
	protected static final void Application_OnTerminate() {
    }

	protected static final void Activity_OnCreate(PluginActivity activity) {
		if(Config.verbose){
    		Debug.v("Mmusia.Activity_OnCreate");
    	}
    	try {
			PackageManager pm = activity.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			BundleEx bd = new BundleEx(ai);
			ref_com = bd.getString("MMUSIA_REF_COM", null);
			// Defaults to true when the metadata key is absent.
			notifAllowed = bd.getBoolean("MMUSIA_NOTIF", true);
			// A missing or empty referrer throws PluginException, rethrown below. Any other
			// failure is only printed, and initialize is then skipped.
			if (ref_com == null || ref_com.length() == 0)
				throw new PluginException("MMUSIA_REF_COM not found !!");
			initialize(ref_com);
		} 
    	catch (PluginException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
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
	// Plugin methods
	
	private static final void initialize(final String ref_com){
		if(Config.debug) Debug.v("Mmusia.Initialize");
		Core.postRunnable(new Runnable() { public void run() {
	        try {
	        	// The Amazon flag must be copied before Init so MMUSIA sees it during setup.
	        	MMUSIA.IS_AMAZON = Core.metaIsAmazon;
	        	MCommon.iconFileName = "app_icon";
	        	String lg;
	        	// Only a French default locale gets "fr"; any other language, for example "de",
	        	// falls back to "en".
	        	if (Locale.getDefault().getLanguage().equals("fr"))
	        	{
	        		lg = "fr";
	        	}
	        	else
	        	{
	        		lg = "en";
	        	}
	    		new MMUSIA().Init(Core.activity, lg, ref_com, notifAllowed);
	    	} catch (Exception e) {
	    		if(Config.throwError){ throw new RuntimeException(e); }
				if(Config.debug){ e.printStackTrace(); }
			}
    	}});
	}
	
	public static final void showAbout(final String title, final String html){
		if(Config.debug) Debug.v("Mmusia.showAbout");
		Core.postRunnable(new Runnable() { public void run() {
			try 
			{
				AlertDialog.Builder ad = new AlertDialog.Builder(Core.activity);
				
				WebView web = new WebView(Core.activity);
				// The HTML string is loaded with no base URL and with "about:blank" as the history
				// URL.
				web.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
				
				web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				
				ad.setView(web);
				ad.setCancelable(true);
				ad.setTitle(title);
				// The dialog is shown first so that the WebViewClient below can hold the
				// AlertDialog it has to close.
				final AlertDialog ald = ad.show();
	
					
					WebViewClient mWebViewClient = new WebViewClient(){
						AlertDialog ald;
						
						public WebViewClient set(AlertDialog ald) {
							this.ald = ald;
							return this;
						}
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							if (url.equals("close://")) {
								ald.dismiss();
							}
							else {
								try {
									view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
								} catch (Exception e2) {
									
								}
							}
							return true;
						}
					}.set(ald);
					
					web.setWebViewClient(mWebViewClient);
					// Once the dialog is shown, the view is set again with zero spacing and its
					// parent's padding is cleared, so the page fills the dialog edge to edge.
					ald.setView(web, 0, 0, 0, 0);
					((ViewGroup)web.getParent()).setPadding(0, 0, 0, 0);
			} 
			catch (Exception e) 
			{
	    		if(Config.throwError){ throw new RuntimeException(e); }
				if(Config.debug){ e.printStackTrace(); }
	    	}
		}});			
    }
	
	public static final void showMoreGames(){
		if(Config.debug) Debug.v("Mmusia.showMoreGames");
		try {
			Core.activity.startActivity(new Intent(Core.activity,MMUSIAMoreGamesActivity.class));
		} catch (Exception e) {
    		if(Config.throwError){ throw new RuntimeException(e); }
			if(Config.debug){ e.printStackTrace(); }
		}
    }
	
	public static final void showOtherGames(){
		if(Config.debug) Debug.v("Mmusia.showOtherGames");
		try {
			MMUSIA.launchBeforeExit(Core.activity, 999999);
		} catch (Exception e) {
			if(Config.throwError){ throw new RuntimeException(e); }
			if(Config.debug){ e.printStackTrace(); }
		}
    }
	
	public static final void showNews(){
		if(Config.debug) Debug.v("Mmusia.showNews");
		try {
			MMUSIA.launch(Core.activity, 999999);
		} catch (Exception e) {
			if(Config.throwError){ throw new RuntimeException(e); }
			if(Config.debug){ e.printStackTrace(); }
		}
    }
	
	public static final void sendAppOfTheDay(){
		if(Config.debug) Debug.v("Mmusia.sendAppOfTheDay");
		Core.postRunnable(new Runnable() { public void run() {
			try 
			{
				// With no MMUSIA.api the callback sends the literal NOAPPOFDAY in place of data.
				if (MMUSIA.api == null )
				{
					Core.Callback("Mmusia_AppOfTheDayReady", "NOAPPOFDAY");
				}
				else 
				{
					// The four fields are joined with "§" in the order name, icon URL, id, URL,
					// for example "Name§iconUrl§42§url". The receiver must split on "§" in that
					// same order.
					Core.Callback("Mmusia_AppOfTheDayReady", MMUSIA.api.appodayName + "§" + MMUSIA.api.appodayIconUrl + "§" + MMUSIA.api.appodayId + "§" + MMUSIA.api.appodayUrl);
				}
			} catch (Exception e) {
				if(Config.throwError){ throw new RuntimeException(e); }
				if(Config.debug){ e.printStackTrace(); }
		}}});
	}

	public static final void logAppOfDayClick(final String idstr){
		if(Config.debug) Debug.v("Mmusia.logAppOfDayClick");
		Core.postRunnable(new Runnable() { public void run() {
			try {
				// idstr must parse as an int; a value such as "abc" throws NumberFormatException,
				// which the catch below handles. UnityPlayer.currentActivity is used here, not
				// Core.activity.
				MMUSIA.LAppOfTheDay(UnityPlayer.currentActivity,Integer.parseInt(idstr));
			} catch (Exception e) {
				if(Config.throwError){ throw new RuntimeException(e); }
				if(Config.debug){ e.printStackTrace(); }
		}}});
	}
	public static final void showAsk4Rate(){
		if(Config.debug) Debug.v("Mmusia.showAsk4Rate");
		Core.postRunnable(new Runnable() { public void run() {
			try {
				// Showing and starting are both delegated to AskForRateManager inside the posted
				// runnable.
				AskForRateManager.show();
			} catch (Exception e) {
				if(Config.throwError){ throw new RuntimeException(e); }
				if(Config.debug){ e.printStackTrace(); }
		}}});
	}
	public static final void startAsk4Rate(){
		if(Config.debug) Debug.v("Mmusia.startAskForRate");
		Core.postRunnable(new Runnable() { public void run() {
			try {
				AskForRateManager.start();
			} catch (Exception e) {
				if(Config.throwError){ throw new RuntimeException(e); }
				if(Config.debug){ e.printStackTrace(); }
		}}});
	}
}
