// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView), which no registry
// here serves: a date picker over android.app.DatePickerDialog.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Shows a calendar date picker with the builder's first date, date range, button texts and
 * outside-touch setting, and reports the chosen date to the builder's listener on submit.
 */
public class TimePickerView {

    private final TimePickerBuilder options;
    private DatePickerDialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    private DatePickerDialog createDialog() {
        // Start from the given date, kept within the range.
        final Calendar shown = Calendar.getInstance();
        if (options.date != null) {
            shown.setTimeInMillis(options.date.getTimeInMillis());
        }
        if (options.startDate != null && shown.before(options.startDate)) {
            shown.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && shown.after(options.endDate)) {
            shown.setTimeInMillis(options.endDate.getTimeInMillis());
        }

        final DatePickerDialog pickerDialog = new DatePickerDialog(options.context, null,
                shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        DatePicker picker = pickerDialog.getDatePicker();
        if (options.startDate != null) {
            picker.setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            picker.setMaxDate(options.endDate.getTimeInMillis());
        }
        pickerDialog.setCanceledOnTouchOutside(options.cancelable);

        String submit = options.textContentConfirm != null ? options.textContentConfirm
                : options.context.getString(android.R.string.ok);
        String cancel = options.textContentCancel != null ? options.textContentCancel
                : options.context.getString(android.R.string.cancel);
        pickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                DatePicker p = pickerDialog.getDatePicker();
                // The time of day stays that of the first shown date, as the hidden wheels would.
                Calendar chosen = (Calendar) shown.clone();
                chosen.set(p.getYear(), p.getMonth(), p.getDayOfMonth());
                if (options.timeSelectListener != null) {
                    options.timeSelectListener.onTimeSelect(chosen.getTime(), null);
                }
            }
        });
        pickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.cancel();
            }
        });
        return pickerDialog;
    }
}
