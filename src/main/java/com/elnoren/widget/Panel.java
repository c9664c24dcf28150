/*
 * A LinearLayout that, once inflated, finds its children panelHandle and panelContent by resource
 * name; a click on the handle flips the content through setOpen. setOpen sets the content's
 * visibility first, then may mark the handle selected, then may play a 300 ms vertical slide with
 * the chosen interpolator, and last tells the listener. The open state is read from the content's
 * visibility, so there is no separate flag to keep in step.
 */
package com.elnoren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.elnoren.core.ResourceHelper;

/**
 * A panel that opens and closes: its handle (child "panelHandle") toggles its content (child
 * "panelContent"), which slides in or out with the interpolator given.
 */
public class Panel extends LinearLayout implements View.OnClickListener {

	/** Told when the panel has opened or closed. */
	public interface OnPanelListener {
		void onPanelOpened(Panel panel);

		void onPanelClosed(Panel panel);
	}

	private View handle;
	private View content;
	private Interpolator interpolator;
	private OnPanelListener panelListener;
	private boolean changeHandle = true;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Panel(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(ResourceHelper.getResourceId(getContext(), "id", "panelHandle"));
		content = findViewById(ResourceHelper.getResourceId(getContext(), "id", "panelContent"));
		// Without a handle child, clicks toggle nothing, but setOpen still works.
		if (handle != null) {
			handle.setOnClickListener(this);
		}
	}

	public View getHandle() {
		return handle;
	}

	public View getContent() {
		return content;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	/** Whether the handle shows the panel's state (open or closed). */
	public void setChangeHandle(boolean changeHandle) {
		this.changeHandle = changeHandle;
	}

	public void setOnPanelListener(OnPanelListener listener) {
		panelListener = listener;
	}

	public boolean isOpen() {
		return content != null && content.getVisibility() == VISIBLE;
	}

	public void setOpen(boolean open, boolean animate) {
		// When there is no content child, or the panel is already in the requested state, nothing
		// changes and the listener is not called.
		if (content == null || open == isOpen()) {
			return;
		}
		content.setVisibility(open ? VISIBLE : GONE);
		if (changeHandle && handle != null) {
			handle.setSelected(open);
		}
		if (animate) {
			// Opening slides the content up from one of its own heights below its place; closing
			// slides it from its place down by its height.
			Animation animation = open
					? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0)
					: new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
			animation.setDuration(300);
			if (interpolator != null) {
				animation.setInterpolator(interpolator);
			}
			content.startAnimation(animation);
		}
		if (panelListener != null) {
			if (open) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		setOpen(!isOpen(), true);
	}
}
