/*
 * Opens a language-specific document with the PDF library's Document. Its path is either a
 * downloaded copy in the public Download folder or the bundled spc_<language> asset copied into
 * internal storage. The language comes from the selectedSPC preference, Global.Init runs before
 * the document is opened, and any failed open finishes the activity. onDestroy closes the document
 * and removes the library's temporary files.
 */
package com.aldazo.dexdor.dosingcalculator;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SpcActivity extends BaseActivity {

/**
 * Defaults to "en" and is replaced in onCreate by the stored selectedSPC value, which also
 * defaults to "en".
 */
private String selectedLanguage = "en";
    private Document m_doc=new Document();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_spc);


            selectedLanguage = getApplicationContext().getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE).
                    getString("selectedSPC", "en");

            // The library is initialised before openPDF touches the document.
            Global.Init(this);

            openPDF(runPDF());


    }

    /**
     * Prefers the downloaded file and falls back to copying the asset. For language "da", it looks
     * for Download/da_WC500115631.pdf in external storage and otherwise copies spc_da.pdf into
     * getFilesDir. An exception during the check also takes the asset path.
     */
    public String runPDF() {
        String url;

        File externalStorageDir = Environment.getExternalStorageDirectory();
        try {
            File externalStorageFile = new File(externalStorageDir.getAbsolutePath() + "/Download/" + selectedLanguage +"_"+ "WC500115631.pdf");

            if (externalStorageFile.exists()) {
                url = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "Download" + File.separator + selectedLanguage + "_"+ "WC500115631.pdf";
            } else {
                url = readAssetPdf(selectedLanguage);
            }

        } catch (Exception e) {
            url = readAssetPdf(selectedLanguage);
        }

        return url;
    }

    protected String readPIAssetPdf() {
        AssetManager assetManager = getAssets();

        File nextFile;
        InputStream in;

        String assetName = "PI.pdf";
        String url = getFilesDir().getAbsolutePath() + "/" + assetName; // tmp save path

        byte[] buf = new byte[1024 * 4];
        int len = 0;
        FileOutputStream fs;

        try {
            nextFile = new File(url);
            fs = new FileOutputStream(nextFile);
            in = assetManager.open(assetName);


            while ((len = in.read(buf)) > 0) {
                fs.write(buf, 0, len);
            }

            in.close();
            fs.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return url;
    }

    /**
     * Copies spc_<language>.pdf from the assets into getFilesDir under the same name and returns
     * its absolute path, or "" if opening, reading or writing fails.
     */
    protected String readAssetPdf(String selectedLanguage) {
        AssetManager assetManager = getAssets();

        File nextFile;
        InputStream in;
        String assetName = "spc_"+ selectedLanguage + ".pdf";
        String url = getFilesDir().getAbsolutePath() + "/" + assetName; // tmp save path

        byte[] buf = new byte[1024 * 4];
        int len = 0;
        FileOutputStream fs;

        try {
            nextFile = new File(url);
            fs = new FileOutputStream(nextFile);
            in = assetManager.open(assetName);


            while ((len = in.read(buf)) > 0) {
                fs.write(buf, 0, len);
            }

            in.close();
            fs.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return url;
    }

    /**
     * Any previously open document is closed before opening the new one with an empty password. A
     * return code of 0 keeps the activity, and every other code, listed or not, finishes it.
     */
    public void openPDF(final String url)
    {
        System.out.println("File url: " + url);

        // open document from selected file
        if(url!=null)
        {
            m_doc.Close();
            int ret=m_doc.Open(url,"");
            System.out.println("return value: "+ ret);
            switch(ret)
            {
                case -10:
                    finish();
                    break;
                case -3:
                    finish();
                    break;
                case -2:
                    finish();
                    break;
                case -1:
                    finish();
                    break;
                case 0: // success
                    break;
                default:
                    finish();
                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        // The document is closed and the field cleared before the library's temporary files are
        // removed and the superclass is called.
        if( m_doc!=null )
        {
            m_doc.Close();
            m_doc = null;
        }
        Global.RemoveTmp();
        super.onDestroy();

    }




    @Override
    public void onLowMemory() {
        System.out.println("Low memory");
    }

}
