/*
 * Runs a keyword search for students and returns the chosen one to the calling activity. Typing
 * updates the keyword and the text echoed by the view, and pressing Enter hides the keyboard and
 * calls the loader. The loader's provider calls listStudents with only paging and the keyword,
 * then passes results back through LoadCallback: a refresh replaces the list and a load-more
 * appends to it. A row tap or a popup action finishes the activity with RESULT_OK and two extras.
 * KEY_RET_CONTENT holds a SearchResultType and KEY_RET_STUDENT holds the student.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import rx.Observable;
import rx.functions.Func1;

import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.entity.XBBaseEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.studentmanger.StudentSearchVu;
import com.quanodex.platform.work.widget.StudentActionPopup;

import java.util.List;

public class StudentManagerSearchFragment extends BaseBannerOnePagePresenterFragment<StudentSearchVu> implements DataLoader.LoadCallback {

    /**
     * Tells the caller which action picked the student. ITEMCLICK means a plain row tap; each
     * other value comes from one popup action.
     */
    public enum SearchResultType {
        DP,
        GT,
        DAGL,
        HFJL,
        XSKC,
        CJGL,
        ITEMCLICK
    }

    /**
     * Extends the adapter class, so only the overridden popup actions finish the screen. Any other
     * action does nothing here.
     */
    private StudentActionPopup.StudentActionListener itemActionListener = new StudentActionPopup.StudentActionAdapter() {
        private void finishWithResult(Student student, SearchResultType searchResultType) {
            Intent intent = new Intent();
            intent.putExtra("KEY_RET_CONTENT", searchResultType);
            intent.putExtra("KEY_RET_STUDENT", student);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

        @Override
        public void onDpClick(Student student) {
            finishWithResult(student, SearchResultType.DP);

        }

        @Override
        public void onScjaClick(Student student) {
            // The onScjaClick action reports DAGL.
            finishWithResult(student, SearchResultType.DAGL);
        }

        @Override
        public void onHfjlClick(Student student) {
            finishWithResult(student, SearchResultType.HFJL);
        }

        @Override
        public void onXskcClick(Student student) {
            finishWithResult(student, SearchResultType.XSKC);
        }

        @Override
        public void onGtClick(Student student) {
            finishWithResult(student, SearchResultType.GT);
        }

        @Override
        public void onCjglClick(Student student) {
            finishWithResult(student, SearchResultType.CJGL);
        }
    };


    /**
     * Only updates the keyword field and never starts a load; the provider reads the keyword when
     * the next request is built.
     */
    private SearchTextWatcher textWatcher = new SearchTextWatcher() {



        @Override
        public void afterTextChanged(Editable editable) {
            // An empty field shows the placeholder instead of the text and clears the search term.
            if (editable.length() == 0) {
                keyword = null;
                vu.showKeyword("^.^");
            } else {
                keyword = editable.toString();
                vu.showKeyword(keyword);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // A count of 0 means no characters are being replaced, as when the first letter goes
            // into an empty field. The echo is cleared first, and then afterTextChanged shows the
            // new text.
            if (count == 0) {
                vu.showKeyword("");
            }
        }
    };


    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Acting only on ACTION_UP gives one search per Enter press instead of one for the
            // key-down and one for the key-up. Returning true consumes the key.
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                //回车隐藏键盘并加载
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity()
                                        .getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                // Sends whatever keyword is current; after the field is cleared that keyword is
                // null.
                loader.load();
                return true;
            } else {
                return false;
            }

        }
    };

    private DataLoader<List<Student>> loader;

    private String keyword;

    @Override
    public void onLoadMore(Object object) {
        // The loader delivers an untyped object, which is cast back to the list type the provider
        // produces.
        appendStudents((List<Student>) object);
    }

    @Override
    public void onRefresh(Object object) {
        showStudents((List<Student>) object);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window coordinates of the list, handed to bindItemActions together with the popup action
        // listener.
        int[] location = getWindowLocation(vu.listView.getRefreshableView());
        vu.addSearchWatcher(textWatcher);
        vu.addEditSetOnKeyListener(keyListener);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity()
                                        .getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        vu.bindItemActions(itemActionListener, location, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long position_others) {
                Intent intent = new Intent();
                intent.putExtra("KEY_RET_CONTENT", SearchResultType.ITEMCLICK);
                // Subtracts one from the tapped position before looking up the student in the
                // view.
                intent.putExtra("KEY_RET_STUDENT", vu.getStudent(position - 1));
                getActivity().setResult(Activity.RESULT_OK, intent);;
                getActivity().finish();
            }
        });
        if (org.apache.commons.lang3.StringUtils.isNotBlank(keyword)){
            loader.load();
        }
        // Opens the keyboard on the search field 500 ms after this point, posted through the
        // fragment's view.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(vu.searchEdit);
            }
        }, 500);
        // Search paging starts at page 1 (the list endpoint's first page), with 20 results per page.
        final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(1);
        // This fragment is the callback, so onRefresh and onLoadMore receive the pages. The loader
        // reads config.page each time it calls the provider.
        loader = new DataLoader.DataLoaderBuilder<List<Student>>()
                .setView(vu.listView)
                .setListView(vu.listView)
                .setCallback(this)
                .setConfig(config)
                .setRequestProvider(new RequestProvider<List<Student>>() {
                    @Override
                    public Observable<List<Student>> getObservable() {
                        // The eight nulls leave every list filter unset; only the page, the page
                        // size and the keyword reach the server.
                        return WorkService.getInstance().listStudents(UserSession.getInstance().getToken(),
                                config.page, DataLoader.DataLoaderConfig.PAGE_SIZE,
                                null, null, null, null, null, null, null, null, keyword)
                                .map(new Func1() {
                                    @Override
                                    public Object call(Object o) {
                                        return extractStudents((XBBaseEntity) o);
                                    }

                                    public List<Student> extractStudents(XBBaseEntity<List<Student>> students) {
                                        // Unwraps the response envelope into its data list; a null
                                        // envelope gives a null list.
                                        return students != null ? students.getData() : null;
                                    }
                                });
                    }
                })
                .build(this);
    }

    public static int[] getWindowLocation(View v) {
        int[] location = new int[2];
        // location[0] is x and location[1] is y.
        v.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        return location;
    }


    @Override
    public void onDestroy() {
        // Destroys the loader along with the fragment.
        TaskUtils.destroy(loader);
        super.onDestroy();
    }

    @Override
    protected Class<StudentSearchVu> getVuClass() {
        return StudentSearchVu.class;
    }

    public void showStudents(List<Student> list) {
        vu.replaceStudents(list);
    }

    public void appendStudents(List<Student> list) {
        vu.appendStudents(list);
    }

}
