/*
 * Builds the record manager screen: a title bar plus a pull-to-refresh grid of student file
 * attachments, with an empty-state layout in place of the grid when there is nothing to show. A
 * presenter drives it through two objects it gets from this class: the title bar callback wires
 * the back and function buttons, and the list data view pushes data in and registers a refresh
 * listener. Pulling down calls that listener's onRefresh and pulling up calls onLoadMore; the
 * presenter answers with showData or appendData, which fill the adapter and end the refresh
 * indicator. Both objects touch views created during inflation, so they work only after
 * onLoadingViewReady and inflateTitleBar have run.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.ThreadLocalDateUtil;
import com.prileria.layouts.widgets.CusHorizontalScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.StudentFileAttachment;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.inter.list.DiaryRefreshListener;
import com.quanodex.platform.work.inter.list.DiaryView;
import com.quanodex.platform.work.mvp.LoadingStubView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordManagerVu extends LoadingStubView {
    /**
     * Looks up the title bar buttons in rootView on every call, so it must be used after
     * inflateTitleBar has inflated the title bar layout. The function button gets both the click
     * listener and the given drawable resource as its background.
     */
    private TitleBarCallback titleBarHost = new TitleBarCallback() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener onClickListener) {
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener onClickListener, int resId) {
            rootView.findViewById(R.id.ctb_btn_func).setOnClickListener(onClickListener);
            ((ImageView) rootView.findViewById(R.id.ctb_btn_func)).setBackgroundResource(resId);
        }
    };

    public TitleBarCallback getTitleBarHost() {
        return titleBarHost;
    }

    @Override
    protected void inflateTitleBar(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_iv);
        viewStub.inflate();
        ((TextView) rootView.findViewById(R.id.ctb_title_label)).setText(R.string.recordManager);
    }

    private LinearLayout emptyTipsLayout;
    public PullToRefreshGridView gridView;
    public CusHorizontalScrollView scrollView;
    /**
     * Null until the presenter calls setRefreshListener; until then a pull only updates the "last
     * updated" label.
     */
    private DiaryRefreshListener refreshCallback;
    private List<StudentFileAttachment> attachments;
    private RecordAdapter adapter;
    /**
     * Every method here reads gridView, adapter or emptyTipsLayout, which are assigned in
     * onLoadingViewReady, so it must not be called before that method has run.
     */
    private DiaryView<StudentFileAttachment> listDataView = new DiaryView() {
        @Override
        public void showData(List data) {
            // An empty list hides the grid and shows the empty tips without touching the adapter.
            // A non-empty list is added after the items already present, so a caller that wants to
            // replace the contents calls clearData first.
            if (data.isEmpty()) {
                gridView.setVisibility(View.GONE);
                emptyTipsLayout.setVisibility(View.VISIBLE);
            } else {
                emptyTipsLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                adapter.getItems().addAll(data);
                adapter.notifyDataSetChanged();
                gridView.onRefreshComplete();
            }
        }

        @Override
        public void clearData() {
            // Removes the items without notifying the adapter; the grid is redrawn by the next
            // showData or appendData call.
            adapter.getItems().clear();
        }

        @Override
        public Object getItem(int position) {
            return getAttachment(position);
        }

        // Reads straight from the adapter's list, so the position must be one the grid is
        // currently showing.
        public StudentFileAttachment getAttachment(int position) {
            return adapter.getItems().get(position);
        }

        @Override
        public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            gridView.setOnItemClickListener(itemClickListener);
        }

        @Override
        public void setRefreshListener(DiaryRefreshListener args) {
            refreshCallback = args;
        }

        @Override
        public void appendData(List data) {
            // Unlike showData, this does not switch the empty-state layout, so it assumes the grid
            // is already visible.
            adapter.getItems().addAll(data);
            adapter.notifyDataSetChanged();
            gridView.onRefreshComplete();
        }

        @Override
        public void stopRefresh() {
            gridView.onRefreshComplete();
        }
    };

    public DiaryView<StudentFileAttachment> getListDataView() {
        return listDataView;
    }

    /**
     * Inflates the content layout, then wires the grid: the refresh listener, the selector on the
     * inner GridView, both pull directions, and an adapter over a new empty list.
     */
    @Override
    protected void onLoadingViewReady(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_recordmanager);
        viewStub.inflate();
        emptyTipsLayout = (LinearLayout) rootView.findViewById(R.id.empty_tips_linearlayout);

        gridView = (PullToRefreshGridView) rootView.findViewById(R.id.record_gridView);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Stamps the pull header with the current date and time in abbreviated form before
                // handing control to the presenter.
                String label = DateUtils.formatDateTime(
                        gridView.getContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (refreshCallback != null) {
                    refreshCallback.onRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(
                        gridView.getContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (refreshCallback != null) {
                    // The pull-up gesture maps to loading another page, while a pull-down maps to
                    // onRefresh.
                    refreshCallback.onLoadMore();
                }
            }
        });
        GridView gridView1 = gridView.getRefreshableView();
        gridView1.setSelector(R.drawable.s_color_menu_item);
        gridView.setBackgroundColor(0xf0f0e0);
        // BOTH enables the pull-down and the pull-up gestures that the listener above handles.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        attachments = new ArrayList<>();
        adapter = new RecordAdapter(attachments);
        gridView.setAdapter(adapter);
        scrollView = (CusHorizontalScrollView) rootView.findViewById(R.id.cusHorizontalScrollView);
    }

    /**
     * Inflates the item layout for each new cell and fills its thumbnail, type, description and
     * creation time from the attachment.
     */
    private class RecordAdapter extends ViewHolderAdapter<StudentFileAttachment, RecordItemHolder> {

        public RecordAdapter(List<StudentFileAttachment> items) {
            super(items);
        }

        @Override
        protected RecordItemHolder createViewHolder() {
            return new RecordItemHolder();
        }

        @Override
        protected View inflateView(RecordItemHolder holder, int position, ViewGroup parent) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recordmanager, parent, false);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.record_imageview);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.record_type);
            holder.dataLabel = (TextView) convertView.findViewById(R.id.record_data);
            holder.timeLabel = (TextView) convertView.findViewById(R.id.record_time);
            return convertView;
        }

        @Override
        protected void bindView(RecordItemHolder holder, int position, View view, StudentFileAttachment entity) {
            // Disk caching lets a thumbnail shown once be loaded again without downloading it.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
                    .build();

            // Loads the thumbnail from the attachment's real path. The placeholder image is set
            // when loading starts and the failure image when it fails; on completion ImageLoader
            // has already shown the bitmap, so nothing more is done.
            ImageLoader.getInstance().displayImage(entity.getRealPath(), holder.thumbnail, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    ImageView img = (ImageView) view;
                    img.setImageResource(R.drawable.img_load);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    ImageView img = (ImageView) view;
                    img.setImageResource(R.drawable.img_fail2load);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            holder.typeLabel.setText(entity.getEntity().getStudentFileTypeName());
            holder.dataLabel.setText(entity.getEntity().getDocDescription());
            try {
                // The creation time is parsed as an ISO date and then formatted again for display;
                // if parsing throws ParseException, the raw string is shown as it is.
                Date date = ThreadLocalDateUtil.parseIsoDate(entity.getEntity().getCreateTime());
                holder.timeLabel.setText(ThreadLocalDateUtil.formatIsoDate(date));
            } catch (ParseException e) {
                holder.timeLabel.setText(entity.getEntity().getCreateTime());
            }
        }
    }

    /**
     * Holds the four views of one grid cell so that bindView does not look them up again.
     */
    private class RecordItemHolder extends ViewHolder {
        public ImageView thumbnail;
        public TextView typeLabel;
        public TextView dataLabel;
        public TextView timeLabel;
    }
}
