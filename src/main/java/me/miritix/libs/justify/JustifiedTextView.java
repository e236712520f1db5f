/*
 * Sets inter-word justification once, in the constructor; below API 26 the view behaves as a plain
 * AppCompatTextView.
 */
package me.miritix.libs.justify;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that stretches the spaces of each line, but the last of a paragraph, to the view's
 * full width. Android lays lines out that way from API 26 on; older versions keep ragged lines.
 */
public class JustifiedTextView extends AppCompatTextView {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setJustificationMode exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
