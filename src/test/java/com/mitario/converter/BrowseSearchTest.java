/*
 * Robolectric tests of browsing and searching the converter list. Each test launches the main menu
 * through the AppTest helpers, taps list entries or fills the search dialog, and follows the
 * activity that gets started with next(). Titles and the entries in list1M are compared with
 * entries of the all_array string array, looked up by index, so the checks follow the resource
 * rather than fixed strings. The search-rule test calls searchStr and searchArray directly on live
 * activities. The favourites test reads the ConvMenu preferences that a Convert screen writes.
 */
package com.mitario.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class BrowseSearchTest extends AppTest {

    /**
     * Converter titles come from all_array by index. Index 0 is never one of the listed
     * converters: the search rules below skip it, so ids start at 1.
     */
    private String converter(int id) {
        return app.getResources().getStringArray(R.array.all_array)[id];
    }

    @Test
    public void menuEntryOpensItsGroupAndAConverterThere() {
        MainMenu menu = launch();
        tap(menu.findViewById(R.id.list1M), "All converters");
        Submenu all = next(menu);
        assertEquals("Converters: All converters", all.getTitle().toString());
        // 43 entries: every entry of all_array except index 0.
        assertEquals(43, texts(all.findViewById(R.id.list1M)).size());
        tap(all.findViewById(R.id.list1M), converter(4));
        Convert length = next(all);
        assertEquals(converter(4), length.getTitle().toString());

        // Back finishes the submenu. returnTo then closes it and restarts the menu, so the
        // current-activity check below sees the menu again.
        click(all, R.id.btnBacksM);
        assertTrue(all.isFinishing());
        returnTo(menu);
        assertSame("the lifecycle callbacks keep the started activity", menu, ((MainApplication) app).getCurrentActivity());
        tap(menu.findViewById(R.id.list1M), "Electricity & magnetism");
        Submenu group = next(menu);
        List<String> shown = texts(group.findViewById(R.id.list1M));
        // The group's order is not index order: it lists 19 converters, starting with 11, 22 and
        // 23 and ending with 42.
        assertEquals(19, shown.size());
        assertEquals(Arrays.asList(converter(11), converter(22), converter(23)), shown.subList(0, 3));
        assertEquals(converter(42), shown.get(18));
    }

    @Test
    public void searchFindsConvertersByNameOrByUnit() {
        MainMenu menu = launch();
        click(menu, R.id.btnSearchM);
        // A single match opens the Convert screen directly rather than a list.
        search("TEMPERATURE", 0);
        Convert temperature = next(menu);
        assertEquals(converter(22), temperature.getTitle().toString());

        click(menu, R.id.btnSearchM);
        // Option 1 searches unit names. Two converters have a pascal unit, so a Submenu of just
        // those two opens.
        search("pascal", 1);
        Submenu found = next(menu);
        assertEquals(Arrays.asList(converter(17), converter(25)), texts(found.findViewById(R.id.list1M)));

        click(found, R.id.btnSearchsM);
        // A search from a result submenu finishes that submenu and opens a new one, even when
        // nothing matches; the new one then has no entries.
        search("no such unit", 1);
        assertTrue(found.isFinishing());
        Submenu none = next(found);
        assertEquals(0, texts(none.findViewById(R.id.list1M)).size());

        click(none, R.id.btnSearchsM);
        search("Frequency", 0);
        assertEquals(converter(11), ((Convert) next(none)).getTitle().toString());
    }

    @Test
    public void searchRulesSkipEntryZeroAndStartWithAPlaceholder() {
        MainMenu menu = launch();
        // Results start with a 0 placeholder, followed by the matching indexes. Index 0 itself is
        // never counted, so "Converters" yields only the placeholder.
        assertArrayEquals(new int[]{0, 28, 29, 30, 31}, menu.searchStr(R.array.all_array, "CHARGE"));
        assertArrayEquals(new int[]{0}, menu.searchStr(R.array.all_array, "Converters"));
        assertArrayEquals(new int[]{0, 9, 12, 26}, menu.searchArray(Submenu.liste, "Gallon"));
        Submenu sub = start(new Intent(app, Submenu.class).putExtra("subMenuW", 2));
        // Submenu applies the same rule as MainMenu, checked here by comparing the two results
        // directly.
        assertArrayEquals(menu.searchStr(R.array.all_array, "density"), sub.searchStr(R.array.all_array, "density"));
        assertArrayEquals(new int[]{0, 17, 25}, sub.searchArray(Submenu.liste, "pascal"));
        // An empty query matches all 43 converters, plus the leading placeholder: 44 values.
        assertEquals(44, sub.searchStr(R.array.all_array, "").length);

        ArrayAdapter<CharSequence> volume = ArrayAdapter.createFromResource(app, R.array.vol_array, android.R.layout.simple_spinner_item);
        // Convert.searchStr returns plain positions with no placeholder. In vol_array it matches
        // unit names only, so a factor such as 0.001 gives no hit.
        assertArrayEquals("unit names only, not factors", new int[]{4, 5}, Convert.searchStr(volume, "GALLON"));
        assertArrayEquals(new int[0], Convert.searchStr(volume, "0.001"));
    }

    @Test
    public void convertMenuAddsAFavouriteOnceAndTheMainMenuListsIt() {
        MainMenu menu = launch();
        Convert speed = start(new Intent(app, Convert.class).putExtra("convWord", 21));
        // The second add only shows the toast. The stored list "0;21" holds 21 once, after a
        // leading 0.
        menu(speed, R.id.cAddFav);
        menu(speed, R.id.cAddFav);
        assertEquals("Converter is in Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("0;21", speed.getSharedPreferences("ConvMenu", 0).getString("convFAV", ""));

        tap(menu.findViewById(R.id.list1M), "Favourites");
        Submenu favourites = next(menu);
        assertEquals(Arrays.asList(converter(21)), texts(favourites.findViewById(R.id.list1M)));
        // The entry is clicked through getTouchables; the intent it starts carries the converter
        // id in convWord.
        View entry = (View) favourites.findViewById(R.id.list1M).getTouchables().get(0);
        entry.performClick();
        assertEquals(21, shadowOf(favourites).getNextStartedActivity().getIntExtra("convWord", 0));
    }
}
