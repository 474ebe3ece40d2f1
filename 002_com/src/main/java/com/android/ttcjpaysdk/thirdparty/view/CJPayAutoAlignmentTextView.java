/*
 * Draws a text view's lines itself, stretching every line that does not end a paragraph to the
 * full view width by adding equal space between characters. onDraw takes the line breaks from the
 * view's Layout and moves the baseline in mLineY down one line height per line. needScale decides
 * per line whether drawScaledText stretches it or it is drawn plainly at x 0. drawScaledText
 * relies on mLineY and mViewWidth being set by the enclosing onDraw. A leading two-space indent or
 * a pair of full-width spaces is kept at natural width, ahead of the stretched part.
 */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.AppCompatTextView;

public class CJPayAutoAlignmentTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int mLineY; //write current Y position.
    /**
     * Set from getMeasuredWidth at the start of each onDraw and read by drawScaledText as the
     * width a stretched line must fill.
     */
    private int mViewWidth;

    public CJPayAutoAlignmentTextView(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public CJPayAutoAlignmentTextView(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
    }

    public CJPayAutoAlignmentTextView(Context context, AttributeSet attrs, int defStyle) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyle);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "86f31a90403b90eed546178a93f307cb") != null) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "b935a76f05212d05792c3385c1d72cf5") != null) {
            return;
        }
        //do not call super.onDraw(canvas) which will draw single aligned text
        TextPaint paint = this.getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        mViewWidth = getMeasuredWidth();
        String text = getText().toString();
        mLineY = 0;
        // The first baseline sits at the text size minus 2, truncated to int, so a 42.0 px size
        // gives mLineY 40.
        mLineY += getTextSize() - 2;

        Layout layout = getLayout();
        // Before the first layout pass there are no line breaks to follow, so nothing is drawn.
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Line advance is the glyph height rounded up, then scaled by the layout's spacing;
        // descent minus ascent of 37.2 rounds to 38, and times 1.0 plus 4 gives 42.
        int textHeight = (int) ((int) Math.ceil(fm.descent - fm.ascent) * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        for (int i = 0; i < layout.getLineCount(); i++) {

            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            // Natural width of this line, passed to drawScaledText to work out the slack to
            // spread.
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            //最后一行无需进行对齐。
            //需要判断是否是一段话的最后一行。
            if (i < layout.getLineCount() - 1) {
                // A line ending in a newline closes a paragraph and is drawn unstretched, the same
                // as the last line.
                if (needScale(line)) {
                    drawScaledText(canvas, lineStart, line, width);
                } else {
                    //最后一行需要回复到正常模式.不需要缩进
                    canvas.drawText(line, 0, mLineY, paint);
                }
            } else {
                //最后一行需要回复到正常模式.不需要缩进
                canvas.drawText(line, 0, mLineY, paint);
            }
            mLineY += textHeight;
        }

    }

    private void drawScaledText(Canvas canvas, int lineStart, String line, float lineWidth) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(lineStart), line, new Float(lineWidth)}, this, changeQuickRedirect, false, "fd322ec851b6a210bd1cbe6a98237436") != null) {
            return;
        }
        float x = 0;
        // A two-space indent is drawn at natural width and cut from line, so only the rest is
        // stretched.
        if (isFirstLineOfParagraph(lineStart, line)) {
            String blanks = "  ";
            canvas.drawText(blanks, x, mLineY, getPaint());
            x += StaticLayout.getDesiredWidth(blanks, getPaint());
            line = line.substring(2);
        }


        // Slack is the view width minus the full line width, indent included, shared over the gaps
        // between the remaining characters; a 300 px view, 280 px line and 11 characters give
        // gapCount 10 and d 2 px.
        int gapCount = line.length() - 1;
        int i = 0;
        //行首有两个全角空格
        if (line.length() > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
            String substring = line.substring(0, 2);
            float cw = StaticLayout.getDesiredWidth(substring, getPaint());
            canvas.drawText(substring, x, mLineY, getPaint());
            x += cw;
            i = 2;
        }

        float d = (mViewWidth - lineWidth) / gapCount;
        // Each character is drawn alone at its own width plus d, so the last one ends close to the
        // view's right edge.
        for (; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, mLineY, getPaint());
            x += cw + d;
        }
    }

    // 行首有两个空格且长度大于3时视为段落首行
    private boolean isFirstLineOfParagraph(int lineStart, String line) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(lineStart), line}, this, changeQuickRedirect, false, "a2fe81bf362a6a5fb32244afc75313b4");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        // Any line longer than three characters that starts with two ASCII spaces counts;
        // lineStart plays no part in the test.
        return line.length() > 3 && line.charAt(0) == 32 && line.charAt(1) == 32;
    }

    /**
     * 判断这行文字是否需要拉伸对齐，空行和以换行符结尾的行不需要
     *
     * @param text 每行要显示的文字
     * @return 是否要对这行文字进行拉伸对齐
     */
    private boolean needScale(String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "eda9131f4d576d9f5efa69021684e73a");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        } else if (text == null || text.length() == 0) {
            return false;
        } else if (text.charAt(text.length() - 1) == '\n') {
            return false;
        } else {
            return true;
        }
    }
}
