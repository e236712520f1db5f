/*
 * Builds the launcher screen in onCreate in three steps: a five-row ItemList of styled text and
 * images attached to R.id.content, then one tile per action, then the stored reader settings
 * applied to the view tree. The tiles open the settings, the site in or out of the app, a
 * password-protected PDF, two share sheets, and a two-step search dialog. A chosen search result
 * relaunches this activity with the "search" extra, which marks the word in the rows and in the
 * other text. onRestart rebuilds everything, so settings changed elsewhere take effect.
 */
package arshehfooladi.apk;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.flexbox.FlexboxLayout;

import java.util.Arrays;
import java.util.List;

import arshehfooladi.apk.pages.ConfigsPage;
import me.miritix.libs.ActionItem;
import me.miritix.libs.IntentHelper;
import me.miritix.libs.Prefs;
import me.miritix.libs.SearchIndex;
import me.miritix.libs.SearchResult;
import me.miritix.libs.ViewTreeHelper;
import me.miritix.libs.activity.PdfViewer;
import me.miritix.libs.g.ImageItem;
import me.miritix.libs.g.ItemList;
import me.miritix.libs.g.ItemModel;
import me.miritix.libs.g.TextStyle;

/**
 * The launcher: the page's content list under the action tiles. A search result opens it again
 * with the "search" extra, the word to highlight.
 */
public class MainActivity extends AppCompatActivity {

    // The page's key in res/raw/search.json
    private static final String PAGE_KEY = "main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Null on a normal launch, and then both highlighting steps below are skipped.
        String searchText = getIntent().getStringExtra("search");
        // This order fixes the row positions: 0 text, 1 image, 2 text, 3 image, 4 text. The tests
        // address rows by these numbers.
        ItemList page = new ItemList();
        page.add(new ItemModel(new TextStyle(R.string.page_text_1, R.font.dejavu_sans, R.color.text_accent, 18,
                TextStyle.GRAVITY_START, TextStyle.DIRECTION_LTR, true, false, true, 1.2f)));
        page.add(new ItemModel(new ImageItem(R.drawable.photo_furnace)));
        page.add(new ItemModel(new TextStyle(R.string.page_text_2, R.font.dejavu_serif, R.color.text_dark, 16,
                TextStyle.GRAVITY_START, TextStyle.DIRECTION_DEFAULT, false, false, false, 1.5f)));
        page.add(new ItemModel(new ImageItem(R.drawable.photo_beam)));
        page.add(new ItemModel(new TextStyle(R.string.page_text_3, R.font.dejavu_sans, R.color.text_dark, 16,
                TextStyle.GRAVITY_START, TextStyle.DIRECTION_RTL, false, true, false, 1.5f)));
        if (searchText != null)
            page.setSearchText(searchText);
        page.attachTo(this, R.id.content);

        FlexboxLayout tiles = findViewById(R.id.actions);
        for (ActionItem item : actions()) {
            TextView tile = (TextView) getLayoutInflater().inflate(R.layout.action_tile, tiles, false);
            tile.setText(item.titleRes);
            tile.setOnClickListener(view -> item.action.perform());
            tiles.addView(tile);
        }

        // The content rows are not bound yet: these reach the launcher's other text views
        ViewTreeHelper helper = new ViewTreeHelper(tiles);
        // Afterwards the tiles' flex direction is ROW_REVERSE, which the tests check.
        helper.fixFlexDirection();
        Prefs prefs = new Prefs(this);
        helper.applyConfig(this, prefs);
        // Position 0 keeps the layout's own font. The size check skips a stored position past the
        // end of fontIds instead of failing in get; for example, 3 is skipped when there are three
        // fonts.
        int fontPos = prefs.getInt("conf_font_pos");
        if (fontPos != 0 && ConfigsPage.fontIds.size() > fontPos)
            helper.applyToolbarTypeface(toolbar, ResourcesCompat.getFont(this, ConfigsPage.fontIds.get(fontPos)));
        helper.applyLineSpacing();
        if (searchText != null)
            helper.highlight(searchText);
    }

    // Back from the settings, the page is built again with the new ones
    @Override
    protected void onRestart() {
        super.onRestart();
        // recreate runs onCreate again with the same intent, so a search highlight survives the
        // rebuild.
        recreate();
    }

    private List<ActionItem> actions() {
        // The URL is read once here and captured by both web actions. The tiles appear in list
        // order. The share-text lambda looks up R.id.content when it is tapped, not when the list
        // is built.
        String site = getString(R.string.site_url);
        return Arrays.asList(
                new ActionItem(R.string.action_settings, null, () -> IntentHelper.openActivity(this, ConfigsPage.class)),
                new ActionItem(R.string.action_search, null, this::askSearchWord),
                new ActionItem(R.string.action_share_text, null, () ->
                        IntentHelper.shareText(this, new ViewTreeHelper(findViewById(R.id.content)).collectText())),
                new ActionItem(R.string.action_share_app, null, () -> IntentHelper.shareApp(this)),
                new ActionItem(R.string.action_web_in, null, () -> IntentHelper.openUrl(this, site, true)),
                new ActionItem(R.string.action_web_out, null, () -> IntentHelper.openUrl(this, site, false)),
                new ActionItem(R.string.action_pdf, null, () -> IntentHelper.openProtectedFile(this,
                        getString(R.string.pdf_file), getString(R.string.pdf_password), PdfViewer.class)));
    }

    /**
     * The dialog has only a positive button, so closing it any other way runs no search. The text
     * is passed on as typed, without trimming.
     */
    private void askSearchWord() {
        EditText input = new EditText(this);
        input.setHint(R.string.search_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.action_search)
                .setView(input)
                .setPositiveButton(R.string.action_search, (dialog, which) -> search(input.getText().toString()))
                .show();
    }

    // Lists each result's title and snippet; choosing one opens the page with the word highlighted
    private void search(String word) {
        SearchIndex index = new SearchIndex(this);
        // Set before search so that results for the main page carry this title; a test checks that
        // the result row starts with it.
        index.titleByKey.put(PAGE_KEY, getString(R.string.page_title));
        List<SearchResult> results = index.search(word);
        if (results.isEmpty()) {
            // The length test only picks the message. A one-letter word such as "a" that finds
            // nothing gets search_short; a longer word gets search_none.
            Toast.makeText(this, word.length() < 2 ? R.string.search_short : R.string.search_none, Toast.LENGTH_LONG).show();
            return;
        }
        CharSequence[] rows = new CharSequence[results.size()];
        for (int i = 0; i < rows.length; i++) {
            SearchResult result = results.get(i);
            rows[i] = Html.fromHtml("<b>" + result.title + "</b><br />" + result.buildSnippet());
        }
        // Choosing any row starts a fresh launcher with the word as the "search" extra; which row
        // was picked is not used.
        new AlertDialog.Builder(this)
                .setTitle(word)
                .setItems(rows, (dialog, which) ->
                        startActivity(new Intent(this, MainActivity.class).putExtra("search", word)))
                .show();
    }
}
