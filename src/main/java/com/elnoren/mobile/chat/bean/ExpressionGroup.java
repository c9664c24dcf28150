/*
 * Named, coded group of ExpressionInfo entries held in a mutable list that can be replaced,
 * appended to or searched by resource name.
 */
package com.elnoren.mobile.chat.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情分组
 */
public class ExpressionGroup {
    private String code;
    private String name;
    /**
     * Starts as an empty list so addExpression works without setExpressions; after
     * setExpressions(null), addExpression and findExpression throw.
     */
    private List<ExpressionInfo> expressions = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ExpressionInfo> getExpressions() {
        return expressions;
    }

    public void setExpressions(List<ExpressionInfo> expressions) {
        this.expressions = expressions;
    }

    public void addExpression(ExpressionInfo info) {
        expressions.add(info);
    }

    /**
     * Linear scan that returns the first entry whose resource name matches, compared null-safely
     * by TextUtils.equals; returns null when none match.
     */
    public ExpressionInfo findExpression(String resName) {
        for (ExpressionInfo expressionInfo : expressions) {
            if (TextUtils.equals(expressionInfo.getResName(), resName)) {
               return expressionInfo;
            }
        }
        return null;
    }
}
