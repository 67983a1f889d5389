/*
 * Checks the document screens with Robolectric: the chooser that stores a country code and opens
 * stored PDFs in tabs, the download task against a local HTTP server, and the two single-document
 * viewers. Helpers write stub PDF files into app storage, read back the selected code, pick a
 * chooser row, and fetch the path shown by the current tab's viewer. Each test sets up files,
 * preferences or network state first, because the activities read them during setup.
 */
package com.aldazo.dexdor.dosingcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.radaee.reader.PDFViewAct;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Creates any missing parent folders and writes only a PDF header line. That is enough where a
     * test checks only that a file exists or is opened by its path.
     */
    private File storePdf(File file) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        return file;
    }

    /**
     * Returns null until a choice has stored a code.
     */
    private String selectedSpc() {
        return context.getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE).getString("selectedSPC", null);
    }

    /** Starts the chooser and picks the country at the given place in its popup list. */
    private SpcPiActivity choose(int country) {
        // setup runs the activity to resumed, and by that point the test expects its popup list to
        // be showing.
        SpcPiActivity spcPi = Robolectric.buildActivity(SpcPiActivity.class).setup().get();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup content is a LinearLayout whose first child is the list. The count pins it at
        // eight rows.
        ListView list = (ListView) ((LinearLayout) popup.getContentView()).getChildAt(0);
        assertEquals(8, list.getCount());
        // A row click must both store the code and close the popup, as the next assertion and the
        // callers check.
        shadowOf(list).performItemClick(country);
        assertFalse(popup.isShowing());
        return spcPi;
    }

    private static String shownPdf(SpcPiActivity spcPi) {
        // Each tab's content runs as a child activity in the LocalActivityManager, so the current
        // one is the viewer of the selected tab.
        Activity viewer = spcPi.getLocalActivityManager().getCurrentActivity();
        assertTrue(viewer instanceof PDFViewAct);
        assertFalse(viewer.isFinishing());
        String path = viewer.getIntent().getStringExtra("PDFPath");
        // The viewer must show, as its first content view, text equal to the PDFPath extra it was
        // started with.
        assertEquals(path, ((TextView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        return path;
    }

    @Test
    public void chooserOpensTheStoredDocuments() throws Exception {
        // The file name matches what the chooser opens for code en, which row 0 below selects.
        String english = storePdf(context.getFileStreamPath("en_WC500115631.pdf")).getPath();
        String pi = storePdf(context.getFileStreamPath("pi.pdf")).getPath();

        SpcPiActivity spcPi = choose(0);

        assertEquals("en", selectedSpc());
        TabHost tabHost = spcPi.getTabHost();
        assertEquals(2, tabHost.getTabWidget().getTabCount());
        assertEquals(english, shownPdf(spcPi));
        tabHost.setCurrentTab(1);
        assertEquals(pi, shownPdf(spcPi));
        // With both files present, no alert is expected.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void chooserShowsTheOfflineMessageForAMissingDocument() throws Exception {
        // With no active network and no stored da file, the test expects one tab and the offline
        // alert instead of a download.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        storePdf(context.getFileStreamPath("en_WC500115631.pdf"));
        storePdf(context.getFileStreamPath("pi.pdf"));

        SpcPiActivity spcPi = choose(1);

        assertEquals("da", selectedSpc());
        assertEquals(1, spcPi.getTabHost().getTabWidget().getTabCount());
        assertEquals("Please check your connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void chooserDownloadsWhenOneDocumentIsMissing() throws Exception {
        storePdf(context.getFileStreamPath("pi.pdf"));
        List<Runnable> queued = new ArrayList<>();
        // Tasks are queued instead of run, so the count shows how many were started without
        // touching the network. With only pi.pdf stored, setup alone must start exactly one.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        Robolectric.buildActivity(SpcPiActivity.class).setup();
        assertEquals(1, queued.size());
    }

    @Test
    public void downloadSavesEachDocumentUntilTheFirstFailure() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = ("%PDF " + path).getBytes(StandardCharsets.US_ASCII);
            // Paths containing "missing" get a 404 with no body (length -1). All others echo "%PDF
            // " plus their path, so each saved file shows which URL it came from.
            if (path.contains("missing")) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            DownloadPDFTask task = new DownloadPDFTask(null, context);
            task.execute(base + "/docs/da_DK/library/WC500115631.pdf", base + "/files/pi.pdf");
            // get waits for the background work and returns its result, expected to be 0 when
            // every file is saved.
            assertEquals(0, (int) task.get(10, TimeUnit.SECONDS));
            // Idling lets the result callback run on the main looper before the flags are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(task.workedFlag);
            // Name example: /docs/da_DK/library/WC500115631.pdf is saved as da_WC500115631.pdf,
            // that is, the two letters before the underscore plus the last segment. /files/pi.pdf
            // keeps its own name.
            assertEquals("%PDF /docs/da_DK/library/WC500115631.pdf", new String(Files.readAllBytes(context.getFileStreamPath("da_WC500115631.pdf").toPath()), StandardCharsets.US_ASCII));
            assertEquals("%PDF /files/pi.pdf", new String(Files.readAllBytes(context.getFileStreamPath("pi.pdf").toPath()), StandardCharsets.US_ASCII));

            DownloadPDFTask failing = new DownloadPDFTask(null, context);
            // The second URL returns 404. The test expects fi to be saved, sv not written, and the
            // third file not saved either, even though its URL would succeed.
            failing.execute(base + "/docs/fi_FI/library/WC500115631.pdf", base + "/docs/sv_SE/missing/WC500115631.pdf", base + "/docs/it_IT/library/WC500115631.pdf");
            // A failed run is expected to return 1, leave workedFlag false and set mError.
            assertEquals(1, (int) failing.get(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(failing.workedFlag);
            assertNotNull(failing.mError);
            assertTrue(context.getFileStreamPath("fi_WC500115631.pdf").exists());
            assertFalse(context.getFileStreamPath("sv_WC500115631.pdf").exists());
            assertFalse(context.getFileStreamPath("it_WC500115631.pdf").exists());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    private void selectSpc(String code) {
        // commit writes synchronously, so the activity built next reads the new code.
        context.getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE).edit().putString("selectedSPC", code).commit();
    }

    @Test
    public void spcViewerOpensTheDocumentOrClosesItself() throws Exception {
        selectSpc("sv");
        SpcActivity shipped = Robolectric.buildActivity(SpcActivity.class).setup().get();
        assertFalse(shipped.isFinishing());
        // No sv file is stored beforehand, so the non-empty spc_sv.pdf must have been written by
        // the activity itself.
        assertTrue(new File(context.getFilesDir(), "spc_sv.pdf").length() > 0);

        selectSpc("fi");
        // For fi the document is placed in the external Download folder, and runPDF is expected to
        // return its absolute path.
        File downloaded = storePdf(new File(Environment.getExternalStorageDirectory(), "Download/fi_WC500115631.pdf"));
        SpcActivity fromDownloads = Robolectric.buildActivity(SpcActivity.class).setup().get();
        assertFalse(fromDownloads.isFinishing());
        assertEquals(downloaded.getAbsolutePath(), fromDownloads.runPDF());

        selectSpc("xx");
        // An unknown code must make the activity finish itself during setup.
        assertTrue(Robolectric.buildActivity(SpcActivity.class).setup().get().isFinishing());
    }

    @Test
    public void piViewerLoadsTheViewerAddress() {
        PiActivity pi = Robolectric.buildActivity(PiActivity.class).setup().get();
        // Compares the exact address the PI screen's WebView loaded last.
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://www.adobe.com/devnet/acrobat/pdfs/pdf_open_parameters.pdf",
                shadowOf((WebView) pi.findViewById(R.id.PDFViewww)).getLastLoadedUrl());
    }
}
