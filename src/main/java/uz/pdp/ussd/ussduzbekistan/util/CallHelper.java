/*
 * Places a phone call to a number through an ACTION_CALL intent. On Android M and later, once
 * READ_PHONE_STATE is granted and more than one call-capable phone account exists, it shows a
 * dialog that lists the active subscriptions and dials only after the user taps one, attaching
 * that phone account to the intent. In every other case it goes straight to startDialer, which
 * checks CALL_PHONE and starts the call activity only for a GSM or unknown phone type. When a
 * permission is missing, a request is issued and that call attempt ends without dialling.
 */
package uz.pdp.ussd.ussduzbekistan.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import uz.pdp.ussd.ussduzbekistan.R;
import uz.pdp.ussd.ussduzbekistan.adapter.SimSlotAdapter;

public class CallHelper {
    /**
     * Shared across calls. It is set in call on Lollipop and later and read in startDialer, so on
     * older versions it stays null unless an earlier call set it.
     */
    private static TelephonyManager telephonyManager;

    /**
     * context must be an Activity whenever a permission request can be made, because it is cast
     * for ActivityCompat.requestPermissions.
     */
    public static void call(Context context, String phoneNumberToDial) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        final TelecomManager telecomManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // Both permission requests use request code 1 and return at once, so the
                    // number is not dialled on this call.
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                    return;
                } else {
                    List<PhoneAccountHandle> phoneAccounts = telecomManager.getCallCapablePhoneAccounts();
                    SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                    final List<SubscriptionInfo> activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                    // A one-element array lets the click lambda below write the chosen slot, which
                    // a plain local variable captured by a lambda cannot do.
                    final int[] simSlotIndex = {0};
                    final ArrayList<String> list = new ArrayList<>();

                    // With more than one SIM, let the user pick which one places the call
                    if (phoneAccounts.size() > 1) {
                        // Labels are numbered from 1 while list indices start at 0, so the first
                        // subscription reads "SIM 1 - " followed by its carrier name.
                        for (int i = 0; i < activeSubscriptionInfoList.size(); i++) {
                            list.add("SIM " + (i + 1) + " - " + activeSubscriptionInfoList.get(i).getCarrierName());
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View view = LayoutInflater.from(context).inflate(R.layout.item_sim_list, null, false);
                        RecyclerView recyclerView = view.findViewById(R.id.list);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));

                        final SimSlotAdapter adapter = new SimSlotAdapter(list);
                        recyclerView.setAdapter(adapter);

                        builder.setView(view);
                        final AlertDialog dialog = builder.show();
                        // The dialog is already showing when this listener is attached. Dialling
                        // happens only inside this callback, which is why the method returns right
                        // after setting it up.
                        adapter.setOnSlotClickListener(slot -> {
                            simSlotIndex[0] = slot;
                            builder.setCancelable(true);
                            try {
                                // The slot reported by the adapter is used as an index into
                                // phoneAccounts. If that lookup throws, the exception is printed
                                // and the intent is still dialled with no phone account attached.
                                intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccounts.get(simSlotIndex[0]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();

                            startDialer(intent, phoneNumberToDial, context);
                        });
                        return;
                    }
                }
            }
        }
        // Reached below Lollipop, below M, or when there are one or zero call-capable accounts, in
        // which case no phone account is chosen.
        startDialer(intent, phoneNumberToDial, context);
    }

    private static void startDialer(Intent intent, String phoneNumberToDial, Context context) {
        // Uri.encode protects characters that would otherwise break the tel: URI. For example,
        // "*123#" becomes "*123%23", so the '#' is not read as the start of a URI fragment.
        intent.setData(Uri.parse("tel:" + Uri.encode(phoneNumberToDial)));
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }

        // The activity starts only when no TelephonyManager was fetched or the phone type is GSM.
        // For any other phone type the method returns without starting anything.
        if (telephonyManager == null || telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            context.startActivity(intent);
        }
    }
}
