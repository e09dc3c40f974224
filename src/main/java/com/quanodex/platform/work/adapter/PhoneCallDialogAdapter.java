/*
 * Shows phone-call entries, each a name and a number, in a RecyclerView and reports row taps to a
 * single listener. setEntities replaces the whole list and redraws it. onCreateViewHolder and
 * onBindViewHolder hand off to createItemHolder and bindItemHolder, which inflate the row and fill
 * its two text views. A row's click handler is attached once and reads the row's current position
 * at click time, so it stays correct after the row view is reused.
 */
package com.quanodex.platform.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.util.CollectionUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.PhoneCallTypeEntity;

import java.util.List;

public class PhoneCallDialogAdapter extends RecyclerView.Adapter<PhoneCallDialogAdapter.PhoneCallDialogViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, RecyclerView.ViewHolder holder);
    }

    public List<PhoneCallTypeEntity> entities;
    public Context context;
    private OnItemClickListener onItemClickListener;

    public PhoneCallDialogAdapter(Context context) {
        // Only the application context is kept, and rows are inflated with it.
        this.context = context.getApplicationContext();
    }

    @Override
    public PhoneCallDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PhoneCallDialogViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public PhoneCallDialogViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_phone_call_item, parent, false);
        PhoneCallDialogViewHolder hold = new PhoneCallDialogViewHolder(view);
        return hold;
    }

    public void bindItemHolder(final PhoneCallDialogViewHolder holder, int position) {
        // A null or empty list leaves the row unfilled; getItemCount already returns 0 when
        // entities is null.
        if (CollectionUtils.isEmpty(entities))
            return;
        // The position argument is replaced by the holder's layout position, which is what indexes
        // entities.
        position = holder.getLayoutPosition();
        PhoneCallTypeEntity entity = entities.get(position);
        if (entity != null) {
            holder.mTvName.setText(entity.getName());
            holder.mTvPhoneNum.setText(entity.getPhoneNumber());
            // The listener is added only on the first bind of a row view. Later binds of the
            // recycled view keep it, because it looks up the position on each click.
            if (!holder.itemView.hasOnClickListeners()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The clicked entity is stored as the row's tag before the callback,
                            // so the listener can read it from the view.
                            holder.itemView.setTag(entities.get(holder.getLayoutPosition()));
                            onItemClickListener.onItemClick(v, holder.getLayoutPosition(), holder);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    public void setEntities(List<PhoneCallTypeEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class PhoneCallDialogViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_phone_num)
        TextView mTvPhoneNum;

        public PhoneCallDialogViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
