/*
 * Opens each detail screen from MainActivity's home cards, lays out its list and reads rows by
 * adapter position, then taps a row's dial controls and checks the tel: URI that dialed() takes
 * from the started activities. The test data holds items ordered "9" and "10", so row 0 is the "9"
 * item and row 1 the "10" item only if the order is compared as a number. A tabbed screen's rows
 * are reached through its ViewPager's first page. Every check runs with both phone permissions
 * granted, so a missing call means the row itself offered none.
 */
package uz.pdp.ussd.ussduzbekistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import uz.pdp.ussd.ussduzbekistan.activities.MainActivity;

/**
 * Each detail screen lists its section's items by their order ("9" before "10"), a row's dial
 * action dials its code, and a row whose code is "-" gets none.
 */
public class DetailScreensTest extends AppTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row's card and gives the dialog's dial button. */
    private static Button dialogButton(View card) {
        // The tap opens the row's dialog; ShadowDialog.getLatestDialog() returns the most recent
        // one, so the card must be tapped just before the button is read.
        card.performClick();
        // The positive button exists even when hidden, which lets tests read its visibility to see
        // whether the row offers dialing.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** The list on page 0 of a tabbed detail screen. */
    private static RecyclerView firstPage(Fragment screen) {
        ViewPager pager = screen.getView().findViewById(R.id.pager);
        // The cast requires the pager's adapter to give a Fragment for page 0; list() then
        // measures that page's list at 1000 by 3000 so its rows get view holders.
        return list(((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView());
    }

    /** Row from's card, rebound to show position to, as the list does when it recycles a card. */
    @SuppressWarnings("unchecked")
    private static View recycled(RecyclerView rows, int from, int to) {
        // Binding position to into row from's holder imitates a recycled card: a click on it
        // afterwards must act for position to's item, not the one it first showed.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(from);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter()).onBindViewHolder(holder, to);
        return holder.itemView;
    }

    private RecyclerView open(MainActivity main, int card) {
        // click() idles the main looper after the tap, so the fragment transaction and the data
        // delivery finish before top() reads the new screen.
        click(main.getWindow().getDecorView(), card);
        return list(top(main).getView());
    }

    @Test
    public void contactsAreListedInOrderAndCallDialsUnlessTheNumberIsDash() {
        // Row 0 is the contact ordered "9" and row 1 the one ordered "10"; a plain text sort would
        // put "10" first.
        RecyclerView rows = open(startMain("en", PHONE), R.id.operator);
        assertEquals("Nine", text(row(rows, 0), R.id.description));
        assertEquals(View.GONE, dialogButton(row(rows, 0)).getVisibility());
        assertEquals("1010", text(row(rows, 1), R.id.name));
        dialogButton(row(rows, 1)).performClick();
        // dialed() also drains the queue of started activities, so each later check sees only
        // calls made after this one.
        assertEquals("tel:1010", dialed());
    }

    @Test
    public void ussdCodesAreListedInOrderAndActivateDials() {
        RecyclerView rows = open(startMain("en", PHONE), R.id.ussd);
        assertEquals("-", text(row(rows, 0), R.id.ussd_code));
        assertEquals(View.GONE, dialogButton(row(rows, 0)).getVisibility());
        assertEquals("Ten", text(row(rows, 1), R.id.ussd_name));
        dialogButton(row(rows, 1)).performClick();
        // The # of the USSD code is percent-encoded in the tel: URI, so *10# reads as *10%23.
        assertEquals("tel:*10%23", dialed());
    }

    @Test
    public void tariffsAreListedInOrderAndConnectOrChangeDials() {
        RecyclerView rows = open(startMain("en", PHONE), R.id.tarif);
        assertEquals("Nine", text(row(rows, 0), R.id.tarif_name));
        // Row 0's code is "-", so its connect control must start no call at all.
        row(rows, 0).findViewById(R.id.ulanish).performClick();
        assertNull(dialed());
        assertEquals(View.GONE, dialogButton(row(rows, 0)).getVisibility());

        assertEquals("T10", text(row(rows, 1), R.id.description));
        row(rows, 1).findViewById(R.id.ulanish).performClick();
        assertEquals("tel:*10%23", dialed());
        dialogButton(row(rows, 1)).performClick();
        assertEquals("tel:*10%23", dialed());

        // Row 1's card rebound to item 0 must take item 0's "-" code with it, so tapping its
        // control dials nothing instead of *10#.
        recycled(rows, 1, 0).findViewById(R.id.ulanish).performClick();
        assertNull(dialed());
    }

    @Test
    public void internetPackagesHaveATabPerGroupByOrderAndDial() {
        MainActivity main = startMain("en", PHONE);
        click(main.getWindow().getDecorView(), R.id.network);
        Fragment screen = top(main);
        TabLayout tabs = screen.getView().findViewById(R.id.tab);
        // The test data has two internet groups, and the tabs follow their order: First, then
        // Second.
        assertEquals(2, tabs.getTabCount());
        assertEquals("First", tabs.getTabAt(0).getText().toString());
        assertEquals("Second", tabs.getTabAt(1).getText().toString());

        // The screen's own card, outside the list, dials *302#.
        click(screen.getView(), R.id.card);
        assertEquals("tel:*302%23", dialed());

        RecyclerView rows = firstPage(screen);
        assertEquals("9", text(row(rows, 0), R.id.name));
        row(rows, 0).findViewById(R.id.connect).performClick();
        assertNull(dialed());
        View ten = row(rows, 1);
        assertEquals("10 MB", text(ten, R.id.value));
        ten.findViewById(R.id.connect).performClick();
        assertEquals("tel:*10%23", dialed());

        dialogButton(ten).performClick();
        assertEquals("tel:*10%23", dialed());
        // The message is three resource labels, each followed by its value, then the item's
        // description, joined by newlines; building the labels from getString keeps the check
        // independent of the locale's wording.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.to_plam_narxi) + " 10 sum\n"
                + main.getString(R.string.berilgan_trafik_hajmi) + " 10 MB\n"
                + main.getString(R.string.amal_qilish_muddati) + " 10 days\n10 text", message.getText().toString());

        recycled(rows, 1, 0).findViewById(R.id.connect).performClick();
        assertNull(dialed());
    }

    @Test
    public void servicesMinutesAndSmsShowTheirOwnGroupsAndActivateDials() {
        MainActivity main = startMain("en", PHONE);
        // cards[i] and groups[i] pair each home card with the group name that its first tab shows
        // and that its row names begin with.
        int[] cards = {R.id.services, R.id.minut, R.id.sms};
        String[] groups = {"Services", "Minutes", "Sms"};
        for (int i = 0; i < cards.length; i++) {
            click(main.getWindow().getDecorView(), cards[i]);
            Fragment screen = top(main);
            TabLayout tabs = screen.getView().findViewById(R.id.tab);
            assertEquals(groups[i], tabs.getTabAt(0).getText().toString());

            RecyclerView rows = firstPage(screen);
            assertEquals(groups[i] + " 9", text(row(rows, 0), R.id.name));
            assertEquals(View.GONE, dialogButton(row(rows, 0)).getVisibility());
            assertEquals("d10", text(row(rows, 1), R.id.description));
            dialogButton(row(rows, 1)).performClick();
            assertEquals("tel:*10%23", dialed());
            // Back pops the detail screen and idle() lets the pop finish, so the next round taps
            // the next card on the home screen.
            main.onBackPressed();
            idle();
        }
    }

    @Test
    public void tabbedScreensLeftEarlyOrRecreatedKeepNoStalePages() {
        // The controller is kept so the activity can be recreated; controller.get() is read again
        // each round because recreate() puts a new activity in its place.
        ActivityController<MainActivity> controller = start("en", PHONE);
        for (int card : new int[]{R.id.network, R.id.services}) {
            MainActivity main = controller.get();
            // Back before the data arrives.
            main.findViewById(card).performClick();
            // executePendingTransactions commits the new fragment without idling the looper, so
            // the data callbacks have not run yet when Back pops it.
            main.getSupportFragmentManager().executePendingTransactions();
            main.onBackPressed();
            main.getSupportFragmentManager().executePendingTransactions();
            idle();
            click(main.getWindow().getDecorView(), card);
            main.onBackPressed();
            idle();
            // After leaving the screen twice, a single fragment remains, so no page of the left
            // screen is still attached.
            assertEquals(1, main.getSupportFragmentManager().getFragments().size());

            click(main.getWindow().getDecorView(), card);
            // Recreation happens with the detail screen on top; the round passes as long as
            // restoring its fragments and idling throw nothing.
            controller.recreate();
            idle();
        }
    }
}
