/*
 * Extends DatePickerDialog and copies each date the picker reports into its own fields, which the
 * static accessors expose. Each time the dialog starts, it posts a DatePickerUpdater to its
 * handler, and that task can put a date back into the picker through the static updateDate. The
 * month follows DatePickerDialog's 0-based numbering.
 */
package com.callenor.sos.widget.htc;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.DatePicker;

import unnamed.DatePickerUpdater;

/**
 * Date dialog of the sign-up screen. It keeps the date last picked and shows it again each time
 * the dialog comes up.
 */
public class HtcDatePickerDialog extends DatePickerDialog {

    private int year;
    private int month;
    private int day;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the dialog, so it must
     * be built on a thread that has a looper, such as the UI thread.
     */
    private final Handler handler = new Handler();

    public HtcDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        super(context, listener, year, month, day);
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static int getYear(HtcDatePickerDialog dialog) {
        return dialog.year;
    }

    public static int getMonth(HtcDatePickerDialog dialog) {
        return dialog.month;
    }

    public static int getDay(HtcDatePickerDialog dialog) {
        return dialog.day;
    }

    public static void updateDate(HtcDatePickerDialog dialog, int year, int month, int day) {
        dialog.updateDate(year, month, day);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        // Stored after super has handled the change, so the fields always hold the date the picker
        // shows now.
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted, not run inline, so it runs after onStart has returned and the dialog is up.
        handler.post(new DatePickerUpdater(this));
    }
}
