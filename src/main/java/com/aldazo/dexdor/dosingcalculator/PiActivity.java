/*
 * A screen that shows a PDF in a JavaScript-enabled WebView through an online viewer URL. It also
 * has a helper that copies the bundled PI.pdf asset into internal storage and returns its path.
 */
package com.aldazo.dexdor.dosingcalculator;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PiActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_spc);

        // The viewer address and the PDF address are joined into a single URL, so the document is
        // shown through the viewer page and not as a local file.
        WebView webView = findViewById(R.id.PDFViewww);
        webView.getSettings().setJavaScriptEnabled(true);
        String googleDocs = "http://docs.google.com/gview?embedded=true&url=";
        String pdfUrl = "http://www.adobe.com/devnet/acrobat/pdfs/pdf_open_parameters.pdf";
        webView.loadUrl(googleDocs + pdfUrl);


    }

    /**
     * onCreate does not call runPDF or the asset copy; both exist for callers.
     */
    public String runPDF() {
        return readPIAssetPdf();
    }

    /**
     * Copies the asset in 4 KB chunks into a file of the same name in getFilesDir, overwriting any
     * earlier copy. It returns the absolute path, or "" on an IOException.
     */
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


            // read returns -1 at end of stream, so the > 0 test stops the copy there.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        System.out.println("Low memory");
    }

}
