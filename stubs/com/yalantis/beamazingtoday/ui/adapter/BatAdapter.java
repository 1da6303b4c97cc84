// Small replacement for the BeAmazingToday wish-list widget library (not served by any registry here).
package com.yalantis.beamazingtoday.ui.adapter;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.interfaces.BatModel;
import com.yalantis.beamazingtoday.listeners.BatListener;
import com.yalantis.beamazingtoday.listeners.OnItemClickListener;
import com.yalantis.beamazingtoday.listeners.OnOutsideClickedListener;
import com.yalantis.beamazingtoday.ui.animator.BatItemAnimator;

import java.util.List;

/** Rows of a check box and the item's text; tapping a row reports it, tapping beside the rows reports that. */
public class BatAdapter extends RecyclerView.Adapter<BatAdapter.Holder> {
    public static final int ADDITION = 0;
    public static final int DELETION = 1;
    public static final int MOVE = 2;

    private final List<BatModel> items;
    private OnItemClickListener itemClickListener;
    private OnOutsideClickedListener outsideClickListener;

    public BatAdapter(List<BatModel> items, BatListener listener, BatItemAnimator animator) {
        this.items = items;
    }

    public BatAdapter setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public BatAdapter setOnOutsideClickListener(OnOutsideClickedListener listener) {
        outsideClickListener = listener;
        return this;
    }

    /** Tells the list of an addition or a deletion at position. */
    public void notify(int type, int position) {
        if (type == ADDITION) {
            notifyItemInserted(position);
        } else if (type == DELETION) {
            notifyItemRemoved(position);
        }
    }

    /** Tells the list of a move. */
    public void notify(int type, int from, int to) {
        if (type == MOVE) {
            notifyItemMoved(from, to);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setOnClickListener(v -> {
            if (outsideClickListener != null) outsideClickListener.onOutsideClicked();
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Holder holder = new Holder(row);
        row.addView(holder.check);
        row.addView(holder.text);
        holder.check.setOnClickListener(v -> items.get(holder.getAdapterPosition()).setChecked(holder.check.isChecked()));
        row.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null) itemClickListener.onClick(items.get(position), position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.check.setChecked(items.get(position).isChecked());
        holder.text.setText(items.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView text;

        Holder(LinearLayout row) {
            super(row);
            check = new CheckBox(row.getContext());
            text = new TextView(row.getContext());
            text.setTextSize(18);
        }
    }
}
