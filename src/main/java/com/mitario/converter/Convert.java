/*
 * Runs one unit converter screen. The converter index comes from the launching intent, and
 * setTxtView fills both unit spinners from a resource array of name/factor pairs and restores the
 * saved value and units. A text watcher and the spinner listeners call convCalc on each change.
 * convCalc parses the typed number with parseDouble, then either scales it through the two unit
 * factors or hands it to the base, fuel or temperature routines, and writes the result through
 * formatTxt. Saved state lives in the "ConvMenu" preferences as ';'-separated lists with one entry
 * per converter index, read with getID and rewritten with setID.
 */
package com.mitario.converter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity for a single converter; activity, context and counter are inherited fields, and helpers
 * such as incep_activ, pushClickedEvent and showInterstitial are inherited as well.
 */
public class Convert extends SuperActivity

{
    // 'strFval' contains entries like "33;2;3;5"
    // 'strFu strTu' contains numbers like "0;1;2;3"


    private int converterId;
    private EditText edTxtValue;
    private EditText editTxtRez;
    private Spinner fromSpin;
    private Spinner  toSpin;
    /**
     * Unit factors as strings, parallel to the spinner positions; setSpins rebuilds it on every
     * setTxtView, so convCalc must not run before the first resume.
     */
    private ArrayList<String> arrayVal;
    /**
     * Saved input values, from positions and to positions, each holding one entry per converter
     * index; the table button rewrites strFval and strFu for this converter before handing them
     * on.
     */
    private String strFval;
    private String strFu;
    private String strTu;
    /**
     * Fraction digits shown in the result; read from preferences on every resume, with a default
     * of 3.
     */
    private int nrDig;
    private String delimit = ";";
    /**
     * Kept so that onResume can remove the previous watcher before adding a new one.
     */
    private TextWatcher valueWatcher;
    public static final int DEFAULT_POSITION = 0;


	@Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getBaseContext();
        setContentView(R.layout.activity_convert);
        setAdsBanner();
        loadInterstitial();


        // Replaced by the converter's own title once setTxtView runs in onResume.
        setTitle(getString(R.string.title_convert));

        edTxtValue = findViewById(R.id.editText1Conv);
        editTxtRez = findViewById(R.id.editText2Conv);
		
        // Get the message from the intent    
		Bundle extras = getIntent().getExtras();
		// Without extras, the title_help resource id is used as the converter index.
		if(extras !=null)
		{
	    	 converterId = extras.getInt("convWord");
	  	}
		else
		{
			converterId = R.string.title_help;
		}

        // Only on SDK levels above UPSIDE_DOWN_CAKE: pads the ads container by the bottom bar size
        // and shows the top container; a missing view is logged, not fatal.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

            LinearLayout linearLayout = findViewById(R.id.ads_lv);

            if (linearLayout != null) {
                int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.bot_bar_size);

                linearLayout.setPadding(0, 0, 0, dimensionPixelSize);

            }
            else {Logs.logE("top view is null");}


            linearLayout = findViewById(R.id.top_page_container);

            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            }
            else {Logs.logE("top view is null");}
        }

        closeKeyboard();
    }


    @Override
    public void onResume()
	{
        super.onResume();
    	// Read on every resume, so a digit count changed while the screen was in the background
    	// applies on return.
    	SharedPreferences preference = getSharedPreferences("ConvMenu", MODE_PRIVATE);	    	    
    	nrDig =  preference.getInt("Num_of_dig", 3);	

        // This must run before the watcher is added, because convCalc reads the spinners and
        // arrayVal that setTxtView creates. Setting the saved text here triggers no calculation on
        // the first resume; on a later one the last resume's watcher recalculates once, with the
        // current digits, and is then replaced.
        setTxtView(converterId);

        // Without this removal, each resume would add another watcher, and every keystroke would
        // run convCalc once per resume.
        edTxtValue.removeTextChangedListener(valueWatcher);
        edTxtValue.addTextChangedListener(valueWatcher = new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Runs on every edit, including setText calls made by this class, so programmatic
                // changes to the input also recalculate.
                convCalc(converterId);
            }
        });

    }

    // strips trailing zeros; returns "" when the string is all zeros
    private static String removeZero(String strIn)
    {
    	// The loop is bounded by the length, so an all-zero string ends as "" rather than looping;
    	// for example, "2500" gives "25".
    	String remZero = strIn;

        for (int i = 0; i < strIn.length(); i++)
        {
            if (remZero.endsWith("0"))
            {

                remZero = remZero.substring(0, remZero.length() - 1);
            }
            else
                break;

        }
       return remZero;
    }


