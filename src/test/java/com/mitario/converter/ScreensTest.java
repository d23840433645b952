/*
 * Drives the converter's screens under Robolectric and checks what they show and which screens or
 * store addresses they open. Each test launches the main menu through AppTest's helpers, then
 * clicks buttons or options-menu items. Started intents are read back through opened, and settings
 * through PrefUtils and the latest toast. Screens started later in the same test show that
 * settings made earlier take effect on screens opened afterwards.
 */
package com.mitario.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTest {

    /** The class of the screen the activity asked for last, or the address it asked to view. */
    private static String opened(Activity from) {
        // Each call consumes one queued intent, so opened must follow the click that started it,
        // one call per start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A view intent yields its data address (a store link); any other intent yields the short
        // class name, such as ".Settings".
        return Intent.ACTION_VIEW.equals(intent.getAction()) ? intent.getDataString() : intent.getComponent().getShortClassName();
    }

    @Test
    public void settingsStoreDigitsLanguageAndFullScreenForTheScreensOpenedAfter() {
        MainMenu menu = launch();
        click(menu, R.id.btnSettingsM);
        Settings settings = next(menu);
        EditText digits = settings.findViewById(R.id.editText1P);
        // Three digits is the default shown before anything is stored; the version line is checked
        // alongside it.
        assertEquals("3", digits.getText().toString());
        assertEquals("Version 1.0", text(settings, R.id.textViewVersion));
        digits.setText("150");
        // 150 is rejected with a toast, and the stored digit count stays at the fallback 3.
        assertEquals("Error: Too many digits!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, (int) PrefUtils.loadFromPrefsInt("Num_of_dig", 3));
        // A number beyond int range is not stored either.
        digits.setText("9999999999");
        assertEquals(3, (int) PrefUtils.loadFromPrefsInt("Num_of_dig", 3));
        // 5 is accepted and stored under Num_of_dig, which the conversion at the end relies on.
        digits.setText("5");
        assertEquals(5, (int) PrefUtils.loadFromPrefsInt("Num_of_dig", 3));

        // The full-screen toggle is checked later on Help through the decor view's fullscreen
        // flag.
        settings.findViewById(R.id.cb_full_screen).performClick();
        ((Spinner) settings.findViewById(R.id.spinner1Set)).setSelection(2);
        // Lets the posted spinner selection run before the toast is read; position 2 switches to
        // the language whose texts appear below ("Ajutor").
        idle();
        assertEquals("Limba se aplică ecranelor deschise de acum înainte.", ShadowToast.getTextOfLatestToast());
        click(settings, R.id.my_apps);
        // The store referrer names the screen that opened it, here Settings.
        assertTrue(opened(settings).endsWith("utm_term%3DSettings%26utm_content%3Dconverter%26utm_campaign%3DmyApps"));
        click(settings, R.id.btnSetBack);
        assertTrue(settings.isFinishing());

        Help help = start(new Intent(app, Help.class));
        assertEquals("Ajutor", help.getTitle().toString());
        assertTrue((help.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // With digits set to 5, the expected "1,60934" for spinner positions 6 to 1 carries five
        // decimals and a comma separator from the chosen language.
        Convert length = start(new Intent(app, Convert.class).putExtra("convWord", 4));
        ((Spinner) length.findViewById(R.id.spinConvFrom)).setSelection(6);
        ((Spinner) length.findViewById(R.id.spinConvTo)).setSelection(1);
        idle();
        assertEquals("1,60934", text(length, R.id.editText2Conv));
    }

    /**
     * About and Disclose reuse the Help screen, told apart only by the texts it shows.
     */
    @Test
    public void helpAboutAndDiscloseShowTheirTexts() {
        MainMenu menu = launch();
        click(menu, R.id.btnHelpM);
        Help help = next(menu);
        assertEquals("Help", text(help, R.id.textView1H));
        assertEquals(help.getString(R.string.msgHelp), text(help, R.id.textView2H));
        menu(menu, R.id.menuAbout);
        Help about = next(menu);
        assertEquals("About", text(about, R.id.textView1H));
        assertEquals("Version 1.0", text(about, R.id.textViewVersion));
        menu(menu, R.id.menuDisclose);
        Help disclose = next(menu);
        assertEquals(help.getString(R.string.msgDiscl), text(disclose, R.id.textView2H));
        click(about, R.id.imgABack);
        assertTrue(about.isFinishing());
    }

    @Test
    public void optionsMenusOpenTheirScreensTheStoreAndClose() {
        MainMenu menu = launch();
        // The utm_term in this referrer is MENU; Submenu and Help send SUBMENU and HELP instead.
        String store = "https://play.google.com/store/apps/dev?id=1234567890123456789&referrer=utm_source%3Dconverter_free"
                + "%26utm_medium%3Dcpc%26utm_term%3DMENU%26utm_content%3Dconverter%26utm_campaign%3DmyApps";
        menu(menu, R.id.menuSet);
        assertEquals(".Settings", opened(menu));
        menu(menu, R.id.menuCheckAds);
        assertEquals(".RemoveAds", opened(menu));
        menu(menu, R.id.menuCheckApps);
        assertEquals(store, opened(menu));

        // subMenuW 2 selects which group the submenu shows.
        Submenu submenu = start(new Intent(app, Submenu.class).putExtra("subMenuW", 2));
        menu(submenu, R.id.menuAbout);
        // About and Disclose from the submenu pass a string resource id in convHelp, which Help
        // uses to pick its texts.
        assertEquals(R.string.about, shadowOf(submenu).getNextStartedActivity().getIntExtra("convHelp", 0));
        menu(submenu, R.id.menuDisclose);
        assertEquals(R.string.disclose, shadowOf(submenu).getNextStartedActivity().getIntExtra("convHelp", 0));
        menu(submenu, R.id.menuSet);
        assertEquals(".Settings", opened(submenu));
        menu(submenu, R.id.menuCheckAds);
        assertEquals(".RemoveAds", opened(submenu));
        menu(submenu, R.id.menuCheckApps);
        assertTrue(opened(submenu).contains("utm_term%3DSUBMENU"));
        menu(submenu, R.id.menuClose);
        assertTrue(submenu.isFinishing());

        Help help = start(new Intent(app, Help.class));
        menu(help, R.id.action_settings);
        assertEquals(".Settings", opened(help));
        menu(help, R.id.menuCheckAds);
        assertEquals(".RemoveAds", opened(help));
        menu(help, R.id.menuCheckApps);
        assertTrue(opened(help).contains("utm_term%3DHELP"));
        Convert convert = start(new Intent(app, Convert.class).putExtra("convWord", 1));
        menu(convert, R.id.action_settings);
        assertEquals(".Settings", opened(convert));

        // Closing the main menu comes last, after every other screen's menus were checked.
        menu(menu, R.id.menuClose);
        assertTrue(menu.isFinishing());
    }

    /**
     * The negative button only dismisses the dialog and keeps the menu open; the positive button
     * finishes the menu.
     */
    @Test
    public void exitDialogClosesTheAppOrGoesBack() {
        MainMenu menu = launch();
        click(menu, R.id.btnExitM);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains(menu.getString(R.string.exit_msg)));
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the dismissal run before isShowing is read.
        idle();
        assertFalse(dialog().isShowing());
        assertFalse(menu.isFinishing());
        click(menu, R.id.btnExitM);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(menu.isFinishing());
    }
}
