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

    public ServicePagerAdapter(Context context2, FragmentManager fragmentManager, ArrayList<ServiceAdapter> arrayList, ArrayList<ServiceData> arrayList2) {
        super(fragmentManager);
        sortByOrder(arrayList, arrayList2);
        this.adapters = arrayList;
        this.serviceData = arrayList2;
        this.context = context2;
    }

    // Bubble sort of both lists in step, by the order of the service data
    private void sortByOrder(ArrayList<ServiceAdapter> arrayList, ArrayList<ServiceData> arrayList2) {
        // An entry with a null order stays in place, and no entry is carried past it.
        // Each pass carries the largest order seen so far to the right. For example, orders
        // [3,1,2] become [1,2,3] in the first pass. An empty data list runs no pass, so get(0) is
        // never reached.
        for (int i = 0; i < arrayList2.size(); i++) {
            ServiceData serviceData = arrayList2.get(0);
            ServiceAdapter serviceAdapter = arrayList.get(0);
            // At i2 = 0 the first entry is compared with itself, so no swap writes to index -1.
            for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                if (!(arrayList2.get(i2).getOrder() == null || serviceData.getOrder() == null)) {
                    if (Integer.parseInt(arrayList2.get(i2).getOrder()) < Integer.parseInt(serviceData.getOrder())) {
                        ServiceData serviceData2 = arrayList2.get(i2);
                        ServiceAdapter serviceAdapter2 = arrayList.get(i2);
                        arrayList.set(i2, serviceAdapter);
                        int i3 = i2 - 1;
                        arrayList.set(i3, serviceAdapter2);
                        arrayList2.set(i2, serviceData);
                        arrayList2.set(i3, serviceData2);
                    }
                }
                serviceData = arrayList2.get(i2);
                serviceAdapter = arrayList.get(i2);
            }
        }
    }

    @Override
    public int getCount() {
        return this.adapters.size();
    }

    @Override
    public Fragment getItem(int i) {
        // A new fragment is built around the adapter whenever the pager asks for this page.
        return ServiceItemFragment.newInstance(this.adapters.get(i));
    }

    @Override
    public int getItemPosition(@NonNull Object obj) {
        // -2 is POSITION_NONE. After notifyDataSetChanged the pager drops every page and calls
        // getItem again.
        return -2;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int i) {
        return this.serviceData.get(i).getNameByLang(PrefManager.getInstance(this.context).getLang());
    }
}
