/*
 * Launches the main menu, gathers the text of every TextView under the menu list in order, prints
 * it and draws the decor view into a PNG before asserting. NATIVE graphics mode makes the canvas
 * draw produce real pixels rather than a blank bitmap.
 */
package com.mitario.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): launches the app as a device does, prints what the main screen
 * shows and writes target/main-menu.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void mainMenuShowsTheAppNameAndOneEntryPerMenuGroup() throws Exception {
        MainMenu menu = launch();
        List<String> entries = new ArrayList<>();
        for (TextView tv : views(menu.findViewById(R.id.list1M), TextView.class)) {
            entries.add(tv.getText().toString());
        }
        System.out.println("Title: " + menu.getTitle());
        for (String entry : entries) System.out.println("  [" + entry + "]");

        View root = menu.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out by launch.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-menu.png");

        assertEquals(menu.getString(R.string.app_name), menu.getTitle().toString());
        String[] groups = menu.getResources().getStringArray(R.array.menu_array);
        // The first entry shows the remove-ads text in place of the first group name; from index 1
        // the entries must match menu_array one to one.
        assertEquals(menu.getString(R.string.removeAds), entries.get(0));
        for (int i = 1; i < groups.length; i++) assertEquals(groups[i], entries.get(i));
        assertTrue(((LinearLayout) menu.findViewById(R.id.ads_container)).getChildCount() > 1);
        assertTrue(((MainApplication) app).isBillingInit());
        // Five products are expected to have been recorded after billing set up.
        assertEquals(5, (int) PrefUtils.loadFromPrefsInt("Products_list", 0));
        assertTrue("the process came to the foreground", PrefUtils.loadFromPrefsLong("AdsClick", 0L) > 0);
    }
}
