/*
 * Stand-in for the commercial PDF reader's viewer activity, which can't be had here: it opens the
 * file in its extra "PDFPath" with "PDFPswd" and shows which file it holds, or closes itself when
 * the document won't open.
 */
package com.radaee.reader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;

public class PDFViewAct extends Activity {
    private final Document m_doc = new Document();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.Init(this);
        String path = getIntent().getStringExtra("PDFPath");
        if (m_doc.Open(path, getIntent().getStringExtra("PDFPswd")) != 0) {
            finish();
            return;
        }
        TextView view = new TextView(this);
        view.setText(path);
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        m_doc.Close();
        super.onDestroy();
    }
}
