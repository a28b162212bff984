/*
 * Drives the GameServices calls against a GamesServer and checks what Unity receives back. Each
 * test signs in and calls the plug-in, then idles the main looper so the queued work runs. It then
 * reads either the intent of the screen that was started or the last GameServices_on message.
 * Structured payloads are Base64 text over a data stream. The helpers str, quest and request read
 * that stream field by field, so their read order must match the order the fields were written in.
 * The before-hook gives each test a fresh activity and the GamesServer looked up for it.
 */
package up;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.snapshot.Snapshot;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

public class GameServicesTest extends PluginTestBase
{
	/**
	 * Prefix for the screen actions, so G + "SHOW_QUESTS" names the quest screen's action.
	 */
	private static final String G = "com.google.android.gms.games.";
	private PluginActivity a;
	private GamesServer s;

	@Before
	public void begin()
	{
		a = start();
		s = GamesServer.of(a);
	}

	private static void signIn()
	{
		GameServices.signIn();
		// Idling delivers the connection result, so the sign-in callbacks are logged before the
		// caller asserts.
		idle();
	}

	private Intent shown()
	{
		// Robolectric returns null when nothing was started, so call this only after a screen was
		// requested.
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	private static byte[] b(String s)
	{
		return s.getBytes(UTF_8);
	}

	/** The payload Unity last received for method. */
	private static DataInputStream in(String method)
	{
		// The logged argument is Base64 text; the decoded bytes are then read in the order they
		// were written.
		return new DataInputStream(new ByteArrayInputStream(Base64.decode(last("GameServices_on" + method))));
	}

	private static String str(DataInputStream in) throws IOException
	{
		// Strings are length-prefixed: for example, 4 followed by the bytes of "mine".
		int n = in.readInt();
		// A negative length marks a null string, and no bytes follow it.
		if (n < 0) return null;
		byte[] b = new byte[n];
		in.readFully(b);
		return new String(b, UTF_8);
	}

	/** Id, state, milestone id, event, state, target, progress, reward. */
	private static String quest(DataInputStream in) throws IOException
	{
		String id = str(in);
		// Two strings, an int and a boolean are read only to step past them.
		str(in);
		str(in);
		in.readInt();
		int state = in.readInt();
		in.readBoolean();
		// The first long must be smaller than the second; the long after them is skipped.
		assertTrue(in.readLong() < in.readLong());
		in.readLong();
		// Java evaluates concatenation operands left to right, so the reads happen in the order
		// written, giving for example "q 1 q/1 e 1 2 0 gold".
		return id + " " + state + " " + str(in) + " " + str(in) + " " + in.readInt() + " " + in.readLong() + " " + in.readLong() + " " + str(in);
	}

	/** Status, type, id, data, sent by me; the request expires after it was made. */
	private static String request(DataInputStream in) throws IOException
	{
		// Status, then type, then id; left-to-right evaluation keeps this order.
		String r = in.readInt() + " " + in.readInt() + " " + str(in);
		assertTrue(in.readLong() < in.readLong());
		return r + " " + str(in) + " " + in.readBoolean();
	}

	@Test
	public void signInAndOut() throws Exception
	{
		// Before sign-in these calls store no score and start no screen.
		GameServices.leaderboards_submitScore("lb", 5);
		GameServices.achievements_show();
		idle();
		assertTrue(s.scores.isEmpty());
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		// Only the next connect fails, so the first sign-in logs one failure and the second
		// succeeds.
		s.failNextConnect = true;
		signIn();
		assertEquals(1, received("GameServices_onSignInFailed").size());
		assertFalse(GameServices.isSignedIn());
		signIn();
		assertEquals(1, received("GameServices_onSignInSucceeded").size());
		assertTrue(GameServices.isSignedIn());
		GameServices.signOut();
		idle();
		assertFalse(GameServices.isSignedIn());
	}

	@Test
	public void leaderboardsKeepTheBestScore()
	{
		signIn();
		// 30 and then 10 are submitted, and the screen's score extra is 30.
		GameServices.leaderboards_submitScore("lb", 30);
		GameServices.leaderboards_submitScore("lb", 10);
		idle();
		GameServices.leaderboards_show("lb");
		Intent i = shown();
		assertEquals(G + "SHOW_LEADERBOARD", i.getAction());
		assertEquals("lb", i.getStringExtra("leaderboardId"));
		assertEquals(30, i.getLongExtra("score", 0));
		GameServices.leaderboards_showAll();
		assertEquals(G + "SHOW_ALL_LEADERBOARDS", shown().getAction());
	}

	@Test
	public void achievementsUnlockCountAndLoad() throws Exception
	{
		// a1 has 0 steps and loads as standard; a2 has 5 steps and loads as incremental.
		s.addAchievement("a1", "First", "d1", 0);
		s.addAchievement("a2", "Five", "d2", 5);
		signIn();
		GameServices.achievements_unlock("a1");
		GameServices.achievements_increment("a2", 3);
		GameServices.achievements_load();
		idle();
		DataInputStream in = in("AchievementsLoaded");
		// Status 0, then a count of 2 entries.
		assertEquals(0, in.readInt());
		assertEquals(2, in.readInt());
		assertEquals("a1 First d1", str(in) + " " + str(in) + " " + str(in));
		assertEquals(Achievement.TYPE_STANDARD, in.readInt());
		assertEquals(Achievement.STATE_UNLOCKED, in.readInt());
		assertEquals("a2 Five d2", str(in) + " " + str(in) + " " + str(in));
		assertEquals(Achievement.TYPE_INCREMENTAL, in.readInt());
		assertEquals(Achievement.STATE_REVEALED, in.readInt());
		// Total steps, then the current steps after the increment of 3.
		assertEquals(5, in.readInt());
		assertEquals(3, in.readInt());
		// read() gives -1 here, proving that no third entry follows.
		assertEquals(-1, in.read());
		GameServices.achievements_show();
		assertEquals(G + "SHOW_ACHIEVEMENTS", shown().getAction());
	}

	@Test
	public void appStateSavesLoadsAndResolves() throws Exception
	{
		signIn();
		GameServices.appState_updateImmediate(1, b("mine"));
		GameServices.appState_load(1);
		idle();
		DataInputStream in = in("StateLoaded");
		assertEquals("0 1 mine", in.readInt() + " " + in.readInt() + " " + str(in));

		// The server already holds "theirs" for key 2, so the update with "mine" is reported as a
		// conflict instead of being stored.
		s.putState(2, b("theirs"));
		GameServices.appState_updateImmediate(2, b("mine"));
		idle();
		in = in("StateConflict");
		assertEquals(2, in.readInt());
		// The version string from the conflict is what resolve needs to replace the server's copy.
		String version = str(in);
		assertEquals("mine theirs", str(in) + " " + str(in));
		GameServices.appState_resolve(2, version, b("both"));
		GameServices.appState_load(2);
		idle();
		in = in("StateLoaded");
		assertEquals("0 2 both", in.readInt() + " " + in.readInt() + " " + str(in));
	}

	@Test
	public void questsLoadShowCompleteAndClaim() throws Exception
	{
		s.addEvent("e", "Kills", "k");
		QuestEntity q = s.addQuest("q", "Hunt", "h", 0, "e", 2, b("gold"));
		signIn();
		GameServices.quests_load(null);
		idle();
		DataInputStream in = in("QuestsLoaded");
		assertEquals(0, in.readInt());
		assertEquals(1, in.readInt());
		// Before any event, the quest state is 1, the milestone state is 1, the target is 2 and
		// the progress is 0.
		assertEquals("q 1 q/1 e 1 2 0 gold", quest(in));

		GameServices.quests_show(null);
		Intent i = shown();
		assertEquals(G + "SHOW_QUESTS", i.getAction());
		// The quest is delivered back through the result intent and reported as QuestsClicked.
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("quest", q));
		assertEquals("q 1 q/1 e 1 2 0 gold", quest(in("QuestsClicked")));

		GameServices.events_increment("e", 3);
		idle();
		// Event e grew by 3, but the reported progress is 2; the quest and the milestone move to
		// state 2.
		assertEquals("q 2 q/1 e 2 2 2 gold", quest(in("QuestCompleted")));
		GameServices.quests_claim("q", "q/1");
		// The load is filtered to completed quests; after the claim, the milestone state reads 3.
		GameServices.quests_load(new int[] { Quest.STATE_COMPLETED });
		idle();
		in = in("QuestsLoaded");
		// Steps past the status and the count.
		in.readInt();
		in.readInt();
		assertEquals("q 2 q/1 e 3 2 2 gold", quest(in));
	}

