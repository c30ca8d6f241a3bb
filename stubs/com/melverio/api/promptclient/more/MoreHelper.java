// Stand-in for the prompt client's "more games" helper, which can't be had here.
package com.melverio.api.promptclient.more;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class MoreHelper {
    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("promptclient", Context.MODE_PRIVATE);
    }

    public static boolean isMoreHighlighted(Context c) {
        return prefs(c).getBoolean("more_highlight", true);
    }

    public static void resetMoreHighlight(Context c) {
        prefs(c).edit().putBoolean("more_highlight", false).apply();
    }

    public static void showMoreGames(Activity activity, Object ads) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:melverio"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
