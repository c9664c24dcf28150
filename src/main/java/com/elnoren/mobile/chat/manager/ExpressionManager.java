/*
 * Builds one in-memory expression group of twenty drawables when the shared instance is first
 * created, and looks entries up by resource name. addExpression stores each drawable's entry name
 * without the text up to its first underscore. findExpression picks a group by the part of the
 * given name before its first underscore, then lets that group search its own entries for the full
 * name. The group is named "elnoren", so a lookup works with a stored name such as "elnoren_3".
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.chat.bean.ExpressionGroup;
import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressionManager extends ContextHolder {

    private static ExpressionManager instance;

    private List<ExpressionGroup> expressionGroups;

    protected ExpressionManager(Context context) {
        super(context);
        expressionGroups = new ArrayList<ExpressionGroup>();
        this.initExpressions();
    }

    public static ExpressionManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the first caller's Activity is not held by
            // the static instance.
            instance = new ExpressionManager(context.getApplicationContext());
        }
        return instance;
    }

    private void initExpressions() {
        ExpressionGroup emojiGroup = new ExpressionGroup();
        // The name has to equal the prefix of the stored resource names, because findExpression
        // selects a group by comparing that prefix to the group's name.
        emojiGroup.setName("elnoren");
        emojiGroup.setCode("云帆表情");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_1, "微笑");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_2, "生气");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_3, "得意~");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_4, "惊讶");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_5, "大哭");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_6, "色");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_7, "衰");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_8, "困死了");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_9, "不是吧？");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_10, "史大大");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_11, "奸笑");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_12, "晕了");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_13, "求关注");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_14, "尬聊");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_15, "爱学习");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_16, "奋斗");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_17, "对不起");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_18, "我爱蓝湾");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_19, "谢谢啦");
        this.addExpression(emojiGroup, R.drawable.expression_elnoren_20, "馋死了");
        // The group is added to the list only after all twenty entries are in it, so getGroups
        // never exposes a partly filled group.
        expressionGroups.add(emojiGroup);
    }

    public List<ExpressionGroup> getGroups() {
        return expressionGroups;
    }

    private void addExpression(ExpressionGroup group, int resId, String description) {
        ExpressionInfo info = new ExpressionInfo();
        // Resolves the drawable's entry name through the context's resources, for example
        // "expression_elnoren_3" for expression_elnoren_3.
        String resName = context.getResources().getResourceEntryName(resId);
        info.setResId(resId);
        // Stores the entry name without its group prefix, e.g. "expression_elnoren_3" becomes
        // "elnoren_3".
        info.setResName(resName.substring(resName.indexOf("_") + 1));
        info.setDescription(description);
        group.addExpression(info);
    }

    /**
     * Example: for "elnoren_3" the group name is "elnoren", and that group is then asked for
     * "elnoren_3", which is the name addExpression stored. Null is returned when no group has that
     * name. A name with no underscore makes indexOf return -1, and substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    public ExpressionInfo findExpression(String resName) {
        ExpressionInfo result = null;
        // the group name is the part of the resource name before the first '_'
        String groupName = resName.substring(0, resName.indexOf("_"));
        for (ExpressionGroup group : expressionGroups) {
            if (TextUtils.equals(group.getName(), groupName)) {
                result = group.findExpression(resName);
                break;
            }
        }
        return result;
    }

}
