/*
 * Hosts the student list screen: it fetches the STUDENT_STATUS dictionary, builds one
 * StudentManagerListFragment per entry as tabs, and routes per-student actions to other screens.
 * One operationListener serves the filter popup as well as the results of the details screen
 * (request code 1536) and the search screen (8192); both are started on the activity, so their
 * results arrive through the ActivityResultListener registered in onAttach. A StudentParams filter
 * is carried from the tab being left to the tab being selected, and the sliding filter menu
 * reports back through send, which picks a tab. onGtClick opens chat only for the student's own
 * study manager and fetches missing chat credentials first.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;

import rx.Observable;
import rx.Subscription;

import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.layouts.slidingmenu.MenuCallback;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.dao.ImUserManager;
import com.quanodex.platform.work.EventBusType;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.entity.StudentParams;
import com.quanodex.platform.work.entity.StudentUserInfoEntity;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.ActivityResultListener;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.studentmanger.StudentManagerFragmentVu;
import com.quanodex.platform.work.vu.WorkSpaceVu;
import com.quanodex.platform.work.widget.StudentActionPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StudentManagerFragment extends BaseBannerOnePagePresenterFragment<StudentManagerFragmentVu> implements MenuCallback, EmptyActivity.KeyEventHandler {
    /**
     * The chat screen of the messaging step (ecdemo), opened by name.
     */
    private static final String CHATTING_ACTIVITY = "com.quanodex.ecdemo.ui.chatting.ChattingActivity";
    /**
     * One fragment per dictionary entry, in the same order as the tabs; null until a non-empty
     * dictionary arrives, so every reader checks it first.
     */
    private List<StudentManagerListFragment> listFragments;
    /**
     * Holds the params of the tab most recently left, so they can be handed to the tab that is
     * selected next.
     */
    private StudentParams studentFilter;
    /**
     * Each handler opens a screen for the given student, passing its id under the key the target
     * reads; it is shared by the popup, the details result and the search result.
     */
    private StudentActionPopup.StudentActionListener operationListener = new StudentActionPopup.StudentActionAdapter() {
        @Override
        public void onDpClick(Student student) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", CommentStudentFragment.class.getName());
            intent.putExtra("Key_Student_Id", student.getId());
            intent.putExtra("Key_Student_Name", student.getName());
            startActivity(intent);
        }

        @Override
        public void onScjaClick(Student student) {
            final Intent intent = new Intent().setClassName(getActivity(), WorkSpaceVu.EMPTY_WEB_VIEW_ACTIVITY);
            intent.putExtra("key_webview_loadurl", "student-doc.html");
            // Opens the web view activity by class name on student-doc.html, appending
            // "&studentId=" plus the id as extra URL parameters.
            intent.putExtra("extra_webview_extral_urlparams", "&studentId=".concat(student.getId()));
            getActivity().startActivity(intent);
        }

        @Override
        public void onHfjlClick(Student student) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", StudentFollowUpsFragment.class.getName());
            intent.putExtra("Key_Student_Id", student.getId());
            intent.putExtra("Key_Student_Name", student.getName());
            startActivity(intent);
        }

        @Override
        public void onGtClick(final Student student) {
            // Chat is allowed only when the student has a study manager id equal to the signed-in
            // user's id; otherwise a toast is shown and nothing opens.
            if (StringUtil.isEmpty(student.getStudyManagerId())
                    || !UserSession.getInstance().getUserId().equals(student.getStudyManagerId())) {
                ToastUtil.show(R.string.wrong_studymanager_with_Im);
                return;
            }
            // With IM disabled only a toast is shown, even if the account is already known.
            if (!UserSession.isCcpStatusNormal()) {
                ToastUtil.show(R.string.appIMfunctionDisable);
            } else if (StringUtil.isEmpty(student.getCcpAccount())
                    || StringUtil.isEmpty(student.getCcpPwd())) {
                // the chat account is missing locally, fetch it before opening the chat
                RequestManager2.getInstance().request(StudentManagerFragment.this.getContext(), new LoadingSubscriber<XBCommonEntityResponse<Student>>() {

                    @Override
                    public void onNext(XBCommonEntityResponse<Student> response) {
                        super.onNext(response);
                        // A failed response or one with no data opens nothing and leaves the
                        // student unchanged.
                        if (!response.isSuccess()) {
                            return;
                        }
                        if (response.getData() != null) {
                            Student detail = response.getData();
                            student.setCcpAccount(detail.getCcpAccount());
                            student.setCcpPwd(detail.getCcpPwd());
                            // The chat entry is saved before ChattingActivity is started, matching
                            // the direct branch.
                            ImUserManager.save(new StudentUserInfoEntity(detail.getId(), detail.getName(), detail.getCcpAccount(), detail.getCcpPwd()));
                            final Intent intent = new Intent().setClassName(getActivity(), CHATTING_ACTIVITY);
                            intent.putExtra("contact_user", detail.getName());
                            intent.putExtra("recipients", detail.getCcpAccount());
                            startActivity(intent);
                        }
                    }
                }, new RequestProvider<XBCommonEntityResponse<Student>>() {
                    @Override
                    public Observable<XBCommonEntityResponse<Student>> getObservable() {
                        // Requests the chat account for this student; the result carries the id,
                        // name, account and password used above.
                        return WorkService.getInstance().regAppAccount(UserSession.getInstance().getToken(),
                                student.getId());
                    }
                });

            } else {
                // Both credentials are present, so save the chat user and open the chat with the
                // stored account as recipient.
                ImUserManager.save(new StudentUserInfoEntity(student.getId(), student.getName(), student.getCcpAccount(), student.getCcpPwd()));
                Intent intent = new Intent().setClassName(getActivity(), CHATTING_ACTIVITY);
                intent.putExtra("contact_user", student.getName());
                intent.putExtra("recipients", student.getCcpAccount());
                startActivity(intent);
            }
        }

        @Override
        public void onXskcClick(Student student) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", StudentOne2OneCourseFragment.class
                    .getName());
            intent.putExtra("Key_Student_Id", student.getId());
            intent.putExtra("Key_Student_Name", student.getName());

            startActivity(intent);
        }

        @Override
        public void onCjglClick(Student student) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            // The transcript screen also gets the grade id, and takes the name under "name" rather
            // than Key_Student_Name.
            intent.putExtra("cls", StudentTranscriptFragment.class.getName());
            intent.putExtra("Key_Student_Id", student.getId());
            intent.putExtra("Key_Grade_Id", student.getGradeId());
            intent.putExtra("name", student.getName());
            startActivity(intent);
        }
    };
    /**
     * Kept so onDestroy can unsubscribe a dictionary request still in flight.
     */
    private Subscription dictSubscription;
    /**
     * Builds the tabs when the STUDENT_STATUS dictionary arrives; an empty or null result builds
     * nothing and leaves listFragments null.
     */
    LoadingSubscriber<List<DataDict>> dictCallback = new LoadingSubscriber<List<DataDict>>() {
        @Override
        public void onNext(List<DataDict> dict) {
            super.onNext(dict);
            if (!CollectionUtils.isEmpty(dict)) {
                listFragments = new ArrayList<StudentManagerListFragment>();
                for (int i = 0; i < dict.size(); i++) {
                    // Each list fragment is created with its entry's id, so tab i lists students
                    // of status dict[i].
                    StudentManagerListFragment fragment = StudentManagerListFragment.newInstance(dict.get(i).getId());
                    listFragments.add(fragment);
                }
                vu.setupTabs(listFragments, getFragmentManager(), dict);
                // The popup is positioned from the view pager's window coordinates and gets the
                // same action listener and fragments.
                vu.showFilterPopup(operationListener, getWindowLocation(vu.viewpager), listFragments);
                // Sent only after the fragments exist, so the load reaches tabs that are already
                // built.
                EventBusType.loadStudentList.send(null);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes this fragment as MenuCallback, so the menu's choice comes back through send.
            MenuManager.show(v.getContext(), vu.slidingMenuView, vu.slidingMenuMainAc, StudentManagerFragment.this);
        }
    };

    @Override
    protected Class<StudentManagerFragmentVu> getVuClass() {
        return StudentManagerFragmentVu.class;
    }

    /**
     * Returns the view's top-left corner in window coordinates as {x, y}.
     */
    public static int[] getWindowLocation(View view) {
        int location[] = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is registered only when hosted by EmptyActivity; elsewhere the results for
        // 1536 and 8192 are not handled here.
        if (getActivity() instanceof EmptyActivity) {
            ((EmptyActivity) getContext()).setActivityResultListener(new ActivityResultListener() {
                @Override
                public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == 1536) {
                        if (resultCode == Activity.RESULT_OK) {
                            // Runs only for an OK result that carries a non-null result type; the
                            // student comes from RETURN_Student.
                            if (data.hasExtra("STUDENTResult_Key") && data.getSerializableExtra("STUDENTResult_Key") != null) {
                                StudentDetailsFragment.StudentResult result = (StudentDetailsFragment.StudentResult) data
                                        .getSerializableExtra("STUDENTResult_Key");
                                final Student student = (Student) data.getParcelableExtra("RETURN_Student");
                                switch (result) {
                                    case XSDP:
                                        operationListener.onDpClick(student);
                                        break;
                                    case DAGL:
                                        operationListener.onScjaClick(student);
                                        break;
                                    case GT:
                                        operationListener.onGtClick(student);
                                        break;
                                    case HFJL:
                                        operationListener.onHfjlClick(student);
                                        break;
                                    case CJGL:
                                        operationListener.onCjglClick(student);
                                        break;
                                    case XSKC:
                                        operationListener.onXskcClick(student);
                                        break;
                                    case UPDATED:
                                        // Without tabs there is nothing to reload.
                                        if (listFragments == null)
                                            break;
                                        // The details screen reported a change, so every tab
                                        // reloads, not only the visible one.
                                        for (Iterator<StudentManagerListFragment> iterator = listFragments.iterator(); iterator.hasNext(); ) {
                                            StudentManagerListFragment item = iterator.next();
                                            item.reload();
                                        }
                                        break;
                                }
                            }
                        }
                    } else if (requestCode == 8192)
                        if (resultCode == Activity.RESULT_OK && data.hasExtra("KEY_RET_CONTENT")) {
                            StudentManagerSearchFragment.SearchResultType result = (StudentManagerSearchFragment.SearchResultType)
                                    data.getSerializableExtra("KEY_RET_CONTENT");
                            final Student student = data.getParcelableExtra("KEY_RET_STUDENT");
                            switch (result) {
                                case ITEMCLICK:
                                    // A tapped search hit opens the details screen with request
                                    // code 1536, so its later result runs the branch above.
                                    final Intent intent = new Intent(getActivity(), EmptyActivity.class);
                                    intent.putExtra("cls", StudentDetailsFragment.class.getName());
                                    intent.putExtra("key_studentId", student.getId());
                                    intent.putExtra("Key_Student", student);
                                    getActivity().startActivityForResult(intent, 1536);
                                    break;
                                case DP:
                                    operationListener.onDpClick(student);
                                    break;
                                case DAGL:
                                    operationListener.onScjaClick(student);
                                    break;
                                case GT:
                                    operationListener.onGtClick(student);
                                    break;
                                case HFJL:
                                    operationListener.onHfjlClick(student);
                                    break;
                                case CJGL:
                                    operationListener.onCjglClick(student);
                                    break;
                                case XSKC:
                                    operationListener.onXskcClick(student);
                                    break;
                            }
                        }
                    return false;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order here is notification entry first, then the listeners, then the dictionary
        // request that builds the tabs.
        super.onActivityCreated(savedInstanceState);
        vu.getTitleBarCallback().setTitle(R.string.fragment_studentManager_func);
        handleNotifyEntry();
        bindListeners();
        loadDictionaries();
    }

    private void bindListeners() {
        vu.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, R.string.back);
        vu.getSearchView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", StudentManagerSearchFragment.class.getName());
                getActivity().startActivityForResult(intent, 8192);
            }
        });
        vu.getTitleBarCallback().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", AddStudentTranscriptManagerFragment.class.getName());
                // Started on the fragment itself rather than on the activity, unlike the search
                // and details screens.
                startActivityForResult(intent, 3072);
            }
        });

        vu.saixuan.setOnClickListener(filterClickListener);
        // Together the unselect and select handlers pass the params of the tab left to the tab
        // chosen; the size checks skip positions with no fragment, for example before the
        // dictionary arrives.
        vu.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (!CollectionUtils.isEmpty(listFragments) && listFragments.size() > position)
                    listFragments.get(position).setParams(studentFilter);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (!CollectionUtils.isEmpty(listFragments) && listFragments.size() > position)
                    studentFilter = listFragments.get(tab.getPosition()).getParams();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void loadDictionaries() {
        // Untyped provider; dictCallback receives the list of STUDENT_STATUS entries that become
        // the tabs.
        dictSubscription = RequestManager2.getInstance().request(getActivity(), dictCallback, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance().listDataDicts(UserSession.getInstance().getToken(), "STUDENT_STATUS");
            }
        });
    }

    private void handleNotifyEntry() {
        final Intent intent = getActivity().getIntent();
        // When opened from a notification, the details screen for that student opens at once with
        // the phone extra and request code 1536, so its result is routed like any details result.
        if (intent.hasExtra("extra_is_notify_entry") && intent.getBooleanExtra("extra_is_notify_entry", false)) {
            final Intent intent1 = new Intent();
            intent1.setClass(getContext(), EmptyActivity.class);
            intent1.putExtra("cls", StudentDetailsFragment.class.getName());
            intent1.putExtra("extra_call_phone", intent.getStringExtra("extra_call_phone"));
            intent1.putExtra("key_studentId", intent.getStringExtra("key_studentId"));
            intent1.putExtra("extra_is_notify_entry", true);
            getActivity().startActivityForResult(intent1, 1536);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the sliding menu and cancels the dictionary callback and subscription before
        // the view goes away.
        MenuManager.release(getContext());
        TaskUtils.unsubscribe(dictCallback);
        TaskUtils.unsubscribe(dictSubscription);
        super.onDestroy();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back closes the sliding menu when it is fully open, otherwise it finishes the activity;
        // the method returns false in every case.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (vu.slidingMenuView.isFullyOpen())
                vu.slidingMenuView.pop();
            else
                getActivity().finish();
        }
        return false;
    }

    @Override
    public void send(String... values) {
        // Does nothing until the tabs exist or when no values are given.
        if (values != null && listFragments != null) {
            // the last value is the index of the tab to show
            try {
                // For example {"a", "2"} shows tab 2 and forwards both values to its fragment; a
                // non-numeric or out-of-range last value throws and falls back to tab 0.
                Integer position = Integer.valueOf(values[values.length - 1]);
                vu.viewpager.setCurrentItem(position);
                listFragments.get(position).send(values);
            } catch (Exception e) {
                // The fallback forwards the same values unchanged to the first tab.
                vu.viewpager.setCurrentItem(0);
                listFragments.get(0).send(values);
            }
        }
    }
}
