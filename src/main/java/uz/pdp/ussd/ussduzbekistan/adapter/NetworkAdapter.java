/*
 * Shows one page of internet packages as cards with name, price, duration and data volume in the
 * saved language. Tapping the connect card dials the package's USSD code through CallHelper.
 * Tapping the card body opens a dialog that lists price, traffic, duration and description, with
 * an activate button. Only the color goes into a Parcel: writeToParcel writes a presence byte and
 * then the int, and the parcel constructor reads them back in that order.
 */
package uz.pdp.ussd.ussduzbekistan.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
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
import uz.pdp.ussd.ussduzbekistan.models.NetworkPagerData;

public class NetworkAdapter extends RecyclerView.Adapter<NetworkAdapter.NetworkViewHolder> implements Parcelable {
    /**
     * Lets Android rebuild the adapter from a Parcel through the parcel constructor.
     */
    public static final Parcelable.Creator<NetworkAdapter> CREATOR = new Parcelable.Creator<NetworkAdapter>() {
        @Override
        public NetworkAdapter createFromParcel(Parcel parcel) {
            return new NetworkAdapter(parcel);
        }

        @Override
        public NetworkAdapter[] newArray(int i) {
            return new NetworkAdapter[i];
        }
    };
    /**
     * Tints the name text and the cont3 background of each holder. It is unboxed there, so a null
     * color throws NullPointerException when a holder is built.
     */
    private Integer color;
    private ArrayList<NetworkPagerData> items;

    /**
     * Reads the presence byte, then the int only if the byte is nonzero, matching writeToParcel's
     * order. items is not restored and stays null.
     */
    protected NetworkAdapter(Parcel parcel) {
        if (parcel.readByte() != 0) {
            this.color = parcel.readInt();
        }
    }

    public NetworkAdapter(ArrayList<NetworkPagerData> items, Integer color) {
        // Sorts the caller's list in place and keeps that same list. Entries with a null order
        // come last. A non-numeric order throws NumberFormatException
        // here.
        Collections.sort(items, (networkPagerData, networkPagerData2) -> {
            if (networkPagerData.getOrder() == null || networkPagerData2.getOrder() == null) {
                return Boolean.compare(networkPagerData.getOrder() == null, networkPagerData2.getOrder() == null);
            }
            return Integer.parseInt(networkPagerData.getOrder()) - Integer.parseInt(networkPagerData2.getOrder());
        });
        this.items = items;
        this.color = color;
    }

    /**
     * Used by the dialog to fetch its label strings from the card's context.
     */
    private String getResourceString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    @Override
    public void onBindViewHolder(@NonNull NetworkViewHolder networkViewHolder, int i) {
        NetworkPagerData networkPagerData = this.items.get(i);
        // The language is read from PrefManager on every bind, so all four texts follow the
        // current setting.
        String lang = PrefManager.getInstance(networkViewHolder.nameView.getContext()).getLang();
        String nomiByLang = networkPagerData.getNomiByLang(lang);
        String narxiByLang = networkPagerData.getNarxiByLang(lang);
        String muddatiByLang = networkPagerData.getMuddatiByLang(lang);
        String descriptionByLang = networkPagerData.getDescriptionByLang(lang);
        networkViewHolder.durationView.setText(muddatiByLang);
        networkViewHolder.nameView.setText(nomiByLang);
        // The data volume is shown as stored, with no language variant.
        networkViewHolder.valueView.setText(networkPagerData.getMb());
        networkViewHolder.priceView.setText(narxiByLang);
        // "-" marks a package with no USSD code. For it, the connect card has no dial action, also
        // when it is recycled from a package with one.
        if (!networkPagerData.getUssd().equals("-")) {
            networkViewHolder.connectCard.setOnClickListener(view -> CallHelper.call(networkViewHolder.cardView.getContext(), networkPagerData.getUssd()));
        } else {
            networkViewHolder.connectCard.setOnClickListener(null);
        }
        // The lambda captures the texts computed for this bind, so the dialog repeats exactly what
        // the card shows.
        networkViewHolder.cardView.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(networkViewHolder.cardView.getContext());
            builder.setTitle(nomiByLang);
            // Builds three lines of resource label, space and value, then the description on its
            // own line: price label and price, traffic label and getMb, duration label and
            // duration.
            StringBuilder message = new StringBuilder();
            message.append(getResourceString(networkViewHolder.cardView.getContext(), R.string.to_plam_narxi));
            message.append(" ");
            message.append(narxiByLang);
            message.append("\n");
            message.append(getResourceString(networkViewHolder.cardView.getContext(), R.string.berilgan_trafik_hajmi));
            message.append(" ");
            message.append(networkPagerData.getMb());
            message.append("\n");
            message.append(getResourceString(networkViewHolder.cardView.getContext(), R.string.amal_qilish_muddati));
            message.append(" ");
            message.append(muddatiByLang);
            message.append("\n");
            message.append(descriptionByLang);
            builder.setMessage(message.toString());
            builder.setNegativeButton(networkViewHolder.cardView.getContext().getResources().getString(R.string.orqaga), null);
            // Same "-" rule as the connect card: with no code, the dialog offers only the back
            // button.
            if (!networkPagerData.getUssd().equals("-")) {
                builder.setPositiveButton(networkViewHolder.cardView.getContext().getResources().getString(R.string.aktivlashtirish), (dialog, which) -> CallHelper.call(networkViewHolder.cardView.getContext(), networkPagerData.getUssd()));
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
    public NetworkViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NetworkViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_network, viewGroup, false));
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A 0 or 1 byte first records whether color is null, so the reader knows whether an int
        // follows.
        if (this.color == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.color);
        }
    }

    /**
     * Looks up the item_network views once per inflated item and paints them with the adapter
     * color.
     */
    class NetworkViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public CardView connectCard;
        private ConstraintLayout containerLayout;
        public TextView durationView;
        public TextView nameView;
        public TextView priceView;
        public TextView valueView;

        NetworkViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.name);
            // For an adapter rebuilt from a parcel whose presence byte was 0, color is null, and
            // this unboxing throws.
            this.nameView.setTextColor(NetworkAdapter.this.color);
            this.priceView = view.findViewById(R.id.narx);
            this.valueView = view.findViewById(R.id.value);
            this.durationView = view.findViewById(R.id.muddat);
            this.containerLayout = view.findViewById(R.id.cont3);
            this.containerLayout.setBackgroundColor(NetworkAdapter.this.color);
            this.cardView = view.findViewById(R.id.card);
            this.connectCard = view.findViewById(R.id.connect);
        }
    }
}
