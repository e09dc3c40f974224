/*
 * Profile screen view holder that shows one person, either a UserInfoEntity or a
 * StudentUserInfoEntity. onLoadingViewReady inflates the layout, binds the widgets and styles the
 * bordered row. bindUserInfo or bindStudentInfo then fills in the name, role line, contact number
 * and avatar. The number is shown in full only when RoleChecker grants
 * hasFormatStudentContactAuth; otherwise maskPhoneNumber hides its tail, both on screen and in the
 * dialog opened by tapping it.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.BorderLinearLayout;
import com.prileria.layouts.widgets.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.platform.work.RoleChecker;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.entity.StudentUserInfoEntity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.inter.LoadingController;
import com.quanodex.platform.work.inter.SubscriberFormHost;
import com.quanodex.platform.work.mvp.LoadingStubView;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.widget.OneToOneMobileDialog;

public class UserInfoFragmentVu extends LoadingStubView {
    @Bind(R.id.desc)
    public ImageView desc;
    @Bind(R.id.contact_nameTv)
    public EmojiconTextView contactNameTv;
    @Bind(R.id.contact_numer)
    public TextView deptTextView;
    @Bind(R.id.position)
    public TextView position;
    @Bind(R.id.tellNum)
    public TextView tellNum;

    @Bind(R.id.sendMsg)
    public Button sendMsg;
    @Bind(R.id.callTell)
    public Button callTell;
    @Bind(R.id.borderLinearLayout)
    BorderLinearLayout borderLinearLayout;

    //============================= Progress ==============================
    public LoadingController progressDisplay;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    //============================= Progress ==============================

    @Override
    protected void onLoadingViewReady(ViewStub loadingViewStub) {
        loadingViewStub.setLayoutResource(R.layout.fragment_userinfo);
        loadingViewStub.inflate();
        // This call must follow inflate so the ids exist under rootView. The LoadingController and
        // the border setup below both depend on the bound fields.
        ButterKnife.bind(this, rootView);
        progressDisplay = new LoadingController(progressActivity);
        borderLinearLayout.setBorderWidth(AppUtils.dpToPx(rootView.getContext(), 1f));
        borderLinearLayout.setBorders(4);
        borderLinearLayout.setBorderColor(rootView.getResources().getColor(R.color.gray));
    }

    /**
     * Sets the top border's left and right padding to tellNum's x position on screen minus the
     * dpToPx value for 10f. For example, with tellNum at x = 300 and an offset of 20, both
     * paddings become 280. getLocationOnScreen gives real positions only after layout, so an
     * earlier call derives both paddings from a zero position.
     */
    public void refreshTellNumPadding() {
        {
            int[] location = new int[2];
            tellNum.getLocationOnScreen(location);
            borderLinearLayout.setBorderTopPaddingLeft(location[0]- AppUtils.dpToPx(rootView.getContext(),10f));
            borderLinearLayout.setBorderTopPaddingRight(location[0]-AppUtils.dpToPx(rootView.getContext(),10f));
        }
    }

    public void bindUserInfo(final UserInfoEntity userInfoEntity) {
        sendMsg.setVisibility(View.VISIBLE);
        // When the shown user is the one UserSession reports as signed in, the view with id
        // container is hidden. Otherwise its visibility is left as the layout or an earlier bind
        // set it.
        if (userInfoEntity.getUserId().equals(UserSession.getInstance().getUserId())) {
            rootView.findViewById(android.support.design.R.id.container).setVisibility(View.GONE);
        }
        contactNameTv.setText(userInfoEntity.getName());
        position.setText(userInfoEntity.getJobName());
        // The permission is checked here at bind time and again inside the click listener, so the
        // dialog reflects the permission as it stands when the number is tapped.
        tellNum.setText(RoleChecker.getInstance().hasFormatStudentContactAuth() ? userInfoEntity.getContact() : maskPhoneNumber(userInfoEntity.getContact()));
        tellNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OneToOneMobileDialog(tellNum.getContext()).showMobile(RoleChecker.getInstance().hasFormatStudentContactAuth() ?
                        userInfoEntity.getContact() : maskPhoneNumber(userInfoEntity.getContact()));
            }
        });


        // The same drawable is shown while loading and on failure, and disk caching lets a repeat
        // visit reuse the downloaded avatar.
        DisplayImageOptions headerOpitions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.morentouxiang)
                .showImageOnFail(R.drawable.morentouxiang)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(ImagePathBuilder.buildMidHeaderPath(userInfoEntity.getUserId()), desc, headerOpitions);

        // When there is no department name, the text view keeps its earlier text, so reusing this
        // view for another user can show the previous department.
        if (userInfoEntity.getDeptName() != null) {
            deptTextView.setText("部门：" + userInfoEntity.getDeptName());
        }

    }

    /**
     * When the string is longer than five characters, the last four are replaced with asterisks,
     * so 12345678901 becomes 1234567****. Null, empty and strings of five or fewer characters come
     * back unchanged, so 12345 is shown in full.
     */
    private String maskPhoneNumber(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.length() > 5) {
            int length = phone.length();
            StringBuffer stringBuffer = new StringBuffer(phone);
            stringBuffer.replace(length - 4, length, "****");
            return stringBuffer.toString();
        }
        return phone;
    }

    /**
     * Differs from bindUserInfo in four ways: the role line is fixed text, the avatar path comes
     * from getId, there is no department line, and there is no own-profile check.
     */
    public void bindStudentInfo(final StudentUserInfoEntity userInfoEntity) {
        sendMsg.setVisibility(View.VISIBLE);
        contactNameTv.setText(userInfoEntity.getName());
        position.setText("学生");
        tellNum.setText(RoleChecker.getInstance().hasFormatStudentContactAuth() ? userInfoEntity.getContact() : maskPhoneNumber(userInfoEntity.getContact()));
        tellNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OneToOneMobileDialog(tellNum.getContext()).showMobile(RoleChecker.getInstance().hasFormatStudentContactAuth() ? userInfoEntity.getContact() : maskPhoneNumber(userInfoEntity.getContact()));


            }
        });

        DisplayImageOptions headerOpitions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.morentouxiang)
                .showImageOnFail(R.drawable.morentouxiang)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(ImagePathBuilder.buildMidHeaderPath(userInfoEntity.getId()), desc, headerOpitions);
    }

    @Override
    protected void inflateTitleBar(ViewStub titleBarViewStub) {
        titleBarViewStub.setLayoutResource(R.layout.c_titlebar_l_tv);
        titleBarViewStub.inflate();
    }

    /**
     * Both methods look up views by id in rootView on every call, so they need inflateTitleBar to
     * have run first.
     */
    public SubscriberFormHost.TitleBarCallback titleBarCallback = new SubscriberFormHost.TitleBarCallback() {
        @Override
        public void setTitle(String title) {
            ((TextView) rootView.findViewById(R.id.ctb_title_label)).setText(title);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        }
    };
}
