/*
 * Shows one category of an operator's services as tabbed pages: services, minute packages or SMS
 * packages, chosen by the "url" argument. A listener on "operators/<key>/<url>" turns each child
 * into a ServiceData tab and each nested list into a ServiceAdapter page, then keeps the current
 * tab where possible. The listener is built in onCreateView but attached only in onResume and
 * detached in onPause, so the pages update only while the fragment is resumed. Each resume
 * delivers the current data at once and rebuilds the pages.
 */
package uz.pdp.ussd.ussduzbekistan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import uz.pdp.ussd.ussduzbekistan.R;
import uz.pdp.ussd.ussduzbekistan.adapter.ServiceAdapter;
import uz.pdp.ussd.ussduzbekistan.adapter.ServicePagerAdapter;
import uz.pdp.ussd.ussduzbekistan.models.ServiceData;
import uz.pdp.ussd.ussduzbekistan.models.ServicePagerData;

public class ServiceFragment extends Fragment {

    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private ViewPager viewPager;
    private ServicePagerAdapter pagerAdapter;
    private DatabaseReference dbReference;
    private ValueEventListener dataListener;
    private TabLayout tabLayout;

    private ConstraintLayout topLayout;
    private ImageView imageView;

    /**
     * Indexed by the "position" argument; valid values are 0 to 3.
     */
    private ArrayList<Integer> tabBackgrounds = new ArrayList<>();

    /**
     * One list adapter per page, cleared and refilled on every snapshot.
     */
    private ArrayList<ServiceAdapter> pagerItems = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tabBackgrounds.add(R.drawable.network_tab_bg);
        this.tabBackgrounds.add(R.drawable.network_tab_bg_ucell);
        this.tabBackgrounds.add(R.drawable.network_tab_bg_uzmobile);
        this.tabBackgrounds.add(R.drawable.network_tab_bg_beeline);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_service, container, false);
        viewPager = root.findViewById(R.id.pager);
        tabLayout = root.findViewById(R.id.tab);


        tabLayout.setupWithViewPager(viewPager);

        imageView = root.findViewById(R.id.img);
        topLayout = root.findViewById(R.id.top);

        String operatorKey = getArguments().getString("operatorKey");
        final int color = getArguments().getInt("color2");
        final int gradientRes = getArguments().getInt("color");
        // openDetails sets no "position" key, so this is the default 0 and the first background is
        // used.
        final int position = getArguments().getInt("position");
        final int imageRes = getArguments().getInt("image");
        String operatorDesc = getArguments().getString("operatorDesc");

        // Node name under the operator, for example "sms" from the SMS card.
        String url = getArguments().getString("url");
        String tel = getArguments().getString("tel");

        TextView operatorDescView = root.findViewById(R.id.operatorDesc);
        operatorDescView.setText(operatorDesc);

        TextView operatorTel = root.findViewById(R.id.tel);
        operatorTel.setText(tel);

        topLayout.setBackgroundResource(gradientRes);
        imageView.setImageResource(imageRes);

        // For key K and url "sms" the path is "operators/K/sms".
        dbReference = database.getReference("operators/" + operatorKey + "/" + url);
        dbReference.keepSynced(true);
        // Only built here; onResume attaches it. It captures color and position from the arguments
        // read above.
        dataListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<ServiceData> serviceDatas = new ArrayList<>();
                pagerItems.clear();
                // Saved before the adapter is replaced, because setAdapter resets the pager to the
                // first page.
                int currentItem = viewPager.getCurrentItem();

                // Same nesting as the network screen: each child is one tab, and each grandchild
                // that has its own children becomes a page of ServicePagerData rows. Leaf fields
                // give empty lists and add no page.
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    serviceDatas.add(child.getValue(ServiceData.class));

                    for (DataSnapshot childsnap : child.getChildren()) {
                        ArrayList<ServicePagerData> servicePagerDatas = new ArrayList<>();

                        for (DataSnapshot pagerSnap : childsnap.getChildren()) {
                            servicePagerDatas.add(pagerSnap.getValue(ServicePagerData.class));
                        }

                        if (!servicePagerDatas.isEmpty()) {
                            pagerItems.add(new ServiceAdapter(servicePagerDatas, color));
                        }
                    }
                }
                // viewPager is assigned in onCreateView, before onResume attaches the listener, so
                // callbacks see it set.
                if (viewPager != null) {
                    pagerAdapter = new ServicePagerAdapter(getContext(), getChildFragmentManager(), pagerItems, serviceDatas);
                    viewPager.setAdapter(pagerAdapter);

                    pagerAdapter.notifyDataSetChanged();
                    if (pagerAdapter.getCount() >= currentItem) {
                        viewPager.setCurrentItem(currentItem);

                    }

                }
                tabLayout.setSelectedTabIndicatorColor(color);
                tabLayout.setTabTextColors(color, color);
                tabLayout.setBackgroundResource(tabBackgrounds.get(position));

                // Over three tabs switch to scrollable mode, which then stays on for this view.
                if (pagerAdapter.getCount() > 3) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        return root;
    }

    /**
     * Attaching here gives an immediate callback with the current or cached data, rebuilding the
     * pages on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        dbReference.addValueEventListener(dataListener);
    }

    /**
     * Paired with onResume so at most one registration of this listener is active.
     */
    @Override
    public void onPause() {
        super.onPause();
        dbReference.removeEventListener(dataListener);
    }
}
