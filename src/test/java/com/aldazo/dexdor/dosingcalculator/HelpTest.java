/*
 * Checks the help screens. It covers the main screen's help button opening a four-tab host, the
 * tab titles and colours as the selection moves, the child activity behind each tab, and the HTML
 * page each screen loads per language. Pages are confirmed by opening the loaded asset. The About
 * page's script is checked by firing the page-finished callback by hand. One test changes the
 * default locale, which is put back after each test.
 */
package com.aldazo.dexdor.dosingcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    /**
     * Captured when the test instance is made, before any test body changes it.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    private static int tabColor(TabHost tabHost, int index) {
        // Each tab's background must be a plain ColorDrawable for this cast to work.
        return ((ColorDrawable) tabHost.getTabWidget().getChildAt(index).getBackground()).getColor();
    }

    private static String loadedPage(Activity activity, int webViewId) throws Exception {
        String url = shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
        // The URL must start with the asset prefix. Opening the asset throws if the page file is
        // missing, so a returned URL points at a file that exists.
        activity.getAssets().open(url.replace("file:///android_asset/", "")).close();
        return url;
    }

    @Test
    public void helpButtonOpensTheFourTabs() {
        Context context = RuntimeEnvironment.getApplication();
        // commit stores the flag synchronously, so it is in place before MainActivity is built.
        context.getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE).edit().putBoolean("FirstStart", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.help).performClick();
        // The help click only records an intent. HelpActivity is then built from that same intent,
        // as the system would start it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, opened).setup().get();
        TabHost tabHost = help.getTabHost();

        String[] titles = {"About", "Preparing", "Using", "SPC/PI"};
        assertEquals(titles.length, tabHost.getTabWidget().getTabCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title);
            assertEquals(titles[i], title.getText().toString());
        }
        // The selected tab is #0593d3 and the others are rgb(15, 164, 227). The checks after each
        // switch show the colours following the selection.
        assertEquals(Color.parseColor("#0593d3"), tabColor(tabHost, 0));
        assertEquals(Color.rgb(15, 164, 227), tabColor(tabHost, 1));
        assertTrue(help.getLocalActivityManager().getCurrentActivity() instanceof AboutActivity);

        tabHost.setCurrentTab(1);
        assertTrue(help.getLocalActivityManager().getCurrentActivity() instanceof PreparingActivity);
        assertEquals(Color.parseColor("#0593d3"), tabColor(tabHost, 1));
        assertEquals(Color.rgb(15, 164, 227), tabColor(tabHost, 0));
        tabHost.setCurrentTab(2);
        assertTrue(help.getLocalActivityManager().getCurrentActivity() instanceof UsingActivity);

        // Clicking the tab view goes through the TabWidget's own click handling rather than
        // setCurrentTab, and must still select tab 3.
        tabHost.getTabWidget().getChildAt(3).performClick();
        assertEquals(3, tabHost.getCurrentTab());
        assertTrue(help.getLocalActivityManager().getCurrentActivity() instanceof SpcPiActivity);
        assertEquals(Color.parseColor("#0593d3"), tabColor(tabHost, 3));

        // A click on the fourth tab while it is shown selects it afresh: its chooser shows again.
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser shows only after the main looper has run what the tab posted.
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        // Clicking the tab already shown must close the old popup and open a new one, which
        // becomes the latest popup.
        tabHost.getTabWidget().getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chooser.isShowing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aboutShowsTheVersionOnceLoaded() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        WebView webView = (WebView) about.findViewById(R.id.webView1);
        String page = loadedPage(about, R.id.webView1);
        assertEquals("file:///android_asset/web/About_en.html", page);

        // Robolectric's WebView runs no page, so the test calls onPageFinished itself. The client
        // is then expected to load a javascript: URL, which becomes the last loaded URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        String script = shadowOf(webView).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:"));
        assertTrue(script, script.contains("getElementById('version').innerHTML = 'Version 3.0.0, updated 21.05.2021'"));
    }

    @Test
    public void pagesFollowTheLanguageWithEnglishAsFallback() throws Exception {
        // For fi, both About and Preparing are expected to load their _fi pages.
        Locale.setDefault(new Locale("fi"));
        Activity preparing = Robolectric.buildActivity(PreparingActivity.class).setup().get();
        assertEquals("file:///android_asset/web/Preparing_fi.html", loadedPage(preparing, R.id.webView2));
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("file:///android_asset/web/About_fi.html", loadedPage(about, R.id.webView1));

        // For de, the expected pages are the _en ones, the fallback.
        Locale.setDefault(new Locale("de"));
        Activity using = Robolectric.buildActivity(UsingActivity.class).setup().get();
        assertEquals("file:///android_asset/web/Using_en.html", loadedPage(using, R.id.webView3));
        Activity fallback = Robolectric.buildActivity(PreparingActivity.class).setup().get();
        assertEquals("file:///android_asset/web/Preparing_en.html", loadedPage(fallback, R.id.webView2));
    }
}
