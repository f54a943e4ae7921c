/*
 * Exports an item's coordinates as a waypoint file and checks the name dialog, the file written to
 * external storage and the toasts for success, a failed write and unavailable storage. It also
 * checks Transliterator's letter rules.
 */
package com.elleria.qrcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ExportTest extends AppTest {

	@Test
	public void exportWritesWaypointFile() throws Exception {
		// Export checks the storage state first; the read-only case is tested below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		ShowItem item = item("101");
		shadowOf(item).clickMenuItem(ShowItem.IDM_EXPORT_GPS);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The name offered is the title passed through Transliterator.
		assertEquals("Muzey Starogo Mayaka", ((EditText) shadowOf(dialog).getView()).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		File file = new File(Environment.getExternalStorageDirectory(), "Muzey Starogo Mayaka.wpt");
		String wpt = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Four header lines come first, then the waypoint line, with the coordinates formatted to
		// six decimals and the latitude padded.
		assertTrue(wpt.startsWith("OziExplorer Waypoint File Version 1.1\nWGS 84\nReserved 2\ngarmin\n-1,Muzey Starogo Mayaka,  44.950000,34.100000,"));
		assertEquals(item.getString(R.string.expPath) + " " + file, ShadowToast.getTextOfLatestToast());
		shadowOf(item).clickMenuItem(ShowItem.IDM_EXPORT_GPS);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Kafe 24/7");
		// The slash makes the path point into a folder that doesn't exist, so the write fails and
		// expError is shown with that path.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		file = new File(Environment.getExternalStorageDirectory(), "Kafe 24/7.wpt");
		assertEquals(item.getString(R.string.expError) + " " + file, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exportWithoutMediaWritesNothing() {
		// Read-only storage counts as unavailable for export.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		start();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		ShowItem item = item("101");
		shadowOf(item).clickMenuItem(ShowItem.IDM_EXPORT_GPS);
		assertEquals("External SD not avaliable!", ShadowToast.getTextOfLatestToast());
		// No name dialog opens; the latest dialog is still the download offer from start().
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, Environment.getExternalStorageDirectory().list((d, n) -> n.endsWith(".wpt")).length);
	}

	@Test
	public void transliterationRules() {
		// Щ gives sch, and only the first Latin letter is raised, so Щука becomes Schuka; capital
		// Й and Ё give Y and E.
		assertEquals("Schuka, Yozh? Ezh: Yantarnyy 5", Transliterator.transliterate("Щука, Йож? Ёж: Янтарный 5"));
		assertEquals("Ukrayina: Yizhak, Yevropa, Gava, Ikra", Transliterator.transliterate("Україна: Їжак, Європа, Ґава, Ікра"));
		// ъ and ь map to empty strings, so they vanish; capital Ь has no letter to raise and
		// simply drops, giving SEM.
		assertEquals("obekt SEM", Transliterator.transliterate("объект СЕМЬ"));
		// Latin letters, guillemets and № are not in the Cyrillic table and pass through
		// unchanged.
		assertEquals("Hello «Kafe» №1", Transliterator.transliterate("Hello «Кафе» №1"));
	}
}
