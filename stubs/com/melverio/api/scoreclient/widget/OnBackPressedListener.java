// Stand-in for the score client's back-key callback, which can't be had here.
package com.melverio.api.scoreclient.widget;

public interface OnBackPressedListener {
    void OnBackPressed();
}
