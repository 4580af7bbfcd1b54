/*
 * Checks data rules without driving the screens: list adapters sort the lists they are given in
 * place by numeric order with nulls last, pager adapters reorder groups and their pages together,
 * models pick their text by language code, and gauth token strings are read by a_2. Each test
 * builds models with every field null except the ones it checks, so a result can depend only on
 * those. The pager test needs a FragmentManager, taken from an activity that is built but never
 * created.
 */
package uz.pdp.ussd.ussduzbekistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.database.x.a_2;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import uz.pdp.ussd.ussduzbekistan.activities.MainActivity;
import uz.pdp.ussd.ussduzbekistan.adapter.ContactAdapter;
import uz.pdp.ussd.ussduzbekistan.adapter.NetworkAdapter;
import uz.pdp.ussd.ussduzbekistan.adapter.NetworkPagerAdapter;
import uz.pdp.ussd.ussduzbekistan.adapter.ServiceAdapter;
import uz.pdp.ussd.ussduzbekistan.adapter.ServicePagerAdapter;
import uz.pdp.ussd.ussduzbekistan.adapter.TarifAdapter;
import uz.pdp.ussd.ussduzbekistan.adapter.UssdAdapter;
import uz.pdp.ussd.ussduzbekistan.models.ContactData;
import uz.pdp.ussd.ussduzbekistan.models.MenuData;
import uz.pdp.ussd.ussduzbekistan.models.NetworkData;
import uz.pdp.ussd.ussduzbekistan.models.NetworkPagerData;
import uz.pdp.ussd.ussduzbekistan.models.OperatorData;
import uz.pdp.ussd.ussduzbekistan.models.ServiceData;
import uz.pdp.ussd.ussduzbekistan.models.ServicePagerData;
import uz.pdp.ussd.ussduzbekistan.models.TarifData;
import uz.pdp.ussd.ussduzbekistan.models.UssdData;

/** The sorting, pager and language rules, and the gauth token. */
public class RulesTest extends AppTestBase {
    /** Orders as stored: "10" must come after "9", and a null order comes last. */
    private static final String[] ORDERS = {"10", null, "9", "1"};
    /**
     * The expected order after sorting ORDERS; item i of each sorted list is compared with
     * SORTED[i].
     */
    private static final String[] SORTED = {"1", "9", "10", null};

    /**
     * Reads the order of one model type, so one assert loop serves all five lists.
     */
    private interface Order<T> {
        String of(T item);
    }

    private static <T> void assertOrders(List<T> items, Order<T> order) {
        for (int i = 0; i < SORTED.length; i++) {
            // Each list has ORDERS' four items, so this compares every item.
            assertEquals(SORTED[i], order.of(items.get(i)));
        }
    }

    @Test
    public void adaptersSortTheirRowsByNumericOrder() {
        ArrayList<ContactData> contacts = new ArrayList<>();
        ArrayList<UssdData> codes = new ArrayList<>();
        ArrayList<TarifData> tarifs = new ArrayList<>();
        ArrayList<NetworkPagerData> packages = new ArrayList<>();
        ArrayList<ServicePagerData> services = new ArrayList<>();
        // Each model gets the same sequence of orders, with every other field null.
        for (String order : ORDERS) {
            contacts.add(new ContactData(null, null, null, null, null, order));
            codes.add(new UssdData(null, null, null, null, null, order));
            tarifs.add(new TarifData(null, null, null, null, null, null, null, null, null, null, order));
            packages.add(new NetworkPagerData(null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, order, null, null, null, null));
            services.add(new ServicePagerData(null, null, null, null, null, null, null, null, null, order));
        }
        // The adapters are built only for their side effect: the tests expect each constructor to
        // sort the very list it receives, which is then read back.
        new ContactAdapter(contacts, 0);
        new UssdAdapter(codes, 0);
        new TarifAdapter(tarifs, 0);
        new NetworkAdapter(packages, 0);
        new ServiceAdapter(services, 0);
        assertOrders(contacts, ContactData::getOrder);
        assertOrders(codes, UssdData::getOrder);
        assertOrders(tarifs, TarifData::getOrder);
        assertOrders(packages, NetworkPagerData::getOrder);
        assertOrders(services, ServicePagerData::getOrder);
    }

