/*
 * Lists one student's growth-record attachments in a grid, filtered by a horizontal strip of
 * record types. onActivityCreated wires the title bar, the strip and the grid clicks, then calls
 * loadFollowTypes. showFollowTypes turns the returned type map into parallel key and label arrays
 * headed by 全部 and fills the strip. This code calls loadRecords only when a strip item is selected
 * and when the add screen returns RESULT_OK for request 1024. Both loaders are built on first use,
 * reused afterwards and unsubscribed in onDestroy; the record request reads studentId and
 * selectedFilterKey when it is made.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import rx.Observable;

import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.TaskUtils;
import com.prileria.layouts.widgets.CusHorizontalScrollView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.frg.CourseImageFragment;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.entity.StudentFileAttachment;
import com.quanodex.platform.work.entity.StudentFileEntity;
import com.quanodex.platform.work.inter.ActivityResultListener;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.studentmanger.RecordManagerVu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * 学生管理中的成长档案的fragment
 */
public class StudentRecordManagerFragment extends LazyLoadingFragment<RecordManagerVu> {

    /**
     * Parallel to defaultFilterValues: one fixed filter entry copied to the head of filterKeys and
     * of the strip labels, ahead of the server's types.
     */
    private String[] defaultFilterKeys = new String[]{""};
    private String[] defaultFilterValues = new String[]{"全部"};

    /**
     * Type key to label, as returned by the STUDENT_FILE_TYPE options request.
     */
    private Map<String, String> followTypeMap;
    /**
     * Null until showFollowTypes runs; index i holds the key for strip item i.
     */
    private String [] filterKeys;
    private String studentId;
    /**
     * Sent as the type filter on every record request and replaced on each strip selection.
     */
    private String selectedFilterKey = "";
    private DataLoader<List<StudentFileEntity>> recordLoader;
    private DataLoader<FollowTypeEntity> followTypeLoader;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is registered only when the host is EmptyActivity, so in any other host the
        // add screen's result does not trigger a reload.
        if(activity instanceof EmptyActivity){
            ((EmptyActivity) activity).setActivityResultListener(new ActivityResultListener() {
                @Override
                public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                    // 1024 must match the request code used when the add-record screen is started
                    // below; any other code, or a cancelled result, leaves the list as it is.
                    if(requestCode == 1024 && resultCode == Activity.RESULT_OK) {
                        loadRecords();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent=getActivity().getIntent();
        if(intent!=null){
            if(intent.hasExtra("Key_Student_Id")){
                studentId=intent.getStringExtra("Key_Student_Id");
            }else{
                // Validate.isTrue with false throws IllegalArgumentException, so creation stops
                // when the student id extra is absent.
                Validate.isTrue(false, "mStudentId is null","");
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //标题设置
        vu.getTitleBarHost().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                getActivity().finish();
            }
        });
        vu.getTitleBarHost().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加档案
                Intent intent2 = new Intent(getActivity(),
                        EmptyActivity.class);
                intent2.putExtra("cls",
                        AddStudentRecordFragment.class.getName());
                intent2.putExtra("Key_Student_Id",studentId);
                // Started on the activity rather than the fragment, with request code 1024, the
                // value the onAttach listener checks before reloading.
                getActivity().startActivityForResult(intent2,
                        1024);
            }
        }, R.drawable.ico_add);
        vu.getTitleBarHost().setTitle(R.string.recordManager);

        vu.scrollView.setScrollCallBack(new CusHorizontalScrollView.ScrollCallBack() {
            @Override
            public void onItemSelected(int position) {
                // position indexes filterKeys, and position 0 is 全部.
                selectedFilterKey = filterKeys[position];
                // The existing loader is reused and picks up the new key when it builds its next
                // request.
                loadRecords();
            }
        });

