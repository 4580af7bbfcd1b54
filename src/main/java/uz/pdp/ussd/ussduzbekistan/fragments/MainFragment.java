/*
 * Shows an operator picker and six category cards, and opens a detail screen for the chosen
 * operator and category. A Firebase Realtime Database listener on the "operators" node refills the
 * cached `operators` list on every change. Tapping an operator row runs selectOperator, which
 * moves the marker, swaps the header and sets the per-operator fields. The card click lambdas read
 * those fields at click time and pass them to openDetails, which packs them into a Bundle and adds
 * the target fragment over `R.id.container`. The listener is attached in onCreateView and removed
 * in onDestroyView.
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
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import uz.pdp.ussd.ussduzbekistan.R;
import uz.pdp.ussd.ussduzbekistan.activities.MainActivity;
import uz.pdp.ussd.ussduzbekistan.util.PrefManager;
import uz.pdp.ussd.ussduzbekistan.models.OperatorData;

public class MainFragment extends Fragment {
    private FragmentTransaction transaction;
    /**
     * Shared default database instance; every reference below is taken from it.
     */
    private FirebaseDatabase database = FirebaseDatabase.getInstance();

    private CardView ussdCard;
    private CardView tarifCard;
    private CardView servicesCard;
    private CardView minutesCard;
    private CardView smsCard;
    private CardView networkCard;

    private ConstraintLayout uzmobileLayout;
    private ConstraintLayout umsLayout;
    private ConstraintLayout beelineLayout;
    private ConstraintLayout ucellLayout;
    private ConstraintLayout perfectumLayout;

    /**
     * Label of the operator whose marker is visible. The first switch in selectOperator reads it
     * to know which marker to hide, so it has to be non-null before any operator tap. onCreateView
     * sets it.
     */
    private String currentOperator;
    /**
     * Passed to detail screens under the "operator" key. selectOperator keeps it equal to
     * currentOperator.
     */
    String operatorName;
    String operatorKey;

    private ImageView uzmobileBottom;
    private ImageView umsBottom;
    private ImageView beelineBottom;
    private ImageView ucellBottom;
    private ImageView perfectumBottom;
    private ImageView headerImage;
    String operatorDesc;
    String shortCode;
    private String networkUssd;
    private TextView operatorDescView;

    /**
     * Current image drawable, gradient drawable and resolved color int that the card lambdas
     * forward to openDetails.
     */
    int imageRes, gradientRes, colorValue;

    private DatabaseReference dbReference;
    /**
     * Kept so onDestroyView can detach exactly this listener from dbReference.
     */
    private ValueEventListener dataListener;

    /**
     * Operator records in the order the snapshot returned them. selectOperator reads them by fixed
     * index, so the list stays empty, and taps do nothing, until the first snapshot arrives.
     */
    private ArrayList<OperatorData> operators = new ArrayList<>();

    /**
     * Parallel lists filled in onCreate: entry i of operatorKeys and entry i of operatorColors
     * belong to the same operator.
     */
    private ArrayList<String> operatorKeys = new ArrayList<>();
    private ArrayList<Integer> operatorColors = new ArrayList<>();

    public MainFragment() {
    }

    /**
     * Switches every per-operator field to the tapped operator. The fixed index used in each case
     * has to match where that operator's child sits in the snapshot's child order.
     */
    private void selectOperator(String operator) {
        if (!operators.isEmpty()) {
            // The cast assumes the host activity is MainActivity; it is told about the selection
            // before the local view changes.
            if(getActivity() != null)
                ((MainActivity) getActivity()).selectOperator(operator);

            operatorName = operator;
            // hide the marker of the previously selected operator
            switch (currentOperator) {
                case "UZMOBILE":
                    uzmobileBottom.setVisibility(View.INVISIBLE);
                    break;
                case "PERFECTUM":
                    perfectumBottom.setVisibility(View.INVISIBLE);
                    break;
                case "UCELL":
                    ucellBottom.setVisibility(View.INVISIBLE);
                    break;
                case "UMS":
                    umsBottom.setVisibility(View.INVISIBLE);
                    break;
                case "BEELINE":
                    beelineBottom.setVisibility(View.INVISIBLE);
                    break;
            }
            // Assigned only after the old marker is hidden. Setting it earlier would make the hide
            // switch target the new operator and leave the old marker visible.
            currentOperator = operator;
            // Each case sets the header, the marker, the image, gradient and color, the database
            // key that detail screens append to "operators/", the description in the language
            // stored by PrefManager, the network code and the short code shown as "tel". A label
            // matching no case leaves all of these unchanged.
            switch (operator) {
                case "UZMOBILE":
                    headerImage.setBackgroundResource(R.drawable.uzmobile_header);
                    uzmobileBottom.setVisibility(View.VISIBLE);
                    uzmobileBottom.setBackgroundResource(R.drawable.bottom_uzmobile);

                    imageRes = R.drawable.uzmobile;
                    gradientRes = R.drawable.uzmobile_gradient;
                    colorValue = getResources().getColor(R.color.uzmobile1);

                    operatorKey = "-LD1_Q-u9Bh0PCVFpOeZ";

                    // The cases read indexes 2, 4, 1, 0 and 3, so `operators` needs at least five
                    // entries or get throws IndexOutOfBoundsException.
                    operatorDesc = operators.get(2).getDesc(PrefManager.getInstance(getContext()).getLang());

                    networkUssd = operators.get(2).getNetworkUssd();
                    shortCode = "1099";
                    break;

                case "PERFECTUM":
                    headerImage.setBackgroundResource(R.drawable.perfectum_header);
                    perfectumBottom.setVisibility(View.VISIBLE);
                    perfectumBottom.setBackgroundResource(R.drawable.bottom_perfectum);

                    imageRes = R.drawable.perfectum;
                    gradientRes = R.drawable.perfectum_gradient;
                    colorValue = getResources().getColor(R.color.perfectum);

                    operatorKey = "asdsaSAdasd";

                    operatorDesc = operators.get(4).getDesc(PrefManager.getInstance(getContext()).getLang());

                    networkUssd = operators.get(4).getNetworkUssd();
                    shortCode = "0611";
                    break;

                case "UCELL":
                    headerImage.setBackgroundResource(R.drawable.ucell_header);
                    ucellBottom.setVisibility(View.VISIBLE);
                    ucellBottom.setBackgroundResource(R.drawable.bottom_ucell);

                    imageRes = R.drawable.ucell;
                    gradientRes = R.drawable.ucell_gradient;
                    colorValue = getResources().getColor(R.color.ucell1);

                    operatorKey = "-LD1_K8RMsZJnkV2PwC-";

                    operatorDesc = operators.get(1).getDesc(PrefManager.getInstance(getContext()).getLang());

                    networkUssd = operators.get(1).getNetworkUssd();

                    shortCode = "8123";
                    break;

                case "UMS":
                    headerImage.setBackgroundResource(R.drawable.ums_header);
                    umsBottom.setVisibility(View.VISIBLE);
                    umsBottom.setBackgroundResource(R.drawable.bottom_ums);

                    imageRes = R.drawable.ums;
                    gradientRes = R.drawable.ums_gradient;
                    colorValue = getResources().getColor(R.color.ums1);

                    operatorKey = "-LD1_AaERV74AKKEIEsF";

                    operatorDesc = operators.get(0).getDesc(PrefManager.getInstance(getContext()).getLang());

                    networkUssd = operators.get(0).getNetworkUssd();

                    shortCode = "0890";
                    break;

                case "BEELINE":
                    headerImage.setBackgroundResource(R.drawable.beeline_header);
                    beelineBottom.setVisibility(View.VISIBLE);
                    beelineBottom.setBackgroundResource(R.drawable.bottom_beeline);

                    imageRes = R.drawable.beeline;
                    gradientRes = R.drawable.beeline_gradient;
                    colorValue = getResources().getColor(R.color.beeline2);

                    operatorKey = "-LD1_XsYwmNJE5jtC3VM";

                    operatorDesc = operators.get(3).getDesc(PrefManager.getInstance(getContext()).getLang());

                    networkUssd = operators.get(3).getNetworkUssd();

                    shortCode = "0611";
                    break;
            }
            // Runs after the switch so the view shows the description of the newly selected
            // operator.
            operatorDescView.setText(operatorDesc);
        }
    }

    /**
     * Builds the argument Bundle that the detail fragments read. "color" carries the gradient
     * drawable id and "color2" the resolved color int, despite the names. "url" names the child
     * node under the operator, and "tel" carries the short code. The fragment is added rather than
     * replaced, so this fragment stays underneath. The back-stack entry lets Back remove the
     * detail screen.
     */
    private void openDetails(String url, int image, int gradient, int color, String tel, String operatorDesc,
                             String operatorKey, Fragment fragment, String operator, String ussd) {
        Bundle bundle = new Bundle();
        bundle.putInt("image", image);
        bundle.putInt("color", gradient);
        bundle.putInt("color2", color);
        bundle.putString("tel", tel);
        bundle.putString("url", url);
        bundle.putString("operator", operator);
        bundle.putString("operatorDesc", operatorDesc);
        bundle.putString("operatorKey", operatorKey);
        bundle.putString("ussd", ussd);
        fragment.setArguments(bundle);
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment);
        transaction.addToBackStack(fragment.toString());
        transaction.commit();
    }

    /**
     * Caches every view this fragment touches. It must run before the defaults and listeners in
     * onCreateView use these fields.
     */
    private void bindViews(View view) {
        ussdCard = view.findViewById(R.id.ussd);
        tarifCard = view.findViewById(R.id.tarif);
        servicesCard = view.findViewById(R.id.services);
        minutesCard = view.findViewById(R.id.minut);
        smsCard = view.findViewById(R.id.sms);
        networkCard = view.findViewById(R.id.network);
        uzmobileLayout = view.findViewById(R.id.uzmobile);
        umsLayout = view.findViewById(R.id.ums);
        beelineLayout = view.findViewById(R.id.beeline);
        ucellLayout = view.findViewById(R.id.ucell);
        perfectumLayout = view.findViewById(R.id.perfectum);

        uzmobileBottom = view.findViewById(R.id.bottom_uzmobile);
        umsBottom = view.findViewById(R.id.bottom_ums);
        beelineBottom = view.findViewById(R.id.bottom_beeline);
        ucellBottom = view.findViewById(R.id.bottom_ucell);
        perfectumBottom = view.findViewById(R.id.bottom_perfectum);

        headerImage = view.findViewById(R.id.header);
        operatorDescView = view.findViewById(R.id.operatorDesc);

    }

    /**
     * Fills the parallel key and color lists. getResources works here because the fragment is
     * already attached when onCreate runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.operatorKeys.add("-LD1_Q-u9Bh0PCVFpOeZ");
        this.operatorColors.add(getResources().getColor(R.color.uzmobile2));

        this.operatorKeys.add("-LD1_AaERV74AKKEIEsF");
        this.operatorColors.add(getResources().getColor(R.color.ums1));

        this.operatorKeys.add("-LD1_XsYwmNJE5jtC3VM");
        this.operatorColors.add(getResources().getColor(R.color.beeline2));

        this.operatorKeys.add("-LD1_K8RMsZJnkV2PwC-");
        this.operatorColors.add(getResources().getColor(R.color.ucell1));

        this.operatorKeys.add("asdsaSAdasd");
        this.operatorColors.add(getResources().getColor(R.color.perfectum));

    }

    /**
     * Inflates the layout and sets defaults equal to the first-listed operator, so cards work
     * before any operator tap. It then subscribes to the operator list and wires the cards and
     * operator rows.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        bindViews(view);

        // Must be set before any row click can reach selectOperator. A switch on a null String
        // throws NullPointerException.
        currentOperator = "UZMOBILE";

        imageRes = R.drawable.uzmobile;
        gradientRes = R.drawable.uzmobile_gradient;
        colorValue = getResources().getColor(R.color.uzmobile2);

        // Empty until the first snapshot fills it in, so the description view starts blank.
        operatorDesc = "";

        shortCode = "1099";
        operatorName = "UZMOBILE";
        operatorKey = "-LD1_Q-u9Bh0PCVFpOeZ";

        dbReference = database.getReference("operators");
        // Keeps the local copy of the "operators" node updated, so later reads can be served from
        // the local cache.
        dbReference.keepSynced(true);
        // Fires once with the current data and again after each change, rebuilding the cached list
        // every time.
        dataListener = dbReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Collected into a new list first, then copied into `operators` in one step. This
                // way `operators` keeps its identity and is never half-filled when selectOperator
                // reads it.
                List<OperatorData> operatorDataList = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    operatorDataList.add(child.getValue(OperatorData.class));
                    // Fills in the default operator's description and network code while it is
                    // selected, because selectOperator has not run for it.
                    if (child.getValue(OperatorData.class).getName().equals("Uzmobile") && currentOperator.equals("UZMOBILE")) {
                        operatorDesc = child.getValue(OperatorData.class).getDesc(PrefManager.getInstance(getContext()).getLang());
                        networkUssd = child.getValue(OperatorData.class).getNetworkUssd();
                    }
                }

                // Replaces the previous snapshot's records instead of appending, so repeated
                // updates never duplicate entries.
                operators.clear();
                operators.addAll(operatorDataList);
                // When another operator is selected, operatorDesc still holds the text
                // selectOperator set, so a data change does not refresh that text until the
                // operator is tapped again.
                operatorDescView.setText(operatorDesc);
            }

            // Errors are ignored; `operators` keeps its last contents.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // The ussd-codes and tarifs cards open OperatorDetailFragment with an empty ussd. Only the
        // network card below forwards networkUssd. Services, minutes and SMS all open
        // ServiceFragment, told apart only by the "url" node name.
        ussdCard.setOnClickListener(v -> openDetails("ussd-codes", imageRes, gradientRes, colorValue, shortCode, operatorDesc,
                operatorKey, new OperatorDetailFragment(), operatorName, ""));
        tarifCard.setOnClickListener(v -> openDetails("tarifs", imageRes, gradientRes, colorValue, shortCode, operatorDesc,
                operatorKey, new OperatorDetailFragment(), operatorName, ""));


        networkCard.setOnClickListener(
                v -> openDetails("network", imageRes, gradientRes, colorValue, shortCode, operatorDesc,
                operatorKey, new NetworkFragment(), operatorName, networkUssd));
        servicesCard.setOnClickListener(v -> openDetails("services", imageRes, gradientRes, colorValue, shortCode, operatorDesc,
                operatorKey, new ServiceFragment(), operatorName, ""));


        minutesCard.setOnClickListener(v -> {
            openDetails("minut", imageRes, gradientRes, colorValue, shortCode, operatorDesc,
                    operatorKey, new ServiceFragment(), operatorName, "");

        });
        smsCard.setOnClickListener(v -> {
                    openDetails("sms", imageRes, gradientRes, colorValue, shortCode, operatorDesc,
                            operatorKey, new ServiceFragment(), operatorName, "");

                }
        );

        // Each row passes the uppercase label that the switch cases in selectOperator expect.
        uzmobileLayout.setOnClickListener(v -> selectOperator("UZMOBILE"));
        umsLayout.setOnClickListener(v -> selectOperator("UMS"));
        beelineLayout.setOnClickListener(v -> selectOperator("BEELINE"));
        ucellLayout.setOnClickListener(v -> selectOperator("UCELL"));
        perfectumLayout.setOnClickListener(v -> selectOperator("PERFECTUM"));

        return view;
    }

    /**
     * Detaches the listener so snapshots stop writing into views that are gone. A re-created view
     * registers a fresh listener.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dbReference.removeEventListener(dataListener);
    }
}