////////////////////////////////////////////////////////////////

    public static String formatTxt(double number, int section, String del)
    {
        // Keeps at most section fraction digits, trims their trailing zeros, and joins them with
        // del as the decimal mark. Values above 999999999 print with %e and the rest with %g at 99
        // digits. The text is then split at '.', ',' or 'e', covering either decimal mark the
        // default locale prints. For example, 2.5 with section 3 takes fraction "500", trims it to
        // "5" and returns "2" + del + "5". 0.00001 prints in scientific form under %g and returns
        // "1e-05".
        String hel1 = "";
        String hel2 = "";
        String str = "";

        if (number > 999999999)
            str = String.format("%.99e", number);
        else
            str = String.format("%.99g", number);

        // A section above 99 is capped at 9 digits.
        if (section > 99)
            section = 9;

        String[] helper = str.split("[.,e]");

        // When section is not below the fraction's length, one digit fewer than the whole fraction
        // is taken.
        if (helper.length > 1)
            hel1 = helper[1].substring(0, ((section <= helper[1].length()) ? section : helper[1].length() - 1));
        else
            hel1 = helper[0];

        hel2 = removeZero(hel1);

        // Every finite value prints with a decimal mark at 99 digits. The other branch is reached
        // only for text such as "NaN" or "Infinity", for example from 1/0, and returns it with the
        // prefix "a=".
        if (helper.length > 1)
            return "" + helper[0] + ((helper.length > 1) ? ((hel2.length() > 0) ? del : "") + hel2 : "") + ((helper.length > 2) ? "e" + helper[2] : "");
        else
            return "a="+str;
    }

////////////////////////////////////////////////////////////////

    public static double parseFormula (String strInp)
    {
        // Reads a factor that is either a plain number or one quotient, such as "1/1000", which
        // gives 0.001. Text after a second '/' is ignored. A '/' with nothing after it leaves the
        // whole text to parseDouble, so "5/" gives 0.
        if (strInp.contains("/"))
        {
            String[] df = strInp.split("/");
            if (df.length > 1)
                return parseDouble(df[0]) / parseDouble(df[1]);

        } else {
            return parseDouble(strInp);
        }

        return parseDouble(strInp);
    }

////////////////////////////////////////////////////////////////

    public static double parseDouble(String strNumber)
    {
        // Lenient parse of typed text: empty input, "-" and "-." give 0, and text that
        // Double.parseDouble still rejects after cleanup also gives 0 instead of throwing.
        double n = 0.0D;
        
        if (strNumber.length() > 0)
        {
            if ((strNumber.toCharArray()[0] == '-') && (strNumber.length() == 1))
                return 0.0D;
            if ((strNumber.length() == 2) && (strNumber.toCharArray()[1] == '.') && (strNumber.toCharArray()[0] == '-'))
                return 0.0D;
            // When both marks occur, the one that comes first is treated as the thousands mark and
            // removed, so "1.234,5" and "1,234.5" both give 1234.5.
            if  ((strNumber.contains(".")) && (strNumber.contains(",")))
            {
                if  (strNumber.indexOf(".") < strNumber.indexOf(","))
                     strNumber = strNumber.replace(".","");
                else
                     strNumber = strNumber.replaceAll(",","");

                // Drops earlier marks until one is left; split ignores trailing empty parts, so a
                // mark at the very end is not counted.
                while (strNumber.split(",").length > 2)
                	strNumber = strNumber.replaceFirst(",","");
                while (strNumber.split("\\.").length > 2)
                	strNumber = strNumber.replaceFirst("\\.","");
            }
            else if(strNumber.indexOf(".") > 0)
            {
            	while (strNumber.split("\\.").length > 2)
            		strNumber = strNumber.replaceFirst("\\.","");
            }
            else if(strNumber.indexOf(",") > 0)
            {
            	while (strNumber.split(",").length > 2)
            		strNumber = strNumber.replaceFirst(",","");
            }

            // A single comma serves as the decimal mark, so "3,5" gives 3.5.
            strNumber = strNumber.replace(",", ".");

            double parseVal = 1.0D;

            try
            {
                // parseVal starts at 1.0, so this leaves just the parsed value.
                parseVal *= Double.parseDouble(strNumber);
            } catch (Exception ignored) {
                parseVal = 0.0D;
            }

            n = 0.0D + parseVal;
        }

        return n;
    }


