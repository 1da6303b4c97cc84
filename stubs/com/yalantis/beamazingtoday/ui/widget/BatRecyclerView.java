// Small replacement for the BeAmazingToday wish-list widget library (not served by any registry here).
package com.yalantis.beamazingtoday.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.listeners.BatListener;

/** A text field with an add button, above the list. */
public class BatRecyclerView extends LinearLayout {
    private final EditText input;
    private final Button addButton;
    private final RecyclerView recyclerView;
    private BatListener listener;

    public BatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        input.setHint("Add a wish");
        input.setSingleLine(true);
        addButton = new Button(context);
        addButton.setText("Add");
        addButton.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!text.isEmpty() && listener != null) {
                listener.add(text);
                input.setText("");
            }
        });
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(addButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public RecyclerView getView() {
        return recyclerView;
    }

    public void setAddButtonColor(int color) {
        addButton.setBackgroundColor(color);
        addButton.setTextColor(Color.WHITE);
    }

    public void setAddItemListener(BatListener listener) {
        this.listener = listener;
    }

    /** Closes the text field's input: clears it and its focus. */
    public void revertAnimation() {
        input.setText("");
        input.clearFocus();
    }
}
