package up;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.request.GameRequest;

import java.util.ArrayList;

/**
 * Signs the player in to the games services through one GoogleApiClient, built in setup for the
 * services asked for, and tells its listener how each sign-in ends.
 */
final class GameHelper
{
	public interface GameHelperListener
	{
		void onSignInSucceeded();

		void onSignInFailed();
	}

	/**
	 * Bits of the clients mask. Any other bit names a client this plug-in does not use.
	 */
	private static final int CLIENT_GAMES = 1;
	private static final int CLIENT_APPSTATE = 4;

	public GoogleApiClient mGoogleApiClient = null;

	private final Activity activity;
	private final int clientsMask;
	private boolean debugLog = false;
	private boolean connectOnStart = true;
	private GameHelperListener listener = null;
	/**
	 * The game requests that came with the last connection.
	 */
	private ArrayList<GameRequest> requests = null;

	// -------------------------------------------------------------------------

	public GameHelper(Activity activity, int clientsMask)
	{
		this.activity = activity;
		this.clientsMask = clientsMask;
	}

	private void log(String msg)
	{
		if (debugLog)
			Debug.v("GameHelper: " + msg);
	}

	public void enableDebugLog(boolean enabled)
	{
		debugLog = enabled;
	}

	/**
	 * Whether onStart connects.
	 */
	public void setConnectOnStart(boolean connectOnStart)
	{
		this.connectOnStart = connectOnStart;
	}

	public void setup(GameHelperListener listener)
	{
		if (Config.verbose) Debug.v("GameHelper.setup");

		this.listener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
		if ((clientsMask & CLIENT_GAMES) != 0)
			builder.addApi(Games.API);
		if ((clientsMask & CLIENT_APPSTATE) != 0)
			builder.addApi(AppStateManager.API);
		builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks()
		{
			@Override
			public void onConnected(Bundle connectionHint)
			{
				log("signed in");
				requests = Games.Requests.getGameRequestsFromBundle(connectionHint);
				GameHelper.this.listener.onSignInSucceeded();
			}
		});
		builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener()
		{
			@Override
			public void onConnectionFailed()
			{
				log("sign-in failed");
				GameHelper.this.listener.onSignInFailed();
			}
		});
		mGoogleApiClient = builder.build();
	}

	public GoogleApiClient getApiClient()
	{
		return mGoogleApiClient;
	}

	public boolean isSignedIn()
	{
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public boolean isConnecting()
	{
		return mGoogleApiClient != null && mGoogleApiClient.isConnecting();
	}

	public ArrayList<GameRequest> getRequests()
	{
		return requests;
	}

	// -------------------------------------------------------------------------
	// Sign-in

	/**
	 * Connects; the listener hears how it ends.
	 */
	public void beginUserInitiatedSignIn()
	{
		if (Config.verbose) Debug.v("GameHelper.beginUserInitiatedSignIn");

		log("connecting");
		mGoogleApiClient.connect();
	}

	public void disconnect()
	{
		if (Config.verbose) Debug.v("GameHelper.disconnect");

		mGoogleApiClient.disconnect();
	}

	/**
	 * Signs the player out: the client disconnects and the requests of its connection are
	 * dropped.
	 */
	public void signOut()
	{
		if (Config.verbose) Debug.v("GameHelper.signOut");

		log("signing out");
		requests = null;
		mGoogleApiClient.disconnect();
	}

	// -------------------------------------------------------------------------
	// Activity

	/**
	 * The client stays built on the activity given to the constructor.
	 */
	public void onStart(Activity activity)
	{
		if (Config.verbose) Debug.v("GameHelper.onStart");

		if (connectOnStart)
			mGoogleApiClient.connect();
	}

	/**
	 * The connection outlives the stop: a screen that covers the game stops the activity, and
	 * only signOut() ends the connection.
	 */
	public void onStop()
	{
		if (Config.verbose) Debug.v("GameHelper.onStop");
	}

	/**
	 * Sign-in opens no screen of its own, so no activity result is the helper's.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (Config.verbose) Debug.v("GameHelper.onActivityResult");
	}
}
