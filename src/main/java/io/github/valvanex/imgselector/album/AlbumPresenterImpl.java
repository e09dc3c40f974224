package io.github.valvanex.imgselector.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.github.valvanex.imgselector.AlbumConfig;
import io.github.valvanex.imgselector.model.ImageRepository;
import io.github.valvanex.imgselector.model.entity.AlbumFolder;
import io.github.valvanex.imgselector.model.entity.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter of the album screen: loads the device images, keeps the selection within the
 * configured count and hands the result to the view. Mode 0 picks one image and crops it; other
 * modes select several.
 */
public class AlbumPresenterImpl implements AlbumContract.AlbumPresenter {

    private final ImageRepository repository;
    private final AlbumContract.AlbumView view;
    private final AlbumConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Name of the folder shown, kept across reloads **/
    private String currentFolder;

    public AlbumPresenterImpl(ImageRepository repository, AlbumContract.AlbumView view, AlbumConfig config) {
        this.repository = repository;
        this.view = view;
        this.config = config;
        repository.setSelectedImages(config.getSelectedImages());
    }

    /**
     * Loads the images in the background, then shows the folders and the current folder's images.
     */
    @Override
    public void start() {
        view.updateSubmitButton(repository.getSelectedImages().size());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AlbumFolder> folders = repository.loadFolders();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showFolders(folders);
                    }
                });
            }
        }).start();
    }

    private void showFolders(List<AlbumFolder> folders) {
        if (folders.isEmpty()) {
            view.showEmptyView(null);
            return;
        }
        view.showFolders(folders);
        AlbumFolder shown = folders.get(0);
        for (AlbumFolder folder : folders) {
            if (TextUtils.equals(folder.getName(), currentFolder)) {
                shown = folder;
            }
        }
        currentFolder = shown.getName();
        view.showImages(shown.getImages());
    }

    @Override
    public void previewImage(int clickPosition) {
        view.openPreview(clickPosition);
    }

    @Override
    public void pickImage(ImageInfo data) {
        if (config.getMode() == 0) {
            view.openCrop(data.getPath());
        } else {
            view.finishWithResult(new ArrayList<>(Collections.singletonList(data.getPath())), false);
        }
    }

    @Override
    public void switchFolder(@NonNull AlbumFolder data) {
        currentFolder = data.getName();
        view.showImages(data.getImages());
        view.hideFolderList();
    }

    @Override
    public void openCamera() {
        if (config.getMode() != 0 && repository.getSelectedImages().size() >= config.getMaxCount()) {
            view.showOutOfLimit(-1);
        } else {
            view.openCamera();
        }
    }

    /**
     * A photo (8264) is cropped in mode 0 and otherwise returned with the selection; a crop
     * (16534) returns the cropped image alone.
     */
    @Override
    public void handleResult(int requestCode, int resultCode, Intent data, File picturePath) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 8264 && picturePath != null) {
            if (config.getMode() == 0) {
                view.openCrop(picturePath.getAbsolutePath());
            } else {
                ArrayList<String> result = new ArrayList<>(repository.getSelectedImages());
                result.add(picturePath.getAbsolutePath());
                view.finishWithResult(result, true);
            }
        } else if (requestCode == 16534) {
            view.finishWithResult(new ArrayList<>(Collections.singletonList(data.getStringExtra("crop_result"))), false);
        }
    }

    @Override
    public void selectImage(ImageInfo image, int originalPosition) {
        if (repository.toggleSelection(image, config.getMaxCount())) {
            view.updateImageItem(originalPosition);
            view.updateSubmitButton(repository.getSelectedImages().size());
        } else {
            view.showOutOfLimit(-1);
        }
    }

    @Override
    public void checkImage(ImageInfo image, int viewType, int itemPosition) {
        if (repository.toggleSelection(image, config.getMaxCount())) {
            view.updateSubmitButton(repository.getSelectedImages().size());
        } else {
            view.showOutOfLimit(itemPosition);
        }
    }
}
