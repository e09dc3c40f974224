/*
 * Shows a paged list of one-to-one lesson histories, 20 per request. Lessons not yet evaluated can
 * be checked for a batch evaluation, and evaluated ones open their saved evaluation. Each check
 * change is reported through OnHistoryCheckedListener, which the parent uses to mirror the
 * selection. openCourseDetail turns the adapter's selected items into comma-joined id and name
 * strings and starts the detail screen with code 16. An OK result from it finishes the hosting
 * activity; filters arrive through send, and the parent's search result (code 32) can replace the
 * selection or open one history.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import rx.Observable;
import rx.functions.Func1;

import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.layouts.slidingmenu.MenuCallback;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.adapter.EvaluateCourseAdapter;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.entity.EvaluateOne2OneHistory;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.frg.XBCommonListFragment;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class EvaluateCourseOne2OneListFragment extends XBCommonListFragment implements MenuCallback {

    private int index;
    private String startDay;
    private String endDay;
    private String teacherId;
    private String courseName;

    /**
     * Receives check changes. It is set only by newInstance and never from the arguments, so it
     * can be null and is checked before use.
     */
    private OnHistoryCheckedListener itemListener;

    private CompoundButton.OnCheckedChangeListener checkChangedListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The checkbox tag carries the adapter index directly, unlike the click listener,
            // which subtracts one from the list position.
            int position= (int) buttonView.getTag();
            // The item is cast to EvaluateOne2OneHistory when passed on, so the adapter must hold
            // only one-to-one histories.
            Object history = ((EvaluateCourseAdapter) adapter).getItems().get(position);
            if(itemListener!=null)
            itemListener.onItemChecked(isChecked,(EvaluateOne2OneHistory) history);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position - 1 maps the list row to the adapter index. Unevaluated rows toggle their
            // checkbox, while rows the adapter reports as evaluated open the saved evaluation
            // instead.
            if(!((EvaluateCourseAdapter) adapter).isItemEvaluated(position -1)){
                ((EvaluateCourseAdapter) adapter).toggleCheckBox((ViewGroup) view);
            }else{
                openHistory((EvaluateOne2OneHistory) ((EvaluateCourseAdapter) adapter).getItem(position -1));
            }
         }
    };

    @Override
    protected ViewHolderAdapter createAdapter() {
        return createEvaluateCourseAdapter();
    }

    /**
     * index goes into the arguments bundle, but the listener is kept only in a field, so it is
     * present only on instances built by this method.
     */
    public static EvaluateCourseOne2OneListFragment newInstance(int index,OnHistoryCheckedListener listener){
        EvaluateCourseOne2OneListFragment  fragment=new EvaluateCourseOne2OneListFragment();
        Bundle args=new Bundle();
        args.putInt("key_index",index);
        fragment.setArguments(args);
        fragment.itemListener=listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt("key_index");
    }

    @Override
    protected DataLoader.DataLoaderConfig createPageStrategy() {
        return new DataLoader.DataLoaderConfig(0);
    }

    @Override
    protected RequestProvider<List<EvaluateOne2OneHistory>> createDataProvider() {
        // Resets the date range to the defaults whenever a provider is built; send replaces these
        // fields later.
        startDay = DateUtils2.getStartDay();
        endDay = DateUtils2.getEndDay();

        return new RequestProvider<List<EvaluateOne2OneHistory>>() {

            @Override
            public Observable<List<EvaluateOne2OneHistory>> getObservable() {
                // Fields are read each time a request is built, so send followed by reload takes
                // effect. teacherId and courseName are null until send runs. The response is
                // reduced to its datas list.
                return WorkService.getInstance().listOne2OneEvaluations(UserSession.getInstance().getToken(),20,pageStrategy.page,startDay,endDay, teacherId, courseName,null)
                        .map(new Func1<XBCommonDataResponse<EvaluateOne2OneHistory>, List<EvaluateOne2OneHistory>>() {
                            @Override
                            public List<EvaluateOne2OneHistory> call(XBCommonDataResponse<EvaluateOne2OneHistory> orderListExResponse) {
                                return orderListExResponse.getDatas();
                            }
                        });
            }
        };
    }

    protected EvaluateCourseAdapter createEvaluateCourseAdapter() {
        return new EvaluateCourseAdapter(new ArrayList());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The adapter and pullListView are used right after the super call. Selection mode and the
        // check listener let rows be checked, and check changes reach itemListener.
        super.onActivityCreated(savedInstanceState);
        ((EvaluateCourseAdapter) adapter).setSelectionMode(true);
        ((EvaluateCourseAdapter) adapter).setOnCheckChangeListener(checkChangedListener);
        pullListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 16 is the detail screen started by openCourseDetail. OK means the batch evaluation
        // was saved, so this screen reports OK and closes.
        if((requestCode==16)&&(resultCode==getActivity().RESULT_OK)){
            getActivity().setResult(getActivity().RESULT_OK);
            getActivity().finish();
        }else if(requestCode==32&&resultCode==getActivity().RESULT_OK){

            // A list from the search screen replaces the whole selection. A single history under
            // key_ret_one2one2 opens its saved evaluation instead.
            if(data.hasExtra("key_ret_one2one")){

                List<EvaluateOne2OneHistory> list = (ArrayList)data.getSerializableExtra("key_ret_one2one");
                if(list!=null){
                    ((EvaluateCourseAdapter) adapter).getSelectedItems().clear();
                    ((EvaluateCourseAdapter) adapter).addSelectedItems(list);
                }

            }else if(data.hasExtra("key_ret_one2one2")){
                EvaluateOne2OneHistory history = (EvaluateOne2OneHistory)data.getSerializableExtra("key_ret_one2one2");
                openHistory(history);
            }
        }
    }
    /**
     * Joins the selected items' course ids with commas in selection order: ids 5 and 9 give "5,9",
     * with no trailing comma, and an empty selection gives "". The student id and name builders
     * walk the same list, so the i-th entries of all three strings belong together.
     */
    private String buildCourseIds(){
        StringBuilder builder=new StringBuilder();
        for(int i=0;i< ((EvaluateCourseAdapter) adapter).getSelectedItems().size();i++){
            builder.append(((EvaluateOne2OneHistory) ((EvaluateCourseAdapter) adapter).getSelectedItems().get(i)).getCourseId());
            if(i<((EvaluateCourseAdapter) adapter).getSelectedItems().size()-1) builder.append(",");
        }
        return builder.toString();
    }
    /**
     * Same joining as buildCourseIds, applied to student ids.
     */
    private String buildStudentIds(){
        StringBuilder builder=new StringBuilder();
        for(int i=0;i< ((EvaluateCourseAdapter) adapter).getSelectedItems().size();i++){
            builder.append(((EvaluateOne2OneHistory) ((EvaluateCourseAdapter) adapter).getSelectedItems().get(i)).getStudentId());
            if(i<((EvaluateCourseAdapter) adapter).getSelectedItems().size()-1) builder.append(",");
        }
        return builder.toString();
    }
    /**
     * Same joining as buildCourseIds, applied to student names.
     */
    private String buildStudentNames(){
        StringBuilder builder=new StringBuilder();
        for(int i=0;i< ((EvaluateCourseAdapter) adapter).getSelectedItems().size();i++){
            builder.append(((EvaluateOne2OneHistory) ((EvaluateCourseAdapter) adapter).getSelectedItems().get(i)).getStudentName());
            if(i<((EvaluateCourseAdapter) adapter).getSelectedItems().size()-1) builder.append(",");
        }
        return builder.toString();
    }
    /**
     * Called by the parent's submit button, which first checks that the selection is not empty.
     * Request code 16 brings the result back to onActivityResult here.
     */
    public void openCourseDetail(){
        Intent intent= EmptyActivity.createIntent(getContext(), EvaluateCourseDetailFragment.class);
        intent.putExtra("key_coursetype", CourseType.one2one);
        intent.putExtra("key_coruseids",buildCourseIds());
        intent.putExtra("key_studentids",buildStudentIds());
        intent.putExtra("key_studentnames",buildStudentNames());
        startActivityForResult(intent,16);
    }
    public void openHistory(EvaluateOne2OneHistory history){ //had evaluated
        // Does nothing for a history the adapter does not report as evaluated. The detail screen
        // gets an entity holding only name, course id and student id, plus key_load_entity set to
        // true. It is started without expecting a result.
        if(((EvaluateCourseAdapter) adapter).isEvaluated(history)){
            EvaluateHistoryEntity entity=new EvaluateHistoryEntity();
            entity.setStudentName(history.getStudentName());
            entity.setCourseId(history.getCourseId());
            entity.setStudentId(history.getStudentId());

            Intent intent= EmptyActivity.createIntent(getContext(), EvaluateCourseDetailFragment.class);
            intent.putExtra("key_entity",entity);
            intent.putExtra("key_load_entity",true);
            startActivity(intent);
        }
    }
    /**
     * Read by the parent when it opens the search screen, so the current checks go along.
     */
    public List<EvaluateOne2OneHistory> getSelectedHistories(){
        return ((EvaluateCourseAdapter) adapter).getSelectedItems();
    }

    @Override
    public void send(String... message) {
        startDay = message[0];
        endDay = message[1];
        teacherId = message[2];
        courseName = message[3];
        reload();
    }

    /**
     * Implemented by the parent and called with the new check state and the history on each
     * checkbox change.
     */
    public interface OnHistoryCheckedListener{
        public void onItemChecked(boolean checked,EvaluateOne2OneHistory history);
    }

}
