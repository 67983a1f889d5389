/*
 * Loads a locale-specific usage page from the app's assets into a WebView with zoom turned off,
 * falling back to the English page when localeExist rejects the current locale.
 */
package com.aldazo.dexdor.dosingcalculator;

import android.os.Bundle;
import android.webkit.WebView;

public class UsingActivity extends  BaseActivity {


    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String locale = getLanguageString(); // read locale here

        setContentView(R.layout.tab_using);
        webView = findViewById(R.id.webView3);
        webView.getSettings().setBuiltInZoomControls(false); 
        webView.getSettings().setSupportZoom(false);
        // For example, locale "de" points at the asset web/Using_de.html.
        String url = "file:///android_asset/web/Using_"+locale+".html"; // concatenate locale
        if(localeExist(locale)) {
        	 webView.loadUrl(url);
        } else {
        	locale = "en";
        	url = "file:///android_asset/web/Using_"+locale+".html";
        	webView.loadUrl(url);
        }
       
    }
}
