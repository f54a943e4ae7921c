package com.elleria.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher does and follows the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static MainActivity start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elleria.qrcode");
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** The screen that from has just started, which must be of class cls, opened and shown. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	/** Opens a screen as the phone does: one that finishes in onCreate is neither started nor resumed. */
	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).create();
		if (!screen.get().isFinishing())
			screen.start().postCreate(null).resume().visible();
		return screen.get();
	}

	static <T extends Activity> T click(Activity from, int button, Class<T> cls) {
		from.findViewById(button).performClick();
		return next(from, cls);
	}

	/** The item page for the catalogue ID, opened as name search opens it. */
	static ShowItem item(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowItem.class)
				.putExtra("com.elleria.qrcode.item", MainActivity.DB.getIndex(id));
		return open(ShowItem.class, intent);
	}

	/** The texts of a list's rows. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int x = 0; x < list.getAdapter().getCount(); x++)
			rows.add(list.getAdapter().getItem(x).toString());
		return rows;
	}

	/** The HTML that a page's WebView was last given. */
	static String html(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.tText)).getLastLoadDataWithBaseURL().data;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
