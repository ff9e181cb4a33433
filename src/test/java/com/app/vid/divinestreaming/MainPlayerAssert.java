package com.app.vid.divinestreaming;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import static org.junit.Assert.assertEquals;

final class MainPlayerAssert {
    static void portrait(Activity activity) {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
