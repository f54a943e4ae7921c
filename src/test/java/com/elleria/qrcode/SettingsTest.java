/*
 * Changes preferences on the settings screen, checks the values stored, and then checks how a
 * fresh main screen and item pages render them.
 */
package com.elleria.qrcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {

	/**
	 * Settings are reached through the main screen's options menu.
	 */
	static PrefencesActivity settings() {
		MainActivity main = start();
		shadowOf(main).clickMenuItem(MainActivity.IDM_SET);
		return next(main, PrefencesActivity.class);
	}

	static void choose(PrefencesActivity pref, String key, String value) {
		((ListPreference) pref.findPreference(key)).setValue(value);
		// Idling lets preference change listeners run before the test reads stored values.
		idle();
	}

	/** Picks a colour in the picker that the button opens; ok or cancel closes it. */
	static void pick(PrefencesActivity pref, int button, int red, boolean ok) {
		pref.findViewById(button).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) picker.getWindow().getDecorView().findViewWithTag("red")).setProgress(red);
		picker.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
	}

	@Test
	public void chosenSettingsReachTheScreens() {
		PrefencesActivity pref = settings();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pref);
		// Scheme 1 copies the bkg1 and txt1 colours into cl_bkg and cl_txt.
		choose(pref, "ColorScheme", "1");
		assertEquals(pref.getResources().getColor(R.color.bkg1), prefs.getInt("cl_bkg", 0));
		assertEquals(pref.getResources().getColor(R.color.txt1), prefs.getInt("cl_txt", 0));
		// Red 0x12 replaces the red byte of the scheme background while alpha FF, green F0 and
		// blue E1 stay, giving 0xFF12F0E1.
		pick(pref, R.id.bnBackGround, 0x12, true);
		assertEquals(0xFF12F0E1, prefs.getInt("cl_bkg", 0));
		// Cancelling discards the moved slider, so cl_txt keeps txt1.
		pick(pref, R.id.bnForeGround, 0xFF, false);
		assertEquals(pref.getResources().getColor(R.color.txt1), prefs.getInt("cl_txt", 0));
		// Values 1 to 5 choose drawables (see the last test); 6 paints the stored colour, which
		// the main screen shows as a ColorDrawable.
		choose(pref, "BackGround", "6");
		choose(pref, "FontSize", "5");
		((CheckBoxPreference) pref.findPreference("Picts")).setChecked(false);

		MainActivity main = start();
		assertEquals(0xFF12F0E1, ((ColorDrawable) main.findViewById(R.id.form_main).getBackground()).getColor());
		String html = html(item("106"));
		assertTrue(html.contains("<font size=\"5\" face=\"arial\" color=\"#202020\">"));
		// With Picts unchecked, the picture becomes a link instead of an inline image.
		assertTrue(html.contains("<a href=\"http://downloads.example/qrcode/yantar.jpg\">Иллюстрация</a>"));
	}

	@Test
	public void picturesShowInline() {
		start();
		// With default settings, pictures are inlined at full width.
		assertTrue(html(item("106")).contains("<img src=\"http://downloads.example/qrcode/yantar.jpg\" width=\"100%\">"));
	}

	@Test
	public void backgroundSettingPicksDrawableOrLeavesView() {
		PrefencesActivity pref = settings();
		// BackGround values 1 to 5 map in this order onto these drawables.
		int[] drawables = { R.drawable.back, R.drawable.dark, R.drawable.classic, R.drawable.paper1, R.drawable.paper2 };
		View view = new View(pref);
		for (int x = 0; x < drawables.length; x++) {
			choose(pref, "BackGround", Integer.toString(x + 1));
			QRCodeApplication.SetBackGround(view);
			assertEquals(drawables[x], shadowOf(view.getBackground()).getCreatedFromResId());
		}
		// An unreadable value leaves the view's background as it was, here paper2 from the loop's
		// last round.
		PreferenceManager.getDefaultSharedPreferences(pref).edit().putString("BackGround", "x").commit();
		QRCodeApplication.SetBackGround(view);
		assertEquals(R.drawable.paper2, shadowOf(view.getBackground()).getCreatedFromResId());
	}
}
