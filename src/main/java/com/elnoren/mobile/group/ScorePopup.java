/*
 * Shows a full-screen score popup with a number field, minus and plus buttons, cancel and confirm.
 * Callers set the score, range and listener before show, because initViews copies the score into
 * the field only once. ScoreTextWatcher reads minScore and maxScore from this object on every edit
 * and clamps the field. Confirm parses the field, hands the value to the ScoreSelectListener and
 * then dismisses, and ShowKeyboardRunnable raises the keyboard 200 ms after show.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

public class ScorePopup {
	
	private PopupWindow popupWindow;
	
	/**
	 * Package-visible so that ScoreTextWatcher and ShowKeyboardRunnable can read and rewrite the
	 * field.
	 */
	EditText scoreEditText;
	
	/**
	 * Range warning: hidden at start and on each parsable edit, and shown by the watcher when it
	 * clamps the value.
	 */
	TextView messageView;
	
	/**
	 * Inclusive bounds enforced by the watcher; by default 0 to 100.
	 */
	int maxScore = 100;
	
	int minScore = 0;
	
	private Handler handler = new Handler();
	
	private ScoreSelectListener listener;
	
	private int score = 0;
	
	public void show(View parent, Context context){
		
		View popupView = LayoutInflater.from(context).inflate(R.layout.layout_mark_score, null);
		
		initViews(popupView, context);
		
		// Focusable so the field can take keyboard input, and sized to cover the whole parent.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);  
		// The last soft-input mode set is adjust-resize, so the popup window resizes for the
		// keyboard.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		WindowTracker.getInstance().onPopupShown(popupWindow);
		handler.postDelayed(new ShowKeyboardRunnable(this, context), 200L);
	}
	
	public void initViews(View popupView, Context context){
		
		// A no-op click listener makes the root consume taps, so touching the backdrop does
		// nothing.
		popupView.setOnClickListener(new EmptyClickListener(this));
		
		RelativeLayout reduceLayout = (RelativeLayout)popupView.findViewById(R.id.rlReduce);
		RelativeLayout addLayout = (RelativeLayout)popupView.findViewById(R.id.rlAdd);
		
		TextView cancelView = (TextView)popupView.findViewById(R.id.tvCancel);
		TextView sureView = (TextView)popupView.findViewById(R.id.tvSure);
		scoreEditText = (EditText)popupView.findViewById(R.id.etScore);
		messageView = (TextView)popupView.findViewById(io.vov.vitamio.R.id.tvMessage);
		messageView.setVisibility(View.GONE);
		
		// The buttons get listeners only when a context is given; each listener holds the
		// application context, which dismiss uses to hide the keyboard.
		if(context!=null){
			Context appContext = context.getApplicationContext();
			reduceLayout.setOnClickListener(new ButtonClickListener(appContext));
			addLayout.setOnClickListener(new ButtonClickListener(appContext));
			cancelView.setOnClickListener(new ButtonClickListener(appContext));
			sureView.setOnClickListener(new ButtonClickListener(appContext));
		}
		
		scoreEditText.setText("" + this.score);
		Editable etext = scoreEditText.getText();
		Selection.setSelection(etext, etext.length());
		// The watcher is attached after the initial text is set, so a starting score outside the
		// range is shown unclamped until the next edit.
		scoreEditText.addTextChangedListener(new ScoreTextWatcher(this));
		
	}

	/**
	 * Truncates toward zero, so 87.9 becomes 87; it has to be called before show for the value to
	 * appear in the field.
	 */
	public void setScore(double score) {
		this.score = (int)score;
	}
	
	/**
	 * Before show there is no window yet, so only the keyboard is hidden.
	 */
	public void dismiss(Context ctx){
		if(ctx!=null)
			CommonUtils2.hideSoftKeyboard(ctx, scoreEditText);
		if(popupWindow!=null)
			popupWindow.dismiss();
	}
	
	/**
	 * Bounds are truncated, so 59.5 becomes 59; the watcher reads them again at every edit.
	 */
	public void setScoreRange(float min, float max){
		this.maxScore = (int)max;
		this.minScore = (int)min;
	}
	
	public void setListener(ScoreSelectListener listener){
		this.listener = listener;
	}
	
	public class ButtonClickListener implements View.OnClickListener{
		
		private final Context context;
		
		public ButtonClickListener(Context context){
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			
			if(v.getId()==R.id.rlReduce){
				Integer score = typedScore();
				if (score == null) {
					return;
				}
				// The new text passes through the watcher, so a step past a bound is clamped back:
				// with max 100, a plus tap at 100 still shows 100 and the warning.
				scoreEditText.setText("" + (score-1));
			}else if(v.getId()==R.id.rlAdd){
				Integer score = typedScore();
				if (score == null) {
					return;
				}
				scoreEditText.setText("" + (score+1));
			}else if(v.getId()==R.id.tvCancel){
				dismiss(context);
			}else if(v.getId()==R.id.tvSure){
				// Without a listener, confirm just closes the popup; with one, an unparsable field
				// leaves the popup open.
				if(listener!=null){
					Integer score = typedScore();
					if (score == null) {
						return;
					}
					listener.onScoreSelected(score);
				}
				dismiss(context);
			}
		}

		/**
		 * The score in the field, or null when it is empty or holds only "-" or "+", which the
		 * watcher lets through; a tap then does nothing.
		 */
		private Integer typedScore() {
			try {
				return Integer.parseInt(scoreEditText.getText().toString());
			} catch (NumberFormatException e) {
				return null;
			}
		}
	}
	
	public interface ScoreSelectListener{
		
		 void onScoreSelected(int score);
		
	}
}
