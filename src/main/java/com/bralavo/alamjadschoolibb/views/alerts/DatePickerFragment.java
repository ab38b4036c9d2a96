/*
 * Date dialog in a fragment. onCreateDialog opens it on today's year, month and day with this
 * fragment as listener, and onDateSet turns the three picked numbers into a Date for the host
 * activity.
 */
package com.bralavo.alamjadschoolibb.views.alerts;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog opened on today's date; the picked date goes to the hosting activity, which
 * implements DateSetListener.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface DateSetListener {
        void onDateSet(Date date);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        // Calendar months start at 0, and DatePickerDialog uses the same numbering, so no shift is
        // needed.
        return new DatePickerDialog(getActivity(), this, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar picked = Calendar.getInstance();
        // set() changes only the date, so the Date keeps the current time of day. The host must
        // implement DateSetListener, or the cast below throws ClassCastException.
        picked.set(year, month, dayOfMonth);
        ((DateSetListener) getActivity()).onDateSet(picked.getTime());
    }
}
