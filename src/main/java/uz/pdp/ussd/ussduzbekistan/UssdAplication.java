/*
 * Turns on Firebase database disk persistence at app start, before any other database call, which
 * that setting requires.
 */
package uz.pdp.ussd.ussduzbekistan;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;

public class UssdAplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }
}
