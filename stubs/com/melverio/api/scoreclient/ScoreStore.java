// Stand-in for the score client's storage, which can't be had here: name and best-10 lists in SharedPreferences.
package com.melverio.api.scoreclient;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScoreStore {
    static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("scoreclient", Context.MODE_PRIVATE);
    }

    public static String getUserName(Context c) {
        return prefs(c).getString("username", null);
    }

    public static void setUserName(Context c, String name) {
        prefs(c).edit().putString("username", name).apply();
    }

    /** Entries "name score", highest first. */
    public static List<String> load(Context c, String key) {
        String s = prefs(c).getString(key, "");
        return s.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(s.split("\n")));
    }

    static int scoreOf(String entry) {
        return Integer.parseInt(entry.substring(entry.lastIndexOf(' ') + 1));
    }

    public static void add(Context c, String key, String name, int score) {
        List<String> list = load(c, key);
        int i = 0;
        while (i < list.size() && scoreOf(list.get(i)) >= score)
            i++;
        list.add(i, name.replace('\n', ' ') + " " + score);
        while (list.size() > 10)
            list.remove(10);
        prefs(c).edit().putString(key, String.join("\n", list)).apply();
    }
}
