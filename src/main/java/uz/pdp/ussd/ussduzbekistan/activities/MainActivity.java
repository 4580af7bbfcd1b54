/*
 * Hosts the home screen: an action-bar toolbar, a navigation drawer, three bottom buttons and a
 * fragment container that starts with MainFragment. onCreate sets default operator fields, wires
 * every click handler, asks for phone permissions and subscribes to two database paths. One
 * subscription fills the operators map and the other fills menuItems, which the drawer items read.
 * selectOperator overwrites the shared operator fields. The operator button passes those fields to
 * OperatorDetailFragment through openFragment, while the balance and traffic buttons dial codes
 * taken from the operators entry through CallHelper. onDestroy removes both database listeners.
 */
package uz.pdp.ussd.ussduzbekistan.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uz.pdp.ussd.ussduzbekistan.R;
import uz.pdp.ussd.ussduzbekistan.fragments.MainFragment;
import uz.pdp.ussd.ussduzbekistan.fragments.OperatorDetailFragment;
import uz.pdp.ussd.ussduzbekistan.util.CallHelper;
import uz.pdp.ussd.ussduzbekistan.util.PrefManager;
import uz.pdp.ussd.ussduzbekistan.models.MenuData;
import uz.pdp.ussd.ussduzbekistan.models.OperatorData;

