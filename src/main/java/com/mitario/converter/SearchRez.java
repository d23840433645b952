/*
 * Lists the entries of one converter category that match a search and stores the position of the
 * tapped entry for that category. onCreate takes the category index and a marked search string
 * from the intent. setView then adds one clickable row for each position that Convert.searchStr
 * returns. A tap writes the position into a ";"-separated list under "FrormU" or "ToU" in the
 * "ConvMenu" preferences through setID, shows an interstitial and closes the screen.
 */
package com.mitario.converter;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class SearchRez extends SuperActivity{
    
    /**
     * Category index. It picks Submenu.liste[converterId] and the slot written in the stored lists.
     * getInt yields 0 when extras exist but lack "convWord".
     */
    private int converterId=2;
    

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
		context=getBaseContext();
        setContentView(R.layout.activity_search_rez);
        setAdsBanner();
		
		loadInterstitial();

        // When there are no extras, converterId stays 2 and formatar stays empty.
        String formatar="";
        Bundle extras =getIntent().getExtras();
        	if(extras !=null)
        	{
        		converterId = extras.getInt("convWord");
        		formatar = extras.getString("convSerch");
        	}
    	
    	setTitle(getString(R.string.searchRez));
    	setView(Submenu.liste[converterId],formatar);

        //----insets handler------
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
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
    // Sets the entry at position index of the sep-separated list to valin, padding the list as needed
    private String setID(String list,int index,String sep,int valin){
        // Arrays.asList returns a fixed-size list, so set works on it, but growing it means
        // appending to the string and splitting again.
        List<String> valori = Arrays.asList(list.split(sep));
        // Pads by appending valin itself until index is in range. E.g. "3;5" with index 3 and
        // valin 7 becomes "3;5;7;7". sep is a regular expression, and split drops trailing empty
        // fields.
        while(index>=valori.size()){
            list += sep+valin;
            valori = Arrays.asList(list.split(sep));
        }
        // For example, "4;1;0" with index 1 and valin 9 gives "4;9;0". An empty list splits to one
        // empty field, so index 0 with valin 9 gives "9".
        valori.set(index, ""+valin);
        list=valori.get(0);
        for(int i=1;i<valori.size();i++)
            list+=sep+valori.get(i);
        return list;
    }
    /**
     * The first character of typFrU is a marker: "t" selects the "FrormU" list and anything else
     * selects "ToU"; the rest of the string is the search text.
     */
    private void setView( Integer arrayId ,String typFrU){
    	
    	if(arrayId != null){
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arrayId, android.R.layout.simple_spinner_item);
        
        boolean typF=typFrU.startsWith("t");
        typFrU = typFrU.substring(1);
        // Matches come back as positions, but the shown text is adapter item position*2, so the
        // array holds two entries per match, with the shown one at the even index; for example,
        // position 3 shows item 6.
        int valResul[]= Convert.searchStr(adapter, typFrU);
       LinearLayout llRez=findViewById(R.id.list1M);
      
       for (final int position:valResul) {

           // An empty row at least 8 px high goes before each result as a spacer.
           LinearLayout mycLin = new LinearLayout(this);
           mycLin.setMinimumHeight(8);
           mycLin.setGravity(Gravity.CENTER);
           llRez.addView(mycLin);
           
           LinearLayout myULay = new LinearLayout(this);
           myULay.setMinimumHeight(70);
           myULay.setGravity(Gravity.CENTER);
           myULay.setOnClickListener(new View.OnClickListener() {
               public void onClick(View v2) {
                   SharedPreferences pref = getSharedPreferences("ConvMenu", MODE_PRIVATE);
                   if (typF) {
                       String value = pref.getString("FrormU", getString(R.string.nrInitial));
                       // Positions are stored per category as a ";"-separated list indexed by
                       // converterId.
                       value=setID(value,converterId,";",position);
                       SharedPreferences.Editor editor = pref.edit();
                       editor.putString("FrormU", value);
                       // commit writes synchronously, so the list is stored before finish below
                       // closes this screen.
                       editor.commit();
                       pushClickedEvent("Click", "btn",value,position);
                   } else {
                       String value2 = pref.getString("ToU", getString(R.string.nrInitial2));
                       value2 = setID(value2,converterId,";",position);
                       SharedPreferences.Editor editor = pref.edit();
                       editor.putString("ToU", value2);
                       editor.commit();
                       pushClickedEvent("Click", "btn",value2,position);
                   }
                   showInterstitial();
                   finish();
               }
           });
           TextView valTextV=new TextView(this);
           valTextV.setTextAppearance(this, R.style.myTitleTV);
           valTextV.setText(adapter.getItem(position*2));
           myULay.setBackgroundResource(R.drawable.myedtxt);
           myULay.addView(valTextV);
           llRez.addView(myULay);
       }
    	}   
    }

}
