/*
 * Opens the map for an item and checks the marker, camera and map type the Map screen sets, read
 * from the plain fields GoogleMap keeps. It also checks that unreadable coordinates close the
 * screen.
 */
package com.elleria.qrcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTest {

	@Test
	public void mapShowsItemAndSwitchesTypes() {
		start();
		// Item 103's page opens the map with its coordinates, 45.1 and 34.5.
		Map screen = click(item("103"), R.id.bnGPS, Map.class);
		GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		Marker marker = map.markers.get(0);
		assertEquals("Гостиница «Озёрная»", marker.title);
		assertTrue(marker.infoWindowShown);
		assertEquals(45.1, marker.position.latitude, 1e-9);
		assertEquals(34.5, marker.position.longitude, 1e-9);
		// The very same LatLng object: the camera is moved to the marker's own position.
		assertSame(marker.position, map.cameraTarget);
		assertEquals(12, map.cameraZoom, 0);
		shadowOf(screen).clickMenuItem(Map.IDM_SAT);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType);
		shadowOf(screen).clickMenuItem(Map.IDM_HYB);
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType);
		shadowOf(screen).clickMenuItem(Map.IDM_MAP);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType);
	}

	@Test
	public void badCoordinatesCloseTheMap() {
		// The longitude east is not a number, so parsing fails in onCreate, which toasts and
		// finishes; open() then skips start and resume.
		Intent intent = new Intent().putExtra("com.elleria.crimea.gps", "45.1,east").putExtra("com.elleria.crimea.tgps", "X");
		Map screen = open(Map.class, intent);
		assertEquals("Ошибка формата координат!", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}
}