	@Test
	public void eventsAddUp() throws Exception
	{
		s.addEvent("e1", "One", "d1");
		s.addEvent("e2", "Two", "d2");
		signIn();
		GameServices.events_increment("e1", 3);
		GameServices.events_increment("e1", 2);
		GameServices.events_increment("e2", 1);
		GameServices.events_load(true);
		idle();
		DataInputStream in = in("QuestEventResult");
		assertEquals(2, in.readInt());
		// e1 adds up 3 + 2 = 5; e2 holds 1.
		assertEquals("e1 One d1 5", str(in) + " " + str(in) + " " + str(in) + " " + in.readLong());
		assertEquals("e2 Two d2 1", str(in) + " " + str(in) + " " + str(in) + " " + in.readLong());
		// Loading by id returns only e2, so the count is 1.
		GameServices.events_loadByIds(true, new String[] { "e2" });
		idle();
		in = in("QuestEventResult");
		assertEquals(1, in.readInt());
		assertEquals("e2 Two d2 1", str(in) + " " + str(in) + " " + str(in) + " " + in.readLong());
	}

	@Test
	public void snapshotsOpenCommitAndResolve() throws Exception
	{
		signIn();
		GameServices.snapshots_open("slot");
		idle();
		// A slot that was never saved loads as an empty string.
		assertEquals("", str(in("SnapshotLoaded")));
		GameServices.snapshots_commitAndClose(5000, "Level 2", null, b("save1"));
		// The second commit without a reopen does not replace the first: reopening yields "save1"
		// and the first commit's description and played time.
		GameServices.snapshots_commitAndClose(6000, "Level 3", null, b("save2"));
		GameServices.snapshots_open("slot");
		idle();
		assertEquals("save1", str(in("SnapshotLoaded")));
		Snapshot saved = s.snapshots.get("slot");
		assertEquals("Level 2", saved.getDescription());
		assertEquals(5000, saved.getPlayedTime());

		// After the conflict, opening the slot loads the other side's data.
		s.conflictSnapshot("slot", b("other"));
		GameServices.snapshots_open("slot");
		idle();
		assertEquals("other", str(in("SnapshotLoaded")));
		assertEquals(3, received("GameServices_onSnapshotLoaded").size());
	}

