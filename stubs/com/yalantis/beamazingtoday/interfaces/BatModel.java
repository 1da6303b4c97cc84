// Small replacement for the BeAmazingToday wish-list widget library (not served by any registry here).
package com.yalantis.beamazingtoday.interfaces;

public interface BatModel {
    String getText();

    boolean isChecked();

    void setChecked(boolean checked);
}
