/*
 * Hosts the report feature in a lazily loaded tab. After the activity is created, it looks up the
 * report entry's URL in the session's menu list. On lazy load it shows one of two things: if there
 * is no URL, an empty-content notice under an inflated title bar; otherwise a report page URL
 * built from the service base, token, institution and theme, loaded in a WebViewFragment inside
 * the emptyContent container.
 */
package com.quanodex.platform.work.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.entity.PriorityMenuList;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.ReportFormFragmentVu;

public class ReportFormFragment extends LazyLoadingFragment<ReportFormFragmentVu> implements WebViewFragment.WebViewCallback {

    /**
     * Stays null when the session has no menu entry with the report key; onLazyLoad treats null or
     * empty as no permission.
     */
    private String reportUrl;

    private WebViewFragment webViewFragment;

    @Override
    protected Class<ReportFormFragmentVu> getVuClass() {
        return ReportFormFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null menu list gives zero iterations, and the first entry whose id matches the report
        // key wins.
        for (int i = 0; i < (UserSession.getInstance().getMenuList() == null ? 0 : UserSession.getInstance().getMenuList().size()); i++) {
            String id = UserSession.getInstance().getMenuList().get(i).getId();
            if (PriorityMenuList.reportApp.key.equals(id)) {
                reportUrl = UserSession.getInstance().getMenuList().get(i).getRurl();
                break;
            }
        }
    }

    @Override
    protected boolean onLazyLoad() {
        lazyLoadHelper.onLoad();
        if (StringUtil.isEmpty(reportUrl)) {
            // The inflated notice is added to the emptyContent container, and its text tells the
            // user their permissions do not include reports and to contact an administrator.
            View emptyContentLayout = LayoutInflater.from(getContext()).inflate(R.layout.f_emptycontent_tea,vu.emptyContent,false);
            vu.emptyContent.addView(emptyContentLayout);
            TextView emptyTipsTextview = (TextView) emptyContentLayout.findViewById(R.id.empty_tips_textview);
            emptyTipsTextview.setText("您的用户权限不能查看报表功能,请联系管理员开通!");
            // A ViewStub can be inflated only once and is removed from the hierarchy afterwards,
            // so this branch relies on running once per view.
            ViewStub viewStub =  (ViewStub)getView().findViewById(R.id.fpo_titlebar);
            viewStub.setLayoutResource(R.layout.c_titlebar_full);
            viewStub.inflate();
            TextView ctb_title_label =(TextView)getView().findViewById(R.id.ctb_title_label);
            ctb_title_label.setText(R.string.reportmanager);
        } else {
            // Removes "MobileInterface/" from the service base URL to reach the site root, then
            // appends the report page path; the theme is sent as its name plus "_COLOR".
            StringBuffer sb = new StringBuffer(WorkService.getBaseUrl().replace("MobileInterface/", ""));
            sb.append("app/metric/homePage.html");
            sb.append("?token=").append(UserSession.getInstance().getToken());

            sb.append("&institutionId=").append(UserSession.getInstance().getInstitutionId());

            sb.append("&SkinType=").append(Prefs.getInstance().getAppTheme()).append("_COLOR");

            webViewFragment = WebViewFragment.newInstance(sb.toString(), false, "经营指标", false, this);

            // Added through the child fragment manager, so the web fragment lives inside this
            // fragment's lifecycle and replaces whatever is in emptyContent.
            getChildFragmentManager().beginTransaction().replace(R.id.emptyContent,webViewFragment).commit();
        }

        return super.onLazyLoad();
    }
}