////////////////////////////////////////////////////////////////


    @Override
        public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.convert, menu);
        // Returning true shows the inflated items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        try {
            // Analytics only; any exception from the label lookup or the event is printed, and the
            // menu action still runs.
            pushClickedEvent("Menu", getResources().getString(Submenu.liste[converterId]),item.getTitle().toString());
        } catch (Exception e) {e.printStackTrace();}

        int id = item.getItemId();

    	switch (id)
    	{
            case R.id.cAddFav:
            {
                addFav(converterId,delimit);
                return true;
            }

            case R.id.cBack:
            {
                finish();
                return true;
            }

            case  R.id.cSwV:
            {
                String cString = edTxtValue.getText().toString();
                // Setting the input fires the watcher, and its result is then overwritten by the
                // old input, so the two fields end up exchanged.
                edTxtValue.setText(editTxtRez.getText().toString());
                editTxtRez.setText(cString);
                return true;
            }

            case  R.id.cSwU:
            {
                int temp = fromSpin.getSelectedItemPosition();
                // Each setSelection can fire the item listener, which recalculates with the new
                // pair of units.
                fromSpin.setSelection(toSpin.getSelectedItemPosition());
                toSpin.setSelection(temp);
                return true;
            }
            case R.id.action_settings:
            {
            	Intent b = new Intent(getBaseContext(),Settings.class);
                incep_activ(b);            	
                return true;
            }

            default:
            {        		
                // Returning false leaves unknown items to the framework.
                return false;
            }
    	}
    }
    
    /**
     * Appends the converter index to the ';' list under "convFAV", starting from "0" when nothing
     * is saved, unless checkId already finds it; for example, "0;4" with 7 becomes "0;4;7". commit
     * writes synchronously.
     */
    private void addFav(int contFav, String delim)
    {
   	SharedPreferences prefs = getSharedPreferences("ConvMenu", MODE_PRIVATE);
     String stri = prefs.getString("convFAV", "0");
     

     if (checkId(stri,contFav,delim)) 
     {
         Toast.makeText(this, "Converter is in Favorites", Toast.LENGTH_LONG).show();
         return;
     }
     else
     {
    	 SharedPreferences.Editor prefEdit = prefs.edit();
    	 prefEdit.putString("convFAV", (stri +delim+ (contFav))  );
    	 prefEdit.commit();
     }
     
    }
    

    /**
     * True if any entry equals nr. Every entry must parse as an int, because Integer.parseInt
     * throws on anything else, including an empty entry between two delimiters.
     */
    private boolean checkId(String str,int nr,String delim)
    {
    	    List<String> ids = Arrays.asList(str.split(delim));
    		 
    	  for (int k=0; k<ids.size(); k++)
    	  {
    		  
    		int ch = Integer.parseInt(ids.get(k)); 
    		if (ch == nr) return true;
    	  }
    	    return false;
	}

	/**
	 * The array sursa alternates unit name and factor. Names go to both spinners and factors to
	 * arrayVal, so a spinner position indexes arrayVal directly. With an odd item count, cont/2
	 * skips the last item.
	 */
	private void setSpins(Spinner first, Spinner second, int sursa)
    {
    ArrayAdapter<CharSequence> myadapts = 	ArrayAdapter.createFromResource(this, sursa  , R.layout.simple_spinner_item);


    int cont = myadapts.getCount();

   ArrayList<String>  arrInt = new ArrayList<>();
          arrayVal = new ArrayList<>();

   for (int k =0; k< (cont/2); k++)
   {
       arrInt.add(myadapts.getItem(k*2).toString());
       arrayVal.add(myadapts.getItem((k*2)+1).toString());

   }

   ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(this, R.layout.simple_spinner_dropdown_item, arrInt);
       arrayAdapter1.setDropDownViewResource(R.layout.simple_spinner_item);
   ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(this, R.layout.simple_spinner_dropdown_item, arrInt);
       arrayAdapter2.setDropDownViewResource(R.layout.simple_spinner_item);

    first.setAdapter(arrayAdapter1);
   second.setAdapter(arrayAdapter2);


       // Each spinner gets its own adapter and listener, and both listeners recalculate on
       // selection.
       myOnItemSelectedListener listen1 = new myOnItemSelectedListener(this, arrayAdapter1);
       myOnItemSelectedListener listen2 = new myOnItemSelectedListener(this, arrayAdapter2);

       first.setOnItemSelectedListener(listen1);
       second.setOnItemSelectedListener(listen2);
    }

