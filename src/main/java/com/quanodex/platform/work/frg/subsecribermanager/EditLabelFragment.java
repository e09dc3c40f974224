/*
 * Lets the user edit a customer's labels: it fetches the full label list for display, lets labels
 * be toggled in that list or removed from the selected area, and saves the choices for the
 * customer. The labels passed in through the host activity's intent fill the selected area, and
 * the first click or save copies them into singleSelections, a map from group key to a
 * comma-joined string of chosen names. Both click listeners keep three things in step: the
 * selected-label adapter, the list adapter's selected set and that map. A save sends one value per
 * group key tag1 to tag10. Only after a successful save does leaving the page return the sorted
 * selected labels to the caller with RESULT_OK.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import rx.Observable;
import rx.functions.Func1;

import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.PhonRecorder.entity.LabelEntity;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.adapter.CheckableLabelFlowAdapter;
import com.quanodex.platform.work.adapter.LabelListAdapter;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.mvp.multiFragment.FragmentStackManager;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.subsecribermanager.EditLabelFragmentVu;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改标签页面
 */
public class EditLabelFragment extends LazyLoadingFragment<EditLabelFragmentVu> {

    /**
     * Labels handed in under the intent extra "list". They may be null when the extra is absent.
     * They fill the selected area and, through initData(), seed singleSelections.
     */
    private ArrayList<SingleLabelEntity> singleLabels;

    /**
     * When this is null, saveLabels() does nothing and shows no message.
     */
    private String customerId;

    /**
     * 最大可选标签组个数
     */
    private final int TAG_MAX_COUNT = 10;
    /**
     * 已选择的标签，按标签组保存
     */
    private Map<String, String> singleSelections = new HashMap<>();
    /**
     * 数据是否加载了
     */
    private boolean initData = false;
    /**
     * Set true only by a save response with result code 0. finishWithResult() reads it and clears
     * it, so the result intent is set at most once per successful save.
     */
    private boolean loadSuccess = false;

