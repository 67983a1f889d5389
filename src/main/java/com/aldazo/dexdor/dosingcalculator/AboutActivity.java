/*
 * Shows a localized About page from the app's assets in a WebView. Once the page has loaded, it
 * fills the element with id "version" with the app's version name and build date. The page is
 * picked from the device language and falls back to English when that language is not in
 * BaseActivity's locales list. Dialog and orientation setup come from BaseActivity.onCreate, which
 * runs first.
 */
package com.aldazo.dexdor.dosingcalculator;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutActivity extends BaseActivity {


    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        String locale = getLanguageString();

        // The English page is the default whenever the device language has no translated page.
        String locale_url = "file:///android_asset/web/About_en.html";

        // For example, language "sv" is in the list, so About_sv.html loads; "de" is not, so the
        // English URL stays.
        if (localeExist(locale)) {
            locale_url = "file:///android_asset/web/About_" + locale + ".html";
        }

        setContentView(R.layout.tab_about);

        Log.d("getUpdatedDate is ", getUpdatedDate().toString());

        webView = findViewById(R.id.webView1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // enabled javascript
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);

        // The version text is injected only after loading finishes, because the 'version' element
        // does not exist before then; the javascript: URL relies on JavaScript being enabled
        // above.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                    String updatedTs = sdf.format(getUpdatedDate());
                    // The versionTxt resource is a format string that takes the version name first
                    // and the formatted date second.
                    String version_updated_string = String.format(
                            getResources().getString(R.string.versionTxt),
                            version,
                            updatedTs);
                    webView.loadUrl("javascript:(function(){"
                            + "document.getElementById('version').innerHTML = '" + version_updated_string + "' ;" + "})()");
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package lookup fails, only a log entry is written and the version
                    // element is left unchanged.
                    Log.e("Package manager error", e.toString());
                }
            }
        });

        // loading the localized About page from the assets
        webView.loadUrl(locale_url);
    }

    /**
     * The date comes from BuildConfig.TIMESTAMP, in milliseconds since the epoch, so it is fixed
     * when the app is built, not when it is installed.
     */
    private Date getUpdatedDate() {
        Date buildDate = new Date(BuildConfig.TIMESTAMP);
        Log.v("LAST BUILD", buildDate.toString());
        return buildDate;
    }
}
