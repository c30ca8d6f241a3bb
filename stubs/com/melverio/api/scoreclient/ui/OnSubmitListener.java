// Stand-in for the score client's submit callback, which can't be had here.
package com.melverio.api.scoreclient.ui;

public interface OnSubmitListener {
    void OnSubmit(String username);
}
