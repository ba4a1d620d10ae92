/*
 * Exposes a print() method to page script on the Capacitor bridge's WebView, which sends the
 * WebView's current content to the Android print framework.
 */
package com.lanvenor.pos;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first so the bridge and its WebView exist before getWebView is called.
        super.onCreate(savedInstanceState);

        // Inject JavaScriptInterface for native printing
        WebView webView = this.bridge.getWebView();
        // Page script reaches this object as AndroidPrint, and only @JavascriptInterface methods
        // are visible to it.
        webView.addJavascriptInterface(new Object() {
            // Calls from script arrive on a background thread, hence the hop to the UI thread
            // below.
            @JavascriptInterface
            public void print() {
                // MUST run on UI Thread since WebView might be touched
                MainActivity.this.runOnUiThread(() -> {
                    PrintManager printManager = (PrintManager) MainActivity.this.getSystemService(Context.PRINT_SERVICE);
                    // If the print service is unavailable, the call does nothing.
                    if (printManager != null) {
                        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter("Struk-Kedai-Contoh");
                        // The empty builder sets no attributes.
                        printManager.print("Struk Kedai Contoh", printAdapter, new PrintAttributes.Builder().build());
                    }
                });
            }
        }, "AndroidPrint");
    }
}
