// Stand-in for the score client's helper (the game's score server is not rebuilt): submitted scores stay on the device.
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import com.melverio.api.scoreclient.ScoreStore;

public class HighScoresHelper {
    public static Dialog createInputNameDialog(Activity activity, final OnSubmitListener listener) {
        final EditText edit = new EditText(activity);
        edit.setSingleLine(true);
        edit.setHint("Your name");
        return new AlertDialog.Builder(activity)
                .setTitle("Enter your name")
                .setView(edit)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.OnSubmit(edit.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    public static void submitHighScore(Activity activity, Object ads, int mode, int score, OnSubmitListener listener) {
        String name = ScoreStore.getUserName(activity);
        if (name == null) {
            activity.showDialog(1111);
            return;
        }
        ScoreStore.add(activity, "global" + mode, name, score);
        listener.OnSubmit(null);
    }
}
