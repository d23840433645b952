/*
 * Builds the app's start screen. onCreate decides whether to show an app-open ad, sets the layout,
 * sets up banner and interstitial ads, and fills the list1M container with a remove-ads button
 * plus one button per menu array entry. onResume then shows or hides the tagged remove-ads button
 * according to BuyUtil.hasAdsVisible(). Menu buttons, options-menu items and the buttons
 * dispatched by myClickHandler log a click event and start other screens through incep_activ, most
 * of them after showInterstitial. The search dialog hands its query to searchRez, which uses
 * searchStr or searchArray to choose between opening Convert directly and opening Submenu with the
 * query.
 */
package com.mitario.converter;

import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainMenu extends SuperActivity {

  /**
   * Developer page address on the store; the options menu appends the string from
   * Settings.getTrackingInfo to it before opening it with ACTION_VIEW.
   */
  public final static String st_play = "https://play.google.com/store/apps/dev?id=1234567890123456789";

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // activity and context are fields inherited from SuperActivity; the ad dialogs in
    // myClickHandler read activity later, so it is set before anything else here.
    activity = this;
    context = this.getBaseContext();

    // The stored time of the last onCreate defaults to now, so when no time is stored the check
    // below fails and no app-open ad is shown. Example: last create at 100000 ms and now 103000 ms
    // give sixSecondsAgo 97000; 100000 is not below 97000, so the ad is skipped, while a create at
    // 110000 ms would pass.
    Long timerStart = PrefUtils.loadFromPrefsLong("APP_CREATE_TIME", System.currentTimeMillis());
    long sixSecondsAgo = System.currentTimeMillis() - 6000;
    Logs.logE("timerStart:"+timerStart + "    Now - sixSecondsAgo:" +  sixSecondsAgo  + "   DIF:"+ (sixSecondsAgo - timerStart));
    if (BuyUtil.hasAdsVisible() && timerStart < (sixSecondsAgo)) {
      Logs.logE("SHOW AD START!!!!!!");
      // The completion listener is empty, so nothing here waits for the ad to close.
      mainApplication.showAdIfAvailable(this, new MainApplication.OnShowAdCompleteListener() {
        @Override
        public void onShowAdComplete() { }
      });
    }
    // Stored only after the check, so the next onCreate compares against this one.
    PrefUtils.saveToPrefsLong("APP_CREATE_TIME", System.currentTimeMillis());

    setContentView(R.layout.activity_main_menu);
    setAdsBanner();
    loadInterstitial();
    setTitle(getString(R.string.app_name));

    // setMenu looks up list1M with findViewById, so it must run after setContentView.
    setMenu(R.array.menu_array);

    // Only on API levels above 34: pads the ads container at the bottom by bot_bar_size and makes
    // top_page_container visible; on lower levels both stay as the layout defines them.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      LinearLayout linearLayoutPage = findViewById(R.id.ads_lv);
      if (linearLayoutPage != null) {
        int bottomBarSize = this.getResources().getDimensionPixelSize(R.dimen.bot_bar_size);
        linearLayoutPage.setPadding(0, 0, 0, bottomBarSize);
      } else {
        Logs.logE("top view is null");
      }

      LinearLayout linearLayoutPage1 = findViewById(R.id.top_page_container);
      if (linearLayoutPage1 != null) {
        linearLayoutPage1.setVisibility(View.VISIBLE);
      } else {
        Logs.logE("top view is null");
      }
    }

  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    
    // The remove-ads button is found by the tag setMenu gave it; checking on each resume lets the
    // button follow any change in BuyUtil.hasAdsVisible() made while another screen was on top.
    View v = findViewById(R.id.list1M).findViewWithTag("removeAds");
    if ( v != null ) {
      v.setVisibility( BuyUtil.hasAdsVisible() ? View.VISIBLE : View.GONE);
    }
  
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // An interstitial is requested for every item, including ones that return false below.
    showInterstitial();

    // Built up front and reused by the About and Disclose items, which differ only in the string
    // resource id passed as convHelp.
    Intent intent = new Intent(getBaseContext(), Help.class);
    pushClickedEvent("Menu", item.getTitle().toString(), dLang);
    switch (item.getItemId()) {
      case R.id.menuAbout:
        intent.putExtra("convHelp", R.string.about);
        incep_activ(intent);
        return true;
      case R.id.menuCheckAds:
        incep_activ(new Intent(getBaseContext(), RemoveAds.class));
        return true;
      case R.id.menuCheckApps:
        String url = st_play + Settings.getTrackingInfo("cpc", "MENU", "converter", "myApps");
        Logs.logMsg("URL to OPEN:" + url);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
      case R.id.menuClose:
        finish();
        return true;
      case R.id.menuDisclose:
        intent.putExtra("convHelp", R.string.disclose);
        incep_activ(intent);
        return true;
      case R.id.menuSet:
        incep_activ(new Intent(getBaseContext(), Settings.class));
        return true;
      default:
        // Unhandled items return false so the framework can pass them on to other handlers.
        return false;
    }
  }

  /**
   * Fills list1M with a 1-pixel gap before each button: first the remove-ads button, then one
   * button per string of the array resource resAr from index 1 on, so entry 0 gets no button.
   * Example: a four-entry array yields the remove-ads button plus buttons for entries 1, 2 and 3.
   */
  private void setMenu(int resAr) {
    ArrayAdapter<CharSequence> adapterM = ArrayAdapter.createFromResource(
            this, resAr, android.R.layout.simple_spinner_item);

    adapterM.remove("");

    int nrM = adapterM.getCount();

    LinearLayout lLayout = findViewById(R.id.list1M);



    LinearLayout gap1 = new LinearLayout(this);
    gap1.setMinimumHeight(1);
    gap1.setGravity(Gravity.CENTER);
    lLayout.addView(gap1);

    // "Remove ads" button, first in the list; onResume shows or hides it by the purchase state
    LinearLayout pageLayout = new LinearLayout(this);
    pageLayout.setMinimumHeight(30);
    pageLayout.setGravity(Gravity.CENTER);
    pageLayout.setOnClickListener(new View.OnClickListener() {

      public void onClick(View arg0)
      {
        pushClickedEvent("Click", "btn_RemoveAds", dLang);
        incep_activ(new Intent(getBaseContext(), RemoveAds.class));
      }

    });
    TextView tv = new TextView(this);
    tv.setTextAppearance(this, R.style.myTitleTV);
    tv.setText(getString(R.string.removeAds));
    pageLayout.addView(tv);
    pageLayout.setOrientation(LinearLayout.VERTICAL);
    pageLayout.setPadding(2, 2, 2, 2);
    pageLayout.setBackgroundResource(R.drawable.mybuton);
    // onResume finds this view only by this tag, so the two strings must stay equal.
    pageLayout.setTag("removeAds");
    lLayout.addView(pageLayout);

    lLayout.setOrientation(LinearLayout.VERTICAL);

    for (int i = 1; i < nrM; i++) {
      LinearLayout gap = new LinearLayout(this);
      gap.setMinimumHeight(1);
      gap.setGravity(Gravity.CENTER);
      lLayout.addView(gap);

      // A copy of i for the click listener to capture, since the loop variable itself changes and
      // cannot be captured.
      int finalI = i;
      LinearLayout pageLayoutM = new LinearLayout(this);
      pageLayoutM.setMinimumHeight(30);
      pageLayoutM.setGravity(Gravity.CENTER);
      pageLayoutM.setOnClickListener(new View.OnClickListener() {

        public void onClick(View arg0)
        {
          showInterstitial();

          if (finalI == 0) {
            pushClickedEvent("Click", "btn_Exit", "" + new Date().getTime());
            finish();
            return;
          }
          // Event names come from the array loaded through getResourcesEN, not from the displayed
          // text, and index 1 is always logged as Search; the event value is the current time in
          // milliseconds.
          String[] names =  getResourcesEN().getStringArray(R.array.menu_array);
          pushClickedEvent("Click", "btn_" + (finalI<2?"Search":names[finalI]), "" + new Date().getTime());

          Intent intent = new Intent(getBaseContext(), Submenu.class);
          // Submenu receives the array index of the pressed entry as subMenuW.
          intent.putExtra("subMenuW", finalI);
          incep_activ(intent);
        }

      });
      TextView tvM = new TextView(this);
      tvM.setTextAppearance(this, R.style.myTitleTV);
      tvM.setText(adapterM.getItem(i));
      pageLayoutM.addView(tvM);
      pageLayoutM.setOrientation(LinearLayout.VERTICAL);
      pageLayoutM.setPadding(2, 2, 2, 2);
      pageLayoutM.setBackgroundResource(R.drawable.mybuton);

      lLayout.setOrientation(LinearLayout.VERTICAL);
      lLayout.addView(pageLayoutM);

    }//For adapterM

  }

  /**
   * Returns the indexes of entries of array resource liste whose text contains txtSearch, ignoring
   * case, after a leading 0; entry 0 is never tested. Example: entries {x, Length, Mass,
   * Wavelength} and the query len give {0, 1, 3}; no match gives {0}, so a length of 1 means
   * nothing was found. An empty query matches every entry from index 1.
   */
  public int[] searchStr(int liste, String txtSearch) {
    List<Integer> li = new ArrayList<Integer>();
    ArrayAdapter<CharSequence> adap = ArrayAdapter.createFromResource(
            this, liste, android.R.layout.simple_spinner_item);

    for (int i = 1; i < adap.getCount(); i++) {
      String adapStr = adap.getItem(i).toString().toLowerCase();
      if (adapStr.contains(txtSearch.toLowerCase()) )
        li.add(i);
    }
    int[] rez = new int[li.size() + 1];
    rez[0] = 0;
    for (int i = 0; i < li.size(); i++)
    rez[(i+1)] = li.get(i);
    return rez;
  }

  /**
   * Same result shape as searchStr, but over a list of array resource ids: position i (from 1) is
   * kept when array liste[i] has at least one match. Example: if only liste[2] holds a matching
   * entry, the result is {0, 2}. Each array is loaded from resources once per call.
   */
  public int[] searchArray(int[] liste, String txtSearch) {
    List<Integer> li = new ArrayList<Integer>();


    for (int i = 1; i < liste.length; i++) {
      if (searchStr(liste[i], txtSearch).length > 1)
        li.add(i);
    }
    int[] rez = new int[li.size() + 1];
    rez[0] = 0;
    for (int i = 0; i < li.size(); i++)
      rez[(i+1)] = li.get(i);
    return rez;
  }

  /**
   * With unit true every array in Submenu.liste is searched and the hits are positions in that
   * list; otherwise the entries of all_array are searched.
   */
  private void searchRez(String txtSearch, boolean unit) {
    int[] liste;
    if (unit) {
      liste = searchArray(Submenu.liste, txtSearch);
    } else {
      liste = searchStr(R.array.all_array, txtSearch);
    }
    int nr = liste.length;//number of items
    // Length 2 means exactly one hit, so Convert opens directly with it; for example {0, 5} passes
    // 5 as convWord. Zero or several hits open Submenu at position 0 with the query prefixed by c
    // on the unit path or u on the other.
    if (nr == 2) {
      Intent intent = new Intent(getBaseContext(), Convert.class);
      intent.putExtra("convWord", liste[nr - 1]);
      incep_activ(intent);
    } else {
      Intent intent = new Intent(getBaseContext(), Submenu.class);
      intent.putExtra("subMenuW", 0);
      if (unit)
        intent.putExtra("convSerch", "c" + txtSearch);
      else
        intent.putExtra("convSerch", "u" + txtSearch);
      incep_activ(intent);
    }

  }

  /**
   * Dispatches the screen's fixed buttons by view id; every button, Exit included, first triggers
   * showInterstitial.
   */
  public void myClickHandler(View view)
  {
    showInterstitial();

    switch (view.getId()) {
      case R.id.btnSearchM:
        pushClickedEvent("Click", "btn", "Search");
        LinearLayout llayout = new LinearLayout(this);
        llayout.setBackgroundColor(getResources().getColor(R.color.mytxtbkColor));
        llayout.setOrientation(LinearLayout.VERTICAL);
        // The first radio button starts checked, so unless the second is chosen the query goes to
        // searchRez with unit false.
        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        final EditText edCat = new EditText(this);
        edCat.setTextAppearance(MainMenu.this, R.style.myTitleTV);
        edCat.setBackgroundColor(getResources().getColor(R.color.color1));

        TextView txtSrc = new TextView(this);
        txtSrc.setTextAppearance(MainMenu.this, R.style.myTitleTV);
        txtSrc.setText(getResources().getString(R.string.mesajSrc2));
        txtSrc.setTextSize(16);

        RadioButton rb1 = new RadioButton(this);
        radioGroup.addView(rb1);
        rb1.setTextAppearance(MainMenu.this, R.style.myTitleTV);
        rb1.setText(getString(R.string.mesajSrcConv));
        rb1.setChecked(true);
        RadioButton rb2 = new RadioButton(this);
        radioGroup.addView(rb2);
        rb2.setTextAppearance(MainMenu.this, R.style.myTitleTV);
        rb2.setText(getString(R.string.mesajSrcUnit));
        llayout.addView(radioGroup);
        llayout.addView(txtSrc);
        llayout.addView(edCat);

        // The dialog gets a medium-rectangle banner only while ads are visible; the time is stored
        // under AdsClick when the banner is added, before it loads. A failing load request is
        // logged and the dialog still opens.
        if ( BuyUtil.hasAdsVisible() ) {
          final AdView mAdView = new AdView(activity);
          mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

          mAdView.setAdUnitId(activity.getResources().getString(R.string.ad_b_dlg));

          PrefUtils.saveToPrefsLong("AdsClick", System.currentTimeMillis());
          llayout.addView(mAdView);
          try {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
          } catch (Exception e) {
            Logs.logException(e);
          }
        }

        ScrollView sv = new ScrollView(this);
        sv.addView(llayout);

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.search).setCancelable(true).setView(sv).setPositiveButton(getString(R.string.search),
                (dialog, which) -> {
            String query = edCat.getText().toString();
            // The same rb2 flag picks both the logged label and the search path in searchRez.
            pushClickedEvent("Search", "btn_" + (rb2.isChecked() ? "Converter" : "Unit"), query);
            searchRez(query, rb2.isChecked());
        }).setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            pushClickedEvent("Search", "btn_Cancel", "value_" + edCat.getText().toString());
            dialog.dismiss();
        });

        adb.create().show();

        break;
      case R.id.btnSettingsM:
        pushClickedEvent("Click", "btn", "Settings");
        incep_activ(new Intent(getBaseContext(), Settings.class));
        break;
      case R.id.btnHelpM:
        pushClickedEvent("Click", "btn", "Help");
        incep_activ(new Intent(getBaseContext(), Help.class));
        break;
      case R.id.btnExitM:
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LinearLayout ll = new LinearLayout(this);
        ll.setBackgroundColor(getResources().getColor(R.color.mytxtbkColor));
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView txtMsg = new TextView(this);
        txtMsg.setTextAppearance(this, R.style.myTitleTV);
        txtMsg.setText(getResources().getString(R.string.exit_msg));
        ll.addView(txtMsg);

        // Same optional banner as in the search dialog, built on this instead of activity.
        if ( BuyUtil.hasAdsVisible() ) {
          final AdView mAdView = new AdView(this);
          mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

          mAdView.setAdUnitId(getResources().getString(R.string.ad_b_dlg));

          PrefUtils.saveToPrefsLong("AdsClick", System.currentTimeMillis());
          ll.addView(mAdView);
          try {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
          } catch (Exception e) {
            Logs.logException(e);
          }
        }
        builder.setView(ll).setCancelable(true).setTitle(R.string.exit_app).setPositiveButton(getString(R.string.close),
                (dialog, which) -> {
            pushClickedEvent("Click", "btn", "exit");
            finish();
            dialog.dismiss();
        }).setNegativeButton(getString(R.string.back), (dialog, which) -> {
            dialog.dismiss();
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        break;
        
      default:
        break;
    }
  }
}