    @Test
    public void pagerAdaptersSortGroupsByOrderKeepingEachGroupWithItsPage() {
        // An activity that is built but not created is enough to supply a FragmentManager for the
        // pager adapters.
        FragmentManager fragments = Robolectric.buildActivity(MainActivity.class).get().getSupportFragmentManager();
        // A group with a null order stays in place, and no group is carried past it.
        String[][] cases = {{"10", "9", "1"}, {"1", "9", "10"}, {"2", null, "1"}, {"2", null, "1"}};
        // cases holds pairs, an input order at c and the expected title order at c + 1, hence the
        // step of 2; {"10","9","1"} must become {"1","9","10"}.
        for (int c = 0; c < cases.length; c += 2) {
            ArrayList<NetworkData> networkGroups = new ArrayList<>();
            ArrayList<NetworkAdapter> networkPages = new ArrayList<>();
            ArrayList<ServiceData> serviceGroups = new ArrayList<>();
            ArrayList<ServiceAdapter> servicePages = new ArrayList<>();
            for (String order : cases[c]) {
                // Name and order are the same string, so the asserted page title can be matched
                // with the expected order.
                networkGroups.add(new NetworkData(order, null, null, null, order));
                // Each group gets its own empty page adapter, so pages are told apart only by
                // identity.
                networkPages.add(new NetworkAdapter(new ArrayList<>(), 0));
                serviceGroups.add(new ServiceData(order, null, null, null, order));
                servicePages.add(new ServiceAdapter(new ArrayList<>(), 0));
            }
            // Copies made before construction keep the input pairing of group and page, since the
            // pager adapters reorder the lists passed in.
            List<NetworkAdapter> networkBefore = new ArrayList<>(networkPages);
            List<ServiceAdapter> serviceBefore = new ArrayList<>(servicePages);
            NetworkPagerAdapter network = new NetworkPagerAdapter(app, fragments, networkPages, networkGroups);
            ServicePagerAdapter service = new ServicePagerAdapter(app, fragments, servicePages, serviceGroups);
            for (int i = 0; i < cases[c].length; i++) {
                // before is the input index of the group expected at i: in the first case i = 0
                // expects "1", first at index 2, so page 0 must be the adapter that started at
                // index 2.
                int before = Arrays.asList(cases[c]).indexOf(cases[c + 1][i]);
                assertEquals(cases[c + 1][i], network.getPageTitle(i));
                assertSame(networkBefore.get(before), networkPages.get(i));
                assertEquals(cases[c + 1][i], service.getPageTitle(i));
                assertSame(serviceBefore.get(before), servicePages.get(i));
            }
        }
    }

    @Test
    public void modelsPickTheirTextByLanguageCode() {
        String[] langs = {"en", "ru", "uz", "zu"};
        // "en" expects the first value of each set, "ru" the second and "uz" the third; the
        // unknown "zu" expects the fourth, written "en".
        String[] expected = {"base", "ru", "kr", "en"};
        // The last three values are names, which have no fourth, and the four before them are
        // descriptions.
        OperatorData operator = new OperatorData(null, null, null, null, null, "base", "ru", "kr", "en", "base", "ru", "kr");
        MenuData menu = new MenuData("base", "ru", "kr", "en");
        NetworkPagerData pack = new NetworkPagerData("base", "ru", "kr", "en", "base", "ru", "kr", "en", "base", "ru",
                "kr", "en", "base", "ru", "kr", "en", null, null, "base", "ru", "kr", "en");
        for (int i = 0; i < langs.length; i++) {
            assertEquals(expected[i], operator.getDesc(langs[i]));
            assertEquals(expected[i], menu.getUrlByLang(langs[i]));
            assertEquals(expected[i], pack.getNomiByLang(langs[i]) );
            assertEquals(expected[i], pack.getNarxiByLang(langs[i]));
            assertEquals(expected[i], pack.getMuddatiByLang(langs[i]));
            assertEquals(expected[i], pack.getDescriptionByLang(langs[i]));
            assertEquals(expected[i], new ContactData("base", "ru", "kr", "en", null, null).getNameByLang(langs[i]));
            assertEquals(expected[i], new UssdData("base", "ru", "kr", "en", null, null).getNameByLang(langs[i]));
            assertEquals(expected[i], new NetworkData("base", "ru", "kr", "en", null).getNameByLang(langs[i]));
            assertEquals(expected[i], new ServiceData("base", "ru", "kr", "en", null).getNameByLang(langs[i]));
            TarifData tarif = new TarifData(null, "base", "ru", "kr", "en", "base", "ru", "kr", "en", null, null);
            assertEquals(expected[i], tarif.getNameByLang(langs[i]));
            assertEquals(expected[i], tarif.getDescriptionByLang(langs[i]));
            ServicePagerData service = new ServicePagerData("base", "ru", "kr", "en", "base", "ru", "kr", "en", null, null);
            assertEquals(expected[i], service.getNameByLang(langs[i]));
            assertEquals(expected[i], service.getDescriptionByLang(langs[i]));
        }
        // Operators have no English name: "zu" keeps the main one.
        assertEquals("base", operator.getName("zu"));
        // "uz" picks the third name, as with the other models.
        assertEquals("kr", operator.getName("uz"));
    }

    @Test
    public void gauthTokenGivesTokenAndAuthOnlyForItsPrefix() {
        // The text after "gauth|" is JSON; its auth object is expected back as a map, with true
        // kept as a Boolean.
        a_2 token = a_2.a("gauth|{\"token\":\"abc\",\"auth\":{\"uid\":\"u1\",\"admin\":true}}");
        assertEquals("abc", token.b());
        Map<String, Object> auth = token.a();
        assertEquals("u1", auth.get("uid"));
        assertEquals(true, auth.get("admin"));
        // Another prefix must give null, and a cut-off JSON body must throw a RuntimeException
        // instead of returning.
        assertNull(a_2.a("other|{\"token\":\"abc\"}"));
        assertThrows(RuntimeException.class, () -> a_2.a("gauth|{\"token\":"));
    }
}
