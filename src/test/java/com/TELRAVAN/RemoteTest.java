/*
 * Drives the remote features reached from the menu against the test DVR. VideoSearch lists one
 * channel's recordings for a chosen day from the server's files. AcMain.Settings prints every
 * channel's settings to standard output. The search helper picks the date through the dialog,
 * presses search and waits for the search button to be enabled again, which marks the end of a
 * search.
 */
package com.TELRAVAN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.TELRAVAN.Device.Record;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

public class RemoteTest extends AppTest {

	private AcMain menu() {
		Live4Preview live = launch();
		live.findViewById(R.id.imgbtnBack).performClick();
		return next(live, AcMain.class);
	}

	private static String search(VideoSearch s, int year, int month, int day) throws Exception {
		s.findViewById(R.id.btnDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive click posts its work to the main looper, and idling it applies the date
		// before search is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		s.findViewById(R.id.btnSearch).performClick();
		waitFor(() -> s.findViewById(R.id.btnSearch).isEnabled());
		return ((TextView) s.findViewById(R.id.tvCount)).getText().toString();
	}

	@Test
	public void searchFindsTheRecordingsOfTheAskedChannelAndDay() throws Exception {
		// File names follow a channel, day, start and end pattern; the other day, the other
		// channel and the text file must all be left out of the results.
		File folder = Files.createTempDirectory("recordings").toFile();
		for (String name : new String[] { "ch02_20261215_080000_083000.mp4", "ch02_20261216_090000_091500.mp4",
				"ch02_20261216_100000_103000.mp4", "ch01_20261216_090000_091500.mp4", "notes.txt" }) {
			Files.write(new File(folder, name).toPath(), new byte[] { 1, 2, 3 });
		}
		dvr.recordings(folder);
		writeRecords("History.xml", device("front", "secret"));
		Record far = device("gone", "secret");
		far.Port = "1";
		// The device list comes from History.xml, and the port-1 Record is appended to the
		// in-memory list after the menu loads, so it becomes spinner device 1.
		writeRecords("Playbacks.xml", new Record(), new Record(), new Record(), new Record());
		AcMain menu = menu();
		StreamData.myHistoryRecList.add(far);
		shadowOf((ListView) menu.findViewById(R.id.lv)).performItemClick(2);
		VideoSearch s = next(menu, VideoSearch.class);
		// The channel spinner holds 16 entries; selection 1 is the second channel, which matches
		// the ch02 files and the SEARCH 1 line.
		assertEquals(0, ((Spinner) s.findViewById(R.id.spChannel)).getSelectedItemPosition());
		assertEquals(16, ((Spinner) s.findViewById(R.id.spChannel)).getCount());
		((Spinner) s.findViewById(R.id.spChannel)).setSelection(1);

		// DatePicker months are zero-based, so month 11 reaches the server as month 12. Two ch02
		// files match that day, and each row shows start - end times.
		assertEquals(s.getString(R.string.searchresults) + 2, search(s, 2026, 11, 16));
		ListView result = (ListView) s.findViewById(R.id.lvResult);
		// Measuring and laying out the list makes it create child views, so getChildAt returns
		// rows.
		result.measure(0, 0);
		result.layout(0, 0, 480, 800);
		assertEquals(2, result.getCount());
		assertEquals("ch02_20261216_090000_091500.mp4",
				((TextView) result.getChildAt(0).findViewById(R.id.TextFileName)).getText().toString());
		assertEquals("10:00:00 - 10:30:00",
				((TextView) result.getChildAt(1).findViewById(R.id.TextLastModify)).getText().toString());
		assertTrue(dvr.received.contains("SEARCH 1 2026-12-16"));

		// A day without files shows none_files and empties the list; device 1 on port 1 cannot
		// connect, so the count text becomes connectserverfail.
		assertEquals(s.getString(R.string.none_files), search(s, 2026, 11, 17));
		assertEquals(0, result.getCount());
		((Spinner) s.findViewById(R.id.spDevice)).setSelection(1);
		assertEquals(s.getString(R.string.connectserverfail), search(s, 2026, 11, 16));
	}

	@Test
	public void settingsRoundTripWritesChannelZeroAndReadsEveryChannel() throws Exception {
		AcMain menu = menu();
		StreamData.ADDRESS = "127.0.0.1";
		StreamData.USERID = "admin";
		StreamData.PASSWORD = "secret";
		// With a non-numeric port, Settings prints no channel header and sends nothing to the
		// server; with the server's port it prints every channel.
		StreamData.PORT = "none";
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// Standard output is swapped to capture the printout and restored in finally even if
			// Settings throws.
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			menu.Settings();
			assertFalse(printed.toString("UTF-8").contains("通道号"));
			assertTrue(dvr.received.isEmpty());
			StreamData.PORT = String.valueOf(dvr.getPort());
			menu.Settings();
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		// Channel 0 is written and read back with its header marked as changed; channels 0 to 15
		// are printed and none at 16.
		assertTrue(text, text.contains("----------通道号:0(CH01(修改))--------\n直播质量:6  直播大小:1  直播帧率:1  "
				+ "录制质量:6  录制大小:1  录制帧率:1  \n开关数组:1 1 1 1 1 1 \n"));
		assertTrue(text.contains("----------通道号:1(CH02)--------\n直播质量:3  直播大小:1  直播帧率:25  "));
		assertTrue(text.contains("通道号:15(CH16)"));
		assertFalse(text.contains("通道号:16"));
	}
}
