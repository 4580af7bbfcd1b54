/*
 * Lists SIM slot labels and reports the position of a tapped row to the one listener set through
 * setOnSlotClickListener.
 */
package uz.pdp.ussd.ussduzbekistan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import uz.pdp.ussd.ussduzbekistan.R;

public class SimSlotAdapter extends RecyclerView.Adapter<SimSlotAdapter.SimSlotViewHolder> {
    /**
     * Stays null until setOnSlotClickListener runs, so a tap before that throws
     * NullPointerException.
     */
    private OnSlotClickListener listener;
    private ArrayList<String> items;

    public interface OnSlotClickListener {
        void onSlotClick(int slot);
    }

    class SimSlotViewHolder extends RecyclerView.ViewHolder {
        public View parentView;
        public TextView textView;

        public SimSlotViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.text);
            this.parentView = view.findViewById(R.id.parent);
        }
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public SimSlotAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(SimSlotViewHolder simSlotViewHolder, int i) {
        simSlotViewHolder.textView.setText(this.items.get(i));
        // The listener field is read at click time, not at bind time. i is the position this row
        // had when it was bound.
        simSlotViewHolder.parentView.setOnClickListener(view -> this.listener.onSlotClick(i));
    }

    public void setOnSlotClickListener(OnSlotClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public SimSlotViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SimSlotViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sim_slot, viewGroup, false));
    }
}
