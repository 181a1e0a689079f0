package com.applovin.impl.sdk.ad;

import android.view.MotionEvent;

import com.applovin.impl.j5_2;

// Stand-in for an internal ad class of the AppLovin SDK (com.applovin:applovin-sdk). There is no ad, so a
// touch on it leads nowhere.
public class b_2 {
    public static Object s(b_2 ad, MotionEvent event, j5_2 value) {
        return null;
    }
}
