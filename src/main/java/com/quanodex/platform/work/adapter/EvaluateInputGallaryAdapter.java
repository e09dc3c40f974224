/*
 * Shows a grid of photos, each with an optional delete button, backed by the adapter's own
 * pictures list. bindPicture loads empty or local paths through the album library's thumbnail call
 * and http paths through ImageLoader. It then wires the picture click to the registered item
 * listener and the delete button to removal from the list. The grid layout manager passed to the
 * constructor is used only to find the position of the row whose delete button was pressed.
 */
package com.quanodex.platform.work.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.mivarel.localalbumlibrary.model.Photo;
import com.mivarel.localalbumlibrary.model.AlbumConfig2;
import com.quanodex.platform.work.R;

import java.util.ArrayList;

public class EvaluateInputGallaryAdapter extends RecyclerView.Adapter<EvaluateInputGallaryAdapter.MyViewHolder> {


    /**
     * Returns the live list, so the caller sees deletions made in the grid.
     */
    public ArrayList<Photo> getPictures() {
        return pictures;
    }

    private ArrayList<Photo> pictures = new ArrayList<>();
    private GridLayoutManager layoutManager;
    /**
     * Read at bind time, so setDeletable affects only rows bound afterwards.
     */
    private boolean deletable = true;

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindPicture(holder, position);
    }

    public EvaluateInputGallaryAdapter(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView pic;

        @Bind(R.id.auto_del)
        ImageView deletButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_input_gallary_item, parent, false));
    }

    /**
     * Built on the first remote load and then shared by every binding: it sets loading and failure
     * placeholders, turns disk caching on and turns memory caching off.
     */
    DisplayImageOptions displayOptions;

    public void bindPicture(final MyViewHolder myViewHolder, final int position) {
        // Any path that is empty or does not start with "http" is treated as local; the same
        // prefix check also sends "https" paths to ImageLoader.
        if(StringUtil.isEmpty(pictures.get(position).getPath()) || !pictures.get(position).getPath().startsWith("http")){
            AlbumConfig2.displayThumbnail(pictures.get(position), new ImageViewAware(myViewHolder.pic),null);
        }else{
            if(displayOptions == null){
                displayOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.img_load)
                        .showImageOnFail(R.drawable.img_fail2load)
                        .cacheOnDisk(true)
                        .cacheInMemory(false)
                        .build();
            }
            ImageLoader.getInstance().displayImage(pictures.get(position).getPath(),new ImageViewAware(myViewHolder.pic),displayOptions);
        }

        // The position is read from the holder at click time, so it stays current after a delete.
        myViewHolder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = myViewHolder.getAdapterPosition();
                if (itemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, currentPosition);
                }
            }
        });

        if (deletable) {
            myViewHolder.deletButton.setVisibility(View.VISIBLE);
            myViewHolder.deletButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's parent is taken as the row view, so the button must sit
                    // directly in the item layout's root. The index found is then removed and
                    // announced as a one-item removal.
                    int position = layoutManager.getPosition((View) v.getParent());
                    pictures.remove(position);
                    notifyItemRangeRemoved(position, 1);
                }
            });
        } else {
            myViewHolder.deletButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    /**
     * Clearing before addPictures leaves only the new photos, followed by one full refresh.
     */
    public void setPictures(ArrayList<Photo> pictures) {
        this.pictures.clear();
        addPictures(pictures);
    }

    /**
     * Appends the photos and redraws the whole grid rather than announcing the inserted range.
     */
    public void addPictures(ArrayList<Photo> pictures) {
        this.pictures.addAll(pictures);
        notifyDataSetChanged();
    }

    /**
     * Null until setItemClickListener is called; picture clicks are ignored while it is null.
     */
    com.mivarel.localalbumlibrary.model.ItemClickListener itemClickListener;

    public void setItemClickListener(com.mivarel.localalbumlibrary.model.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }
}