    private View.OnClickListener saveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //保存标签
            saveLabels();

        }
    };

    /**
     * 标签列表中标签的点击
     */
    private TagFlowLayout.OnTagClickListener onLabelListChildClick = new TagFlowLayout.OnTagClickListener() {
        // Handles a tap on a label in the full list. Single-choice groups keep at most one picked
        // name, and a new pick replaces the old one. In multi-choice groups each tap toggles that
        // name. Returning true marks the tap as handled.
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            if (view != null) {
                TagView tagView = (TagView) view;
                View childTextView = tagView.getTagView();
                if (childTextView == null || !(childTextView instanceof TextView)) {
                    return true;
                }

                // Seeds singleSelections from the incoming labels before it is read below, so
                // labels chosen earlier count as current picks.
                initData();

                CheckableLabelFlowAdapter singlelabelAdapter = vu.getSingleLabelAdapter();
                if (singlelabelAdapter == null) {
                    return true;
                }

                // Works on a copy, and each change hands it back through replaceLabels().
                ArrayList<SingleLabelEntity> list = new ArrayList<SingleLabelEntity>();
                list.addAll(singlelabelAdapter.getLabels());

                TextView textView = (TextView) childTextView;
                String select = textView.getText().toString().trim();

                SingleLabelEntity singleLabelEntity = (SingleLabelEntity) childTextView.getTag();
                int labelGroupId = singleLabelEntity.getLabelGroupId();
                String tag = singleLabelEntity.getTag();
                int multiple = singleLabelEntity.getMultiple(); //0单选，1多选


                String value = select;
                // In a single-choice group, value is switched to the name already stored for the
                // group, so the loop below removes the old pick rather than the tapped one.
                if (0 == multiple) { //单选
                    value = singleSelections.get(tag);
                    if (TextUtils.isEmpty(value)) { //未填写数据
                        // This is the first pick in the group. It is added and the method returns
                        // early, so the toggle loop never sees this name and does not remove it
                        // straight away.
                        list.add(new SingleLabelEntity(select, tag, labelGroupId, multiple));
                        singlelabelAdapter.replaceLabels(list);
                        vu.getLabelListAdapter().setSelectedLabels(list);
                        if (list.size() > 0) {
                            vu.setCustomerLabelState(View.VISIBLE);
                        }
                        putLabelValue(tag, select, multiple);
                        vu.setScrollToBottom(true);
                        return true;
                    } else if (!value.equals(select)) {
                        //换成了别的值：value仍是旧值，下面会把旧值从已选中里删除
                        putLabelValue(tag, select, multiple);
                        vu.setScrollToBottom(true);

                        // Example: the group holds "A" and "B" is tapped. The map now holds "B"
                        // and the list gains "B". The loop then finds "A" and removes it from the
                        // list. updateSelection(tag, "A", false) leaves "B" in place, because
                        // removeLabel() returns a string unchanged when the name is absent.
                        list.add(new SingleLabelEntity(select, tag, labelGroupId, multiple));
                    }
                }

                //选中状态取反
                boolean flag = false;
                // Compares only label names against value and stops at the first match, so the
                // group is not checked here.
                for (int i = 0; i < list.size(); i++) {
                    SingleLabelEntity selectedLabel = list.get(i);

                    String labelName = selectedLabel.getLabelName();
                    if (!TextUtils.isEmpty(labelName) && labelName.equals(value)) {
                        flag = true;
                        updateSelection(tag, value, false);

                        //已经选中，点击之后变成未选中, 从队列中删除
                        list.remove(i);
                        singlelabelAdapter.replaceLabels(list);
                        vu.getLabelListAdapter().setSelectedLabels(list);
                        if (list.size() == 0) {
                            vu.setCustomerLabelState(View.GONE);
                        }
                        // Only multi-choice removals turn off scroll-to-bottom. A single-choice
                        // swap keeps the true set above.
                        if (multiple != 0) {
                            vu.setScrollToBottom(false);
                        }
                        break;
                    }
                }

                //未选中
                if (!flag) {
                    // The name was not selected, so it is added. In a multi-choice group this
                    // joins onto the stored string, so "A" followed by "B" gives "A,B".
                    updateSelection(tag, value, true);

                    list.add(new SingleLabelEntity(value, tag, labelGroupId, multiple));
                    if (list.size() > 0) {
                        vu.setCustomerLabelState(View.VISIBLE);
                    }
                    singlelabelAdapter.replaceLabels(list);
                    vu.getLabelListAdapter().setSelectedLabels(list);
                    vu.setScrollToBottom(true);
                }

            }

            return true;
        }
    };

    /**
     * Handles a tap on a chip in the selected area, which removes that label. No check is made for
     * a null view here, unlike the list listener.
     */
    private TagFlowLayout.OnTagClickListener onLabelClick = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            TagView tagView = (TagView) view;
            View childTextView = tagView.getTagView();
            if (childTextView == null || !(childTextView instanceof TextView)) {
                return true;
            }

            initData();

            TextView textView = (TextView) childTextView;
            String labelName = textView.getText().toString().trim();

            SingleLabelEntity singleLabelEntity = (SingleLabelEntity) childTextView.getTag();

            // The removal below is made on the list that getLabels() returns, and the adapters are
            // then told to redraw.
            ArrayList<SingleLabelEntity> labelList = vu.getSingleLabelAdapter().getLabels();

            if (labelList == null) {
                return true;
            }

            boolean hasRemove = false;
            for (int i = 0; i < labelList.size(); i++) {
                SingleLabelEntity selectedLabel = labelList.get(i);
                // Removes the first label whose name matches, whatever its group.
                if (selectedLabel.getLabelName().equals(labelName)) {
                    hasRemove = labelList.remove(labelList.get(i));
                    break;
                }
            }
            if (hasRemove) {
                LabelListAdapter adapter = vu.getLabelListAdapter();
                if (adapter != null) {
                    adapter.setSelectedLabels(labelList);
                    adapter.notifyDataSetChanged();
                    vu.getSingleLabelAdapter().notifyDataChanged();
                    if (labelList.size() == 0) {
                        vu.setCustomerLabelState(View.GONE);
                    }
                }

                // The map is updated using the group of the tapped chip, even when the adapter is
                // null and the UI is not refreshed.
                updateSelection(singleLabelEntity.getTag(), labelName, false);

                vu.setScrollToBottom(false);
            }
            return true;
        }
    };

    /**
     * 返回
     */
    private View.OnClickListener onBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithResult();
        }
    };
    /**
     * 获取标签列表的订阅
     */
    private LoadingSubscriber<List<LabelEntity>> labelListSubscriber = new LoadingSubscriber<List<LabelEntity>>() {
        @Override
        public void onNext(List<LabelEntity> labelEntities) {
            super.onNext(labelEntities);
            if (vu != null) {
                vu.showLabels(labelEntities);
                vu.getProgressView().dismiss();
            }

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (vu != null) {
                vu.getProgressView().dismiss();
            }
        }
    };
    /**
     * 保存标签的订阅
     */
    private LoadingSubscriber<XBCommonEntityResponse> saveSubscriber = new LoadingSubscriber<XBCommonEntityResponse>() {
        @Override
        public void onNext(XBCommonEntityResponse xbCommonEntityResponse) {
            super.onNext(xbCommonEntityResponse);
            // A result code of 0 is treated as success. Any other code skips the toast and the
            // flag, but the page is still closed below.
            if (xbCommonEntityResponse.getResultCode() == 0) {
                if (vu != null) {
                    ToastUtil.show("保存成功");
                    vu.getProgressView().dismiss();
                    loadSuccess = true;
                }
            }
            // Runs for every response. The result intent is set only when loadSuccess was set just
            // above.
            finishWithResult();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            ToastUtil.show("保存失败");
            if (vu != null) {
                vu.getProgressView().dismiss();
            }
            // On failure the page stays open, so the user can try the save again.
            loadSuccess = false;
        }
    };

    /**
     * 更新已选标签数据
     *
     * @param isAdd true代表添加；false代表删除
     */
    private void updateSelection(String key, String value, boolean isAdd) {
        // Keeps one comma-joined string per group key. Adding joins the name onto the existing
        // string. Removing strips one name and drops the key once nothing is left.
        String valueOld = singleSelections.get(key);
        if (isAdd) { //添加到已选值
            if (TextUtils.isEmpty(valueOld)) {
                singleSelections.put(key, value);
            } else {
                singleSelections.put(key, joinLabels(valueOld, value));
            }
        } else { //删除已选值
            if (TextUtils.isEmpty(valueOld)) {
                return;
            }
            valueOld = removeLabel(valueOld, value);
            // Dropping empty entries means the map size equals the number of groups with a pick,
            // and saveLabels() checks that number against the cap.
            if (TextUtils.isEmpty(valueOld)) {
                singleSelections.remove(key);
            } else {
                singleSelections.put(key, valueOld);
            }
        }
    }

    /**
     * Listeners are attached first. The incoming labels are then shown, and only after that is the
     * full label list requested.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setOnBackClickListener(onBackClick);
        vu.setOnSaveLabelListener(saveClick);
        vu.setOnLabelListChildClickListener(onLabelListChildClick);
        vu.setOnLabelClickListener(onLabelClick);
        //初始化布局
        updateLabelList();
        //获取数据
        loadLabels();
    }

    /**
     * 更新标签列表
     */
    private void updateLabelList() {
        // An empty or absent incoming list hides the selected-label area.
        if (singleLabels != null && singleLabels.size() > 0) {
            vu.setSingleLabels(singleLabels);
            vu.setCustomerLabelState(View.VISIBLE);
        } else {
            vu.setCustomerLabelState(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        vu.scrollToBottomOnLayout();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extras in onCreate, so singleLabels and customerId are ready before
        // onActivityCreated() uses them.
        readIntentExtras();
    }

    /**
     * 从Intent里面取出传递过来的数据
     */
    private void readIntentExtras() {
        // Reads from the host activity's intent, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        singleLabels = intent.getParcelableArrayListExtra("list");
        customerId = intent.getStringExtra("customerId");
    }


    @Override
    protected Class<EditLabelFragmentVu> getVuClass() {
        return EditLabelFragmentVu.class;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Runs only once per fragment instance. Later calls return at once, so the incoming labels
        // are never added twice.
        if (initData) {
            return;
        }
        initData = true;
        if (singleLabels != null) {
            int size = singleLabels.size();
            for (int j = 0; j < size; j++) {
                SingleLabelEntity localSingleLabelEntity = singleLabels.get(j);
                // Incoming labels that share a group key are joined, so two labels in group tag3
                // give "X,Y" under that key.
                updateSelection(localSingleLabelEntity.getTag(), localSingleLabelEntity.getLabelName(), true);
                vu.setScrollToBottom(true);
            }
        }
    }

    private void putLabelValue(String key, String value, int mulitple) {
        // Only single-choice groups are overwritten here. Multi-choice values change only through
        // updateSelection().
        if (mulitple == 0) { //单选
            singleSelections.put(key, value);
        }
    }

    private String joinLabels(String oldValue, String addValue) {
        // Example: "A" and "B" give "A,B". No check is made for a duplicate.
        StringBuffer sb = new StringBuffer(oldValue);
        sb.append(",").append(addValue);
        return sb.toString();
    }

    private String removeLabel(String oldValue, String removeValue) {
        // Removes one whole name from the comma-joined names. For example, "A,B,C" minus "B"
        // gives "A,C", "B" minus "B" gives "", and "X,A,AB" minus "A" gives "X,AB". A value that
        // isn't present comes back unchanged.
        List<String> names = new ArrayList<String>(Arrays.asList(oldValue.split(",")));
        // List.remove(Object) drops only the first equal entry.
        names.remove(removeValue);
        return TextUtils.join(",", names);
    }

    /**
     * 保存标签
     */
    private void saveLabels() {
        if (customerId != null) {
            // Counts groups that have a pick, not single labels. With 11 groups selected the save
            // is refused with a toast.
            if (singleSelections.size() > TAG_MAX_COUNT) {
                ToastUtil.show("标签组最多只能选择10个！");
            } else {
                // Makes sure incoming labels the user never touched are still in singleSelections
                // when the request is built.
                initData();
                vu.getProgressView().showLoading("保存中...");
                RequestManager2.getInstance().request(saveSubscriber, new RequestProvider() {
                    @Override
                    public Observable getObservable() {
                        // Each of the ten group keys goes as its own argument. A group with no
                        // pick is sent as null, and keys other than tag1 to tag10 are not sent.
                        return WorkService.getInstance().saveCustomerTags(UserSession.getInstance().getToken(), customerId, UserSession.getInstance().getInstitutionId(),
                                getLabelValue("tag1"),
                                getLabelValue("tag2"),
                                getLabelValue("tag3"),
                                getLabelValue("tag4"),
                                getLabelValue("tag5"),
                                getLabelValue("tag6"),
                                getLabelValue("tag7"),
                                getLabelValue("tag8"),
                                getLabelValue("tag9"),
                                getLabelValue("tag10"));
                    }
                });

            }
        }
    }

    private String getLabelValue(String key) {
        // Returns null when the group has no selection.
        return singleSelections.get(key);
    }

    private void finishWithResult() {
        if (loadSuccess) {
            loadSuccess = false;
            Intent intent = new Intent();
            ArrayList<SingleLabelEntity> labels = vu.getSingleLabelAdapter().getLabels();
            // Sorts the labels in place using SingleLabelEntity's natural order before they are
            // returned to the caller.
            Collections.sort(labels);
            intent.putParcelableArrayListExtra("list", labels);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        // Always leaves the page, whether or not a result was set.
        FragmentStackManager.getInstance().popOrFinish(getActivity());
    }


    /**
     * 获取标签列表
     */
    public void loadLabels() {
        RequestManager2.getInstance().request(labelListSubscriber, new RequestProvider<List<LabelEntity>>() {
            @Override
            public Observable<List<LabelEntity>> getObservable() {
                // Unwraps the response envelope, so the subscriber gets only the data list.
                return WorkService.getInstance().listLabels(UserSession.getInstance().getToken()).map(new Func1<XBCommonEntityResponse<List<LabelEntity>>, List<LabelEntity>>() {
                    @Override
                    public List<LabelEntity> call(XBCommonEntityResponse<List<LabelEntity>> listXBCommonEntityResponse) {
                        return listXBCommonEntityResponse.getData();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unsubscribes both requests so their callbacks do not touch the view after the fragment
        // is destroyed.
        TaskUtils.unsubscribe(labelListSubscriber);
        TaskUtils.unsubscribe(saveSubscriber);
        super.onDestroy();
    }
}
