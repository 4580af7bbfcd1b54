package uz.pdp.ussd.ussduzbekistan.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;

import uz.pdp.ussd.ussduzbekistan.fragments.NetworkItemFragment;
import uz.pdp.ussd.ussduzbekistan.util.PrefManager;
import uz.pdp.ussd.ussduzbekistan.models.NetworkData;

/**
 * One page per network. Adapter i and data entry i belong together, so both lists must have the
 * same length and are reordered in step.
 */
public class NetworkPagerAdapter extends FragmentStatePagerAdapter implements Serializable {
    private ArrayList<NetworkAdapter> adapters;
    private Context context;
    private ArrayList<NetworkData> networkData;

    public NetworkPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<NetworkAdapter> adapters, ArrayList<NetworkData> networkData) {
        super(fragmentManager);
        sortByOrder(adapters, networkData);
        this.adapters = adapters;
        this.networkData = networkData;
        this.context = context;
    }

    // Bubble sort of both lists in step, by the order of the network data
    private void sortByOrder(ArrayList<NetworkAdapter> adapters, ArrayList<NetworkData> networkData) {
        // An entry with a null order stays in place, and no entry is carried past it.
        // Each pass carries the largest order seen so far to the right. For example, orders
        // [3,1,2] become [1,2,3] in the first pass. The list size sets the number of passes. An
        // empty data list runs no pass, so get(0) is never reached.
        for (int pass = 0; pass < networkData.size(); pass++) {
            NetworkData previousData = networkData.get(0);
            NetworkAdapter previousAdapter = adapters.get(0);
            // At i = 0 the first entry is compared with itself, so no swap writes to index -1.
            for (int i = 0; i < networkData.size(); i++) {
                if (!(networkData.get(i).getOrder() == null || previousData.getOrder() == null)) {
                    if (Integer.parseInt(networkData.get(i).getOrder()) < Integer.parseInt(previousData.getOrder())) {
                        NetworkData currentData = networkData.get(i);
                        NetworkAdapter currentAdapter = adapters.get(i);
                        adapters.set(i, previousAdapter);
                        adapters.set(i - 1, currentAdapter);
                        networkData.set(i, previousData);
                        networkData.set(i - 1, currentData);
                    }
                }
                previousData = networkData.get(i);
                previousAdapter = adapters.get(i);
            }
        }
    }

    @Override
    public int getCount() {
        return this.adapters.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built around the adapter each time the pager asks for this page.
        return NetworkItemFragment.newInstance(this.adapters.get(position));
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // The title follows the language preference at the moment the pager asks for it.
        return this.networkData.get(position).getNameByLang(PrefManager.getInstance(this.context).getLang());
    }
}
