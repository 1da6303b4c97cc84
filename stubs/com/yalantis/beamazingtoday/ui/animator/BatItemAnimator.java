// Small replacement for the BeAmazingToday wish-list widget library (not served by any registry here).
package com.yalantis.beamazingtoday.ui.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class BatItemAnimator extends DefaultItemAnimator {
    /** The position that the last moved item went to. */
    int position;

    public void setPosition(int position) {
        this.position = position;
    }
}
