/*
 * Scans the device MediaStore for images and videos on a background thread, groups them into
 * albums and tracks which items the user has picked. loadAlbums fills allPhotos and albums once
 * per instance, then signals the caller's Handler. addPhoto, addPhotos, removePhoto and clear edit
 * the separate selection list photos. For a camera shot, createImagePath must run before
 * addCameraPhoto, because it stores the path that addCameraPhoto later scans, looks up and inserts
 * into allPhotos, photos and its directory album. The getters return the live collections, so
 * callers see every later change.
 */
package com.mivarel.localalbumlibrary.model;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.mivarel.localalbumlibrary.util.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AlbumLoader {

    /**
     * Columns are read by index: 0 is the id, 1 the file path, 2 the orientation and 3 the size.
     * Reordering this array breaks loadImages and addCameraPhoto.
     */
    private static final String[] imageProjection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.SIZE
    };

    //获取视频的文件id和所在文件路径
    private static final String[] videoProjection = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE
    };

    //获取缩略图的Uri和所在文件路径
    private static final String[] thumbnailProjection = {
            MediaStore.Images.Thumbnails._ID,
            MediaStore.Images.Thumbnails.DATA
    };

    private final Context context;

    /**
     * Current selection, kept free of path duplicates by addPhoto.
     */
    final List<Photo> photos = new ArrayList<>();
    /**
     * Every loaded item in query order, with a TAKEPHOTO placeholder at index 0 that loadAlbums
     * adds.
     */
    final List<Photo> allPhotos = new ArrayList<>();
    /**
     * Maps album name to items. Insertion order is kept, so the combined entry comes first, then
     * the video entry in MODEALL, then each directory in the order its newest photo was met.
     */
    final Map<String, List<Photo>> albums = new LinkedHashMap<>();
    /**
     * Written by createImagePath and read by addCameraPhoto.
     */
    private String cameraPath;
    private LoadCallback callback;
    /**
     * Set by the first loadAlbums call and never cleared in this class, so any later loadAlbums
     * call on the same instance does nothing.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private AlbumMode mode;

    /**
     * This field is static, so it is shared by every loader; each load overwrites it with the
     * combined-album key for the current mode.
     */
    public static String albumName;//需要显示的相机相册名字


    /**
     * Defaults to MODEALL, which loads both images and videos.
     */
    public AlbumLoader(Context context) {
        this(context, AlbumMode.MODEALL);
    }

    public AlbumLoader(Context context, AlbumMode mode) {
        this.context = context;
        this.mode = mode;
    }

    //判断选择的图片是否已添加到已选列表
    public boolean addPhoto(Photo photo) {
        // contains relies on Photo.equals, which compares paths, so a second Photo object for the
        // same file is rejected.
        if (photos.contains(photo)) {
            return false;
        } else {
            photos.add(photo);
            return true;
        }
    }

    //添加已选的列表
    public boolean addPhotos(ArrayList< Photo> selectedList) {
        // Returns false only for null or empty input. Otherwise it returns true, even when every
        // item was already selected and nothing was added.
        if (selectedList == null || selectedList.isEmpty()) return false;
        for (Photo photo : selectedList) {
            addPhoto(photo);
        }
        return true;
    }

    //删除选中的图片
    public boolean removePhoto(Photo photo) {
        // Matches by path equality, so any Photo with the same path is removed.
        return photos.remove(photo);
    }
    //创建相机图片的保存路径
    public String createImagePath() {
        String path = StorageUtils.getStorageDir(context);
        // The name is an underscore, 14 timestamp digits at second precision and .jpg, so two
        // calls within the same second produce the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String name = "_" + timeStamp + ".jpg";
        File imageFile = new File(path, name);
        cameraPath = imageFile.getAbsolutePath();//获取相机图片所在位置路径
        return cameraPath;
    }

    public Map<String, List<Photo>> getAlbums() {
        return albums;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<Photo> getAllPhotos() {
        return allPhotos;
    }

    /**
     * The scan thread reads mode when it runs, so change it before calling loadAlbums.
     */
    public void setMode(AlbumMode mode) {
        this.mode = mode;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public void loadAlbums(final Handler handler) {
        loadAlbums(handler, 1);
    }

    public void loadAlbums(final Handler handler, final int msg) {
        // compareAndSet lets only the first caller start the scan; later callers return at once
        // and never receive msg.
        if (loading.compareAndSet(false, true)) {
            // Added on the calling thread before the worker starts, so it stays at index 0 ahead
            // of every scanned item.
            allPhotos.add(new Photo(PhotoType.TAKEPHOTO)); // 相机占位添加到allPhotos的第一个位置
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (AlbumMode.MODEALL == mode) {
                        albumName = "图片和视频";
                        // The combined album is allPhotos itself, not a copy, so the placeholder
                        // and every item added to allPhotos, videos included, appear in it.
                        albums.put(albumName, allPhotos);
                        // Put here before loadImages runs, so it sits second in the map, ahead of
                        // the directory albums.
                        albums.put("所有视频", new ArrayList<Photo>());//如果相册为空，就需要将对应的键删掉
                        loadImages();//加载图片
                        loadVideos();//加载视频
                    } else if (AlbumMode.MODEIMAGE == mode) {
                        albumName = "所有图片";
                        albums.put(albumName, allPhotos);
                        loadImages();//加载图片
                    } else if (AlbumMode.MODEVIDEO == mode) {
                        albumName = "所有视频";
                        // In this mode the video album is its own list, but loadVideos still adds
                        // each video to allPhotos as well.
                        albums.put(albumName, new ArrayList<Photo>());
                        loadVideos();//加载视频
                    }
                    // Sent from the worker thread when scanning ends, in every mode; the Handler
                    // delivers it on its own looper.
                    handler.sendEmptyMessage(msg);
                }
            }).start();
        }
    }

    private synchronized  void loadImages() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageProjection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            // With no rows, the entry under albumName is dropped and nothing is added.
            if (cursor == null || cursor.getCount() <= 0) {
                albums.remove(albumName);
                return;
            }
            while (cursor.moveToNext()) {
                int imageId = cursor.getInt(0);
                String imagePath = cursor.getString(1);
                File photoFile = new File(imagePath);
                // Skips MediaStore rows whose file no longer exists on disk.
                if (!photoFile.exists())
                    continue;
                Thumbnail thumbnailFile  = loadThumbnail(imageId,imagePath);
                String originalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().
                        appendPath(Integer.toString(imageId)).build().toString();
                if (originalUri == null || originalUri.length() == 0)
                    continue;
                // The album key is the parent directory name:
                // /storage/emulated/0/DCIM/Camera/a.jpg goes under Camera. Same-named directories
                // in different locations therefore share one album.
                String album = photoFile.getParentFile().getName();
                final Photo photo = new Photo();
                photo.setOriginalUri(originalUri);
                photo.setThumbnailFile(thumbnailFile);
                photo.setPath(imagePath);
                photo.setSize(cursor.getInt(3));
                int orientation = cursor.getInt(2);
                // Converts the stored angle to 360 minus an adjusted angle: 90 becomes 270 and
                // then 90, 0 becomes 360, and 180 stays 180.
                if (orientation % 180 != 0) {
                    orientation += 180;
                }
                final int jpegOrientation = 360 - orientation;
                photo.setOrientation(jpegOrientation);
                allPhotos.add(photo);
                // Appends to the existing directory list or starts a new one, keeping newest-first
                // order within each album.
                if (albums.containsKey(album)) {
                    List<Photo> p = albums.get(album);
                    p.add(photo);
                } else {
                    List<Photo> p = new ArrayList<>();
                    p.add(photo);
                    albums.put(album, p);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private synchronized void loadVideos() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoProjection,
                    null,
                    null,
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");
            // With no video rows, the video entry put by loadAlbums is removed.
            if (cursor == null || cursor.getCount() <= 0) {
                albums.remove("所有视频");
                return;
            }
            while (cursor.moveToNext()) {
                int videoId = cursor.getInt(0);
                String videoPath = cursor.getString(1);
                File videoFile = new File(videoPath);
                if (!videoFile.exists())
                    continue;
                String originalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().
                        appendPath(Integer.toString(videoId)).build().toString();
                if (originalUri == null || originalUri.length() == 0)
                    continue;
                final Photo photo = new Photo();
                photo.setOriginalUri(originalUri);
                photo.setPath(videoPath);
                photo.setSize(cursor.getInt(2));
                allPhotos.add(photo);
                // Relies on loadAlbums having put this key before calling loadVideos. Videos get
                // no thumbnail and keep orientation 0.
                albums.get("所有视频").add(photo);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //加载图片生成的缩略图的路径属性
    private Thumbnail loadThumbnail(int imageId,String originalPath) {
        Cursor cursor = null;
        try {
            // Looks up thumbnail rows whose image_id matches; only the first row is used.
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    thumbnailProjection,
                    "image_id = ?",
                    new String[]{imageId + ""},
                    null);
            if (cursor.getCount() <= 0) {
                // Returns null when MediaStore has no thumbnail, and displayThumbnail then decodes
                // the original file instead.
                return null;
            }
            cursor.moveToFirst();
            int thumnailId = cursor.getInt(0);
            String thumnailPath = cursor.getString(1);
            String thumbnailUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI
                    .buildUpon().appendPath(Integer.toString(thumnailId)).build().toString();
            cursor.close();
            return new Thumbnail(thumbnailUri,thumnailPath);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    //添加拍照的图片
    public void addCameraPhoto() {
        // Asks the media scanner to index the new file so the delayed query can find it. If the
        // row is still missing after 1000 ms, the fallback branch builds a Photo that has only a
        // path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cameraPath)));
        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one; the query then runs on that thread.
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    Log.d("localAlbum", "cameraImgPath==" + cameraPath);
                    cursor = context.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            imageProjection,
                            MediaStore.MediaColumns.DATA + "=?",
                            new String[]{cameraPath},
                            null);
                    Photo photo;
                    String album;
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToNext();
                        int imageId = cursor.getInt(0);
                        String path = cursor.getString(1);
                        Thumbnail thumbnailFile = loadThumbnail(imageId,path);

                        String originalUri = MediaStore.Images.Media.
                                EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(imageId)).build().toString();
                        album = new File(path).getParentFile().getName();
                        photo = new Photo();
                        photo.setOriginalUri(originalUri);
                        photo.setThumbnailFile(thumbnailFile);
                        photo.setPath(path);
                        photo.setSize(cursor.getInt(3));
                        int orientation = cursor.getInt(2);
                        if (orientation % 180 != 0) {
                            orientation += 180;
                        }
                        final int jpegOrientation = 360 - orientation;
                        photo.setOrientation(jpegOrientation);
                    } else {
                        // The fallback Photo has no URI, thumbnail, size or orientation, only the
                        // file path.
                        Log.d("localAlbum", "cursor==null");
                        album = new File(cameraPath).getParentFile().getName();
                        photo = new Photo();
                        photo.setPath(cameraPath);
                    }
                    // Index 1 keeps the new shot right after the TAKEPHOTO placeholder at index 0.
                    // This needs allPhotos to hold at least one item, which loadAlbums ensures.
                    allPhotos.add(1, photo);
                    // The shot is appended to the selection directly rather than through addPhoto.
                    photos.add(photo);
                    if (albums.containsKey(album)) {
                        List<Photo> p = albums.get(album);
                        // Inserted at the front of the existing directory album to match
                        // newest-first order.
                        p.add(0, photo);
                    } else {
                        List<Photo> p = new ArrayList<>();
                        p.add(photo);
                        albums.put(album, p);
                    }
                    if (callback != null) {
                        callback.onChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
                ,1000);
    }

    //获取文件夹下的所有图片
    public List<Photo> getPhotosByAlbum(String albumName) {
        // Returns null for an unknown album name.
        return albums.get(albumName);
    }

    //清空已选的相册
    public void clear() {
        if (photos != null) {
            photos.clear();
        }
    }

    public boolean needsLoad() {
        // True before the first loadAlbums call or while allPhotos or albums is empty. Once
        // loading is set and both hold entries, it returns false.
        return !loading.get() || allPhotos == null || albums == null || allPhotos.isEmpty() || albums.isEmpty();
    }

    /**
     * Only addCameraPhoto notifies this callback: onChanged after the new shot is inserted,
     * onError with any exception it caught.
     */
    public interface LoadCallback {

        void onChanged();

        void onError(Exception error);
    }
}
