package br.com.melmera.orcamento.ui;

import com.nononsenseapps.filepicker.FilePickerFragment;

import java.io.File;

/**
 * File picker list that shows only directories and CSV files, the files LoadProductActivity
 * imports.
 */
public class FilteredFilePickerFragment extends FilePickerFragment {

    @Override
    protected boolean isItemVisible(File file) {
        return super.isItemVisible(file) && (isDir(file) || file.getName().toLowerCase().endsWith(App.EXTENSION_CSV));
    }
}
