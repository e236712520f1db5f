/*
 * Builds an in-memory word index from the raw JSON resource named "search" and answers substring
 * queries against it. The JSON maps each search key to an array of string resource names; loading
 * resolves each name to its text and records which keys list it. search scans those texts and
 * returns one SearchResult per matching key, which SearchResult.buildSnippet turns into
 * highlighted excerpts. Loading happens once, in the constructor, so queries need no setup.
 */
package me.miritix.libs;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchIndex {

    private final Context context;
    /**
     * Resource name to its resolved string text; names with no matching string resource are left
     * out.
     */
    private Map<String, String> textByKey = null;
    /**
     * Resource name to every search key whose JSON array lists it, in file order.
     */
    private Map<String, List<String>> keysByWord = null;
    public Map<String, String> titleByKey = null;

    public SearchIndex(Context context) {
        this.context = context;
        loadIndex();
    }

    @SuppressWarnings("ConstantConditions")
    private void loadIndex() {
        textByKey = new HashMap<>();
        keysByWord = new HashMap<>();
        titleByKey = new HashMap<>();

        // The resource is looked up by name at run time, so the app must ship a raw resource
        // called "search".
        InputStream is = context.getResources().openRawResource(context.getResources().getIdentifier("search", "raw", context.getPackageName()));

        try {
            // Read whole json file into string
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            // Decoded with the platform default charset.
            String json = new String(buffer);


            // A malformed entry ends loading silently; entries already read stay in the maps.
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray keys = jsonObject.names();
                for (int i = 0; i < keys.length(); i++) {
                    // For each search key
                    String searchKey = keys.getString(i);
                    JSONArray keyWords = jsonObject.getJSONArray(searchKey);

                    // For each words of each search key
                    for (int j = 0; j < keyWords.length(); j++) {
                        String word = keyWords.getString(j);

                        // A name used by several keys is resolved only once.
                        if (!textByKey.containsKey(word)) {
                            try {
                                String text = context.getResources().getString(context.getResources().getIdentifier(word, "string", context.getPackageName()));
                                textByKey.put(word, text);
                            } catch (Resources.NotFoundException e) {

                            }
                        }

                        // Then collect by key
                        List<String> keyByWord= new ArrayList<>();
                        // A key listing the same name twice is added twice, so it yields two
                        // results for one match.
                        if (keysByWord.containsKey(word)) {
                            keyByWord = keysByWord.get(word);
                        }

                        keyByWord.add(searchKey);
                        keysByWord.put(word, keyByWord);

                    }
                }
            } catch (JSONException e) {
            }

        } catch (IOException ex) {
        } finally {
            try {
                is.close();
            } catch (IOException ex) {
            }
        }
    }

    public List<SearchResult> search(String query) {
        List<SearchResult> results = new ArrayList<>();

        // Null, empty, a single space or any one-character query returns an empty list, so only
        // queries of two or more characters are searched.
        if (query == null || query.equals("") || query.equals(" "))
            return results;

        if (query.length() <= 1)
            return results;

        Iterator it = textByKey.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            String key = pair.getKey().toString();
            String text = pair.getValue().toString();

            // Case-sensitive literal match: "ab" finds "xabc" but not "AB".
            if (text.contains(query)) {

                List<String> listByKey = keysByWord.get(key);
                for (int i = 0; i < listByKey.size(); i++) {
                    String resultKey = listByKey.get(i);

                    SearchResult result = new SearchResult(resultKey, titleByKey.get(resultKey), query, text);
                    results.add(result);
                }
            }

            // Checked only after a whole text's keys are added, so the list can pass 100: at 99
            // results, a text shared by three keys ends with 102.
            if (results.size() > 100) {
                break;
            }
        }
        return results;
    }
}
