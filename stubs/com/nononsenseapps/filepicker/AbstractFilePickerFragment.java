/*
 * Stand-in for NoNonsense-FilePicker (com.nononsenseapps:filepicker, not served here): the list of
 * a directory's items in a plain ListView built in code. A row ".." goes up, a directory row opens
 * it, and a tap on any other item picks it: the activity finishes with RESULT_OK and the item's
 * Uri as data. One item per pick; subclasses say what an item is and may hide items through
 * isItemVisible.
 */
package com.nononsenseapps.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFilePickerFragment<T> extends Fragment {
    public static final int MODE_FILE = 0;
    public static final int MODE_FILE_AND_DIR = 2;

    private static final String KEY_START_PATH = "start_path";
    private static final String KEY_MODE = "mode";
    private static final String KEY_CURRENT_PATH = "current_path";

    protected int mode = MODE_FILE;
    private T currentDir;
    private final List<T> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Keeps the start path and mode as the fragment's arguments. Only one item is picked, on a
     * single tap, and no directory is made, so the other options change nothing here.
     */
    public void setArgs(String startPath, int mode, boolean allowMultiple, boolean allowCreateDir,
                        boolean allowExistingFile, boolean singleClick) {
        Bundle args = new Bundle();
        args.putString(KEY_START_PATH, startPath);
        args.putInt(KEY_MODE, mode);
        setArguments(args);
    }

    /** The item at a path. */
    protected abstract T getPath(String path);

    /** The path of an item, as getPath reads it. */
    protected abstract String getFullPath(T item);

    public abstract boolean isDir(T item);

    public abstract String getName(T item);

    /** The directory holding an item, or null at the top. */
    protected abstract T getParent(T item);

    /** The items in a directory (those isItemVisible hides are dropped afterwards). */
    protected abstract List<T> listItems(T dir);

    public abstract Uri toUri(T item);

    /** Whether an item is listed; every item is, unless a subclass says otherwise. */
    protected boolean isItemVisible(T item) {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mode = args.getInt(KEY_MODE, MODE_FILE);
        String path = savedInstanceState != null ? savedInstanceState.getString(KEY_CURRENT_PATH) : null;
        currentDir = getPath(path != null ? path : args.getString(KEY_START_PATH, "/"));

        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(items.get(position)));
        refresh();
        return listView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentDir != null) {
            outState.putString(KEY_CURRENT_PATH, getFullPath(currentDir));
        }
    }

    private void onItemClicked(T item) {
        if (isDir(item)) {
            currentDir = item;
            refresh();
            return;
        }
        Activity activity = requireActivity();
        activity.setResult(Activity.RESULT_OK, new Intent().setData(toUri(item)));
        activity.finish();
    }

    /** Lists the current directory: ".." first (when it has a parent), then its visible items. */
    private void refresh() {
        items.clear();
        List<String> names = new ArrayList<>();
        T parent = getParent(currentDir);
        if (parent != null) {
            items.add(parent);
            names.add("..");
        }
        for (T item : listItems(currentDir)) {
            if (isItemVisible(item)) {
                items.add(item);
                names.add(isDir(item) ? getName(item) + "/" : getName(item));
            }
        }
        adapter.clear();
        adapter.addAll(names);
    }
}
