/*
 * Builds the personal center screen: a full title bar with a fixed title and a body of seven menu
 * rows, each inflated once from its own ViewStub. The rows are a header with avatar and sex icon,
 * then phone, position, campus, work log, scan and settings. Callers fill the rows from a
 * ManagerUser and attach click actions through the UserCenterListener from getDataListener. Its
 * methods use the row holders, so they work only after inflateContent has run. The settings row
 * carries a tips marker driven by AppConfig's pending-update flag and refreshed by
 * refreshUpdateBadge.
 */
package com.quanodex.platform.work.ui.usercenter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.android.network.config.AppConfig;
import com.prileria.android.util.StringUtil;
import com.prileria.layouts.widgets.CircleImageView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.widget.IconMenuItemHolder;
import com.quanodex.platform.work.widget.ValueMenuItemHolder;

public class UserCenterVu extends BaseVu {
    /**
     * Scratch reference reused by every init step; each step overwrites it with the stub it
     * inflates, and initHead and initDiary read its context for dp conversions.
     */
    private ViewStub viewStub;
    private IconMenuItemHolder headItem;
    private ValueMenuItemHolder<TextView> nameItem;
    private ValueMenuItemHolder<TextView> jobItem;
    private ValueMenuItemHolder<TextView> campusItem;
    private ValueMenuItemHolder<TextView> diaryItem;
    private ValueMenuItemHolder<TextView> scanItem;
    /**
     * Public, unlike the other rows, and assigned last in initItems; refreshUpdateBadge checks it
     * for null because the method is public and can run before inflation.
     */
    public ValueMenuItemHolder<TextView> settingItem;
    private CircleImageView avatarView;
    private ImageView sexIcon;

    @Override
    protected void inflateContent(ViewStub paramViewStub) {
        paramViewStub.setLayoutResource(R.layout.fragment_user);
        paramViewStub.inflate();
        initItems();
    }

    private void initItems() {
        // Each init returns this so the calls chain; since a ViewStub inflates only once, this
        // chain must run a single time per inflated layout.
        initHead().initName().initJob().initCampus().initDiary().initScan().initSettings();
    }

