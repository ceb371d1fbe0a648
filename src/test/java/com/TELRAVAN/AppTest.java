/*
 * Base class for the Robolectric tests, with shared set-up and helpers. Before each test it
 * deletes both saved record files, resets StreamData's statics and PlayerCore.LastAlarmFrame, and
 * starts a DvrServer on a free loopback port. After each test it closes every Live4Preview it
 * launched, then the server. The helpers write record files, launch activities, follow started
 * intents and wait for background work to post back to the main looper.
 */
package com.TELRAVAN;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.TELRAVAN.Device.Record;
import com.TELRAVAN.Device.SaveRecord;

import dvr.DvrServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Shared set-up: the app's files removed, StreamData's statics back to their start values, a DVR
 * stand-in on a free loopback port, and every Live4Preview closed after the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The app's private data folder, where History.xml and Playbacks.xml live. Tests write and
	 * read these files directly.
	 */
	static final String DATA = "/data/data/com.TELRAVAN/";
	protected DvrServer dvr;
	protected ActivityController<Live4Preview> controller;
	/**
	 * Records every launched Live4Preview, so closeAll can close each one even when a test
	 * launches several.
	 */
	private final List<Live4Preview> launched = new ArrayList<Live4Preview>();

	@Before
	public void cleanState() throws Exception {
		// Deleting both files means each test starts with no history and no saved panes unless it
		// writes them.
		new File(DATA + "History.xml").delete();
		new File(DATA + "Playbacks.xml").delete();
		StreamData.getChannel = -1;
		StreamData.isDeviceListClick = -1;
		StreamData.ADDRESS = "";
		StreamData.PORT = "0";
		StreamData.USERID = "";
		StreamData.PASSWORD = "";
		StreamData.SHOWNAME = "";
		StreamData.MaxChannel = "16";
		StreamData.CurrentChannel = 0;
		// Statics outlive a single test in the same JVM, so they are set back here.
		PlayerCore.LastAlarmFrame = new TAlarmFrame();
		// Port 0 lets the system choose a free port. device() reads the chosen port back with
		// getPort.
		dvr = new DvrServer(0, "admin", "secret", 16).start();
	}

	@After
	public void closeAll() throws Exception {
		for (Live4Preview a : launched) {
			a.Close(true);
		}
		dvr.close();
	}

	/** A history entry for the DVR stand-in. */
	Record device(String name, String password) {
		// Points at the server's loopback address and port with user admin. Only the name and the
		// password vary between calls.
		return new Record(0, "127.0.0.1", String.valueOf(dvr.getPort()), name, "admin",
				password, "16", "0");
	}

	static void writeRecords(String file, Record... records) {
		// Written through SaveRecord, so the file has exactly the format the app reads.
		SaveRecord.saveRecordXml(DATA + file, Arrays.asList(records));
	}

	Live4Preview launch() {
		// setup drives the activity through create, start and resume, so its onCreate work is done
		// when this returns.
		controller = Robolectric.buildActivity(Live4Preview.class).setup();
		launched.add(controller.get());
		return controller.get();
	}

	/** Changes the options as AcOption would save them, before a launch. */
	static void options(Consumer<OptionInfo> change) {
		// Reading first and then saving keeps every other option at its stored or default value.
		OptionInfo info = Option.Read(RuntimeEnvironment.getApplication());
		change.accept(info);
		Option.Save(info, RuntimeEnvironment.getApplication());
	}

	/** Launches with the given panes saved at the last exit. */
	Live4Preview launchWith(Record... panes) {
		writeRecords("Playbacks.xml", panes);
		return launch();
	}

	static void touch(View v, int action) {
		// Times and coordinates are all zero, so only the action matters to the view.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from the queue, so each started activity can
		// be taken only once. If nothing was started, the intent is null.
		return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 tries with 50 ms sleeps give the ten seconds. Idling first runs tasks that
		// background threads posted to the main looper, such as runOnUiThread callbacks, before
		// the condition is checked.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
