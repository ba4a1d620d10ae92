/*
 * Robolectric tests for MainActivity, with PrintManager replaced by a shadow that records print
 * job names. Setup registers a WebView package, builds the activity and keeps the shadow of its
 * bridge's WebView. The tests check the first loaded URL and bundled page, then call the page's
 * "AndroidPrint" JavaScript interface and read the recorded jobs.
 */
package com.lanvenor.pos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.print.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PrintSpooler.class)
public class MainActivityTest {
    // Stands in for the phone's print spooler: records each job's name.
    @Implements(PrintManager.class)
    public static class PrintSpooler {
        /**
         * Static, so the test reads the names without a PrintManager instance.
         */
        static final List<String> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobs.add(name);
            return null;
        }
    }

    private MainActivity activity;
    private ShadowWebView webView;

    @Before
    public void start() {
        PackageInfo installedWebView = new PackageInfo();
        installedWebView.versionName = "120.0";
        // Registered before the activity is built, so a WebView package is in place during setup.
        ShadowWebView.setCurrentWebViewPackage(installedWebView);
        activity = Robolectric.setupActivity(MainActivity.class);
        webView = shadowOf(activity.getBridge().getWebView());
    }

    private void printFromPage() throws Exception {
        Object androidPrint = webView.getJavascriptInterface("AndroidPrint");
        // Calls the no-argument print method by reflection, as the page's script would.
        androidPrint.getClass().getMethod("print").invoke(androidPrint);
    }

    @Test
    public void startLoadsTheAppPage() throws Exception {
        assertEquals("http://localhost", webView.getLastLoadedUrl());
        // open throws if the asset is missing, failing the test.
        activity.getAssets().open("public/index.html").close();
    }

    @Test
    public void printSendsThePageToThePrintService() throws Exception {
        printFromPage();
        printFromPage();
        assertEquals(List.of("Struk Kedai Contoh", "Struk Kedai Contoh"), PrintSpooler.jobs);
        // With the print service removed, a third print must add no job, so the count stays 2.
        Shadow.<ShadowContextImpl>extract(activity.getBaseContext()).removeSystemService(Context.PRINT_SERVICE);
        printFromPage();
        assertEquals(2, PrintSpooler.jobs.size());
    }
}
