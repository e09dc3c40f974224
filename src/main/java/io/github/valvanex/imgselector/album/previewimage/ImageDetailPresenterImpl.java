package io.github.valvanex.imgselector.album.previewimage;

import io.github.valvanex.imgselector.ImageSelector;
import io.github.valvanex.imgselector.album.AlbumContract;
import io.github.valvanex.imgselector.model.ImageRepository;
import io.github.valvanex.imgselector.model.entity.ImageInfo;

/**
 * Presenter of the image preview; selections made here also update the album grid.
 */
public class ImageDetailPresenterImpl implements ImageDetailContract.ImageDetailPresenter {

    private final ImageRepository repository;
    private final ImageDetailContract.ImageDetailView detailView;
    private final AlbumContract.AlbumView albumView;

    public ImageDetailPresenterImpl(ImageRepository repository, ImageDetailFragment detailView,
                                    AlbumContract.AlbumView albumView) {
        this.repository = repository;
        this.detailView = detailView;
        this.albumView = albumView;
        detailView.setPresenter(this);
    }

    /**
     * Nothing to load: the images come with the preview's arguments.
     */
    @Override
    public void start() {
    }

    @Override
    public void selectImage(ImageInfo image, int originalPosition) {
        if (repository.toggleSelection(image, ImageSelector.getInstance().getConfig().getMaxCount())) {
            albumView.updateImageItem(originalPosition);
            albumView.updateSubmitButton(repository.getSelectedImages().size());
        } else {
            albumView.showOutOfLimit(-1);
        }
        detailView.updateCheckBox(image.isSelected());
    }

    @Override
    public void checkImage(ImageInfo image, int viewType, int itemPosition) {
        if (repository.toggleSelection(image, ImageSelector.getInstance().getConfig().getMaxCount())) {
            albumView.updateSubmitButton(repository.getSelectedImages().size());
        } else {
            albumView.showOutOfLimit(itemPosition);
        }
    }
}
