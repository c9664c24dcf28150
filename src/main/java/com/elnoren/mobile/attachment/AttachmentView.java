/*
 * Abstract base for attachment cards: it holds the bound Attachment, an editing status, a style
 * and a set of listeners, while each subclass inflates its own layout and implements bindData to
 * fill it. Callers set the attachment and status before calling bindData, since subclasses read
 * both fields there. Root clicks go through callback, which starts as defaultCallback.
 * Remove-button clicks in subclasses go through notifyListeners to the registered listeners.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elnoren.mobile.group.Attachment;

import java.util.HashSet;
import java.util.Set;

public abstract class AttachmentView extends FrameLayout {

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_EDITING = 1;

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_COMPACT = 1;

    public interface OperationCallback {
        void onOperation(Attachment attachment);
    }

    public interface AttachmentListener {
        void onAttachmentClick(Attachment attachment);
    }

    protected Set<AttachmentListener> listeners;

    /**
     * Created per instance while fields are initialised, before any subclass constructor body
     * runs; several subclasses call it directly even after callback has been replaced.
     */
    protected OperationCallback defaultCallback = new AttachmentClickHandler(this);
    public OperationCallback callback = defaultCallback;

    protected int status = STATUS_NORMAL;

    public int style = STYLE_NORMAL;

    public Attachment attachment;

    public AttachmentView(@NonNull Context context) {
        this(context, null);
    }

    public AttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public void setOperationCallback(OperationCallback callback) {
        this.callback = callback;
    }

    /**
     * The set is created lazily on first add. Adding the same listener twice keeps one entry, and
     * a null entry is accepted but skipped when notifying.
     */
    public void addListener(AttachmentListener listener) {
        if(listeners == null) {
            listeners = new HashSet<>();
        }

        listeners.add(listener);
    }

    public void clearListeners() {
        if(listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Listeners are called in HashSet iteration order, which is not fixed.
     */
    public void notifyListeners() {
        if(listeners != null) {
            for(AttachmentListener listener : listeners) {
                if(listener != null) {
                    listener.onAttachmentClick(attachment);
                }
            }
        }
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public abstract void bindData();

    /**
     * Clears the listeners and the root view's click and long-click handlers; subclasses call this
     * when bindData finds nothing valid to show.
     */
    public void reset() {

        clearListeners();

        setOnClickListener(null);
        setOnLongClickListener(null);
    }

    protected int dpToPx(float dp) {
        float v = getResources().getDisplayMetrics().density * dp;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. density 2.75 and 10 dp
        // give 27.5, which becomes 28.
        return (int) (v + 0.5);
    }
}
