/*
 * Shows a splash screen for about two seconds and then routes the user. At start it applies the
 * stored locale, keeps three database paths synced locally and reads once whether a language was
 * already chosen. When the timer ends, it opens MainActivity if a language was chosen and
 * LangActivity if not. On a first launch with no network, it shows a toast and closes instead.
 * onDestroy cancels the timer so that no screen opens after this one is gone.
 */
package uz.pdp.ussd.ussduzbekistan.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Locale;

import uz.pdp.ussd.ussduzbekistan.R;
import uz.pdp.ussd.ussduzbekistan.util.PrefManager;

public class SplashActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate; the timer callback reads this copy, not the live preference.
     */
    private Boolean languageSelected = false;
    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference databaseRef;
    private CountDownTimer timer;

    /**
     * Counts any active network as available, without checking whether it is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * Finishing keeps the splash out of the back stack.
     */
    private void openNextScreen() {
        Intent intent = languageSelected ? new Intent(this, MainActivity.class) :
                new Intent(this, LangActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a Locale from the stored code and writes it into the resources configuration.
     */
    private void applyLocale() {
        Locale myLocale = new Locale(PrefManager.getInstance(this).getLang());
        Locale.setDefault(myLocale);
        Configuration config = getResources().getConfiguration();
        config.locale = myLocale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so the splash layout is inflated in the
        // stored language.
        applyLocale();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Each getReference plus keepSynced pair keeps one path cached locally; the same three
        // paths are synced on the language screen.
        databaseRef = database.getReference("operators");
        databaseRef.keepSynced(true);
        databaseRef = database.getReference("news");
        databaseRef.keepSynced(true);
        databaseRef = database.getReference("bok_panel");
        databaseRef.keepSynced(true);

        // Read once. It becomes true once LangActivity has been shown.
        languageSelected = PrefManager.getInstance(this).isSigned();

        // onFinish fires after about 2000 ms; the ticks every 1000 ms do nothing.
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) { }

            @Override
            public void onFinish() {
                // Connectivity is checked when the timer ends, not at start. Example: a new user
                // who comes online during the two seconds moves on to LangActivity.
                if (!languageSelected && !isNetworkAvailable()) {
                    Toast.makeText(SplashActivity.this, "Ma'lumotlarni yuklash uchun internetni yoqing!",
                            Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    openNextScreen();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from starting a screen after the splash was closed, for
        // example by back during the countdown.
        timer.cancel();
    }
}
