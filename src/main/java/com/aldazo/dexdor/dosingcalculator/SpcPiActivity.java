/*
 * Shows a language picker in a popup over the activity's content, then builds a tab bar whose tabs
 * each host the PDF reader activity for a document kept in app-private storage. On resume it
 * checks that storage for the SPC and PI files and, when either is missing and a network is
 * connected, hands a list of download addresses to DownloadPDFTask. Picking a list entry parses
 * that entry's JSON for its name, locale and code, stores the code in shared preferences and calls
 * addTabs. addTabs adds the PI tab only for the code "en" and restyles the tabs on every tab
 * change. The popup, its layout and its list are recreated in onResume and dismissed in onPause,
 * so the tabs are rebuilt only after a pick.
 */
package com.aldazo.dexdor.dosingcalculator;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.radaee.reader.PDFViewAct;

import java.io.File;
import java.util.Random;

import org.json.JSONObject;

/**
 * Tab activity that embeds external reader activities into its own.
 */
public class SpcPiActivity extends TabActivity {

	   TabHost tabHost;
	    /**
	     * Language code taken from the picked entry's "code" field. It names the SPC file through
	     * getSpcFileName and decides whether addTabs adds the PI tab; it starts as "en".
	     */
	    private String selectedLanguage = "en";
	    private String selectedLocale = "en";
	    /**
	     * Equals getSpcFileName("en"). onResume tests for this English file only, whatever
	     * language was picked last.
	     */
	    private String spcEngFileName = "en_WC500115631.pdf";
	    /**
	     * Name of the PI document in app-private storage, shared by onResume and addTabs.
	     */
	    private String piFileName = "pi.pdf";
	    AlertDialog dialog;
	    
	    
	    /**
	     * Both the large and xlarge screen buckets count as tablets. addTabs uses the result to
	     * pick the tab height factor.
	     */
	    public boolean isTablet(Context context) {
	        // screenLayout packs several fields, so masking with SCREENLAYOUT_SIZE_MASK isolates
	        // the size bucket before the comparison.
	        boolean xlarge = ((context.getResources().getConfiguration().screenLayout &
	        Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	        boolean large = ((context.getResources().getConfiguration().screenLayout &
	        Configuration.SCREENLAYOUT_SIZE_MASK) ==
	        Configuration.SCREENLAYOUT_SIZE_LARGE);
	        return (xlarge || large);
	    }
	    
	    Typeface font;
	    Typeface fontBold;
	    
	    /**
	     * Check if the device has internet connection
	     */
	    private boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        // getActiveNetworkInfo returns null when no network is active, so null counts as
	        // offline.
	        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	    }
	    
	    @Override
	    public void onResume() {
	       super.onResume();
	       File spcENG = getFileStreamPath(spcEngFileName);
	       File piENG = getFileStreamPath(piFileName);
	       // A download starts when the SPC or the PI file is missing and a network is up.
	       if (!spcENG.exists() || !piENG.exists()) {
	    	   if (isNetworkAvailable()) {
		    	   downloadSPCandPI();
	    	   }
	    	   	   
	       }
	       // A fresh popup, layout and list are built on each resume, because onStop sets popUp to
	       // null and onPause dismisses it.
	       popUp = new PopupWindow(this);

	       layout = new LinearLayout(this); 
	       listView = new ListView(this); 
	    
	       if (!popUp.isShowing()) {
	           // Posting to the content view defers showSPCselector until the view is attached and
	           // laid out. This gives its width and height real values and gives showAtLocation a
	           // window to anchor to.
	           findViewById(android.R.id.content).post(new Runnable() {
	               public void run() {
	                   showSPCselector();

	               }
	           } );
	       }
	    }
	    
	    
	    @Override
	    protected void onPause() {
	        super.onPause();
	        // Closing the popup here keeps it from outliving the activity's window while paused.
	        popUp.dismiss();
	    }
	    
	    @Override
	    protected void onStop() {
	        super.onStop();
	    	popUp = null;
	    }
	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_help);
	    }

	    private void showOfflineMessage() {
	    	AlertDialog dialog = new AlertDialog.Builder(this).create();
	        dialog.setTitle("Offline");
	        dialog.setMessage("Please check your connection");
	        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
	        	new DialogInterface.OnClickListener() {                        
	        		@Override
					public void onClick(DialogInterface dialog, int which) {                            
	           			 dialog.dismiss();                    
	           		}
		        }); 
	        
	        dialog.show();
	    }
	    
	    			
	    /** 
	     * Builds the SPC and PI tabs for the selected language.
	     */
	    private void addTabs() {    	 

	        // Random ints serve only as tags that tell the two specs apart; nothing in this class
	        // reads the tags back.
	        Random randomGenerator = new Random(); 
	    	// TabHost doesn't have tabs, the setup is done by TabActivity instead
	        tabHost = getTabHost();
	        
	    	  // Tab for the SPC
	        tabHost.clearAllTabs();
	        // clearAllTabs above drops the tabs from an earlier pick, so choosing again rebuilds
	        // the bar rather than appending to it.
	        TabHost.TabSpec spcSpec = tabHost.newTabSpec("tab" + randomGenerator.nextInt());
	        // setting Title for the Tab
	        spcSpec.setIndicator(getResources().getString(R.string.SPC));
	        Intent spcIntent = new Intent(this, PDFViewAct.class);
	        // For example, selectedLanguage "da" looks up "da_WC500115631.pdf" in app-private
	        // storage.
	        File spcFile = getFileStreamPath(getSpcFileName(selectedLanguage));
	        System.out.println("FILE PATH: " + spcFile.toString());
	        if (spcFile.exists()) {
                // Extras read by PDFViewAct: the file path, an empty password and the bitmap
                // format to render with.
                spcIntent.putExtra("PDFPath",spcFile.toString());
                spcIntent.putExtra("PDFPswd","");
                spcIntent.putExtra("BMPFormat","RGB_565");
                
	        } else {
                // When the file is absent, the intent carries no path extra but the tab is still
                // added; the dialog only asks the user to check the connection.
                showOfflineMessage();           
            }
	        spcSpec.setContent(spcIntent);

	        
	          // Tab for the PI
	        TabHost.TabSpec piSpec = tabHost.newTabSpec("tab" + randomGenerator.nextInt());
	        piSpec.setIndicator("PI (UK ONLY)");
	        Intent piIntent = new Intent(this, PDFViewAct.class);
	        File piENG = getFileStreamPath(piFileName);
	        if (piENG.exists()) {
	        	piIntent.putExtra("PDFPath",piENG.toString());
	            piIntent.putExtra("PDFPswd","");
	            piIntent.putExtra("BMPFormat","RGB_565");
	        	
        } else {
            showOfflineMessage();           
        }
        
	        piSpec.setContent(piIntent);
	              

	      
			  // Adding SPC tab
	        tabHost.addTab(spcSpec); 
	        
	        
	     // Only the "en" code gets the PI tab. For other codes piSpec is built and then dropped,
	     // though showOfflineMessage above may already have run for a missing PI file.
	     if(selectedLanguage.equals("en")) {
	        tabHost.addTab(piSpec); // Adding PI tab
	     }

	        font =Typeface.createFromAsset(getAssets(), "fonts/gotham_medium.ttf");
	        fontBold =Typeface.createFromAsset(getAssets(), "fonts/Gotham-Bold.ttf");
	        

	         
	         // Each tab first gets the unselected colour, then its height is scaled to 66% on
	         // phones or 85% on tablets, e.g. 100 px becomes 66 or 85. This scaling happens once
	         // per addTabs call, not on tab changes.
	         for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
	         {
	             View v = tabHost.getTabWidget().getChildTabViewAt(i);

	             tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.rgb(15, 164, 227));
	             if(v != null){
	                
	            	
	            	if (!isTablet(this)) {
	            		ViewGroup.LayoutParams params = v.getLayoutParams();
	            		params.height = (int) (params.height*0.66);
	            	} else {
	            		ViewGroup.LayoutParams params = v.getLayoutParams();
	            		params.height = (int) (params.height*0.85);
	            	}
	            	 //Unselected Tabs
	                 View tv =  v.findViewById(android.R.id.title);
	                 // findViewById returns null when the indicator has no title view, and the
	                 // instanceof test also rejects null.
	                 if( tv instanceof TextView)
	                 {
	                     TextView tvv = (TextView) tv;
	                     tvv.setGravity(Gravity.CENTER);
	                     tvv.setSingleLine(false);
	                     tvv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
	                     tvv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
	                     tvv.setTypeface(font); //Text color in Tab
	                     tvv.setTextColor(Color.WHITE);

	                 }
	             }
	         }

	         
	         //Selected Tab
	         tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#0593d3"));
	         // The current tab is painted darker with the bold font after the loop, so the
	         // selected style overrides the unselected one just applied.
	         TextView tv = tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title); 
	         tv.setTypeface(fontBold);
	         tv.setTextColor(Color.WHITE);
	         

	         
	         // On each switch the listener repeats the colour and font restyling for all tabs and
	         // then for the current one, leaving the heights unchanged.
	         tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
	             @Override
	             public void onTabChanged(String tabId) {

	                 for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
	                 {
	                     View v = tabHost.getTabWidget().getChildTabViewAt(i);

	                     tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.rgb(15, 164, 227));
	                     if(v != null){
	                         //Unselected Tabs
	                         View tv =  v.findViewById(android.R.id.title);
	                         if( tv instanceof TextView)
	                         {
	                             TextView tvv = (TextView) tv;
	                             tvv.setTypeface(font); //Text color in Tab
	                             tvv.setTextColor(Color.WHITE);
	                            

	                         }
	                     }
	                 }
	                 tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#0593d3"));
	                 TextView tv = tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
	                 
	                 tv.setTypeface(fontBold);
	                 tv.setTextColor(Color.WHITE);

	             }

	         });
		        
	    }
	    
	   
	    
	    private void downloadSPCandPI() {
	    
	    	// The whole array goes to DownloadPDFTask in one call; the index comments mark
	    	// positions, and the last entry is the PI file.
	    	String[] SPCurlArray = { 
				     /* 0 */  "https://www.ema.europa.eu/docs/en_GB/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",
				     /* 1 */  "https://www.ema.europa.eu/docs/da_DK/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",
				     /* 2 */  "https://www.ema.europa.eu/docs/fi_FI/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",
				     /* 3 */  "https://www.ema.europa.eu/docs/es_ES/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",	
				     /* 4 */  "https://www.ema.europa.eu/docs/it_IT/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",
				     /* 5 */  "https://www.ema.europa.eu/docs/pt_PT/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",
					 /* 6 */  "https://www.ema.europa.eu/docs/sv_SE/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",
					 /* 7 */  "https://www.ema.europa.eu/docs/no_NO/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",
					 /* 8 */  "https://files.example/dexdorpi/pi.pdf",
							};
	    	
	    	MainActivity Main = new MainActivity();
	    	
	    	// The task gets the application context rather than this activity.
	    	DownloadPDFTask downloadPDF = new DownloadPDFTask(Main, this.getApplication() );
	    	downloadPDF.execute(SPCurlArray);
	    	
	    }

	    /**
	     * Builds the SPC file name for a language code, e.g. "en" gives "en_WC500115631.pdf", the
	     * same as spcEngFileName.
	     */
	    protected String getSpcFileName(String locale)  {
	          return locale + "_" + "WC500115631.pdf";
	     }
	 
	    /**
	     * Created in onResume and filled in showSPCselector; popUp is null between onStop and the
	     * next onResume.
	     */
	    PopupWindow popUp;
	    LinearLayout layout;
	    ListView listView;
	    /**
	     * Raw JSON strings from the spc_countries array resource. List positions index straight
	     * into this array, so the adapter must keep its order.
	     */
	    String[] spcData;
	    ViewGroup.LayoutParams params;

	 	/**
	     * Get the local names from the json formatted spc country entries
	     */
  	   private String[] getSPCstrings(String[] spcJSONobjects) {
  		   // The output keeps the input's length and order, so list position i maps to spcData[i].
  		   // An entry with an empty name or bad JSON leaves null at i.
  		   String[] spcAlValues = new String[spcJSONobjects.length];
  		   
  		   for(int i = 0; i < spcJSONobjects.length; i++) {
  			   	try {
  			   		JSONObject spcObject = new JSONObject(spcJSONobjects[i]);
	            	
	            	if ( spcObject.getString("name").length() > 0){
	                	spcAlValues[i] = spcObject.getString("name");
	                	
	                	
	                }
	                Log.d("My App", spcObject.toString());
	            } catch (Throwable t) {
	                Log.e("My App", "Could not parse malformed JSON:");
	            }
  		   }
  		   
  		   return spcAlValues;
  	   }

  	   /**
	     * Get the locale code from a json formatted spc country entry
	     */
       private String getSPCLocale(String spcJSONobjects) {
    	   // Falls back to "en" when the entry has an empty locale or cannot be parsed. getString
    	   // throws for a missing key, and the catch below absorbs that too.
    	   String SPCLocale = "en";
    	   
		   	try {
		   		JSONObject spcObject = new JSONObject(spcJSONobjects);
          	
          	if ( spcObject.getString("locale").length() > 0){
          		SPCLocale = spcObject.getString("locale");
              	
              }
              Log.d("My App", spcObject.toString());
          } catch (Throwable t) {
              Log.e("My App", "Could not parse malformed JSON:");
          }
		   
		   return SPCLocale;
	   }
       
       private String getSPCCode(String spcJSONobjects) {
    	   // Same fallback as getSPCLocale, applied to the "code" field.
    	   String SPCCode = "en";
    	   
		   	try {
		   		JSONObject spcObject = new JSONObject(spcJSONobjects);
          	
          	if ( spcObject.getString("code").length() > 0){
          		SPCCode = spcObject.getString("code");
              	
              }
              Log.d("My App", spcObject.toString());
          } catch (Throwable t) {
              Log.e("My App", "Could not parse malformed JSON:");
          }
		   
		   return SPCCode;
	   }
       
       private void storeSelectedSPCVersion(String SPC) {
           	// Writes the code under "selectedSPC" in the same preferences file name that
           	// WelcomeActivity uses, then reads it back for the log. apply updates the in-memory
           	// values at once, so the read sees the new code.
           	SharedPreferences preferences = getApplicationContext().getSharedPreferences(
      			  " SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE);

      			SharedPreferences.Editor editor = preferences.edit();

      			editor.putString("selectedSPC", SPC);
      			editor.apply();
      			
      			String text = preferences.getString("selectedSPC", "selectedSPC");
      			
      			Log.d("Selected SPC", text);

      	} 
       
	private void showSPCselector() {
  		
      		// The list is sized to fill the whole vertical layout.
      		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); 

      		layout.setOrientation(LinearLayout.VERTICAL); 
      		
      		
      			// Get the array of countries which host SPC
                  spcData = getResources().getStringArray(R.array.spc_countries);
                  
                  

	          		  ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, 
							   android.R.layout.simple_list_item_1,
							   android.R.id.text1, getSPCstrings(spcData));

 	          		  listView.setAdapter(adapter); 
 	          		 // On a pick, the popup closes, locale and code are read from the same JSON
 	          		 // entry, the code is stored and the tabs are rebuilt. addTabs must run after
 	          		 // selectedLanguage is set, since it reads that field.
 	          		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
 	          		 {
 	        	        @Override
 	        	        public void onItemClick(AdapterView<?> parent, final View view,
 	        	            int position, long id) {
 	        	          popUp.dismiss();
 	        	         selectedLocale = getSPCLocale(spcData[position]);
	        	         selectedLanguage = getSPCCode(spcData[position]);

	        	          storeSelectedSPCVersion(getSPCCode(spcData[position]));
	        	          addTabs();
	        	          
 	        	        }

 	        	      });
                   

 	        		// The content view's size is read here, after the post from onResume has let
 	        		// layout finish, and is applied below once the popup is shown.
 	        		int width = findViewById(android.R.id.content).getWidth();
 	        		int height = findViewById(android.R.id.content).getHeight();
 	        	    layout.addView(listView, params); 
	        	    
	        	
	        	  
	        	    popUp.setContentView(layout); 
	        	   popUp.setFocusable(true); 
	               // Anchored at the bottom with a 10 px offset, then update resizes the popup to
	               // the content view's width and height.
	               popUp.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 10, 10);
	                 popUp.update(width, height);
                  


  	   }

       
       
    }
