/*
 * Shows tariff plans as cards with name and description in the saved language, sorted once by
 * numeric order. Each card has a ussd button that dials the plan's code. The card body opens a
 * dialog whose change-tariff button dials the same code. Both dial actions are left out when the
 * code is "-". The color tints each holder's name text and container1 background.
 */
package uz.pdp.ussd.ussduzbekistan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import uz.pdp.ussd.ussduzbekistan.R;
import uz.pdp.ussd.ussduzbekistan.util.CallHelper;
import uz.pdp.ussd.ussduzbekistan.util.PrefManager;
import uz.pdp.ussd.ussduzbekistan.models.TarifData;

public class TarifAdapter extends RecyclerView.Adapter<TarifAdapter.TarifViewHolder> {
    /**
     * A primitive int, so no null color can reach the holders.
     */
    private int color;
    private ArrayList<TarifData> items;

    class TarifViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ConstraintLayout containerLayout;
        public TextView descriptionView;
        public TextView nameView;
        public CardView ussdButton;

        /**
         * Looks up the item_tarif views once per inflated item and applies the color to the name
         * text and container1 background.
         */
        TarifViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.tarif_name);
            this.nameView.setTextColor(TarifAdapter.this.color);
            this.descriptionView = view.findViewById(R.id.description);
            this.ussdButton = view.findViewById(R.id.ulanish);
            this.cardView = view.findViewById(R.id.card);
            this.containerLayout = view.findViewById(R.id.container1);
            this.containerLayout.setBackgroundColor(TarifAdapter.this.color);
        }
    }

    public TarifAdapter(ArrayList<TarifData> items, int color) {
        // Sorts the caller's list in place and keeps that same list. Entries with a null order
        // come last. A non-numeric order throws NumberFormatException
        // here.
        Collections.sort(items, (tarifData, tarifData2) -> {
            if (tarifData.getOrder() == null || tarifData2.getOrder() == null) {
                return Boolean.compare(tarifData.getOrder() == null, tarifData2.getOrder() == null);
            }
            return Integer.parseInt(tarifData.getOrder()) - Integer.parseInt(tarifData2.getOrder());
        });
        this.items = items;
        this.color = color;
    }

    @Override
    public void onBindViewHolder(@NonNull TarifViewHolder tarifViewHolder, int i) {
        TarifData tarifData = this.items.get(i);
        // This context is captured by the dialog lambda for string lookups.
        Context context = tarifViewHolder.cardView.getContext();
        String lang = PrefManager.getInstance(context).getLang();
        String nameByLang = tarifData.getNameByLang(lang);
        String descriptionByLang = tarifData.getDescriptionByLang(lang);
        tarifViewHolder.nameView.setText(nameByLang);
        tarifViewHolder.descriptionView.setText(descriptionByLang);
        // "-" means no USSD code. Then neither the ussd button nor the dialog gets a dial action,
        // and a recycled card drops the one it had.
        if (!tarifData.getUssd().equals("-")) {
            tarifViewHolder.ussdButton.setOnClickListener(view -> CallHelper.call(tarifViewHolder.ussdButton.getContext(), tarifData.getUssd()));
        } else {
            tarifViewHolder.ussdButton.setOnClickListener(null);
        }
        // The lambda captures this bind's plan and texts. The next bind of a recycled card
        // replaces it.
        tarifViewHolder.cardView.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(tarifViewHolder.cardView.getContext());
            builder.setTitle(nameByLang);
            builder.setMessage(descriptionByLang);
            builder.setNegativeButton(context.getResources().getString(R.string.orqaga), null);
            if (!tarifData.getUssd().equals("-")) {
                // Dials with the ussd button's context and the same code as the button itself.
                builder.setPositiveButton(context.getResources().getString(R.string.tarif_uzgartirish), (dialog, which) -> CallHelper.call(tarifViewHolder.ussdButton.getContext(), tarifData.getUssd()));
            }
            builder.show();
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    @NonNull
    public TarifViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TarifViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tarif, viewGroup, false));
    }
}
