/*
 * Exercises the four-pane live view against the test DVR server. Each test launches Live4Preview
 * with one configured pane and three empty Records, then drives it with clicks and touches. It
 * then waits on player state, status text, toasts, dialogs or the lines the server received. Setup
 * turns auto-play off and empties the snapshot and video folders, so play is never pressed and no
 * media exists when a test begins. The tests that count files rely on that cleanup. Small helpers
 * read the status bar, the latest dialog's message and the resource a button image was built from.
 */
package com.TELRAVAN;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.TELRAVAN.Device.Record;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class LiveViewTest extends AppTest {
	/**
	 * SNAPSHOTS is the fixed folder that snap writes into, and VIDEOS follows Config.UserVideoDir;
	 * setup empties both before every test.
	 */
	private static final File SNAPSHOTS = new File("/sdcard/snapshot"), VIDEOS = new File(Config.UserVideoDir);

	@Before
	public void noAutoPlayAndNoMedia() {
		// With auto-play off, every pane stays at state 0 until play is pressed, which the PTZ,
		// snap and record tests use to check behaviour before playing.
		options(o -> o.IsAuto = false);
		for (File dir : Arrays.asList(SNAPSHOTS, VIDEOS)) {
			File[] files = dir.listFiles();
			// listFiles returns null when the folder does not exist yet, so the null check covers
			// a first run; only the folder's direct entries are deleted.
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/**
	 * Puts the given Record in pane 0, presses play and blocks until pane 0 reports state 1, the
	 * state every other test treats as playing.
	 */
	private Live4Preview playing(Record pane) throws Exception {
		Live4Preview a = launchWith(pane, new Record(), new Record(), new Record());
		a.findViewById(R.id.play).performClick();
		waitFor(() -> a.GetPlayerState(0) == 1);
		return a;
	}

	private static String status(Live4Preview a) {
		return ((TextView) a.findViewById(R.id.statusbar)).getText().toString();
	}

	private static String dialogMessage() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	/**
	 * Gives the drawable resource id Robolectric recorded when the button's image was created, so
	 * it can be compared with R.drawable constants.
	 */
	private static int image(Live4Preview a, int id) {
		return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playAndPauseFollowThePlayerInTheStatusBar() throws Exception {
		Live4Preview a = playing(device("front", "secret"));
		waitFor(() -> status(a).equals(a.getString(R.string.play)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.pause).getVisibility());
		a.findViewById(R.id.pause).performClick();
		waitFor(() -> status(a).equals(a.getString(R.string.stop)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.play).getVisibility());
	}

	@Test
	public void theDevicesRefusalsShowTheirDialogs() throws Exception {
		// Each refusal is tied to the device name given to the server; the pane ends in state 2
		// and the matching dialog text is shown.
		Live4Preview a = launchWith(device("wrong password", "nope"), new Record(), new Record(), new Record());
		a.findViewById(R.id.play).performClick();
		waitFor(() -> a.GetPlayerState(0) == 2);
		assertEquals(a.getString(R.string.passworderro), dialogMessage());

		Record user = device("wrong user", "secret");
		user.UserName = "guest";
		Record channel = device("far channel", "secret");
		// Asking for channel 20 of 32 must raise the Maxchannel dialog, after which the pane falls
		// back to channel 0 with 16 channels in 2 groups, as asserted below.
		channel.CurrentC = "20";
		channel.MaxChannel = "32";
		// The first activity is closed before the second launches, so only one live view holds
		// players at a time.
		a.Close(false);
		Live4Preview b = launchWith(user, channel, new Record(), new Record());
		b.findViewById(R.id.play).performClick();
		waitFor(() -> b.GetPlayerState(0) == 2);
		assertEquals(b.getString(R.string.usererro), dialogMessage());

		// A down touch on pane 1 selects it, so the next play click starts pane 1 instead of pane
		// 0.
		touch(b.mImageView[1], MotionEvent.ACTION_DOWN);
		b.findViewById(R.id.play).performClick();
		waitFor(() -> b.GetPlayerState(1) == 2);
		assertEquals(b.getString(R.string.Maxchannel), dialogMessage());
		assertEquals(0, b.Player_Chanel[1]);
		assertEquals("0", b.CurrentRecord[1].CurrentC);
		assertEquals(16, b.ChannelNum[1]);
		assertEquals(2, b.GroupNum[1]);

		// The stand-in never fails a login this way, so pane 2's player reports -3 until stopped.
		b.mPlayerCore[2] = new com.Player.Core.PlayerCore(b, StreamData.StreamParserType) {
			public int GetPlayerState() {
				return super.GetPlayerState() == 2 ? 2 : -3;
			}
		};
		waitFor(() -> b.GetPlayerState(2) == 2);
		assertEquals(b.getString(R.string.loginfail), dialogMessage());
	}

	@Test
	public void anUnreachableDeviceFailsToConnectAndCannotBeClearedMeanwhile() throws Exception {
		Record gone = device("gone", "secret");
		// With the server closed before launch the connection fails, the status bar shows
		// connectserverfail and pane 0 settles in state 3.
		dvr.close();
		Live4Preview a = launchWith(gone, new Record(), new Record(), new Record());
		a.findViewById(R.id.play).performClick();
		waitFor(() -> status(a).equals(a.getString(R.string.connectserverfail)));
		waitFor(() -> a.GetPlayerState(0) == 3);
		// Clearing is refused in this state with the connectserver toast, and the pane keeps its
		// Record, as the ShowName check shows.
		a.findViewById(R.id.clearHistory).performClick();
		assertEquals(a.getString(R.string.connectserver), ShadowToast.getTextOfLatestToast());
		assertEquals("gone", a.CurrentRecord[0].ShowName);
	}

	@Test
	public void clearEmptiesAndStopsThePaneAndAnEmptyPaneSaysSo() throws Exception {
		Live4Preview a = playing(device("front", "secret"));
		a.findViewById(R.id.clearHistory).performClick();
		// Clear stops the player (state 2) and blanks both the Record's address and the title; a
		// second clear finds nothing left and shows no_history.
		assertEquals(2, a.GetPlayerState(0));
		assertEquals("", a.CurrentRecord[0].Address);
		assertEquals("", ((TextView) a.findViewById(R.id.tvwAddressShow)).getText().toString());
		a.findViewById(R.id.clearHistory).performClick();
		assertEquals(a.getString(R.string.no_history), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void channelButtonsSwitchTheChannelAndChangeStepsThroughTheGroups() throws Exception {
		dvr.close();
		// Restarts the server with 12 channels; a 12-channel device splits into 2 groups, so the
		// second group covers channels 9 to 12.
		dvr = new dvr.DvrServer(0, "admin", "secret", 12).start();
		Record twelve = device("twelve", "secret");
		twelve.MaxChannel = "12";
		Live4Preview a = playing(twelve);
		assertEquals(2, a.GroupNum[0]);

		Button ch3 = (Button) a.findViewById(R.id.ch3);
		// Channel buttons act on ACTION_UP. ch3 is zero-based channel 2, so the server logs a
		// login on channel 2, CurrentC becomes "2" and the active button turns green.
		touch(ch3, MotionEvent.ACTION_UP);
		waitFor(() -> dvr.received.contains("LOGIN admin channel 2") && a.GetPlayerState(0) == 1);
		assertEquals("2", a.CurrentRecord[0].CurrentC);
		assertEquals(a.getResources().getColor(R.color.green), ch3.getCurrentTextColor());

		Button ch1 = (Button) a.findViewById(R.id.ch1);
		// changeChannelbtn steps to the next group: ch1 now reads 9, the old highlight turns
		// white, and ch1 logs in on channel 8. One more step wraps back to the first group, where
		// ch1 reads 1 again.
		a.findViewById(R.id.changeChannelbtn).performClick();
		assertEquals("9", ch1.getText().toString());
		assertEquals(a.getResources().getColor(R.color.white), ch3.getCurrentTextColor());
		touch(ch1, MotionEvent.ACTION_UP);
		waitFor(() -> dvr.received.contains("LOGIN admin channel 8"));
		a.findViewById(R.id.changeChannelbtn).performClick();
		assertEquals("1", ch1.getText().toString());
	}

	@Test
	public void ptzButtonsSendWhileHeldAndOnlyWhilePlaying() throws Exception {
		Live4Preview a = launchWith(device("front", "secret"), new Record(), new Record(), new Record());
		View up = a.findViewById(R.id.imgbtnUp);
		// This press comes before play and must send nothing, which is why the expected list holds
		// only the login and three PTZ lines.
		touch(up, MotionEvent.ACTION_DOWN);
		a.findViewById(R.id.play).performClick();
		waitFor(() -> a.GetPlayerState(0) == 1);
		touch(up, MotionEvent.ACTION_DOWN);
		touch(up, MotionEvent.ACTION_UP);
		touch(a.findViewById(R.id.imgbtnzoomIn), MotionEvent.ACTION_DOWN);
		// The order is fixed: down on up sends command 9, releasing it sends command 0, and down
		// on zoom-in sends command 6, all at speed 5 on channel 0.
		waitFor(() -> dvr.received.size() >= 4);
		assertEquals(Arrays.asList("LOGIN admin channel 0", "PTZ channel 0 command 9 speed 5",
				"PTZ channel 0 command 0 speed 5", "PTZ channel 0 command 6 speed 5"), dvr.received);
	}

	@Test
	public void snapWritesAFrameOnlyFromAPlayingPaneWithStorage() throws Exception {
		Live4Preview a = launchWith(device("front", "secret"), new Record(), new Record(), new Record());
		// Snap checks playing first (nopictips) and storage second (NoSdcard); only with both met
		// does it save and show savetips.
		a.findViewById(R.id.snap).performClick();
		assertEquals(a.getString(R.string.nopictips), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.play).performClick();
		waitFor(() -> a.GetPlayerState(0) == 1);
		a.findViewById(R.id.snap).performClick();
		assertEquals(a.getString(R.string.NoSdcard), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.snap).performClick();
		assertEquals(a.getString(R.string.savetips), ShadowToast.getTextOfLatestToast());
		waitFor(() -> SNAPSHOTS.list() != null && SNAPSHOTS.list().length == 1);
		byte[] picture = Files.readAllBytes(SNAPSHOTS.listFiles()[0].toPath());
		// Only the first two bytes of the single written file are compared with a fixed picture
		// header.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, Arrays.copyOf(picture, 2));
	}

	@Test
	public void recordTogglesIntoTheVideoFolder() throws Exception {
		Live4Preview a = launchWith(device("front", "secret"), new Record(), new Record(), new Record());
		// Record checks the checks in the other order from snap: storage first (NoSdcard), then
		// whether the pane is playing (only_play_record).
		a.findViewById(R.id.live_record).performClick();
		assertEquals(a.getString(R.string.NoSdcard), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.live_record).performClick();
		assertEquals(a.getString(R.string.only_play_record), ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.play).performClick();
		waitFor(() -> a.GetPlayerState(0) == 1);
		a.findViewById(R.id.live_record).performClick();
		// txtV1 is the on-screen marker that stays visible while a recording runs.
		waitFor(() -> a.findViewById(R.id.txtV1).getVisibility() == View.VISIBLE);
		// Pausing during a recording closes it (closerecord) and leaves a non-empty file in
		// VIDEOS.
		a.findViewById(R.id.pause).performClick();
		assertEquals(a.getString(R.string.closerecord), ShadowToast.getTextOfLatestToast());
		waitFor(() -> VIDEOS.listFiles()[0].length() > 0);
		// Pressing record after the pause reports the saved name from Config.ReadyVideo, leaves
		// core 0 with snap-video off and hides txtV1.
		a.findViewById(R.id.live_record).performClick();
		assertEquals(a.getString(R.string.saverecords) + Config.ReadyVideo, ShadowToast.getTextOfLatestToast());
		assertFalse(a.mPlayerCore[0].GetIsSnapVideo());
		assertEquals(View.GONE, a.findViewById(R.id.txtV1).getVisibility());
	}

	@Test
	public void anAlarmOnAPlayedChannelLightsTheButtonAndSoundsUntilShown() throws Exception {
		// Robolectric's MediaPlayer needs media info before the alarm sound can play; every source
		// gets a 1000 ms duration with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The alarm button only reacts with alarms switched on in the options, with AlarmType 2
		// here.
		options(o -> {
			o.IsAlarm = true;
			o.AlarmType = 2;
		});
		Live4Preview a = playing(device("front", "secret"));
		// An alarm on channel 3, which pane 0 is not playing, still updates the shared last alarm
		// frame but leaves the button unlit.
		dvr.raiseAlarm(5, 3);
		waitFor(() -> PlayerCore().Channel == 3);
		assertEquals(R.drawable.btn_alarm_0, image(a, R.id.alarm_1));

		// Channel 0 is the played channel, so the button lights and a looping alarm sound starts.
		dvr.raiseAlarm(2, 0);
		waitFor(() -> image(a, R.id.alarm_1) == R.drawable.btn_alarm_1);
		waitFor(() -> a.mediaPlayerAlarm != null && a.mediaPlayerAlarm.isPlaying());
		assertTrue(a.mediaPlayerAlarm.isLooping());

		// Clicking the lit button stops the sound and shows the last alarm's address, port,
		// one-based two-digit channel and type. A second click finds no alarm and clears the
		// frame's address.
		a.findViewById(R.id.alarm_1).performClick();
		assertFalse(a.mediaPlayerAlarm.isPlaying());
		assertEquals(a.getString(R.string.address) + "127.0.0.1\n" + a.getString(R.string.port) + dvr.getPort()
				+ "\n" + a.getString(R.string.channel) + ":CH01\n" + a.getString(R.string.alarmtype) + ":"
				+ a.getString(R.string.alarm_motion_detect), dialogMessage());
		a.findViewById(R.id.alarm_1).performClick();
		assertEquals(a.getString(R.string.no_alarm), ShadowToast.getTextOfLatestToast());
		assertNull(com.Player.Core.PlayerCore.LastAlarmFrame.Address);

		// Channel 12 is shown as CH13 with the disk-space type, even though it is not the played
		// channel.
		dvr.raiseAlarm(4, 12);
		waitFor(() -> PlayerCore().Channel == 12);
		a.findViewById(R.id.alarm_1).performClick();
		assertEquals(a.getString(R.string.address) + "127.0.0.1\n" + a.getString(R.string.port) + dvr.getPort()
				+ "\n" + a.getString(R.string.channel) + ":CH13\n" + a.getString(R.string.alarmtype) + ":"
				+ a.getString(R.string.alarm_hdd_space), dialogMessage());
	}

	/**
	 * Reads PlayerCore's static LastAlarmFrame, a single frame shared by every player core, which
	 * the waits poll.
	 */
	private static com.Player.Source.TAlarmFrame PlayerCore() {
		return com.Player.Core.PlayerCore.LastAlarmFrame;
	}

	@Test
	public void doubleTapShowsOnePaneAndTurningThePhoneHidesTheControls() throws Exception {
		Live4Preview a = playing(device("front", "secret"));
		// Two quick downs on a pane act as a double tap, which shows only that pane and hides the
		// group bar; a second double tap brings all four panes back.
		touch(a.mImageView[0], MotionEvent.ACTION_DOWN);
		touch(a.mImageView[0], MotionEvent.ACTION_DOWN);
		assertEquals(View.GONE, a.mImageView[1].getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.LinearLayout_Group1).getVisibility());
		touch(a.mImageView[0], MotionEvent.ACTION_DOWN);
		touch(a.mImageView[0], MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, a.mImageView[3].getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.LinearLayout_Group1).getVisibility());

		Configuration land = new Configuration(a.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// A landscape configuration hides the bottom bar and status row, and switching back to
		// portrait shows the bottom bar again.
		controller.configurationChange(land);
		assertEquals(View.GONE, a.findViewById(R.id.bottom).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.Statulinear).getVisibility());
		Configuration port = new Configuration(land);
		port.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(port);
		assertEquals(View.VISIBLE, a.findViewById(R.id.bottom).getVisibility());
	}
}
