/*
 * Opens a PDF stored in the app's assets in a full-screen viewer. The asset path and an optional
 * password come from the "file" and "password" intent extras, and both stay empty strings when
 * absent. The settings are gathered on a configurator, and nothing is rendered until the final
 * load().
 */
package me.miritix.libs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import arshehfooladi.apk.R;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

public class PdfViewer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);

        Intent intent = getIntent();
        String file_address = "";
        String file_password = "";
        if (intent.hasExtra("file")) {
            file_address = intent.getStringExtra("file");
        }
        if (intent.hasExtra("password")) {
            file_password = intent.getStringExtra("password");
        }

        // the main PDF viewer element
        PDFView pdfView = findViewById(R.id.pdfviewer);

        // set properties
        PDFView.Configurator configurator = pdfView.fromAsset(file_address);
        // Page indexes start at 0, so this opens the first page.
        configurator.defaultPage(0);
        configurator.enableSwipe(true);
        configurator.scrollHandle(new DefaultScrollHandle(this));
        // Leaves a gap of 10 between consecutive pages.
        configurator.spacing(10);
        configurator.enableDoubletap(true);
        // An empty password is passed when none was supplied.
        configurator.password(file_password);
        configurator.enableAnnotationRendering(true);
        configurator.linkHandler(new DefaultLinkHandler(pdfView));
        // Each page is scaled to the view's width rather than its height.
        configurator.pageFitPolicy(FitPolicy.WIDTH);
        // The final load() call follows all the settings applied above.
        configurator.load();
    }
}