        //列表 initview
        loadFollowTypes();
        // Tapping a grid cell opens CourseImageFragment for that attachment's real path, with the
        // photo type extra passed as it stands.
        vu.getListDataView().setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adp, View view, int position, long id) {
                // 进入查看图片
                Intent intent = new Intent(getActivity(),
                        EmptyActivity.class);
                intent.putExtra("cls",
                        CourseImageFragment.class.getName());
                intent.putExtra("key_mPhotoType", "SSSS");
                intent.putExtra("key_image_url", vu.getListDataView().getItem(position).getRealPath());

                startActivity(intent);
            }
        });


    }

    @Override
    protected Class<RecordManagerVu> getVuClass() {
        return RecordManagerVu.class;
    }

    @Override
    public void onDestroy() {
        // Both loaders are released; recordLoader exists only if loadRecords has run at least
        // once.
        TaskUtils.unsubscribe(recordLoader);
        TaskUtils.unsubscribe(followTypeLoader);
        super.onDestroy();
    }

    private void loadRecords(){
        // Built once and then reused for every filter change and every reload after an added
        // record.
        if (recordLoader == null) {
            // The provider reads config.page each time a request is made, not when the loader is
            // built. Pages hold 20 entries.
            DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
            recordLoader = new DataLoader.DataLoaderBuilder<List<StudentFileEntity>>()
                    .setView(vu.gridView)
                    .setListView(vu.gridView)
                    .setConfig(config)
                    .setCallback(this.recordCallback)
                    .setRequestProvider(new RequestProvider<List<StudentFileEntity>>() {
                        @Override
                        public Observable<List<StudentFileEntity>> getObservable() {
                            return WorkService.getInstance().listStudentFiles(UserSession
                                    .getManagerUser().getToken(), config.page, DataLoader.DataLoaderConfig.PAGE_SIZE,
                                    studentId,
                                    selectedFilterKey);
                        }
                    }).build(this);
        }
        recordLoader.load();
    }

    private void loadFollowTypes(){
        if (followTypeLoader == null) {
            // Uses loadingController instead of a list view; the single response holds the map of
            // STUDENT_FILE_TYPE options.
            followTypeLoader = new DataLoader.DataLoaderBuilder<FollowTypeEntity>()
                    .setLoadingController(loadingController)
                    .setCallback(this.followTypeCallback)
                    .setRequestProvider(new RequestProvider<FollowTypeEntity>() {
                        @Override
                        public Observable<FollowTypeEntity> getObservable() {
                            return WorkService.getInstance().getSelectOptionWithoutNull(UserSession
                                            .getManagerUser().getToken(),
                                    "STUDENT_FILE_TYPE");
                        }
                    }).build(this);
        }
        followTypeLoader.load();
    }

    /**
     * onRefresh clears the grid and shows the flattened attachments; onLoadMore appends them after
     * the current ones.
     */
    private DataLoader.LoadCallback<List<StudentFileEntity>> recordCallback = new DataLoader.LoadCallback<List<StudentFileEntity>>() {

        @Override
        public void onRefresh(List<StudentFileEntity> records) {
            replaceRecords(records);
        }

        @Override
        public void onLoadMore(List<StudentFileEntity> records) {
            appendRecords(records);
        }

        public void replaceRecords(List<StudentFileEntity> records) {
            vu.getListDataView().clearData();
            vu.getListDataView().showData(toAttachments(records));
        }

        public void appendRecords(List<StudentFileEntity> records) {
            vu.getListDataView().appendData(toAttachments(records));
        }

        // Flattens records into their attachments in record order, skipping records whose
        // attachment list fails the isEmpty check. Example: records with 3, 0 and 2 attachments
        // give 5 cells, each linked back to its own record through setEntity.
        private List<StudentFileAttachment> toAttachments(List<StudentFileEntity> records){
            List<StudentFileAttachment> attachments = new ArrayList<>();
            for(StudentFileEntity entity: records){
                if(!CollectionUtils.isEmpty(entity.getStudentFileAttchments())){
                    attachments.addAll(entity.getStudentFileAttchments());
                    // The list holds the same attachment objects that addAll added, so linking
                    // them to their record afterwards still reaches the grid items.
                    for(StudentFileAttachment attachment: entity.getStudentFileAttchments()){
                        attachment.setEntity(entity);
                    }
                }
            }
            return attachments;
        }

    };

    private DataLoader.LoadCallback<FollowTypeEntity> followTypeCallback = new DataLoader.LoadCallback<FollowTypeEntity>() {

        @Override
        public void onRefresh(FollowTypeEntity followTypes) {
            showFollowTypes(followTypes);
        }

        @Override
        public void onLoadMore(FollowTypeEntity followTypes) {
            appendFollowTypes(followTypes);
        }

        public void showFollowTypes(FollowTypeEntity followTypes) {
            // Kept in followTypeMap; its entry set's iteration order sets the order of the strip
            // after 全部.
            followTypeMap = followTypes.getFollowType();
            Set<Map.Entry<String, String>> followTypeSet = followTypeMap
                    .entrySet();

            // 筛选条件数据 加上”全部“的 筛选项
            filterKeys = new String[followTypeSet.size() + defaultFilterKeys.length];

            // Labels for the strip, filled in step with filterKeys so position i in both arrays
            // describes the same filter. With 4 server types both arrays have length 5: index 0 is
            // 全部 and indexes 1 to 4 follow the map.
            String[] mFilterDatas = new String[followTypeSet.size() + defaultFilterKeys.length];

            for (int i = 0; i < defaultFilterKeys.length; i++) {
                filterKeys[i] = defaultFilterKeys[i];
                mFilterDatas[i] = defaultFilterValues[i];
            }

            int index = 0;
            for (Map.Entry<String, String> mapItem : followTypeSet) {
                filterKeys[index + defaultFilterKeys.length] = mapItem.getKey();
                mFilterDatas[index + defaultFilterKeys.length] = mapItem.getValue();
                index++;
            }

            // The strip gets labels only; selections come back as positions, which onItemSelected
            // maps through filterKeys.
            vu.scrollView.setScrollData(mFilterDatas);
        }

        public void appendFollowTypes(FollowTypeEntity followTypes){

        }

    };
}
