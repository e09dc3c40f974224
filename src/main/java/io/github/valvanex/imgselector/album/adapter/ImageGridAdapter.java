package io.github.valvanex.imgselector.album.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

import io.github.valvanex.imgselector.AlbumConfig;
import io.github.valvanex.imgselector.R;
import io.github.valvanex.imgselector.album.AlbumFragment;
import io.github.valvanex.imgselector.model.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Square image tiles, after a camera tile when the config shows the camera. In mode 0 a click
 * picks the image; otherwise each tile has a select box and a click opens the preview.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_CAMERA = 0;
    public static final int TYPE_IMAGE = 1;

    private final RequestManager glide;
    private final AlbumConfig config;
    private final AlbumFragment.ImageGridListener listener;
    private List<ImageInfo> images = new ArrayList<>();

    public ImageGridAdapter(RequestManager glide, AlbumConfig config, AlbumFragment.ImageGridListener listener) {
        this.glide = glide;
        this.config = config;
        this.listener = listener;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /** Tiles before the images: 1 with the camera tile, else 0 **/
    private int offset() {
        return config.getShowCamera() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < offset() ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        return images.size() + offset();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType == TYPE_CAMERA ? R.layout.imgselector_item_camera
                : R.layout.imgselector_item_image, parent, false);
        view.getLayoutParams().height = parent.getMeasuredWidth() / config.getSpanCount();
        if (viewType == TYPE_CAMERA) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCameraClick();
                }
            });
            return new RecyclerView.ViewHolder(view) { };
        }
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            ImageInfo image = images.get(position - offset());
            glide.load(image.getPath()).centerCrop().into(imageHolder.image);
            imageHolder.check.setVisibility(config.getMode() == 0 ? View.GONE : View.VISIBLE);
            imageHolder.check.setChecked(image.isSelected());
        }
    }

    private class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final CheckBox check;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            check = (CheckBox) itemView.findViewById(R.id.cb_check);
            itemView.setOnClickListener(this);
            check.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ImageInfo info = images.get(position - offset());
            if (v == check) {
                listener.onCheckImage(info, TYPE_IMAGE, position);
            } else {
                listener.onItemClick(position - offset(), info, config.getMode() == 0 ? 0 : 1);
            }
        }
    }
}
