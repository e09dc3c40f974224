/*
 * Runs a filter panel inside a sliding menu. The panel collects a follow-up status from a fixed
 * grid, a resource type from a grid filled by a network request, four picked values from a
 * separate list page, and labels from a recycler list. params holds the working choices and
 * savedParams the last confirmed copy. onAttach clones savedParams back into params, so choices
 * made without pressing confirm are dropped on reopening, while confirm backs them up and sends
 * their ids through callback. selectedLabels sits outside params and is not part of that backup.
 * createView must run first, because it binds the views and creates the params, adapters and
 * loading controller that the listeners, onUpdate and onCommand use.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.Observable;
import rx.functions.Func1;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.layouts.slidingmenu.BaseMenuPage;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.PhonRecorder.entity.LabelEntity;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.LabelListAdapter;
import com.quanodex.platform.work.api.PairSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ContractFollowingType;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.SubsecriberSlidingMenuParams;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.entity.XBDataEntity;
import com.quanodex.platform.work.inter.LoadingController;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubsecriberSlidingMenuMainAc extends BaseMenuPage {

    /**
     * Tags the two grids so that the shared click listener and each FilterAdapter know which
     * position to use: status maps to params status_pos and res maps to res_pos.
     */
    private enum FilterType {
        res,
        status
    }

    @Bind(R.id.recycler)
    RecyclerView mRecycler;
    @Bind(R.id.iv_follow_status_arrow)
    ImageView mIvFollowStatusArrow;
    @Bind(R.id.iv_res_type_arrow)
    ImageView mIvResTypeArrow;
    @Bind(R.id.iv_customer_label_arrow)
    ImageView mIvCustomerLabelArrow;
    @Bind(R.id.btn_revocation)
    Button mBtnRevocation;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;
    @Bind(R.id.fl_customer_label)
    FrameLayout mFlCustomerLabel;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    //筛选参数
    private SubsecriberSlidingMenuParams params;
    //用来恢复的值参数
    private SubsecriberSlidingMenuParams savedParams;
    /**
     * Feeds the label recycler; its tag clicks are handled in bindListeners and recorded in
     * selectedLabels.
     */
    private LabelListAdapter labelAdapter;
    //选中的标签
    private Map<String, String> selectedLabels = new HashMap<>();
    @Bind(R.id.menu_item_value)
    public TextView menu_item_value;
    @Bind(R.id.menu_item_value_1)
    public TextView menu_item_value_1;
    @Bind(R.id.menu_item_value_2)
    public TextView menu_item_value_2;
    @Bind(R.id.menu_item_value_3)
    public TextView menu_item_value_3;
    @Bind(R.id.menu_item_txt)
    public TextView menu_item_txt;
    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.gv_2)
    public GridView gv_2;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;

    /**
     * Holds five fixed entries built in initData, and params status_pos indexes into it. Index 0
     * is the entry built from ContractFollowingType.all.
     */
    private List<DataDict> statusItems;
    /**
     * Starts empty and is filled only by dataCallback, always with an entry that has an empty id
     * at index 0; params res_pos indexes into it.
     */
    private List<DataDict> resTypes;
    private FilterAdapter statusAdapter;
    private FilterAdapter resAdapter;

    /**
     * The four picker rows share this listener, and the Integer tag set on each row in
     * initMenuItems picks the branch. listAc is created on the first tap and reused afterwards.
     * Each showNamed call passes a command key that comes back to onCommand when a value is
     * picked, along with the currently selected id from params.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listAc == null) {
                listAc = new SubsecriberSlidingMenuListAc();
            }
            // The unboxing cast depends on the row carrying an Integer tag, and initMenuItems sets
            // one on each of the four rows that use this listener.
            switch ((Integer) v.getTag()) {
                case R.id.menu_item_value:
                    MenuManager.showNamed(context, menuView, SubsecriberSlidingMenuMainAc.this, listAc, "request_key_genjinren", SubsecriberSlidingMenuListAc.StudentListType.stuGenJinRen, params.getGenjinren());
                    break;
                case R.id.menu_item_value_1:
                    MenuManager.showNamed(context, menuView, SubsecriberSlidingMenuMainAc.this, listAc, "request_key_xuexiao", SubsecriberSlidingMenuListAc.StudentListType.stuSchool, params.getStuSchoolId());
                    break;
                case R.id.menu_item_value_2:
                    MenuManager.showNamed(context, menuView, SubsecriberSlidingMenuMainAc.this, listAc, "request_key_nianji", SubsecriberSlidingMenuListAc.StudentListType.stuGrade, params.getStuGradeId());
                    break;
                case R.id.menu_item_value_3:
                    // The class list needs both the school id and the grade id, so if either is
                    // empty a toast is shown and no list opens.
                    if (StringUtil.isEmpty(params.getStuSchoolId()) || StringUtil.isEmpty(params.getStuGradeId())) {
                        ToastUtil.show("请先选择学生学校和学生年级!");
                        return;
                    }
                    // Unlike the other three pickers, this one also passes the school and grade
                    // ids, after the current class id.
                    MenuManager.showNamed(context, menuView, SubsecriberSlidingMenuMainAc.this, listAc, "request_key_banji", SubsecriberSlidingMenuListAc.StudentListType.stuClass, params.getStuClassId(), params.getStuSchoolId(), params.getStuGradeId());
                    break;
            }
        }

    };


    /**
     * Wraps progressActivity; it is shown in initData and hidden again by dataCallback on either
     * success or error.
     */
    private LoadingController loadingController;
    private View rootView;

    /**
     * Runs each time the page is attached and replaces params with a clone of savedParams.
     * onUpdate then repaints the grids and rows from the new object.
     */
    @Override
    public void onAttach() {
        // 恢复值
        restoreParams();
    }

    /**
     * Created lazily on the first row tap and shared by all four pickers.
     */
    private SubsecriberSlidingMenuListAc listAc;

    /**
     * The order matters. bind must come before initMenuItems, which touches the views.
     * initMenuItems creates loadingController, which initData calls. initData creates params and
     * the grid adapters, which onUpdate and the listeners dereference.
     */
    @Override
    public View createView(Context context, SlidingMenuView menuView) {
        super.createView(context, menuView);
        rootView = LayoutInflater.from(context).inflate(R.layout.slide_cus_main_layout, menuView, false);
        ButterKnife.bind(this, rootView);
        initMenuItems();
        bindListeners();
        initData();
        return rootView;
    }

    @Override
    public void onUpdate(Object... data) {
        super.onUpdate(data);
        // The grids paint their selection from params in bindView, so they must redraw after
        // params is swapped in onAttach.
        resAdapter.notifyDataSetChanged();
        statusAdapter.notifyDataSetChanged();
        // A null name shows the fixed label text. After revocation the names hold the R.string.all
        // text, and after a pick they hold the name from onCommand.
        menu_item_value.setText(params.getGenjinrenName() == null ? "全部" : params.getGenjinrenName());
        menu_item_value_1.setText(params.getStuSchoolName() == null ? "全部" : params.getStuSchoolName());
        menu_item_value_2.setText(params.getStuGradeName() == null ? "全部" : params.getStuGradeName());
        menu_item_value_3.setText(params.getStuClassName() == null ? "全部" : params.getStuClassName());
    }

    /**
     * Tags each value TextView's parent row with that TextView's id and attaches the shared
     * listener, so a tap anywhere on the row opens the matching picker.
     */
    private void initMenuItems() {
        ((ViewGroup) menu_item_value.getParent()).setTag(R.id.menu_item_value);
        ((ViewGroup) menu_item_value_1.getParent()).setTag(R.id.menu_item_value_1);
        ((ViewGroup) menu_item_value_2.getParent()).setTag(R.id.menu_item_value_2);
        ((ViewGroup) menu_item_value_3.getParent()).setTag(R.id.menu_item_value_3);
        ((ViewGroup) menu_item_value.getParent()).setOnClickListener(menuClickListener);
        ((ViewGroup) menu_item_value_1.getParent()).setOnClickListener(menuClickListener);
        ((ViewGroup) menu_item_value_2.getParent()).setOnClickListener(menuClickListener);
        ((ViewGroup) menu_item_value_3.getParent()).setOnClickListener(menuClickListener);
        ((ViewGroup) menu_item_value.getParent()).setOnClickListener(menuClickListener);
        // Created here rather than in initData because initData calls showLoading straight away.
        loadingController = new LoadingController(progressActivity);
        menu_item_txt.setText(R.string.notosPeople);
        // Takes two layouts, both passed as layout resource ids to the adapter.
        labelAdapter = new LabelListAdapter(R.layout.item_filtrate_label_list, R.layout.item_filtrate_label_list_flow_layout);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(labelAdapter);
    }

    /**
     * All handlers read params and the adapters lazily, when a click happens, so setting them up
     * before initData creates those objects is allowed.
     */
    private void bindListeners() {
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel without backing up, so the next onAttach restores the last
                // confirmed params.
                MenuManager.close(menuView, SubsecriberSlidingMenuMainAc.this);
            }
        });
        // backupParams runs before the callback check, so the current choices become the confirmed
        // copy even when no callback is set.
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backupParams();
                if (callback == null) {
                    return;
                }
                // Both positions must fall inside their lists. resTypes is empty until
                // dataCallback fills it, so with res_pos 0 and no reply yet, 0 > 0 is false:
                // nothing is sent and the panel stays open.
                int status_pos = params.getStatus_pos();
                int res_pos = params.getRes_pos();

                if (statusItems.size() > status_pos && resTypes.size() > res_pos) {
                    // The arguments are the status id, the resource type id, an empty string, the
                    // four picker ids, and then tag1 through tag10. Each tag value is a
                    // comma-joined label string, or null when nothing is chosen for that tag.
                    callback.send(statusItems.get(status_pos).getId(),
                            resTypes.get(res_pos).getId(),
                            "", params.getGenjinren(),
                            params.getStuSchoolId(),
                            params.getStuGradeId(),
                            params.getStuClassId(),
                            getSelectedLabel("tag1"),
                            getSelectedLabel("tag2"),
                            getSelectedLabel("tag3"),
                            getSelectedLabel("tag4"),
                            getSelectedLabel("tag5"),
                            getSelectedLabel("tag6"),
                            getSelectedLabel("tag7"),
                            getSelectedLabel("tag8"),
                            getSelectedLabel("tag9"),
                            getSelectedLabel("tag10"));
                    MenuManager.close(menuView, SubsecriberSlidingMenuMainAc.this);
                }


            }
        });

        // Resets only the working params, not savedParams, so closing without confirm and
        // reopening brings back the earlier confirmed choices.
        mBtnRevocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params != null) {
                    menu_item_value.setText(R.string.all);
                    menu_item_value_1.setText(R.string.all);
                    menu_item_value_2.setText(R.string.all);
                    menu_item_value_3.setText(R.string.all);
                    params.setGenjinren("");
                    params.setGenjinrenName(context.getResources().getString(R.string.all));
                    params.setStuSchoolId("");
                    params.setStuSchoolName(context.getResources().getString(R.string.all));
                    params.setStuClassId("");
                    params.setStuClassName(context.getResources().getString(R.string.all));
                    params.setStuGradeId("");
                    params.setStuGradeName(context.getResources().getString(R.string.all));

                    // Position 0 in both grids is an all entry: the ContractFollowingType.all item
                    // in statusItems and the empty-id item in resTypes.
                    params.setStatus_pos(0);
                    statusAdapter.notifyDataSetChanged();

                    params.setRes_pos(0);
                    resAdapter.notifyDataSetChanged();

                    labelAdapter.notifyDataSetChanged();
                    // With the map empty, a later confirm sends null for every tag.
                    selectedLabels.clear();
                }
            }
        });

        // Toggles the status grid between VISIBLE and GONE and turns the arrow by 180 degrees. The
        // two resource and label arrows below work the same way. A view in the INVISIBLE state
        // matches neither case, so nothing happens.
        mIvFollowStatusArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (gv_1.getVisibility()) {
                    case View.VISIBLE:
                        gv_1.setVisibility(View.GONE);
                        rotateArrow(mIvFollowStatusArrow);
                        break;
                    case View.GONE:
                        gv_1.setVisibility(View.VISIBLE);
                        rotateArrow(mIvFollowStatusArrow);
                        break;
                }
            }
        });
        mIvResTypeArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (gv_2.getVisibility()) {
                    case View.VISIBLE:
                        gv_2.setVisibility(View.GONE);
                        rotateArrow(mIvResTypeArrow);
                        break;
                    case View.GONE:
                        gv_2.setVisibility(View.VISIBLE);
                        rotateArrow(mIvResTypeArrow);
                        break;
                }
            }
        });
        mIvCustomerLabelArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mRecycler.getVisibility()) {
                    case View.VISIBLE:
                        mRecycler.setVisibility(View.GONE);
                        rotateArrow(mIvCustomerLabelArrow);
                        break;
                    case View.GONE:
                        mRecycler.setVisibility(View.VISIBLE);
                        rotateArrow(mIvCustomerLabelArrow);
                        break;
                }
            }
        });
        // The clicked label's data is read from the tag on the TagView's inner view, a
        // SingleLabelEntity. When multiple is 0 a tag holds one name: clicking the held name
        // clears it, and clicking another replaces it. Otherwise clicks toggle the name in a comma
        // list. For example, with "a" held, clicking "b" gives "b" in single mode and "a,b" in
        // multi mode. The listener returns true for every click.
        labelAdapter.setOnLabelListClickClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TagView tagView = (TagView) view;
                Object tagViewTag = tagView.getTagView().getTag();
                SingleLabelEntity labelEntity = (SingleLabelEntity) tagViewTag;
                int multiple = labelEntity.getMultiple();
                String tag = labelEntity.getTag();
                String labelName = labelEntity.getLabelName();
                if (multiple == 0) {
                    String label = selectedLabels.get(tag);
                    if (TextUtils.isEmpty(label)) {
                        updateLabelSelection(tag, labelName, true);
                    } else {
                        if (label.equals(labelName)) {
                            selectedLabels.remove(tag);
                        } else {
                            selectedLabels.put(tag, labelName);
                        }
                    }
                } else {
                    String label = selectedLabels.get(tag);
                    if (TextUtils.isEmpty(label)) {
                        updateLabelSelection(tag, labelName, true);
                    } else {
                        if (Arrays.asList(label.split(",")).contains(labelName)) {
                            updateLabelSelection(tag, labelName, false);
                        } else {
                            updateLabelSelection(tag, labelName, true);
                        }
                    }
                }
                return true;
            }
        });

    }

    /**
     * Returns null for a tag with no entry; updateLabelSelection removes a tag's key rather than
     * storing an empty string.
     */
    private String getSelectedLabel(String key) {
        return selectedLabels == null ? null : selectedLabels.get(key);
    }

    // Labels of one tag are kept as a comma-separated string
    private void updateLabelSelection(String tag, String labelName, boolean selected) {
        String label = selectedLabels.get(tag);
        // Appends without a duplicate check; the click handler passes true only when the name is
        // not already in the list.
        if (selected) {
            if (TextUtils.isEmpty(label)) {
                selectedLabels.put(tag, labelName);
            } else {
                StringBuffer buffer = new StringBuffer(label);
                // For example, "a" plus "b" becomes "a,b".
                buffer.append(",").append(labelName);
                selectedLabels.put(tag, buffer.toString());
            }
        } else {
            // Deselecting a tag with no entry has nothing to remove.
            if (TextUtils.isEmpty(label)) {
                return;
            }
            List<String> names = new ArrayList<>(Arrays.asList(label.split(",")));
            // Whole names only: removing "b" from "a,b" gives "a", and from "a,ab" nothing.
            if (names.remove(labelName)) {
                // For example, removing "a" from "a,b" leaves "b". Removing "b" from "b" leaves an
                // empty string, so the key is dropped and getSelectedLabel returns null.
                label = TextUtils.join(",", names);
                if (TextUtils.isEmpty(label)) {
                    selectedLabels.remove(tag);
                } else {
                    selectedLabels.put(tag, label);
                }
            }
        }
    }

    /**
     * Animates the view's "rotation" property from one angle to the other over 600 ms.
     */
    private void animateRotation(View v, float from, float to) {
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(v, "rotation", new float[]{from, to});
        rotationAnimator.setDuration(600);
        rotationAnimator.start();
    }

    /**
     * Starts from the current angle, so taps keep adding 180: 0 to 180, then 180 to 360. A tap
     * during an animation starts from the angle reached so far.
     */
    private void rotateArrow(View v) {
        float rotation = v.getRotation();
        animateRotation(v, rotation, rotation + 180);
    }

    /**
     * Cloning keeps later edits to params from changing savedParams. If clone throws, params keeps
     * its previous object.
     */
    private void restoreParams() {
        try {
            params = (SubsecriberSlidingMenuParams) savedParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The mirror of restoreParams: the current choices are copied into a separate object that
     * later edits do not reach.
     */
    private void backupParams() {
        try {
            savedParams = (SubsecriberSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts params as a fresh object and savedParams as its clone, so the first onAttach restores
     * the defaults.
     */
    private void initData() {
        this.params = new SubsecriberSlidingMenuParams();
        try {
            savedParams = (SubsecriberSlidingMenuParams) this.params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        resTypes = new ArrayList<>();
        statusItems = new ArrayList<>();
        DataDict item = new DataDict();
        item.setId(ContractFollowingType.all.value);//ALL
        item.setName(ContractFollowingType.all.name);
        statusItems.add(item);
        item = new DataDict();
        item.setId(ContractFollowingType.news.value);//new
        item.setName(ContractFollowingType.news.name);
        statusItems.add(item);
        item = new DataDict();
        item.setId(ContractFollowingType.stay_follow.value);
        item.setName(ContractFollowingType.stay_follow.name);
        statusItems.add(item);
        item = new DataDict();
        item.setId(ContractFollowingType.following.value);
        item.setName(ContractFollowingType.following.name);
        statusItems.add(item);
        item = new DataDict();
        item.setId(ContractFollowingType.signeup.value);
        item.setName(ContractFollowingType.signeup.name);
        statusItems.add(item);

        statusAdapter = new FilterAdapter(statusItems, FilterType.status);
        gv_1.setAdapter(statusAdapter);
        gv_1.setOnItemClickListener(gridItemClickListener);
        // This tag must be the same FilterType that gridItemClickListener compares against, or
        // clicks on the grid change nothing.
        gv_1.setTag(FilterType.status);

        resAdapter = new FilterAdapter(resTypes, FilterType.res);
        gv_2.setAdapter(resAdapter);
        gv_2.setOnItemClickListener(gridItemClickListener);
        gv_2.setTag(FilterType.res);

        // The loading view stays up until dataCallback receives either onNext or onError.
        loadingController.showLoading();

        // Two providers are passed together, and their results reach dataCallback as one
        // XBDataEntity whose getR1 carries the DataDict list and whose getR2 carries the
        // LabelEntity list.
        RequestManager2.getInstance().request(dataCallback,
                new RequestProvider<List<DataDict>>() {
                    @Override
                    public Observable getObservable() {
                        // Requests the data dictionary list for the "RES_TYPE" key with the
                        // session token.
                        return WorkService.getInstance().listDataDicts(UserSession.getInstance().getToken(), "RES_TYPE");
                    }
                }, new RequestProvider<List<LabelEntity>>() {
                    @Override
                    public Observable<List<LabelEntity>> getObservable() {
                        // Unwraps the response envelope through getData, so the label list arrives
                        // already unwrapped.
                        return WorkService.getInstance().listLabels(UserSession.getInstance().getToken())
                                .map(new Func1<XBCommonEntityResponse<List<LabelEntity>>, List<LabelEntity>>() {
                                    @Override
                                    public List<LabelEntity> call(XBCommonEntityResponse<List<LabelEntity>> listXBCommonEntityResponse) {
                                        return listXBCommonEntityResponse.getData();
                                    }
                                });
                    }
                });
    }


    private PairSubscriber<
            XBDataEntity<List<DataDict>, List<LabelEntity>>,
            List<DataDict>,
            List<LabelEntity>> dataCallback = new PairSubscriber<
            XBDataEntity<List<DataDict>, List<LabelEntity>>,
            List<DataDict>,
            List<LabelEntity>>() {

        @Override
        public void onNext(XBDataEntity<List<DataDict>, List<LabelEntity>> listListXBDataEntity) {
            super.onNext(listListXBDataEntity);
            // Views are unbound in onDestroy, so a reply arriving after that point is ignored.
            if (isDestroyed() || listListXBDataEntity == null) {
                return;
            }
            // Rebuilds resTypes from scratch with the empty-id entry first, so server item i ends
            // up at index i + 1 and res_pos 0 always means the empty id.
            resTypes.clear();
            DataDict all = new DataDict();
            all.setId("");
            all.setName("全部");
            resTypes.add(all);
            resTypes.addAll(listListXBDataEntity.getR1());
            resAdapter.notifyDataSetChanged();
            loadingController.hideLoading();
            if (labelAdapter != null) {
                List<LabelEntity> labels = listListXBDataEntity.getR2();
                // A null or empty label list hides the whole label section instead of showing an
                // empty list.
                if (labels == null || labels.size() == 0) {
                    mFlCustomerLabel.setVisibility(View.GONE);
                } else {
                    if (mFlCustomerLabel.getVisibility() != View.VISIBLE) {
                        mFlCustomerLabel.setVisibility(View.VISIBLE);
                    }
                    labelAdapter.setEntities(labels);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (isDestroyed()) {
                return;
            }
            // If no list has loaded yet, adds only the empty-id entry. With res_pos 0 and size 1,
            // the check 1 > 0 in confirm then passes and an empty resource id is sent.
            if (resTypes.isEmpty()) {
                DataDict all = new DataDict();
                all.setId("");
                all.setName("全部");
                resTypes.add(all);
                resAdapter.notifyDataSetChanged();
            }
            loadingController.hideLoading();
        }
    };

    /**
     * Stores the tapped position in params for the grid whose tag matches; the notify makes
     * bindView repaint the highlight from the new position.
     */
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (FilterType.status.equals(parent.getTag())) {
                params.setStatus_pos(position);
                statusAdapter.notifyDataSetChanged();
            } else if (FilterType.res.equals(parent.getTag())) {
                params.setRes_pos(position);
                resAdapter.notifyDataSetChanged();
            }

        }

    };


    public class ItemHolder extends ViewHolder {
        TextView label;
    }

    /**
     * One adapter class serves both grids; filterType decides which position in params counts as
     * selected.
     */
    public class FilterAdapter extends ViewHolderAdapter<DataDict, ItemHolder> {
        private FilterType filterType;

        public FilterAdapter(List<DataDict> values, FilterType filterType) {
            super(values);
            this.filterType = filterType;
        }

        @Override
        protected ItemHolder createViewHolder() {
            return new ItemHolder();
        }

        @Override
        protected View inflateView(ItemHolder holder, int pos, ViewGroup parent) {
            // Builds each cell as a centred single-line TextView in code instead of inflating a
            // layout, with 5 dp of padding above and below.
            holder.label = new TextView(parent.getContext());
            holder.label.setGravity(Gravity.CENTER);
            holder.label.setSingleLine(true);
            holder.label.setTextColor(SubsecriberSlidingMenuMainAc.this.context.getResources().getColor(R.color.text_color_666666));
            holder.label.setEllipsize(TextUtils.TruncateAt.END);
            holder.label.setBackgroundResource(R.drawable.rec_bg_selector);
            holder.label.setPadding(0, AppUtils.dpToPx(context, 5.0F), 0, AppUtils.dpToPx(context, 5.0F));
            return holder.label;
        }

        /**
         * bind_add is the selected position read from params. The cell at that position gets the
         * highlighted background and white text, and every other cell is reset to the normal
         * style, because cells are reused.
         */
        private void updateSelection(ItemHolder holder, int bind_add, int pos) {
            if (pos == bind_add) {
                holder.label.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                holder.label.setTextColor(SubsecriberSlidingMenuMainAc.this.context.getResources().getColor(R.color.white));
            } else {
                holder.label.setBackgroundResource(R.drawable.rec_bg_selector);
                holder.label.setTextColor(SubsecriberSlidingMenuMainAc.this.context.getResources().getColor(R.color.huise_text_color));
            }
        }

        @Override
        protected void bindView(ItemHolder holder, int pos, View view, DataDict item) {
            holder.label.setText(item.getName());
            if (filterType == FilterType.status) {
                updateSelection(holder, params.getStatus_pos(), pos);
            } else if (filterType == FilterType.res) {
                updateSelection(holder, params.getRes_pos(), pos);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before unbinding, so no reply reaches dataCallback after the views are
        // cleared.
        TaskUtils.unsubscribe(dataCallback);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * args[0] is the picked id and args[1] its display name, and the command keys match those
     * passed to showNamed.
     */
    @Override
    public void onCommand(String command, String... args) {
        super.onCommand(command, args);
        switch (command) {
            case "request_key_genjinren":
                menu_item_value.setText(args[1]);
                params.setGenjinren(args[0]);
                params.setGenjinrenName(args[1]);
                break;
            // A new school resets the class to empty with the fixed label text, because the class
            // picker depends on the school and grade ids. The grade case below does the same.
            case "request_key_xuexiao":
                menu_item_value_1.setText(args[1]);
                menu_item_value_3.setText("全部");
                params.setStuSchoolId(args[0]);
                params.setStuSchoolName(args[1]);
                params.setStuClassName("全部");
                params.setStuClassId("");
                break;
            case "request_key_nianji":
                menu_item_value_2.setText(args[1]);
                menu_item_value_3.setText("全部");
                params.setStuGradeId(args[0]);
                params.setStuGradeName(args[1]);
                params.setStuClassName("全部");
                params.setStuClassId("");
                break;
            case "request_key_banji":
                menu_item_value_3.setText(args[1]);
                params.setStuClassId(args[0]);
                params.setStuClassName(args[1]);
                break;
        }
    }

}
