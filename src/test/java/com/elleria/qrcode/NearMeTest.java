/*
 * Feeds a fix to the LocationManager shadow and checks which item heads the nearby list. It then
 * checks the toast given when there is no fix, and the dialog given when both providers are off.
 */
package com.elleria.qrcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's nearby button, with and without a location fix. */
public class NearMeTest extends AppTest {

	@Test
	public void withFixListsItemsNearestToIt() {
		MainActivity main = start();
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.29);
		fix.setLongitude(33.91);
		// A fix near 45.29, 33.91, where Музей Янтаря is expected to be the nearest item.
		shadowOf(lm).simulateLocation(fix);
		// Idling delivers the location update to the app's listeners before the button is clicked.
		idle();
		Near near = click(main, R.id.bNear, Near.class);
		ListView list = near.findViewById(R.id.slist);
		assertEquals("Музей Янтаря", ((Map<?, ?>) list.getAdapter().getItem(0)).get("text"));
	}

	@Test
	public void withoutFixSaysSoOrOffersToTurnOnLocation() {
		MainActivity main = start();
		main.findViewById(R.id.bNear).performClick();
		assertEquals(main.getString(R.string.txtNoPos), ShadowToast.getTextOfLatestToast());
		// Without a fix the button only toasts and opens no screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, the app asks to turn location on instead of saying there is no
		// position.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		main.findViewById(R.id.bNear).performClick();
		assertEquals(main.getString(R.string.txtGPSTurnOn), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
