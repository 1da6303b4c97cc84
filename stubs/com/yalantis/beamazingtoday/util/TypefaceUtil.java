// Small replacement for the BeAmazingToday wish-list widget library (not served by any registry here).
package com.yalantis.beamazingtoday.util;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtil {
    public static Typeface getAvenirTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/avenir.ttf");
    }
}
