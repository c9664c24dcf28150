/*
 * Colours every literal occurrence of a search keyword in text and puts the result into TextViews.
 * The keyword comes from the view's Context when that Context implements Titled; otherwise the
 * text is shown plain. All three view helpers treat a null view or null or blank content the same
 * way: the setters clear the view and the getter returns an empty string.
 */
package com.elnoren.mobile.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.elnoren.mobile.common.Titled;
import com.gartetor.util.StringUtils3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlighter {
    /**
     * Highlight the specified keyword in the text.
     *
     * @param content The text to be highlighted.
     * @param keyword The keyword to be highlighted.
     * @return The highlighted text.
     */
    public static SpannableStringBuilder highlightKeyword(CharSequence content, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        // A blank keyword leaves the text unstyled.
        if (!StringUtils3.isBlank(keyword)) {
            // Pattern.quote makes the keyword match literally, so characters such as "." or "("
            // are not read as regex syntax. Matching is case-sensitive, and each non-overlapping
            // match gets its own span.
            Pattern pattern = Pattern.compile(Pattern.quote(keyword));
            Matcher matcher = pattern.matcher(content);

            while (matcher.find()) {
                // Update the style of the matching text part.
                builder.setSpan(
                        new ForegroundColorSpan(0xff0099ff),
                        matcher.start(),
                        matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

        return builder;
    }

    public static void setHighlightedText(TextView view, CharSequence content) {
        if (view == null || content == null || StringUtils3.isBlank(content.toString())) {
            if (view != null) {
                view.setText("");
            }
            return;
        }

        if (view.getContext() instanceof Titled) {
            // Ensure that the text is highlighted.
            String keyword = ((Titled) view.getContext()).getKeyword();
            SpannableStringBuilder builder = TextHighlighter.highlightKeyword(content, keyword);
            view.setText(builder);
        } else {
            view.setText(content);
        }
    }

    public static void setTrimmedHighlightedText(TextView view, CharSequence content) {
        // Blankness is judged after trimming, so content made only of whitespace clears the view.
        if (view == null || content == null || StringUtils3.isBlank(content.toString().trim())) {
            if (view != null) {
                view.setText("");
            }
            return;
        }

        if (view.getContext() instanceof Titled) {
            // Ensure that the text is highlighted and trimmed.
            String keyword = ((Titled) view.getContext()).getKeyword();
            SpannableStringBuilder builder = TextHighlighter.highlightKeyword(content, keyword);
            // Trimming uses subSequence so that the coloured spans are kept.
            String trimmed = content.toString().trim();
            // indexOf of the trimmed text gives the offset of the first non-whitespace character.
            // For "  abc " the trimmed text is "abc" and start is 2, so characters 2 to 5 are
            // shown with their spans.
            int start = content.toString().indexOf(trimmed);
            view.setText(builder.subSequence(start, start + trimmed.length()));
        } else {
            view.setText(content.toString().trim());
        }
    }

    /**
     * Returns the highlighted text without setting it on the view. A null view or blank content
     * gives "".
     */
    public static CharSequence getHighlightedText(TextView view, CharSequence content) {
        CharSequence highlightedText = "";

        if (view == null || content == null || StringUtils3.isBlank(content.toString())) {
            return highlightedText;
        }

        if (view.getContext() instanceof Titled) {
            // Ensure that the text is highlighted.
            String keyword = ((Titled) view.getContext()).getKeyword();
            highlightedText = TextHighlighter.highlightKeyword(content, keyword);
        } else {
            highlightedText = content;
        }

        return highlightedText;
    }

}
