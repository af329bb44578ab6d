/*
 * Draws a 24-hour timeline: a gray base line at startY, orange segments for the main time ranges
 * and gray segments for the off ranges, then a row of hourly ticks at y=50 with even-hour labels
 * at y=80. Every x position comes from the width captured in onSizeChanged. Each hour spans
 * (width-124)/23 pixels by integer division plus one pixel, counted from x=50. Minutes add a
 * fraction of that step.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.entity.ExpectTime;

import java.util.List;

public class TimeView extends View {
    private Canvas mCanvas;
    //主要时间段
    private Paint mainPaint;
    /**
     * Set only in onSizeChanged, so it is 0 until the first layout.
     */
    private int viewWidth;
    //描线
    private Paint linePaint;
    private TextPaint txtPaint;
    //txt
    private float textWidth;
    //开始时间组_主要
    private List<ExpectTime> expectTimes;
    //开始时间组_灰色
    private List<ExpectTime> expectTimesOff;

    private Paint grayPaint;
    private String grayLabel;

    private String mainLabel;

    public void setStartY(int startY) {
        this.startY = startY;
    }

    /**
     * Y of the base line and all time segments; ticks and labels use the fixed y values 50 and 80
     * instead. setStartY does not redraw the view.
     */
    private int startY;

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainPaint.setColor(0xFFFF6908);
        mainPaint.setStrokeWidth(12);
        grayPaint = new Paint(mainPaint);
        grayPaint.setColor(0xFFCCCCCC);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFF999999);
        // The hour ticks are 2 px long horizontal strokes, so the stroke width is the tick height.
        linePaint.setStrokeWidth(16);
        linePaint.setTextSize(24);
        txtPaint = new TextPaint(linePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a width of 1044 the hour step is 920/23 = 40, so the base line below runs from x=50
        // to 50+1+960+24 = 1035, just past the tick for hour 24.
        mCanvas = canvas;

        //基础线
        canvas.drawLine(50, startY, 50 + 1 + (viewWidth - 124) / 23 * 24 + 1 * 24, startY, grayPaint);
        //显示可执行时间
        startCanvas(canvas);

        int Hour;
        // Runs 25 times, for hours 0 through 24 inclusive. Every hour gets a tick, and even hours
        // also get a label centred on the tick by half its measured text width.
        for (Hour = 0; Hour <= 12 * 2; Hour += 1) {
            if (Hour % 2 == 0) {
                textWidth = Layout.getDesiredWidth(Hour + "", txtPaint);
                // The hour offset is the step times the hour plus one pixel per hour; with step
                // 40, hour 6 sits at x = 50+240+6 = 296.
                int longwidth = (viewWidth - 124) / 23 * Hour + Hour * 1;
                float longstart = 50 + longwidth;
                float longfinish = 50 + longwidth + 1 * 1 + 1;
                canvas.drawLine(longstart, 50, longfinish, 50, linePaint);
                canvas.drawText(Hour + "", longstart - textWidth / 2, 80, linePaint);
            }
            int shortWidth = (viewWidth - 124) / 23 * Hour + Hour * 1;
            float shortstart = 50 + shortWidth;
            int shortWidth2 = (viewWidth - 124) / 23 * Hour + (Hour + 1) * 1;
            float shortfinish = 50 + shortWidth2 + 1;
            canvas.drawLine(shortstart, 50, shortfinish, 50, linePaint);
        }
    }

    //传入时间段绘制线段
    private void startCanvas(Canvas canvas) {
        float start;
        float finish;
        //主时间段
        if (expectTimes != null && expectTimes.size() > 0) {
            ZLog.d("start 黄:" + mainLabel);
            for (int i = 0; i < expectTimes.size(); i++) {
                ExpectTime time = expectTimes.get(i);
                // hourX and minX give the start and hourY and minY the end. For 8:30 with step 40,
                // start = 50+320+8+20+1 = 399.
                start = 50 + (viewWidth - 124) / 23 * time.hourX + time.hourX * 1 + (viewWidth - 124) / 23 / 60f * time.minX + 1f;
                finish = 50 + (viewWidth - 124) / 23 * time.hourY + time.hourY * 1 + (viewWidth - 124) / 23 / 60f * time.minY + 1f;
                canvas.drawLine(start, startY, finish, startY, mainPaint);
            }
        }
        //时间灰
        if (expectTimesOff != null && expectTimesOff.size() > 0) {
            // The off ranges are drawn after the main ones at the same y and stroke width, so
            // where they overlap the gray covers the orange.
            ZLog.d("start 灰:" + grayLabel);
            for (int i = 0; i < expectTimesOff.size(); i++) {
                ExpectTime time = expectTimesOff.get(i);
                start = 50 + (viewWidth - 124) / 23 * time.hourX + time.hourX * 1 + (viewWidth - 124) / 23 / 60f * time.minX + 1f;
                finish = 50 + (viewWidth - 124) / 23 * time.hourY + time.hourY * 1 + (viewWidth - 124) / 23 / 60f * time.minY + 1f;
                canvas.drawLine(start, startY, finish, startY, grayPaint);
            }
        }
    }

}
