package io.github.valvanex.imgselector.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import io.github.valvanex.imgselector.AlbumConfig;
import io.github.valvanex.imgselector.ImageSelector;
import io.github.valvanex.imgselector.R;
import io.github.valvanex.imgselector.album.adapter.FolderListAdapter;
import io.github.valvanex.imgselector.album.adapter.ImageGridAdapter;
import io.github.valvanex.imgselector.album.previewimage.ImageDetailFragment;
import io.github.valvanex.imgselector.album.previewimage.ImageDetailPresenterImpl;
import io.github.valvanex.imgselector.album.widget.GridDividerDecorator;
import io.github.valvanex.imgselector.base.BaseFragment;
import io.github.valvanex.imgselector.cropimage.CropActivity;
import io.github.valvanex.imgselector.model.ImageRepository;
import io.github.valvanex.imgselector.model.entity.AlbumFolder;
import io.github.valvanex.imgselector.model.entity.ImageInfo;
import io.github.valvanex.imgselector.util.FragmentHelper;
import io.github.valvanex.imgselector.util.ImageFileCreator;
import io.github.valvanex.imgselector.util.Preconditions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *  This fragment shows a grid of images taken from the devices`s all albums. It also shows a list
 *  of albums with details. User can truly choose images or cancel to back to the previous screen
 */
public class AlbumFragment extends BaseFragment implements View.OnClickListener, AlbumContract.AlbumView {
    /** The class name **/
    public static final String TAG = AlbumFragment.class.getSimpleName();
    /** Presenter interface **/
    private AlbumContract.AlbumPresenter presenter;
    /** Configuration by the developer **/
    private AlbumConfig config;
    /** The RecyclerView to display the images **/
    private RecyclerView imageGrid;
    /** The adapter for the images grid **/
    private ImageGridAdapter imageAdapter;
    /** The list of folders **/
    private RecyclerView folderList;
    /** The adapter for the album list **/
    private FolderListAdapter folderAdapter;
    /** Transparent overlay view **/
    private View overlay;
    /** Floating button for opening the folder list **/
    public FloatingActionButton fab;
    /** The empty view to be display  **/
    private View emptyView;
    /** File storing the photo captured by the camera **/
    private File cameraFile;
    /** Current images displayed on the recyclerView **/
    private ArrayList<ImageInfo> images;
    /** Instance of the Glide **/
    private RequestManager glide;

    /**
     * Creates an instance of @see AlbumFragment
     */
    public static AlbumFragment newInstance() {
        return new AlbumFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored config is pushed back into the singleton, so other screens reading it after
        // process death see the same settings.
        if (savedInstanceState != null) {
            config = savedInstanceState.getParcelable("albumConfig");
            ImageSelector.getInstance().setConfig(config);
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
        } else {
            config = ImageSelector.getInstance().getConfig();
        }
        glide = Glide.with(this);
        // The adapters are built here, before any view exists, so setupRecyclerViews can attach
        // them.
        imageAdapter = new ImageGridAdapter(glide, config, imageListener);
        folderAdapter = new FolderListAdapter(glide, folderListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super.onSaveInstanceState is not called here.
        outState.putParcelable("albumConfig", config);
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album,container,false);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        // The permission is checked on every resume. presenter.start runs again each time, so it
        // must tolerate repeated calls.
        super.onResume();
        // check runtime permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
            // 101 must match the case in onRequestPermissionsResult.
            activity.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,getString(R.string.permission_read_storage_rationale),101);
        } else {
            presenter.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101 :
                // An empty grantResults array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   presenter.start();
                }else{
                   showEmptyView(getString(R.string.permission_denied_error_msg));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Bind view elements
     */
    private void bindViews(View view) {
        imageGrid = (RecyclerView) view.findViewById(R.id.rv_image_grid);
        folderList = (RecyclerView) view.findViewById(R.id.rv_album_list);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        overlay = view.findViewById(R.id.overlay);
        emptyView = view.findViewById(R.id.rl_no_image);

        setupRecyclerViews();

        fab.setOnClickListener(this);

        overlay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fab) {
            showFolderList();
        } else if (id == R.id.overlay) {
            hideFolderList();
        }
    }

    /**
     * Init the recyclerViews with attached adapters
     */
    private void setupRecyclerViews() {
        // image folder list
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new LinearLayoutManager(activity));
        folderList.setAdapter(folderAdapter);

        // Image grid
        imageGrid.setHasFixedSize(true);
        // The span count is read once here; later config changes do not resize the grid.
        imageGrid.setLayoutManager(new GridLayoutManager(activity, config.getSpanCount()));
        imageGrid.addItemDecoration(new GridDividerDecorator(activity)); // add divider
        imageGrid.setAdapter(imageAdapter);
    }

    /**
     * @see Activity#onActivityResult(int, int, Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // cameraFile is passed along so the presenter can locate a photo taken with openCamera.
        presenter.handleResult(requestCode, resultCode, data,cameraFile);
    }

    /**
     * Set a presenter for the view.
     *
     * @param presenter The presenter.
     */
    @Override
    public void setPresenter(AlbumContract.AlbumPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Display images on the recyclerView.
     *
     * @param imageDatas Images from the SDcard.
     */
    @Override
    public void showImages(@NonNull List<ImageInfo> imageDatas) {
        // The cast needs the presenter to pass an ArrayList; any other List type throws
        // ClassCastException.
        this.images = (ArrayList<ImageInfo>) Preconditions.checkNotNull(imageDatas);
        imageAdapter.setImages(imageDatas);
        emptyView.setVisibility(View.GONE);
    }
    /**
     *  This listener is attached to every ImageView for the image grid
     */
    ImageGridListener imageListener = new ImageGridListener() {
        @Override
        public void onCheckImage(@NonNull ImageInfo image, int viewType, int itemPosition) {
            presenter.checkImage(image, viewType, itemPosition);
        }

        @Override
        public void onSelectImage(ImageInfo imageData, int originalPosition) {
            presenter.selectImage(imageData, originalPosition);
        }

        @Override
        public void onCameraClick() {
            presenter.openCamera();
        }

        @Override
        public void onItemClick(int position, ImageInfo image, int event) {
            // Event 1 opens the preview and 0 picks the image; other values are ignored.
            if (event == 1) {
                presenter.previewImage(position);
            }else if (event == 0) {
                presenter.pickImage(image);
            }
        }
    };

    /**
     * Calls a callback function from  @see FolderListAdapter
     */
    FolderSelectListener folderListener = new FolderSelectListener() {
        @Override
        public void onFolderSelected(AlbumFolder folder) {
            presenter.switchFolder(folder);
        }
    };

    /**
     * Notifies this fragment that a folder is selected
     */
    public interface FolderSelectListener {
        void onFolderSelected(AlbumFolder albumFolder);
    }
    /**
     * Receives the events fired by the image grid adapter
     */
    public interface ImageGridListener {
        void onCameraClick();
        void onSelectImage(ImageInfo imageData, int i);
        void onItemClick(int itemPosition, ImageInfo imageData, int event);
        void onCheckImage(ImageInfo imageData, int viewType , int itemPosition);
    }

    /**
     * Display the list of folders with a translate animation.
     */
    public void showFolderList() {
        fab.hide();
        overlay.setVisibility(View.VISIBLE);
        folderList.setTranslationY(folderList.getHeight());
        folderList.setVisibility(View.VISIBLE);
        folderList.animate().translationY(0);
    }

    /**
     * Hide the list of folders.
     */
    @Override
    public void hideFolderList() {
        overlay.setVisibility(View.GONE);
        folderList.setVisibility(View.INVISIBLE);
        fab.show();
    }

    /**
     * Open the camera to take a photo
     */
    @Override
    public void openCamera() {
        /**
         * Open Android`s default camera application
         */
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there`s a camera activity to handle the intent

        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the file where the photo should go
            cameraFile = null;
            try {
                cameraFile = ImageFileCreator.createImageFile(activity);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the file was successfully created
            if (cameraFile != null && cameraFile.exists()) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                // 8264 and 16534 are the camera and crop request codes that presenter.handleResult
                // must recognize.
                startActivityForResult(intent, 8264);
            } else {
                showSnackbar(getString(R.string.img_error));
            }
        } else {
            showSnackbar(getString(R.string.msg_no_camera));
        }
    }

    /**
     * Display the obtains albums for SDcard.
     *
     * @param folders Albums from the SDcard.
     */
    @Override
    public void showFolders(@NonNull List<AlbumFolder> folders) {
        folderAdapter.setFolders(folders);
    }

    /**
     * Shows the out-of-limit message and refreshes the image item at the given position.
     *
     * @param position The last position of the checked image.
     */
    @Override
    public void showOutOfLimit(int position) {
        // show out of limit alert
        showSnackbar(getString(R.string.out_of_limit, config.getMaxCount()));
        // -1 means there is no grid item to refresh.
        if (position != -1) {
            imageAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Adds the number of selected album in the submit button. if
     * current selected images numbers are 0, set back to the custom
     * label.
     *
     * @param number
     */
    @Override
    public void updateSubmitButton(int number) {
        if (number > 0) {
            // For example, with 2 selected out of 9, the text is formatted from (2, 9).
            String btnText = getString(R.string.update_count,number, config.getMaxCount());
            activity.updateSubmitButton(btnText, true);
        }else {
            String btnText = getString(R.string.btn_submit_text);
            activity.updateSubmitButton(btnText, false);
        }
    }

    /**
     * Shows the image detail screen at the given position, adding it first if needed.
     */
    @Override
    public void openPreview(int position) {
        // The detail fragment is reused across previews, so its presenter and the image list are
        // set only when it is first created.
        ImageDetailFragment f = (ImageDetailFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ImageDetailFragment.TAG);

        if(f == null){
            f = ImageDetailFragment.newInstance(this.images, position);
            ImageRepository repo = ImageRepository.getInstance(this.activity);
            new ImageDetailPresenterImpl(repo, f, this);
            FragmentHelper.addFragment(activity.getSupportFragmentManager(),f,ImageDetailFragment.TAG,true);
        }
        // hide album and show image detail
        activity.getSupportFragmentManager().beginTransaction().hide(this).show(f).commit();
    }

    /**
     * Open crop screen to send result back.
     */
    @Override
    public void openCrop(@NonNull String imagePath) {
        Intent intent = new Intent(activity,CropActivity.class);
        intent.putExtra("imageInfo",imagePath);
        startActivityForResult(intent, 16534);
    }

    @Override
    public void finishWithResult(List<String> images, boolean isCamera) {
        Preconditions.checkNotNull(images);
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selected_result",(ArrayList<String>)images);
        if(isCamera) {
            // Asks the media scanner to index the new camera photo; this depends on cameraFile
            // still holding the captured file.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
    /**
     * Check or uncheck the image item in the imageAdapter.
     *
     * @param clickPosition The clicked position on the imageAdapter.
     */
    @Override
    public void updateImageItem(int clickPosition) {
        // When the camera tile takes grid slot 0, image positions shift by one in the adapter.
        int position = clickPosition;
        if (config.getShowCamera()){
            position = clickPosition + 1;
        }
        imageAdapter.notifyItemChanged(position);
    }

    /**
     * Shows the empty view, with the given message if it is not empty.
     * @param message a custom message to be displayed on empty view
     */
    @Override
    public void showEmptyView(@Nullable CharSequence message) {
        // An empty or null message keeps the text from the layout.
        if (!TextUtils.isEmpty(message)) {
            ((TextView)emptyView.findViewById(R.id.tv_empty)).setText(message);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showSnackbar(CharSequence message) {
        // getView is null before onCreateView or after the view is destroyed.
        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            activity.setToolbarTitle(getString(R.string.album_activity_title));
        }
    }

}