	@Test
	public void requestsAreReceivedRemovedAndAccepted() throws Exception
	{
		// A request that arrives before sign-in is delivered on sign-in as RequestUpdated,
		// prefixed by a short count.
		s.receiveRequest("friend", 1, b("gift"), 3);
		signIn();
		DataInputStream in = in("RequestUpdated");
		assertEquals(1, in.readShort());
		// false because the sender is not the signed-in player.
		assertEquals("0 1 request1 gift false", request(in));

		// Sent with the player's own id, so the last field reads true.
		s.receiveRequest(s.playerId, 2, b("wish"), 1);
		idle();
		assertEquals("0 2 request2 wish true", request(in("RequestReceived")));
		// The third request gets the id request3, and its removal is reported with that id.
		s.receiveRequest("friend", 1, null, 1);
		s.removeRequest("request3");
		idle();
		assertEquals("request3", last("GameServices_onRequestRemoved"));

		GameServices.requests_showInbox();
		Intent i = shown();
		assertEquals(G + "SHOW_REQUEST_INBOX", i.getAction());
		// The activity is restarted before the inbox result arrives, and the result is delivered
		// only then.
		controller.pause().stop().restart();
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtras(i));
		controller.resume();
		idle();
		in = in("RequestUpdated");
		assertEquals(1, in.readShort());
		assertEquals("0 2 request2 wish true", request(in));
		// Accepting request2 empties the inbox and keeps the player signed in.
		assertTrue(s.inbox.isEmpty());
		assertTrue(GameServices.isSignedIn());
	}

	@Test
	public void sendRequestScreen()
	{
		signIn();
		GameServices.requets_showSend(1, b("p"), 3, null, "Join");
		Intent i = shown();
		assertEquals(G + "SEND_REQUEST", i.getAction());
		// The send screen carries a 48-pixel-wide icon.
		assertEquals(48, i.getParcelableExtra("icon", Bitmap.class).getWidth());
		// The three results arrive in order as "1", "2" and "0".
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
		shadowOf(a).receiveResult(i, 10007, null);
		assertEquals(java.util.Arrays.asList("1", "2", "0"), received("GameServices_onRequestSent"));
	}
}
