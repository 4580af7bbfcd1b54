/*
 * Shows contacts as cards, each with a phone number and a name in the language saved in
 * PrefManager. The constructor sorts the list once, by numeric order. Tapping a card opens a
 * dialog with the number as title and the name as message, plus a call button unless the shown
 * number is "-".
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
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import uz.pdp.ussd.ussduzbekistan.R;
import uz.pdp.ussd.ussduzbekistan.util.CallHelper;
import uz.pdp.ussd.ussduzbekistan.util.PrefManager;
import uz.pdp.ussd.ussduzbekistan.models.ContactData;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    /**
     * Tints the name text. It is applied once per holder as a primitive, so a null color throws
     * NullPointerException when a holder is built.
     */
    private Integer color;
    private ArrayList<ContactData> contacts;

    public ContactAdapter(ArrayList<ContactData> contacts, Integer color) {
        // Sorts the caller's list in place and keeps that same list. Entries with a null order
        // come last. A non-numeric order throws NumberFormatException
        // out of this constructor.
        Collections.sort(contacts, (contactData, contactData2) -> {
            if (contactData.getOrder() == null || contactData2.getOrder() == null) {
                return Boolean.compare(contactData.getOrder() == null, contactData2.getOrder() == null);
            }
            return Integer.parseInt(contactData.getOrder()) - Integer.parseInt(contactData2.getOrder());
        });
        this.contacts = contacts;
        this.color = color;
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder contactViewHolder, int i) {
        ContactData contactData = this.contacts.get(i);
        Context context = contactViewHolder.cardView.getContext();
        // The language is read on every bind, so a rebind after a language change shows the new
        // name.
        String nameByLang = contactData.getNameByLang(PrefManager.getInstance(context).getLang());
        contactViewHolder.telView.setText(contactData.getTel());
        contactViewHolder.nameView.setText(nameByLang);
        // The listener captures this bind's contact and name. Rebinding a recycled card replaces
        // it, so a tap always matches what the card shows.
        contactViewHolder.cardView.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(contactViewHolder.cardView.getContext());
            builder.setTitle(contactData.getTel());
            builder.setMessage(nameByLang);
            builder.setNegativeButton(context.getResources().getString(R.string.orqaga), null);
            // This checks the number as shown in telView, which was set from getTel during this
            // bind. "-" leaves only the back button.
            if (!contactViewHolder.telView.getText().toString().equals("-")) {
                builder.setPositiveButton(context.getResources().getString(R.string.call), (dialog, which) -> CallHelper.call(contactViewHolder.cardView.getContext(), contactData.getTel()));
            }
            builder.show();
        });
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }

    @Override
    @NonNull
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ContactViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_service, viewGroup, false));
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView nameView;
        private TextView telView;

        ContactViewHolder(View view) {
            super(view);
            // The R.id.name view shows the phone number and R.id.description shows the name, in
            // the shared item_service layout.
            this.telView = view.findViewById(R.id.name);
            this.cardView = view.findViewById(R.id.card);
            this.nameView = view.findViewById(R.id.description);
            this.nameView.setTextColor(ContactAdapter.this.color);
        }
    }
}
