/*
 * Robolectric tests of the Convert screen and the two screens it opens, SearchRez and ConvertNr.
 * Each test opens a converter by putting its all_array index in the convWord extra. It then drives
 * the two unit spinners and the input field through convert(), which idles the main looper so the
 * listeners that refill editText2Conv have run before the result is read. KNOWN pins one
 * conversion per converter. Other tests cover converters 7, 11, 12, 15 and 22, the swap buttons
 * and menu, unit search with its stored choice, and the value table. Results are read as shown
 * text, so they depend on the saved digit setting.
 */
package com.mitario.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ConvertTest extends AppTest {

    /** Opens converter k the way Submenu does. */
    private Convert open(int k) {
        // convWord indexes both all_array and Submenu.liste.
        return start(new Intent(app, Convert.class).putExtra("convWord", k));
    }

    private static String convert(Convert screen, int from, int to, String value) {
        ((Spinner) screen.findViewById(R.id.spinConvFrom)).setSelection(from);
        ((Spinner) screen.findViewById(R.id.spinConvTo)).setSelection(to);
        // Spinner selections are delivered through the main looper, so idling here applies both
        // units before the value is typed.
        idle();
        ((EditText) screen.findViewById(R.id.editText1Conv)).setText(value);
        idle();
        // The result is cut to the digit setting: three places unless set otherwise, as the 1.609
        // check shows.
        return text(screen, R.id.editText2Conv);
    }

    @Test
    public void convertShowsTheResultAndFollowsEachChange() {
        Convert length = open(4);
        // A newly opened converter starts with input 1; this one shows 1000 for its default pair
        // of units.
        assertEquals("1", text(length, R.id.editText1Conv));
        assertEquals("1000", text(length, R.id.editText2Conv));
        assertEquals("1.609", convert(length, 6, 1, "1"));
        ((EditText) length.findViewById(R.id.editText1Conv)).setText("10");
        // Typing recomputes at once, while a spinner change below needs an idle before the result
        // updates.
        assertEquals("16.093", text(length, R.id.editText2Conv));
        ((Spinner) length.findViewById(R.id.spinConvTo)).setSelection(0);
        idle();
        // Both results come from the same input 10, scaled by the target unit: 16.09344 is cut to
        // 16.093, while 16093.44 fits the digits whole.
        assertEquals("16093.44", text(length, R.id.editText2Conv));
    }

    /** One known value a converter: {id, from unit, to unit, value, expected}. */
    private static final Object[][] KNOWN = {
            {1, 6, 3, "1", 32.17404855643044}, {2, 6, 1, "1", 6.283185307179586}, {3, 7, 9, "1", 43560.0},
            {4, 6, 1, "1", 1.609344}, {5, 8, 3, "1", 1073.741824}, {6, 6, 2, "1", 8.0}, {7, 1, 0, "0", -30.0},
            {8, 6, 8, "1", 3412.141633127942}, {9, 6, 3, "1", 28.316846592}, {10, 3, 4, "1", 2.2046226218487757},
            {11, 1, 5, "1", 0.001}, {12, 1, 0, "30", 7.84048611111111}, {13, 2, 0, "1", 10.763910416709722},
            {14, 4, 5, "1", 12.0}, {15, 1, 0, "255", "ff"}, {16, 4, 1, "1", 0.7456998715822702},
            {17, 5, 9, "1", 14.69594877551345}, {18, 3, 2, "1", 37000.0}, {19, 4, 2, "1", 2.54},
            {20, 2, 1, "1", 8.685889638065035}, {21, 3, 1, "1", 1.852}, {22, 0, 1, "100", 212.0},
            {23, 7, 5, "1", 168.0}, {24, 4, 5, "1", 16.0}, {25, 2, 3, "1", 100.0}, {26, 4, 1, "1", 3.785411784},
            {27, 2, 1, "1", 6.2137119223733395}, {28, 3, 4, "1", 1000.0}, {29, 2, 1, "1", 0.3937007874015748},
            {30, 1, 2, "1", 6.4516}, {31, 2, 1, "1", 0.001}, {32, 3, 1, "1", 1e6}, {33, 3, 1, "1", 0.7957747154594768},
            {34, 2, 1, "1", 100.0}, {35, 4, 2, "1", 0.3937007874015748}, {36, 3, 1, "1", 1e6}, {37, 3, 2, "1", 1000.0},
            {38, 5, 4, "1", 12.0}, {39, 1, 4, "1", 1000.0}, {40, 2, 3, "1", 1000.0}, {41, 2, 3, "1", 1000.0},
            {42, 1, 2, "1", 1000.0}, {43, 8, 13, "1", 1e6},
    };

    @Test
    public void everyConverterOpensWithTwoUnitsAndConvertsKnownValues() {
        // Six digits give enough precision for the relative tolerance below. The setting is saved
        // through PrefUtils, so it holds for every converter the loop opens.
        PrefUtils.saveToPrefsInt("Num_of_dig", 6);
        for (Object[] row : KNOWN) {
            int k = (Integer) row[0];
            Convert screen = open(k);
            Spinner from = screen.findViewById(R.id.spinConvFrom);
            Spinner to = screen.findViewById(R.id.spinConvTo);
            assertEquals(app.getResources().getStringArray(R.array.all_array)[k], screen.getTitle().toString());
            // Each unit array holds two strings per spinner entry; for example, 10 units mean 20
            // strings.
            assertEquals(app.getResources().getStringArray(Submenu.liste[k]).length, 2 * from.getCount());
            // Every converter offers at least three units, except converter 7, for which two are
            // enough.
            assertTrue("converter " + k, from.getCount() >= (k == 7 ? 2 : 3));
            // The two spinners open on different units.
            assertNotEquals("converter " + k, from.getSelectedItemPosition(), to.getSelectedItemPosition());
            assertEquals("1", text(screen, R.id.editText1Conv));
            String result = convert(screen, (Integer) row[1], (Integer) row[2], (String) row[3]);
            // The number-base converter yields text such as "ff", compared exactly; every other
            // result is parsed with Convert.parseDouble.
            if (row[4] instanceof String) {
                assertEquals(row[4], result);
            } else {
                double expected = (Double) row[4];
                // The tolerance is 1e-5 relative plus 1e-6 absolute. For 1073.741824 that is about
                // 0.0107, enough to cover the cut to 6 digits; the absolute part covers expected
                // values near zero.
                assertEquals("converter " + k, expected, Convert.parseDouble(result), Math.abs(expected) * 1e-5 + 1e-6);
            }
        }
    }

    @Test
    public void specialConvertersKeepTheirOwnRules() {
        Convert rf = open(7);
        // Converter 7 maps 0 to -30 one way and to 30 the other.
        assertEquals("-30", convert(rf, 1, 0, "0"));
        assertEquals("30", convert(rf, 0, 1, "0"));
        Convert temperature = open(22);
        // Converter 22 maps 100 in unit 0 to 373.15 in unit 2, and -40 stays -40 between units 1
        // and 0.
        assertEquals("373.15", convert(temperature, 0, 2, "100"));
        assertEquals("-40", convert(temperature, 1, 0, "-40"));
        Convert fuel = open(12);
        // A zero input to converters 12 and 11 with these unit pairs yields an infinite value,
        // shown with formatTxt's a=Infinity text.
        assertEquals("a=Infinity", convert(fuel, 1, 0, "0"));
        assertEquals("a=Infinity", convert(open(11), 0, 5, "0"));

        Convert bases = open(15);
        assertEquals("11111111", convert(bases, 1, 3, "255"));
        // Unit 0 accepts letters in either case: FF and fF both read as 255.
        assertEquals("255", convert(bases, 0, 1, "FF"));
        assertEquals("377", convert(bases, 0, 2, "fF"));
        // An invalid character is removed from the input field itself and an error toast is shown.
        assertEquals("12", convert(bases, 1, 1, "12z"));
        assertEquals("12", text(bases, R.id.editText1Conv));
        assertEquals("erorr invalid value", ShadowToast.getTextOfLatestToast());
        // In unit 3 the digit 2 is invalid, so 1021 is reduced to 101.
        assertEquals("101", convert(bases, 3, 3, "1021"));
    }

    @Test
    public void swapButtonsAndMenuSwapValueAndResultOrTheUnits() {
        Convert length = open(4);
        assertEquals("1.609", convert(length, 6, 1, "1"));
        // valueC moves the result 1.609 into the input, so the new result 2.589 is 1.609 converted
        // again.
        click(length, R.id.valueC);
        assertEquals("1.609", text(length, R.id.editText1Conv));
        assertEquals("2.589", text(length, R.id.editText2Conv));
        // unitC swaps the spinners instead. Converting the cut value 1.609 back gives 1.609 /
        // 1.609344 ≈ 0.9998, cut to 0.999.
        click(length, R.id.unitC);
        Spinner from = length.findViewById(R.id.spinConvFrom);
        Spinner to = length.findViewById(R.id.spinConvTo);
        assertEquals(1, from.getSelectedItemPosition());
        assertEquals(6, to.getSelectedItemPosition());
        assertEquals("0.999", text(length, R.id.editText2Conv));

        // The menu items cSwU and cSwV do the same swaps as the two buttons, and cBack finishes
        // the screen.
        menu(length, R.id.cSwU);
        assertEquals(6, from.getSelectedItemPosition());
        assertEquals("2.589", text(length, R.id.editText2Conv));
        menu(length, R.id.cSwV);
        assertEquals("2.589", text(length, R.id.editText1Conv));
        menu(length, R.id.cBack);
        assertTrue(length.isFinishing());
    }

    @Test
    public void unitSearchSelectsOneMatchOrStoresTheOnePickedInSearchRez() {
        Convert volume = open(26);
        click(volume, R.id.searchC);
        // With option 1 a single match selects that unit in the target spinner: position 12 here.
        search("barrel", 1);
        assertEquals(12, ((Spinner) volume.findViewById(R.id.spinConvTo)).getSelectedItemPosition());
        click(volume, R.id.searchC);
        search("parsec", 0);
        // No match only shows a toast and opens nothing.
        assertEquals("nothing found", ShadowToast.getTextOfLatestToast());

        click(volume, R.id.searchC);
        // Several matches open SearchRez. Picking one finishes it and stores position 5 in slot 26
        // of the FrormU list, which sets the source spinner when the converter comes back.
        search("GALLON", 0);
        SearchRez found = next(volume);
        assertEquals(2, texts(found.findViewById(R.id.list1M)).size());
        tap(found.findViewById(R.id.list1M), "UK gallon (gal)");
        assertTrue(found.isFinishing());
        returnTo(volume);
        assertEquals(5, ((Spinner) volume.findViewById(R.id.spinConvFrom)).getSelectedItemPosition());
        assertEquals("5", Convert.getID(volume.getSharedPreferences("ConvMenu", 0).getString("FrormU", ""), 26, ";"));
    }

    @Test
    public void searchRezStoresThePickedPositionInTheConvertersSlot() {
        // ToU starts with two slots, so writing slot 4 has to pad the list. Started with only
        // convWord and convSerch, SearchRez writes to ToU and leaves FrormU unset.
        app.getSharedPreferences("ConvMenu", 0).edit().putString("ToU", "2;1").commit();
        SearchRez rez = start(new Intent(app, SearchRez.class).putExtra("convWord", 4).putExtra("convSerch", "fmeter"));
        // The query in convSerch lists six units of converter 4.
        assertEquals(6, texts(rez.findViewById(R.id.list1M)).size());
        tap(rez.findViewById(R.id.list1M), "Millimeter (mm)");
        // Millimeter is position 3. Slot 4 gets it, and the missing slots 2 and 3 are padded with
        // the same value, as Convert.setID does.
        assertEquals("the list is padded with the picked position", "2;1;3;3;3",
                app.getSharedPreferences("ConvMenu", 0).getString("ToU", ""));
        assertEquals(null, app.getSharedPreferences("ConvMenu", 0).getString("FrormU", null));
    }

    @Test
    public void tableShowsTheValueInEveryUnitAndFollowsValueAndSourceUnit() {
        Convert length = open(4);
        // The input 2 and source unit 6 are what the tabelC button hands to the table.
        convert(length, 6, 1, "2");
        click(length, R.id.tabelC);
        ConvertNr table = next(length);
        assertEquals("2", text(table, R.id.editText31));
        // Row views have ids 1000 plus the unit position, so 1000 is unit 0 and 1006 repeats the
        // source value 2.
        assertEquals("3218.688", text(table, 1000));
        assertEquals("3.218", text(table, 1001));
        assertEquals("2", text(table, 1006));
        ((EditText) table.findViewById(R.id.editText31)).setText("1");
        idle();
        assertEquals("1.609", text(table, 1001));
        // Tapping a row makes its unit the table's source, so with input 1 the row for unit 0
        // shows 1000.
        tap(table.findViewById(R.id.lista1), "Kilometer (km)");
        assertEquals(1, ((Spinner) table.findViewById(R.id.spinTab)).getSelectedItemPosition());
        assertEquals("1000", text(table, 1000));
        ((Spinner) table.findViewById(R.id.spinTab)).setSelection(9);
        idle();
        assertEquals("0.025", text(table, 1000));
        // Help and settings open on top of the table; back finishes it.
        click(table, R.id.btnHelpT);
        assertTrue(next(table) instanceof Help);
        click(table, R.id.btnSetT);
        assertTrue(next(table) instanceof Settings);
        click(table, R.id.btnBackT);
        assertTrue(table.isFinishing());
    }

    @Test
    public void tableOfNumberBasesReadsLettersAndDropsInvalidCharacters() {
        Convert bases = open(15);
        convert(bases, 0, 1, "FF");
        click(bases, R.id.tabelC);
        ConvertNr table = next(bases);
        // Row 1000 shows unit 0 in lower case, and 1003 the binary form 11111111 of 255.
        assertEquals("ff", text(table, 1000));
        assertEquals("255", text(table, 1001));
        assertEquals("11111111", text(table, 1003));
        ((Spinner) table.findViewById(R.id.spinTab)).setSelection(1);
        idle();
        ((EditText) table.findViewById(R.id.editText31)).setText("12z");
        idle();
        assertEquals("12", text(table, R.id.editText31));
        assertEquals("c", text(table, 1000));
        assertEquals("1100", text(table, 1003));
    }
}
