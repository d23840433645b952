/*
 * Lists unit converters as tappable rows and opens the conversion screen for the one picked. The
 * list is an array of indices into the all_array labels, chosen in onCreate from the subMenuW
 * extra: a search result when it is 0, the saved favourites when it is 1, and a fixed row of aVal
 * otherwise. setMenu then builds one row per index, and every such array carries a 0 in slot 0
 * that setMenu skips. A search typed in the dialog goes through searchRez, which either opens the
 * single match directly or restarts this activity with the tagged query as a new list.
 */
package com.mitario.converter;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Submenu extends SuperActivity {

    /**
     * Which list to show, read from the subMenuW extra; it stays 0, the search view, when the
     * intent has no extras.
     */
    private Integer subMenuId = 0;
    /**
     * Slot k holds the string-array of unit names for converter k, the same k used as an index
     * into all_array, so searchArray can report converters whose units match a query. Slot 0 is a
     * 0 placeholder that searchArray skips, and the 44 slots cover converter ids 0 to 43.
     */
    public static int[] liste = new int[]{0, R.array.acc_array, R.array.angle_array,
            R.array.area_array, R.array.distancesArray, R.array.data_array,
            R.array.data_spid_array, R.array.rf_array, R.array.energy_array,
            R.array.flow_array, R.array.force_array, R.array.freq_array,
            R.array.fuel_array, R.array.lait_array, R.array.torc_array,
            R.array.format_array, R.array.power_array, R.array.pres_array,
            R.array.radioactivity_array, R.array.rain_array, R.array.sound_array,
            R.array.speed_array, R.array.temp_array, R.array.time_array,
            R.array.weight_array, R.array.visc_array, R.array.vol_array,
            R.array.econs_array, R.array.electric_charge_array,
            R.array.linear_charge_density_array, R.array.surface_charge_density_array,
            R.array.volume_charge_density_array, R.array.electric_current_array,
            R.array.linear_current_density_array,
            R.array.surface_current_density_array,
            R.array.electric_field_strength_array, R.array.voltage_array,
            R.array.electrical_rezistance_array, R.array.electrical_rezistivity_array,
            R.array.electrical_conductance_array, R.array.electrical_conductivity_array,
            R.array.electrical_capacitance_array, R.array.electrical_inductance_array,
            R.array.metric_array
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity is stored here because the search dialog's AdView is later built from it.
        activity = this;
        context =  getBaseContext();
        setContentView(R.layout.activity_submenu);

        setAdsBanner();
        loadInterstitial();
        //Title
        this.setTitle(getString(R.string.title_convert));

        // Stays empty when no extras arrive; getString may also return null, which the search
        // branch below treats as show-all.
        String convSerch = "";

        //get the id of the selected menu
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // extract the extra data of the intent
        if (extras != null) {
            subMenuId = extras.getInt("subMenuW");
            convSerch = extras.getString("convSerch");
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.menu_array, android.R.layout.simple_spinner_item);

        // Index 0 of menu_array titles the search view, while a positive id uses the menu_array
        // entry at the same index, prefixed by the convs text.
        if (subMenuId <= 0) {
            this.setTitle(adapter.getItem(0));
        } else {
            this.setTitle(getString(R.string.convs) + " " + adapter.getItem(subMenuId));
        }

        int[] aMenu;
        // Fixed converter lists per category id. Rows 0 and 1 are placeholders because ids 0 and 1
        // are served by search and favourites, and each row starts with the 0 that setMenu skips;
        // row 2 lists every converter from 0 to 43.
        int[][] aVal = new int[][]{
                {0},//unused
                {0},//fav
                {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43},
                {0, 1, 3, 4, 14, 16, 21, 22, 23, 26, 29},
                {0, 5, 6, 11, 15, 22, 27, 28, 29},
                {0, 1, 2, 3, 4, 8, 9, 10, 12, 14, 16, 17, 21, 22, 23, 24, 25, 26},
                {0, 11, 22, 23, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42},
                {0, 1, 2, 3, 4, 8, 9, 10, 11, 13, 14, 16, 17, 18, 20, 21, 22, 23, 24, 25, 26, 34},
                {0, 3, 4, 12, 13, 14, 15, 17, 19, 21, 22, 23, 24, 25, 26, 34},
        };

        //menu 0 shows search results ("u" = units, otherwise converters), menu 1 the favourites
        if (subMenuId == 0) {
            // A null query searches for the empty string, which every label contains, so all
            // converters are listed.
            if (convSerch == null) {
                aMenu = searchStr(R.array.all_array, "");
            } else {
                // The first character is a mode tag written by searchRez and is stripped before
                // matching: u matches converter labels directly, and any other tag matches unit
                // names through searchArray.
                if (convSerch.startsWith("u")) {
                    aMenu = searchStr(R.array.all_array, convSerch.substring(1));
                } else {
                    aMenu = searchArray(liste, convSerch.substring(1));
                }
            }
        } else if (subMenuId == 1) {
            aMenu = favVal(";");
        } else {
            aMenu = aVal[subMenuId];
        }

        setMenu(R.array.all_array, aMenu);

        // Only on releases newer than API 34: pads the bottom of the ads container by bot_bar_size
        // and reveals the top container. A missing view is logged and skipped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            LinearLayout top = findViewById(R.id.ads_lv);
            if(top != null){
                top.setPadding(0,0,0,getResources().getDimensionPixelSize(R.dimen.bot_bar_size));
            }else {
                Logs.logE("top view is null");
            }
            LinearLayout la2 = findViewById(R.id.top_page_container);
            if(la2 != null){
                la2.setVisibility(View.VISIBLE);
            }else {
                Logs.logE("top view is null");
            }
        }
    }

    /**
     * Keeps each liste slot k whose unit array has at least one label containing mess, ignoring
     * case; a searchStr result longer than 1 means a hit beyond its leading 0. The output also
     * starts with 0, so hits in slots 3 and 7 give {0, 3, 7}.
     */
    public int[] searchArray(int[] liste, String mess) {
        List<Integer> listInt = new ArrayList<Integer>();
        for (int k = 1; k < liste.length; k++) {
            if (searchStr(liste[k], mess).length > 1) {
                listInt.add(k);
            }
        }
        int[] auxi = new int[listInt.size() + 1];
        auxi[0] = 0;
        for (int i = 0; i < listInt.size(); i++) {
            auxi[(i + 1)] = listInt.get(i);
        }
        return auxi;
    }

    /**
     * Scans the labels of string-array type from index 1, skipping its first item, and keeps each
     * index whose lowercased text contains the lowercased mesaj. With labels {x, Meter, Kilometer,
     * Mile} and mesaj met it returns {0, 1, 2}. No hit gives {0}, and an empty mesaj returns every
     * index.
     */
    public int[] searchStr(int type, String mesaj) {
        List<Integer> gasit = new ArrayList<Integer>();

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, type, android.R.layout.simple_spinner_item);

        for (int k = 1; k < adapter.getCount(); k++) {

            String val = adapter.getItem(k).toString();
            if (val.toLowerCase().contains(mesaj.toLowerCase())) {
                gasit.add(k);
            }
        }
        int[] auxi = new int[gasit.size() + 1];
        auxi[0] = 0;
        for (int i = 0; i < gasit.size(); i++) {
            auxi[(i + 1)] = gasit.get(i);
        }
        return auxi;
    }

    /**
     * Parses the convFAV preference, a sepl-separated list of converter ids, into an int array in
     * stored order. With nothing saved, the default 0 yields {0}, which setMenu shows as an empty
     * list because it skips slot 0. A piece that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    private int[] favVal(String sepl) {

        String favs = getSharedPreferences("ConvMenu", MODE_PRIVATE)
                .getString("convFAV", "0");

        List<String> items = Arrays.asList(favs.split(sepl));
        final int[] valArr = new int[items.size()];
        for (int k = 0; k < items.size(); k++) {
            valArr[k] = Integer.parseInt(items.get(k));
        }
        return valArr;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submenu, menu);
        return true;
    }

    /**
     * Shows an interstitial and logs the chosen title before acting. About and disclose reuse one
     * Help intent with different convHelp text ids, and any id not listed returns false so the
     * platform can handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        showInterstitial();

        pushClickedEvent("Menu",item.getTitle().toString(),dLang);

        Intent i = new Intent(getBaseContext(),Help.class);
        switch (item.getItemId()) {
            case R.id.menuAbout:
                i.putExtra("convHelp", R.string.about);
                incep_activ(i);
                return true;
            case R.id.menuSet:
                incep_activ(new Intent(getBaseContext(),Settings.class));
                return true;
            case R.id.menuClose:
                finish();
                return true;
            case R.id.menuCheckAds:
                incep_activ(new Intent(getBaseContext(),RemoveAds.class));
                return true;
            case R.id.menuCheckApps:
                // Appends the tracking query from Settings.getTrackingInfo to the store page link
                // and opens it with ACTION_VIEW.
                String iap = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"+ Settings.getTrackingInfo("cpc","SUBMENU", "converter", "myApps");
                Logs.logMsg("URL to OPEN:" + iap);
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(iap));
                startActivity(urlIntent);
                return true;
            case R.id.menuDisclose:
                i.putExtra("convHelp", R.string.disclose);
                incep_activ(i);
                return true;
        }
        return false;
    }

    /**
     * tipS true searches unit names across converters via searchArray, and false searches
     * converter labels. Length 2 means a single hit after the leading 0, so that id opens Convert
     * directly; zero or several hits restart this activity as a search list.
     */
    private void searchRez(String vs, boolean tipS) {
        int[] aMenu;
        if (tipS) {
            aMenu = searchArray(liste, vs);
        } else {
            aMenu = searchStr(R.array.all_array, vs);
        }
        if (aMenu.length == 2) {
            Intent i = new Intent(getBaseContext(), Convert.class);
            i.putExtra("convWord", aMenu[(aMenu.length - 1)]);
            incep_activ(i);
        } else {
            SharedPreferences settings = getSharedPreferences("ConvMenu", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            if (tipS) {
                editor.putString("convSerch", "c" + vs);
            } else {
                editor.putString("convSerch", "u" + vs);
            }
            Intent i = new Intent(getBaseContext(), Submenu.class);
            i.putExtra("subMenuW", 0);
            // The c or u tag tells onCreate which search to repeat; finishing the current list
            // means back from the results does not return to it.
            i.putExtra("convSerch", (tipS ? "c" : "u") + vs);
            finish();
            incep_activ(i);
        }
    }

    /**
     * For each id in aVal after slot 0, appends to list1M a thin spacer row and then a clickable
     * row labelled with listName's item at that id. Rows are added to whatever the layout already
     * holds.
     */
    private void setMenu(int listName, final int[] aVal) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, listName, android.R.layout.simple_spinner_item);
        int i1 = aVal.length;

        LinearLayout listLayout = findViewById(R.id.list1M);

        for (int i2 = 1; i2 < i1; i2++) {
            // Copied into a final local so each click listener keeps its own row's id.
            final int converterId = aVal[i2];
            LinearLayout gap = new LinearLayout(this);
            gap.setMinimumHeight(1);
            gap.setGravity(Gravity.CENTER);
            listLayout.addView(gap);

            LinearLayout entry = new LinearLayout(this);
            entry.setMinimumHeight(30);
            entry.setGravity(Gravity.CENTER);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Id 0 closes the list instead of opening a converter. Other ids log the label
                    // from getResourcesEN's all_array, then open Convert with the id as convWord.
                    if (converterId == 0) {
                        finish();
                    } else {
                        String[] convM = getResourcesEN().getStringArray(R.array.all_array);

                        logMsg(converterId+" "+aVal);
                        pushClickedEvent("Click","btn_"+convM[converterId],""+new Date().getTime());
                        //Open convert activity
                        Intent i = new Intent(getBaseContext(), Convert.class);
                        i.putExtra("convWord", converterId);
                        incep_activ(i);
                    }
                    // Runs after either branch, so an interstitial is attempted on every row tap.
                    showInterstitial();
                }
            });
            TextView txtTitle = new TextView(this);
            if (i2 % 2 == 1) {
                entry.setBackgroundColor(getResources().getColor(R.color.color1));
            }

            txtTitle.setTextAppearance(this, R.style.myTitleTV);
            txtTitle.setText(adapter.getItem(aVal[i2]));
            entry.setBackgroundResource(R.drawable.mybuton);
            entry.addView(txtTitle);
            listLayout.addView(entry);
        }
    }

    /**
     * Handles the bottom buttons, and every click first shows an interstitial. Help opens Help
     * without a convHelp extra, unlike the options menu entries.
     */
    public void myClickHandler(View v) {
        showInterstitial();
        switch (v.getId()) {
            case R.id.btnBacksM:
                pushClickedEvent("Click","btn","Back");
                finish();
                break;
            case R.id.btnHelpsM:
                pushClickedEvent("Click","btn","Help");
                incep_activ(new Intent(getBaseContext(),Help.class));
                break;
            case R.id.btnSearchsM:
                pushClickedEvent("Click","btn","SearchResults");

                // Builds the search dialog's content: a mode choice with the first option
                // preselected, a prompt, and the query field.
                LinearLayout eDialog = new LinearLayout(this);
                eDialog.setBackgroundColor(getResources().getColor(R.color.mytxtbkColor));
                eDialog.setOrientation(LinearLayout.VERTICAL);

                RadioGroup radioGroup = new RadioGroup(this);
                radioGroup.setOrientation(RadioGroup.VERTICAL);

                final EditText edt = new EditText(this);

                edt.setTextAppearance(this, R.style.myTitleTV);
                edt.setBackgroundColor(getResources().getColor(R.color.color1));
                TextView txt2 = new TextView(this);
                txt2.setTextAppearance(this, R.style.myTitleTV);
                txt2.setText(getString(R.string.mesajSrc2));
                txt2.setTextSize(16);

                final RadioButton rb1 = new RadioButton(this);
                radioGroup.addView(rb1);
                rb1.setTextAppearance(this, R.style.myTitleTV);
                rb1.setText(getString(R.string.mesajSrcConv));
                rb1.setChecked(true);

                final RadioButton rb2 = new RadioButton(this);
                radioGroup.addView(rb2);
                rb2.setTextAppearance(this, R.style.myTitleTV);
                rb2.setText(getString(R.string.mesajSrcUnit));

                eDialog.addView(radioGroup);
                eDialog.addView(txt2);
                eDialog.addView(edt);

                // When ads are on, a medium-rectangle ad is added under the field and the current
                // time is saved as AdsClick. An exception while loading is only logged, so the
                // dialog still opens.
                if(BuyUtil.hasAdsVisible()){
                    AdView adDialogView = new AdView(activity);
                    adDialogView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adDialogView.setAdUnitId(activity.getResources().getString(R.string.ad_b_dlg));
                    PrefUtils.saveToPrefsLong("AdsClick",System.currentTimeMillis());
                    eDialog.addView(adDialogView);
                    try{
                        adDialogView.loadAd(new AdRequest.Builder().build());
                    }catch(Exception e){ Logs.logException(e); }
                }

                AlertDialog.Builder alBl = new AlertDialog.Builder(this);
                alBl.setTitle(R.string.search).setCancelable(true).setView(eDialog)
                        .setPositiveButton(getString(R.string.search), (dialog, id) -> {
                            // The second radio button sets tipS, so checking it searches unit
                            // names via searchArray, while the preselected first one searches
                            // converter labels.
                            String query = edt.getText().toString();

                            pushClickedEvent("Search","btn_"+(rb2.isChecked()?"Converter":"Unit"),query);
                            searchRez(query, rb2.isChecked());
                            dialog.dismiss();
                        })
                        .setNegativeButton(getString(R.string.cancel), (dialog, id) -> {
                            // Cancel only records the typed text and closes the dialog; nothing is
                            // searched.
                            pushClickedEvent("Search","btn_Cancel","value_"+edt.getText().toString());
                            dialog.dismiss();
                        });

                final AlertDialog alert = alBl.create();
                alert.show();
                break;
            case R.id.btnSettingssM:
                pushClickedEvent("Click","btn","Settings");
                incep_activ(new Intent(getBaseContext(),Settings.class));
                break;
        }
    }
}
