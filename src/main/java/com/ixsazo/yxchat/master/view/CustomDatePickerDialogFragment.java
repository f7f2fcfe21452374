package com.ixsazo.yxchat.master.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker dialog. Its arguments hold Calendars: "datepicker_current_date" (the date shown
 * first, today when absent), "datepicker_start_date" and "datepicker_end_date" (the first and
 * last day that can be chosen). Confirming reports the date to the listener, month counted from 0.
 */
public class CustomDatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String CURRENT_DATE = "datepicker_current_date";
    private static final String START_DATE = "datepicker_start_date";
    private static final String END_DATE = "datepicker_end_date";

    private OnSelectedDateListener onSelectedDateListener;

    public void setOnSelectedDateListener(OnSelectedDateListener onSelectedDateListener) {
        this.onSelectedDateListener = onSelectedDateListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Calendar current = calendarArg(args, CURRENT_DATE);
        if (current == null) {
            current = Calendar.getInstance();
        }
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), this,
                current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        Calendar start = calendarArg(args, START_DATE);
        if (start != null) {
            dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        }
        Calendar end = calendarArg(args, END_DATE);
        if (end != null) {
            dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        OnSelectedDateListener listener = onSelectedDateListener;
        // After the activity is recreated the listener set by code is gone; the activity itself
        // is then the listener.
        if (listener == null && getActivity() instanceof OnSelectedDateListener) {
            listener = (OnSelectedDateListener) getActivity();
        }
        if (listener != null) {
            listener.onSelectedDate(year, month, dayOfMonth);
        }
    }

    private static Calendar calendarArg(Bundle args, String key) {
        if (args == null) {
            return null;
        }
        Object value = args.getSerializable(key);
        return value instanceof Calendar ? (Calendar) value : null;
    }

    public interface OnSelectedDateListener {
        /**
         * @param month 0 for January
         */
        void onSelectedDate(int year, int month, int dayOfMonth);
    }
}