/**
 * Returns entry id, or "1" when the list is shorter. split drops trailing empty entries, so for
 * "33;2;3;5", id 1 gives "2" and id 7 gives "1".
 */
public static String getID(String fIn, int id, String dl)
{

    List<String> items = Arrays.asList(fIn.split(dl));

    if (id >= items.size())
        return "1";
    else
   return items.get(id);

}


/**
 * Replaces entry id, first padding a short list with copies of eInsert. The -1 limit keeps
 * trailing empty entries so positions are not lost. For example, "33;2" with id 3 and "7" grows to
 * "33;2;7;7", and entry 3 is then set to "7".
 */
public static String setID(String fIn, int id, String dl, String eInsert)
{
   List<String> items = Arrays.asList(fIn.split(dl, -1));

    // Each pass adds one entry, so the loop ends once the list reaches id + 1 entries.
    while (id >= items.size())
   {
     fIn = fIn  + dl + eInsert;
       items = Arrays.asList(fIn.split(dl, -1));
   }

   items.set(id, eInsert);

   String resp = items.get(0);

    for (int i= 1; i < items.size(); i++)
   {
     resp = resp + dl + items.get(i);
   }
   return resp;
}

    /**
     * Loads converter ki: the title from all_array, the spinner contents from the array id in
     * Submenu.liste, and the saved value and unit positions from this converter's entries in
     * preferences.
     */
    private void setTxtView(int ki)
    {
        toSpin = findViewById(R.id.spinConvTo);
        fromSpin = findViewById(R.id.spinConvFrom);

        ArrayAdapter<CharSequence> adapt1 = ArrayAdapter.createFromResource(this, R.array.all_array, android.R.layout.simple_spinner_item);
        int  nrAr = Submenu.liste[ki];
        setTitle(adapt1.getItem(ki));
        setSpins(fromSpin,toSpin,nrAr );

        SharedPreferences prefs = getSharedPreferences("ConvMenu", MODE_PRIVATE);
        strFval = prefs.getString("FromVal",getString(R.string.nrInitial));
        strFu = prefs.getString("FrormU", getString(R.string.nrInitial));
        strTu = prefs.getString("ToU", getString(R.string.nrInitial2));
        // Saved positions must be integers, or parseInt throws. A position above the spinner count
        // becomes 1. The from position is checked against toSpin's count, which equals fromSpin's
        // because both show the same names.
        int unitPos = Integer.parseInt(getID(strTu, ki, delimit));

        toSpin.setSelection((unitPos > toSpin.getCount()) ? 1 : unitPos);
        unitPos = Integer.parseInt(getID(strFu, ki, delimit));
        fromSpin.setSelection((unitPos > toSpin.getCount()) ? 1 : unitPos);

        // Setting the text fires any watcher already attached; the cursor then moves to the end.
        edTxtValue.setText(getID(strFval,ki,delimit));
        edTxtValue.setSelection(edTxtValue.getText().length());

    }


    /**
     * Each character's digit value (0 to 9, then A or a = 10 and on), weighted by the base raised
     * to its position from the right; for example, "101" in base 2 gives 4 + 0 + 1 = 5. Returns 0
     * as soon as any character is not a digit of the base.
     */
    private static long getValToDec(String strIn, int strBase)
    {

        long val = 0;
        int kt;
        long powVal;
        int nStr = strIn.length();

        // Walks from the rightmost character, so nStr-k-1 is that character's power of the base;
        // an empty string gives 0.
        for (int k= (nStr-1); k>= 0; k--)
        {
            kt = Character.digit(strIn.charAt(k), strBase);

            if (kt < 0)
                return 0;

            powVal = (long) Math.pow(strBase,(nStr-k-1) );
            val = val + kt * powVal;
        }
        return val;
    }

/**
 * The characters of strIn that are digits of the base, as typed; for example, "12z" in base 10
 * gives "12".
 */
public static String keepDigits(String strIn, int base)
{
    String kept = "";
    for (int k = 0; k < strIn.length(); k++)
    {
        if (Character.digit(strIn.charAt(k), base) >= 0)
            kept += strIn.charAt(k);
    }
    return kept;
}

