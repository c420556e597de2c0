// Stand-in for WheelPicker (com.aigestudio.wheelpicker, not served): written from the app's calls.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Three wheels (year, month, day), each with its label; the day wheel follows the month's length.
 * getCurrentDate is the picked day at midnight.
 */
public class WheelDatePicker extends LinearLayout implements WheelPicker.OnWheelChangeListener {
    private final WheelPicker yearPicker;
    private final WheelPicker monthPicker;
    private final WheelPicker dayPicker;
    private final TextView textViewYear;
    private final TextView textViewMonth;
    private final TextView textViewDay;
    private int yearStart;
    private int yearEnd;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    /**
     * The library inflates this view from its own layout file, while this stub builds the three
     * wheels and three labels in code.
     */
    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        boolean zh = Locale.getDefault().getLanguage().equals("zh");
        yearPicker = new WheelPicker(context);
        monthPicker = new WheelPicker(context);
        dayPicker = new WheelPicker(context);
        textViewYear = label(context, zh ? "年" : "Y");
        textViewMonth = label(context, zh ? "月" : "M");
        textViewDay = label(context, zh ? "日" : "D");
        addView(yearPicker);
        addView(textViewYear);
        addView(monthPicker);
        addView(textViewMonth);
        addView(dayPicker);
        addView(textViewDay);
        List<Integer> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) months.add(m);
        monthPicker.setData(months);
        Calendar now = Calendar.getInstance();
        setYearFrame(1900, 2100);
        setYearAndMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        setSelectedDay(now.get(Calendar.DAY_OF_MONTH));
        yearPicker.setOnWheelChangeListener(this);
        monthPicker.setOnWheelChangeListener(this);
    }

    private static TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        return tv;
    }

    public void setYearFrame(int start, int end) {
        int year = getYear();
        yearStart = start;
        yearEnd = Math.max(start, end);
        List<Integer> years = new ArrayList<>();
        for (int y = yearStart; y <= yearEnd; y++) years.add(y);
        yearPicker.setData(years);
        yearPicker.setSelectedItemPosition(Math.max(0, Math.min(year, yearEnd) - yearStart));
        updateDays();
    }

    public void setYearAndMonth(int year, int month) {
        yearPicker.setSelectedItemPosition(year - yearStart);
        monthPicker.setSelectedItemPosition(month - 1);
        updateDays();
    }

    public int getSelectedDay() {
        return dayPicker.getCurrentItemPosition() + 1;
    }

    public void setSelectedDay(int day) {
        dayPicker.setSelectedItemPosition(day - 1);
    }

    public Date getCurrentDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(getYear(), monthPicker.getCurrentItemPosition(), getSelectedDay());
        return c.getTime();
    }

    public TextView getTextViewYear() {
        return textViewYear;
    }

    public TextView getTextViewMonth() {
        return textViewMonth;
    }

    public TextView getTextViewDay() {
        return textViewDay;
    }

    public void setCurved(boolean curved) {
        yearPicker.setCurved(curved);
        monthPicker.setCurved(curved);
        dayPicker.setCurved(curved);
    }

    public boolean isCurved() {
        return yearPicker.isCurved();
    }

    public void setVisibleItemCount(int count) {
        yearPicker.setVisibleItemCount(count);
        monthPicker.setVisibleItemCount(count);
        dayPicker.setVisibleItemCount(count);
    }

    public void setSelectedItemTextColor(int color) {
        yearPicker.setSelectedItemTextColor(color);
        monthPicker.setSelectedItemTextColor(color);
        dayPicker.setSelectedItemTextColor(color);
    }

    public void setItemTextSize(int size) {
        yearPicker.setItemTextSize(size);
        monthPicker.setItemTextSize(size);
        dayPicker.setItemTextSize(size);
    }

    public int getItemTextSize() {
        return yearPicker.getItemTextSize();
    }

    private int getYear() {
        return yearStart + yearPicker.getCurrentItemPosition();
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(getYear(), monthPicker.getCurrentItemPosition(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(getSelectedDay(), days);
        List<Integer> list = new ArrayList<>();
        for (int d = 1; d <= days; d++) list.add(d);
        dayPicker.setData(list);
        dayPicker.setSelectedItemPosition(day - 1);
    }

    @Override
    public void onWheelScrolled(int offset) {
    }

    /**
     * This stub only rebuilds the day list here; the library's WheelDatePicker also reports the
     * picked date to an OnDateSelectedListener, which this stub has no way to set.
     */
    @Override
    public void onWheelSelected(int position) {
        updateDays();
    }

    @Override
    public void onWheelScrollStateChanged(int state) {
    }
}
