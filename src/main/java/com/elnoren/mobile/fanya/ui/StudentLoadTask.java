/*
 * Loads the choice-mode student list in the background. It fetches one page from the URL given at
 * construction and parses it into ContactPersonInfo objects. Then, on the UI thread, it appends
 * them to the fragment's list and adapter. It reads and writes the fragment's package-visible
 * fields directly, and builds a new list and adapter on the first page or when reload is set.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
class StudentLoadTask extends AsyncTask {

    final StudentSelectFragment fragment;
    final String url;

    StudentLoadTask(StudentSelectFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return parseStudents((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showStudents((ArrayList<ContactPersonInfo>) result);
    }

    protected ArrayList<ContactPersonInfo> parseStudents(String... params) {
        // Any failure, whether network, JSON or a missing array along the chain, lands in the
        // catch and returns null rather than a partial list.
        ArrayList<ContactPersonInfo> persons = null;
        try {
            String json = HttpUtils2.fetchTextWithCookies(url);
            JSONObject result = new JSONObject(json);
            FanyaApi.checkError(result, fragment.getActivity(), true, fragment.loadCallback);
            // Students sit at data[0].person.data in the response.
            JSONArray personArray = result.optJSONArray("data").optJSONObject(0).optJSONObject("person").optJSONArray("data");
            persons = new ArrayList<ContactPersonInfo>();
            for (int i = 0; i < personArray.length(); i++) {
                JSONObject each = personArray.optJSONObject(i);
                ContactPersonInfo person = new ContactPersonInfo();
                person.setName(each.optString("username"));
                person.setPuid(each.optString("userid"));
                person.setPic(each.optString("avatarurl"));
                persons.add(person);
            }
        } catch (Exception e) {
            e.printStackTrace();
            persons = null;
        }
        return persons;
    }

    protected void showStudents(ArrayList<ContactPersonInfo> result) {
        super.onPostExecute(result);
        fragment.loadingView.setVisibility(View.GONE);
        // On the first page or a reload, the new adapter gets the fragment's choice mode and the
        // same selectedItems list, so checkboxes follow later toggles.
        if (fragment.students == null || fragment.reload) {
            fragment.students = new ArrayList<>();
            fragment.adapter = new StudentListAdapter(fragment.getActivity(), fragment.students);
            fragment.listView.setAdapter(fragment.adapter);
            fragment.adapter.setChoiceMode(fragment.choiceMode);
            fragment.adapter.setSelectedPersons(fragment.selectedItems);
        }
        // A failed load (null) leaves the list and the more-data flag unchanged, but the list's
        // loading state still ends below.
        if (result != null) {
            if (result.size() != 0) {
                for (ContactPersonInfo each : result) {
                    each.setClassId(fragment.clazzId);
                }
                fragment.students.addAll(result);
                fragment.adapter.notifyDataSetChanged();
            }
            // A page shorter than the fragment's page size of 20 is taken as the last one, an
            // empty page included. A full page of 20 keeps paging on.
            if (result.size() < 20) {
                fragment.listView.setHasMoreData(false);
                fragment.listView.setFooterVisible(false);
            } else {
                fragment.listView.setHasMoreData(true);
            }
        }
        fragment.listView.onLoadComplete();
    }

}
