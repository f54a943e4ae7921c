/*
 * Starts a PhotoServer on a free local port and routes the app's HTTP through it with the JVM
 * proxy properties. It then checks which files the download leaves in the external files dir, and
 * how the menu title and item pictures follow. The proxy properties and the server are cleared
 * after each test so they can't reach other tests.
 */
package com.elleria.qrcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photoserver.PhotoServer;

/** The photo download, from the stand-in server that the proxy settings point the app's URL at. */
public class DownloadTest extends AppTest {
	/**
	 * Null when a test stopped it itself, so clearProxy skips the stop.
	 */
	private HttpServer server;

	@After
	public void clearProxy() {
		// System properties are shared by the whole JVM, so leaving them set would send later
		// tests' requests to a dead port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null)
			server.stop(0);
	}

	/**
	 * Points every plain HTTP request of this JVM at the local port, whatever host the app's URL
	 * names.
	 */
	static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
	}

	/** Waits for the download task to close its progress dialog. */
	static void awaitDownload() throws InterruptedException {
		// Takes the latest dialog as the progress dialog, so it must be called right after the
		// download starts.
		Dialog progress = ShadowDialog.getLatestDialog();
		// Up to 200 rounds of 50 ms, about ten seconds, idling the main looper each round so the
		// task's completion can post back and dismiss the dialog.
		for (int x = 0; x < 200 && progress.isShowing(); x++) {
			Thread.sleep(50);
			idle();
		}
		assertFalse(progress.isShowing());
	}

	static String menuTitle(MainActivity main) {
		RoboMenu menu = new RoboMenu(main);
		// The menu is rebuilt on each call, so its title reflects the current download state.
		main.onCreateOptionsMenu(menu);
		return menu.findItem(MainActivity.IDM_DOWNLOAD).getTitle().toString();
	}

	@Test
	public void firstStartOfferDownloadsPhotos() throws Exception {
		// Port 0 lets the system pick a free port.
		server = PhotoServer.start(0, new File("stubs/photos"));
		proxy(server.getAddress().getPort());
		MainActivity main = start();
		assertEquals(main.getString(R.string.download), menuTitle(main));
		// Accepts the offer that the first start shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		awaitDownload();
		File dir = main.getExternalFilesDir(null);
		for (String name : new String[] { "data.dat", "files.dat", "mayak.jpg", "yantar.jpg" })
			assertTrue(name, new File(dir, name).exists());
		// The archive is expected to be unpacked and then deleted.
		assertFalse(new File(dir, "tmp.zip").exists());
		assertEquals(main.getString(R.string.update), menuTitle(main));
		// Pictures follow the downloaded files: item 101's is shown, 104's stays gone.
		assertEquals(View.VISIBLE, item("101").findViewById(R.id.Pict).getVisibility());
		assertEquals(View.GONE, item("104").findViewById(R.id.Pict).getVisibility());
	}

	@Test
	public void menuDownloadWithServerDownLeavesNoFiles() throws Exception {
		server = PhotoServer.start(0, new File("stubs/photos"));
		int port = server.getAddress().getPort();
		// Stopping the server straight away leaves a known port with nothing listening, so the
		// connection fails.
		server.stop(0);
		server = null;
		proxy(port);
		MainActivity main = start();
		shadowOf(main).clickMenuItem(MainActivity.IDM_DOWNLOAD);
		awaitDownload();
		assertEquals(main.getString(R.string.dlg_error), ShadowToast.getTextOfLatestToast());
		// A failed download must leave no partial files.dat behind, and the menu still offers a
		// download.
		assertFalse(new File(main.getExternalFilesDir(null), "files.dat").exists());
		assertEquals(main.getString(R.string.download), menuTitle(main));
		assertEquals(View.GONE, item("101").findViewById(R.id.Pict).getVisibility());
	}
}
