package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.mobile.note.bean.AttWebPage;

/**
 * Delegates to the owning attachment view's openPage so the click opens the page
 * bound at construction time.
 */
class WebPageClickListener implements View.OnClickListener
{
    final WebPageAttachmentView owner;
    final AttWebPage page;

    WebPageClickListener(WebPageAttachmentView owner, AttWebPage page)
    {
        this.owner = owner;
        this.page = page;
    }

    public void onClick(View v)
    {
        owner.openPage(page);
    }
}
