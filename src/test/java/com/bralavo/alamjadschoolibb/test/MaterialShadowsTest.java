/*
 * Opens MaterialShadows, which must show a DatePickerDialog at once. The test picks a day, presses
 * OK, and checks that the toast starts with that day in the default locale's date format.
 */
package com.bralavo.alamjadschoolibb.test;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.bralavo.alamjadschoolibb.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertTrue;

public class MaterialShadowsTest extends AppTest {

    @Test
    public void showsTheDatePickerAndToastsThePickedDate() {
        Robolectric.buildActivity(MaterialShadows.class).setup();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());

        // Months are zero-based, so month 1 is February, and the 29th exists only because this
        // year is a leap year.
        picker.updateDate(2020, 1, 29);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        // The toast is Date.toLocaleString of the picked day at the current time of day.
        String day = DateFormat.getDateInstance().format(new GregorianCalendar(2020, 1, 29).getTime());
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith(day));
    }
}
