/*
 * Draws a CharSequence either as a StaticLayout sized to the text or, once a Path is set, along
 * that path. The constructor seeds size, typeface, style and color from the theme's
 * textAppearance, falling back to black and 15 px. Each setter that changes the text's shape calls
 * rebuildLayout, which rebuilds the layout and the textBounds behind the intrinsic size. Color
 * goes through updateColorForState, so the state list can recolor the paint when the drawable's
 * state changes. draw translates to the bounds' top-left before painting.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A drawable that draws text, either as a layout or along a path.
 */
public class TextDrawable extends Drawable {
    /**
     * These match the sans, serif and monospace values of the android:typeface attribute.
     */
    private static final int TYPEFACE_SANS = 1;
    private static final int TYPEFACE_SERIF = 2;
    private static final int TYPEFACE_MONOSPACE = 3;

    private static final int[] TEXT_APPEARANCE_ATTRS =
            {android.R.attr.textAppearance};
    /**
     * Order matters: the constructor's switch uses each attribute's index in this array, 0 to 3.
     */
    private static final int[] TEXT_STYLE_ATTRS = {
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
            android.R.attr.textColor
    };

    private Resources resources;

    private TextPaint paint;

    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private CharSequence text = "";

    private ColorStateList colors;

    private Rect textBounds;

    private StaticLayout layout;

    private Path path;

    public TextDrawable(Context context) {
        resources = context.getResources();
        textBounds = new Rect();

        paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.density = resources.getDisplayMetrics().density;
        paint.setDither(true);
        int textColor = Color.BLACK;

        int textSize = 15;
        int textStyle = -1;
        int typeface = -1;

        // The theme's textAppearance is read only to get the style resource id. -1 means the theme
        // has none, and the style attributes are then skipped.
        TypedArray textAppearanceStyle = context.getTheme().obtainStyledAttributes(TEXT_APPEARANCE_ATTRS);
        int textAppearanceStyleResource = textAppearanceStyle.getResourceId(0, -1);
        textAppearanceStyle.recycle();

        TypedArray textStyleAttributes = null;
        if (textAppearanceStyleResource != -1) {
            textStyleAttributes = context.obtainStyledAttributes(textAppearanceStyleResource, TEXT_STYLE_ATTRS);
        }

        if (textStyleAttributes != null) {
            // getIndex returns positions within TEXT_STYLE_ATTRS, and only attributes the style
            // actually defines appear, so the defaults survive for the rest.
            for (int i = 0; i < textStyleAttributes.getIndexCount(); i++) {
                int attr = textStyleAttributes.getIndex(i);
                switch (attr) {
                    case 0:
                        textSize = textStyleAttributes.getDimensionPixelSize(attr, textSize);
                        break;
                    case 1:
                        typeface = textStyleAttributes.getInt(attr, typeface);
                        break;
                    case 2:
                        textStyle = textStyleAttributes.getInt(attr, textStyle);
                        break;
                    case 3:
                        colors = textStyleAttributes.getColorStateList(attr);
                        break;
                }
            }
            textStyleAttributes.recycle();
        }

        if (colors == null) {
            colors = ColorStateList.valueOf(textColor);
        }
        // applyTextSize gets a raw pixel value, so the default of 15 is 15 px and is not scaled by
        // density.
        setTextColors(colors);
        applyTextSize(textSize);

        Typeface tf = null;
        // Any other typeface value, including the default -1, leaves tf null, so the style alone
        // decides.
        switch (typeface) {
            case TYPEFACE_SANS:
                tf = Typeface.SANS_SERIF;
                break;
            case TYPEFACE_SERIF:
                tf = Typeface.SERIF;
                break;
            case TYPEFACE_MONOSPACE:
                tf = Typeface.MONOSPACE;
                break;
        }
        setTypefaceStyle(tf, textStyle);
    }

    public void setText(CharSequence text) {
        this.text = (text == null) ? "" : text;
        rebuildLayout();
    }

