/*
 * Drives both browse paths and the name search through real clicks, comparing the rows each list
 * shows. The counts and order come from the catalogue that start() loads. Every step takes the
 * next started activity with next(), which asserts its class, so each click must open exactly the
 * screen named.
 */
package com.elleria.qrcode;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;

/** Browsing by type and by city, and the name search. */
public class BrowseTest extends AppTest {

	@Test
	public void byTypeThenCityThenItem() {
		CategoriesList types = click(start(), R.id.bTypes, CategoriesList.class);
		assertEquals(asList("Музеи (2)", "Рестораны (2)", "Гостиницы (2)", "Парки (1)"), rows(types.getListView()));
		// The button bar is hidden when types are reached straight from the main screen; the
		// city-first path below expects it shown.
		assertFalse(types.findViewById(R.id.Buttons).isShown());
		// Row 1 is Рестораны, so the city list that opens counts only restaurants.
		shadowOf(types.getListView()).performItemClick(1);
		CitiesList cities = next(types, CitiesList.class);
		assertEquals("Рестораны", text(cities, R.id.tHead));
		assertEquals(asList("Светлогорск (1)", "Озёрск (1)"), rows(cities.getListView()));
		// bRight switches the same list from cities to the items themselves, and bLeft switches it
		// back; no new screen is started.
		cities.findViewById(R.id.bRight).performClick();
		assertEquals(asList("Ресторан «Ракушка»", "Кафе «Чайка»"), rows(cities.getListView()));
		// An item row opens its page directly, while a city row opens ObjectList.
		shadowOf(cities.getListView()).performItemClick(1);
		assertEquals("Кафе «Чайка»", text(next(cities, ShowItem.class), R.id.tTitle));
		cities.findViewById(R.id.bLeft).performClick();
		shadowOf(cities.getListView()).performItemClick(1);
		ObjectList objects = next(cities, ObjectList.class);
		assertEquals("Рестораны", text(objects, R.id.tHead));
		// ObjectList shows the type in tHead and the city in tHead1 on this path; the city-first
		// path swaps them.
		assertEquals("Озёрск", text(objects, R.id.tHead1));
		assertEquals(asList("Кафе «Чайка»"), rows(objects.getListView()));
		shadowOf(objects.getListView()).performItemClick(0);
		assertEquals("Кафе «Чайка»", text(next(objects, ShowItem.class), R.id.tTitle));
	}

	@Test
	public void byCityThenTypeThenItem() {
		SearchAct hub = click(start(), R.id.bSearch, SearchAct.class);
		CitiesList cities = click(hub, R.id.bCities_s, CitiesList.class);
		// The city counts add up to six, the same six items the name search lists unfiltered.
		assertEquals(asList("Светлогорск (3)", "Озёрск (2)", "Янтарный (1)"), rows(cities.getListView()));
		shadowOf(cities.getListView()).performItemClick(0);
		CategoriesList types = next(cities, CategoriesList.class);
		assertTrue(types.findViewById(R.id.Buttons).isShown());
		assertEquals(asList("Музеи (1)", "Рестораны (1)", "Гостиницы (1)", "Парки (1)"), rows(types.getListView()));
		types.findViewById(R.id.bRight).performClick();
		// In item mode all three items of the chosen city are listed, whatever their type.
		assertEquals(asList("Музей Старого Маяка", "Ресторан «Ракушка»", "Парк Ветров"), rows(types.getListView()));
		types.findViewById(R.id.bLeft).performClick();
		// Row 2 is Гостиницы.
		shadowOf(types.getListView()).performItemClick(2);
		ObjectList objects = next(types, ObjectList.class);
		assertEquals("Светлогорск", text(objects, R.id.tHead));
		assertEquals("Гостиницы", text(objects, R.id.tHead1));
		shadowOf(objects.getListView()).performItemClick(0);
		ShowItem item = next(objects, ShowItem.class);
		// An item filed under several types lists all of them before its city.
		assertEquals("(Рестораны / Гостиницы / Светлогорск)", text(item, R.id.tType));
	}

	@Test
	public void nameSearchFiltersAndOpensItem() {
		FSearch search = click(click(start(), R.id.bSearch, SearchAct.class), R.id.bNames_s, FSearch.class);
		ListView list = search.findViewById(R.id.slist);
		// With an empty filter every item is listed.
		assertEquals(6, list.getAdapter().getCount());
		((EditText) search.findViewById(R.id.tEdit)).setText("МУЗЕЙ");
		// Looked up again after the text change instead of reusing the earlier reference.
		list = search.findViewById(R.id.slist);
		// Matching ignores case: МУЗЕЙ in capitals still finds both museums.
		assertEquals(2, list.getAdapter().getCount());
		// Each row is a map; text2 holds the type and city in brackets.
		assertEquals("(Музеи / Янтарный)", ((Map<?, ?>) list.getAdapter().getItem(1)).get("text2"));
		shadowOf(list).performItemClick(1);
		assertEquals("Музей Янтаря", text(next(search, ShowItem.class), R.id.tTitle));
	}
}
