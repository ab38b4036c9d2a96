/*
 * Test screen that opens a date picker dialog as soon as it is created. It shows the chosen date
 * in a long toast through its DateSetListener callback. It also turns on the drawing cache of the
 * barcode image's root view and keeps the cached bitmap in a field.
 */
package com.bralavo.alamjadschoolibb.test;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bralavo.alamjadschoolibb.R;
import com.bralavo.alamjadschoolibb.views.alerts.DatePickerFragment;

import java.util.Date;

public class MaterialShadows extends AppCompatActivity implements DatePickerFragment.DateSetListener {
    ImageView barcodeView;
    int barcodeWidth=350,barcodeHeight=350;
    Bitmap cachedBitmap;
    @Override
    public void onDateSet(Date date) {
        // toLocaleString formats the date using the device's default locale.
        Toast.makeText(this,date.toLocaleString(),Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_shadows);
        final DatePickerFragment datePickerFragment= new DatePickerFragment();
        // The tag names the dialog inside the fragment manager. The picked date comes back through
        // onDateSet, which this activity implements.
        datePickerFragment.show(getSupportFragmentManager(), "MainActivity.DateDialog");
        barcodeView=(ImageView)findViewById(R.id.barcode);
        View v1 = barcodeView.getRootView();
        v1.setDrawingCacheEnabled(true);
        cachedBitmap=v1.getDrawingCache();
    }
}
