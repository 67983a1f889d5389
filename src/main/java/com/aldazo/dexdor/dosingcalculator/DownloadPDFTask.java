/*
 * Downloads each URL passed to execute into the app's private storage on a background thread, then
 * reports the outcome on the UI thread. doInBackground names each file through setFileNameFromUrl,
 * which writes mFileName, and then streams the response into that file. The first failure stops
 * the loop, keeps its message in mError and returns 1, while 0 means every URL was saved.
 * onPostExecute turns a 0 into workedFlag = true.
 */
package com.aldazo.dexdor.dosingcalculator;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadPDFTask extends AsyncTask<String, Void, Integer> implements Constants{
    public MainActivity myActivity;
    Context cnx;

    public boolean workedFlag = false;

    protected ProgressDialog mWorkingDialog;
    protected String mFileName;
    protected String mError;

    public DownloadPDFTask(MainActivity myActivity, Context cnx){
        this.myActivity = myActivity;
        this.cnx = cnx;
    }


    @Override
    protected void onPreExecute() {
    }


    @Override
    protected Integer doInBackground(String... sUrl) {
        Log.d("current url count: ", ":"+sUrl.length);
        for (int k = 0; k < sUrl.length; k++){
            Log.d("current docUrl: ", sUrl[k]);

            try {

                int count;
                byte data[] = new byte[4096];

                setFileNameFromUrl(sUrl[k]);

                URL url = new URL(sUrl[k]);
                URLConnection conection = url.openConnection();
                InputStream input = conection.getInputStream();

                BufferedInputStream bufferedInput = new BufferedInputStream(input);
                // MODE_PRIVATE replaces any existing file of the same name, so downloading a URL
                // again overwrites the earlier copy.
                FileOutputStream fOut = cnx.openFileOutput(mFileName, Context.MODE_PRIVATE);

                //Copy the download into the app's private file
                while ((count = bufferedInput.read(data)) > 0)
                {
                    // read returns -1 at the end of the stream, which ends the copy, and each pass
                    // writes only the bytes actually filled.
                    fOut.write(data, 0, count);
                }

                //Close stream
                input.close();
                fOut.close();

            } catch (Exception e) {
                Log.e("myApp", String.valueOf(e.getMessage()));
                mError = e.getMessage();
                // Returning here skips any remaining URLs, and files saved by earlier iterations
                // stay in place.
                return 1;
            }
        }

        return 0;
    }


    /**
     * Sets mFileName as a side effect rather than returning it, so it must run before
     * openFileOutput uses the field.
     */
    private void setFileNameFromUrl(String url) {
        // Package inserts keep their own name; other documents get a prefix taken from the fifth path segment
        String[] pieces = url.split("/");
        if (pieces.length > 0){
            if (pieces[pieces.length-1].contains("pi.pdf")){
                mFileName = pieces[pieces.length-1];
            }
            else{
                // Splitting on "/" makes the scheme piece 0, an empty piece 1 and the host piece
                // 2, so piece 4 is the second path segment; pieces scheme, empty, host, a, bcdef,
                // x.pdf give the name bc_x.pdf.
                mFileName =  pieces[4].substring(0,2) + "_" + pieces[pieces.length-1];
            }
        }
        else{
            // The fallback name is inherited from the Constants interface the class implements.
            mFileName = pdfFallbackFilename;
        }

        System.out.println("fileName: "+mFileName);
    }


    @Override
    protected void onPostExecute(Integer result){
            if (mWorkingDialog != null){
                mWorkingDialog = null;
            }

            // Any nonzero result leaves workedFlag false, with the reason kept in mError.
            if (result == 0) {

                workedFlag = true;

                try{
                    String pdfPublicUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "WC500115631" + ".radaee.pdf";
                    System.out.println("Public url: "+pdfPublicUrl);
                }
                catch (ActivityNotFoundException e) {
                    System.out.println("Heocon ActivityNotFoundException Exception: "+e);
                }

            }
    }

}
