// Stand-in for the prompt client (its prompt server is not rebuilt): never shows a prompt.
package com.melverio.api.promptclient.prompt;

import android.app.Activity;

public class PromptUtil {
    public static boolean show(Activity activity) {
        return false;
    }
}
