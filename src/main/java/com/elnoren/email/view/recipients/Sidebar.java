/*
 * A View that draws 27 index letters in equal bands down its height and maps a touch to one of
 * them. While the finger is down, it shows that letter in the index view and, if the ListView's
 * adapter is a SectionIndexer, jumps to the first section that starts with it; lifting or
 * cancelling hides the index view. Each effect is skipped while its view is unset.
 */
package com.elnoren.email.view.recipients;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * The letters beside a list of recipients: touching a letter scrolls the list to its section and
 * shows the letter in the index view.
 */
public class Sidebar extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private TextView indexView;

    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setIndexView(TextView indexView) {
        this.indexView = indexView;
    }

    /** Shows the letter in the index view, or hides it. */
    public void showLetter(boolean show, String letter) {
        if (indexView != null) {
            // Shows only the first character, uppercased; null or empty gives empty text.
            indexView.setText(letter == null || letter.length() == 0 ? "" : letter.substring(0, 1).toUpperCase());
            indexView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal band with its baseline at the band's bottom: at height 540 a
        // band is 20px and "A" is drawn at y=40.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The band under the finger: with 20px bands, y=45 gives index 2, "B".
        int index = (int) (event.getY() / (getHeight() / (float) LETTERS.length));
        // Clamped because the finger can move above or below the view, which gives a negative or
        // too large index.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        String letter = LETTERS[index];
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (indexView != null) {
                indexView.setVisibility(View.GONE);
            }
            return true;
        }
        if (indexView != null) {
            indexView.setText(letter);
            indexView.setVisibility(View.VISIBLE);
        }
        if (listView != null && listView.getAdapter() instanceof SectionIndexer) {
            SectionIndexer indexer = (SectionIndexer) listView.getAdapter();
            Object[] sections = indexer.getSections();
            for (int i = 0; i < sections.length; i++) {
                // The first section whose uppercased name starts with the letter wins; "#" matches
                // only a section that begins with "#".
                if (sections[i] != null && sections[i].toString().toUpperCase().startsWith(letter)) {
                    listView.setSelection(indexer.getPositionForSection(i));
                    break;
                }
            }
        }
        // Returning true keeps the gesture's move events coming here.
        return true;
    }
}
