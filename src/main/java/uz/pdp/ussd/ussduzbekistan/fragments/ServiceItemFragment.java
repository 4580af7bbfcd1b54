/*
 * One tab page of the service screen: a vertical RecyclerView showing the ServiceAdapter passed in
 * its arguments, using the same page layout as the network pages.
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
import uz.pdp.ussd.ussduzbekistan.adapter.ServiceAdapter;

public class ServiceItemFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Kept as a field after being read from the arguments in onCreateView.
     */
    private ServiceAdapter adapter;

    /**
     * The framework re-creates fragments through this no-argument constructor, so the adapter must
     * come from the arguments.
     */
    @SuppressLint("ValidFragment")
    public ServiceItemFragment() {
    }

    /**
     * The app's only factory. The adapter is stored as a Parcelable, so ServiceAdapter has to
     * implement Parcelable.
     */
    public static ServiceItemFragment newInstance(ServiceAdapter adapter) {
        // The adapter goes into arguments, which survive re-creation, rather than into a
        // constructor parameter.
        ServiceItemFragment fragment = new ServiceItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("adapter", adapter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The same layout as NetworkItemFragment, so both page types rely on a RecyclerView with
        // id `list`.
        View root = inflater.inflate(R.layout.item_network_fragment, container, false);

        adapter = getArguments().getParcelable("adapter");

        recyclerView = root.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);
        // Asks the list to rebind every row from the adapter's current data.
        adapter.notifyDataSetChanged();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return root;
    }
}
