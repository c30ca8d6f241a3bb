// Stand-in for the score client's name field, which can't be had here: stores the name and local scores.
// It shows the stored name and stores its text when it loses focus; a blank text brings the name back.
package com.melverio.api.scoreclient.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import com.melverio.api.scoreclient.ScoreStore;

public class UsernameEdit extends EditText {
    public UsernameEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(ScoreStore.getUserName(context));
    }

    public void showHint(boolean show) {
        setHint(show ? "Your name" : null);
    }

    public boolean changeUserName(String name) {
        if (name == null || name.trim().isEmpty())
            return false;
        name = name.trim();
        ScoreStore.setUserName(getContext(), name);
        setText(name);
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previous) {
        super.onFocusChanged(focused, direction, previous);
        if (!focused && !changeUserName(getText().toString()))
            setText(ScoreStore.getUserName(getContext()));
    }

    public void saveScore(int score, int mode) {
        String name = ScoreStore.getUserName(getContext());
        ScoreStore.add(getContext(), "local" + mode, name == null ? "Player" : name, score);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && hasFocus()) {
            clearFocus();
            if (getContext() instanceof OnBackPressedListener)
                ((OnBackPressedListener) getContext()).OnBackPressed();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
