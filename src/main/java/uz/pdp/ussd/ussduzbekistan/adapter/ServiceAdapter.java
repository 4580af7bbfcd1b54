/*
 * Shows services as cards with a name and description in the saved language. Tapping a card opens
 * a dialog whose activate button dials the service's USSD code unless that code is "-". Only the
 * color is parceled, as a presence byte then an int, read back in the same order, so a rebuilt
 * instance has no items.
 */
package uz.pdp.ussd.ussduzbekistan.adapter;

import android.os.Parcel;
import android.os.Parcelable;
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
import uz.pdp.ussd.ussduzbekistan.models.ServicePagerData;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> implements Parcelable {
    /**
     * Lets Android rebuild the adapter from a Parcel through the parcel constructor.
     */
    public static final Parcelable.Creator<ServiceAdapter> CREATOR = new Parcelable.Creator<ServiceAdapter>() {
        @Override
        public ServiceAdapter createFromParcel(Parcel parcel) {
            return new ServiceAdapter(parcel);
        }

        @Override
        public ServiceAdapter[] newArray(int i) {
            return new ServiceAdapter[i];
        }
    };
    private Integer color;
    private ArrayList<ServicePagerData> items;

    /**
     * Reads the byte, then the int only when the byte is nonzero, mirroring writeToParcel. items
     * is left null.
     */
    protected ServiceAdapter(Parcel parcel) {
        if (parcel.readByte() != 0) {
            this.color = parcel.readInt();
        }
    }

    public ServiceAdapter(ArrayList<ServicePagerData> items, Integer color) {
        // Sorts the caller's list in place and keeps that same list. Entries with a null order
        // come last. A non-numeric order throws NumberFormatException
        // out of this constructor.
        Collections.sort(items, (servicePagerData, servicePagerData2) -> {
            if (servicePagerData.getOrder() == null || servicePagerData2.getOrder() == null) {
                return Boolean.compare(servicePagerData.getOrder() == null, servicePagerData2.getOrder() == null);
            }
            return Integer.parseInt(servicePagerData.getOrder()) - Integer.parseInt(servicePagerData2.getOrder());
        });
        if (this.items != null) {
            this.items.clear();
        }
        this.items = items;
        this.color = color;
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder serviceViewHolder, int i) {
        ServicePagerData servicePagerData = this.items.get(i);
        // The language is read on each bind, so name and description follow the current
        // PrefManager setting.
        String lang = PrefManager.getInstance(serviceViewHolder.cardView.getContext()).getLang();
        String nameByLang = servicePagerData.getNameByLang(lang);
        String descriptionByLang = servicePagerData.getDescriptionByLang(lang);
        serviceViewHolder.descriptionView.setText(descriptionByLang);
        serviceViewHolder.nameView.setText(nameByLang);
        // The lambda captures this bind's item and texts. A recycled card gets a new listener on
        // its next bind.
        serviceViewHolder.cardView.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(serviceViewHolder.cardView.getContext());
            builder.setMessage(descriptionByLang);
            builder.setTitle(nameByLang);
            builder.setNegativeButton(serviceViewHolder.cardView.getContext().getResources().getString(R.string.orqaga), null);
            // "-" means no USSD code, so the dialog then has only the back button.
            if (!servicePagerData.getUssd().equals("-")) {
                builder.setPositiveButton(serviceViewHolder.cardView.getContext().getResources().getString(R.string.aktivlashtirish), (dialog, which) -> CallHelper.call(serviceViewHolder.cardView.getContext(), servicePagerData.getUssd()));
            }
            builder.show();
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    @NonNull
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Uses the same item_service layout as the contact list, with name, description and card
        // ids.
        return new ServiceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_service, viewGroup, false));
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The leading byte tells the parcel constructor whether an int follows.
        if (this.color == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.color);
        }
    }

    /**
     * Looks up the views once per inflated item. The name color is unboxed here, so a null color
     * throws NullPointerException.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView descriptionView;
        private TextView nameView;

        public ServiceViewHolder(View view) {
            super(view);
            this.descriptionView = view.findViewById(R.id.description);
            this.nameView = view.findViewById(R.id.name);
            this.cardView = view.findViewById(R.id.card);
            this.nameView.setTextColor(ServiceAdapter.this.color);
        }
    }
}
