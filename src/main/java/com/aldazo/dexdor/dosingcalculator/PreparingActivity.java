/*
 * Shows the preparation instructions page from the bundled HTML assets for the selected language,
 * falling back to English when localeExist rejects that language, with zoom turned off.
 */
package com.aldazo.dexdor.dosingcalculator;

import android.os.Bundle;
import android.webkit.WebView;

public class PreparingActivity extends BaseActivity {
    private WebView webView;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        String selectedLanguage = getLanguageString();
        setContentView(R.layout.tab_preparing);
        webView = findViewById(R.id.webView2);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        if (localeExist(selectedLanguage)) {
            // The language string becomes part of the asset file name, so "de" loads
            // Preparing_de.html.
            webView.loadUrl("file:///android_asset/web/Preparing_"+selectedLanguage +".html");
        } else {
            webView.loadUrl("file:///android_asset/web/Preparing_en.html");
        }
    }
}
