// Small replacement for the BeAmazingToday wish-list widget library (not served by any registry here).
package com.yalantis.beamazingtoday.listeners;

import com.yalantis.beamazingtoday.interfaces.BatModel;

public interface OnItemClickListener {
    void onClick(BatModel item, int position);
}
