/*
 * Tests of the static helpers that need no Activity. They cover number parsing and formatting,
 * reading and writing slots of a separated list, base conversion, fuel and temperature conversion,
 * duration text in Logs, and the store referrer string in Settings. They run under Robolectric but
 * start no screen, so none of AppTest's setup is used.
 */
package com.mitario.converter;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that need no screen. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void parseDoubleReadsEitherSeparatorAndKeepsTheLastOne() {
        // A comma alone is the decimal separator. When several separators occur, only the last one
        // is the decimal point: 1.234,5 and 1,234.5 both give 1234.5, and 1.2.3 gives 12.3.
        assertEquals(1.5, Convert.parseDouble("1,5"), 0);
        assertEquals(1234.5, Convert.parseDouble("1.234,5"), 0);
        assertEquals(1234.5, Convert.parseDouble("1,234.5"), 0);
        assertEquals(12.3, Convert.parseDouble("1.2.3"), 1e-12);
        // Partial input such as a lone minus, minus and dot, or an empty string reads as 0.
        assertEquals(0, Convert.parseDouble("-"), 0);
        assertEquals(0, Convert.parseDouble("-."), 0);
        assertEquals(0, Convert.parseDouble(""), 0);
        assertEquals(-2.5e-9, Convert.parseDouble("-2.5e-9"), 0);
        // parseFormula also accepts a fraction, evaluating 1852/3600 as a division.
        assertEquals(0.25, Convert.parseFormula("1/4"), 0);
        assertEquals(1852.0 / 3600, Convert.parseFormula("1852/3600"), 0);
        assertEquals(0.5, Convert.parseFormula("0.5"), 0);
    }

    @Test
    public void formatTxtCutsToTheDigitsAndDropsTrailingZeros() {
        // Digits are cut, not rounded: 1.609344 to 3 places is 1.609, and -0.0012 gives -0.001.
        // The given separator replaces the dot.
        assertEquals("1.609", Convert.formatTxt(1.609344, 3, "."));
        assertEquals("2,5", Convert.formatTxt(2.5, 3, ","));
        assertEquals("7", Convert.formatTxt(7, 3, "."));
        assertEquals("-0.001", Convert.formatTxt(-0.0012, 3, "."));
        // A digit count of 150 still yields only nine decimals here.
        assertEquals("1.234567891", Convert.formatTxt(1.23456789123, 150, "."));
        // Large values switch to exponent form, and non-finite values get the a= prefix.
        assertEquals("1.5e+12", Convert.formatTxt(1.5e12, 3, "."));
        assertEquals("a=Infinity", Convert.formatTxt(Double.POSITIVE_INFINITY, 3, "."));
        assertEquals("a=NaN", Convert.formatTxt(Double.NaN, 3, "."));
    }

    @Test
    public void getIdAndSetIdReadAndWriteOneSlotOfAList() throws Exception {
        // getID reads slot 1 of "3;5"; a slot past the end gives "1".
        assertEquals("5", Convert.getID("3;5", 1, ";"));
        assertEquals("1", Convert.getID("3;5", 4, ";"));
        assertEquals("3;9", Convert.setID("3;5", 1, ";", "9"));
        // setID past the end fills every missing slot with the new value: slot 4 of "3;2" gives
        // 3;2;7;7;7.
        assertEquals("3;2;7;7;7", Convert.setID("3;2", 4, ";", "7"));
        // An empty value pads with empty slots; on its own thread, so a hang fails the test.
        FutureTask<String> padded = new FutureTask<>(() -> Convert.setID("3;2", 4, ";", ""));
        Thread padding = new Thread(padded);
        // A daemon thread does not keep the JVM running if setID never returns.
        padding.setDaemon(true);
        padding.start();
        assertEquals("3;2;;;", padded.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void getNrConvertsBetweenTheFourBases() {
        // Base index 0 reads letters in either case. 255, ff, 377 and 11111111 show that index 1
        // is decimal, 2 octal and 3 binary.
        assertEquals("255", Convert.getNr("ff", 0, 1));
        assertEquals("255", Convert.getNr("FF", 0, 1));
        assertEquals("ff", Convert.getNr("255", 1, 0));
        assertEquals("377", Convert.getNr("11111111", 3, 2));
        assertEquals("1010", Convert.getNr("12", 2, 3));
        // A digit invalid in the source base yields "0", and base index 4 yields an empty string.
        assertEquals("0", Convert.getNr("19", 2, 1));
        assertEquals("0", Convert.getNr("1g", 0, 1));
        assertEquals("", Convert.getNr("1", 1, 4));
    }

    @Test
    public void getFuelGoesThroughLitresPer100Km() {
        // Expected values of 30 in unit 1 expressed in each unit; converting each back must give
        // 30 again.
        double[] perUnit = {7.84048611, 30, 36.02851266, 12.75431122, 3.33333333, 2.77557947, 2.07123731, 1.72466512, 7.92516157, 0.07840486};
        for (int unit = 0; unit < perUnit.length; unit++) {
            assertEquals("unit " + unit, perUnit[unit], Convert.getFuel(30, 1, unit), perUnit[unit] * 1e-5);
            assertEquals("unit " + unit, 30, Convert.getFuel(perUnit[unit], unit, 1), 30 * 1e-5);
        }
        // From unit 10, outside the list, getFuel returns 1.
        assertEquals(1, Convert.getFuel(5, 10, 0), 0);
    }

    @Test
    public void getTempGoesThroughCelsius() {
        // 100 in unit 0 expressed in each of units 0 to 7; each converts back to 100.
        double[] boiling = {100, 212, 373.15, 671.67, 0, 33, 80, 60};
        for (int unit = 0; unit < boiling.length; unit++) {
            assertEquals("unit " + unit, boiling[unit], Convert.getTemp(100, 0, unit), 1e-9);
            assertEquals("unit " + unit, 100, Convert.getTemp(boiling[unit], unit, 0), 1e-9);
        }
        assertEquals(-40, Convert.getTemp(-40, 1, 0), 1e-9);
        // Unit 8 is out of range, and getTemp returns 1.
        assertEquals(1, Convert.getTemp(100, 0, 8), 0);
    }

    @Test
    public void getTimeFromMilsecCountsMonthsDaysHoursAndMinutes() {
        // 90061000 ms is 1 day, 1 h, 1 min and 1 s, shown as 1z1h1m with seconds dropped. Exactly
        // 86400000 ms stays 24h0m, and 2592000001 ms, 30 days and 1 ms, gives 1L0m. 59999 ms is
        // under a minute and shows 0m.
        assertEquals("1z1h1m", Logs.getTimeFromMilsec(90061000L));
        assertEquals("24h0m", Logs.getTimeFromMilsec(86400000L));
        assertEquals("1L0m", Logs.getTimeFromMilsec(2592000001L));
        assertEquals("59m", Logs.getTimeFromMilsec(3599999L));
        assertEquals("0m", Logs.getTimeFromMilsec(59999L));
    }

    @Test
    public void trackingInfoEncodesTheReferrerAndLeavesOutEmptyParts() {
        // The fixed utm_source comes first, then each non-empty part, URL-encoded; empty or null
        // parts are left out.
        assertEquals("&referrer=utm_source%3Dconverter_free%26utm_medium%3Dcpc%26utm_term%3DSettings"
                        + "%26utm_content%3Dconverter%26utm_campaign%3DmyApps",
                Settings.getTrackingInfo("cpc", "Settings", "converter", "myApps"));
        assertEquals("&referrer=utm_source%3Dconverter_free%26utm_content%3Dc",
                Settings.getTrackingInfo("", null, "c", ""));
    }
}
