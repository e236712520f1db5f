/*
 * Finds views around a root view by exact simple class name and applies display changes to them:
 * flex direction, typeface, text size, search highlighting, line spacing, and collecting tagged
 * text. Every public operation goes through findViews, which resets the shared matches list, walks
 * up from the given view to its topmost ancestor whose parent is not a ViewGroup, then walks down
 * through all that ancestor's descendants. Settings are read from Prefs and compared with
 * ConfigsPage constants, and list content is read from ItemAdapter items. Matching is by
 * getSimpleName, so a subclass with another name, or a plain TextView, is not matched by
 * "AppCompatTextView".
 */
package me.miritix.libs;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import arshehfooladi.apk.AppController;
import arshehfooladi.apk.pages.ConfigsPage;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.miritix.libs.g.ItemAdapter;
import me.miritix.libs.g.ItemModel;
import me.miritix.libs.justify.JustifiedTextView;

public class ViewTreeHelper {

    // Filled by findViews before each search
    private List<View> matches;
    /**
     * Starting point for every search; the upward walk means the whole tree containing it is
     * searched, not just its subtree.
     */
    private View root;

    public ViewTreeHelper(View root){
        this.root = root;
    }


    // Checks whether a comma separated tag contains the given token
    private boolean containsTag(String searchFor, Object v) {
        // Tokens are compared without trimming: a tag "content, text" yields "content" and "
        // text", so "text" does not match.
        if (v == null)
            return false;
        String val = v.toString();
        StringTokenizer st = new StringTokenizer(val, ",");
        while (st.hasMoreTokens()) {
            if (st.nextToken().equals(searchFor))
                return true;
        }
        return false;
    }


    /**
     * Ancestors with a ViewGroup parent are compared on the way up; the topmost view is only used
     * to start the downward walk and is never compared itself.
     */
    private void collectUpward(View v, String compareWith) {
        if (v.getParent() != null && v.getParent() instanceof ViewGroup) {
            if (compareWith.equals(v.getClass().getSimpleName()))
                matches.add(v);
            collectUpward((View) v.getParent(), compareWith);
        } else {
            collectDown(v, compareWith);
        }
    }

    /**
     * A type listed twice in compareWith adds the same view twice.
     */
    private void collectUpward(View v, String[] compareWith) {
        if (v.getParent() != null && v.getParent() instanceof ViewGroup) {
            String cls = v.getClass().getSimpleName();
            for (int i = 0; i < compareWith.length; i++) {
                if (compareWith[i].equals(cls)) {
                    matches.add(v);
                }
            }
            collectUpward((View) v.getParent(), compareWith);
        } else {
            collectDown(v, compareWith);
        }
    }

