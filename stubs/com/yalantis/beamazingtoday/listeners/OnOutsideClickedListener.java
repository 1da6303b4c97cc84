// Small replacement for the BeAmazingToday wish-list widget library (not served by any registry here).
package com.yalantis.beamazingtoday.listeners;

public interface OnOutsideClickedListener {
    void onOutsideClicked();
}
