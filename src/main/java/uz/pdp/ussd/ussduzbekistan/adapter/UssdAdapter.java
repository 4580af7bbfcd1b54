/*
 * Feeds a RecyclerView with USSD entries sorted by their numeric order field. Each row shows the
 * entry's name in the stored language and its code, with the name text in the color given to the
 * constructor. Tapping a row opens a dialog with a back button and, unless the code is "-", a
 * button that dials the code through CallHelper.
 */
package uz.pdp.ussd.ussduzbekistan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import uz.pdp.ussd.ussduzbekistan.R;
import uz.pdp.ussd.ussduzbekistan.util.CallHelper;
import uz.pdp.ussd.ussduzbekistan.util.PrefManager;
import uz.pdp.ussd.ussduzbekistan.models.UssdData;

public class UssdAdapter extends RecyclerView.Adapter<UssdAdapter.UssdViewHolder> {

    private ArrayList<UssdData> ussdList;
    private Integer textColor;

    public UssdAdapter(ArrayList<UssdData> ussdList, Integer textColor) {
        // Sorts the caller's list in place, so the caller sees the new order too. Order strings
        // must parse as integers, or the constructor throws NumberFormatException. Entries with a
        // null order come last. Example: "2" vs "10" gives 2 - 10 = -8, so "2"
        // comes first.
        Collections.sort(ussdList, (o1, o2) -> {
            if (o1.getOrder() != null && o2.getOrder() != null) {
                return Integer.parseInt(o1.getOrder()) - Integer.parseInt(o2.getOrder());
            }

            // Boolean.compare puts false before true, so non-null orders come first. Two null
            // orders compare equal and keep their relative order, because Collections.sort is
            // stable.
            return Boolean.compare(o1.getOrder() == null, o2.getOrder() == null);
        });

        this.ussdList = ussdList;
        this.textColor = textColor;
    }

    @Override
    public void onBindViewHolder(@NonNull UssdViewHolder holder, int position) {
        // The name is looked up in the stored language at each bind, and the dialog below reuses
        // that same string.
        UssdData ussdData = ussdList.get(position);
        String name = ussdData.getNameByLang(PrefManager.getInstance(holder.cardView.getContext()).getLang());
        holder.nameView.setText(name);
        holder.codeView.setText(ussdData.getUssd());
        // The listener is set again on every bind, so a recycled holder always dials the code of
        // the row it now shows.
        holder.cardView.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(holder.cardView.getContext());
            builder.setTitle(ussdData.getUssd());
            builder.setMessage(name);
            builder.setNegativeButton(holder.cardView.getContext().getResources().getString(R.string.orqaga), null);

            // "-" marks an entry with nothing to dial: its dialog gets only the back button.
            if (!ussdData.getUssd().equals("-")) {
                builder.setPositiveButton(holder.cardView.getContext().getResources().getString(R.string.aktivlashtirish), (dialog, which) -> {
                    CallHelper.call(holder.cardView.getContext(), ussdData.getUssd());
                });
            }

            builder.show();
        });

    }

    @Override
    public int getItemCount() {
        // Counts the same list object that the constructor sorted.
        return ussdList.size();
    }

    @NonNull
    @Override
    public UssdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ussd, parent, false);
        return new UssdViewHolder(v);
    }

    /**
     * Not static, so it can read the adapter's textColor.
     */
    class UssdViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView codeView;
        private CardView cardView;

        UssdViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.ussd_name);
            codeView = itemView.findViewById(R.id.ussd_code);
            cardView = itemView.findViewById(R.id.card2);

            // The color is set once when the holder is created, because textColor is fixed for the
            // adapter's life.
            nameView.setTextColor(textColor);
        }
    }

}
