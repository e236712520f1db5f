package me.miritix.libs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import arshehfooladi.apk.R;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.l.a_2;
import com.github.barteksc.pdfviewer.n.c_2;

public class PdfViewer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);

        Intent intent = getIntent();
        // Both values stay "" when their extra is absent.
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
        PDFView.b_2 configurator = pdfView.a(file_address);
        configurator.a(0);
        configurator.a(true);
        configurator.a(new a_2(this));
        configurator.b(10);
        configurator.b(true);
        configurator.a(file_password);
        configurator.c(true);
        configurator.a(new com.github.barteksc.pdfviewer.i.a_2(pdfView));
        configurator.a(c_2.WIDTH);
        // The final a() call follows all the settings applied above.
        configurator.a();
    }
}
