package com.mivarel.localalbumlibrary.model;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivarel.localalbumlibrary.R;

public class AlbumConfig2 {
    /**
     * Target decode size for thumbnails, used only when displayThumbnail falls back to decoding
     * the full image.
     */
    public static int thumbWidth = 120;
    public static int thumbHeight = 120;
    public static int maxSelect = 3;//可选图片的最大数量
    public static int threadCount = 1;//线程数
    public static QueueProcessingType queueType = QueueProcessingType.FIFO;
    public static final String cachePath = "/DCIM/Camera/LocalAlbum";
    /**
     * Thumbnail preset: it shows a placeholder drawable while loading, applies EXIF rotation,
     * fades in over 300 ms and caches in memory.
     */
    public static DisplayImageOptions thumbOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.local_album_defautbg)//显示加载时的图片
            .considerExifParams(true)//考虑exifinterface 解析照片的旋转角度
            .displayer(new FadeInBitmapDisplayer(300)) // 图片加载好后渐入的动画时间
            .cacheInMemory(true)
            .build();
    /**
     * Full-size preset with no placeholder and no fade, so the image appears as soon as it is
     * decoded.
     */
    public static DisplayImageOptions originalOptions = new DisplayImageOptions.Builder()
            .considerExifParams(true)//考虑exifinterface 解析照片的旋转角度
            .cacheInMemory(true)
            .build();

    /**
     * Selection is full at maxSelect items; with the default of 3, a third pick is allowed and a
     * fourth is not.
     */
    public static boolean canAddPhoto() {
        // Returns false when no loader has been registered in AlbumManager.
        return AlbumManager.getInstance().getAlbumLoader() != null
                && AlbumManager.getInstance().getAlbumLoader().getPhotos().size() < maxSelect;
    }

    //加载图片
    public static void displayThumbnail(Photo photo, ImageViewAware imageAware, ImageLoadingListener listener) {
        if (photo == null)
            return;
        // Falls back to decoding the original file at thumbWidth by thumbHeight when MediaStore
        // gave no thumbnail or gave an empty thumbnail path.
        if (photo.getThumbnailFile() == null || photo.getThumbnailFile().getThumnailPath() == null || photo.getThumbnailFile().getThumnailPath().isEmpty()) {
            //当缩略图没有被创建成功的时候
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(photo.getPath()), imageAware, AlbumConfig2.thumbOptions,
                    new ImageSize(AlbumConfig2.thumbWidth, AlbumConfig2.thumbHeight),
                    listener, null);
        } else {
            // An existing thumbnail is loaded with no target size, so the library sizes it from
            // the view.
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(photo.getThumbnailFile().getThumnailPath()), imageAware, AlbumConfig2.thumbOptions, null, listener, null);
        }
    }

    //加载图片
    public static void displayOriginal(Photo photo, ImageViewAware imageAware, ImageLoadingListener listener) {
        // Unlike displayThumbnail, this method has no null check, so photo must not be null.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(photo.getPath()), imageAware, AlbumConfig2.originalOptions, null, listener, null);
    }
}
