// Stand-in for the score client's helper (the game's score server is not rebuilt): submitted scores stay on the device,
// and a submission opens the score screen as the server's reply.
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import com.melverio.api.scoreclient.ScoreStore;
import com.melverio.api.scoreclient.widget.OnBackPressedListener;

public class HighScoresHelper {
    /** The mode and score of the last submitHighScore call, kept until a name lets them be sent. */
    private static int pendingMode = -1, pendingScore;

    public static Dialog createInputNameDialog(final Activity activity, final OnSubmitListener listener) {
        final EditText edit = new EditText(activity);
        edit.setSingleLine(true);
        edit.setHint("Your name");
        return new AlertDialog.Builder(activity)
                .setTitle("Enter your name")
                .setView(edit)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.OnSubmit(edit.getText().toString());
                        submitPending(activity);
                    }
                })
                .setNegativeButton("Cancel", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // closed with nothing submitted: the activity gets its menu back
                    public void onDismiss(DialogInterface d) {
                        if (pendingMode >= 0 && activity instanceof OnBackPressedListener)
                            ((OnBackPressedListener) activity).OnBackPressed();
                    }
                })
                .create();
    }

    public static void submitHighScore(Activity activity, Object ads, int mode, int score, OnSubmitListener listener) {
        pendingMode = mode;
        pendingScore = score;
        if (ScoreStore.getUserName(activity) == null) {
            activity.showDialog(1111);
            return;
        }
        listener.OnSubmit(null);
        submitPending(activity);
    }

    /** Keeps the pending score under the stored name, if there is one, and opens the mode's scores. */
    private static void submitPending(Activity activity) {
        String name = ScoreStore.getUserName(activity);
        if (pendingMode < 0 || name == null)
            return;
        ScoreStore.add(activity, "global" + pendingMode, name, pendingScore);
        activity.startActivity(new Intent(activity, HighScoresActivity.class)
                .putExtra("mode", pendingMode).putExtra("global", true));
        pendingMode = -1;
    }
}
