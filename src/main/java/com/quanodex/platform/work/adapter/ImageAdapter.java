/*
 * Feeds a RecyclerView of images, each with a delete button, from a list of URL or file-path
 * strings. Images are shown through Universal Image Loader at a capped size, and local paths are
 * turned into file URIs first. Clicks are not handled here. The image and delete views forward to
 * ItemClickListener and ItemChildClickListener, which can read the view tags set in
 * onBindViewHolder to tell which item was hit. A list passed to the constructor, or to addImages
 * while the current list is empty, becomes the backing list itself.
 */
package com.quanodex.platform.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.util.CollectionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.DisplayConfig;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    public List<String> imageList = new ArrayList<String>();
    public Context context;

    private ItemClickListener itemClickListener;
    private ItemChildClickListener childClickListener;
    private DisplayImageOptions displayOptions;
    private boolean showDelete = true;
    private ImageSize imageSize;

    public ImageAdapter(Context context) {
        // Keeps the application context so the adapter does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public ImageAdapter(Context context, List<String> imageList) {
        this.context = context.getApplicationContext();
        this.imageList = imageList;
    }

    public void addImages(List<String> images) {
        // When CollectionUtils reports the list empty, the given list replaces it instead of being
        // copied in, so the adapter and the caller share one list object.
        if (CollectionUtils.isEmpty(imageList)) {
            imageList = images;
        } else {
            imageList.addAll(images);
        }
        notifyDataSetChanged();
    }

    public void addImage(String image) {
        // Starts a fresh list when the current one is empty, so a single add never writes into an
        // empty list handed over by a caller.
        if (CollectionUtils.isEmpty(imageList)) {
            imageList = new ArrayList<String>();
        }
        imageList.add(image);
        notifyDataSetChanged();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_view, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Options and target size are built lazily on the first bind and reused for every later
        // row.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }
        if (imageSize == null) {
            imageSize = new ImageSize(DisplayConfig.maxImageSize, DisplayConfig.maxImageSize);
        }

        ImageView ivDelete = holder.mIvDelete;
        ImageView ivImage = holder.mIvImage;
        String uri = imageList.get(holder.getLayoutPosition());
        if (!TextUtils.isEmpty(uri)) {
            if (!uri.contains("http")) {
                uri = ImageDownloader.Scheme.FILE.wrap(uri);
            }
            ImageLoader.getInstance().displayImage(uri, new ImageViewAware(ivImage), displayOptions, imageSize, null, null);
        }
        // The delete button carries the row position and the image carries the unwrapped string,
        // which is how the click listeners identify the item.
        ivDelete.setTag(holder.getLayoutPosition());
        ivImage.setTag(imageList.get(holder.getLayoutPosition()));
        // Click handlers are attached once per view and look up the adapter's listener at click
        // time, so a listener set after binding still takes effect.
        if (!ivDelete.hasOnClickListeners()) {
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ImageAdapter.this.childClickListener != null) {
                        ImageAdapter.this.childClickListener.onChildClick(v);
                    }
                }
            });
        }
        // The button is hidden only when showDelete is false.
        if (!showDelete) {
            ivDelete.setVisibility(View.GONE);
        }
        if (!ivImage.hasOnClickListeners()) {
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ImageAdapter.this.itemClickListener != null) {
                        ImageAdapter.this.itemClickListener.onItemClick(v);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return imageList == null ? 0 : imageList.size();
    }

    public List<String> getImages() {
        return imageList;
    }

    /**
     * Read during binding, so it applies to rows bound after the call.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_image)
        ImageView mIvImage;
        @Bind(R.id.iv_delete)
        ImageView mIvDelete;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void clearImages() {
        imageList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(ItemChildClickListener listener) {
        childClickListener = listener;
    }

    public interface ItemClickListener {
        public void onItemClick(View view);
    }

    public interface ItemChildClickListener {
        public void onChildClick(View view);
    }
}