    /**
     * Compares only children at each level, so the view passed in is not added here; a matching
     * view on the upward path can therefore appear twice in the results.
     */
    private void collectDown(View v, String compareWith) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                String cls = child.getClass().getSimpleName();
                if (compareWith.equals(cls)) {
                    matches.add(child);
                }
                collectDown(child, compareWith);
            }
        }
    }

    private void collectDown(View v, String[] compareWith) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                String cls = child.getClass().getSimpleName();
                for (int j = 0; j < compareWith.length; j++) {
                    if (compareWith[j].equals(cls)) {
                        matches.add(child);
                    }
                }
                collectDown(child, compareWith);
            }
        }
    }


    /**
     * Returns the shared list, which the next findViews call replaces, so callers should finish
     * with one result before searching again.
     */
    public List<View> findViews(View v, String type) {
        matches = new ArrayList<>();
        collectUpward(v, type);
        return matches;
    }

    public List<View> findViews(View v, String[] types) {
        matches = new ArrayList<>();
        collectUpward(v, types);
        return matches;
    }


    @SuppressWarnings("ConstantConditions")
    public void fixFlexDirection() {
        // Only ROW becomes ROW_REVERSE; other directions are left alone, so repeated calls or
        // duplicate matches change nothing further.
        List<View> flexViews = findViews(root, "FlexboxLayout");
        for (int i = 0; i < flexViews.size(); i++) {
            FlexboxLayout view = (FlexboxLayout) flexViews.get(i);
            if (view.getFlexDirection() == FlexDirection.ROW) {
                view.setFlexDirection(FlexDirection.ROW_REVERSE);
            }
        }
    }


    public void applyConfig(Context ctx, Prefs prefs) {
        // Both values default to 0 when unset, and 0 means keep the layout's own size and font.
        int textSize = prefs.getInt("conf_text_size");
        int fontPos = prefs.getInt("conf_font_pos");

        // Apply text size
        if (textSize != 0) {
            // Size steps are added to each view's current size: small -2 sp, big +2 sp, bigger +6
            // sp; any other stored value leaves sizes unchanged.
            if (textSize == ConfigsPage.textSizeSmall)
                applyTextScale(-2f);
            if (textSize == ConfigsPage.textSizeBig)
                applyTextScale(2f);
            if (textSize == ConfigsPage.textSizeBigger)
                applyTextScale(6f);
        }

        // Apply font
        if (fontPos != 0 && ConfigsPage.fontIds.size() > fontPos) {
            // Index 0 is skipped, so the first font id is never applied; positions at or past the
            // list size are ignored.
            applyTypeface(ResourcesCompat.getFont(ctx, ConfigsPage.fontIds.get(fontPos)), null);
        }
    }



    /**
     * Each argument is optional: null skips that change. textScale sets an absolute size in sp,
     * not a step, and applyConfig passes null so only the font changes.
     */
    @SuppressWarnings("ConstantConditions")
    public void applyTypeface(Typeface typeface, Float textScale) {
        // Set typeface for AppCompatTextView
        List<View> textViews = findViews(root, "AppCompatTextView");
        for (int i = 0; i < textViews.size(); i++) {
            AppCompatTextView view = ((AppCompatTextView) textViews.get(i));
            if (typeface != null)
                view.setTypeface(typeface);
            if (textScale != null)
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textScale);
        }

        // Set typeface for JustifiedTextView
        List<View> justifiedText = findViews(root, "JustifiedTextView");
        for (int i = 0; i < justifiedText.size(); i++) {
            JustifiedTextView view = ((JustifiedTextView) justifiedText.get(i));
            if (typeface != null)
                view.setTypeface(typeface);
            if (textScale != null)
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textScale);
        }
    }


    /**
     * Only direct toolbar children are checked, so a title nested inside another container keeps
     * its font.
     */
    public void applyToolbarTypeface(Toolbar toolbar, Typeface typeface) {
        for (int c = 0; c < toolbar.getChildCount(); c++) {
            View view = toolbar.getChildAt(c);
            String cls = view.getClass().getSimpleName();
            if (cls.equals("AppCompatTextView")) {
                AppCompatTextView textView = ((AppCompatTextView) view);
                textView.setTypeface(typeface, Typeface.NORMAL);
            }
        }
    }


    /**
     * @param sp Change text size directly by this unit
     */
    @SuppressWarnings("ConstantConditions")
    public void applyTextScale(Float sp) {
        if (sp.equals(0))
            return;
        // Only AppCompatTextView sizes change here; JustifiedTextView keeps its size.
        List<View> textViews = findViews(root, "AppCompatTextView");
        float textSize;
        float scale = AppController.getContext().getResources().getDisplayMetrics().scaledDensity;
        for (int i = 0; i < textViews.size(); i++) {
            TextView view = (TextView) textViews.get(i);
            // getTextSize is in pixels, so dividing by scaledDensity gives sp before adding the
            // step: 32 px at density 2 is 16 sp, plus 2 gives 18 sp.
            textSize = view.getTextSize() / scale + sp;
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }


    /**
     * Rebuilds each text view's content from its current plain text, so existing styling is
     * replaced by the HTML parse result.
     */
    public void highlight(String word) {

        // AppCompatTextView view process
        List<View> textViews = findViews(root, "AppCompatTextView");
        for (int i = 0; i < textViews.size(); i++) {
            AppCompatTextView view = (AppCompatTextView) textViews.get(i);
            String text = view.getText().toString();
            String cssKey = "<font color='red'>" + word + "</font>";

            // The word is matched literally and case-sensitively; line breaks become <br />
            // because HTML parsing would otherwise fold them into spaces.
            Spanned content = Html.fromHtml(text.replaceAll(Pattern.quote(word), Matcher.quoteReplacement(cssKey)).replaceAll("(\r\n|\n)", "<br />"));
            view.setText(content);
        }


        // JustifiedTextView view process
        List<View> justifiedText = findViews(root, "JustifiedTextView");
        for (int i = 0; i < justifiedText.size(); i++) {
            JustifiedTextView view = (JustifiedTextView) justifiedText.get(i);
            String text = view.getText().toString();
            String cssKey = "<font color='red'>" + word + "</font>";

            Spanned content = Html.fromHtml(text.replaceAll(Pattern.quote(word), Matcher.quoteReplacement(cssKey)).replaceAll("(\r\n|\n)", "<br />"));
            view.setText(content);
        }


    }


    // Collect the text of tagged content lists and text views
    public String collectText() {
        // Text is gathered line by line, each ending in CRLF, from RecyclerViews tagged "content"
        // and AppCompatTextViews tagged "text"; other matches add nothing.
        Context context = AppController.getContext();
        String text = "";

        String[] compareTypes = {"RecyclerView", "AppCompatTextView"};
        List<View> matches = findViews(root, compareTypes);
        for (int i = 0; i < matches.size(); i++) {
            View view = matches.get(i);
            String viewClass = view.getClass().getSimpleName();
            Object tag = view.getTag();
            if (viewClass.equals("RecyclerView") && containsTag("content", tag)) {
                // The adapter is cast to ItemAdapter, so any RecyclerView tagged "content" must
                // use that adapter.
                ItemAdapter adapter = (ItemAdapter) ((RecyclerView) view).getAdapter();
                for (int j = 0; j < adapter.items.size(); j++) {
                    ItemModel model = adapter.items.get(j);
                    // Items without text are skipped; the text field holds a string resource id
                    // that is resolved here.
                    if (model.getText() != null)
                        text += context.getString(model.getText().text) + "\r\n";
                }
            }

            if (viewClass.equals("AppCompatTextView")) {
                TextView textView = (TextView) view;
                if (containsTag("text", tag)) {
                    text += textView.getText().toString() + "\r\n";
                }
            }
        }

        return text;
    }


    // Reset line spacing of single-line text views
    public void applyLineSpacing() {
        // Apply for AppCompatTextView
        List<View> textViews = findViews(root, "AppCompatTextView");
        for (int i = 0; i < textViews.size(); i++) {
            AppCompatTextView textView = (AppCompatTextView) textViews.get(i);
            // Posted so the check runs after layout, when getLineCount reflects the wrapped text;
            // it resets extra spacing to 0 and the multiplier to 1 for views that fit on one line.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    // Only for single-line views
                    if (textView.getLineCount() == 1)
                        textView.setLineSpacing(0, 1.0f);
                }
            });
        }

        // Apply for JustifiedTextView
        List<View> justifiedText = findViews(root, "JustifiedTextView");
        for (int i = 0; i < justifiedText.size(); i++) {
            JustifiedTextView textView = (JustifiedTextView) justifiedText.get(i);
            // Same deferred single-line reset as above, for justified views.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    // Only for single-line views
                    if (textView.getLineCount() == 1)
                        textView.setLineSpacing(0, 1.0f);
                }
            });
        }

    }


}
