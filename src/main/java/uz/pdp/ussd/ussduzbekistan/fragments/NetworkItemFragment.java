/*
 * One tab page of the network screen: a vertical RecyclerView showing the NetworkAdapter passed in
 * its arguments.
 */
package uz.pdp.ussd.ussduzbekistan.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import uz.pdp.ussd.ussduzbekistan.R;
import uz.pdp.ussd.ussduzbekistan.adapter.NetworkAdapter;

public class NetworkItemFragment extends Fragment {


    private RecyclerView recyclerView;

    /**
     * The framework re-creates fragments through this no-argument constructor, so all state has to
     * come from the arguments.
     */
    @SuppressLint("ValidFragment")
    public NetworkItemFragment() {
    }

    /**
     * The only way the app creates this fragment. The adapter travels as a Parcelable, so
     * NetworkAdapter has to implement Parcelable.
     */
    public static NetworkItemFragment newInstance(NetworkAdapter adapter) {
        // Stores the adapter in arguments instead of a field, so it is still available when the
        // framework re-creates the fragment.
        NetworkItemFragment fragment = new NetworkItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("adapter", adapter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.item_network_fragment, container, false);

        // Reads the adapter from arguments on every view creation, so a re-created view shows the
        // same rows.
        NetworkAdapter adapter = getArguments().getParcelable("adapter");

        recyclerView = root.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);
        // Without a layout manager the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return root;
    }
}
