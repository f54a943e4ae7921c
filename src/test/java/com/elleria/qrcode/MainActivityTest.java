/*
 * Launches the app and checks the main screen's buttons and background, and that the download
 * offer appears on the first start only.
 */
package com.elleria.qrcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

	@Test
	public void startShowsMainScreenAndOffersDownloadOnce() {
		MainActivity main = start();
		assertTrue(main.getApplication() instanceof QRCodeApplication);
		for (int id : new int[] { R.id.bPhoto, R.id.bSearch, R.id.bTypes, R.id.bNear })
			assertTrue(main.findViewById(id).isShown());
		// With no settings changed, the dark drawable is the expected background.
		assertEquals(R.drawable.dark, shadowOf(main.findViewById(R.id.form_main).getBackground()).getCreatedFromResId());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.dlg_download),
				((TextView) shadowOf(offer).getView()).getText().toString());
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(offer.isShowing());
		// Clears the recorded dialogs so that a null afterwards proves the second start showed
		// none.
		ShadowAlertDialog.reset();
		// The second launch in the same test must remember that the offer was declined.
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
