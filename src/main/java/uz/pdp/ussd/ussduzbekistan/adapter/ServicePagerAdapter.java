package uz.pdp.ussd.ussduzbekistan.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;

import uz.pdp.ussd.ussduzbekistan.fragments.ServiceItemFragment;
import uz.pdp.ussd.ussduzbekistan.util.PrefManager;
import uz.pdp.ussd.ussduzbekistan.models.ServiceData;

/**
 * One page per service group. Adapter i and data entry i belong together, so both lists must have
 * the same length and are reordered in step.
 */
public class ServicePagerAdapter extends FragmentStatePagerAdapter implements Serializable {
    private ArrayList<ServiceAdapter> adapters;
    private Context context;
    private ArrayList<ServiceData> serviceData;

    public ServicePagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<ServiceAdapter> adapters, ArrayList<ServiceData> serviceData) {
        super(fragmentManager);
        sortByOrder(adapters, serviceData);
        this.adapters = adapters;
        this.serviceData = serviceData;
        this.context = context;
    }

    // Bubble sort of both lists in step, by the order of the service data
    private void sortByOrder(ArrayList<ServiceAdapter> adapters, ArrayList<ServiceData> serviceData) {
        // An entry with a null order stays in place, and no entry is carried past it.
        // Each pass carries the largest order seen so far to the right. For example, orders
        // [3,1,2] become [1,2,3] in the first pass. An empty data list runs no pass, so get(0) is
        // never reached.
        for (int pass = 0; pass < serviceData.size(); pass++) {
            ServiceData previousData = serviceData.get(0);
            ServiceAdapter previousAdapter = adapters.get(0);
            // At i = 0 the first entry is compared with itself, so no swap writes to index -1.
            for (int i = 0; i < serviceData.size(); i++) {
                if (!(serviceData.get(i).getOrder() == null || previousData.getOrder() == null)) {
                    if (Integer.parseInt(serviceData.get(i).getOrder()) < Integer.parseInt(previousData.getOrder())) {
                        ServiceData currentData = serviceData.get(i);
                        ServiceAdapter currentAdapter = adapters.get(i);
                        adapters.set(i, previousAdapter);
                        adapters.set(i - 1, currentAdapter);
                        serviceData.set(i, previousData);
                        serviceData.set(i - 1, currentData);
                    }
                }
                previousData = serviceData.get(i);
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
        // A new fragment is built around the adapter whenever the pager asks for this page.
        return ServiceItemFragment.newInstance(this.adapters.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // After notifyDataSetChanged the pager drops every page and calls getItem again.
        return POSITION_NONE;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return this.serviceData.get(position).getNameByLang(PrefManager.getInstance(this.context).getLang());
    }
}
