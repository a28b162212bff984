/*
 * Bridges Google Play Games services into the host program: public methods start sign-in,
 * leaderboard, achievement, cloud-state, quest, event, snapshot and game-request operations, and
 * results come back by name through Core.Callback, mostly as Base64 strings built with
 * RawOutputStream. Activity_OnCreate must run first, because it creates gameHelper and every
 * listener and result callback that the other methods reuse. The lifecycle hooks pass onStart,
 * onStop and activity results to the helper, and activity results for quests, sent requests and
 * the inbox are routed to their parsers. Shared static state is the helper, the one open snapshot
 * and the last batch of accepted requests. Most operations are posted through Core.postRunnable
 * and do nothing unless the player is signed in.
 */
package up;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.OnRequestReceivedListener;
import com.google.android.gms.games.request.Requests;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;
import java.util.ArrayList;

public final class GameServices
{

	/**
	 * Every member is static, so the private constructor keeps the class from being instantiated.
	 */
	private GameServices()
	{
	}

	/**
	 * Created in Activity_OnCreate and used by every operation, but only the lifecycle hooks check
	 * it for null, so the public methods require Activity_OnCreate to have run first.
	 */
	private static GameHelper gameHelper;

	protected static final void Application_OnCreate(PluginApplication application)
	{

	}

	protected static final void Application_OnTerminate()
	{

	}

	/**
	 * Assigns every listener and result callback before calling gameHelper.setup, so nothing
	 * reaches setup or the handlers while they are still null.
	 */
	protected static final void Activity_OnCreate(PluginActivity activity)
	{
		if (Config.verbose)
			Debug.v("GameServices.Activity_OnCreate");

		// bit mask of the API clients to connect
		gameHelper = new GameHelper(Core.activity, 7);
		gameHelper.enableDebugLog(Config.debug);
		// Connecting is left to signIn, so Activity_OnStart only forwards the lifecycle event
		// instead of starting a sign-in by itself.
		gameHelper.setConnectOnStart(false);

		// Forwards completed quests to OnQuestCompleted; it is registered only after sign-in
		// succeeds, because registration needs a connected client.
		questUpdateListener = new QuestUpdateListener()
		{
			@Override
			public void onQuestCompleted(Quest quest)
			{
				OnQuestCompleted(quest);
			}
		};

		// Forwards requests that arrive or are removed while connected; it is registered together
		// with the quest listener on sign-in success.
		requestListener = new OnRequestReceivedListener()
		{
			@Override
			public void onRequestRemoved(String requestId)
			{
				OnRequestRemoved(requestId);
			}

			@Override
			public void onRequestReceived(GameRequest request)
			{
				OnRequestReceived(request);
			}
		};

		// On success, both listeners are registered before the host is told, and CheckRequests
		// then accepts any requests the helper gathered during sign-in.
		signInListener = new GameHelper.GameHelperListener()
		{
			@Override
			public void onSignInSucceeded()
			{
				Games.Quests.registerQuestUpdateListener(gameHelper.mGoogleApiClient, questUpdateListener);
				Games.Requests.registerRequestListener(gameHelper.mGoogleApiClient, requestListener);

				OnSignInSucceeded();

				CheckRequests();
			}

			@Override
			public void onSignInFailed()
			{
				OnSignInFailed();
			}
		};

		// Each result callback only passes its result to a static handler; these objects are built
		// once here and reused by every load, update and open call.
		appStateCallback = new ResultCallback<AppStateManager.StateResult>()
		{
			@Override
			public void onResult(com.google.android.gms.appstate.AppStateManager.StateResult result)
			{
				OnCloudResult(result);
			}
		};

		achievementsCallback = new ResultCallback<Achievements.LoadAchievementsResult>()
		{
			@Override
			public void onResult(Achievements.LoadAchievementsResult result)
			{
				OnAchievResult(result);
			}
		};

		eventsCallback = new ResultCallback<Events.LoadEventsResult>()
		{
			@Override
			public void onResult(Events.LoadEventsResult result)
			{
				OnEventResult(result);
			}
		};

		questsCallback = new ResultCallback<Quests.LoadQuestsResult>()
		{
			@Override
			public void onResult(Quests.LoadQuestsResult result)
			{
				OnLoadQuestsResult(result);
			}
		};

		snapshotCallback = new ResultCallback<Snapshots.OpenSnapshotResult>()
		{
			@Override
			public void onResult(Snapshots.OpenSnapshotResult result)
			{
				OnOpenSnapshotResult(result);
			}
		};

		requestsUpdateCallback = new ResultCallback<Requests.UpdateRequestsResult>()
		{
			@Override
			public void onResult(Requests.UpdateRequestsResult result)
			{
				OnUpdateRequestsResult(result);
			}
		};

		// Must come after signInListener is assigned, since setup receives that listener.
		gameHelper.setup(signInListener);
	}

	protected static final void Activity_OnDestroy()
	{

	}

	protected static final void Activity_OnPause()
	{

	}

	protected static final void Activity_OnResume()
	{

	}

