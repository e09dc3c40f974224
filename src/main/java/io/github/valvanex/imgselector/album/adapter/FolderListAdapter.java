package io.github.valvanex.imgselector.album.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

import io.github.valvanex.imgselector.R;
import io.github.valvanex.imgselector.album.AlbumFragment;
import io.github.valvanex.imgselector.model.entity.AlbumFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of album folders: cover, name and number of images; a click selects the folder.
 */
public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.FolderHolder> {

    private final RequestManager glide;
    private final AlbumFragment.FolderSelectListener listener;
    private List<AlbumFolder> folders = new ArrayList<>();

    public FolderListAdapter(RequestManager glide, AlbumFragment.FolderSelectListener listener) {
        this.glide = glide;
        this.listener = listener;
    }

    public void setFolders(List<AlbumFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imgselector_item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        AlbumFolder folder = folders.get(position);
        glide.load(folder.getCover()).centerCrop().into(holder.cover);
        holder.name.setText(folder.getName());
        holder.count.setText(String.valueOf(folder.getImages().size()));
    }

    class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView cover;
        final TextView name;
        final TextView count;

        FolderHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_folder_cover);
            name = (TextView) itemView.findViewById(R.id.tv_folder_name);
            count = (TextView) itemView.findViewById(R.id.tv_folder_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onFolderSelected(folders.get(position));
            }
        }
    }
}
