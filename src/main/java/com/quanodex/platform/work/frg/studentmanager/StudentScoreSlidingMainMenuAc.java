/*
 * Builds a sliding filter menu for student scores with two option grids (exam type and subject), a
 * start and end date picked from a popup, and a minimum and maximum score. createView inflates and
 * binds the layout, then starts two requests whose subscribers fill parallel key and label lists;
 * the loading view switches to content once both lists are filled. Grid taps store the chosen
 * position in params, and the confirm button checks both ranges, copies the text fields into
 * params, snapshots it into savedParams and sends the chosen values through callback. onAttach
 * copies the snapshot back, dropping grid choices that were never confirmed.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.android.util.ThreadLocalDateUtil;
import com.prileria.layouts.slidingmenu.BaseMenuPage;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.entity.StudentScoreSlidingMenuParams;
import com.quanodex.platform.work.inter.LoadingController;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.widget.DatePickerPopup;

import rx.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class StudentScoreSlidingMainMenuAc extends BaseMenuPage{



    private View rootView;

    /**
     * Switches progressActivity between loading and content; it shows loading from initViews until
     * both option lists have been filled.
     */
    private LoadingController presenter;


    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.gv_2)
    public GridView gv_2;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;
    @Bind(R.id.et_edit_content)
    public EditText transcriptResult1;
    @Bind(R.id.et_sendmessage)
    public EditText transcriptResult2;
    @Bind(R.id.et_1)
    public EditText transcriptTime1;
    @Bind(R.id.et_2)
    public EditText transcriptTime2;
    @Bind(R.id.clear_msg)
    public TextView clearDate;


    /**
     * Keys and labels are parallel lists: the key at index i is the request value for the label at
     * index i, and once loaded index 0 holds the "全部" label with key "".
     */
    private List<String> typeKeys;
    private List<String> typeValues;
    private List<String> subjectKeys;
    private List<String> subjectValues;

    /**
     * The adapters wrap the label lists directly, so the subscribers clear and refill those lists
     * and then notify to redraw the grids.
     */
    private ItemAdapter typeAdapter;
    private ItemAdapter subjectAdapter;
    /**
     * params is the live selection that grid taps change; savedParams is the copy taken at the
     * last confirm, or at init, and restoreParams copies it back.
     */
    private StudentScoreSlidingMenuParams params;
    private StudentScoreSlidingMenuParams savedParams;
    private DatePickerPopup datePopup;
    private Fragment fragment;
    /**
     * The date field last tapped; the one shared popup writes its chosen date into whichever field
     * this holds.
     */
    private EditText currentDateField;

    /**
     * Tells an ItemAdapter which position stored in params marks its highlighted cell.
     */
    private enum ListType{
        TRANSCRIPTTYPE,TRANSCRIPTSBUEJCT
    }


    @Override
    public View createView(Context context, SlidingMenuView container) {
        super.createView(context, container);
        rootView = LayoutInflater.from(context).inflate(R.layout.slide_student_score_main_layout,container,false);
        // Binding has to come before initViews, which uses the bound fields straight away.
        ButterKnife.bind(this,rootView);

        initViews();
        return rootView;
	}

    @Override
    public void onUpdate(Object... datas) {
        super.onUpdate(datas);
        // datas[0] must itself be an Object[] whose first element is the host Fragment, later used
        // by the date popup and to hide the keyboard.
        Object[] extras = (Object[]) datas[0];
        // Redraws both grids so their highlights follow params, which onAttach may just have
        // restored.
        typeAdapter.notifyDataSetChanged();
        subjectAdapter.notifyDataSetChanged();
        //初始化日期
        transcriptTime1.setText(StringUtil.defaultIfEmpty(params.getExamDateStart(),""));
        transcriptTime2.setText(StringUtil.defaultIfEmpty(params.getExamDateEnd(),""));

        transcriptResult1.setText(StringUtil.defaultIfEmpty(params.getMinScore(),""));
        transcriptResult2.setText(StringUtil.defaultIfEmpty(params.getMaxScore(),""));
        fragment = (Fragment) extras[0];
        // Not focusable, so a tap goes to dateFieldClickListener and opens the date popup instead
        // of the keyboard.
        transcriptTime1.setFocusable(false);
        transcriptTime2.setFocusable(false);
    }

    private void initViews() {
        presenter = new LoadingController(progressActivity);
        params = new StudentScoreSlidingMenuParams();
        try {
            // Snapshot of the default params so restoreParams has something to copy back before
            // the first confirm.
            savedParams = (StudentScoreSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Stays in loading until the second of the two option subscribers has filled its list.
        presenter.showLoading();
        initTypeGrid();
        initSubjectGrid();

        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuManager.close(menuView,StudentScoreSlidingMainMenuAc.this);
            }
        });
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Dates are compared as text, which matches date order for fixed-width
                // year-month-day strings: a start ending in -05-01 against an end ending in -04-30
                // of the same year compares above zero and is rejected.
                if (!StringUtil.isEmpty((CharSequence) transcriptTime1.getText().toString())
                        &&!StringUtil.isEmpty((CharSequence) transcriptTime2.getText().toString())&&transcriptTime1.getText().toString().compareTo(transcriptTime2.getText().toString())>0){
                    ToastUtil.show("输入最大值必须大于最小值!!");
                }else if (!StringUtil.isEmpty((CharSequence) transcriptResult1.getText().toString())
                        &&!StringUtil.isEmpty((CharSequence) transcriptResult2.getText().toString())&&
                        Integer.parseInt(transcriptResult1.getText().toString()) > Integer.parseInt(transcriptResult2.getText().toString())){
                    // Scores are compared as integers, so a minimum of 9 and a maximum of 10
                    // passes, whereas a text comparison would put "9" after "10" and reject it.
                    ToastUtil.show("输入最大值必须大于最小值!!");}
                else {
                    // Saves before sending so savedParams matches what the callback receives and
                    // the next restore keeps these choices.
                    saveParams();
                    if (callback != null) {
                        // Positions index typeKeys and subjectKeys. Position 0 is the "全部" entry
                        // with key "", meaning no filter on that field, also used while a list is not loaded.
                        callback.send(transcriptTime1.getText().toString(),transcriptTime2.getText().toString(),transcriptResult1.getText().toString(),
                                transcriptResult2.getText().toString(),
                                params.getTypeExamPos() < typeKeys.size() ? typeKeys.get(params.getTypeExamPos()) : "",
                                params.getSubjectPos() < subjectKeys.size() ? subjectKeys.get(params.getSubjectPos()) : "");
                    }
                    MenuManager.close(menuView, StudentScoreSlidingMainMenuAc.this);
                }
            }
        });
        // Tapping the background hides any keyboard opened by the score fields.
        rootView.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        transcriptTime1.setOnClickListener(dateFieldClickListener);
        transcriptTime2.setOnClickListener(dateFieldClickListener);
        // Each score field accepts at most three characters, so a digits-only entry ranges from 0
        // to 999.
        transcriptResult1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        transcriptResult2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        clearDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        clearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the date fields are emptied; scores, grid choices and params are untouched
                // until the next confirm.
                transcriptTime1.getText().clear();
                transcriptTime2.getText().clear();
            }
        });


    }
    /**
     * Starts with empty lists so the grid shows nothing until subjectCallback receives the SUBJECT
     * options from the request below.
     */
    private void initSubjectGrid() {
        subjectKeys = new ArrayList<String>();
        subjectValues = new ArrayList<String>();
        subjectAdapter = new ItemAdapter(subjectValues,ListType.TRANSCRIPTSBUEJCT);
        gv_2.setAdapter(subjectAdapter);
        gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The grid position doubles as an index into subjectKeys, read when the confirm
               // button sends the selected key.
               params.setSubjectPos(position);
               subjectAdapter.notifyDataSetChanged();
            }
        });
        RequestManager2.getInstance().request(subjectCallback, new RequestProvider() {
            @Override
            public Observable getObservable() {

                return WorkService.getInstance().getSelectOptionWithoutNull(UserSession.getInstance().getToken(),"SUBJECT");
            }
        });

    }

    /**
     * Mirrors initSubjectGrid for the EXAM_TYPE options, which typeCallback loads into typeKeys
     * and typeValues.
     */
    private void initTypeGrid() {
        typeKeys = new ArrayList<String>();
        typeValues = new ArrayList<String>();
        typeAdapter = new ItemAdapter(typeValues,ListType.TRANSCRIPTTYPE);
        gv_1.setAdapter(typeAdapter);
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                params.setTypeExamPos(position);
                typeAdapter.notifyDataSetChanged();
            }
        });
        RequestManager2.getInstance().request(typeCallback, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance().getSelectOptionWithoutNull(UserSession.getInstance().getToken(),"EXAM_TYPE");
            }
        });

    }
    /**
     * The popup is created on the first tap and shared by both fields; currentDateField is set
     * before each show so the picked date lands in the field that was tapped.
     */
    private View.OnClickListener dateFieldClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentDateField = (EditText)v;
            if(datePopup == null){
                int year = Calendar.getInstance().get(Calendar.YEAR);
                // The year range spans five years either side of the current year Y, from Y-5 to
                // Y+5, and depends on fragment having been set by onUpdate.
                datePopup = new DatePickerPopup(fragment,year-5,year+5,new ValueCallback2() {
                    @Override

                    public void onValue(Object data) {
                        // The popup reports the picked date as a Long of epoch milliseconds,
                        // formatted below into the field's text.
                        onDateSelected((Long) data);
                    }

                    public void onDateSelected(Long data) {
                        currentDateField.setText(ThreadLocalDateUtil.formatIsoDate(new Date(data)));
                    }
                },"日期");
            }
            datePopup.showNow();
        }
    };


    @Override
    public void onDestroy() {
        // Unsubscribes both requests so a response arriving after the page is gone is not
        // delivered to its subscriber.
        TaskUtils.unsubscribe(subjectCallback);
        TaskUtils.unsubscribe(typeCallback);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
	public void onAttach() {
	    // Each attach discards unconfirmed grid taps by copying back the last confirmed snapshot.
	    restoreParams();
	}



	private void restoreParams() {
	    try {
            // Clones the snapshot rather than sharing it, so later taps on params cannot change
            // savedParams.
            params = (StudentScoreSlidingMenuParams) savedParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        hideKeyboard();
	}

    private void hideKeyboard() {
        // Needs the fragment stored by onUpdate for both the context and the activity.
        AppUtils.hideKeyboard(fragment.getContext().getApplicationContext(), fragment.getActivity());
    }

    //save filter params
	private void saveParams() {
	    // Dates and scores reach params only here, so text typed but never confirmed is replaced
	    // by onUpdate on the next show.
	    params.setExamDateStart(transcriptTime1.getText().toString());
        params.setExamDateEnd(transcriptTime2.getText().toString());
        params.setMinScore(transcriptResult1.getText().toString());
        params.setMaxScore(transcriptResult2.getText().toString());
		try {
		    savedParams = (StudentScoreSlidingMenuParams) params.clone();
		} catch (CloneNotSupportedException e) {
		    e.printStackTrace();
		}
	}
    public class ItemViewHolder extends ViewHolder{

        TextView label;
    }
    /**
     * One adapter serves each grid; its ListType picks which position stored in params is
     * highlighted.
     */
    public class ItemAdapter extends ViewHolderAdapter<String,ItemViewHolder>{

        private ListType type;
        public ItemAdapter(List<String> objects,ListType type) {
            super(objects);
            this.type = type;
        }

        @Override
        protected ItemViewHolder createViewHolder() {
            return new ItemViewHolder();
        }

        @Override
        protected View inflateView(ItemViewHolder viewHolder, int position, ViewGroup parent) {
            // Cells are plain TextViews built in code, single-line and ellipsized at the end, with
            // 5dp of padding above and below.
            viewHolder.label = new TextView(parent.getContext());
            viewHolder.label.setGravity(Gravity.CENTER);
            viewHolder.label.setSingleLine(true);
            viewHolder.label.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.label.setBackgroundResource(R.drawable.rec_bg_selector);
            viewHolder.label.setPadding(0, AppUtils.dpToPx(StudentScoreSlidingMainMenuAc.this.context, 5), 0, AppUtils.dpToPx(StudentScoreSlidingMainMenuAc.this.context, 5));
            return viewHolder.label;
        }

        /**
         * Both branches set background and text colour because cells are reused: a cell
         * highlighted at one position must be reset when rebound to another.
         */
        private void highlightSelected(ItemViewHolder viewHolder, int savedIndex, int position) {
            if (position == savedIndex) {
                viewHolder.label.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                viewHolder.label.setTextColor(StudentScoreSlidingMainMenuAc.this.context.getResources().getColor(R.color.white));
            } else {
                viewHolder.label.setBackgroundResource(R.drawable.rec_bg_selector);
                viewHolder.label.setTextColor(StudentScoreSlidingMainMenuAc.this.context.getResources().getColor(R.color.huise_text_color));
            }
        }

        @Override
        protected void bindView(ItemViewHolder viewHolder, int position, View convertView, String item) {
            viewHolder.label.setText(item);
            if(type == ListType.TRANSCRIPTTYPE){
                highlightSelected(viewHolder, params.getTypeExamPos(), position);
            }else if(type == ListType.TRANSCRIPTSBUEJCT){
                highlightSelected(viewHolder, params.getSubjectPos(), position);
            }
        }
    }
    //load exam type
    LoadingSubscriber<FollowTypeEntity>  typeCallback = new LoadingSubscriber<FollowTypeEntity>(){
        @Override
        public void onNext(FollowTypeEntity item) {
            super.onNext(item);
            // Skips responses after destroy or without an option map; otherwise it rebuilds both
            // lists from scratch, so a repeated response does not duplicate entries, with "全部" and
            // key "" first and the map's entries following in its iteration order.
            if(!isDestroyed() && item != null  && item.getFollowType() != null){
                typeKeys.clear();
                typeValues.clear();
                typeKeys.add("");
                typeValues.add("全部");
                for(Map.Entry<String, String> entry : item.getFollowType().entrySet()){
                    typeKeys.add(entry.getKey());
                    typeValues.add(entry.getValue());
                }
                typeAdapter.notifyDataSetChanged();
                // A loaded list always holds at least the "全部" entry, so whichever of the two
                // callbacks finishes second is the one that shows content.
                if(!CollectionUtils.isEmpty(subjectKeys)){
                    presenter.showContent();
                }
            }
        }

    };

    //load subject type
    LoadingSubscriber<FollowTypeEntity>  subjectCallback = new LoadingSubscriber<FollowTypeEntity>(){
        @Override
        public void onNext(FollowTypeEntity item) {
            super.onNext(item);
            // Same rebuild as typeCallback, applied to the subject lists.
            if(!isDestroyed() && item != null  && item.getFollowType() != null){
                subjectKeys.clear();
                subjectValues.clear();

                subjectKeys.add("");
                subjectValues.add("全部");
                for(Map.Entry<String, String> entry : item.getFollowType().entrySet()){
                    subjectKeys.add(entry.getKey());
                    subjectValues.add(entry.getValue());
                }
                subjectAdapter.notifyDataSetChanged();
                // Shows content only if the exam-type list has already been filled by
                // typeCallback.
                if(!CollectionUtils.isEmpty(typeKeys)){
                    presenter.showContent();
                }
            }
        }
    };
}
