/*
 * Checks the main menu reached from the live view's back button. Each list row must start its own
 * screen, and the ad depends on the phone's device ID. The media lists must show the saved files,
 * and About must pick its page by locale. Going to the menu stops pane 0, and a cancelled result
 * delivered back to the live view must restart auto-play.
 */
package com.TELRAVAN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.TELRAVAN.Device.Record;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

public class MenuTest extends AppTest {

	/**
	 * Opens the menu the way a user does and returns the AcMain it started.
	 */
	private AcMain menuOf(Live4Preview live) {
		live.findViewById(R.id.imgbtnBack).performClick();
		return next(live, AcMain.class);
	}

	@Test
	public void theMenuRowsOpenTheirScreensAndBackResumesAutoPlay() throws Exception {
		Live4Preview live = launchWith(device("front", "secret"), new Record(), new Record(), new Record());
		waitFor(() -> live.GetPlayerState(0) == 1);
		live.findViewById(R.id.imgbtnBack).performClick();
		// The live view starts the menu for a result; that intent is kept so the result can be
		// delivered later, and pane 0 is stopped (state 2) while away.
		Intent asked = shadowOf(live).peekNextStartedActivityForResult().intent;
		assertEquals(2, live.GetPlayerState(0));
		AcMain menu = next(live, AcMain.class);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.ad_main).getVisibility());

		ListView rows = (ListView) menu.findViewById(R.id.lv);
		// Row order: device list, recordings, remote search, photos, options, about; rows 1 and 3
		// both open AcMediaList and differ only in the isImage extra.
		Class<?>[] opens = { DeviceList.class, AcMediaList.class, VideoSearch.class, AcMediaList.class,
				AcOption.class, About.class };
		for (int i = 0; i < opens.length; i++) {
			shadowOf(rows).performItemClick(i);
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(opens[i].getName(), intent.getComponent().getClassName());
			if (i == 1 || i == 3) {
				assertEquals(i == 3, intent.getBooleanExtra("isImage", false));
			}
		}
		// Each row started exactly one activity, so nothing is left pending.
		assertNull(shadowOf(menu).getNextStartedActivity());

		menu.findViewById(R.id.btnBack).performClick();
		assertTrue(menu.isFinishing());
		// Delivering RESULT_CANCELED to the live view is what restarts play on pane 0.
		shadowOf(live).receiveResult(asked, Activity.RESULT_CANCELED, null);
		waitFor(() -> live.GetPlayerState(0) == 1);
	}

	@Test
	public void aListedPhoneIsPaidAndSeesNoAd() {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// This device ID hides the ad; with the default ID in the first test the ad stays visible.
		shadowOf(phone).setDeviceId("351822057719207");
		AcMain menu = menuOf(launch());
		assertEquals(View.GONE, menu.findViewById(R.id.ad_main).getVisibility());
	}

	@Test
	public void mediaListsShowTheSavedFilesAndOpenOne() throws Exception {
		// Both folders are created and emptied so the counts are exact, and the two photos are
		// written in reverse name order.
		File photos = new File(StreamData.ALBUM_PATH), videos = new File(Config.UserVideoDir);
		for (File dir : new File[] { photos, videos }) {
			dir.mkdirs();
			for (File f : dir.listFiles()) {
				f.delete();
			}
		}
		Files.write(new File(photos, "b.jpg").toPath(), new byte[] { 1 });
		Files.write(new File(photos, "a.jpg").toPath(), new byte[] { 1 });

		AcMain menu = menuOf(launch());
		ListView rows = (ListView) menu.findViewById(R.id.lv);
		shadowOf(rows).performItemClick(3);
		AcMediaList pictures = next(menu, AcMediaList.class);
		assertEquals(pictures.getString(R.string.savedphotos),
				((TextView) pictures.findViewById(R.id.tvTitle)).getText().toString());
		ListView list = (ListView) pictures.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		// Row 0 is a.jpg although b.jpg was written first, so the list must be sorted by name; the
		// click opens it with an image view intent.
		shadowOf(list).performItemClick(0);
		Intent view = shadowOf(pictures).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertTrue(view.getData().getPath().endsWith("/snapshot/a.jpg"));

		shadowOf(rows).performItemClick(1);
		AcMediaList recordings = next(menu, AcMediaList.class);
		// An empty video folder gives an empty list and the none_files toast.
		assertEquals(0, ((ListView) recordings.findViewById(R.id.list)).getCount());
		assertEquals(recordings.getString(R.string.none_files), ShadowToast.getTextOfLatestToast());
		recordings.findViewById(R.id.btnCancel).performClick();
		assertTrue(recordings.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndTheLocalesPage() {
		AcMain menu = menuOf(launch());
		Locale locale = Locale.getDefault();
		try {
			// The page depends on the default Locale at the moment About is created: Taiwan,
			// mainland China and other locales each load their own asset. The finally block
			// restores the locale so later tests are unaffected.
			Locale.setDefault(Locale.TAIWAN);
			shadowOf((ListView) menu.findViewById(R.id.lv)).performItemClick(5);
			About about = next(menu, About.class);
			assertEquals(about.getString(R.string.abouttitle) + " v1.0",
					((TextView) about.findViewById(R.id.AboutTitleView)).getText().toString());
			assertEquals("file:///android_asset/about_ch_TW.html",
					shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
			Locale.setDefault(Locale.CHINA);
			About cn = Robolectric.buildActivity(About.class).setup().get();
			assertEquals("file:///android_asset/about_ch.html",
					shadowOf((WebView) cn.findViewById(R.id.webView)).getLastLoadedUrl());
			Locale.setDefault(Locale.UK);
			About en = Robolectric.buildActivity(About.class).setup().get();
			assertEquals("file:///android_asset/about_en.html",
					shadowOf((WebView) en.findViewById(R.id.webView)).getLastLoadedUrl());
			en.findViewById(R.id.about_back).performClick();
			assertTrue(en.isFinishing());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
