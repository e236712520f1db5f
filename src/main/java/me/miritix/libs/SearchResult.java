/*
 * Holds one search hit and renders it as an HTML excerpt around the first occurrence of the query,
 * with matches wrapped in red font tags.
 */
package me.miritix.libs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResult {
    public String key = "", title = "", query = "", text = "";

    public SearchResult(String key, String title, String query, String text) {
        this.key = key;
        this.title = title;
        this.query = query;
        this.text = text;
    }

    public String buildSnippet() {
        int posPad = 30;
        // Window runs from 30 characters before the match to 50 after its start: a match at 100 in
        // 200 characters gives 70 to 150 with dots on both ends; a match at 10 starts at 0 with no
        // leading dots.
        int posStart = text.indexOf(query);

        // build begin word
        int from = posStart - posPad;
        boolean hasStart = true;
        if (from < 0) {
            from = 0;
            hasStart = false;
        }

        // Build end word
        int to = posStart + posPad + 20;
        boolean hasEnd = true;
        if (to > text.length()) {
            to = text.length();
            hasEnd = false;
        }


        // Overwrites the text field with the excerpt, so later calls work on the shortened,
        // marked-up text.
        text = text.substring(from, to);
        text = text.replaceAll("(\r\n|\n)", " ");
        text = text.replaceAll(Pattern.quote(query), Matcher.quoteReplacement("<font color='red'>" + query + "</font>"));


        return ((hasStart) ? "..." : "") + text + ((hasEnd) ? "..." : "");
    }
}
