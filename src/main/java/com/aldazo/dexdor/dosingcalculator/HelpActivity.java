/*
 * Shows help as four tabs, each running its own activity through an Intent, and then restyles the
 * tab strip. Every tab gets the same light blue background, the regular font and white text, and
 * its height is cut to 66% on phones and 85% on large or extra-large screens. The selected tab is
 * then given a darker blue and the bold font. The tab-change listener repeats that
 * reset-then-highlight pass on every switch, and a custom click handler on the fourth tab forces a
 * switch through the third.
 */
package com.aldazo.dexdor.dosingcalculator;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

public class HelpActivity extends TabActivity {
    TabHost tabHost;
    Typeface font;
    Typeface fontBold;

    /**
     * Masks the size bits out of screenLayout and compares them with the two size classes, so
     * normal and small screens return false.
     */
    public boolean isTablet(Context context) {
        // Large and xlarge screens both count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);


        tabHost = getTabHost();

        final Resources resources = getResources();

        // The same string serves as both tag and label, so the tag passed to onTabChanged is the
        // label text.
        TabHost.TabSpec about = tabHost.newTabSpec(resources.getString(R.string.about));

        about.setIndicator(resources.getString(R.string.about), resources.getDrawable(R.drawable.icon_tabs));
        Intent  iAbout = new Intent(this, AboutActivity.class);
        about.setContent(iAbout);

        TabHost.TabSpec preparing = tabHost.newTabSpec(resources.getString(R.string.preparing));
        preparing.setIndicator(resources.getString(R.string.preparing), resources.getDrawable(R.drawable.icon_tabs));

        Intent  iPreparing = new Intent(this, PreparingActivity.class);
        preparing.setContent(iPreparing);

        TabHost.TabSpec using = tabHost.newTabSpec(resources.getString(R.string.using));
        using.setIndicator(resources.getString(R.string.using));
        Intent iUsing = new Intent(this, UsingActivity.class);
        using.setContent(iUsing);


        TabHost.TabSpec spcPi = tabHost.newTabSpec(resources.getString(R.string.SPCPI));
        spcPi.setIndicator(resources.getString(R.string.SPCPI));
        Intent iSPCPI = new Intent(this, SpcPiActivity.class);
        spcPi.setContent(iSPCPI);



        // The add order fixes the indexes: about 0, preparing 1, using 2, SPCPI 3, and the click
        // handler below depends on indexes 2 and 3.
        tabHost.addTab(about);
        tabHost.addTab(preparing);
        tabHost.addTab(using);
        tabHost.addTab(spcPi);

        // font styles unselected titles and fontBold the selected one, and both are kept in fields
        // so the listener can reuse them.
        font = Typeface.createFromAsset(getAssets(), "fonts/gotham_medium.ttf");
        fontBold = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Bold.ttf");
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
        {
            View tabview = tabHost.getTabWidget().getChildTabViewAt(i);
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.rgb(15,164,227));
            if (tabview != null)
            {
                if (!isTablet(HelpActivity.this)){
                    ViewGroup.LayoutParams params = tabview.getLayoutParams();
                    // The cast truncates, so a height of 96 becomes 63 here and 81 (from 81.6) in
                    // the tablet branch.
                    params.height = (int)(params.height*0.66);
                }
                else{
                    ViewGroup.LayoutParams params = tabview.getLayoutParams();
                    params.height = (int)(params.height*0.85);
                }
                View child = tabview.findViewById(android.R.id.title);
                if (child instanceof TextView)
                {
                    TextView text = (TextView)child;
                    text.setGravity(Gravity.CENTER);
                    // Allowing multiple lines lets long labels wrap, and filling the tab height
                    // with centered gravity keeps them vertically centered.
                    text.setSingleLine(false);
                    child.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    child.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    text.setTypeface(font);
                    text.setTextSize(12);
                    text.setTextColor(Color.WHITE);
                }

            }
        }

        // This runs after the loop because the loop painted every tab with the base color, and it
        // marks the tab shown first.
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#0593d3"));
        TextView textView = tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
        textView.setTypeface(fontBold);
        textView.setTextColor(Color.WHITE);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {

            @Override
            public void onTabChanged(String tabId)
            {

                // Every tab is reset first, since the listener is only given the new tab's id and
                // not the one that was left.
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
                {
                    View tabview = tabHost.getTabWidget().getChildTabViewAt(i);
                    tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.rgb(15,164,227));
                    if (tabview != null)
                    {
                        View child = tabview.findViewById(android.R.id.title);
                        if (child instanceof TextView)
                        {
                            TextView t = (TextView)child;
                            t.setTypeface(font);
                            t.setTextColor(Color.WHITE);
                        }
                    }
                }

                // getCurrentTab already returns the newly selected tab here, so this highlights
                // it.
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#0593d3"));
                TextView textView = tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
                textView.setTypeface(fontBold);
                textView.setTextColor(Color.WHITE);
            }
        });

        //Switch away and back so a click on the fourth tab always selects it afresh
        getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG","Clicked tab : " + getTabHost().getCurrentTabTag());

                // Each real switch fires onTabChanged. From tab 3 both calls restyle the strip;
                // from tab 2 the first call changes nothing and only the second switches.
                tabHost.setCurrentTab(2);
                tabHost.setCurrentTab(3);
            }
        });


    }

}