	protected static final void Activity_OnStart()
	{
		if (Config.verbose)
			Debug.v("GameServices.Activity_OnStart");

		// The null check covers lifecycle events that arrive before Activity_OnCreate has built
		// the helper.
		if (gameHelper != null)
			gameHelper.onStart(Core.activity);
	}

	protected static final void Activity_OnStop()
	{
		if (Config.verbose)
			Debug.v("GameServices.Activity_OnStop");

		if (gameHelper != null)
			gameHelper.onStop();
	}

	/**
	 * Every result goes to the helper first, then the three request codes owned by this class are
	 * dispatched; RESULT_NO_VALUE, used for the leaderboard and achievement screens, has no
	 * branch, so those results are ignored here.
	 */
	protected static final void Activity_onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (Config.verbose)
			Debug.v("GameServices.Activity_onActivityResult");

		if (gameHelper != null)
		{
			gameHelper.onActivityResult(requestCode, resultCode, data);

			if (requestCode == RESULT_SHOW_QUEST)
				ParseQuestActivityResult(data);
			else if (requestCode == RESULT_SEND_REQUEST)
			{
				ParseSendRequestActivityResult(resultCode);
			}
			else if (requestCode == RESULT_INBOX_RESULT)
				ParseInboxActivityResult(resultCode, data);
		}
	}

	protected static final void Activity_onConfigurationChanged(Configuration newConfig)
	{

	}

	/**
	 * Runs on the calling thread and reads the helper directly, unlike signIn and signOut, which
	 * are posted.
	 */
	public static final boolean isSignedIn()
	{
		if (Config.debug)
			Debug.v("GameServices.isSignedIn");

		return gameHelper.isSignedIn();
	}

	public static final void signIn()
	{
		if (Config.debug)
			Debug.v("GameServices.signIn");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				// Sign-in is started only when the helper is neither connected nor connecting, so
				// repeated calls cannot restart an attempt that is in progress; disconnect clears
				// the client state first.
				if (!gameHelper.isSignedIn() && !gameHelper.isConnecting())
				{
					gameHelper.disconnect();
					gameHelper.beginUserInitiatedSignIn();
				}
			}
		});
	}

	public static final void signOut()
	{
		if (Config.debug)
			Debug.v("GameServices.signOut");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (gameHelper.isSignedIn())
					gameHelper.signOut();
			}
		});

	}

	/**
	 * Passed to gameHelper.setup in Activity_OnCreate; its success branch is the only place
	 * listeners get registered.
	 */
	private static GameHelper.GameHelperListener signInListener;
	/**
	 * Callback names are plain strings passed to Core.Callback, so the host side must use the same
	 * text to receive each result.
	 */
	private static final String CALLBACK_SIGN_IN_FAIL = "GameServices_onSignInFailed";
	private static final String CALLBACK_SIGN_IN_SUCCEEDED = "GameServices_onSignInSucceeded";
	/**
	 * Request code for screens whose results this class does not process.
	 */
	private static final int RESULT_NO_VALUE = 286326784;

	private static final void OnSignInFailed()
	{
		if (Config.debug)
			Debug.v("GameServices.onSignInFailed");

		Core.Callback(CALLBACK_SIGN_IN_FAIL);
	}

	private static final void OnSignInSucceeded()
	{
		if (Config.debug)
			Debug.v("GameServices.onSignInSucceeded");

		Core.Callback(CALLBACK_SIGN_IN_SUCCEEDED);
	}

	/**
	 * No result callback is attached, so the submission is not confirmed to the host and is
	 * dropped when not signed in.
	 */
	public static final void leaderboards_submitScore(final String leaderboardId, final long score)
	{
		if (Config.debug)
			Debug.v("GameServices.leaderboards_submitScore");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (gameHelper.isSignedIn())
					Games.Leaderboards.submitScore(gameHelper.mGoogleApiClient, leaderboardId, score);
			}
		});
	}

	/**
	 * Starts the screen immediately on the calling thread, without posting.
	 */
	public static final void leaderboards_show(final String leaderboardId)
	{
		if (Config.debug)
			Debug.v("GameServices.leaderboards_show");

		if (gameHelper.isSignedIn())
			Core.activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.mGoogleApiClient, leaderboardId), RESULT_NO_VALUE);
	}

	public static final void leaderboards_showAll()
	{
		if (Config.debug)
			Debug.v("GameServices.leaderboards_showAll");

		if (gameHelper.isSignedIn())
			Core.activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.mGoogleApiClient), RESULT_NO_VALUE);
	}

	public static final void achievements_unlock(final String id)
	{
		if (Config.debug)
			Debug.v("GameServices.achievement_unlock");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				// The unlock is not confirmed to the host; it is skipped when not signed in.
				if (gameHelper.isSignedIn())
					Games.Achievements.unlock(gameHelper.mGoogleApiClient, id);
			}
		});
	}

	public static final void achievements_increment(final String id, final int numSteps)
	{
		if (Config.debug)
			Debug.v("GameServices.achievements_increment");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (gameHelper.isSignedIn())
					Games.Achievements.increment(gameHelper.mGoogleApiClient, id, numSteps);
			}
		});
	}

	/**
	 * Always asks for a forced reload rather than cached data; the loaded list reaches the host
	 * through OnAchievResult.
	 */
	public static final void achievements_load()
	{
		if (Config.debug)
			Debug.v("GameServices.achievements_load");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (gameHelper.isSignedIn())
				{
					boolean forceReload = true;

					Games.Achievements.load(gameHelper.mGoogleApiClient, forceReload).setResultCallback(achievementsCallback);
				}
			}
		});
	}

	/**
	 * Runs on the calling thread; the result comes back with RESULT_NO_VALUE and is not parsed.
	 */
	public static final void achievements_show()
	{
		if (Config.debug)
			Debug.v("GameServices.achievements_show");

		if (gameHelper.isSignedIn())
			Core.activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.mGoogleApiClient), RESULT_NO_VALUE);
	}

	private static ResultCallback<Achievements.LoadAchievementsResult> achievementsCallback;
	private static final String CALLBACK_ACHIEVEMENTS_LOADED = "GameServices_onAchievementsLoaded";

	/*
	 * formato la informacion es: int status Integer achievements array Achievement achievement: String achievementId String name String description int type int state if(type == Achievement.TYPE_INCREMENTAL) int totalSteps int currentSteps
	 */
	private static final void OnAchievResult(Achievements.LoadAchievementsResult result)
	{
		if (Config.debug)
			Debug.v("GameServices.onAchievResult");

		try
		{
			int statusCode = result.getStatus().getStatusCode();

			RawOutputStream stream = new RawOutputStream();
			stream.writeInt(statusCode);

			AchievementBuffer achievList = result.getAchievements();
			if (achievList != null)
			{
				if (statusCode == GamesStatusCodes.STATUS_OK)
				{
					int size = achievList.getCount();
					stream.writeInt(size);

					for (Achievement achiev : achievList)
					{
						stream.writeString(achiev.getAchievementId());
						stream.writeString(achiev.getName());
						stream.writeString(achiev.getDescription());
						stream.writeInt(achiev.getType());
						stream.writeInt(achiev.getState());
						if (achiev.getType() == Achievement.TYPE_INCREMENTAL)
						{
							stream.writeInt(achiev.getTotalSteps());
							stream.writeInt(achiev.getCurrentSteps());
						}
					}
				}
				else
					stream.writeInt(0);

				// The buffer is closed only after every entry has been written, because the loop
				// reads from it.
				achievList.close();
			}
			else
				stream.writeInt(0);

			// Released before encoding, so nothing below may read the result again.
			result.release();

			byte[] data = stream.toByteArray();
			stream.close();

			Core.Callback(CALLBACK_ACHIEVEMENTS_LOADED, Base64.encode(data));
		}
		catch (Exception e)
		{
			if (Config.throwError)
				throw new RuntimeException(e);
			else if (Config.debug)
				e.printStackTrace();
		}
	}

	/**
	 * Runs immediately on the calling thread without a sign-in check, and no result callback is
	 * attached, so the host receives no reply for the resolution.
	 */
	public static final void appState_resolve(final int stateKey, final String resolvedVersion, final byte[] resolvedData)
	{
		if (Config.debug)
		{
			Debug.v("GameServices.appState_resolve");
		}

		AppStateManager.resolve(gameHelper.mGoogleApiClient, stateKey, resolvedVersion, resolvedData);
	}

	/**
	 * The loaded data or a conflict reaches the host through appStateCallback and OnCloudResult.
	 */
	public static final void appState_load(final int keyState)
	{
		if (Config.debug)
			Debug.v("GameServices.appState_load");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (gameHelper.isSignedIn())
					AppStateManager.load(gameHelper.mGoogleApiClient, keyState).setResultCallback(appStateCallback);
			}
		});
	}

	/**
	 * Shares appStateCallback with appState_load, so a successful write and a write conflict come
	 * back through the same OnCloudResult path.
	 */
	public static final void appState_updateImmediate(final int keyState, final byte[] data)
	{
		if (Config.debug)
			Debug.v("GameServices.appState_updateImmediate");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (gameHelper.isSignedIn())
				{
					AppStateManager.updateImmediate(gameHelper.mGoogleApiClient, keyState, data).setResultCallback(appStateCallback);
				}
			}
		});
	}

	private static ResultCallback<AppStateManager.StateResult> appStateCallback;
	private static final String CALLBACK_STATE_CONFLICT = "GameServices_onStateConflict";
	private static final String CALLBACK_STATE_LOADED = "GameServices_onStateLoaded";

	/**
	 * A result can hold a loaded part, a conflict part, both or neither; each is handled
	 * independently before the outer result is released.
	 */
	private static final void OnCloudResult(AppStateManager.StateResult result)
	{
		if (Config.debug)
			Debug.v("GameServices.onCloudResult");

		AppStateManager.StateLoadedResult loaded = result.getLoadedResult();
		AppStateManager.StateConflictResult conflict = result.getConflictResult();

		if (loaded != null)
			OnCloudLoadedResult(loaded);

		if (conflict != null)
			OnCloudConflictResult(conflict);

		result.release();
	}

	/*
	 * The conflict arrives as an AppStateManager.StateConflictResult and is passed on with its state key, resolved version, local data (the content that was attempted to be written) and server data (the content currently stored on the server).
	 */
	private static final void OnCloudConflictResult(AppStateManager.StateConflictResult result)
	{
		if (Config.debug)
			Debug.v("GameServices.OnCloudConflictResult");

		try
		{
			RawOutputStream stream = new RawOutputStream();
			stream.writeInt(result.getStateKey());
			stream.writeString(result.getResolvedVersion());
			stream.writeByteArray(result.getLocalData());
			stream.writeByteArray(result.getServerData());
			result.release();

			byte[] data = stream.toByteArray();
			stream.close();

			Core.Callback(CALLBACK_STATE_CONFLICT, Base64.encode(data));
		}
		catch (Exception e)
		{
			if (Config.throwError)
				throw new RuntimeException(e);
			else if (Config.debug)
				e.printStackTrace();
		}
	}

	/**
	 * Payload order is status code, state key, then the data as a byte array; the conflict payload
	 * has no status field.
	 */
	private static final void OnCloudLoadedResult(AppStateManager.StateLoadedResult result)
	{
		if (Config.debug)
			Debug.v("GameServices.OnCloudLoadedResult");

		try
		{
			RawOutputStream stream = new RawOutputStream();
			stream.writeInt(result.getStatus().getStatusCode());
			stream.writeInt(result.getStateKey());
			stream.writeByteArray(result.getLocalData());
			result.release();

			byte[] data = stream.toByteArray();
			stream.close();

			Core.Callback(CALLBACK_STATE_LOADED, Base64.encode(data));
		}
		catch (Exception e)
		{
			if (Config.throwError)
				throw new RuntimeException(e);
			else if (Config.debug)
				e.printStackTrace();
		}
	}

	/**
	 * Shared serializer for quest selection, quest completion and quest loading, so the field
	 * order here is the order the host reads in all three. getCurrentMilestone must return a
	 * milestone; otherwise the exception reaches the caller's catch and no callback is sent.
	 */
	private static final void WriteQuestAndMilestone(RawOutputStream stream, Quest quest) throws IOException
	{
		stream.writeString(quest.getQuestId());
		stream.writeString(quest.getName());
		stream.writeString(quest.getDescription());
		stream.writeInt(quest.getType());
		stream.writeInt(quest.getState());
		stream.writeBoolean(quest.isEndingSoon());
		stream.writeLong(quest.getStartTimestamp());
		stream.writeLong(quest.getEndTimestamp());
		stream.writeLong(quest.getAcceptedTimestamp());

		Milestone milestone = quest.getCurrentMilestone();
		stream.writeString(milestone.getMilestoneId());
		stream.writeString(milestone.getEventId());
		stream.writeInt(milestone.getState());
		stream.writeLong(milestone.getTargetProgress());
		stream.writeLong(milestone.getCurrentProgress());
		stream.writeByteArray(milestone.getCompletionRewardData());
	}

	private static QuestUpdateListener questUpdateListener;

	/**
	 * The chosen quest comes back under RESULT_SHOW_QUEST and is parsed by
	 * ParseQuestActivityResult.
	 */
	public static final void quests_show(int[] questType)
	{
		if (Config.debug)
			Debug.v("GameServices.quests_show");

		if (gameHelper.isSignedIn())
			Core.activity.startActivityForResult(Games.Quests.getQuestsIntent(gameHelper.mGoogleApiClient, questType), RESULT_SHOW_QUEST);
	}

	public static final void quests_load(final int[] questSelect)
	{
		if (Config.debug)
			Debug.v("GameServices.quests_load");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (gameHelper.isSignedIn())
				{
					// Quests that end soonest come first, and the forced reload skips cached data;
					// results reach OnLoadQuestsResult.
					Games.Quests.load(gameHelper.mGoogleApiClient, questSelect, Quests.SORT_ORDER_ENDING_SOON_FIRST, true).setResultCallback(questsCallback);

				}
			}
		});
	}

	/**
	 * The claim has no result callback, so its outcome is not reported to the host.
	 */
	public static final void quests_claim(final String questId, final String milestoneId)
	{
		if (Config.debug)
			Debug.v("GameServices.quests_claim");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (gameHelper.isSignedIn())
					Games.Quests.claim(gameHelper.mGoogleApiClient, questId, milestoneId);
			}
		});
	}

	private static ResultCallback<Quests.LoadQuestsResult> questsCallback;
	private static final String CALLBACK_QUEST_COMPLETED = "GameServices_onQuestCompleted";
	private static final String CALLBACK_LOAD_QUESTS_RESULT = "GameServices_onQuestsLoaded";
	private static final String CALLBACK_SHOW_QUESTS_RESULT = "GameServices_onQuestsClicked";
	private static final String CALLBACK_QUEST_EVENT_RESULT = "GameServices_onQuestEventResult";
	private static final int RESULT_SHOW_QUEST = 286326785;
	private static final int RESULT_SEND_REQUEST = 286326786;

	/**
	 * Sends a callback only when the intent, its extras and the quest extra are all present;
	 * otherwise the result is dropped.
	 */
	private static final void ParseQuestActivityResult(Intent data)
	{
		if (Config.debug)
			Debug.v("GameServices.ParseQuestActivityResult");

		if (data != null)
		{
			Bundle extras = data.getExtras();
			if (extras != null)
			{
				// The quest is read from the extra named quest as a QuestEntity, then written
				// through the same serializer as loaded quests.
				QuestEntity quest = extras.getParcelable("quest");

				if (quest != null)
				{
					try
					{
						RawOutputStream stream = new RawOutputStream();
						WriteQuestAndMilestone(stream, quest);
						byte[] buff = stream.toByteArray();
						stream.close();

						Core.Callback(CALLBACK_SHOW_QUESTS_RESULT, Base64.encode(buff));
					}
					catch (Exception e)
					{
						if (Config.throwError)
							throw new RuntimeException(e);
						else if (Config.debug)
							e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Called from the quest listener, which exists only after a successful sign-in.
	 */
	private static final void OnQuestCompleted(Quest quest)
	{
		if (Config.debug)
			Debug.v("GameServices.OnQuestCompleted");

		try
		{
			RawOutputStream stream = new RawOutputStream();
			WriteQuestAndMilestone(stream, quest);
			byte[] buff = stream.toByteArray();
			stream.close();

			Core.Callback(CALLBACK_QUEST_COMPLETED, Base64.encode(buff));
		}
		catch (Exception e)
		{
			if (Config.throwError)
				throw new RuntimeException(e);
			else if (Config.debug)
				e.printStackTrace();
		}
	}

	/**
	 * Same envelope as OnAchievResult: status, count, then entries, with a count of 0 on a non-OK
	 * status or a null buffer.
	 */
	private static final void OnLoadQuestsResult(Quests.LoadQuestsResult result)
	{
		if (Config.debug)
			Debug.v("GameServices.OnLoadQuestsResult");

		try
		{
			int statusCode = result.getStatus().getStatusCode();

			RawOutputStream stream = new RawOutputStream();
			stream.writeInt(statusCode);

			QuestBuffer questList = result.getQuests();
			if (questList != null)
			{
				if (statusCode == GamesStatusCodes.STATUS_OK)
				{
					int size = questList.getCount();
					stream.writeInt(size);

					for (Quest quest : questList)
						WriteQuestAndMilestone(stream, quest);
				}
				else
					stream.writeInt(0);

				questList.close();
			}
			else
				stream.writeInt(0);

			result.release();

			byte[] buff = stream.toByteArray();
			stream.close();

			Core.Callback(CALLBACK_LOAD_QUESTS_RESULT, Base64.encode(buff));
		}
		catch (Exception e)
		{
			if (Config.throwError)
				throw new RuntimeException(e);
			else if (Config.debug)
				e.printStackTrace();
		}
	}

	/**
	 * Unlike the achievement and quest payloads, no status code is written, so the payload starts
	 * with the count. Example: three events give 3 followed by three groups of id, name,
	 * description and a long value; any failure status gives just 0.
	 */
	private static final void OnEventResult(Events.LoadEventsResult result)
	{
		if (Config.debug)
			Debug.v("GameServices.OnEventResult");

		try
		{
			int statusCode = result.getStatus().getStatusCode();

			RawOutputStream stream = new RawOutputStream();

			EventBuffer eventsList = result.getEvents();

			if (eventsList != null)
			{
				if (statusCode == GamesStatusCodes.STATUS_OK)
				{
					stream.writeInt(eventsList.getCount());

					for (int i = 0; i < eventsList.getCount(); i++)
					{
						Event event = eventsList.get(i);
						stream.writeString(event.getEventId());
						stream.writeString(event.getName());
						stream.writeString(event.getDescription());
						stream.writeLong(event.getValue());
					}
				}
				else
					stream.writeInt(0);

				eventsList.close();
			}
			else
				stream.writeInt(0);

			result.release();

			byte[] buff = stream.toByteArray();
			stream.close();

			// The host receives this under the quest-event callback name, which event_load and
			// events_loadByIds both feed.
			Core.Callback(CALLBACK_QUEST_EVENT_RESULT, Base64.encode(buff));
		}
		catch (Exception e)
		{
			if (Config.throwError)
				throw new RuntimeException(e);
			else if (Config.debug)
				e.printStackTrace();
		}
	}

	/**
	 * The increment is not confirmed to the host and is skipped when not signed in.
	 */
	public static final void events_increment(final String eventId, final int incrementAmount)
	{
		if (Config.debug)
			Debug.v("GameServices.events_increment");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (gameHelper.isSignedIn())
					Games.Events.increment(gameHelper.mGoogleApiClient, eventId, incrementAmount);
			}
		});
	}

	public static final void events_load(final boolean forceReload)
	{
		if (Config.debug)
			Debug.v("GameServices.events_load");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (gameHelper.isSignedIn())
					Games.Events.load(gameHelper.mGoogleApiClient, forceReload).setResultCallback(eventsCallback);
			}
		});
	}

	/**
	 * Shares eventsCallback with events_load, so both deliver through OnEventResult in the same
	 * payload format.
	 */
	public static final void events_loadByIds(final boolean forceReload, final String[] ids)
	{
		if (Config.debug)
			Debug.v("GameServices.events_loadByIds");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (gameHelper.isSignedIn())
					Games.Events.loadByIds(gameHelper.mGoogleApiClient, forceReload, ids).setResultCallback(eventsCallback);
			}
		});
	}

	private static ResultCallback<Events.LoadEventsResult> eventsCallback;

	/**
	 * Used by both snapshots_open and conflict resolution, so a resolved snapshot returns through
	 * OnOpenSnapshotResult like a fresh open.
	 */
	private static ResultCallback<Snapshots.OpenSnapshotResult> snapshotCallback;
	/**
	 * Holds at most one open snapshot between OnSnapshotLoadedResult and snapshots_commitAndClose.
	 */
	private static Snapshot snapshot;
	private static final String CALLBACK_SNAPSHOT_LOADED = "GameServices_onSnapshotLoaded";

	/**
	 * OK delivers the data, a conflict is resolved and reopened, and any other status throws into
	 * the catch, so the host gets no callback for that open.
	 */
	private static final void OnOpenSnapshotResult(Snapshots.OpenSnapshotResult result)
	{
		if (Config.debug)
			Debug.v("GameServices.OnOpenSnapshotResult");

		try
		{
			int statusCode = result.getStatus().getStatusCode();

			if (statusCode == GamesStatusCodes.STATUS_OK)
				OnSnapshotLoadedResult(result);
			else if (statusCode == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT)
				OnSnapshotConflictResult(result);
			else
				throw new RuntimeException();
		}
		catch (Exception e)
		{
			if (Config.throwError)
				throw new RuntimeException(e);
			else if (Config.debug)
				e.printStackTrace();
		}
	}

	/**
	 * Resolves by keeping the conflicting snapshot the result supplies; the resolution result
	 * comes back through snapshotCallback and is dispatched again, which may repeat if another
	 * conflict is reported.
	 */
	private static final void OnSnapshotConflictResult(Snapshots.OpenSnapshotResult result)
	{
		if (Config.debug)
			Debug.v("GameServices.OnSnapshotConflictResult");

		Snapshot serverConflict = result.getConflictingSnapshot();

		String conflictId = result.getConflictId();

		Games.Snapshots.resolveConflict(gameHelper.getApiClient(), conflictId, serverConflict).setResultCallback(snapshotCallback);
	}

	/**
	 * The payload is the whole saved content wrapped as one byte array; the snapshot stays open
	 * afterwards for a later commit.
	 */
	private static final void OnSnapshotLoadedResult(Snapshots.OpenSnapshotResult result)
	{
		if (Config.debug)
			Debug.v("GameServices.OnSnapshotLoadedResult");

		try
		{
			// The open snapshot is kept in a static field until snapshots_commitAndClose uses it,
			// or the next snapshots_open discards it.
			snapshot = result.getSnapshot();

			byte[] saveGameData = snapshot.readFully();

			RawOutputStream stream = new RawOutputStream();
			stream.writeByteArray(saveGameData);
			byte[] data = stream.toByteArray();
			stream.close();

			Core.Callback(CALLBACK_SNAPSHOT_LOADED, Base64.encode(data));
		}
		catch (Exception e)
		{
			if (Config.throwError)
				throw new RuntimeException(e);
			else if (Config.debug)
				e.printStackTrace();
		}
	}

	public static final void snapshots_open(final String fileName)
	{
		if (Config.debug)
			Debug.v("GameServices.snapshots_open");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (gameHelper.isSignedIn())
				{
					// A snapshot left open by an earlier open is closed first, unchanged.
					if (snapshot != null)
						Games.Snapshots.discardAndClose(gameHelper.mGoogleApiClient, snapshot);
					snapshot = null;
					// The true argument creates the snapshot when none exists under fileName.
					Games.Snapshots.open(gameHelper.mGoogleApiClient, fileName, true).setResultCallback(snapshotCallback);
				}
			}
		});
	}

	/**
	 * Requires a snapshot opened by an earlier snapshots_open; with none open the call does
	 * nothing. A null data array leaves the contents unchanged, and a null description, zero
	 * played time or null cover image leaves that metadata field unset.
	 */
	public static final void snapshots_commitAndClose(final long playedMillis, final String description, final byte[] coverImage, final byte[] data)
	{
		if (Config.debug)
			Debug.v("GameServices.snapshots_commitAndClose");

		Core.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (gameHelper.isSignedIn() && snapshot != null)
				{
					if (data != null)
						snapshot.writeBytes(data);

					SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
					if (description != null)
						builder.setDescription(description);

					if (playedMillis != 0)
						builder.setPlayedTimeMillis(playedMillis);

					if (coverImage != null)
						builder.setCoverImage(BitmapFromBytes(coverImage));

					Games.Snapshots.commitAndClose(gameHelper.mGoogleApiClient, snapshot, builder.build());

					// Clearing the field stops a second commit on a closed snapshot and lets the
					// next snapshots_open skip its discard step.
					snapshot = null;
				}
			}
		});
	}

	/**
	 * Returns null for null or empty input; BitmapFactory.decodeByteArray also returns null when
	 * the bytes are not an image it can decode.
	 */
	private static final Bitmap BitmapFromBytes(byte[] b)
	{
		Bitmap ret = null;

		try
		{
			if (b != null && b.length > 0)
				ret = BitmapFactory.decodeByteArray(b, 0, b.length);
		}
		catch (Exception e)
		{
			if (Config.throwError)
				throw new RuntimeException(e);
			else if (Config.debug)
				e.printStackTrace();
		}

		return ret;
	}

	/**
	 * The last batch passed to acceptRequests, kept so that ids in the update result can be mapped
	 * back to full request objects; each new batch replaces it entirely.
	 */
	private static ArrayList<GameRequest> gameRequests;
	private static final String CALLBACK_REQUEST_RECEIVED = "GameServices_onRequestReceived";
	private static final String CALLBACK_REQUEST_REMOVED = "GameServices_onRequestRemoved";
	private static final String CALLBACK_REQUEST_UPDATE = "GameServices_onRequestUpdated";
	private static final int RESULT_INBOX_RESULT = 286326787;
	private static final String CALLBACK_REQUEST_SENT = "GameServices_onRequestSent";
	private static OnRequestReceivedListener requestListener;
	private static ResultCallback<Requests.UpdateRequestsResult> requestsUpdateCallback;

	/**
	 * Compares the connected player's id with the given player's, so it needs a connected client.
	 */
	private static final boolean isItMe(Player player)
	{
		String me = Games.Players.getCurrentPlayerId(gameHelper.mGoogleApiClient);
		return me.equals(player.getPlayerId());
	}

	/**
	 * Field order is status, type, id, creation and expiration times, the data bytes, and whether
	 * the sender is the current player.
	 */
	private static final void WriteGameRequest(RawOutputStream stream, GameRequest request) throws IOException
	{
		stream.writeInt(request.getStatus());
		stream.writeInt(request.getType());
		stream.writeString(request.getRequestId());
		stream.writeLong(request.getCreationTimestamp());
		stream.writeLong(request.getExpirationTimestamp());
		stream.writeByteArray(request.getData());
		stream.writeBoolean(isItMe(request.getSender()));
	}

	/**
	 * Accepts the requests the helper gathered during sign-in, through the same path as requests
	 * picked in the inbox.
	 */
	private static final void CheckRequests()
	{
		if (Config.debug)
			Debug.v("GameServices.CheckRequests");

		HandleGameRequests(gameHelper.getRequests());
	}

	private static final GameRequest GetRequestById(String id)
	{
		if (gameRequests != null && id != null)
			for (int i = 0; i < gameRequests.size(); i++)
			{
				GameRequest request = gameRequests.get(i);
				if (id.equals(request.getRequestId()))
					return request;
			}

		return null;
	}

	/**
	 * Returns true only for a non-empty list; a null or empty list leaves gameRequests untouched
	 * and sends nothing.
	 */
	private static final boolean HandleGameRequests(ArrayList<GameRequest> requests)
	{
		if (Config.debug)
			Debug.v("GameServices.HandleGameRequests");

		boolean ret = false;

		if (requests != null && requests.size() > 0)
		{
			ret = true;

			// guardar las solicitudes en la instancia
			gameRequests = new ArrayList<GameRequest>();
			ArrayList<String> ids = new ArrayList<String>();

			for (int i = 0; i < requests.size(); i++)
			{
				GameRequest request = requests.get(i);
				ids.add(request.getRequestId());
				gameRequests.add(request);

				if (Config.debug)
					Debug.v(request.getRequestId());
			}

			// Every request in the batch is accepted; per-request outcomes arrive at
			// OnUpdateRequestsResult.
			Games.Requests.acceptRequests(gameHelper.mGoogleApiClient, ids).setResultCallback(requestsUpdateCallback);
		}

		return ret;
	}

	/**
	 * Reports only requests whose outcome is success and that are still in gameRequests. Example:
	 * accepting three requests where one fails sends a count of 2 followed by two request records;
	 * with no stored batch or a null result, nothing is sent.
	 */
	private static final void OnUpdateRequestsResult(Requests.UpdateRequestsResult result)
	{
		if (Config.debug)
			Debug.v("GameServices.UpdateRequestsResult");

		if (gameRequests != null && result != null)
		{
			try
			{
				ArrayList<GameRequest> changed = new ArrayList<GameRequest>();

				// buscar las solicitudes afectadas
				for (String id : result.getRequestIds())
				{
					if (Config.debug)
						Debug.v(id);

					int i = result.getRequestOutcome(id);
					if (i == Requests.REQUEST_UPDATE_OUTCOME_SUCCESS)
					{
						GameRequest req = GetRequestById(id);
						if (req != null)
							changed.add(req);
					}
				}
				result.release();

				RawOutputStream stream = new RawOutputStream();
				// The count is written as a short here, while the other payloads in this class
				// write their counts as ints.
				stream.writeShort(changed.size());

				for (int i = 0; i < changed.size(); i++)
				{
					GameRequest request = changed.get(i);
					WriteGameRequest(stream, request);
				}

				byte[] data = stream.toByteArray();
				stream.close();

				Core.Callback(CALLBACK_REQUEST_UPDATE, Base64.encode(data));
			}
			catch (Exception e)
			{
				if (Config.throwError)
					throw new RuntimeException(e);
				else if (Config.debug)
					e.printStackTrace();
			}
		}
	}

	/**
	 * Only an OK result with an intent accepts the selected requests; a canceled or other result
	 * is just logged in debug builds.
	 */
	private static final void ParseInboxActivityResult(int resultCode, Intent data)
	{
		if (Config.debug)
			Debug.v("GameServices.ParseInboxActivityResult");

		if (resultCode == Activity.RESULT_OK)
		{
			if (Config.debug)
				Debug.v("Inbox :: Selected");

			if (data != null)
			{
				ArrayList<GameRequest> requests = Games.Requests.getGameRequestsFromInboxResponse(data);

				if (HandleGameRequests(requests))
				{

				}
			}
		}
		else if (resultCode == Activity.RESULT_CANCELED)
		{
			if (Config.debug)
				Debug.v("Inbox :: Canceled");
		}
		else
		{
			if (Config.debug)
				Debug.v("Inbox :: Unknown");
		}
	}

	/**
	 * Sends 1 for OK, 2 for canceled, and 0 for 10007 or any other code, as a decimal string
	 * rather than Base64.
	 */
	private static final void ParseSendRequestActivityResult(int resultCode)
	{
		if (Config.debug)
			Debug.v("GameServices.ParseSendRequestActivityResult");

		int r;

		if (resultCode == Activity.RESULT_OK)
		{
			if (Config.debug)
				Debug.v("Request :: Success");

			r = 1;
		}
		else if (resultCode == Activity.RESULT_CANCELED)
		{
			if (Config.debug)
				Debug.v("Request :: Canceled");
			r = 2;
		}
		else if (resultCode == 10007)
		{
			if (Config.debug)
				Debug.v("Request :: Failed");

			r = 0;
		}
		else
		{
			if (Config.debug)
				Debug.v("Request :: Unknown");

			r = 0;
		}

		Core.Callback(CALLBACK_REQUEST_SENT, "" + r);
	}

	/**
	 * The id is passed to the host as a plain string, not as an encoded payload.
	 */
	private static final void OnRequestRemoved(String requestId)
	{
		if (Config.debug)
			Debug.v("GameServices.OnRequestRemoved");

		Core.Callback(CALLBACK_REQUEST_REMOVED, requestId);
	}

	/**
	 * Called from the request listener while connected, and uses the same record layout as the
	 * update callback, without a leading count.
	 */
	private static final void OnRequestReceived(GameRequest request)
	{
		if (Config.debug)
			Debug.v("GameServices.OnRequestReceived");

		try
		{
			RawOutputStream stream = new RawOutputStream();

			WriteGameRequest(stream, request);

			byte[] data = stream.toByteArray();
			stream.close();

			Core.Callback(CALLBACK_REQUEST_RECEIVED, Base64.encode(data));
		}
		catch (Exception e)
		{
			if (Config.throwError)
				throw new RuntimeException(e);
			else if (Config.debug)
				e.printStackTrace();
		}

	}

	public static final void requests_showInbox()
	{
		if (Config.debug)
			Debug.v("GameServices.requests_showInbox");

		// The inbox result comes back under RESULT_INBOX_RESULT and is parsed by
		// ParseInboxActivityResult.
		if (gameHelper.isSignedIn())
			Core.activity.startActivityForResult(Games.Requests.getInboxIntent(gameHelper.mGoogleApiClient), RESULT_INBOX_RESULT);
	}

	/**
	 * Runs on the calling thread; the outcome of sending is reported later by
	 * ParseSendRequestActivityResult.
	 */
	public static final void requets_showSend(int type, byte[] payload, int lifetime, byte[] icon, String description)
	{
		if (Config.debug)
			Debug.v("GameServices.requets_showSend");

		if (gameHelper.isSignedIn())
		{
			Bitmap largeIcon = BitmapFromBytes(icon);

			// A missing or undecodable icon falls back to the drawable whose resource id is
			// returned for the name app_icon.
			if (largeIcon == null)
			{
				int r = Core.getRDrawable("app_icon");
				largeIcon = BitmapFactory.decodeResource(Core.application.getResources(), r);
			}

			Core.activity.startActivityForResult(Games.Requests.getSendIntent(gameHelper.mGoogleApiClient, type, payload, lifetime, largeIcon, description), RESULT_SEND_REQUEST);
		}
	}

}
