package com.elnoren.bookshelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.AndroidUtils;
import com.elnoren.document.Book;

/**
 * List-row variant: the cover is set directly without CoverDrawable, with an author line and
 * backgrounds that alternate by position.
 */
public class BookView1 extends BookView {
    private TextView authorView;
    private ViewGroup infoContainer;
    /**
     * The context is kept here as well, since the constructors store their own copy for resource
     * lookups.
     */
    private Context context2;


    public BookView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context2 = context;

    }

    public BookView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context2 = context;
    }

    public BookView1(Context context) {
        super(context);
        this.context2 = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        authorView = (TextView) AndroidUtils.findViewById(this,
                ResourceHelper.getResourceId(context2, "id", "author"));

        infoContainer = (ViewGroup) AndroidUtils.findViewById(this,
                ResourceHelper.getResourceId(context2, "id", "info"));
    }

    @Override
    public void bindCover(Book book, Bitmap cover, Bitmap placeHolder) {
        Log.i(TAG, "change out info in book view 1");
        if (cover != null)
            this.coverImage.setImageBitmap(cover);
        else {
            this.coverImage.setImageBitmap(placeHolder);

        }
        authorView.setText(book.author);
    }

    @Override
    protected int getProcessLayoutId() {
        return ResourceHelper.getResourceId(context2, "layout", "book_dl_process1");
    }

    @Override
    protected ViewGroup getProcessContainer() {
        return infoContainer;
    }

    @Override
    public void onPositionChanged(int pos) {
        super.onPositionChanged(pos);

        // Even positions get list_bg1 and odd positions get list_bg0, which gives alternating row
        // backgrounds.
        if ((pos & 1) == 0) {
            setBackgroundResource(ResourceHelper.getResourceId(context2, "drawable", "list_bg1"));
        } else {

            setBackgroundResource(ResourceHelper.getResourceId(context2, "drawable", "list_bg0"));
        }
    }

    @Override
    public void resetProgressState() {
        super.resetProgressState();
    }
}
