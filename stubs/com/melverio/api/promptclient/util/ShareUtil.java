// Stand-in for the prompt client's share helper, which can't be had here: starts a send chooser.
package com.melverio.api.promptclient.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import java.io.File;

public class ShareUtil {
    public static void share(Activity activity, String score, String mode, ShareMsgType type, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        if (path != null)
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        String text;
        if (type == ShareMsgType.LevelMode)
            text = "I finished " + score + " in " + mode + "!";
        else if (type == ShareMsgType.ScoreMode)
            text = "I scored " + score + " in " + mode + "!";
        else
            text = "Slice fruits with me in Fruit Slice!";
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