    private UserCenterVu initHead() {
        viewStub = (ViewStub) rootView.findViewById(R.id.fragment_user_viewstub_head);
        viewStub.setLayoutResource(R.layout.info_item_layout_10);
        headItem = new IconMenuItemHolder(viewStub.inflate());
        headItem.setBorder(12, 2,rootView.getResources().getColor(R.color.com_border));
        // The header layout's icon view must be a CircleImageView for this cast; it is then forced
        // to an 80 by 80 dp square.
        avatarView = (CircleImageView) headItem.getIconView();
        ViewGroup.LayoutParams layoutParamsa = avatarView.getLayoutParams();
        layoutParamsa.height = AppUtils.dpToPx(avatarView.getContext(), 80); // 80也为定值
        layoutParamsa.width = AppUtils.dpToPx(avatarView.getContext(), 80);
        avatarView.setLayoutParams(layoutParamsa);

        // The sex icon is looked up from rootView, not from the header item, so its id only needs
        // to be somewhere under rootView.
        sexIcon = (ImageView)rootView.findViewById(R.id.sex);

        // The header row gets full width, 102 dp height and 10 dp margins above and below, none at
        // the sides.
        LinearLayout.LayoutParams paramsa = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this.viewStub.getContext(), 102));
        int topDis = AppUtils.dpToPx(this.viewStub.getContext(), 10);
        int bottomDischange = AppUtils.dpToPx(this.viewStub.getContext(), 10);
        paramsa.setMargins(0, topDis, 0, bottomDischange);
        headItem.setLayoutParams(paramsa);
        return this;
    }


    private UserCenterVu initName() {
        viewStub = (ViewStub) rootView.findViewById(R.id.fragment_user_viewstub_name);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        // The phone row shares info_item_layout_2_1 with the other five value rows; the second
        // constructor argument is 4 for phone, position and campus and 0 for work log, scan and
        // settings.
        nameItem = new ValueMenuItemHolder<>(viewStub.inflate(), 4);
        nameItem.setText("手机");
        nameItem.setBorder(12, 2, rootView.getResources().getColor(R.color.com_border));
        nameItem.setLabelMargin(20);
        return this;
    }

    private UserCenterVu initJob() {
        viewStub = (ViewStub)rootView.findViewById(R.id.fragment_user_viewstub_studentid);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        jobItem = new ValueMenuItemHolder<>(viewStub.inflate(), 4);
        jobItem.setText("职位");
        jobItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        jobItem.setLabelMargin(20);
        return this;
    }

    private UserCenterVu initCampus() {
        viewStub = (ViewStub)this.rootView.findViewById(R.id.fragment_user_viewstub_campus);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        this.campusItem = new ValueMenuItemHolder<>(viewStub.inflate(), 4);
        // Unlike the other rows, campus takes its label from a string resource instead of a
        // literal.
        this.campusItem.setTextRes(R.string.fragment_user_infomenuitem_campus);
        this.campusItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }
    private UserCenterVu initSettings (){
        viewStub = (ViewStub) rootView.findViewById(R.id.fragment_user_viewstub_manager);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        settingItem = new ValueMenuItemHolder<>(viewStub.inflate(), 0);
        settingItem.setText("设置");
        settingItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        // Runs after settingItem is assigned, so the null guard passes and the marker reflects
        // AppConfig at inflation time.
        refreshUpdateBadge();
        return this;

    }



    private UserCenterVu initDiary() {
        viewStub = (ViewStub)this.rootView.findViewById(R.id.fragment_user_viewstub_manager_mobile);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        this.diaryItem = new ValueMenuItemHolder<>(viewStub.inflate(), 0);
        // The work log row hides its value view and later gets 53 dp height with a 10 dp top
        // margin and no bottom margin.
        this.diaryItem.setValueVisibility(View.GONE);
        this.diaryItem.setText("工作日志");
        this.diaryItem.setBorder(12, 2, rootView.getResources().getColor(R.color.com_border));
        this.diaryItem.setLabelMargin(20);

        LinearLayout.LayoutParams paramsa = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this.viewStub.getContext(), 53));
        int topDis = AppUtils.dpToPx(this.viewStub.getContext(), 10);
        paramsa.setMargins(0, topDis, 0, 0);
        diaryItem.setLayoutParams(paramsa);
        return this;
    }

    /*
    * 扫码
    * */

    private UserCenterVu initScan() {
        viewStub = (ViewStub)rootView.findViewById(R.id.fragment_user_viewstub_campus_mobile);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        this.scanItem = new ValueMenuItemHolder<>(viewStub.inflate(), 0);
        this.scanItem.setText("扫码");
        this.scanItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        this.scanItem.setLabelMargin(20);
        return this;
    }

    /**
     * Sets the settings row's tips marker to VISIBLE when AppConfig.Instance.isNeedUpdate() is
     * true and GONE otherwise; does nothing until settingItem exists.
     */
    public void refreshUpdateBadge() {
            if (settingItem!=null){
                if(AppConfig.Instance.isNeedUpdate()){
                     settingItem.setTipsVisibility(View.VISIBLE);
                 }else {
                    settingItem.setTipsVisibility(View.GONE);
                }
            }
    }


    @Override
    protected void inflateTitleBar(ViewStub paramViewStub) {
        // The title view is found through rootView after inflation, so c_titlebar_full must
        // contain ctb_title_label.
        paramViewStub.setLayoutResource(R.layout.c_titlebar_full);
        paramViewStub.inflate();
        ((TextView)rootView.findViewById(R.id.ctb_title_label)).setText("个人中心");
    }

    /**
     * Contract handed to callers for filling the screen with user data and attaching click
     * actions; the only implementation here is dataListener.
     */
    public static abstract class UserCenterListener {

        public abstract void bindUser(ManagerUser user);

        public abstract ImageView getAvatarView();

        public abstract void setSettingOnclickListener(View.OnClickListener settingOnclickListener);

        public abstract void setWorkDiaryClickListener(View.OnClickListener workDiaryClickListener);

        public abstract void setCodeScanningClickListener(View.OnClickListener codeScanningClickListener);

        public abstract void setHeadItemClickListener(View.OnClickListener OnClickListener);

    }

    private UserCenterListener dataListener = new UserCenterListener() {
        @Override
        public void bindUser(ManagerUser user) {
            // Each text field goes through StringUtil.nullToEmpty before display; the user itself
            // must not be null, since its getters are called directly.
            headItem.setText(StringUtil.nullToEmpty(user.getName()));
            nameItem.setValue(StringUtil.nullToEmpty(user.getContact()));
            jobItem.setValue(StringUtil.nullToEmpty(user.getRoleName()));
            campusItem.setValue(StringUtil.nullToEmpty(user.getOrganizationName()));
            // Sex "0" selects the women icon and "1" the man icon; any other value, including
            // null, hides the icon.
            if("0".equals(user.getSex())){
                sexIcon.setImageResource(R.drawable.ico_women);
            }else if("1".equals(user.getSex())){
                sexIcon.setImageResource(R.drawable.ico_man);
            }else{
                sexIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public ImageView getAvatarView() {
            // Returns the header's icon view, the same view resized to 80 dp in initHead.
            return headItem.getIconView();
        }


        @Override
        public void setSettingOnclickListener(OnClickListener onClickListener){
            settingItem.setOnClickListener(onClickListener);
        }

        @Override
        public void setWorkDiaryClickListener(OnClickListener workDiaryClickListener) {
            diaryItem.setOnClickListener(workDiaryClickListener);
        }

        @Override
        public void setCodeScanningClickListener(OnClickListener codeScanningClickListener) {
            scanItem.setOnClickListener(codeScanningClickListener);
        }

        @Override
        public void setHeadItemClickListener(OnClickListener OnClickListener) {
            headItem.setOnClickListener(OnClickListener);
        }


    };

    public UserCenterListener getDataListener() {
        return dataListener;
    }


}
