package uz.pdp.ussd.ussduzbekistan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import uz.pdp.ussd.ussduzbekistan.activities.MainActivity;
import uz.pdp.ussd.ussduzbekistan.util.PrefManager;

/** Starts the app on the tests' own data file and reads what it shows and dials. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DATA = "src/test/resources/test-database.json";
    protected static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
    protected Application app;

    @Before
    public void setUpApp() throws ReflectiveOperationException {
        System.setProperty("firebase.database.file", DATA);
        // PrefManager keeps its first context for good; each test has a new application.
        Field instance = PrefManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    /** MainActivity after a language was chosen, with the data delivered. */
    protected MainActivity startMain(String lang, String... granted) {
        return start(lang, granted).get();
    }

    /** The same, with the controller that drives its lifecycle. */
    protected ActivityController<MainActivity> start(String lang, String... granted) {
        PrefManager.getInstance(app).setLang(lang);
        PrefManager.getInstance(app).setSigned(true);
        shadowOf(app).grantPermissions(granted);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The fragment on top of the home screen's container. */
    protected static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The list with its rows laid out. */
    protected static RecyclerView list(View root) {
        RecyclerView list = root.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The number of the latest call that the app started, or null; forgets the screens started. */
    protected String dialed() {
        idle();
        String number = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            // The newest comes first.
            if (number == null && Intent.ACTION_CALL.equals(intent.getAction())) {
                number = intent.getDataString();
            }
        }
        return number;
    }
}
