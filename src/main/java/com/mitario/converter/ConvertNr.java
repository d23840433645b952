/*
 * Builds a conversion table for one unit category, in which every unit of the category gets a row
 * showing the typed value converted from the unit chosen in the spinner. onCreate reads the
 * category and the starting value from the intent, fills the parallel lists idStr and arrayVal in
 * setSpins, and then builds the rows in afiseazaTabel, tagging each value view with id 1000 plus
 * its index. Typing in the edit field or choosing a new source unit calls updateTabel, which finds
 * those views by id and refills them through showTabel. setSpins must run before the rows are
 * built, and the rows must exist before updateTabel runs.
 */
package com.mitario.converter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ConvertNr extends SuperActivity {
    private Spinner fromSpin;
    /**
     * Unit names, taken from the even entries of the category's string array; a name's index is
     * both its spinner position and its table row.
     */
    private ArrayList<String> idStr;
    /**
     * Conversion formulas from the odd entries, parallel to idStr, so arrayVal.get(i) belongs to
     * idStr.get(i).
     */
    private ArrayList<String> arrayVal;
    /**
     * Category index; it picks the array from Submenu.liste and the special cases in showTabel,
     * and it is 0 when the intent has no extras.
     */
    private int converterId;
    private String strFval, strFu;
    private EditText edTxtValue;
    /**
     * Digit count passed to Convert.formatTxt for each result, read from the "Num_of_dig"
     * preference with 3 as the default.
     */
    private int nrDig;
    private TextView txtrez;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       activity = this;
        context=getBaseContext();
        setContentView(R.layout.activity_convert_nr);
        setAdsBanner();
        loadInterstitial();

        SharedPreferences settings = getSharedPreferences("ConvMenu", MODE_PRIVATE);
        setTitle(getString(R.string.title_convert));

        nrDig=settings.getInt("Num_of_dig",3);
        edTxtValue=findViewById(R.id.editText31);
        fromSpin = findViewById(R.id.spinTab);
        txtrez=findViewById(R.id.textView31);

        // Without extras, strFval and strFu stay null and are still handed to Convert.getID below.
        Bundle extrasIn = getIntent().getExtras();
        if (extrasIn != null) {
            converterId = extrasIn.getInt("convWord");
            strFval = extrasIn.getString("FromVal");
            strFu = extrasIn.getString("FrormU");
        } else {
            converterId=0;
        }
        // The text is set before the TextWatcher is attached, so this does not call updateTabel
        // while the row views with ids 1000 and up do not exist yet.
        edTxtValue.setText(Convert.getID(strFval,converterId,";"));
        setSpins(fromSpin, Submenu.liste[converterId]);
        String nrIndex =Convert.getID(strFu,converterId,";");
        // Integer.parseInt throws NumberFormatException if the returned index text is not a
        // number.
        fromSpin.setSelection(Integer.parseInt(nrIndex));

        edTxtValue.addTextChangedListener(new TextWatcher()     {

            public void afterTextChanged(Editable s)  {}

            public void beforeTextChanged(CharSequence s, int start,int count, int after)  {}

            public void onTextChanged(CharSequence s, int start,int before, int count)  {
                pushClickedEvent("Click", "btn_Value", s.toString());
                updateTabel();

            }

            });

        // The result view takes the initial focus instead of the edit field.
        txtrez.setFocusableInTouchMode(true);
        txtrez.requestFocus();
        // Needs idStr and arrayVal from setSpins above, and adds one row per unit.
        afiseazaTabel();

        // Only above UPSIDE_DOWN_CAKE, the ad container gets bottom padding of bot_bar_size and
        // the top container is shown; a missing view is only logged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            LinearLayout ll= findViewById(R.id.ads_lv);
            if(ll!=null)    ll.setPadding(0,0,0,getResources().getDimensionPixelSize(R.dimen.bot_bar_size));
                else  Logs.logE("top view is null");
            LinearLayout llT= findViewById(R.id.top_page_container);
            if(llT!=null)    llT.setVisibility(View.VISIBLE);
                else  Logs.logE("top view is null");
        }
    }

    /**
     * Replaces both lists on each call; an odd entry count drops the last entry, so 7 entries give
     * 3 units.
     */
    private void setSpins(Spinner localSp , int tabID)  {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, tabID, R.layout.simple_spinner_item);
        int i=adapter.getCount();
        idStr=new ArrayList<>();
        arrayVal=new ArrayList<>();
        // the resource array holds pairs: unit name, conversion formula
        for(int k=0;k<(i/2);k++){
            idStr.add((String) adapter.getItem(2*k));
            arrayVal.add((String) adapter.getItem(2*k+1));
        }
        ArrayAdapter<String> adapterStr = new ArrayAdapter<>(this, R.layout.simple_spinner_dropdown_item, idStr);
        adapterStr.setDropDownViewResource(R.layout.simple_spinner_item);
        localSp.setAdapter( adapterStr);
        // The listener stores the activity and the adapter, but its handler works through fromSpin
        // and edTxtValue of the enclosing activity.
        localSp.setOnItemSelectedListener(new myOnItemSelectedListener(this,adapterStr));

    }

    public class myOnItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        ArrayAdapter<String> mLocalAdapter;
        Activity mLocalContext;

        public myOnItemSelectedListener(Activity ctx, ArrayAdapter<String> adapter)
        {
            mLocalContext = ctx;
            mLocalAdapter = adapter;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
            // Recomputes every row for the new source unit; position 0 switches the field to text
            // input, and any other position switches it to number input.
            updateTabel();
            if (fromSpin.getSelectedItemPosition()>0) {
                edTxtValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            else
                edTxtValue.setInputType(InputType.TYPE_CLASS_TEXT);

        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {  }
    }

    /**
     * Returns the text for the row of unit i2 when val is given in unit i1; an empty val gives r2
     * = 0, which is still formatted.
     */
    private String showTabel(int convWord , String val, int i1, int i2){
        double r2;
        double valD,r1,d1,f2;
        int lenVal=val.length();
        if (lenVal>0) {
            // Both formulas are parsed before the switch, even for the cases that do not use them.
            valD = Convert.parseDouble(val);
            String cI1 = arrayVal.get(i1);
            String cI2 = arrayVal.get(i2);
            f2 = Convert.parseFormula(cI2);
            r1 = Convert.parseFormula(cI1);
            switch (convWord) {
                case 12://fuel
                    r2 = Convert.getFuel(valD, i1, i2);
                    break;
                case 15://base
                    // The formula of the source unit is read as the number base; a character
                    // that is not a digit of it is dropped.
                    String s2 = Convert.keepDigits(val, (int) r1);
                    if (!s2.equals(val))  {
                        Toast.makeText(getBaseContext(),"erorr invalid value",Toast.LENGTH_LONG).show();
                        // setText fires the TextWatcher, so the table is recomputed from the
                        // replaced text, which this row uses too.
                        edTxtValue.setText(s2);
                        val = s2;
                    }
                    // This string is returned as it is, so nrDig and formatTxt do not apply to
                    // base rows.
                    return Convert.getNr(val, i1, i2);
                case 22://temp
                    r2 = Convert.getTemp(valD, i1, i2);
                    break;
                // The value goes through the base unit: r1 = 1000, f2 = 1 and val "2" give d1 =
                // 2000 and r2 = 2000, while r1 = 0 and val "4" give d1 = 0.25.
                default:
                    // a zero formula means the unit is the inverse of the base
                    if (r1 == 0) d1 = 1 / valD;
                    else d1 = r1 * valD;
                    if (f2 == 0) r2 = 1 / d1;
                    else r2 = d1 / f2;
                break;
            }
        } else
            r2=0;
        return Convert.formatTxt(r2,nrDig,getString(R.string.dec));
    }

    /**
     * Reads the edit text again for each row, and every row view must already exist from
     * afiseazaTabel. Each call logs one analytics event, besides the one the TextWatcher logs.
     */
    private void updateTabel(){
        pushClickedEvent("Select", "btn_UpdateTable", edTxtValue.getText().toString());

        for (int i=0;i<idStr.size();i++){
            TextView txt = findViewById(1000 + i);
            txt.setText(showTabel(converterId, edTxtValue.getText().toString(), fromSpin.getSelectedItemPosition(), i));
        }
    }

    private void afiseazaTabel(){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int pixelWidth = metrics.widthPixels;
        LinearLayout curentLin= findViewById(R.id.lista1);
        // The value column gets 44.5% and the name column 54.5% of the screen width, so 1080 px
        // gives 481 and 589 px.
        int width1= (int)Math.round(pixelWidth*0.445);
        int width2= (int)Math.round(pixelWidth*0.545);
          String valToSet;
        TextView tv;
        for (int index=0;index<idStr.size();index++){

            // Odd rows use color_table and even rows use mytxtbkColor, which gives alternating
            // stripes.
            int colorT = (index % 2 > 0) ? getResources().getColor(R.color.color_table) : getResources().getColor(R.color.mytxtbkColor);
            int colorT2 = getResources().getColor(R.color.color2);

            LinearLayout row = new LinearLayout(this);
            row.setBackgroundColor(colorT);

            tv = new TextView(this);
            tv.setWidth(width2);
            tv.setGravity(Gravity.RIGHT);
            tv.setTextColor(colorT2);//usage table left
            tv.setTextSize(20.0f);
            tv.setText(idStr.get(index));
            row.addView(tv);

            tv = new TextView(this);
            tv.setTextColor(getResources().getColor(R.color.color_table_right));
            tv.setTextSize(18.0f);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setPadding(10, 0, 0, 0);
            tv.setWidth(width1);
            // updateTabel finds the value view later by this id, so it must stay 1000 plus the row
            // index.
            tv.setId(1000+index);
            valToSet = showTabel(converterId, edTxtValue.getText().toString(), fromSpin.getSelectedItemPosition(), index);
            tv.setText(valToSet);
            row.addView(tv);
            final int index1=index;
            // Captures the value shown when the row was built; the click event logs this value,
            // not the current one.
            final String valToSet1=valToSet;
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    closeKeyboard();
                        // The unit name in the event comes from the English resources, at index1 *
                        // 2 because names sit at even positions.
                        String[] units = getResourcesEN().getStringArray(Submenu.liste[converterId]);
                    pushClickedEvent("Select", "btn", "value_" + units[index1 * 2] + "_" + valToSet1);
                    // Selecting the row's unit as the source fires onItemSelected, which refreshes
                    // the table, when the position differs from the current one.
                    fromSpin.setSelection(index1);
                        showInterstitial();
                }
            });

            curentLin.addView(row);
        }

    }

    /**
     * showInterstitial runs for every click before the id is checked, including ids the switch
     * ignores.
     */
    public void myClickTabelH(View view) {
        Intent intent;
        showInterstitial();
        switch (view.getId()) {
            case R.id.btnBackT:
                pushClickedEvent("Click", "btn", "Back");
                finish();
                break;
            case R.id.btnSetT:
                pushClickedEvent("Click", "btn", "Settings");
                intent = new Intent(getBaseContext(), Settings.class);
                incep_activ(intent);
                break;
            case R.id.btnHelpT:
                pushClickedEvent("Click", "btn", "Help");
                intent = new Intent(getBaseContext(), Help.class);
                incep_activ(intent);
                break;
            default:
                break;
        }

    }

}
