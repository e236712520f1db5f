/*
 * Thin wrapper over the app's default SharedPreferences that writes one key per call. Every write
 * goes through a single editor created in the constructor and commits synchronously before
 * returning.
 */
package me.miritix.libs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public class Prefs {

    /**
     * Reused for every write; each put is committed at once, so no batched edits are left pending.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public Prefs(Context context) {
        this.prefs =  PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = prefs.edit();
    }


    public int getInt(String key) {
        // Missing keys read as 0, which callers such as ViewTreeHelper.applyConfig treat as not
        // configured.
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }


    public void addToStringSet(String key, String value) {
        // Copy the stored set, since the returned instance must not be modified
        Set<String> mySet = new HashSet<>(prefs.getStringSet(key, new HashSet<>()));
        mySet.add(value);
        editor.putStringSet(key, mySet);
        editor.commit();
    }


    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }


    public void removeFromStringSet(String key, String value) {
        // Removing an absent value, or from an absent key, still commits; an absent key ends up
        // stored as an empty set.
        Set<String> mySet = new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
        mySet.remove(value);
        editor.putStringSet(key, mySet);
        editor.commit();
    }
}