public class MainActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ImageView settingsButton;
    private FragmentTransaction fragmentTransaction;
    /**
     * Key into operators, written in the upper-case form used by selectOperator; onCreate sets the
     * default.
     */
    private String selectedOperator;
    private ConstraintLayout balansLayout;
    private ConstraintLayout trafikLayout;
    private ConstraintLayout operatorLayout;
    private DatabaseReference databaseRef;
    private ValueEventListener operatorsListener;
    private ValueEventListener menuListener;
    /**
     * These six fields describe the selected operator. onCreate gives them defaults,
     * selectOperator overwrites them, and the operator button passes whatever values they hold at
     * tap time.
     */
    int imageRes;
    int gradientRes;
    int operatorColor;
    String telNumber;
    String operatorDesc;
    String operatorKey;
    /**
     * Set by the first back press at the root; a second press while it is still set closes the
     * activity.
     */
    boolean exitPending = false;
    private String appPackage = "uz.pdp.ussd.ussduzbekistan";
    /**
     * One list object for the activity's whole life; the menu listener clears and refills it in
     * place.
     */
    private ArrayList<MenuData> menuItems = new ArrayList<>();
    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Keyed by upper-case operator names. Each operators snapshot replaces it with a fresh map, so
     * an operator missing from the newest data disappears.
     */
    private Map<String, OperatorData> operators = new HashMap<>();

    /**
     * The bundle keys do not match the parameter names: gradient goes under "color", color under
     * "color2" and action under "url". A fragment opened this way must read these exact keys.
     */
    private void openFragment(String action,
                              int image,
                              int gradient,
                              int color,
                              String tel,
                              String desc,
                              String operatorKey,
                              Fragment fragment,
                              String operator,
                              String ussd) {
        Bundle bundle = new Bundle();
        bundle.putInt("image", image);
        bundle.putInt("color", gradient);
        bundle.putInt("color2", color);
        bundle.putString("tel", tel);
        bundle.putString("url", action);
        bundle.putString("operator", operator);
        bundle.putString("operatorDesc", desc);
        bundle.putString("operatorKey", operatorKey);
        bundle.putString("ussd", ussd);
        fragment.setArguments(bundle);
        // add rather than replace, so the new fragment sits on top of what the container already
        // shows, and the back-stack entry lets back remove it.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, fragment);
        fragmentTransaction.addToBackStack(fragment.toString());
        fragmentTransaction.commit();
    }

    private void popAllFragments() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues a pop, so the count does not drop while the loop runs; with
        // three entries it queues three pops and clears the stack.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    /**
     * Must run after setContentView; onCreate calls it right after inflating.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.home_bg_top);
        drawerLayout = findViewById(R.id.drawer_layout);
        ConstraintLayout container = findViewById(R.id.container);
        ConstraintLayout bottomMenu = findViewById(R.id.bottom_menu);
        settingsButton = findViewById(R.id.settings);
        balansLayout = findViewById(R.id.balans);
        trafikLayout = findViewById(R.id.trafik);
        operatorLayout = findViewById(R.id.operator);
    }

    /**
     * Asks only for the permissions not yet granted, under request code 1; when both are granted
     * no dialog appears.
     */
    private void requestPhonePermissions() {
        List<String> permList = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            permList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            permList.add(Manifest.permission.CALL_PHONE);
        }

        if (permList.size() != 0) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    permList.toArray(new String[permList.size()]), 1);
        }
    }

    /**
     * Does nothing until the first operators snapshot has put at least one entry in the map.
     */
    public void selectOperator(String operator) {
        if (operators.size() > 0) {
            selectedOperator = operator;
            // The first switch sets image, gradient and color. A name outside the five cases
            // leaves these fields as they were, while selectedOperator still takes the new name.
            switch (operator) {
                case "UMS":
                    imageRes = R.drawable.ums;
                    gradientRes = R.drawable.ums_gradient;
                    operatorColor = getResources().getColor(R.color.ums1);
                    break;
                case "UZMOBILE":
                    imageRes = R.drawable.uzmobile;
                    gradientRes = R.drawable.uzmobile_gradient;
                    operatorColor = getResources().getColor(R.color.uzmobile1);
                    break;
                case "UCELL":
                    imageRes = R.drawable.ucell;
                    gradientRes = R.drawable.ucell_gradient;
                    operatorColor = getResources().getColor(R.color.ucell1);
                    break;
                case "BEELINE":
                    imageRes = R.drawable.beeline;
                    gradientRes = R.drawable.beeline_gradient;
                    operatorColor = getResources().getColor(R.color.beeline1);
                    break;
                case "PERFECTUM":
                    imageRes = R.drawable.perfectum;
                    gradientRes = R.drawable.perfectum_gradient;
                    operatorColor = getResources().getColor(R.color.perfectum);
                    break;
            }

            // The second switch sets the phone number, a fixed key literal and the description in
            // the stored language from the snapshot entry.
            switch (operator) {
                case "UMS":
                    telNumber = "0890";
                    operatorKey = "-LD1_AaERV74AKKEIEsF";
                    operatorDesc = operators.get(operator).getDesc(PrefManager.getInstance(this).getLang());
                    break;
                case "UZMOBILE":
                    telNumber = "1084";
                    operatorKey = "-LD1_Q-u9Bh0PCVFpOeZ";
                    operatorDesc = operators.get(operator).getDesc(PrefManager.getInstance(this).getLang());
                    break;
                case "UCELL":
                    telNumber = "8123";
                    operatorKey = "-LD1_K8RMsZJnkV2PwC-";
                    operatorDesc = operators.get(operator).getDesc(PrefManager.getInstance(this).getLang());
                    break;
                case "BEELINE":
                    telNumber = "0611";
                    operatorKey = "-LD1_XsYwmNJE5jtC3VM";
                    operatorDesc = operators.get(operator).getDesc(PrefManager.getInstance(this).getLang());
                    break;
                case "PERFECTUM":
                    telNumber = "0611";
                    operatorKey = "asdsaSAdasd";
                    operatorDesc = operators.get(operator).getDesc(PrefManager.getInstance(this).getLang());
                    break;
            }

            // Recolors the toolbar with the chosen color, or with the previous one when the name
            // matched no case.
            toolbar.setBackgroundColor(operatorColor);
        }
    }

    @Override
    public void onBackPressed() {
        // Open fragments are popped one per press before the exit logic is reached.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Example: a first press at 0 s shows the toast; a second press at 1.5 s exits; a
            // press at 2.5 s only shows the toast again, because the flag was cleared at 2 s.
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(MainActivity.this, getResources().getString(R.string.ask_exit), Toast.LENGTH_SHORT).show();
                // A Handler built on the main thread, so the flag is reset on the same thread that
                // reads it.
                new Handler().postDelayed(() -> exitPending = false, 2000);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindViews();

        // Defaults used before any operators snapshot arrives. The description stays empty until
        // the listener fills it.
        selectedOperator = "UZMOBILE";
        imageRes = R.drawable.uzmobile;
        gradientRes = R.drawable.uzmobile_gradient;
        operatorColor = getResources().getColor(R.color.uzmobile2);
        operatorDesc = "";
        telNumber = "1099";
        operatorKey = "-LD1_Q-u9Bh0PCVFpOeZ";

        // Clears the fragments, opens LangActivity with fromHome so that back from there rebuilds
        // this screen, then finishes this one.
        settingsButton.setOnClickListener(view -> {
            popAllFragments();
            Intent intent = new Intent(MainActivity.this, LangActivity.class);
            intent.putExtra("fromHome", true);
            startActivity(intent);
            finish();
        });

        // Nothing is dialed until the snapshot holds the selected operator.
        balansLayout.setOnClickListener(view ->{
            if (operators.get(selectedOperator) != null) {
                CallHelper.call(this, operators.get(selectedOperator).getBalans());
            }
        });
        trafikLayout.setOnClickListener(view ->{
            if (operators.get(selectedOperator) != null) {
                CallHelper.call(this, operators.get(selectedOperator).getNetworkUssd());
            }
        });
        // Clearing the stack first keeps at most one detail fragment on screen; "contacts" ends up
        // under the "url" key and the ussd value is empty.
        operatorLayout.setOnClickListener(view -> {
            popAllFragments();
            openFragment("contacts", imageRes, gradientRes, operatorColor, telNumber, operatorDesc,
                    operatorKey, new OperatorDetailFragment(), selectedOperator, "");
        });

        // The home-as-up icon shows the drawer icon, and its tap is handled in
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.bars);
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        navigationView = findViewById(R.id.navigation);
        // A null tint list keeps each menu icon's own colors.
        navigationView.setItemIconTintList(null);

        // Runs on every creation, but asks again only for what is still missing.
        requestPhonePermissions();

        // Operators
        databaseRef = database.getReference("operators");
        databaseRef.keepSynced(true);
        // Runs with the current data and again after every change. Each child is read as
        // OperatorData and stored under an upper-case key.
        operatorsListener = databaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                operators = new HashMap<>();
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    OperatorData op = data.getValue(OperatorData.class);

                    // Mixed-case names from the database map to the upper-case keys that
                    // selectOperator switches on. A name outside the five cases is dropped, and
                    // when two children share a name the later one wins.
                    switch (op.getName()) {
                        case "UMS":
                            operators.put("UMS", op);
                            break;
                        case "Ucell":
                            operators.put("UCELL", op);
                            break;
                        case "Uzmobile":
                            operators.put("UZMOBILE", op);
                            // Only the Uzmobile description is refreshed here, while Uzmobile, the
                            // default chosen in onCreate, is selected.
                            if (selectedOperator.equals("UZMOBILE")) {
                                operatorDesc = operators.get("UZMOBILE").getDesc(PrefManager.getInstance(MainActivity.this).getLang());
                            }
                            break;
                        case "Beeline":
                            operators.put("BEELINE", op);
                            break;
                        case "Perfectum":
                            operators.put("PERFECTUM", op);
                            break;
                    }
                }
            }

            // A cancelled read is ignored, so operators keeps its last contents.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        // Menu data
        databaseRef = database.getReference("bok_panel");
        databaseRef.keepSynced(true);
        // Children are added in the order the snapshot returns them; the drawer handlers depend on
        // that order through fixed indexes.
        menuListener = databaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<MenuData> menuData = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    menuData.add(ds.getValue(MenuData.class));
                }

                // menuItems keeps its identity because the drawer handlers read it. They index it
                // as 0 Telegram url, 1 email, 2 about text, and use an empty text for an item that
                // is missing or null.
                menuItems.clear();
                menuItems.addAll(menuData);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // Navigation drawer nav bar item click listener
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            // Same as the settings button, except that the fragments are not popped and finish is
            // called before startActivity.
            switch (menuItem.getItemId()) {
                case R.id.account:
                    Intent intent = new Intent(MainActivity.this, LangActivity.class);
                    intent.putExtra("fromHome", true);
                    finish();
                    startActivity(intent);
                    break;
                case R.id.telegram:
                    Intent telegramIntent = new Intent(Intent.ACTION_VIEW);
                    // Falls back to an empty URI while the menu data has not loaded.
                    telegramIntent.setData(Uri.parse(menuItems.size() > 0 && menuItems.get(0) != null ? menuItems.get(0).getUrl() : ""));
                    startActivity(telegramIntent);
                    break;
                case R.id.boglanish:
                    AlertDialog.Builder contactDialog = new AlertDialog.Builder(MainActivity.this);
                    contactDialog.setTitle(getResources().getString(R.string.boglanish));
                    // The same index 1 address is shown in the message and used for the mailto URI
                    // of the send button.
                    contactDialog.setMessage("Email:" + (menuItems.size() > 1 && menuItems.get(1) != null ? menuItems.get(1).getUrl() : ""));
                    contactDialog.setNegativeButton(getResources().getString(R.string.orqaga), null);
                    contactDialog.setPositiveButton(getResources().getString(R.string.send_message), (dialog, which) -> {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse("mailto:" + (menuItems.size() > 1 && menuItems.get(1) != null ? menuItems.get(1).getUrl() : "")));
                        startActivity(sendIntent);
                    });
                    contactDialog.show();
                    break;
                case R.id.about:
                    AlertDialog.Builder aboutDialog = new AlertDialog.Builder(MainActivity.this);
                    aboutDialog.setTitle(getResources().getString(R.string.about));
                    // The text falls through a chain. It starts with getUrl of item 2. If the
                    // language is "ru" and getUrlRu is set, it uses getUrlRu. If the language is
                    // "uz" and getUrlKr is set, it uses getUrlKr. Example: with language "uz" and
                    // getUrlKr null, uzText takes ruText, and ruText equals enText because the
                    // language is not "ru".
                    String enText = menuItems.size() > 2 && menuItems.get(2) != null ? menuItems.get(2).getUrl() : "";
                    String ruText = PrefManager.getInstance(MainActivity.this).getLang().equals("ru")
                            && menuItems.size() > 2 && menuItems.get(2).getUrlRu() != null ? menuItems.get(2).getUrlRu() : enText;
                    String uzText = PrefManager.getInstance(MainActivity.this).getLang().equals("uz")
                            && menuItems.size() > 2 && menuItems.get(2).getUrlKr() != null ? menuItems.get(2).getUrlKr() : ruText;
                    aboutDialog.setMessage(uzText);
                    aboutDialog.setNegativeButton(getResources().getString(R.string.orqaga), null);
                    aboutDialog.show();
                    break;
                case R.id.share:
                    // Shares a plain-text store page address built from appPackage through the
                    // system chooser.
                    ShareCompat.IntentBuilder.from(MainActivity.this)
                            .setType("text/plain")
                            .setChooserTitle(getResources().getString(R.string.share))
                            .setText("http://play.google.com/store/apps/details?id=" + appPackage)
                            .startChooser();
                    break;
                case R.id.baholash:
                    // Tries the store app's market URI first and falls back to the web page when
                    // no activity handles it. NO_HISTORY keeps the store out of this task's
                    // history after the user leaves it.
                    Uri uri = Uri.parse("market://details?id=" + appPackage);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
                    }
                    break;
            }

            // Runs for every item, handled or not; returning true marks the item as handled.
            drawerLayout.closeDrawers();
            return true;
        });

        // Telegram channel link
        findViewById(R.id.pdp).setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            Intent telegramIntent = new Intent(Intent.ACTION_VIEW);
            telegramIntent.setData(Uri.parse("https://t.me/example_channel"));
            startActivity(telegramIntent);
        });

        // Main view
        MainFragment mainFragment = new MainFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, mainFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The operators listener is removed through a fresh reference to its path. The menu
        // listener relies on databaseRef still pointing at the menu path, which is the last value
        // assigned in onCreate.
        database.getReference("operators").removeEventListener(operatorsListener);
        databaseRef.removeEventListener(menuListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home icon is handled: it opens the drawer from the start edge, and anything
        // else returns false.
        if (id == android.R.id.home) {
            drawerLayout.openDrawer(Gravity.START);
            return true;
        }
        return false;
    }
}
