/*
 * Holds shared constants: preference file names and keys, delimiters for values joined into stored
 * strings, page and event labels passed to logging, and purchase-related names that BuyUtil uses
 * as preference keys and event categories. All members are static and final except the nested
 * enum, so the class holds no state.
 */
package com.mitario.converter;

import java.util.ArrayList;
import java.util.Arrays;

public class Constants {
    /**
     * Name of the main shared preferences file.
     */
    public static final String PREFERENCE_FILE = "Pref";
    public static final String PREFCONV_FILE = "ConvMenu";
    /**
     * Inventory label that BuyUtil puts into OWNED events, alone or followed by the purchase
     * count.
     */
    public static final String INV = "Inv";

    //Prefix
    public static final String INSTALL_TIME_KEY = "installTime";
    /**
     * Preference key names; they must stay unchanged, or values stored under the old names are no
     * longer read.
     */
    public static final String APP_CREATE_TIME = "APP_CREATE_TIME";
    public static final String APP_START_TIME = "app_start_time";
    public static final String SRC_KEY = "convSerch";
    public static final String HELP_KEY = "convHelp";
    public static final String FAV_KEY = "convFAV";
    public static final String SCREENW_KEY = "ScreenW";
    public static final String SCREENH_KEY = "ScreenH";
    public static final String DEFAULTLIMBA_KEY = "defaultLimba";
    public static final String NR_OF_DIG = "Num_of_dig";
    public static final String CONVERTER_KEY = "convWord";
    public static final String LIMBAPOS_KEY = "LimbaPos";
    public static final String LIMBA_KEY = "LimbaK";
    public static final String COUNT_KEY = "countKey";
    public static final String COUNTER_KEY = "Counter";
    public static final String SUBM_KEY = "subMenuW";
    public static final String ADS_TIMER ="Adstimer";
    public static final String LAST_ADS ="LAST_ADS";
    public static final String ADS_RD_KEY = "AdsRadioS";
    public static final String FULL_SCREEN = "FULL_SCREEN";
    public static final String RECL_AFIS = "RECL_AFIS";
    public static final int NR_AFISARI = 2;


    //Postfix
    public static final String DELIM = ", ";
    /**
     * A single non-ASCII character, used as a value unlikely to appear in user data.
     */
    public static final String EMPTY = "§";
    public static final String SEMI_COLEN = ";";
    public static final String DELIMIT = "delimit";
    public static final String CONV_FVAL = "FromVal";
    public static final String CONV_FROMU = "FrormU";
    public static final String CONV_TOU = "ToU";
    public static final String MAINSCREEN = "MainScreen";
    public static final String CONVERT_PAGE = "Convert";
    public static final int DEFAULT_POSITION = 0;
    public static final int EXRAG_MAX = 12000;
    /**
     * Separator characters for joined stored strings; changing them would stop older stored
     * strings from splitting.
     */
    public static final String HPROP_DELIMITER = "~";
    public static final String FAV_DELIMITER = "\u2154";

    //EVENT STRINGS
    public static final String ON_PAUSE_PAGE = "OnPause";
    public static final String SETTINGS_PAGE = "Settings";
    public static final String TABLE_VIEW_PAGE = "Tabel";
    public static final String HELP_PAGE = "Help";
    public static final String SEARCH_PAGE = "SearchResults";
    public static final String SUBMENU_PAGE = "SubMenu";
    public static final String BACK = "Back";
    public static final String MENU = "Menu";
    public static final String SHOW = "Show";
    public static final String SELECT = "Select";
    public static final String SEARCH_STR = "Search";
    public static final String CLICK = "Click";
    public static final String CANCEL = "Cancel";
    public static final String EXIT = "exit";
    public static final String ERROR = "Error";

    /**
     * Category name for ownership events sent from BuyUtil's save path and inventory listener.
     */
    public static final String OWNED = "OWNED";
    public static final String PURCHASE = "PURCHASE";
    /**
     * Preference key that buyItemInApp sets to 0 before querying products.
     */
    public static final String UPDATE_PURCHASE = "UPDATE_PURCHASE";
    public static final String BOUGHT = "BOUGHT";
    public static final String REMOVE_ADDS = "Remove_ads";
    /**
     * Preference key that buyItem sets to true whenever a buy is started.
     */
    public static final String BUY_STARTED = "BUY_STARTED";
    public static final String INTERSTITIAL = "interstitial";

    /**
     * Nine values kept as strings, from "1" up to "30".
     */
    public static final ArrayList<String> HIST_LONG = new ArrayList<>(Arrays.asList("1","2", "3", "5", "10", "15", "20", "25", "30"));
    public static final String INTRST = "Intrst";
    public static final String ADS_LOAD = "AdsLoad";
    public static final String ADS_CHECK = "AdsCheck";
    public static final String ADS_CLICK = "AdsClick";
    public static final String ADS_ACL = "AdsAcl";
    public static final String ADS_GGL = "AdsGgl";

    public static final int SEARCH = 0;

    /**
     * 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, which still fits in an int, whose maximum is
     * 2,147,483,647.
     */
    public static final int A_WEEK_IN_MILISEC = 1000 * 60 * 60 * 24 * 7;
    //Other constants
    public static final int MODE_PRIVATE = 0;

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public enum TrackerName {
        /**
         * The only tracker value.
         */
        APP_TRACKER, // Tracker used only in this app.
    }
}
