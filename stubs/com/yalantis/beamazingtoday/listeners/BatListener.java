// Small replacement for the BeAmazingToday wish-list widget library (not served by any registry here).
package com.yalantis.beamazingtoday.listeners;

public interface BatListener {
    void add(String text);

    void delete(int position);

    void move(int from, int to);
}