    public CharSequence getText() {
        return text;
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public void setTextSizeSp(float textSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setTextSize(int unit, float textSize) {
        applyTextSize(TypedValue.applyDimension(unit, textSize, resources.getDisplayMetrics()));
    }

    private void applyTextSize(float textSize) {
        if (textSize != paint.getTextSize()) {
            paint.setTextSize(textSize);
            rebuildLayout();
        }
    }

    public float getTextScaleX() {
        return paint.getTextScaleX();
    }

    public void setTextScaleX(float scaleX) {
        if (scaleX != paint.getTextScaleX()) {
            paint.setTextScaleX(scaleX);
            rebuildLayout();
        }
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        if (this.alignment != alignment) {
            this.alignment = alignment;
            rebuildLayout();
        }
    }


    public void setTypeface(Typeface typeface) {
        if (paint.getTypeface() != typeface) {
            paint.setTypeface(typeface);
            rebuildLayout();
        }
    }

    /**
     * A positive style picks or derives a typeface, then fakes whatever it lacks. For example,
     * BOLD_ITALIC (3) on a typeface whose getStyle is BOLD (1) gives need 2, so the text is skewed
     * by -0.25 with no fake bold. A zero or negative style clears both fakes and uses tf as given.
     */
    public void setTypefaceStyle(Typeface tf, int style) {
        if (style > 0) {
            if (tf == null) {
                tf = Typeface.defaultFromStyle(style);
            } else {
                tf = Typeface.create(tf, style);
            }

            setTypeface(tf);
            int need = style & ~(tf != null ? tf.getStyle() : 0);
            paint.setFakeBoldText((need & Typeface.BOLD) != 0);
            paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);
            setTypeface(tf);
        }
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTextColor(int color) {
        setTextColors(ColorStateList.valueOf(color));
    }

    public void setTextColors(ColorStateList colors) {
        this.colors = colors;
        updateColorForState(getState());
    }

    public void setPath(Path path) {
        if (this.path != path) {
            this.path = path;
            rebuildLayout();
        }
    }

    /**
     * With a path there is no layout and textBounds is emptied, so both intrinsic sizes report -1.
     * Otherwise the width is the desired width rounded up, e.g. 42.3 becomes 43, so no line has to
     * wrap, and textBounds takes the layout's size.
     */
    private void rebuildLayout() {
        if (path != null) {
            layout = null;
            textBounds.setEmpty();
        } else {
            double desiredWidth = Layout.getDesiredWidth(text, paint);
            int width = (int) Math.ceil(desiredWidth);
            layout = new StaticLayout(text, paint, width, alignment, 1.0f, 0.0f, false);
            textBounds.set(0, 0, layout.getWidth(), layout.getHeight());
        }
        invalidateSelf();
    }

    private boolean updateColorForState(int[] state) {
        // A state with no match in the list falls back to -1, which as an ARGB int is opaque
        // white. Returning true only on a real change tells the caller whether a redraw is due.
        int color = colors.getColorForState(state, -1);
        if (paint.getColor() != color) {
            paint.setColor(color);
            return true;
        }
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        textBounds.set(bounds);
    }

    @Override
    public boolean isStateful() {
        return colors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateColorForState(state);
    }

    @Override
    public int getIntrinsicHeight() {
        return textBounds.isEmpty() ? -1 : textBounds.bottom - textBounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        return textBounds.isEmpty() ? -1 : textBounds.right - textBounds.left;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Restoring to the saved count undoes the translation, leaving the caller's canvas as it
        // was.
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);

        if (path == null) {
            layout.draw(canvas);
        } else {
            // Path text is placed at the path's own coordinates, shifted by the same bounds
            // translation.
            CharSequence text = this.text;
            canvas.drawTextOnPath(text.toString(), path, 0, 0, paint);
        }

        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public int getOpacity() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (paint.getColorFilter() != cf) {
            paint.setColorFilter(cf);
        }
    }
}
