/*
 * Builds the settings screen: a title bar with a fixed title and an image back button, plus a body
 * built by the nested SettingMenu. The menu holds rows for about, check for updates, change
 * password and reminders, plus a logout button. The outer setters forward click listeners to that
 * menu and backListener forwards the back action. Menu calls therefore need inflateContent to have
 * run, and the back call needs inflateTitleBar. The update row shows a tips marker while AppConfig
 * reports a pending update.
 */
package com.quanodex.platform.work.ui.usercenter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prileria.android.network.config.AppConfig;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.widget.TextMenuItemHolder;

public class SettingVu extends BaseVu {

    /**
     * Created in inflateContent; it is null before that, so the listener setters below would throw
     * if called earlier.
     */
    public SettingMenu menu;
    private View root;

    @Override
    protected void inflateContent(ViewStub paramViewStub) {
        paramViewStub.setLayoutResource(R.layout.f_setting);
        root = paramViewStub.inflate();
        menu = new SettingMenu(root);

    }

    /**
     * Overrides only setBackBtnClickListener, which reads backButton as assigned by
     * inflateTitleBar.
     */
    public TitleBarCallback backListener = new TitleBarCallback() {

        @Override
        public void setBackBtnClickListener(OnClickListener onClickListener) {
            backButton.setOnClickListener(onClickListener);
        }

    };

    public void setNotifyClickListener(OnClickListener onClickListener) {
        menu.setNotifyOnclickListener(onClickListener);
    }

    public void setLogoutClickListener(OnClickListener onClickListener) {
        menu.setLogoutListener(onClickListener);
    }


    public void setAboutOnclickListener(OnClickListener onClickListener){
        menu.setAboutOnclickListener(onClickListener);
    }

    public void setUpdateOnclickListener(OnClickListener onClickListener){
        menu.setUpdateOnclickListener(onClickListener);
    }

    public void setRevisePdOnclickListener(OnClickListener onClickListener){
        menu.setRevisePdOnclickListener(onClickListener);
    }


    private ImageButton backButton;

    @Override
    protected void inflateTitleBar(ViewStub paramViewStub) {
        paramViewStub.setLayoutResource(R.layout.c_titlebar_back);
        View view = paramViewStub.inflate();
        TextView titleView = (TextView) view.findViewById(R.id.ctb_title_label);
        titleView.setText("设置");
        // The cast requires ctb_btn_back in c_titlebar_back to be an ImageButton, otherwise it
        // throws ClassCastException.
        backButton = (ImageButton) view.findViewById(R.id.ctb_btn_back);
    }

    /**
     * Inflates each menu row from its ViewStub once, in a fixed order, and keeps the rows so
     * listeners can be attached later.
     */
    public static class SettingMenu {
        private View root;
        private TextMenuItemHolder<TextView> notifyItem;
        private TextMenuItemHolder<TextView> aboutItem;
        private TextMenuItemHolder<TextView> updateItem;
        private TextMenuItemHolder<TextView> revisePwdItem;
        private Button logoutButton;
        /**
         * Scratch reference reused by every inflate step; after construction it points at the last
         * stub handled, the reminder one.
         */
        private ViewStub viewStub;

        /**
         * All menu items are inflated inside the constructor, so root must already contain the
         * four stubs and the logout button.
         */
        SettingMenu(View root) {
            this.root = root;
            init();
        }

        private void init() {
            // Each step returns this so the calls chain; a ViewStub can be inflated only once, so
            // init must run a single time for a given root.
            inflateAbout().inflateUpdate().inflateClear().inflateNotify();
            logoutButton = (Button) root.findViewById(R.id.logout);

        }

        public void setNotifyOnclickListener(OnClickListener onClickListener){
            notifyItem.setOnClickListener(onClickListener);
        }



        public void setAboutOnclickListener(OnClickListener onClickListener){
            aboutItem.setOnClickListener(onClickListener);
        }

        public void setUpdateOnclickListener(OnClickListener onClickListener){
            updateItem.setOnClickListener(onClickListener);
        }


        public void setRevisePdOnclickListener(OnClickListener onClickListener){
            revisePwdItem.setOnClickListener(onClickListener);
        }


       public void setLogoutListener(OnClickListener listener){
           logoutButton.setOnClickListener(listener);
       }

        private SettingMenu inflateAbout() {
            viewStub = (ViewStub) root.findViewById(R.id.fragment_setting_viewstub_about);
            viewStub.setLayoutResource(R.layout.info_item_layout_2);
            aboutItem = new TextMenuItemHolder<>(viewStub.inflate());
            aboutItem.setText("关于");
            // All four rows use the same layout and the same border arguments; only the about row
            // also sets a label margin of 20.
            aboutItem.setBorder(8, 2, root.getResources().getColor(R.color.com_border));
            aboutItem.setLabelMargin(20);
            return this;
        }

        private SettingMenu inflateUpdate() {
            viewStub = (ViewStub) root.findViewById(R.id.fragment_setting_viewstub_update);
            viewStub.setLayoutResource(R.layout.info_item_layout_2);
            View view = viewStub.inflate();
            updateItem = new TextMenuItemHolder<>(view);
            updateItem.setText("检查更新");
            updateItem.setBorder(8, 2, root.getResources().getColor(R.color.com_border));
            // updateItem is already assigned here, so the badge reflects AppConfig at inflation
            // time; later changes need another refreshUpdateBadge call.
            refreshUpdateBadge();
            return this;
        }

        private SettingMenu inflateClear() {
            viewStub = (ViewStub) root.findViewById(R.id.fragment_setting_viewstub_clear);
            viewStub.setLayoutResource(R.layout.info_item_layout_2);
            // This row is the change-password entry and is stored in revisePwdItem.
            revisePwdItem = new TextMenuItemHolder<>(viewStub.inflate());
            revisePwdItem.setText("修改密码");
            revisePwdItem.setBorder(8, 2, root.getResources().getColor(R.color.com_border));
            return this;
        }

        private SettingMenu inflateNotify() {
            viewStub = (ViewStub) root.findViewById(R.id.fragment_setting_viewstub_notify);
            viewStub.setLayoutResource(R.layout.info_item_layout_2);
            notifyItem = new TextMenuItemHolder<>(viewStub.inflate());
            notifyItem.setText("提醒管理");
            notifyItem.setBorder(8, 2, root.getResources().getColor(R.color.com_border));
            return this;
        }

        /**
         * Shows the row's tips marker when AppConfig.Instance.isNeedUpdate() is true and sets it
         * to GONE otherwise; before updateItem exists the call does nothing.
         */
        public void refreshUpdateBadge() {
            if (updateItem!=null){
                if(AppConfig.Instance.isNeedUpdate()){
                        updateItem.setTipsVisibility(View.VISIBLE);
                }else {
                    updateItem.setTipsVisibility(View.GONE);
                }
            }
        }
    }

}
