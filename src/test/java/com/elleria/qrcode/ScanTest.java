/*
 * Registers a resolver for the scan action so that PhotoActivity starts the scanner. It then hands
 * back a result in the scanner's place and follows the screens the app opens.
 */
package com.elleria.qrcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The QR scan: the scanner app's part is the activity result handed back here. */
public class ScanTest extends AppTest {

	static PhotoActivity scan(Activity from, int button, int result, String text) {
		Intent scanner = new Intent("com.google.zxing.client.android.SCAN");
		// Without this, queryIntentActivities finds nothing and PhotoActivity closes with its
		// toast, as the last test shows.
		shadowOf(from.getPackageManager()).addResolveInfoForIntent(scanner, new ResolveInfo());
		PhotoActivity photo = click(from, button, PhotoActivity.class);
		Intent asked = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(scanner.getAction(), shadowOf(photo).getNextStartedActivity().getAction());
		shadowOf(photo).receiveResult(asked, result, new Intent().putExtra("SCAN_RESULT", text));
		// PhotoActivity finishes after any result code.
		assertTrue(photo.isFinishing());
		return photo;
	}

	@Test
	public void scannedCodeOpensItsItem() {
		PhotoActivity photo = scan(start(), R.id.bPhoto, Activity.RESULT_OK, "http://codes.example/?p=103");
		assertEquals("Гостиница «Озёрная»", text(next(photo, ShowItem.class), R.id.tTitle));
		SearchAct hub = click(start(), R.id.bSearch, SearchAct.class);
		// Words before the URL and a trailing dot still give 106, and the scan button on the
		// search hub leads to the same flow.
		photo = scan(hub, R.id.bPhoto_s, Activity.RESULT_OK, "see http://codes.example/?p=106.");
		assertEquals("Музей Янтаря", text(next(photo, ShowItem.class), R.id.tTitle));
	}

	@Test
	public void unknownCodeEndsOnError() {
		// 999 is not in the catalogue, so ShowItem gets an index it cannot show.
		PhotoActivity photo = scan(start(), R.id.bPhoto, Activity.RESULT_OK, "http://codes.example/?p=999");
		ShowItem item = next(photo, ShowItem.class);
		// ShowItem finishes in onCreate and hands over to ShowError, which open() does not resume.
		assertTrue(item.isFinishing());
		ShowError error = next(item, ShowError.class);
		assertEquals("QR код не поддеживается.", text(error, R.id.tType));
		assertTrue(html(error).contains(">Unknow index</p>"));
	}

	@Test
	public void cancelledScanOrNoScannerReturns() {
		// No resolver is registered here, so PhotoActivity toasts and finishes at once.
		PhotoActivity photo = click(start(), R.id.bPhoto, PhotoActivity.class);
		assertTrue(photo.isFinishing());
		assertEquals("Сканер QR кодов не установлен!", ShadowToast.getTextOfLatestToast());
		photo = scan(start(), R.id.bPhoto, Activity.RESULT_CANCELED, null);
		// A cancelled scan opens nothing.
		assertNull(shadowOf(photo).getNextStartedActivity());
	}
}
