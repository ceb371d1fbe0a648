/*
 * Covers the two option screens. The current screen validates the password pair before saving and
 * then stores every choice through Option. When the live view gets the cancelled result back, it
 * applies the stream type to StreamData and its player cores. The old screen, opened from the PTZ
 * button, toggles its password fields and saves the password and auto-play choice.
 */
package com.TELRAVAN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OptionsTest extends AppTest {

	/**
	 * Fills both password fields; save compares them to each other.
	 */
	private static void type(Activity a, String p1, String p2) {
		((EditText) a.findViewById(R.id.txtPassword1)).setText(p1);
		((EditText) a.findViewById(R.id.txtPassword2)).setText(p2);
	}

	private static void check(Activity a, int id) {
		((CompoundButton) a.findViewById(id)).setChecked(true);
	}

	@Test
	public void optionsAreCheckedSavedAndAppliedOnReturn() {
		Live4Preview live = launch();
		live.findViewById(R.id.settings).performClick();
		Intent asked = shadowOf(live).peekNextStartedActivityForResult().intent;
		AcOption option = next(live, AcOption.class);

		check(option, R.id.cbPassword);
		// With the password box checked, empty fields give input_password and a mismatched pair
		// gives password_consistence; neither save writes anything, as the IsPassword check shows.
		type(option, "", "");
		option.findViewById(R.id.btnSave).performClick();
		assertEquals(option.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
		type(option, "12", "21");
		option.findViewById(R.id.btnSave).performClick();
		assertEquals(option.getString(R.string.password_consistence), ShadowToast.getTextOfLatestToast());
		assertFalse(Option.Read(option).IsPassword);

		type(option, "12", "12");
		check(option, R.id.cbAlarm);
		// The checked choices are saved as numbers: rbRecycle as AlarmType 2, the sub-sub stream
		// as Media_Stream_Type 2 and the smooth style as Play_Style 1.
		check(option, R.id.rbRecycle);
		check(option, R.id.rbt_sub_sub_stream);
		check(option, R.id.rbtPlay_style_smooth);
		((CompoundButton) option.findViewById(R.id.cbAuto)).setChecked(false);
		option.findViewById(R.id.btnSave).performClick();
		assertEquals(option.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

		OptionInfo info = Option.Read(option);
		assertTrue(info.IsPassword);
		assertEquals("12", info.Password);
		assertFalse(info.IsAuto);
		assertTrue(info.IsAlarm);
		assertEquals(2, info.AlarmType);
		assertEquals(2, info.Media_Stream_Type);
		assertEquals(1, info.Play_Style);

		option.findViewById(R.id.btnBack).performClick();
		assertTrue(option.isFinishing());
		// Stream type 2 reaches StreamData and core 3 only once the cancelled result is delivered
		// to the live view.
		shadowOf(live).receiveResult(asked, Activity.RESULT_CANCELED, null);
		assertEquals(2, StreamData.MediaStreamType);
		assertEquals(2, live.mPlayerCore[3].MediaStreamType);
	}

	@Test
	public void oldOptionsFromThePtzButtonKeepPasswordAndAutoPlay() {
		Live4Preview live = launch();
		live.findViewById(R.id.ptzbtn).performClick();
		AcOption_old old = next(live, AcOption_old.class);

		Button show = (Button) old.findViewById(R.id.btnShowPassword);
		View fields = old.findViewById(R.id.llShowPassword);
		// The show button toggles the password fields and switches its own label between hidden
		// and show.
		show.performClick();
		assertEquals(View.VISIBLE, fields.getVisibility());
		assertEquals(old.getString(R.string.hidden), show.getText().toString());
		show.performClick();
		assertEquals(View.GONE, fields.getVisibility());
		assertEquals(old.getString(R.string.show), show.getText().toString());

		check(old, R.id.cbPassword);
		type(old, "ab", "abc");
		old.findViewById(R.id.btnSave_new).performClick();
		assertEquals(old.getString(R.string.password_consistence), ShadowToast.getTextOfLatestToast());
		type(old, "abc", "abc");
		((CompoundButton) old.findViewById(R.id.cbAuto)).setChecked(false);
		old.findViewById(R.id.btnSave_new).performClick();

		OptionInfo info = Option.Read(old);
		assertTrue(info.IsPassword);
		assertEquals("abc", info.Password);
		assertFalse(info.IsAuto);
	}
}
