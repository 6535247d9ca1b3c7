package br.com.melmera.orcamento.ui;

import android.os.Environment;

import com.nononsenseapps.filepicker.AbstractFilePickerActivity;
import com.nononsenseapps.filepicker.AbstractFilePickerFragment;

import java.io.File;

public class FilePickerActivity extends AbstractFilePickerActivity<File> {

    @Override
    protected AbstractFilePickerFragment<File> getFragment(final String startPath, int mode, boolean allowMultiple, boolean allowCreateDir, boolean allowExistingFile, boolean singleClick) {
        // All picker options are passed through unchanged. Only a null start path is replaced.
        AbstractFilePickerFragment<File> fragment = new FilteredFilePickerFragment();
        // startPath is allowed to be null. In that case, default folder should be SDCard and not the true root.
        fragment.setArgs((startPath == null) ? Environment.getExternalStorageDirectory().getPath() : startPath, mode, allowMultiple, allowCreateDir, allowExistingFile, singleClick);
        return fragment;
    }
}
