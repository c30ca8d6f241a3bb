// Stand-in for a third-party SDK, which can't be had here: init does nothing.
package com.geseng;

import android.app.Activity;

public class Dienghla {
    public static void init(Activity activity) {
    }
}
