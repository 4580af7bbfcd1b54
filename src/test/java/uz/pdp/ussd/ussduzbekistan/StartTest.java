/*
 * Tests what happens at app start: where the splash screen leads, what each language button does,
 * and which phone permissions the home screen asks for. Every test drives real activities through
 * Robolectric. It checks the result by taking started intents off the shadow application and by
 * moving the main looper's clock forward. The app context, startMain, click and PHONE come from
 * AppTestBase.
 */
package uz.pdp.ussd.ussduzbekistan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import uz.pdp.ussd.ussduzbekistan.activities.LangActivity;
import uz.pdp.ussd.ussduzbekistan.activities.MainActivity;
import uz.pdp.ussd.ussduzbekistan.activities.SplashActivity;
import uz.pdp.ussd.ussduzbekistan.util.PrefManager;

/** The start, the language choice and the permissions asked at start. */
public class StartTest extends AppTestBase {

    /**
     * Takes the next started intent off the shadow application's queue, so each call sees a later
     * start. Gives null when no activity has been started since the last one taken.
     */
    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstStartOpensTheLanguageScreenAfterTheSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The two idle steps bracket the splash delay: nothing has started at 1900 ms, and the
        // language screen has started by 2100 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextScreen());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LangActivity.class.getName(), nextScreen());
    }

    @Test
    public void startAfterALanguageWasChosenOpensHome() {
        // With the signed flag set, as after a language choice, the splash leads to home instead.
        PrefManager.getInstance(app).setSigned(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void firstStartWithoutNetworkWarnsAndCloses() {
        // A null active network info stands for having no connection at all.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("Ma'lumotlarni yuklash uchun internetni yoqing!", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(nextScreen());

        // With the network still off and no language chosen, the language screen also finishes at
        // once and leaves the signed flag false.
        assertTrue(Robolectric.buildActivity(LangActivity.class).setup().get().isFinishing());
        assertFalse(PrefManager.getInstance(app).isSigned());
    }

    @Test
    public void eachLanguageButtonStoresItsCodeAndOpensHomeInThatLanguage() {
        int[] buttons = {R.id.uz, R.id.ru, R.id.kr, R.id.en};
        // The arrays are matched by index: at i = 0, clicking R.id.uz must store "en" and give the
        // drawer title "Dastur haqida".
        String[] codes = {"en", "ru", "uz", "zu"};
        String[] about = {"Dastur haqida", "О приложении", "Дастур ҳақида", "About"};
        for (int i = 0; i < buttons.length; i++) {
            // Resetting the flag on each pass makes every language screen behave as on a first
            // start.
            PrefManager.getInstance(app).setSigned(false);
            LangActivity lang = Robolectric.buildActivity(LangActivity.class).setup().get();
            lang.findViewById(buttons[i]).performClick();
            assertEquals(codes[i], PrefManager.getInstance(app).getLang());
            assertTrue(lang.isFinishing());
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // Home is built from the intent that was actually started, so it sees whatever that
            // intent carries.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            NavigationView drawer = main.findViewById(R.id.navigation);
            assertEquals(about[i], drawer.getMenu().findItem(R.id.about).getTitle().toString());
        }
    }

    @Test
    public void languageScreenOpenedFromHomeGoesBackToHome() {
        MainActivity main = startMain("ru", PHONE);
        // Settings finishes home and opens the language screen with the fromHome extra set to
        // true.
        click(main.getWindow().getDecorView(), R.id.settings);
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("fromHome", false));
        LangActivity lang = Robolectric.buildActivity(LangActivity.class, intent).setup().get();
        // Opened from home, the language screen starts nothing by itself; only the back press
        // returns to home.
        assertNull(nextScreen());
        lang.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertTrue(lang.isFinishing());
    }

    @Test
    public void homeAsksForThePhonePermissionsNotYetGranted() {
        // With nothing granted, the whole PHONE set is requested.
        assertArrayEquals(PHONE, shadowOf(startMain("en")).getLastRequestedPermission().requestedPermissions);
        MainActivity some = startMain("en", Manifest.permission.CALL_PHONE);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(some).getLastRequestedPermission().requestedPermissions);
        // With all of PHONE granted, no request is made.
        assertNull(shadowOf(startMain("en", PHONE)).getLastRequestedPermission());
    }
}
