/*
 * Settings screen for the app locale, a stored digit count and a full-screen flag. onCreate wires
 * up the locale spinner and the full-screen checkbox. onResume loads the stored digit count and
 * spinner position from "ConvMenu" and attaches a watcher that saves each digit edit through
 * check. A spinner selection runs setLimba, which switches the locale and stores the position.
 * myClickHs either closes the screen or opens a store developer page with a referrer built by
 * getTrackingInfo.
 */
package com.mitario.converter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class Settings extends SuperActivity{
	
	/**
	 * limbaCount counts setLimba calls. The first call, from the spinner's initial selection, shows no
	 * toast.
	 */
	private int mPos, limbaCount=0;
	private EditText edTxtValue;
	private Spinner limbaSpinner ;
	private SharedPreferences prefs;
	/**
	 * Kept so that onResume can detach the previous watcher before it adds a new one.
	 */
	private TextWatcher digitsWatcher;
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		activity = this;
		context=getBaseContext();
        setContentView(R.layout.activity_settings);
        setAdsBanner();
		loadInterstitial();
	    setTitle(getString(R.string.title_activity_settings));

	    edTxtValue=findViewById(R.id.editText1P);
	    limbaSpinner = findViewById(R.id.spinner1Set);
	    setLimbaSpin(limbaSpinner, R.array.limba_array);

	    TextView valTextV = findViewById(R.id.textViewVersion);
	    valTextV.setText("Version "+VERSION_NAME);

		CheckBox cbFullScreen = findViewById(R.id.cb_full_screen);
		// The full-screen flag lives in the "Pref" file, separate from the "ConvMenu" file that
		// onResume uses.
		SharedPreferences sharedPref = getSharedPreferences("Pref",Context.MODE_PRIVATE);
		boolean isChecked = sharedPref.getBoolean("FULL_SCREEN", false);
		cbFullScreen.setChecked(isChecked);
		cbFullScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				Context context=buttonView.getContext();
				SharedPreferences sharedPref = context.getSharedPreferences(
						"Pref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putBoolean("FULL_SCREEN", checked);
				editor.apply();
				pushClickedEvent("Click","chkbx_FullScr","FULL_SCRN_"+checked);
			}
		});
        //----insets handler------
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            // This block runs only above UPSIDE_DOWN_CAKE (API 34): it gives the ads container
            // bottom padding of bot_bar_size and makes the top container visible.
            LinearLayout linLayout = findViewById(R.id.ads_lv);
            if (linLayout != null) {
                linLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.bot_bar_size));
            } else
                Logs.logE("top view is null");
            LinearLayout linLayout1 = findViewById(R.id.top_page_container);
            if (linLayout1 != null) {
                linLayout1.setVisibility(View.VISIBLE);
            } else
                Logs.logE("top view is null");
        }
    }

	/**
	 * Builds a referrer parameter whose inner "=" and "&" are percent-encoded as %3D and %26, with
	 * the parts in the order source, medium, term, content, campaign; null or empty parts are left
	 * out. For example, ("cpc","Settings","converter","myApps") returns
	 * "&referrer=utm_source%3Dconverter_free%26utm_medium%3Dcpc%26utm_term%3DSettings%26utm_content%3Dconverter%26utm_campaign%3DmyApps".
	 */
	public static String getTrackingInfo(String utm_medium,String utm_term,String utm_content,String utm_campaign){
		String utm_source = "com.example.converter_free";
		// replaceAll takes regular expressions, so the dots in the first pattern match any
		// character. Here that pattern strips the leading prefix, and the second call turns any
		// remaining dots into underscores, giving "converter_free".
		utm_source= "utm_source%3D"+utm_source.replaceAll("com.example.","").replaceAll("\\.","_");
		String mediumS="utm_medium%3D"+utm_medium;
		String contentS="utm_content%3D"+utm_content;
		String termS="utm_term%3D"+utm_term;
		String campaignS ="utm_campaign%3D"+utm_campaign;
		String trackingS="&referrer="+utm_source+(utm_medium!=null && utm_medium.length()>0?"%26"+mediumS:"")
				+(utm_term!=null && utm_term.length()>0?"%26"+termS:"")
				+(utm_content!=null && utm_content.length()>0?"%26"+contentS:"")
				+(utm_campaign!=null && utm_campaign.length()>0?"%26"+campaignS:"");
		Logs.logE("tracking:"+trackingS);
		return(trackingS);
	}
	public void onResume() {
	    super.onResume();
        // prefs is assigned here rather than in onCreate; check and setLimba both write through
        // it.
        prefs = getSharedPreferences("ConvMenu", MODE_PRIVATE);
	    // Falls back to 3 digits when no count is stored. The last resume's watcher goes first, so
	    // this text is no edit.
	    edTxtValue.removeTextChangedListener(digitsWatcher);
	    edTxtValue.setText(""+prefs.getInt("Num_of_dig", 3)); // Place text in text field
	    edTxtValue.setInputType(InputType.TYPE_CLASS_NUMBER); // Defines the format of the content input
	    edTxtValue.setKeyListener(DigitsKeyListener.getInstance("0123456789")); // other input types are not allowed in text field
	    
	    // Defaults to position 0 when none is stored.
	    mPos=prefs.getInt("LimbaPos", 0);
	    limbaSpinner.setSelection(mPos);
	    
	    edTxtValue.addTextChangedListener(digitsWatcher = new TextWatcher() {
		    
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			    // Fires on every change, deletions included, so each edit is logged and then
			    // checked.
			    pushClickedEvent("Click","btn_Digits",s.toString());
			    check();
			}

			public void afterTextChanged(Editable s) {}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	   });
	}
	
	private void check() {
	    String digits=edTxtValue.getText().toString();
	    // Above 99 it only warns; a count of 99 or less is stored. The length test keeps the parsing
	    // away from an empty field, and parseDouble reads counts too long for an int.
	    if(digits.length()>0 && Double.parseDouble(digits)>99){
		Toast.makeText(getBaseContext(),"Error: Too many digits!", Toast.LENGTH_LONG).show();
	    } else if(digits.length()>0) {
		// At this point the text is non-empty and at most 99; for example, "12" stores 12 and "0"
		// stores 0.
		prefs.edit().putInt("Num_of_dig", Integer.parseInt(digits)).apply();
	    }
	}
	private void setLimbaSpin( Spinner spinner , int arrayId) {
	    // Create an ArrayAdapter using the string array and a default spinner layout

	    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arrayId,
	    		R.layout.simple_spinner_dropdown_item);
	        // Specify the layout to use when the list of choices appears
	    adapter.setDropDownViewResource(R.layout.simple_spinner_item);
	        // Apply the adapter to the spinner
	    
	    myOnItemSelectedListener onItemSel = new myOnItemSelectedListener(this,(ArrayAdapter) adapter);
	    spinner.setAdapter(adapter);
	    // The listener is an inner class, so its selections write this activity's mPos directly.
	    spinner.setOnItemSelectedListener(onItemSel);
	}
    /**
     * Applies each selection by recording it in mPos, running setLimba and showing an
     * interstitial; it does this for the spinner's initial selection as well as for user picks.
     */
    public class myOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        Activity mLocalContext; 
        ArrayAdapter<String> mLocalAdapter;

        public myOnItemSelectedListener(Activity aContext,ArrayAdapter<String> arrayAdapter) {
            mLocalContext = aContext;
            mLocalAdapter = arrayAdapter; }

        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        mPos=position;
        setLimba(position);
        showInterstitial();
        }

    @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    } // END of   "myOnItemSelectedListener"
    
    private void setLimba(int valR) {
	    // Skips negative positions such as Spinner's INVALID_POSITION (-1). langCodes is read at
	    // the same index as the spinner, so cod_array must line up with limba_array.
	    if(valR>=0){
	    	String[] langCodes = getResources().getStringArray(R.array.cod_array);
	        String langCode=langCodes[valR];
            pushClickedEvent("Select", "btn_Language", langCode);
	    	// The locale goes both to Locale.setDefault and to the base context's resources; the
	    	// new Configuration carries only the locale.
	    	Locale locale = new Locale( langCode);
	    	Locale.setDefault(locale);
	    	Configuration config = new Configuration();
	    	config.locale = locale;
	    	getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	    	SharedPreferences.Editor editor = prefs.edit();
		    editor.putInt("LimbaPos", valR);
		    editor.apply();
		    
	    	if(limbaCount>0)
            {	Toast.makeText(this,getString(R.string.msgLimbaChng),Toast.LENGTH_LONG).show();}
	    	limbaCount++;
	    }
    }
    /**
     * The interstitial is shown before the switch, so every click through this handler triggers
     * it, Back included.
     */
    public void myClickHs(View v) {
	    showInterstitial();
        switch (v.getId()){
            case R.id.btnSetBack:{
                finish();
                break;
            }
			case R.id.my_apps: {
				// Appends the referrer from getTrackingInfo to the store's developer page address
				// and opens the result with ACTION_VIEW.
				String urlToBeOpened= "https://play.google.com/store/apps/dev?id=DEVELOPER_ID"+getTrackingInfo("cpc","Settings","converter","myApps");
				Logs.logMsg("URL to OPEN:" + urlToBeOpened);
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToBeOpened));
				startActivity(launchBrowser);
				break;
			}
        }
	}
}
