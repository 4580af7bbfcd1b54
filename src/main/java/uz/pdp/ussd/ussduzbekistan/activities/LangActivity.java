/*
 * Lets the user pick the interface language, stores the choice through PrefManager and reopens
 * MainActivity in that locale. onCreate runs its redirect checks before super.onCreate: it applies
 * the stored locale and reads the fromHome extra. If isSigned is already true and the screen was
 * not opened from home, it goes straight to MainActivity. If isSigned is false and there is no
 * network, it shows a toast and closes. Otherwise it inflates the layout, calls setSigned(true)
 * and keeps three database paths synced. Taps on the language buttons go to click, which stores a
 * code, reapplies the locale and hands over to MainActivity.
 */
package uz.pdp.ussd.ussduzbekistan.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Locale;

import uz.pdp.ussd.ussduzbekistan.R;
import uz.pdp.ussd.ussduzbekistan.util.PrefManager;

public class LangActivity extends AppCompatActivity {

    /**
     * True only when the starting intent carries a true "fromHome" extra. It turns off the
     * redirect in onCreate and changes what back does.
     */
    private Boolean fromHome = false;
    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference databaseRef;

    private void bindViews() {
        Button uzBtn = findViewById(R.id.uz);
        Button ruBtn = findViewById(R.id.ru);
        Button krBtn = findViewById(R.id.kr);
        Button enBtn = findViewById(R.id.en);
    }

    /**
     * Counts any active network as available, without checking whether it is connected;
     * getActiveNetworkInfo gives null when there is none.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * Builds a Locale from the stored code, makes it the default and writes it into the resources
     * configuration, so string and layout lookups made after this call use it.
     */
    private void applyLocale() {
        Locale myLocale = new Locale(PrefManager.getInstance(this).getLang());
        Locale.setDefault(myLocale);
        Configuration config = getResources().getConfiguration();
        config.locale = myLocale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    public void click(View view) {
        // Each known button id stores one language code; a view with any other id leaves the
        // preference as it was but still reopens MainActivity.
        switch (view.getId()) {
            case R.id.en:
                PrefManager.getInstance(this).setLang("zu");
                break;
            case R.id.kr:
                PrefManager.getInstance(this).setLang("uz");
                break;
            case R.id.ru:
                PrefManager.getInstance(this).setLang("ru");
                break;
            case R.id.uz:
                PrefManager.getInstance(this).setLang("en");
                break;
        }

        // Applied after the code is stored and before MainActivity starts, so the new screen reads
        // the new language.
        applyLocale();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen, so back from MainActivity does not return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // When opened from home, back starts a fresh MainActivity, because MainActivity finished
        // itself when it opened this screen.
        if (fromHome) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the configuration is already in place when the layout is
        // inflated.
        applyLocale();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromHome = extras.getBoolean("fromHome");
        }

        Boolean languageSelected = PrefManager.getInstance(this).isSigned();

        // finish() does not stop this method: the rest of onCreate still runs, which is why the
        // later setSigned call is guarded by isFinishing.
        if (languageSelected && !fromHome) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        // Example: on a first launch with no network, the toast is shown and the screen closes
        // before any language is stored.
        if (!languageSelected && !isNetworkAvailable()) {
            Toast.makeText(this, "Ma'lumotlarni yuklash uchun internetni yoqing!",
                    Toast.LENGTH_LONG).show();
            finish();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);
        bindViews();
        // Marks the language as chosen as soon as this screen is created, before any button is
        // tapped, unless it is closing.
        if (!isFinishing()) {
            PrefManager.getInstance(this).setSigned(true);
        }

        // Each getReference plus keepSynced pair keeps one path cached locally; the field ends up
        // pointing at the last path.
        databaseRef = database.getReference("operators");
        databaseRef.keepSynced(true);
        databaseRef = database.getReference("news");
        databaseRef.keepSynced(true);
        databaseRef = database.getReference("bok_panel");
        databaseRef.keepSynced(true);
    }
}
