/*
 * Draws the TextView's text line by line from its own Layout, with super.onDraw skipped once a
 * layout exists. A line that ends a paragraph is drawn as-is from the left padding. Any other line
 * goes to drawJustified, which draws it one code point at a time with equal extra gaps so it spans
 * the content width.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * TextView that justifies its text: every wrapped line is stretched to the full width by
 * spreading the spare space between its characters. The last line of each paragraph stays
 * left-aligned.
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first layout pass there is nothing to measure against, so the stock drawing
        // is used.
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The shared paint takes the current state color so pressed or disabled text colors still
        // apply.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        String text = getText().toString();
        // This is the width each justified line is stretched to fill.
        int viewWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int left = getCompoundPaddingLeft();
        int top = getExtendedPaddingTop();

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String line = text.substring(lineStart, lineEnd);
            // Layout baselines are relative to the text area, so the top padding is added.
            float y = top + layout.getLineBaseline(i);
            // A line ending in a newline, or the text's final line, is not stretched.
            boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
            if (lastOfParagraph) {
                canvas.drawText(stripNewline(line), left, y, paint);
            } else {
                drawJustified(canvas, line, left, y, viewWidth, paint);
            }
        }
    }

    private void drawJustified(Canvas canvas, String line, float x, float y, int width, TextPaint paint) {
        // Trailing blanks at a wrap point take no width on screen.
        String content = line.replaceAll("\\s+$", "");
        // The count is in code points, so a surrogate pair counts as one glyph position.
        int count = content.codePointCount(0, content.length());
        // With one glyph or none there is no gap to spread space into.
        if (count <= 1) {
            canvas.drawText(content, x, y, paint);
            return;
        }
        float lineWidth = StaticLayout.getDesiredWidth(content, paint);
        // Spare width is split over the spaces between glyphs. Width 300 with content 240 over 7
        // glyphs gives (300 - 240) / 6 = 10 px after each glyph but the last.
        float gap = (width - lineWidth) / (count - 1);
        for (int i = 0; i < content.length(); ) {
            // Steps by code point so a surrogate pair is drawn as one unit.
            int next = i + Character.charCount(content.codePointAt(i));
            String c = content.substring(i, next);
            canvas.drawText(c, x, y, paint);
            x += StaticLayout.getDesiredWidth(c, paint) + gap;
            i = next;
        }
    }

    private String stripNewline(String line) {
        // Only the one trailing newline is removed, since drawText would otherwise render it.
        return line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
    }
}
