/*
 * Custom numeric keyboard view: it inflates a grid of keys above a background area and passes taps
 * to an optional InputListener. A tapped key's string picks the call: "." means decimal point,
 * "del" means delete, and anything else is parsed as an integer digit. Tapping the background asks
 * the listener to hide the keyboard.
 */
package com.elnoren.mobile.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.elnoren.mobile.notify.widget.KeyboardAdapter;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 自定义的数字键盘
 */
public class NumberKeyboard extends LinearLayout {

    /**
     * 输入操作的监听器
     */
    public interface InputListener {

        /**
         * 在键盘相应的地方点击选择数字时调用
         *
         * @param number
         *            被点击的数字
         */
        public int onNumberInput(int number);

        /**
         * 在删除按钮被点击时调用
         */
        public void onDelete();

        /**
         * 在小数点按钮被点击时调用
         */
        public void onDecimalPoint();

        /**
         * 在背景区域被点击时调用
         */
        public void onHide();
    }

    private View hiddenView;
    private GridView keyboardGrid;
    private KeyboardAdapter adapter;
    InputListener inputListener;

    public NumberKeyboard(Context context) {
        super(context);
        initViews();
    }

    public NumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout straight into this LinearLayout, finds the background and grid views,
     * gives the grid an adapter, and attaches both click handlers.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View keyboard = inflater.inflate(R.layout.view_num_keyboard, this);
        hiddenView = keyboard.findViewById(R.id.v_hidden);
        keyboardGrid = (GridView) keyboard.findViewById(R.id.gv_keyboard);

        // Puts an adapter on the grid before any key can be tapped; the false argument has no
        // effect.
        setShowDecimalPoint(false);

        hiddenView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (inputListener != null) {
                    inputListener.onHide();
                }
            }
        });
        keyboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position, turned to a string, decides which
                // callback runs.
                String item = parent.getItemAtPosition(position).toString();
                if (".".equals(item)) {
                    if (inputListener != null) {
                        inputListener.onDecimalPoint();
                    }
                } else if ("del".equals(item)) {
                    if (inputListener != null) {
                        inputListener.onDelete();
                    }
                } else {
                    try {
                        // A key that is not ".", "del" or an integer throws NumberFormatException,
                        // which is caught and printed, so no callback runs. The int that
                        // onNumberInput returns is ignored.
                        int number = Integer.parseInt(item);
                        if (inputListener != null) {
                            inputListener.onNumberInput(number);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 重新设置键盘的适配器，参数目前不起作用
     * @param show
     */
    public void setShowDecimalPoint(boolean show) {
        // Each call builds a new KeyboardAdapter and swaps it in, whatever show is.
        adapter = new KeyboardAdapter();
        keyboardGrid.setAdapter(adapter);
    }

    /**
     * May be null; every callback checks for null before calling, so taps are simply dropped until
     * a listener is set.
     */
    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }
}
