package io.github.valvanex.imgselector.album.previewimage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bumptech.glide.Glide;

import io.github.valvanex.imgselector.R;
import io.github.valvanex.imgselector.base.BaseFragment;
import io.github.valvanex.imgselector.model.entity.ImageInfo;
import io.github.valvanex.imgselector.util.Preconditions;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows the album images one per page, zoomable, with a box to select the image shown.
 */
public class ImageDetailFragment extends BaseFragment implements ImageDetailContract.ImageDetailView {
    /** The class name **/
    public static final String TAG = ImageDetailFragment.class.getSimpleName();

    private ImageDetailContract.ImageDetailPresenter presenter;
    /** The images of the album, shared with the grid **/
    private ArrayList<ImageInfo> images;
    private ViewPager pager;
    private CheckBox checkBox;

    /**
     * Creates a preview of the images, opened at the given position.
     */
    public static ImageDetailFragment newInstance(ArrayList<ImageInfo> images, int position) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("images", images);
        args.putInt("position", position);
        ImageDetailFragment fragment = new ImageDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imgselector_fragment_image_detail, container, false);
        images = getArguments().getParcelableArrayList("images");
        pager = (ViewPager) view.findViewById(R.id.vp_image_detail);
        checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageState(position);
            }
        });
        int position = getArguments().getInt("position");
        pager.setCurrentItem(position, false);
        showPageState(position);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = pager.getCurrentItem();
                presenter.selectImage(images.get(position), position);
            }
        });
        return view;
    }

    @Override
    public void setPresenter(ImageDetailContract.ImageDetailPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void updateCheckBox(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            showPageState(pager.getCurrentItem());
        }
    }

    /**
     * Shows "page/count" as title and the selection of the image at position.
     */
    private void showPageState(int position) {
        activity.setToolbarTitle((position + 1) + "/" + images.size());
        checkBox.setChecked(images.get(position).isSelected());
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(ImageDetailFragment.this).load(images.get(position).getPath()).dontAnimate().into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
