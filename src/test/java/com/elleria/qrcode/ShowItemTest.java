/*
 * Opens item pages by catalogue ID and checks the HTML given to the WebView and the link handling
 * of its WebViewClient. It also checks the nearby list, navigation, sharing, and what an item
 * without coordinates hides. Each test calls start() before item(), which reads MainActivity.DB.
 */
package com.elleria.qrcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The item page and what it leads to: links, nearby, navigation, sharing. */
public class ShowItemTest extends AppTest {

	@Test
	public void pageShowsFieldsAndMarkup() {
		start();
		ShowItem item = item("101");
		assertEquals("Музей Старого Маяка", text(item, R.id.tTitle));
		// The ad view is shown, though it stays empty here.
		assertTrue(item.findViewById(R.id.adView).isShown());
		assertEquals("(Музеи / Светлогорск)", text(item, R.id.tType));
		String html = html(item);
		// By default the text uses font size 3 in white.
		assertTrue(html.contains("<font size=\"3\" face=\"arial\" color=\"#ffffff\">Старейший маяк побережья."));
		// Phone, email and site become tel:, mailto: and plain links, each after its label.
		assertTrue(html.contains("Телефон: <a href=\"tel:+7 000 111-22-33\">+7 000 111-22-33</a>"));
		assertTrue(html.contains("Адрес: Светлогорск, Набережная, ул. Морская, 1"));
		assertTrue(html.contains("Email: <a href=\"mailto:mayak@example.org\">"));
		assertTrue(html.contains("Сайт: <a href=\"http://mayak.example.org\">"));
		// Section headings become bold, and bullets become the &#8226 entity after a line break.
		assertTrue(html.contains("<b>История</b> <br>&#8226 Построен в 1890 году."));
		assertTrue(html.contains("</p><p align=\"center\">Вход свободный</p><p align=\"justify\"> Рядом: <a href=\"item://104\">Парк Ветров</a>"));
		// Empty fields are left out entirely: 101 has no average check, while 102 shows one.
		assertFalse(html.contains("Средний чек"));
		assertTrue(html(item("102")).contains("Средний чек: 800 грн."));
		ShowItem park = item("104");
		assertFalse(html(park).contains("Телефон"));
		// With no phone, the address line ends the paragraph.
		assertTrue(html(park).contains("Адрес: Светлогорск, Западный берег</p>"));
	}

	@Test
	public void linksOpenItemsOrOtherApps() {
		start();
		ShowItem item = item("101");
		WebView web = item.findViewById(R.id.tText);
		// True means the WebView does not load the URL itself; the app opens the item page
		// instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "item://104"));
		assertEquals("Парк Ветров", text(next(item, ShowItem.class), R.id.tTitle));
		// Other schemes are handed to the system as ACTION_VIEW with the same URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:+70001112233");
		Intent call = shadowOf(item).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:+70001112233", call.getDataString());
		// A non-numeric ID only toasts the bad URL and starts nothing.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "item://abc");
		assertEquals("Bad URL item://abc", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(item).getNextStartedActivity());
	}

	@Test
	public void nearbyFromItemListsNearestFirst() {
		start();
		ShowItem item = item("101");
		// Starting from item 101, all six items are listed by distance, with 101 itself first at
		// 0.00 km.
		Near near = click(item, R.id.bnNear1, Near.class);
		ListView list = near.findViewById(R.id.slist);
		String[] order = { "Музей Старого Маяка", "Ресторан «Ракушка»", "Парк Ветров", "Гостиница «Озёрная»", "Музей Янтаря", "Кафе «Чайка»" };
		assertEquals(order.length, list.getAdapter().getCount());
		for (int x = 0; x < order.length; x++)
			assertEquals(order[x], ((Map<?, ?>) list.getAdapter().getItem(x)).get("text"));
		assertEquals("0.00 km", ((Map<?, ?>) list.getAdapter().getItem(0)).get("text2"));
		// The last row carries an empty distance instead of a km figure.
		assertEquals("", ((Map<?, ?>) list.getAdapter().getItem(5)).get("text2"));
		shadowOf(list).performItemClick(2);
		assertEquals("Парк Ветров", text(next(near, ShowItem.class), R.id.tTitle));
	}

	@Test
	public void navigationStartsNavigatorOrSaysItIsMissing() {
		start();
		ShowItem item = item("101");
		item.findViewById(R.id.bnNav).performClick();
		// With no app resolving the navigation URI, only a toast appears.
		assertEquals("Google Навигатор не установлен!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(item).getNextStartedActivity());
		// The navigation URI carries the coordinates to six decimals, as the export does.
		Intent nav = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:ll=44.950000,34.100000"));
		shadowOf(item.getPackageManager()).addResolveInfoForIntent(nav, new ResolveInfo());
		item.findViewById(R.id.bnNav).performClick();
		assertEquals(nav.getData(), shadowOf(item).getNextStartedActivity().getData());
	}

	@Test
	public void shareTextAndCoordinates() {
		start();
		ShowItem item = item("102");
		shadowOf(item).clickMenuItem(ShowItem.IDM_SHARE);
		// The started intent is a chooser; the SEND intent travels in its EXTRA_INTENT.
		Intent send = shadowOf(item).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Ресторан «Ракушка»", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only non-empty fields are shared, each as a labelled line ending in CRLF.
		assertEquals("Рыба и морепродукты с видом на море.\r\nСредний чек: 800 грн.\r\nТелефон: +7 000 222-33-44\r\n"
				+ "Адрес: Светлогорск, Набережная, ул. Морская, 7\r\nEmail: rakushka@example.org\r\nСайт: http://rakushka.example.org\r\n",
				send.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(item).clickMenuItem(ShowItem.IDM_SHARE_GPS);
		send = shadowOf(item).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The coordinate share is just latitude and longitude to six decimals.
		assertEquals("44.951000,34.110000", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void itemWithoutCoordinatesHasNoMapNavigationOrGpsMenu() {
		start();
		ShowItem cafe = item("105");
		// Without coordinates the map and navigation buttons are gone, and only the plain share
		// stays in the menu.
		assertEquals(View.GONE, cafe.findViewById(R.id.bnGPS).getVisibility());
		assertEquals(View.GONE, cafe.findViewById(R.id.bnNav).getVisibility());
		org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(cafe);
		cafe.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(ShowItem.IDM_SHARE));
		assertNull(menu.findItem(ShowItem.IDM_SHARE_GPS));
		assertNull(menu.findItem(ShowItem.IDM_EXPORT_GPS));
	}
}