/**
 * Positions 0 to 3 stand for bases 16, 10, 8 and 2, in that order, for both input and output. For
 * example, "ff" from 0 to 3 reads as 15×16 + 15 = 255 and prints "11111111". An unknown input
 * position leaves 0, an unknown output position returns "", and hex output is lower case.
 */
public static String getNr(String strIn, int bFrom, int bEco)
{
long val = 0;
String eco = "";

   switch (bFrom)
    { case 0:
    {
    val = getValToDec(strIn,16);
    break;
    }

    case 1:
    {
    val = getValToDec(strIn,10);
    break;
    }

    case 2:
    {
    val = getValToDec(strIn,8);
    break;
    }

    case 3:
    {
    val = getValToDec(strIn,2);
    break;
    }
    default: break;
    }


    switch (bEco)
    { case 0:
    {
    eco += Long.toHexString(val);
    break;
    }

    case 1:
    {
    eco += "" + val;
    break;
    }

    case 2:
    {
    eco += Long.toOctalString(val);
    break;
    }

    case 3:
    {
    eco += Long.toBinaryString(val);
    break;
    }
    default: break;
    }
return eco;    
}

// HERE input value is taken and then calculated , then result is redirected to editTxtRez.setText

    private void convCalc(int i)
    {

        // Empty input clears the result rather than showing a conversion of 0.
        if (edTxtValue.getText().toString().length() > 0)
        {
            int convPos = fromSpin.getSelectedItemPosition();
            int convTP = toSpin.getSelectedItemPosition();

            double rez = parseDouble(edTxtValue.getText().toString());
            double inVal = rez;

            // Spinner positions index arrayVal, which setSpins built in the same order as the
            // names.
            String convFrom = arrayVal.get(convPos);
            String convTo = arrayVal.get(convTP);
            double nrFrom = parseFormula(convFrom);
            double nrTo = parseFormula(convTo);

            // Converter 15 works on text, not on the double: the from factor, read as an int, is
            // the base used to filter the input, and the spinner positions choose the bases in
            // getNr.
            if (i == 15) // number bases
            {
                String  strInp = edTxtValue.getText().toString();
                // A character that is not a digit of the base is an error; the kept text replaces
                // the input.
                String myConv = keepDigits(strInp, (int) nrFrom);

                if (!myConv.equals(strInp))
                {
                    Toast.makeText(getBaseContext(), "erorr invalid value",Toast.LENGTH_LONG).show();
                    // setText fires the watcher, which runs convCalc on the kept text before this
                    // call continues; that nested call finds no invalid character, so it does not
                    // set the text again.
                    edTxtValue.setText(myConv);
                }

                editTxtRez.setText(getNr(edTxtValue.getText().toString(),convPos,convTP));
                return;
            }
            else if (nrFrom == 0)
                rez = 1 / parseDouble(edTxtValue.getText().toString());
            else
                rez *= nrFrom;


            // A to factor of 0 likewise takes the reciprocal. Input 2 with factors 1000 and 1
            // gives 2000; with a to factor of 0 it gives 0.0005.
            if (nrTo == 0)
                rez = 1 / rez;
            else
                rez /= parseFormula(convTo);



            // These converters discard the factor result and compute from the raw input inVal.
            switch (i)
            {
                case 7: // fixed offset of 30 between the units, applied to the raw input
                {
                    // The same unit returns the input; from position 1 subtracts 30 and from any
                    // other position adds 30, so 100 gives 70 or 130.
                    if (convTP != convPos)
                        rez = (convPos == 1) ? inVal - 30 : inVal + 30;
                    else
                        rez = inVal;
                    break;
                }
                case 12: // fuel consumption
                {
                    rez = getFuel(inVal,fromSpin.getSelectedItemPosition(),toSpin.getSelectedItemPosition());
                    break;
                }
                case 22: // temperature
                {
                    rez = getTemp(inVal,fromSpin.getSelectedItemPosition(),toSpin.getSelectedItemPosition());
                    break;
                }
            }

            // nrDig limits the fraction digits, and R.string.dec supplies the decimal mark that is
            // shown.
            editTxtRez.setText(formatTxt(rez,nrDig,getString(R.string.dec)));
        }

        else
        {
            editTxtRez.setText("");
        }
    }





    /**
     * Uses the same name/factor pair layout as setSpins and returns the spinner positions whose
     * names contain phrase, ignoring case.
     */
    public static int[]  searchStr(ArrayAdapter<CharSequence> tmpAdapter, String phrase)
    {

        List<Integer> matches = new ArrayList<>();

        for (int i = 0; i < tmpAdapter.getCount() / 2; i++)
        {
            if (tmpAdapter.getItem(i*2).toString().toLowerCase().contains(phrase.toLowerCase()))
                matches.add(i);
        }

        int[] result = new int[matches.size()];


        for (int m = 0; m < matches.size(); m++)
        {
            result[m] = matches.get(m);
        }

        return result;
    }



    /**
     * val picks the from spinner (true) or the to spinner. No match shows a toast, and a single
     * match is selected directly, which recalculates through the listener. Several matches open
     * SearchRez with the converter index and the phrase, prefixed with "t" for from or "f" for to.
     */
    private void rezultSrch(boolean val, int[]ps, String mesBox)
    {
        if (ps.length == 0)
        {
            Toast.makeText(this, "nothing found", Toast.LENGTH_SHORT).show();
        }
        else if (ps.length == 1)
        {
            if (val)
            {
                fromSpin.setSelection(ps[0]);
            } else {
                toSpin.setSelection(ps[0]);
            }
        }
        else
        {
            Intent myInt = new Intent(getBaseContext(), SearchRez.class);
            myInt.putExtra("convWord", converterId);

            if (val)
                myInt.putExtra("convSerch", "t" + mesBox);
            else
                myInt.putExtra("convSerch", "f" + mesBox);

            incep_activ(myInt);
        }
    }



