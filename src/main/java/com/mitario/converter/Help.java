/*
 * Shows one help text chosen by the int extra "convHelp", which carries a string resource id; with
 * no extras the general help is shown. The options menu opens settings, an external page in a
 * viewer app, or the RemoveAds screen, and the back image closes the activity. Both click handlers
 * show an interstitial before acting on the id.
 */
package com.mitario.converter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Help extends SuperActivity {
    private TextView txtTitle, txtBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       activity=this;
        context=getBaseContext();
        setContentView(R.layout.activity_help);
        setAdsBanner();

        loadInterstitial();

        setTitle(getString(R.string.title_help));

        txtTitle=findViewById(R.id.textView1H);
        txtBody=findViewById(R.id.textView2H);

        Bundle extrasIn=getIntent().getExtras();
        int helpId;

        if (extrasIn != null) {
            helpId = extrasIn.getInt("convHelp");
        } else {
            // The default is itself a string id, matched in setTxtView in the same way as the
            // extra.
            helpId=R.string.title_help;
        }
        setTxtView( helpId);
        // Above UPSIDE_DOWN_CAKE, the ad container gets bottom padding and the top container is
        // shown; a missing view is only logged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            LinearLayout ll= findViewById(R.id.ads_lv);
            if(ll!=null)    ll.setPadding(0,0,0,getResources().getDimensionPixelSize(R.dimen.bot_bar_size));
                else  Logs.logE("top view is null");
            LinearLayout llT= findViewById(R.id.top_page_container);
            if(llT!=null)    llT.setVisibility(View.VISIBLE);
                else  Logs.logE("top view is null");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent;

        // Runs for every item, even those that fall to default, and the event carries the item
        // title and dLang.
        showInterstitial();
        pushClickedEvent("Menu", item.getTitle().toString(), dLang);
        switch (item.getItemId()) {
            case R.id.action_settings:
                intent = new Intent(getBaseContext(), Settings.class);
                incep_activ(intent);
                return true;
            case R.id.menuCheckApps:
                // The Settings tracking string is appended to the fixed address, and the result is
                // opened with ACTION_VIEW through startActivity rather than incep_activ.
                String url = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
                url += Settings.getTrackingInfo("cpc", "HELP", "converter", "myApps");
                Logs.logMsg("URL to OPEN:" + url);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;

            case R.id.menuCheckAds: {
                intent = new Intent(getBaseContext(), RemoveAds.class);
                incep_activ(intent);

                return true;
            }
            default:
                // Returning false leaves items this menu does not handle to the framework.
                return false;
        }
    }

    /**
     * idd is compared with string resource ids; only about also fills the version view, and any
     * unmatched id shows the same text as title_help.
     */
    private void setTxtView(int idd){
	switch(idd){
        case R.string.about:
            TextView tvV=findViewById(R.id.textViewVersion);
            tvV.setText("Version " + VERSION_NAME);
            txtTitle.setText(R.string.about);
            txtBody.setText(R.string.msgHelp);
            break;
        case R.string.disclose:
		txtTitle.setText(R.string.disclose);
            txtBody.setText(R.string.msgDiscl);
		break;
		case R.string.title_help:
            txtTitle.setText(R.string.title_help);
            txtBody.setText(R.string.msgHelp);
            break;
		default:
		txtTitle.setText(R.string.title_help);
            txtBody.setText(R.string.msgHelp);
            break;
	}
    }

    /**
     * The interstitial shows for every view passed here, before the id check.
     */
    public void myClickHandlerH(View view) {
        showInterstitial();
        switch (view.getId()) {
            case R.id.imgABack:
                pushClickedEvent("Click", "btn", "Back");
                finish();

                break;
            default:
                break;
        }

    }

}
