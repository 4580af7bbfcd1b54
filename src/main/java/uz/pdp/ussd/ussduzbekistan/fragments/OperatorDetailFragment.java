/*
 * Shows one operator's detail screen. It reads the display values and two path parts from its
 * arguments, fills the header views, and then subscribes to the Firebase node
 * operators/<operatorKey>/<url>. Each time that node changes, onDataChange rebuilds the whole list
 * from the node's children and installs a new adapter whose type is chosen by url. The listener is
 * registered in onCreateView and removed in onDestroyView, which ties the subscription to the
 * lifetime of the fragment's view.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import uz.pdp.ussd.ussduzbekistan.R;
import uz.pdp.ussd.ussduzbekistan.adapter.ContactAdapter;
import uz.pdp.ussd.ussduzbekistan.adapter.ServiceAdapter;
import uz.pdp.ussd.ussduzbekistan.adapter.TarifAdapter;
import uz.pdp.ussd.ussduzbekistan.adapter.UssdAdapter;
import uz.pdp.ussd.ussduzbekistan.models.ContactData;
import uz.pdp.ussd.ussduzbekistan.models.ServicePagerData;
import uz.pdp.ussd.ussduzbekistan.models.TarifData;
import uz.pdp.ussd.ussduzbekistan.models.UssdData;

public class OperatorDetailFragment extends Fragment {

    private ConstraintLayout topLayout;
    private RecyclerView recyclerView;
    private ImageView imageView;
    private TextView operatorDescView;
    private TextView telView;
    private int image, gradientRes, color;
    private String tel, operatorDesc, url;

    /**
     * The database handle is fetched when each fragment instance is created; only dbRef below
     * depends on the arguments.
     */
    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference dbRef;
    /**
     * Keeps the exact listener object returned by addValueEventListener, because
     * removeEventListener in onDestroyView needs that same instance to unsubscribe.
     */
    private ValueEventListener dataListener;

    /**
     * Must run before the arguments are shown and before the listener is added, because both the
     * header setters and onDataChange use these fields.
     */
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.list);
        imageView = view.findViewById(R.id.img);
        topLayout = view.findViewById(R.id.top);
        operatorDescView = view.findViewById(R.id.operatorDesc);
        telView = view.findViewById(R.id.tel);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        bindViews(view);
        // The arguments must be non-null, and url must be non-null too, since a value that matches
        // none of the exact names reaches url.startsWith. Missing int keys read back as 0.
        Bundle bundle = getArguments();
        image = bundle.getInt("image");
        gradientRes = bundle.getInt("color");
        color = bundle.getInt("color2");
        operatorDesc = bundle.getString("operatorDesc");
        tel = bundle.getString("tel");
        url = bundle.getString("url");
        String operatorKey = bundle.getString("operatorKey");
        operatorDescView.setText(operatorDesc);
        telView.setText(tel);
        // gradientRes and image are resource ids, not raw colour values. color is only handed on to
        // the adapters.
        topLayout.setBackgroundResource(gradientRes);
        imageView.setImageResource(image);
        // The database path is built by plain concatenation, so operatorKey "k" and url "tarifs"
        // give "operators/k/tarifs". A url that contains slashes reaches a deeper node.
        dbRef = database.getReference("operators/" + operatorKey + "/" + url);
        // Keeps this node synced in the Firebase client's local cache, so the listener can be
        // served from the cache as well as from the server.
        dbRef.keepSynced(true);
        // The callback fires once with the current value and again on every later change. Each
        // call builds a new list and a new adapter, so the screen always shows the whole node
        // again rather than a diff.
        dataListener = dbRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The branch is chosen by url. "ussd-codes", "tarifs" and "contacts" must match
                // exactly, while any url that begins with "services", such as "services/x", takes
                // the service branch. Any other url sets no adapter.
                if ("ussd-codes".equals(url)) {
                    ArrayList<UssdData> list = new ArrayList<>();
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        // getValue maps each child's fields onto the model class through its
                        // public no-argument constructor and setters, so the child keys must match
                        // the model's property names.
                        list.add(child.getValue(UssdData.class));
                    }
                    // The color argument is passed to every adapter as it is, so all four list
                    // types share the same accent value.
                    recyclerView.setAdapter(new UssdAdapter(list, color));
                } else if ("tarifs".equals(url)) {
                    ArrayList<TarifData> list = new ArrayList<>();
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        list.add(child.getValue(TarifData.class));
                    }
                    recyclerView.setAdapter(new TarifAdapter(list, color));
                } else if (url.startsWith("services")) {
                    ArrayList<ServicePagerData> list = new ArrayList<>();
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        list.add(child.getValue(ServicePagerData.class));
                    }
                    recyclerView.setAdapter(new ServiceAdapter(list, color));
                } else if ("contacts".equals(url)) {
                    ArrayList<ContactData> list = new ArrayList<>();
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        list.add(child.getValue(ContactData.class));
                    }
                    recyclerView.setAdapter(new ContactAdapter(list, color));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this removal, changes to the node would keep calling setAdapter on the
        // RecyclerView of a view that has already been destroyed.
        dbRef.removeEventListener(dataListener);
    }
}
