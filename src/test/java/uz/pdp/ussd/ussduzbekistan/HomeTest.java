/*
 * Drives MainActivity's home screen: operator tabs and the header, marker, description and colour
 * that follow them, the balance and traffic cards that dial the selected operator's codes, the
 * checks made before a call, the SIM picker, and Back. Calls are read through dialed(), which also
 * empties the started-activity queue, so each check sees only the latest tap's call. Tests that
 * expect no call also set up the case that blocks it: missing permissions, a CDMA phone, or two
 * SIMs awaiting a choice. A missing data file is set up in the same way to show that tabs wait for
 * data.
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
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import uz.pdp.ussd.ussduzbekistan.activities.MainActivity;

/** Operator tabs, balance and traffic, dialing, and Back at home. */
public class HomeTest extends AppTestBase {

    private static int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    private static int toolbarColour(MainActivity main) {
        // The cast expects a ColorDrawable background; any other drawable type would fail the
        // test.
        return ((ColorDrawable) main.findViewById(R.id.home_bg_top).getBackground()).getColor();
    }

    @Test
    public void operatorTabSwitchesHeaderMarkerDescriptionColourAndDetailValues() {
        MainActivity main = startMain("ru", PHONE);
        // With "ru" chosen, Uzmobile is selected at start and its ru description shows.
        assertEquals("Uzmobile ru", ((TextView) main.findViewById(R.id.operatorDesc)).getText().toString());
        click(main.getWindow().getDecorView(), R.id.ussd);
        // The detail screen gets the selected operator's name in its arguments.
        assertEquals("UZMOBILE", top(main).getArguments().getString("operator"));
        main.onBackPressed();
        idle();

        click(main.getWindow().getDecorView(), R.id.ums);
        // getCreatedFromResId gives the drawable resource the header background was loaded from,
        // here the UMS header.
        assertEquals(R.drawable.ums_header,
                shadowOf(main.findViewById(R.id.header).getBackground()).getCreatedFromResId());
        // The marker of the tab not selected turns INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, visibility(main, R.id.bottom_ums));
        assertEquals(View.INVISIBLE, visibility(main, R.id.bottom_uzmobile));
        assertEquals("UMS ru", ((TextView) main.findViewById(R.id.operatorDesc)).getText().toString());
        assertEquals(main.getResources().getColor(R.color.ums1), toolbarColour(main));

        click(main.getWindow().getDecorView(), R.id.tarif);
        Bundle values = top(main).getArguments();
        // The tariff screen's arguments carry the UMS operator's key from the test data, its
        // gradient drawable and its ru description.
        assertEquals("-LD1_AaERV74AKKEIEsF", values.getString("operatorKey"));
        assertEquals(R.drawable.ums_gradient, values.getInt("color"));
        assertEquals("UMS ru", values.getString("operatorDesc"));
    }

    @Test
    public void operatorTabIsIgnoredUntilDataArrives() {
        // With no data file the tap must change nothing: Uzmobile's marker and toolbar colour
        // stay.
        System.setProperty("firebase.database.file", "target/no-such-database.json");
        MainActivity main = startMain("en", PHONE);
        click(main.getWindow().getDecorView(), R.id.ums);
        assertEquals(View.INVISIBLE, visibility(main, R.id.bottom_ums));
        assertEquals(View.VISIBLE, visibility(main, R.id.bottom_uzmobile));
        assertEquals(main.getResources().getColor(R.color.uzmobile2), toolbarColour(main));
    }

    @Test
    public void balanceAndTrafficDialTheSelectedOperatorsCodes() {
        MainActivity main = startMain("en", PHONE);
        View screen = main.getWindow().getDecorView();
        click(screen, R.id.balans);
        // Uzmobile, selected at start, gives *300# for balance; after switching to UMS, traffic
        // dials *102#.
        assertEquals("tel:*300%23", dialed());
        click(screen, R.id.ums);
        click(screen, R.id.trafik);
        assertEquals("tel:*102%23", dialed());
    }

    @Test
    public void dialingAsksForEachMissingPermissionAndDialsNothing() {
        // No permission is granted here, so the balance tap has to ask first.
        MainActivity main = startMain("en");
        View screen = main.getWindow().getDecorView();
        click(screen, R.id.balans);
        // One tap asks only for the first missing permission: READ_PHONE_STATE now, and CALL_PHONE
        // only once that is granted.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertNull(dialed());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(screen, R.id.balans);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertNull(dialed());
    }

    @Test
    public void dialsOnlyOnGsm() {
        MainActivity main = startMain("en", PHONE);
        // Switching to a CDMA phone type after start is enough for the balance tap to dial
        // nothing.
        shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        click(main.getWindow().getDecorView(), R.id.balans);
        assertNull(dialed());
    }

    @Test
    public void withTwoSimsThePickedAccountPlacesTheCall() {
        MainActivity main = startMain("en", PHONE);
        TelecomManager telecom = app.getSystemService(TelecomManager.class);
        // Two enabled call-capable accounts plus two active subscriptions make the app show a SIM
        // picker instead of dialing at once.
        PhoneAccountHandle[] sims = new PhoneAccountHandle[2];
        for (int i = 0; i < sims.length; i++) {
            sims[i] = new PhoneAccountHandle(new ComponentName(app, "Sim"), "sim" + i);
            telecom.registerPhoneAccount(PhoneAccount.builder(sims[i], "SIM")
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build());
            shadowOf(telecom).enablePhoneAccount(sims[i], true);
        }
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setCarrierName("First").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setCarrierName("Second").buildSubscriptionInfo());

        click(main.getWindow().getDecorView(), R.id.balans);
        // No call is placed until a SIM is picked.
        assertNull(dialed());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView simList = list(dialog.findViewById(R.id.list));
        View second = row(simList, 1);
        // Each row joins "SIM", the 1-based slot and the carrier name, so row 1 reads "SIM 2 -
        // Second".
        assertEquals("SIM 2 - Second", ((TextView) second.findViewById(R.id.text)).getText().toString());
        second.performClick();

        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals("tel:*300%23", call.getDataString());
        // The picked account's handle goes into the call intent as EXTRA_PHONE_ACCOUNT_HANDLE, and
        // the picker closes.
        assertEquals(sims[1], call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backPopsADetailScreenThenAsksBeforeLeaving() {
        MainActivity main = startMain("en", PHONE);
        click(main.getWindow().getDecorView(), R.id.ussd);
        // A detail screen opened from home sits on the back stack, so Back pops it without any
        // exit toast.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        main.onBackPressed();
        idle();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(ShadowToast.getLatestToast());

        main.onBackPressed();
        // At home, the first Back only shows a toast asking to confirm leaving.
        assertEquals(main.getString(R.string.ask_exit), ShadowToast.getTextOfLatestToast());
        // After 2.1 s the confirmation has lapsed, so this Back shows the toast again (two in all)
        // rather than finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // A second Back right after the toast finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
