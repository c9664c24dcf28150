/*
 * Background task that reads the device contacts provider and returns contact persons, optionally
 * filtered by a search string given as the first parameter. The query returns data rows sorted by
 * contact id. loadMatchingContacts calls readContact repeatedly; each call consumes all rows of
 * one contact and leaves the cursor on the next. Only contacts with a phone number that passes the
 * mobile check are kept, and start and finish events go to the inherited listener.
 */
package com.elnoren.mobile.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StringUtils3;
import com.hyphenate.util.HanziToPinyin;
import com.hyphenate.util.HanziToPinyin.Token;

import java.util.ArrayList;
import java.util.List;

public class SystemContactsLoader extends MyAsyncTask {

    private Context context;

    public SystemContactsLoader(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        onPostExecute((List<ContactPersonInfo>) result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryContacts((String[]) params);
    }

    /**
     * A null or empty parameter array leaves the pattern null, which disables filtering.
     */
    protected List<ContactPersonInfo> queryContacts(String... params) {
        String pattern = null;
        if (params != null && params.length > 0) {
            pattern = params[0];
        }
        return loadMatchingContacts(pattern);
    }

    private ArrayList<ContactPersonInfo> loadMatchingContacts(String pattern) {
        ArrayList<ContactPersonInfo> list = new ArrayList<ContactPersonInfo>();
        // Phone.NUMBER is the generic data1 column, which holds the address for email rows and the
        // display name for structured-name rows, so one column serves all three row kinds.
        String[] projection = new String[]{
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Contacts.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        Cursor cursor = null;

        try {
            ContentResolver resolver = context.getContentResolver();
            // Sorting by contact_id keeps each contact's rows adjacent, which readContact relies
            // on. A failed query leaves the cursor null and the result empty.
            cursor = resolver.query(ContactsContract.Data.CONTENT_URI, projection, null, null, "contact_id ASC");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            if (cursor.moveToNext()) {
                // There is no moveToNext here because readContact has already advanced the cursor;
                // the loop ends once it has moved past the last row.
                do {
                    ContactPersonInfo contactPersonInfo = readContact(cursor);
                    // The prefix is added only after readContact returns, because its row grouping
                    // compares against the raw provider id.
                    contactPersonInfo.setUid("sys_" + contactPersonInfo.getUid());
                    // Name, phone and email are matched case-insensitively; with no pattern every
                    // contact matches. A contact without an accepted phone is always dropped.
                    if ((StringUtils3.isEmpty(pattern) ||
                            matches(contactPersonInfo.getName(), pattern) ||
                            matches(contactPersonInfo.getPhone(), pattern) ||
                            matches(contactPersonInfo.getEmail(), pattern))
                            && (!StringUtils3.isEmpty(contactPersonInfo.getPhone()))) {
                        list.add(contactPersonInfo);
                    }

                } while (!cursor.isAfterLast());
            }

            cursor.close();
        }

        return list;
    }

    // Reads all data rows of the contact at the cursor and leaves the cursor on the next contact's first row.
    private ContactPersonInfo readContact(Cursor cursor) {
        ContactPersonInfo info = new ContactPersonInfo();
        int idColumn = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
        int mimeTypeColumn = cursor.getColumnIndex(ContactsContract.Contacts.Data.MIMETYPE);
        int dataColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        info.setUid(cursor.getString(idColumn));
        info.setType(4);

        // Runs while the row belongs to this contact. Breaking on a failed moveToNext leaves the
        // cursor after the last row, which ends the caller's loop.
        while (cursor.getString(idColumn).equals(info.getUid())) {
            String mimeType = cursor.getString(mimeTypeColumn);

            if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                String phone = cursor.getString(dataColumn);

                if (!StringUtils3.isEmpty(phone)) {
                    // Spaces, commas and hyphens are removed before the +86 prefix is cut: "+86
                    // 123-4567" becomes "+861234567" and then "1234567".
                    phone = phone.replaceAll("[ ,-]", "");
                    if (phone.startsWith("+86")) {
                        phone = phone.substring(3).trim();
                    }
                }

                // Only the first number that passes RegexUtils.isMobile is kept; later numbers of
                // the same contact are ignored.
                if (StringUtils3.isEmpty(info.getPhone())
                        && RegexUtils.isMobile(phone)) {
                    info.setPhone(phone);
                }
            } else if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                String email = cursor.getString(dataColumn);

                // Likewise, only the first valid email is kept.
                if (StringUtils3.isEmpty(info.getEmail())
                        && RegexUtils.isEmail(email)) {
                    info.setEmail(email);
                }
            } else if (mimeType.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                // A later name row overwrites an earlier one, and the pinyin is recomputed from it
                // each time.
                info.setName(cursor.getString(dataColumn));
                info.setFullpinyin(toPinyin(info.getName()));
            }

            if (!cursor.moveToNext()) {
                break;
            }
        }

        return info;
    }

    /**
     * Joins the HanziToPinyin tokens, taking the target of type-2 tokens and the source of all
     * others, each followed by a space, then lower-cases the result. A null or empty token list
     * gives an empty string.
     */
    private String toPinyin(String name) {
        ArrayList<Token> tokens = HanziToPinyin.getInstance().get(name);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (Token token : tokens) {
                if (2 == token.type) {
                    sb.append(token.target).append(" ");
                } else {
                    sb.append(token.source).append(" ");
                }
            }
        }
        return sb.toString().toLowerCase();
    }

    /**
     * Case-insensitive substring test in which an empty source never matches. It is reached only
     * after the pattern has passed the StringUtils3.isEmpty check.
     */
    private boolean matches(String source, String pattern) {
        if (StringUtils3.isEmpty(source)) {
            return false;
        } else {
            return source.toLowerCase().contains(pattern.toLowerCase());
        }
    }

    /**
     * Runs the base implementation first, then passes the list to the inherited listener if one is
     * set.
     */
    protected void onPostExecute(List<ContactPersonInfo> result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }
}
