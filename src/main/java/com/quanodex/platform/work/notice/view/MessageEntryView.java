/*
 * Builds a screen with a back-button title bar and three rows (notice, remind, work remind), each
 * inflated from the same item layout into its own stub and given its own icon, label and click
 * handler. Setup runs in order: the base class inflates the content and the title, then findItems
 * fills the three stubs, then bindItems and setItemClickListeners work on the rows it stored. One
 * badge is attached to the work-remind row; it is created on the first showBadge call and reused
 * until hideBadge hides it.
 */
package com.quanodex.platform.work.notice.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BaseVu;

import q.rorbin.badgeview.QBadgeView;

public class MessageEntryView extends BaseVu {

    /**
     * Reused for each of the three row stubs in turn, so after findItems it refers only to the
     * last one.
     */
    private ViewStub stub;
    private View noticeItem;
    private View remindItem;
    private View workRemindItem;

    @Override
    protected void inflateContent(ViewStub content) {
        content.setLayoutResource(R.layout.c_viewstub_with_three);
        content.inflate();
    }

    @Override
    protected void inflateTitleBar(ViewStub title) {
        title.setLayoutResource(R.layout.c_titlebar_back_2);
        title.inflate();
        // The back button assumes the view's context is an Activity, because it finishes that
        // context directly.
        TextView titleLabel = (TextView) view.findViewById(R.id.ctb_title_label);
        titleLabel.setText(R.string.fragment_im_title);
        View back = view.findViewById(R.id.ctb_btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) view.getContext()).finish();
            }
        });
    }

    /**
     * Must run after inflateContent, because the three stubs live in the three-slot layout that
     * method inflates. A ViewStub can be inflated only once, so this step runs once per view.
     */
    public void findItems() {
        stub = (ViewStub) view.findViewById(R.id.vs_notice);
        stub.setLayoutResource(R.layout.item_im);
        noticeItem = stub.inflate();

        stub = (ViewStub) view.findViewById(R.id.vs_remind);
        stub.setLayoutResource(R.layout.item_im);
        remindItem = stub.inflate();

        stub = (ViewStub) view.findViewById(R.id.vs_workremind);
        stub.setLayoutResource(R.layout.item_im);
        workRemindItem = stub.inflate();
    }

    /**
     * Needs the rows stored by findItems. Every row is an item_im layout, so the same item_pic and
     * item_title ids are looked up inside a different row each time.
     */
    public void bindItems() {
        ImageView noticeIcon = (ImageView) noticeItem.findViewById(R.id.item_pic);
        noticeIcon.setImageResource(R.drawable.ico_notice);
        ImageView remindIcon = (ImageView) remindItem.findViewById(R.id.item_pic);
        remindIcon.setImageResource(R.drawable.ico_remind);

        ImageView workRemindIcon = (ImageView) workRemindItem.findViewById(R.id.item_pic);
        workRemindIcon.setImageResource(R.drawable.ico_gztx);

        TextView noticeLabel = (TextView) noticeItem.findViewById(R.id.item_title);
        noticeLabel.setText(R.string.school_notice);

        TextView remindLabel = (TextView) remindItem.findViewById(R.id.item_title);
        remindLabel.setText(R.string.remind);


        TextView workRemindLabel = (TextView) workRemindItem.findViewById(R.id.item_title);
        workRemindLabel.setText(R.string.work_remind);
    }

    public void setItemClickListeners(View.OnClickListener tongzhiOnclick, View.OnClickListener tixingOnClick, View.OnClickListener workReminderOnClick) {
        noticeItem.setOnClickListener(tongzhiOnclick);
        remindItem.setOnClickListener(tixingOnClick);
        workRemindItem.setOnClickListener(workReminderOnClick);
    }

    private QBadgeView badge;

    /**
     * The badge appears only when the flag is true and the work-remind row exists. A false flag
     * leaves any badge already shown as it is.
     */
    public void showBadge(boolean isReadAll) {
        if (isReadAll && workRemindItem != null) {
            if (badge == null) {
                badge = new QBadgeView(ManagerApplication.getContext());
                badge.bindTarget(workRemindItem);
                badge.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                // Moves the badge 40 horizontally and 0 vertically from the end edge, with both
                // values taken as dp.
                badge.setGravityOffset(40, 0, true);
            }
            badge.setBadgeText("");
        }
    }

    public void hideBadge(boolean animate) {
        if (badge != null)
            badge.hide(animate);
    }
}
