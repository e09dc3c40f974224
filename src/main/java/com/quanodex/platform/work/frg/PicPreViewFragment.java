/*
 * Shows a swipeable full-screen gallery of the photos passed in the host activity's intent, with a
 * top bar that gives the 1-based position out of the total. onCreate reads the photo list.
 * onCreateView then builds the pager, hides the bottom controls and jumps to the requested start
 * page, and the page listener keeps the counter in step as the user swipes. Each page is a
 * zoomable image view, and a single tap on it slides the top bar in or out. Paths starting with
 * "http" load through the shared image loader, while other photos load a thumbnail first and then
 * the original.
 */
package com.quanodex.platform.work.frg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.android.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mivarel.localalbumlibrary.model.AlbumConfig2;
import com.mivarel.localalbumlibrary.model.Photo;
import com.mivarel.localalbumlibrary.widgets.MatrixImageView;
import com.quanodex.platform.work.R;

import java.util.ArrayList;

public class PicPreViewFragment extends Fragment{
    ImageView backButton;
    TextView sendButton;
    CheckBox checkBox;
    TextView sizeView;
    TextView currentIndexView;
    ViewPager viewPager;

    View topBar;
    View bottomBar;
    /**
     * Stays null when the intent has no "key_pics" extra; getCount reports zero pages in that
     * case.
     */
    private ArrayList<Photo> pics;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the list is in place before onCreateView builds the adapter that
        // reads it.
        if(getActivity().getIntent().hasExtra("key_pics")){
            pics = (ArrayList<Photo>) getActivity().getIntent().getSerializableExtra("key_pics");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView =  inflater.inflate(R.layout.local_preview_layout,container,false);
        backButton = (ImageView)contentView.findViewById(R.id.backward);
        currentIndexView = (TextView) contentView.findViewById(R.id.currentIndex);
        sendButton = (TextView)contentView.findViewById(R.id.sendButton);
        viewPager = (ViewPager)contentView.findViewById(R.id.vp);
        checkBox = (CheckBox)contentView.findViewById(R.id.checkBox);
        sizeView = (TextView)contentView.findViewById(R.id.tv_size);
        topBar = contentView.findViewById(R.id.topbar_container);
        bottomBar = contentView.findViewById(R.id.bottombar_container);

        // The preview only views photos, so the size label, send button, checkbox and bottom bar
        // are hidden.
        sizeView.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicPreViewFragment.this.getActivity().finish();
            }
        });
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(new MyPagerAdapter());
        if(getActivity().getIntent().hasExtra("key_pos")){
            // The counter is set directly because setCurrentItem to the page already shown (page
            // 0) does not fire onPageSelected; for example, key_pos 2 with 5 photos shows "3/5".
            // Without key_pos the counter keeps its layout text.
            showIndex(getActivity().getIntent().getIntExtra("key_pos",0));
            viewPager.setCurrentItem(getActivity().getIntent().getIntExtra("key_pos",0));
        }
        return contentView;
    }


    private void showIndex(int pos){
        // Converts the zero-based page to 1-based: page 0 of 4 photos shows "1/4".
        currentIndexView.setText((pos+1)+"/"+pics.size());
    }

    /**
     * Tracks the intended bar state instead of reading the translation, so repeated taps alternate
     * even while an animation is still running.
     */
    private boolean topBarVisible = true;
    private void toggleBars(){
        if(!topBarVisible){
            topBarVisible = true;
            topBar.animate().translationY(0).setDuration(300).start();
        }else{
            topBarVisible = false;
            // Moves the bar up by its own measured height, which slides it fully off the top edge
            // over 300 ms.
            topBar.animate().translationY(-topBar.getHeight()).setDuration(300).start();
        }
    }

    /**
     * One listener shared by every page's image view, so a tap on any page toggles the same bar.
     */
    private MatrixImageView.OnSingleTapListener singleTapListener = new MatrixImageView.OnSingleTapListener(){

        @Override
        public void onSingleTap() {
            toggleBars();
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            showIndex(position);
        }
    };

    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every existing page as gone on
            // notifyDataSetChanged, so all pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return pics==null?0:pics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        /**
         * Built on the first remote page and reused for later remote pages of this adapter.
         */
        private DisplayImageOptions imageOptions;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            final MatrixImageView imageView = new MatrixImageView(getContext());
            imageView.setOnSingleTapListener(singleTapListener);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView);

            // A non-empty path starting with "http" is loaded as a remote image; every other path,
            // including an empty one, goes through the album thumbnail route.
            if(!StringUtil.isEmpty(pics.get(position).getPath())&&pics.get(position).getPath().startsWith("http")){
                if(imageOptions==null){
                    // Remote images are cached on disk only, not in memory.
                    imageOptions = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.img_load)
                            .showImageOnFail(R.drawable.img_fail2load)
                            .cacheOnDisk(true)
                            .cacheInMemory(false)
                            .build();
                }
                ImageLoader.getInstance().displayImage(pics.get(position).getPath(), new ImageViewAware(imageView),imageOptions);
            }else{
                // Two-stage load: the thumbnail appears first, and its completion callback asks
                // for the original into the same view, so the user sees a quick preview before the
                // full image.
                AlbumConfig2.displayThumbnail(pics.get(position), new ImageViewAware(imageView),new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        imageView.setImageBitmap(loadedImage);
                        AlbumConfig2.displayOriginal(pics.get(position), new ImageViewAware(imageView), null);
                    }
                });
            }

            return imageView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is the key object (isViewFromObject compares identity), so
            // removing it undoes the addView in instantiateItem.
            container.removeView((View)object);
        }
    }
}
