package io.github.valvanex.imgselector.album.previewimage;

import io.github.valvanex.imgselector.base.BaseView;
import io.github.valvanex.imgselector.model.entity.ImageInfo;

/**
 *  Specify the contract between image preview VIEW and PRESENTER.
 */
public interface ImageDetailContract {

    interface ImageDetailView extends BaseView<ImageDetailPresenter> {
        /** Ticks or clears the select box of the image shown. */
        void updateCheckBox(boolean checked);
    }

    interface ImageDetailPresenter {
        void start();
        /**
         * Selects or unselects an image from the preview; originalPosition is its index in the
         * album's image list.
         */
        void selectImage(ImageInfo image, int originalPosition);
        /**
         * Selects or unselects an image from the box on a grid tile; viewType is the tile's view
         * type and itemPosition its adapter position, reset when the selection is full.
         */
        void checkImage(ImageInfo image, int viewType, int itemPosition);
    }
}
