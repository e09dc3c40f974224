/*
 * Workspace screen view that lists the menu entries the signed-in user may open, under an image
 * banner header. buildMenuData matches a fixed table of entries against the menu ids in
 * UserSession and fills menuData with a title, target screen, icon, priority and authority for
 * each match. loadMenu hands that list to a WorkspacePageAdapter. The banner must be added with
 * addBannerHeader before loadMenu, which does nothing while the banner is null, and the badge,
 * filter and count methods act only once the adapter exists.
 */
package com.quanodex.platform.work.vu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.WorkspacePageAdapter;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.entity.PriorityMenuList;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.utils.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

public class WorkSpaceVu extends BaseVu {
	@Bind(R.id.ctb_btn_back)
	public TextView tv_back;

	@Bind(R.id.ctb_title_label)
	public TextView tv_title;

	@Bind(R.id.ctb_btn_func)
	public TextView tv_func;

	@Bind(R.id.lv_workspace_layout)
	public ListView listView;

	/**
	 * Created once by addBannerHeader; loadMenu checks it to decide whether to build the menu at
	 * all.
	 */
	public ConvenientBanner banner;

	/**
	 * The adapter keeps this same list, so buildMenuData clears and refills it in place rather
	 * than replacing it.
	 */
	private List<Map<String, Object>> menuData = new ArrayList<Map<String, Object>>();

	private WorkspacePageAdapter adapter;

	/**
	 * Created on the first showBadge call and attached to tv_func.
	 */
	private QBadgeView badge;

	/**
	 * The in-app web view screen (ac.EmptyWebViewActivity). The table below names its screens by
	 * class name, so a screen comes into the build with its own step, not with the workspace.
	 */
	public static final String EMPTY_WEB_VIEW_ACTIVITY = "com.quanodex.platform.work.ac.EmptyWebViewActivity";

	@Override
	protected void inflateContent(ViewStub mainViewStub) {
		mainViewStub.setLayoutResource(R.layout.workspacefragmentlayout);
		mainViewStub.inflate();
		// Binding runs after the content stub is inflated, so the list view is under contentView
		// when it is looked up.
		ButterKnife.bind(this, contentView);
	}

	@Override
	protected void inflateTitleBar(ViewStub titlebarViewStub) {
		titlebarViewStub.setLayoutResource(R.layout.c_titlebar_tv_tv_tv);
		titlebarViewStub.inflate();
	}

	/**
	 * Collects the session's menu ids in session order and treats a null menu list as empty. A
	 * position in permissionMenuList is therefore also a position in getMenuList(), and the rtag
	 * and authority lookups below rely on that.
	 */
	private void buildMenuData() {
		List<String> permissionMenuList = new ArrayList<String>();
		for(int i = 0; i < (UserSession.getInstance().getMenuList() == null ? 0 : UserSession.getInstance().getMenuList().size()); i++){
		   permissionMenuList.add(UserSession.getInstance().getMenuList().get(i).getId());
		}

		//边添加边排序
		Object[][] defaultMenuList = new Object[][]{
				{PriorityMenuList.saveCustomerApp, EMPTY_WEB_VIEW_ACTIVITY, R.drawable.newcus, PriorityEnum.NONE},//新建客户跟进页面
				{PriorityMenuList.customerManagerApp,"com.quanodex.platform.work.frg.subsecribermanager.SubsecriberManagerFragment",R.drawable.kehuguanli, PriorityEnum.NONE},//客户管理页面
				{PriorityMenuList.studentManagerApp,"com.quanodex.platform.work.frg.studentmanager.StudentManagerFragment",R.drawable.xueshengliebiao, PriorityEnum.NONE},

				{PriorityMenuList.askForLeave,EMPTY_WEB_VIEW_ACTIVITY,R.drawable.leave, PriorityEnum.NONE},//请假页面
				{PriorityMenuList.saveContractApp,"com.quanodex.platform.work.frg.neworder.OrderManagerFragment",R.drawable.neworder, PriorityEnum.NONE},//新建合同页面
				{PriorityMenuList.contractListApp,"com.quanodex.platform.work.frg.newcontract.ContractManagerFragment",R.drawable.contract, PriorityEnum.NONE},//合同列表页面

				{PriorityMenuList.teacherCourseTable,EMPTY_WEB_VIEW_ACTIVITY,R.drawable.kechengchakan, PriorityEnum.NONE},
				{PriorityMenuList.TeacherAttendanceApp,"com.quanodex.platform.work.frg.one2one.OneToOneCourseScheduleFragment",R.drawable.laoshikaoqing, PriorityEnum.TEACHERAUDIT},//老师考勤
				{PriorityMenuList.miniClassAttendanceApp,"com.quanodex.platform.work.frg.miniclass.MiniClassCourseScheduleFragment",R.drawable.xiaobankaoqing, PriorityEnum.TEACHERAUDIT},//小班考勤
				{PriorityMenuList.oneOnNAttendanceApp,EMPTY_WEB_VIEW_ACTIVITY,R.drawable.one2nattendance, PriorityEnum.NONE},//1v1,1v2,1v3考勤
				{PriorityMenuList.goOrLeaveSchoolApp, "com.quanodex.platform.work.frg.schoolmanager.ArriveLeaveSchoolManagerFragment",R.drawable.daolixiao, PriorityEnum.NONE},//到离校表
                {PriorityMenuList.studentCommentApp, "com.quanodex.platform.work.frg.studentEvaluate.EvaluateManagerFragment",R.drawable.evaluate, PriorityEnum.NONE},
                {PriorityMenuList.auditManage, EMPTY_WEB_VIEW_ACTIVITY,R.drawable.audit, PriorityEnum.NONE},

		};

		// Each table row holds the menu enum, the class name of the screen to open, the icon
		// resource and the priority, read back by position below; the result follows the table's
		// order, not the session's.
		menuData.clear();
		// index holds the session position of the code matched for the current row; split always
		// returns at least one code, so the inner loop sets index again for each row.
		int index = -1;
		for (int i = 0; i < defaultMenuList.length; i++) {
			// A key may list several codes separated by commas, and the first one found in the
			// session ids wins. For example, with key "a,b" and ids ["x","b"], "a" gives -1 and
			// "b" gives 1, so session entry 1 supplies rtag and authority; indexOf takes the first
			// match among duplicate ids.
			String[] menuCodes = ((PriorityMenuList)defaultMenuList[i][0]).key.split(",");
			for (int j = 0; j < menuCodes.length; j++) {
				index = permissionMenuList.indexOf(menuCodes[j]);
				if (index != -1) {
					break;
				}
			}
			//如果找不到,则跳过本次循环
			if (index == -1) {
				continue;
			} else {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", ((PriorityMenuList)defaultMenuList[i][0]).value);
				map.put("fragment", defaultMenuList[i][1]);
                // A non-empty rtag sends the entry to the web view screen instead of the table's
                // target, whatever that target is.
                if (!StringUtil.isEmpty(UserSession.getInstance().getMenuList().get(index).getRtag())) {//如果rtag存在,则跳转h5地址
                    map.put("fragment", EMPTY_WEB_VIEW_ACTIVITY);
                }
				map.put("img", defaultMenuList[i][2]);
				map.put("priority", defaultMenuList[i][3]);
				// The authority comes from the matched session entry, not from the table.
				map.put("authority", UserSession.getInstance().getMenuList().get(index).getAuthority());

				menuData.add(map);
			}
		}
	}

