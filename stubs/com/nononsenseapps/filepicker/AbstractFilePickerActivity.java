/*
 * Stand-in for NoNonsense-FilePicker (com.nononsenseapps:filepicker, not served here): the picker
 * screen. It reads the start path and mode from its intent, hosts the fragment a subclass makes
 * in getFragment, and is finished by that fragment with RESULT_OK and the picked file's Uri as
 * data (or RESULT_CANCELED on back).
 */
package com.nononsenseapps.filepicker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class AbstractFilePickerActivity<T> extends AppCompatActivity {
    public static final String EXTRA_START_PATH = "filepicker.START_PATH";
    public static final String EXTRA_MODE = "filepicker.MODE";
    public static final String EXTRA_ALLOW_CREATE_DIR = "filepicker.ALLOW_CREATE_DIR";
    public static final String EXTRA_ALLOW_MULTIPLE = Intent.EXTRA_ALLOW_MULTIPLE;
    public static final String EXTRA_ALLOW_EXISTING_FILE = "filepicker.ALLOW_EXISTING_FILE";
    public static final String EXTRA_SINGLE_CLICK = "filepicker.SINGLE_CLICK";
    public static final int MODE_FILE = AbstractFilePickerFragment.MODE_FILE;
    public static final int MODE_FILE_AND_DIR = AbstractFilePickerFragment.MODE_FILE_AND_DIR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment fills the screen; after a recreation the fragment manager brings it back.
        if (savedInstanceState == null) {
            AbstractFilePickerFragment<T> fragment = getFragment(
                    getIntent().getStringExtra(EXTRA_START_PATH),
                    getIntent().getIntExtra(EXTRA_MODE, MODE_FILE),
                    getIntent().getBooleanExtra(EXTRA_ALLOW_MULTIPLE, false),
                    getIntent().getBooleanExtra(EXTRA_ALLOW_CREATE_DIR, false),
                    getIntent().getBooleanExtra(EXTRA_ALLOW_EXISTING_FILE, true),
                    getIntent().getBooleanExtra(EXTRA_SINGLE_CLICK, false));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    protected abstract AbstractFilePickerFragment<T> getFragment(String startPath, int mode, boolean allowMultiple,
                                                                boolean allowCreateDir, boolean allowExistingFile,
                                                                boolean singleClick);
}
