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

    public NetworkPagerAdapter(Context context2, FragmentManager fragmentManager, ArrayList<NetworkAdapter> arrayList, ArrayList<NetworkData> arrayList2) {
        super(fragmentManager);
        sortByOrder(arrayList, arrayList2);
        this.adapters = arrayList;
        this.networkData = arrayList2;
        this.context = context2;
    }

    // Bubble sort of both lists in step, by the order of the network data
    private void sortByOrder(ArrayList<NetworkAdapter> arrayList, ArrayList<NetworkData> arrayList2) {
        // An entry with a null order stays in place, and no entry is carried past it.
        // Each pass carries the largest order seen so far to the right. For example, orders
        // [3,1,2] become [1,2,3] in the first pass. The list size sets the number of passes. An
        // empty data list runs no pass, so get(0) is never reached.
        for (int i = 0; i < arrayList2.size(); i++) {
            NetworkData networkData = arrayList2.get(0);
            NetworkAdapter networkAdapter = arrayList.get(0);
            // At i2 = 0 the first entry is compared with itself, so no swap writes to index -1.
            for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                if (!(arrayList2.get(i2).getOrder() == null || networkData.getOrder() == null)) {
                    if (Integer.parseInt(arrayList2.get(i2).getOrder()) < Integer.parseInt(networkData.getOrder())) {
                        NetworkData networkData2 = arrayList2.get(i2);
                        NetworkAdapter networkAdapter2 = arrayList.get(i2);
                        arrayList.set(i2, networkAdapter);
                        int i3 = i2 - 1;
                        arrayList.set(i3, networkAdapter2);
                        arrayList2.set(i2, networkData);
                        arrayList2.set(i3, networkData2);
                    }
                }
                networkData = arrayList2.get(i2);
                networkAdapter = arrayList.get(i2);
            }
        }
    }

    @Override
    public int getCount() {
        return this.adapters.size();
    }

    @Override
    public Fragment getItem(int i) {
        // A new fragment is built around the adapter each time the pager asks for this page.
        return NetworkItemFragment.newInstance(this.adapters.get(i));
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int i) {
        // The title follows the language preference at the moment the pager asks for it.
        return this.networkData.get(i).getNameByLang(PrefManager.getInstance(this.context).getLang());
    }
}