    /**
     * 添加头部的图片
     */
    public void addBannerHeader() {
        // Only the first call creates and adds a header; later calls leave the list unchanged.
        if(banner == null) {
            //轮播图
            banner = new ConvenientBanner(contentView.getContext());
            // The banner is the screen height divided by 3.5, for example 1920 px gives 548.
            int screenHeight = contentView.getContext().getResources().getDisplayMetrics().heightPixels;
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight / 3.5));
            banner.setLayoutParams(layoutParams);

            listView.addHeaderView(banner);
        }
    }

	public void loadMenu(){
		// Without the banner nothing is built, so addBannerHeader must be called first.
		if(banner != null){
			//获取菜单权限相关数据
			buildMenuData();

			// The adapter is made on the first call and keeps menuData, which later calls refill.
			if (adapter == null) {
				adapter = new WorkspacePageAdapter(menuData);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void filterMenu(String authority){
		// Ignored before loadMenu has made the adapter, or when authority is null; otherwise the
		// authority is passed to the adapter's setBadgeText.
		if(authority != null && adapter != null){
			adapter.setBadgeText(authority);
		}
	}

	public void clearMenuFilter(){
		// Does nothing before loadMenu has made the adapter.
		if(adapter != null){
			adapter.clearBadges();
		}
	}

	public void selectMenuItem(int position){
		// Negative positions, and calls made before the adapter exists, are ignored.
		if(position >= 0 && adapter != null){
			adapter.setLeaveCount(position);
		}
	}

	public void refreshMenu(){
		// Does nothing before loadMenu has made the adapter.
		if(adapter != null){
			adapter.resetLeaveCount();
		}
	}

	public void setTitleBar(String title, String backImgLabel, int funImageId, View.OnClickListener backListener, View.OnClickListener funcListener){
		tv_title.setText(title);

		// setCompoundDrawables draws with the drawable's current bounds, so they are set to its
		// minimum size first; otherwise the icon has no size.
		Drawable drawable = contentView.getContext().getResources().getDrawable(funImageId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_func.setCompoundDrawables(drawable, null, null, null);
		tv_func.setOnClickListener(funcListener);
	}

	public void setGVItemClickListener(AdapterView.OnItemClickListener adapterView){
		// Needs the adapter created by loadMenu; there is no null check here.
		adapter.setOnItemClickListener(adapterView);
	}

	public ConvenientBanner getBanner() {
		return this.banner;
	}

	public void showBadge() {
        if(badge==null) {
            // Built with the application context and attached to the function button only once;
            // later calls reuse it.
            badge = new QBadgeView(ManagerApplication.getContext());
            badge.bindTarget(tv_func);
        }
        badge.setBadgeText("");
    }

    public void hideBadge() {
        // Before any showBadge call there is no badge, so nothing happens.
        if(badge!=null) {
            badge.hide(false);
        }
    }
}
