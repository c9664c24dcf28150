/*
 * Callback for deleting a department from AttentionMemberFragment. It shows the host's loadingView
 * before the request, then hides it and resets the list state. On result 1 the department is
 * dropped from the host list, the adapter gets the updated list and the view is redrawn. Any other
 * result toasts the server message or a built-in fallback. A null result only hides the loading
 * view and resets the list.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

final class DeleteDepartmentCallback
        implements TaskCallback
{
    final AttentionMemberFragment host;
    final ContactsDepartmentInfo department;

    DeleteDepartmentCallback(AttentionMemberFragment contactslistfragment, ContactsDepartmentInfo contactsdepartmentinfo)
    {
        host = contactslistfragment;
        department = contactsdepartmentinfo;
    }

    public void onPostExecute(Object obj)
    {
        host.loadingView.setVisibility(View.GONE);
        host.listView.resetState();
        if(obj != null)
        {
            TData tdata = (TData)obj;
            if(tdata.getResult() == 1)
            {
                // List.remove(Object) drops the first equal element; if the department is absent,
                // the list is left unchanged.
                host.departments.remove(department);
                host.adapter.setDepartments((List)host.departments);
                host.listView.refreshView();
                // The empty tip is shown only once both departments and persons are empty;
                // otherwise its visibility is left as it was.
                if(host.departments.isEmpty() && host.persons.isEmpty())
                {
                    if(host.persons.isEmpty() && host.departments.isEmpty())
                    {
                        host.noDataTipView.setVisibility(View.VISIBLE);
                    } else
                    {
                        host.noDataTipView.setVisibility(View.GONE);
                    }
                }
            } else
            {
                String s = tdata.getErrorMsg();
                if(StringUtils3.isEmpty(s))
                {
                    s = "\u62B1\u6B49\uFF0C\u5220\u9664\u5206\u7EC4\u5931\u8D25~~(>_<)~~\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5";
                }
                ToastUtils.showText(host.activity, s);
            }
        }
    }

    public void onPreExecute()
    {
        host.loadingView.setVisibility(View.VISIBLE);
    }

    public void onUpdateProgress(Object obj)
    {
    }
}
