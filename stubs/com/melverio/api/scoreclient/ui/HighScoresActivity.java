// Stand-in for the score client's score screen, which can't be had here: lists the stored scores.
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.melverio.api.scoreclient.ScoreStore;
import java.util.List;

public class HighScoresActivity extends Activity {
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mode = getIntent().getIntExtra("mode", 0);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addList("High Scores", "local" + mode);
        if (getIntent().getBooleanExtra("global", false))
            addList("Submitted", "global" + mode);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        setContentView(scroll);
    }

    private void addList(String title, String key) {
        TextView header = new TextView(this);
        header.setText(title);
        header.setTextSize(22);
        layout.addView(header);
        List<String> list = ScoreStore.load(this, key);
        if (list.isEmpty())
            addLine("No scores yet");
        for (int i = 0; i < list.size(); i++)
            addLine((i + 1) + ". " + list.get(i));
    }

    private void addLine(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        layout.addView(tv);
    }
}
