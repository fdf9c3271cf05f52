// Small replacement for the MultiPickerWrapper library (not served here): an AppCompatActivity
// that holds a MultiPickerWrapper and forwards the picker's results and permission answers to it.
package com.noelchew.multipickerwrapper.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.noelchew.multipickerwrapper.library.MultiPickerWrapper;

/**
 * Creates the MultiPickerWrapper in onCreate, after super, and passes each activity result and
 * permission answer on to it; the subclass's listener is asked for once, there.
 */
public abstract class MultiPickerWrapperAppCompatActivity extends AppCompatActivity {

    protected MultiPickerWrapper multiPickerWrapper;

    protected abstract MultiPickerWrapper.PickerUtilListener getMultiPickerWrapperListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiPickerWrapper = new MultiPickerWrapper(this, getMultiPickerWrapperListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        multiPickerWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        multiPickerWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
