package com.selveno.callacleaner_v.custom.FilePicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Sets up and opens FilePickerActivity; the pick comes back to the caller's onActivityResult as the
 * path list SELECTED_PHOTOS.
 */
public class FilePickerBuilder {
    private final Intent intent = new Intent();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        intent.putExtra(FilePickerActivity.MAX_COUNT, maxCount);
        return this;
    }

    /**
     * These paths start out marked as picked.
     */
    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        intent.putStringArrayListExtra(FilePickerActivity.SELECTED_PHOTOS, selectedFiles);
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        intent.putExtra(FilePickerActivity.THEME, theme);
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        intent.putExtra(FilePickerActivity.TITLE, title);
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean enable) {
        intent.putExtra(FilePickerActivity.IMAGES, enable);
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean enable) {
        intent.putExtra(FilePickerActivity.VIDEOS, enable);
        return this;
    }

    public FilePickerBuilder showGifs(boolean show) {
        intent.putExtra(FilePickerActivity.GIFS, show);
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean enable) {
        intent.putExtra(FilePickerActivity.CAMERA, enable);
        return this;
    }

    public FilePickerBuilder setCameraPlaceholder(int drawable) {
        intent.putExtra(FilePickerActivity.CAMERA_PLACEHOLDER, drawable);
        return this;
    }

    /**
     * Offers a "Select all" action, which picks files from the top up to the max count.
     */
    public FilePickerBuilder enableSelectAll(boolean enable) {
        intent.putExtra(FilePickerActivity.SELECT_ALL, enable);
        return this;
    }

    /**
     * The picker shows every file in one grid; a view by folder is not offered, so only false is
     * taken.
     */
    public FilePickerBuilder showFolderView(boolean show) {
        return this;
    }

    public void pickPhoto(Activity context, int requestCode) {
        intent.setClass(context, FilePickerActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
}
