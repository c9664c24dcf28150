/*
 * Handles CLIENT_OPEN_CONTACTS by opening one of four contact screens, chosen by showType. Only
 * the system contacts picker is started for a result; onActivityResult matches its request code
 * and sends the chosen people back to the page as JSON through triggerClient. The other three
 * screens are launched through startFragmentActivity and nothing comes back from them here.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ui.ContactListFragment;
import com.elnoren.mobile.contacts.ui.ContactsActivity2;
import com.elnoren.mobile.contacts.ui.PersonGroupFragment;
import com.elnoren.mobile.contacts.ui.SystemContactsActivity;
import com.gartetor.ui.WebClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenContactsHandler extends BaseJsProtocalExecutor {
    /**
     * Request code obtained from recordKey for the picker's class name. The launch in openContacts
     * and the check in onActivityResult both rely on this same value.
     */
    private final int contactsRequestCode = recordKey(SystemContactsActivity.class.getName());

    public OpenContactsHandler(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_OPEN_CONTACTS";
    }

    @Override
    public void handle(String params) {
        openContacts(params);
    }

    private void openContacts(String params) {
        // A missing or unparsable showType leaves 0, so bad JSON falls through to the system
        // picker. E.g. {"showType":2} opens the contact list with department list and search
        // header, while {"showType":5} also opens the picker.
        int showType = 0;
        try {
            showType = new JSONObject(params).optInt("showType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent;
        Bundle bundle;
        if (showType == 1) {
            intent = new Intent(this.activity, ContactsActivity2.class);
            intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_17);
            startFragmentActivity(intent);
        } else if (showType == 2) {
            bundle = new Bundle();
            bundle.putBoolean("showDeptList", true);
            bundle.putBoolean("showSearchHeader", true);
            bundle.putInt(FromConstants.EXTRA_FROM3, FromConstants.TYPE_20);
            intent = new Intent(this.activity, ContactListFragment.class);
            intent.putExtras(bundle);
            startFragmentActivity(intent);
        } else if (showType == 3) {
            bundle = new Bundle();
            bundle.putBoolean("showDeptList", true);
            bundle.putBoolean("showSearchHeader", true);
            intent = new Intent(this.activity, PersonGroupFragment.class);
            intent.putExtras(bundle);
            startFragmentActivity(intent);
        } else {
            Intent contactsIntent = new Intent(getActivity(), SystemContactsActivity.class);
            getActivity().startActivityForResult(contactsIntent, this.contactsRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold: the picker's code, RESULT_OK and a non-null intent. A cancelled
        // pick sends nothing.
        if (requestCode == this.contactsRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            sendContactsResult(data.getParcelableArrayListExtra("selectedItems"));
        }
    }

    private void sendContactsResult(ArrayList<ContactPersonInfo> list) {
        // A null or empty selection sends nothing. Otherwise each person becomes an object with
        // name, phone, email and photo inside one contacts array, e.g. one pick yields
        // {"contacts":[{...}]}.
        if (list != null && !list.isEmpty()) {
            try {
                JSONObject object = new JSONObject();
                JSONArray contactsArray = new JSONArray();
                for (ContactPersonInfo per : list) {
                    JSONObject contactObj = new JSONObject();
                    contactObj.put("name", per.getName());
                    contactObj.put("phone", per.getPhone());
                    contactObj.put("email", per.getEmail());
                    contactObj.put("photo", per.getPic());
                    contactsArray.put(contactObj);
                }
                object.put("contacts", contactsArray);
                triggerClient(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
