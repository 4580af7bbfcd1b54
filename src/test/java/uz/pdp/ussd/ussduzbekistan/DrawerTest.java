/*
 * Starts MainActivity and fires each drawer item through the NavigationView's menu, then reads the
 * intent it started from the application's queue or the dialog it showed. Links, the email and the
 * about texts come from the menu data in the test data file. When that file is absent they come
 * out empty. The rate item is run twice: first with no check that the store intent resolves, then
 * with only the web page resolvable.
 */
package uz.pdp.ussd.ussduzbekistan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import uz.pdp.ussd.ussduzbekistan.activities.LangActivity;
import uz.pdp.ussd.ussduzbekistan.activities.MainActivity;

/** The drawer and its items. */
public class DrawerTest extends AppTestBase {
    /**
     * The store listing's web address; the share text and the rate fallback must equal it exactly.
     */
    private static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=uz.pdp.ussd.ussduzbekistan";

    private Intent select(MainActivity main, int item) {
        NavigationView drawer = main.findViewById(R.id.navigation);
        // performIdentifierAction runs the item's handler as a tap would, without the drawer
        // having to be open.
        drawer.getMenu().performIdentifierAction(item, 0);
        idle();
        // Returns the newest started activity, or null if the item started none.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void homeIconOpensTheDrawer() {
        MainActivity main = startMain("en", PHONE);
        shadowOf(main).clickMenuItem(android.R.id.home);
        // The drawer slides in as frames are drawn.
        View screen = main.getWindow().getDecorView();
        // A bitmap canvas the size of the window lets draw() run for each frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Ten frames 100 ms apart cover one second of animation.
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(canvas);
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void telegramAndChannelItemsOpenTheirLinks() {
        MainActivity main = startMain("en", PHONE);
        assertEquals("https://t.me/test", select(main, R.id.telegram).getDataString());
        // R.id.pdp is a view in the window, tapped directly instead of through the menu.
        click(main.getWindow().getDecorView(), R.id.pdp);
        assertEquals("https://t.me/example_channel", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactShowsTheEmailAndWritesToIt() {
        MainActivity main = startMain("en", PHONE);
        select(main, R.id.boglanish);
        // The address follows "Email:" with no space between.
        assertEquals("Email:mail@test.uz", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's click handler start the mailto: intent before the queue is
        // read.
        idle();
        assertEquals("mailto:mail@test.uz", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutTextFollowsTheLanguageAndFallsBackToTheMainText() {
        String[] langs = {"ru", "uz", "zu"};
        // "zu" has no text of its own, so it expects the uz text.
        String[] texts = {"About ru", "About uz", "About uz"};
        for (int i = 0; i < langs.length; i++) {
            select(startMain(langs[i], PHONE), R.id.about);
            assertEquals(texts[i], dialogMessage());
        }
    }

    @Test
    public void itemsBeforeTheMenuDataArrivesGiveEmptyTexts() {
        // Set after setUpApp and before startMain, so the app reads this missing path instead of
        // DATA and no menu data arrives.
        System.setProperty("firebase.database.file", "target/no-such-database.json");
        MainActivity main = startMain("ru", PHONE);
        assertEquals("", select(main, R.id.telegram).getDataString());
        select(main, R.id.boglanish);
        assertEquals("Email:", dialogMessage());
        select(main, R.id.about);
        assertEquals("", dialogMessage());
    }

    @Test
    public void shareOffersTheStoreLink() {
        Intent chooser = select(startMain("en", PHONE), R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and the store link is its text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreAppElseTheWebPage() {
        MainActivity main = startMain("en", PHONE);
        // By default Robolectric does not check that an intent resolves, so the market: intent is
        // started as is.
        assertEquals("market://details?id=uz.pdp.ussd.ussduzbekistan", select(main, R.id.baholash).getDataString());

        // With checkActivities(true), starting an intent that nothing resolves fails, which drives
        // the app to its fallback.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the store's web page resolves, to a made-up browser, so the second tap must start
        // that intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
        assertEquals(STORE_PAGE, select(main, R.id.baholash).getDataString());
    }

    @Test
    public void accountItemOpensTheLanguageScreenFromHome() {
        MainActivity main = startMain("en", PHONE);
        Intent intent = select(main, R.id.account);
        assertEquals(LangActivity.class.getName(), intent.getComponent().getClassName());
        // The language screen is told it was opened from home, and home itself finishes.
        assertTrue(intent.getBooleanExtra("fromHome", false));
        assertTrue(main.isFinishing());
    }
}
