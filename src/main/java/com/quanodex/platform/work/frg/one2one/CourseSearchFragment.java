/*
 * Lets the user type a keyword and search either one-to-one courses or mini-class courses, then
 * hands the tapped result back to the calling activity. The course status, date and type come from
 * the launching intent in onCreate. onActivityCreated wires the search box, cancel button and
 * list, then builds at most one of two DataLoaders, chosen by the course type. The text watcher
 * keeps the keyword field current, and each request provider reads that field when a load starts,
 * so pressing Enter searches for whatever is typed. Tapping a row puts it in the result intent and
 * finishes with RESULT_OK.
 */
package com.quanodex.platform.work.frg.one2one;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import rx.Observable;

import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.entity.MiniClassCourses;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.frg.CourseFragment.CourseType2;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.one2one.CourseSearchVu;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CourseSearchFragment extends BaseBannerOnePagePresenterFragment<CourseSearchVu> {

    @Override
    protected Class getVuClass() {
        return CourseSearchVu.class;
    }

    /**
     * These three fields are set only from intent extras; any extra that is absent leaves its
     * field null.
     */
    private PriorityEnum courseStatus;
    private String       courseDate;
    private CourseType2  courseType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra key is spelled "coursesatus", so the caller must put the status under exactly
        // that key.
        if (getActivity().getIntent().hasExtra("coursesatus")) {
            courseStatus = (PriorityEnum) getActivity().getIntent().getSerializableExtra("coursesatus");
        }

        if (getActivity().getIntent().hasExtra("coursedate")) {
            courseDate = getActivity().getIntent().getStringExtra("coursedate");
        }

        if (getActivity().getIntent().hasExtra("coursetype")) {
            courseType = (CourseType2) getActivity().getIntent().getSerializableExtra("coursetype");
        }
    }

    /**
     * Only the loader that matches courseType is built in onActivityCreated; the other one stays
     * null.
     */
    private DataLoader<List<Course>> courseListLoader;

    private DataLoader<MiniClassCourses> miniClassLoader;

    private String keyword;

    /**
     * onRefresh sorts the rows by course time before the view shows them. onLoadMore is empty
     * because each request asks for a single batch, passing the fixed arguments 0 and 999.
     */
    private DataLoader.LoadCallback<List<Course>> courseListCallback = new DataLoader.LoadCallback<List<Course>>() {
        @Override
        public void onRefresh(List<Course> data) {
            // The sort works in place and runs ascending through each course time's compareTo, so
            // a 09:00 course is listed before a 14:00 one.
            Collections.sort(data, new Comparator<Course>() {
                @Override
                public int compare(Course lhs, Course rhs) {
                    return lhs.getCourseTime().compareTo(rhs.getCourseTime());
                }
            });

            vu.showCourseResults(data);
        }

        @Override
        public void onLoadMore(List<Course> data) {

        }
    };


    /**
     * Mini-class rows are shown in the order the response gives them, without sorting.
     */
    private DataLoader.LoadCallback<MiniClassCourses> miniClassCallback = new DataLoader.LoadCallback<MiniClassCourses>() {
        @Override
        public void onRefresh(MiniClassCourses miniClassCourses) {
            vu.showMiniClassResults(miniClassCourses.getRows());
        }

        @Override
        public void onLoadMore(MiniClassCourses miniClassCourses) {

        }
    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // IME_ACTION_SEARCH gives the soft keyboard a search action, while the key listener below
        // reacts to the Enter key.
        vu.mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        vu.mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The check passes only on ACTION_UP, so one press starts one load rather than one
                // for key-down and one for key-up. Returning false leaves the event unconsumed, so
                // the edit text still handles it normally.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_UP) {
                    // If courseType is null or any other value, no loader exists and Enter does
                    // nothing.
                    if (courseType == CourseType2.ONTOONE) {
                        courseListLoader.load();
                    } else if (courseType == CourseType2.MINICLASS) {
                        miniClassLoader.load();
                    }
                }
                return false;
            }
        });
        vu.mEditText.addTextChangedListener(new SearchTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Clearing the text restores the placeholder and the type panel and clears the
                // keyword, so the next search lists everything.
                if (s.length() == 0) {
                    keyword = null;
                    vu.showSearchKeyword("^.^");
                    vu.showSearchTypePanel();
                } else {
                    keyword = s.toString();
                    vu.showSearchKeyword(keyword);
                }
            }
        });
        vu.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes without setResult here, so the caller receives the default
                // canceled result.
                getActivity().finish();
            }
        });
        vu.listView.setOnItemClickListener(onItemClickListener);


        // The loaders are built here, after the view exists, because they bind vu.container and
        // vu.listView. Enter-key loads come only from later user input, so the loader is already
        // set when load() is called.
        if (this.courseType == CourseType2.ONTOONE) {

            courseListLoader = new DataLoader.DataLoaderBuilder<List<Course>>()
                    .setView(vu.container).setListView(vu.listView).setCallback(courseListCallback)
                    .setRequestProvider(new RequestProvider<List<Course>>() {
                        @Override
                        public Observable<List<Course>> getObservable() {
                            // The provider runs on each load, so it always sends the current
                            // keyword. A null keyword is sent after the text is cleared.
                            return WorkService.getInstance()
                                    .listCoursesByCategory(
                                            UserSession.getInstance().getToken(),
                                            courseStatus.value(),
                                            courseDate,
                                            keyword,
                                            0,
                                            999);
                        }
                    }).build(this);


        } else if (this.courseType == CourseType2.MINICLASS) {

            miniClassLoader = new DataLoader.DataLoaderBuilder<MiniClassCourses>()
                    .setView(vu.container).setListView(vu.listView).setCallback(miniClassCallback)
                    .setRequestProvider(new RequestProvider<MiniClassCourses>() {
                        @Override
                        public Observable<MiniClassCourses> getObservable() {
                            // courseDate is passed for both date parameters, and the fixed
                            // arguments 0 and 999 match the one-to-one request.
                            return WorkService.getInstance().listMiniClassCoursesFiltered(UserSession.getInstance().getToken(), 0, 999,
                                    CourseSearchFragment.this.courseDate, CourseSearchFragment.this.courseDate,
                                    null,
                                    keyword);
                        }
                    }).build(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard request is posted on the root view with a 500 ms delay instead of running
        // directly inside onResume.
        vu.getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(vu.mEditText);
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        // Both loaders are passed to destroy, including the one that was never built for this
        // course type.
        TaskUtils.destroy(courseListLoader);
        TaskUtils.destroy(miniClassLoader);
        super.onDestroy();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent data = new Intent();
            // The list's own adapter wraps the results behind its header row, so it takes the list
            // position as is. Each item is cast to Parcelable so it can travel back in the result
            // intent.
            data.putExtra("result_key", (Parcelable) vu.listView.getRefreshableView().getAdapter().getItem(position));
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    };
}
