/*
 * Stand-in for NoNonsense-FilePicker (com.nononsenseapps:filepicker, not served here): the picker
 * list over this device's files. Directories come first, then files, each by name; hidden items
 * are not listed. A picked file is answered as a file:// Uri.
 */
package com.nononsenseapps.filepicker;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FilePickerFragment extends AbstractFilePickerFragment<File> {

    @Override
    protected File getPath(String path) {
        return new File(path);
    }

    @Override
    protected String getFullPath(File item) {
        return item.getPath();
    }

    @Override
    public boolean isDir(File item) {
        return item.isDirectory();
    }

    @Override
    public String getName(File item) {
        return item.getName();
    }

    @Override
    protected File getParent(File item) {
        return item.getParentFile();
    }

    @Override
    protected List<File> listItems(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        list.sort(Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(f -> f.getName().toLowerCase()));
        return list;
    }

    @Override
    public Uri toUri(File item) {
        return Uri.fromFile(item);
    }

    @Override
    protected boolean isItemVisible(File item) {
        return super.isItemVisible(item) && !item.isHidden();
    }
}
