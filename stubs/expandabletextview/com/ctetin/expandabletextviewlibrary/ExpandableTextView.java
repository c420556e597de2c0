// Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary, not served): written from
// the app's calls.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView for setContent text: "[label](target)" parts show as highlighted labels, and text
 * longer than COLLAPSED_LINES lines is cut to them and ends in "expand"; a tap on the view expands
 * it (the end then reads "collapse") and the next tap folds it again. setText works as in TextView.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 4;
    private static final Pattern LINK = Pattern.compile("\\[([^\\]]*)\\]\\(([^)]*)\\)");
    private static final int LINK_COLOR = Color.parseColor("#FF3588A0");

    private CharSequence content;
    private boolean expanded;
    private int laidOutWidth = -1;
    private boolean showing;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> toggle());
    }

    public void setContent(String text) {
        content = parse(text == null ? "" : text);
        expanded = false;
        laidOutWidth = -1;
        show(content);
        requestLayout();
    }

    private static CharSequence parse(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Matcher m = LINK.matcher(text);
        int last = 0;
        while (m.find()) {
            sb.append(text, last, m.start());
            int start = sb.length();
            sb.append(m.group(1));
            // Labels are only coloured here, with no click span, whereas the library makes
            // [label](target) links clickable and reports taps to its link click listener.
            sb.setSpan(new ForegroundColorSpan(LINK_COLOR), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = m.end();
        }
        sb.append(text, last, text.length());
        return sb;
    }

    private void toggle() {
        if (content == null) return;
        expanded = !expanded;
        laidOutWidth = -1;
        requestLayout();
    }

    private String label(boolean expand) {
        boolean zh = Locale.getDefault().getLanguage().equals("zh");
        return expand ? (zh ? "展开" : "more") : (zh ? "收起" : "less");
    }

    private CharSequence withToggle(CharSequence text, boolean expand) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        sb.append(expand ? "… " : " ");
        int start = sb.length();
        sb.append(label(expand));
        sb.setSpan(new ForegroundColorSpan(LINK_COLOR), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private CharSequence forWidth(int width) {
        TextPaint paint = getPaint();
        StaticLayout full = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (full.getLineCount() <= COLLAPSED_LINES) return content;
        if (expanded) return withToggle(content, false);
        int end = full.getLineEnd(COLLAPSED_LINES - 1);
        while (end > 0) {
            CharSequence cut = withToggle(content.subSequence(0, end), true);
            StaticLayout l = new StaticLayout(cut, paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            if (l.getLineCount() <= COLLAPSED_LINES) return cut;
            end--;
        }
        return withToggle("", true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (content != null && width > 0 && width != laidOutWidth) {
            laidOutWidth = width;
            CharSequence shown = forWidth(width);
            if (!shown.toString().equals(getText().toString())) show(shown);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void show(CharSequence text) {
        showing = true;
        super.setText(text, BufferType.SPANNABLE);
        showing = false;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!showing) content = null;
        super.setText(text, type);
    }
}
