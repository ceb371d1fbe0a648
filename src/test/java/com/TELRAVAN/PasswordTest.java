/*
 * With a password option set, launching the live view first opens AcPassword for a result, and
 * auto-play waits for the answer. The right password returns RESULT_OK and play starts. A wrong
 * password keeps the prompt open, even against back. Cancel finishes the app and kills the
 * process, but only after the panes are saved.
 */
package com.TELRAVAN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.EditText;

import com.TELRAVAN.Device.ReadRecord;
import com.TELRAVAN.Device.Record;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AppTest {
	private Live4Preview live;
	private Intent asked;
	/**
	 * Built in setup from the live view's pending start, before any test body runs.
	 */
	private AcPassword gate;

	@Before
	public void launchBehindPassword() {
		options(o -> {
			o.IsPassword = true;
			o.Password = "1234";
		});
		live = launchWith(device("front", "secret"), new Record(), new Record(), new Record());
		asked = shadowOf(live).peekNextStartedActivityForResult().intent;
		gate = next(live, AcPassword.class);
	}

	private void answer(String password, int button) {
		((EditText) gate.findViewById(R.id.txtPassword)).setText(password);
		gate.findViewById(button).performClick();
	}

	@Test
	public void rightPasswordStartsAutoPlay() throws Exception {
		// State 0 shows auto-play has not started while the prompt is open.
		assertEquals(0, live.GetPlayerState(0));
		answer("1234", R.id.btnOK);
		assertTrue(gate.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
		shadowOf(live).receiveResult(asked, Activity.RESULT_OK, null);
		waitFor(() -> live.GetPlayerState(0) == 1);
	}

	@Test
	public void wrongPasswordStaysAndBackIsIgnored() {
		answer("4321", R.id.btnOK);
		assertEquals(gate.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		// onKeyDown returns true for back, consuming it, so the prompt neither finishes nor lets
		// the user past it.
		assertTrue(gate.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(gate.isFinishing());
	}

	@Test
	public void cancelClosesTheAppAndSavesThePanes() {
		answer("", R.id.btnCancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(gate).getResultCode());
		shadowOf(live).receiveResult(asked, Activity.RESULT_CANCELED, null);
		assertTrue(live.isFinishing());
		// The process is killed, yet pane 0's Record must already be written to Playbacks.xml.
		assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("front", ReadRecord.readHistoryRecord(DATA + "Playbacks.xml").get(0).ShowName);
	}
}
