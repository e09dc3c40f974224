/*
 * Pairs the album view with its presenter. The view, AlbumFragment, displays images and folders
 * and passes user actions on. The presenter answers through view methods such as updateImageItem,
 * updateSubmitButton and finishWithResult. AlbumPresenter extends the image-detail presenter
 * contract, so an album presenter must implement that too.
 */
package io.github.valvanex.imgselector.album;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.github.valvanex.imgselector.album.previewimage.ImageDetailContract;
import io.github.valvanex.imgselector.base.BaseView;
import io.github.valvanex.imgselector.model.entity.AlbumFolder;
import io.github.valvanex.imgselector.model.entity.ImageInfo;

import java.io.File;
import java.util.List;

/**
 *  Specify the contract between Album VIEW and PRESENTER.
 */
public interface AlbumContract {
    interface AlbumView extends BaseView<AlbumContract.AlbumPresenter>{
        void showImages(@NonNull List<ImageInfo> datas);
        void showFolders(@NonNull List<AlbumFolder> datas);
        /**
         * A position of -1 makes AlbumFragment show only the limit message without refreshing a
         * grid item.
         */
        void showOutOfLimit(int position);
        void openPreview(int position);
        void openCrop(@NonNull String imagePath);
        void openCamera();
        void showEmptyView(@Nullable CharSequence message);
        /**
         * The position counts images only; AlbumFragment adds one when the camera tile fills the
         * first cell, so image 0 refreshes adapter item 1.
         */
        void updateImageItem(int position);
        void updateSubmitButton(int count);
        /**
         * When isCamera is true, AlbumFragment broadcasts a media scan of its camera file before
         * returning the list.
         */
        void finishWithResult(List<String> result, boolean isCamera);
        void hideFolderList();
    }

    interface AlbumPresenter extends ImageDetailContract.ImageDetailPresenter{
        void previewImage(int clickPosition);
        void pickImage(ImageInfo data);
        void switchFolder(@NonNull AlbumFolder data);
        void openCamera();
        /**
         * picturePath is the file the camera was told to write, which the fragment keeps across
         * recreation.
         */
        void handleResult(int requestCode, int resultCode, Intent data,File picturePath);
    }
}
