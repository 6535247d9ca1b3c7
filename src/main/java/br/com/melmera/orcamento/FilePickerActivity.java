/*
 * Supplies the file picker with a FilteredFilePickerFragment and passes every picker option
 * through unchanged. When no start path is given, it substitutes the path of the external storage
 * directory, so browsing opens on that directory instead of the filesystem root.
 */
package br.com.melmera.orcamento;

import android.os.Environment;

import com.nononsenseapps.filepicker.AbstractFilePickerActivity;
import com.nononsenseapps.filepicker.AbstractFilePickerFragment;

import java.io.File;

public class FilePickerActivity extends AbstractFilePickerActivity<File> {

    @Override
    protected AbstractFilePickerFragment<File> getFragment(
            final String startPath, final int mode, final boolean allowMultiple,
            final boolean allowCreateDir, boolean allowExistingFile, boolean singleClick) {
        AbstractFilePickerFragment<File> fragment = new FilteredFilePickerFragment();
        // startPath is allowed to be null.
        // In that case, default folder should be SD-card and not "/"
        fragment.setArgs(startPath != null ? startPath
                : Environment.getExternalStorageDirectory().getPath(), mode, allowMultiple,
                allowCreateDir, allowExistingFile, singleClick);
        return fragment;
    }
}
