// Stand-in for Android-PickerView's TimePickerView: picks a date (year/month/day) or a time (hour/minute).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private String[] labels = {"", "", "", "", "", ""};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /** Texts after the year, month, day, hours, minutes and seconds. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Look only: the system wheels keep their own divider. */
        public Builder setDividerColor(int color) {
            return this;
        }

        /** Look only: the system wheels keep their own text size. */
        public Builder setContentSize(int size) {
            return this;
        }

        /** The date shown first. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The earliest and latest dates that can be picked. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder b;
    private NumberPicker year, month, day, hour, minute;

    private TimePickerView(Builder builder) {
        super(builder.context);
        b = builder;
    }

    @Override
    protected View createContent() {
        Calendar c = b.date != null ? b.date : Calendar.getInstance();
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        if (b.type == Type.YEAR_MONTH_DAY) {
            int from = b.startDate != null ? b.startDate.get(Calendar.YEAR) : 1900;
            int to = b.endDate != null ? b.endDate.get(Calendar.YEAR) : 2100;
            year = range(from, to, b.labels[0], "%d");
            month = range(1, 12, b.labels[1], "%d");
            day = range(1, 31, b.labels[2], "%d");
            year.setValue(Math.max(0, Math.min(to - from, c.get(Calendar.YEAR) - from)));
            month.setValue(c.get(Calendar.MONTH));
            updateDays();
            day.setValue(Math.min(day.getMaxValue(), c.get(Calendar.DAY_OF_MONTH) - 1));
            NumberPicker.OnValueChangeListener days = (p, o, n) -> updateDays();
            year.setOnValueChangedListener(days);
            month.setOnValueChangedListener(days);
            row.addView(year, lp);
            row.addView(month, new LinearLayout.LayoutParams(lp));
            row.addView(day, new LinearLayout.LayoutParams(lp));
        } else {
            hour = range(0, 23, b.labels[3], "%02d");
            minute = range(0, 59, b.labels[4], "%02d");
            hour.setValue(c.get(Calendar.HOUR_OF_DAY));
            minute.setValue(c.get(Calendar.MINUTE));
            row.addView(hour, lp);
            row.addView(minute, new LinearLayout.LayoutParams(lp));
        }
        return row;
    }

    /** A wheel of the numbers from..to; its value is the index. */
    private NumberPicker range(int from, int to, String label, String format) {
        NumberPicker p = wheel();
        String[] texts = new String[to - from + 1];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.format(format, from + i) + (label != null ? label : "");
        }
        p.setTag(from);
        fill(p, texts);
        return p;
    }

    private int valueOf(NumberPicker p) {
        return (Integer) p.getTag() + p.getValue();
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(valueOf(year), month.getValue(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] texts = new String[max];
        for (int i = 0; i < max; i++) {
            texts[i] = (i + 1) + (b.labels[2] != null ? b.labels[2] : "");
        }
        fill(day, texts);
    }

    @Override
    protected void onSubmit(View v) {
        Calendar c = Calendar.getInstance();
        if (b.date != null) {
            c.setTime(b.date.getTime());
        }
        if (b.type == Type.YEAR_MONTH_DAY) {
            c.set(valueOf(year), month.getValue(), day.getValue() + 1);
            // Only the years are limited on the wheels; a day outside the range can be scrolled to
            // and is moved to the bound it passed only on confirm, whereas the real picker limits
            // months and days too.
            if (b.startDate != null && c.before(b.startDate)) {
                c.setTime(b.startDate.getTime());
            } else if (b.endDate != null && c.after(b.endDate)) {
                c.setTime(b.endDate.getTime());
            }
        } else {
            c.set(Calendar.HOUR_OF_DAY, hour.getValue());
            c.set(Calendar.MINUTE, minute.getValue());
        }
        if (b.listener != null) {
            b.listener.onTimeSelect(c.getTime(), v);
        }
    }
}
