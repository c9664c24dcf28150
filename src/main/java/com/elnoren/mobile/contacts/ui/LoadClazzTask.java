/*
 * Downloads the class list JSON for ClazzListFragment off the main thread and shows the result on
 * it. The first object in the response's data array holds a course list, each course with nested
 * classes, and a flat class list. Both are merged into one list in which each class id appears
 * once. An empty response publishes a false progress value, which brings up an error toast and the
 * reload view. A null result leaves the current list untouched.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.JsonBeanParser;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class LoadClazzTask extends AsyncTask {

    final ClazzListFragment fragment;

    LoadClazzTask(ClazzListFragment clazzlistfragment) {

        super();
        fragment = clazzlistfragment;
    }

    @Override
    protected Object doInBackground(Object[] aobj) {
        // The raw AsyncTask methods only cast and forward to the typed helpers below, so execute
        // must receive a String URL as its first argument.
        return loadClazzes((String[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showClazzes((List)obj);
    }

    @Override
    protected void onProgressUpdate(Object[] aobj) {
        showLoadError((Boolean[])aobj);
    }

    protected List<Clazz> loadClazzes(String... as) {
        ArrayList<Clazz> list;
        String s = HttpUtils2.fetchString(as[0]);
        if (TextUtils.isEmpty(s))
        {
            publishProgress(new Boolean[] {
                false
            });
            list = null;
        }
        else
        {
            JsonBeanParser jsonbeanparser = new JsonBeanParser<>(Clazz.class);
            JsonBeanParser jsonbeanparser1 = new JsonBeanParser<>(Course.class);
            try
            {
                // A missing data array or first element throws here and, like any parse error,
                // ends in the catch. The catch returns null without publishing progress, so no
                // toast or reload view appears in that case.
                JSONObject jsonobject = (new JSONObject(s)).optJSONArray("data").optJSONObject(0);
                ArrayList arraylist = jsonbeanparser.parseListField(jsonobject, "clazz");
                ArrayList arraylist2 = jsonbeanparser1.parseListField(jsonobject, "course");
                list = new ArrayList<>();
                if (arraylist2 != null)
                {
                    for (Course course2 : (ArrayList<Course>) arraylist2)
                    {
                        ArrayList<Clazz> arraylist1 = course2.clazzList;
                        // Clearing the field stops the course that each class points to from
                        // carrying the class list back.
                        course2.clazzList = null;
                        // A course without a clazzList adds no classes.
                        if (arraylist1 == null)
                            continue;
                        for (Clazz clazz : arraylist1)
                        {
                            clazz.course = course2;
                            // Classes under a course are added first and marked state 1, which
                            // makes ClazzAdapter show their tag; a flat entry with the same id is
                            // skipped later.
                            clazz.state = 1;
                            fragment.addClazzIfAbsent(list, clazz);
                        }
                    }
                }
                if (arraylist != null)
                {
                    for (Clazz clazz : (ArrayList<Clazz>) arraylist)
                    {
                        fragment.addClazzIfAbsent(list, clazz);
                    }
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    protected void showLoadError(Boolean... aboolean) {
        if (!aboolean[0])
        {
            ToastUtils.show(fragment.activity, R.string.exception_data_get_error);
            fragment.reloadView.setVisibility(View.VISIBLE);
        }
    }

    protected void showClazzes(List<Clazz> list) {
        fragment.loadingView.setVisibility(View.GONE);
        // These steps run on success and failure alike, so the loading view and pull-to-refresh
        // are always finished.
        if (fragment.listView.isRefreshing())
            fragment.listView.stopRefresh();
        fragment.listView.onLoadComplete();
        if (list != null)
        {
            fragment.clazzList.clear();
            fragment.clazzList.addAll(list);
            // An empty but valid result shows the no-data tip; the adapter is notified because it
            // holds clazzList itself.
            if (fragment.clazzList.isEmpty())
                fragment.noDataTip.setVisibility(View.VISIBLE);
            else
                fragment.noDataTip.setVisibility(View.GONE);
            fragment.clazzAdapter.notifyDataSetChanged();
        }
    }
}
