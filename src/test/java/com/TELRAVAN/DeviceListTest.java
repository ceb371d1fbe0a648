/*
 * Drives DeviceList together with Live4Preview, AcMain and Settings, and checks both the screens
 * and the saved files. Intents are passed by hand. peekNextStartedActivityForResult reads a
 * request without removing it, next then builds the started activity, and receiveResult hands a
 * result back to the caller. The History and Playbacks files are read from disk after the steps to
 * check what was saved.
 */
package com.TELRAVAN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.TELRAVAN.Device.ReadRecord;
import com.TELRAVAN.Device.Record;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class DeviceListTest extends AppTest {

	private static ListView list(DeviceList d) {
		ListView list = (ListView) d.findViewById(R.id.historylist);
		// Without measure and layout the ListView creates no child rows, and getChildAt would
		// return null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list;
	}

	private static void longPress(DeviceList d, int row) {
		ListView list = list(d);
		// Calls the listener directly with a null row view, since DeviceList only uses the
		// position.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
	}

	private static void fill(Settings s, String name, String address, String port, String max) {
		((EditText) s.findViewById(R.id.descriptions)).setText(name);
		((EditText) s.findViewById(R.id.address)).setText(address);
		((EditText) s.findViewById(R.id.port)).setText(port);
		((EditText) s.findViewById(R.id.userid)).setText("admin");
		((EditText) s.findViewById(R.id.password)).setText("secret");
		((EditText) s.findViewById(R.id.maxchannel)).setText(max);
	}

	/** Clicks OK and gives the dialog's message, or "" when none was shown. */
	private static String ok(Settings s) {
		// Reset first, so a dialog left over from an earlier click is not read as this one's.
		ShadowAlertDialog.reset();
		s.findViewById(R.id.back).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// An empty string means no dialog was shown, which the tests treat as the values being
		// accepted.
		return d == null ? "" : shadowOf(d).getMessage().toString();
	}

	private static ArrayList<Record> history() {
		return ReadRecord.readHistoryRecord(DATA + "History.xml");
	}

	/**
	 * Pressing play is expected to open DeviceList for a result. The row tapped there then becomes
	 * the device that pane plays.
	 */
	@Test
	public void aDeviceChosenForAnEmptyPanePlaysThere() throws Exception {
		options(o -> o.IsAuto = false);
		writeRecords("History.xml", device("back", "secret"), device("front", "secret"));
		Live4Preview live = launch();
		live.findViewById(R.id.play).performClick();
		// The intent is kept for receiveResult below. peek leaves it queued, so next can still
		// take it.
		Intent asked = shadowOf(live).peekNextStartedActivityForResult().intent;
		assertEquals(Live4Preview.RESULT_MangerDeviceList, shadowOf(live).peekNextStartedActivityForResult().requestCode);
		DeviceList d = next(live, DeviceList.class);
		assertEquals("127.0.0.1:" + dvr.getPort(),
				((TextView) list(d).getChildAt(1).findViewById(R.id.itemAddress)).getText().toString());

		// DeviceList was not opened from AcMain, so the click chooses the row and finishes at
		// once.
		shadowOf(list(d)).performItemClick(1);
		assertTrue(d.isFinishing());
		// DeviceList sets no result, so the test delivers RESULT_OK to Live4Preview by hand.
		shadowOf(live).receiveResult(asked, Activity.RESULT_OK, null);
		waitFor(() -> live.GetPlayerState(0) == 1);
		assertEquals("front", ((TextView) live.findViewById(R.id.tvwAddressShow)).getText().toString());
		assertEquals("front", live.CurrentRecord[0].ShowName);
		// Channel 0 comes from the CurrentChannel reset that DeviceList made on the click.
		assertTrue(dvr.received.contains("LOGIN admin channel 0"));
	}

	/**
	 * Starts from the main menu, so DeviceList gets the AcMain extra and its clicks open Settings.
	 */
	@Test
	public void devicesAreAddedEditedAndDeletedFromTheMenu() throws Exception {
		writeRecords("History.xml", device("front", "secret"));
		Record side = device("side", "secret");
		side.Port = "81";
		// Panes 0 and 1 are saved with different ports, so only the pane matching the edited
		// device should be renamed.
		writeRecords("Playbacks.xml", device("front", "secret"), side, new Record(), new Record());
		Live4Preview live = launch();
		live.findViewById(R.id.imgbtnBack).performClick();
		AcMain menu = next(live, AcMain.class);
		// Row 0 of AcMain is the device list.
		shadowOf((ListView) menu.findViewById(R.id.lv)).performItemClick(0);
		DeviceList d = next(menu, DeviceList.class);

		d.findViewById(R.id.mAdd).performClick();
		// mAdd opens Settings with Param -1, meaning a new device.
		Intent asked = shadowOf(d).peekNextStartedActivityForResult().intent;
		Settings add = next(d, Settings.class);
		fill(add, "yard", "10.0.0.9", "8000", "8");
		// Adding a device closes Settings after OK.
		assertEquals("", ok(add));
		assertTrue(add.isFinishing());
		// DeviceList resets isDeviceListClick and redraws whatever the result code, so
		// RESULT_CANCELED is enough.
		shadowOf(d).receiveResult(asked, Activity.RESULT_CANCELED, null);
		assertEquals(0, StreamData.isDeviceListClick);
		assertEquals(2, list(d).getCount());
		// The new device is expected first in the saved History file, ahead of front.
		assertEquals("yard", history().get(0).ShowName);

		// After the insert, row 1 is front. The long press only checks the row.
		longPress(d, 1);
		d.findViewById(R.id.mEdit).performClick();
		Settings edit = next(d, Settings.class);
		assertEquals("front", ((EditText) edit.findViewById(R.id.descriptions)).getText().toString());
		// Edit must be pressed before the text changes, because Settings shows an existing device
		// read-only.
		edit.findViewById(R.id.edit).performClick();
		((EditText) edit.findViewById(R.id.descriptions)).setText("front door");
		assertEquals("", ok(edit));
		// In edit mode, Settings stays open after OK.
		assertFalse(edit.isFinishing());
		assertEquals("front door", StreamData.SHOWNAME);
		assertEquals("front door", history().get(1).ShowName);
		// Playbacks pane 0 matched the old front entry, so it is renamed. Pane 1, on port 81,
		// keeps its name.
		assertEquals("front door", ReadRecord.readHistoryRecord(DATA + "Playbacks.xml").get(0).ShowName);
		assertEquals("side", ReadRecord.readHistoryRecord(DATA + "Playbacks.xml").get(1).ShowName);

		longPress(d, 0);
		// Deletes the checked row 0, yard, and the History file is rewritten at once.
		d.findViewById(R.id.mDel).performClick();
		assertEquals(1, list(d).getCount());
		assertEquals("front door", history().get(0).ShowName);
		assertEquals(1, history().size());
	}

	/**
	 * Settings is built directly here: first with Param -1 for a new device, then with Param 1 to
	 * edit the second row.
	 */
	@Test
	public void settingsRefusesBadOrUsedValues() throws Exception {
		// The duplicate checks below need front to be in the shared list, so it is set up in
		// memory without a file.
		StreamData.myHistoryRecList.clear();
		StreamData.myHistoryRecList.add(device("front", "secret"));
		Settings s = org.robolectric.Robolectric.buildActivity(Settings.class,
				new Intent().putExtra("Param", -1)).setup().get();
		String port = String.valueOf(dvr.getPort());
		// Columns are name, address, port, max channel and the expected message. The cases are an
		// empty port, a non-digit port, a blank name, an empty max, a non-numeric max, 33 (too
		// high), 0 (too low), an address and port already saved, and a name already saved.
		String[][] refused = { { "yard", "10.0.0.9", "", "8", s.getString(R.string.SettingPortErro) },
				{ "yard", "10.0.0.9", "80a", "8", s.getString(R.string.SettingPortErro) },
				{ " ", "10.0.0.9", "80", "8", s.getString(R.string.SettingTitleErro) },
				{ "yard", "10.0.0.9", "80", "", s.getString(R.string.SettingMaxChannelErro) },
				{ "yard", "10.0.0.9", "80", "x", s.getString(R.string.SettingMaxChannelErro) },
				{ "yard", "10.0.0.9", "80", "33", s.getString(R.string.SettingMaxChannelErro1) },
				{ "yard", "10.0.0.9", "80", "0", s.getString(R.string.SettingMaxChannelErro2) },
				{ "yard", "127.0.0.1", port, "8", s.getString(R.string.SettingAdddressHad) },
				{ "front", "10.0.0.9", "80", "8", s.getString(R.string.SettingExistErro) } };
		for (String[] r : refused) {
			fill(s, r[0], r[1], r[2], r[3]);
			assertEquals(r[4], ok(s));
			// A refused value keeps Settings open for correction.
			assertFalse(s.isFinishing());
		}
		// When both the name and the address clash, the address message is the one shown, together
		// with the Settingwarn toast, and nothing is added.
		fill(s, "front", "127.0.0.1", port, "8");
		assertEquals(s.getString(R.string.SettingAdddressHad), ok(s));
		assertEquals(s.getString(R.string.Settingwarn), ShadowToast.getTextOfLatestToast());
		assertEquals(1, StreamData.myHistoryRecList.size());

		StreamData.myHistoryRecList.add(device("yard", "secret"));
		StreamData.myHistoryRecList.get(1).Port = "81";
		// Settings in edit mode shows StreamData's current device, so these fields are set the way
		// choose would set them.
		StreamData.SHOWNAME = "yard";
		StreamData.PORT = "81";
		Settings e = org.robolectric.Robolectric.buildActivity(Settings.class,
				new Intent().putExtra("Param", 1)).setup().get();
		e.findViewById(R.id.edit).performClick();
		((EditText) e.findViewById(R.id.descriptions)).setText("gate");
		// Cancel restores the saved name and makes the field read-only again, without closing
		// Settings.
		e.findViewById(R.id.Cancel).performClick();
		assertEquals("yard", ((EditText) e.findViewById(R.id.descriptions)).getText().toString());
		assertFalse(e.findViewById(R.id.descriptions).isFocusable());
		assertFalse(e.isFinishing());
		e.findViewById(R.id.edit).performClick();
		((EditText) e.findViewById(R.id.descriptions)).setText("front");
		// Renaming to another device's name is refused, and the list entry stays unchanged.
		assertEquals(e.getString(R.string.SettingExistErro), ok(e));
		assertEquals("yard", StreamData.myHistoryRecList.get(1).ShowName);
		e.findViewById(R.id.Cancel).performClick();
		assertEquals("yard", ((EditText) e.findViewById(R.id.descriptions)).getText().toString());
		// Runs any tasks still queued on the main looper before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
