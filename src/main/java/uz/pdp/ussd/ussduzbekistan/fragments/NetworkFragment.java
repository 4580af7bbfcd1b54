/*
 * Shows one operator's network packages as tabbed pages, with a card that dials the operator's
 * network USSD code through CallHelper. Header image, gradient, colors, description and short code
 * come from the arguments built by MainFragment.openDetails. A listener on
 * "operators/<key>/network" rebuilds the page adapters on each change and keeps the current tab
 * where possible. The listener is added in onCreateView and removed in onDestroyView.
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
import androidx.cardview.widget.CardView;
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
import uz.pdp.ussd.ussduzbekistan.adapter.NetworkAdapter;
import uz.pdp.ussd.ussduzbekistan.adapter.NetworkPagerAdapter;
import uz.pdp.ussd.ussduzbekistan.models.NetworkData;
import uz.pdp.ussd.ussduzbekistan.models.NetworkPagerData;
import uz.pdp.ussd.ussduzbekistan.util.CallHelper;

public class NetworkFragment extends Fragment {

    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private ViewPager viewPager;
    private DatabaseReference networkQuery;
    private ValueEventListener dataListener;
    private TabLayout tabLayout;
    /**
     * Tab-strip backgrounds picked by the "position" argument; with four entries, only positions 0
     * to 3 are valid.
     */
    private ArrayList<Integer> tabBackgrounds = new ArrayList<>();

    private ConstraintLayout topLayout;
    private ImageView imageView;

    private NetworkPagerAdapter pagerAdapter;
    /**
     * One list adapter per page, rebuilt from scratch on every snapshot.
     */
    private ArrayList<NetworkAdapter> pagerItems = new ArrayList<>();

    private CardView cardView;
    private ConstraintLayout contentLayout;

    private int gradientRes;
    private int imageRes;
    private String ussdCode;


    /**
     * Fills the background list before onCreateView, whose callback indexes it.
     */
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
        View root = inflater.inflate(R.layout.fragment_network, container, false);

        viewPager = root.findViewById(R.id.pager);
        cardView = root.findViewById(R.id.card);

        tabLayout = root.findViewById(R.id.tab);
        // Linked before any adapter exists; the TabLayout follows the adapter set later in the
        // callback and builds one tab per page.
        tabLayout.setupWithViewPager(viewPager);

        contentLayout = root.findViewById(R.id.cont);
        imageView = root.findViewById(R.id.img);
        topLayout = root.findViewById(R.id.top);

        // "color" holds the gradient drawable id and "color2" the resolved color, matching how
        // openDetails fills them.
        imageRes = getArguments().getInt("image");
        String operatorKey = getArguments().getString("operatorKey");
        final int color = getArguments().getInt("color2");
        gradientRes = getArguments().getInt("color");
        ussdCode = getArguments().getString("ussd");

        // ussdCode is read when the card is tapped and comes from the "ussd" argument, which is
        // networkUssd for this screen.
        cardView.setOnClickListener(v -> CallHelper.call(getContext(), ussdCode));

        // openDetails puts no "position" key, so getInt returns the default 0 and the first tab
        // background is used.
        final int position = getArguments().getInt("position");

        String operatorDesc = getArguments().getString("operatorDesc");
        String tel = getArguments().getString("tel");

        TextView operatorDescView = root.findViewById(R.id.operatorDesc);
        operatorDescView.setText(operatorDesc);

        TextView operatorTel = root.findViewById(R.id.tel);
        operatorTel.setText(tel);

        topLayout.setBackgroundResource(gradientRes);
        contentLayout.setBackgroundResource(gradientRes);
        imageView.setImageResource(imageRes);

        // For operator key K this listens to "operators/K/network".
        networkQuery = database.getReference("operators/" + operatorKey + "/network");
        networkQuery.keepSynced(true);

        dataListener = networkQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child of the network node maps to one NetworkData. Each grandchild that
                // itself has children becomes one page: its children map to NetworkPagerData rows.
                // Leaf fields yield empty lists and are skipped. For example, a child with a plain
                // title field and a list of three entries gives one page of three rows.
                ArrayList<NetworkData> networkDataList = new ArrayList<>();
                pagerItems.clear();

                // Saved before setAdapter, which resets the pager to the first page.
                int currentItem = viewPager.getCurrentItem();

                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    networkDataList.add(child.getValue(NetworkData.class));
                    for (DataSnapshot childsnap : child.getChildren()) {
                        ArrayList<NetworkPagerData> networkPagerData = new ArrayList<>();

                        for (DataSnapshot pagerSnap : childsnap.getChildren()) {
                            networkPagerData.add(pagerSnap.getValue(NetworkPagerData.class));
                        }

                        if (!networkPagerData.isEmpty()) {
                            pagerItems.add(new NetworkAdapter(networkPagerData, color));
                        }
                    }
                }

                // Pages are nested fragments, so the pager uses the child fragment manager.
                pagerAdapter = new NetworkPagerAdapter(getContext(), getChildFragmentManager(), pagerItems, networkDataList);
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
                // Restores the tab the user was on, for example page 2 when the new adapter still
                // has three or more pages.
                if (pagerAdapter.getCount() >= currentItem) {
                    viewPager.setCurrentItem(currentItem);

                }
                tabLayout.setSelectedTabIndicatorColor(color);
                tabLayout.setTabTextColors(color, color);
                tabLayout.setBackgroundResource(tabBackgrounds.get(position));


                // More than three tabs switch the strip to scrollable. Nothing switches it back,
                // so it stays scrollable for this view.
                if (pagerAdapter.getCount() > 3) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        return root;
    }

    /**
     * Detaches the listener so callbacks stop touching the destroyed pager and tabs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        networkQuery.removeEventListener(dataListener);
    }
}
