/*
 * Draws a six-box PIN field over an EditText that still takes keyboard input. The constructor
 * limits the text to six digits and hides the caret, and onSelectionChanged keeps the caret at the
 * end. onDraw paints the boxes and one dot per character instead of the text. onTextChanged
 * redraws and hands the full text to the listener once the sixth digit arrives.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A six-digit password entry drawn as six boxes with a dot for each digit typed. The typed text
 * itself is not shown. When the sixth digit is typed the OnFinishListener gets the password.
 */
public class PasswordInputView extends AppCompatEditText {
    /**
     * Used by both the length filter and the drawing, so the number of boxes and the longest
     * accepted text always match.
     */
    private static final int PASSWORD_LENGTH = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mDensity;
    private OnFinishListener mOnFinishListener;

    public interface OnFinishListener {
        void onFinish(String password);
    }

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // A one-dp stroke; onDraw insets the outline by half of it.
        mBorderPaint.setStrokeWidth(1 * mDensity);
        mBorderPaint.setColor(0xFFCCCCCC);
        mDotPaint.setColor(0xFF282828);
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter drops input past six characters, so the text never grows beyond the boxes
        // drawn.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.mOnFinishListener = listener;
    }

    /**
     * Clears the digits typed so far.
     */
    public void clear() {
        setText("");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square boxes unless the height is given exactly.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: a measured width of 600 px gives a height of 100, so each cell is square;
            // resolveSize keeps the height within an AT_MOST limit.
            int height = getMeasuredWidth() / PASSWORD_LENGTH;
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text and cursor of the EditText are not drawn, only the boxes and the dots.
        float half = mBorderPaint.getStrokeWidth() / 2;
        // Inset by half the stroke width so the outer border is not clipped at the view edges.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(mRect, 4 * mDensity, 4 * mDensity, mBorderPaint);
        // With a width of 600 each cell is 100 wide; dividers go at x = 100 to 500, and dot i is
        // centred at 100 * i + 50.
        float cellWidth = (float) getWidth() / PASSWORD_LENGTH;
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(cellWidth * i, 0, cellWidth * i, getHeight(), mBorderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // An eighth of the smaller cell side; for 100 by 100 cells the radius is 12.5.
        float radius = Math.min(cellWidth, getHeight()) / 8;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(cellWidth * i + cellWidth / 2, getHeight() / 2f, radius, mDotPaint);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The caret always stays after the last digit.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            // setSelection calls back into this method, but then both ends are at the length, so
            // the loop stops there.
            setSelection(getText().length());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Only a change that adds characters and leaves exactly six reports, so the listener fires
        // each time the sixth digit is typed, including again after a deletion and retype.
        if (mOnFinishListener != null && text.length() == PASSWORD_LENGTH && lengthAfter > 0) {
            mOnFinishListener.onFinish(text.toString());
        }
    }
}
