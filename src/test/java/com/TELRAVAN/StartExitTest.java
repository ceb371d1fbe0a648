/*
 * Covers start and exit of the live view. At start, History.xml fills the device list and
 * Playbacks.xml restores the four panes, and only panes with an address auto-play. At exit, back
 * asks for confirmation, and OK finishes the activity after writing all four panes back to
 * Playbacks.xml in their positions.
 */
package com.TELRAVAN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.TELRAVAN.Device.ReadRecord;
import com.TELRAVAN.Device.Record;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class StartExitTest extends AppTest {

	@Test
	public void startRestoresPanesAndAutoPlaysThoseWithAnAddress() throws Exception {
		writeRecords("History.xml", device("front", "secret"), device("back", "secret"));
		Record twelve = device("yard", "secret");
		twelve.MaxChannel = "12";
		twelve.CurrentC = "3";
		writeRecords("Playbacks.xml", device("front", "secret"), new Record(), twelve, new Record());

		Live4Preview a = launch();

		assertEquals(2, StreamData.myHistoryRecList.size());
		assertEquals("front", ((TextView) a.findViewById(R.id.tvwAddressShow)).getText().toString());
		// Pane 2's 12 channels give 2 groups, and its CurrentC of "3" makes the server log a login
		// on channel 3.
		assertEquals(2, a.GroupNum[2]);
		waitFor(() -> a.GetPlayerState(0) == 1 && a.GetPlayerState(2) == 1);
		// Empty Records have no address, so their players stay at state 0.
		assertEquals(0, a.GetPlayerState(1));
		assertEquals(0, a.GetPlayerState(3));
		assertTrue(dvr.received.contains("LOGIN admin channel 3"));
		waitFor(() -> ((TextView) a.findViewById(R.id.statusbar)).getText().toString()
				.equals(a.getString(R.string.play)));
	}

	@Test
	public void backThenOkSavesTheFourPanesForTheNextStart() throws Exception {
		writeRecords("Playbacks.xml", new Record(), device("front", "secret"), new Record(), new Record());
		Live4Preview a = launch();
		// Before anything plays, the status bar shows the version.
		assertEquals("v1.0", ((TextView) a.findViewById(R.id.statusbar)).getText().toString());

		// Back returns true and opens a confirmation dialog instead of finishing.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(a.isFinishing());
		ArrayList<Record> saved = ReadRecord.readHistoryRecord(DATA + "Playbacks.xml");
		assertEquals(4, saved.size());
		assertEquals("front", saved.get(1).ShowName);
		// The empty pane is saved with an empty address so positions are kept; pane 1's player is
		// stopped (state 2) as the activity closes.
		assertEquals("", saved.get(0).Address);
		waitFor(() -> a.GetPlayerState(1) == 2);
	}
}