////////////////////////////////////////////////////////////
///////////////// click  ////////////////
///////////////////////////////////////////////////////////

     public void myClickConvH(View view)
    {
        // Button handler dispatched by view id. An interstitial is offered on every click, and
        // convCalc runs after the switch for every button, including after finish() and before the
        // search dialog is answered.
        showInterstitial();
        switch (view.getId())
        {

            case R.id.backC:
            {
                pushClickedEvent("Click","btn","Back");
                finish();
                break;
            }

            case R.id.unitC:
            {
                pushClickedEvent("Click","btn_Convert",strFval+"_"+strTu);
                int temp2 = fromSpin.getSelectedItemPosition();
                fromSpin.setSelection(toSpin.getSelectedItemPosition());
                toSpin.setSelection(temp2);
                break;
            }

            case R.id.valueC:
            {
                pushClickedEvent("Click","btn_revertUnit",edTxtValue.getText().toString()+"_"+editTxtRez.getText().toString());
                // The watcher recalculates for the new input and the old input fills the result
                // field; the convCalc after the switch then replaces it with a fresh result.
                String cString = edTxtValue.getText().toString();
                edTxtValue.setText(editTxtRez.getText().toString());
                editTxtRez.setText(cString);
                break;
            }

            case R.id.helpC:
            {
                pushClickedEvent("Click","btn","Help");
                Intent myInt = new Intent(getBaseContext(), Help.class);
                incep_activ(myInt);
                break;
            }

            case R.id.settingsC:
            {
                pushClickedEvent("Click","btn","Settings");
                Intent mySet = new Intent(getBaseContext(), Settings.class);
                incep_activ(mySet);
                break;
            }


            case R.id.tabelC:
                pushClickedEvent("Click","btn","Tabel");
                // Only the in-memory lists change; they carry the current value and from position
                // for this converter to ConvertNr, and this method writes nothing to preferences.
                strFval = setID(strFval,converterId,delimit,edTxtValue.getText().toString());
                strFu = setID(strFu,converterId,delimit, String.valueOf(fromSpin.getSelectedItemPosition()));
                
                Intent myInt1 = new Intent(getBaseContext(), ConvertNr.class);
                myInt1.putExtra("convWord", converterId);
                myInt1.putExtra("FromVal",strFval);
                myInt1.putExtra("FrormU",strFu);
                incep_activ(myInt1);
                break;

             case R.id.searchC:
            {
                pushClickedEvent("Click","btn","Search");
                // The dialog view is built in code: a radio group with "from" checked, a label and
                // the search box.
                final LinearLayout laytDialog = new LinearLayout(this);
                laytDialog.setBackgroundColor(getResources().getColor(R.color.mytxtbkColor));
                laytDialog.setOrientation(LinearLayout.VERTICAL);
                
                final RadioGroup gropUR = new RadioGroup(this);
                gropUR.setOrientation(LinearLayout.VERTICAL);
               

                final EditText txtBox = new EditText(this);
                txtBox.setTextAppearance(this, R.style.myTitleTV);
                txtBox.setBackgroundColor( getResources().getColor(R.color.color1));
                
                TextView txvLab = new TextView(this);
                txvLab.setTextAppearance(this, R.style.myTitleTV);
                txvLab.setText(getString(R.string.mesajSrc2));
                txvLab.setTextSize(16);
                
                final RadioButton btFrom = new RadioButton(this);
                gropUR.addView(btFrom);
                btFrom.setTextAppearance(this, R.style.myTitleTV);
                btFrom.setText(getString(R.string.convFrom));
                btFrom.setChecked(true);
                
                final RadioButton btTo = new RadioButton(this);
                gropUR.addView(btTo);
                btTo.setTextAppearance(this, R.style.myTitleTV);
                btTo.setText(getString(R.string.convTo) );
                
                laytDialog.addView(gropUR);
                laytDialog.addView(txvLab);
                laytDialog.addView(txtBox);

                // With ads visible, a medium rectangle ad is added to the dialog and the time is
                // saved under "AdsClick"; a failed load is logged, and the dialog still opens.
                if (BuyUtil.hasAdsVisible()) {
                    com.google.android.gms.ads.AdView mAdView;
                    mAdView = new com.google.android.gms.ads.AdView(activity);
                    mAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                    mAdView.setAdUnitId(activity.getResources().getString(R.string.ad_b_dlg));
                    PrefUtils.saveToPrefsLong("AdsClick", System.currentTimeMillis());
                    laytDialog.addView(mAdView);
                    try {
                        mAdView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                    } catch (Exception e) {Logs.logException(e);}
                }

                // Loads the raw name/factor array rather than the names-only adapter, because
                // searchStr steps through it two items at a time.
                ArrayAdapter<CharSequence> aAdapter = ArrayAdapter.createFromResource(this, Submenu.liste[converterId], android.R.layout.simple_spinner_item);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.srchin).setCancelable(true)

                       .setView(laytDialog)
                        .setPositiveButton(getString(R.string.search), (dialog, which) ->
                        {
                            // Searches the unit names for the typed text and routes the matched
                            // positions through rezultSrch.
                            String strFr = txtBox.getText().toString();
                            pushClickedEvent("Search", "btn_" + ((btTo.isChecked()) ? "To" : "From"),strFr);
                            int[] psr = searchStr(aAdapter, strFr);
                            rezultSrch(btFrom.isChecked(), psr, strFr);
                            dialog.dismiss();
                        })
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) ->
                        {
                            pushClickedEvent("Search", "btn_Cancel", "value_"+txtBox.getText().toString());
                            dialog.dismiss();
                        });
                
                AlertDialog dialog = builder.create();
                dialog.show();

                break;
            }
            default: break;
        }//end switch

        convCalc(converterId);
    }


    /**
     * Inner class, so it can read converterId, both spinners and the input field; both spinners
     * get the same behaviour.
     */
    public class myOnItemSelectedListener implements AdapterView.OnItemSelectedListener
    {

        Activity mLocalContext;
         ArrayAdapter<String> mLocalAdapter;

        public myOnItemSelectedListener(Activity conte,  ArrayAdapter<String> localAdap)
        {
            mLocalContext = conte;
            mLocalAdapter =  localAdap;
        }


        @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
        {

            // For the base converter, position 0 is hex input, so the field takes text and letters
            // can be typed; the other positions take numbers only.
            if (converterId == 15)
            {
                if (fromSpin.getSelectedItemPosition() > 0)
                    edTxtValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                else
                    edTxtValue.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            
        	counter ++;

            // Recalculates after every selection, including selections made by setSelection in
            // code.
            convCalc(converterId);            
        } // method end


        @Override
                public void onNothingSelected(AdapterView<?> parent)
        {

        }

    }


/**
 * Converts in two steps, first from position fromPos to the unit at position 0, then from that unit
 * to position toPos. The constants are litres per US gallon (3.785411784), litres per imperial
 * gallon (4.546091879) and kilometres per mile (1.609344). For example, 10 at position 3 becomes
 * 100 / 10 = 10, and position 1 then gives 378.5411784 / 10 / 1.609344 ≈ 23.52. An unknown
 * position sets the value to 1.
 */
public static double getFuel(double rez ,int fromPos, int toPos)
{
    // Position 0 passes through unchanged. Positions 1, 2, 3 and 8 invert the value, so an input
    // of 0 becomes Infinity, which formatTxt shows as "a=Infinity".
    switch(fromPos)
    {
        case 0: break;

        case 1:
        {
            rez = 378.5411784 * (1/rez);
            rez = rez/1.609344;
            break;
        }
        case 2:
        {
            rez = 454.6091879 * (1/rez);
            rez = rez/1.609344;
            break;
        }

        case 3:
        {
            rez = 100/rez;
            break;
        }

        case 4:
        {
            rez *= 3.785411784;
            rez = rez/1.609344;
            break;
        }

        case 5:
        {
            rez *= 4.546091879;
            rez = rez/1.609344;
            break;
        }
        case 6: {
            rez *= 3.785411784;
            break;
        }
        case 7: {
            rez *= 4.546091879;
            break;
        }

        case 8:
        {
            rez = 100 * (1 / rez);
            rez = rez / 1.609344;
            break;
        }
        case 9:
        {
            rez *= 100;
            break;
        }
        default: {
            rez = 1;
        }
    }

    // Each to step undoes the matching from step, so equal positions return the input. For
    // example, position 4 divides by 3.785411784 and multiplies by 1.609344, where the from step
    // did the reverse.
    switch(toPos)
    {
        case 0: break;

        case 1:
        {
            rez = 378.5411784 * (1/rez);
            rez = rez/1.609344;
            break;
        }

        case 2:
        {
            rez = 454.6091879 * (1/rez);
            rez = rez/1.609344;
            break;
        }

        case 3:
        {
            rez = 100/rez;
            break;}

        case 4:
        {
            rez /= 3.785411784;
            rez = rez*1.609344;
            break;}

        case 5:
        {
            rez /= 4.546091879;
            rez = rez*1.609344;
            break;}
        case 6: {
            rez /= 3.785411784;
            break;
        }
        case 7: {
            rez /= 4.546091879;
            break;
        }
        case 8:
        {
            rez = 100 * (1 / rez);
            rez = rez / 1.609344;
            break;
        }
        case 9: {
            rez /= 100;
            break;
        }
        default:
        {
            rez = 1;
        }
    }

    return rez;
}


/**
 * Converts through Celsius at position 0: the from step brings the value to Celsius, and the to
 * step, the inverse of the matching from step, leaves it. The formulas match Fahrenheit, Kelvin,
 * Rankine, Delisle, Newton, Réaumur and Rømer for positions 1 to 7. For example, 212 from position
 * 1 gives (212 - 32) × 5 / 9 = 100, and position 2 then gives 373.15. An unknown position sets the
 * value to 1.
 */
public static double getTemp(double rez ,int fromPos, int toPos)
{
    switch(fromPos)
    {
        case 0: break;

        case 1:
        {
            rez -= 32;
            rez *= 5;
            rez /= 9;
            break;
        }
        case 2:
        {
            rez -= 273.15;
            break;
        }

        case 3:
        {
            rez -= 491.67;
            rez *= 5;
            rez /= 9;
            break;
        }  //Ra
        case 4:
        {
            // This scale runs downward: 0 gives 100 and 150 gives 0.
            rez = 100 - rez * 2 / 3;
            break;
        }
        case 5:
        {
            rez *= 100;
            rez /= 33;
            break;
        }
        case 6:
        {
            rez *= 5;
            rez /= 4;
            break;
        }
        case 7:
        {
            rez -= 7.5;
            rez *= 40;
            rez /= 21;
            break;
        }
        default:
        {
            rez = 1;
        }
    }

    switch(toPos)
    {
        case 0: break;

        case 1:
        {
            rez *= 9;
            rez /= 5;
            rez += 32;
            break;
        }
        case 2:
        {
            rez += 273.15;
            break;
        }  //K

        case 3:
        {
            rez *= 9;
            rez /= 5;
            rez += 491.67;
            break;
        }  //Ra
        case 4:
        {
            // The inverse of the position 4 from step, so 100 gives 0 and 0 gives 150.
            rez = 100 - rez;
            rez *= 3;
            rez /= 2;
            break;
        }
        case 5:
        {
            rez *= 33;
            rez /= 100;
            break;
        }
        case 6:
        {
            rez *= 4;
            rez /= 5;
            break;
        }
        case 7:
        {
            rez *= 21;
            rez /= 40;
            rez += 7.5;
            break;
        }
        default:
        {
            rez = 1;
        }
    }

    return rez;
}


}
