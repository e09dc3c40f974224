/*
 * Runs the main page of a sliding filter menu for the student list: min and max inputs, a grid of
 * student statuses, and five rows for manager, school, grade, class and campus. createView
 * inflates and binds the layout, then initViews creates the working params, sets a snapshot, wires
 * the listeners and requests the status dictionary. A row click opens a list page through
 * MenuManager with a request key. The chosen id and name come back through onCommand, which writes
 * them into params and the row label. Confirm checks the range, commits params into savedParams,
 * passes the filter to the callback and closes; onAttach restores params from savedParams, so
 * edits that were not confirmed are discarded.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.content.Context;
import android.text.InputFilter;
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

import rx.Observable;
import rx.Subscription;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.layouts.slidingmenu.BaseMenuPage;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.StudentSlidingMenuParams;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;

import java.util.List;

/**
 * All state below is created in initViews, so createView must run before onUpdate, onCommand or
 * onAttach.
 */
public class StudentSlidingMenuMainAc extends BaseMenuPage {
	@Bind(R.id.gv_1)
	public GridView								gv_1;
	@Bind(R.id.menu_item_value)
	public TextView								menu_item_value;								// 学管老师
	@Bind(R.id.menu_item_value_1)
	public TextView								menu_item_value_1;								// 学生学校
	@Bind(R.id.menu_item_value_2)
	public TextView								menu_item_value_2;								// 学生年级

	@Bind(R.id.menu_item_value_3)
	public TextView								menu_item_value_3;								// 学生班级
	@Bind(R.id.menu_item_value_4)
	public TextView								menu_item_value_4;								// 学生校区

	@Bind(R.id.ctb_btn_back)
	public TextView								ctb_btn_back;
	@Bind(R.id.ctb_btn_func)
	public TextView								ctb_btn_func;
	@Bind(R.id.et_1)
	public EditText								et_1;
	@Bind(R.id.et_2)
	public EditText								et_2;
	/**
	 * Holds the loaded status entries; params' status position is an index into this list.
	 */
	private List<DataDict>						dictList;
	private View								rootView;
	private DictAdapter							dictAdapter;						// 状态列表
	private StudentSlidingMenuListAc			listActivity;								// 列表页
	/**
	 * Working copy that every click and list result edits; only confirm copies it into
	 * savedParams.
	 */
	private StudentSlidingMenuParams			params;											// 当前参数
	/**
	 * Snapshot taken on each confirm and cloned back on every attach.
	 */
	private StudentSlidingMenuParams			savedParams;										// 上次确定时保存的参数

	/**
	 * Kept so onDestroy can cancel a dictionary request that is still running.
	 */
	private Subscription						loadSubscription;

	/**
	 * 获取学生状态字典
	 */
	LoadingSubscriber<List<DataDict>>			dictSubscriber				= new LoadingSubscriber<List<DataDict>>() {
																				// Field initializers run before createView, but the
																				// request that feeds this subscriber starts only in
																				// initViews, after gv_1 is bound.
																				@Override
																				public void onNext(final List<DataDict> data) {
																					onDictsLoaded(data);
																				}

																				// Stores the list for the confirm handler and
																				// replaces the grid adapter on each delivery, so a
																				// repeated load shows fresh entries.
																				public void onDictsLoaded(List<DataDict> dictList) {
																					super.onNext(dictList);
																					StudentSlidingMenuMainAc.this.dictList = dictList;
																					dictAdapter = new DictAdapter(dictList);
																					gv_1.setAdapter(dictAdapter);
																				};

																				public void onError(Throwable e) {
																					super.onError(e);
																				};
																			};
	/**
	 * One shared listener for the five rows; initViews tags each row's parent with the id of its
	 * value TextView, and the switch reads that tag back.
	 */
	private View.OnClickListener				menuClickListener			= new View.OnClickListener() {

																				@Override
																				public void onClick(View v) {
																					switch ((int) v.getTag()) {
																					case R.id.menu_item_value:
																						// Each call passes a request key that onCommand
																						// matches later, the list source, and the current
																						// ids so the list can mark or filter its items. The
																						// manager list also gets the campus id.
																						MenuManager.showNamed(context, menuView, StudentSlidingMenuMainAc.this, listActivity, "request_key_xueguan",
																								StudentSlidingMenuListAc.ListSource.stuManager, params.getStuManagerId(), params.getStuSchoolAreaId());
																						break;														// 学管老师
																					case R.id.menu_item_value_1:
																						MenuManager.showNamed(context, menuView, StudentSlidingMenuMainAc.this, listActivity, "request_key_xuexiao",
																								StudentSlidingMenuListAc.ListSource.stuSchool, params.getStuSchoolId());
																						break;														// 学生学校
																					case R.id.menu_item_value_2:
																						MenuManager.showNamed(context, menuView, StudentSlidingMenuMainAc.this, listActivity, "request_key_nianji",
																								StudentSlidingMenuListAc.ListSource.stuGrade, params.getStuGradeId());
																						break;														// 学生年级
																					case R.id.menu_item_value_3:// 班级要判断是否先选学校
																						// The class list needs both the school id and the
																						// grade id as filters, so it opens only when both
																						// are set; otherwise a toast is shown and no list
																						// opens.
																						if (StringUtil.isEmpty(params.getStuSchoolId())//
																								|| StringUtil.isEmpty(params.getStuGradeId())) {
																							ToastUtil.show("请先选择学生学校和学生班别!");
																						} else {
																							MenuManager.showNamed(context, menuView, StudentSlidingMenuMainAc.this, listActivity, "request_key_banji",
																									StudentSlidingMenuListAc.ListSource.stuClass, params.getStuClassId(), params.getStuSchoolId(), params.getStuGradeId());
																						}
																						break;														// 学生班级
																					case R.id.menu_item_value_4:
																						MenuManager.showNamed(context, menuView, StudentSlidingMenuMainAc.this, listActivity, "request_key_suoshuxiaoqu",
																								StudentSlidingMenuListAc.ListSource.stuSchoolArea, params.getStuSchoolAreaId());
																						break;														// 学生校区
																					default:
																						break;
																					}
																				}
																			};

	@Override
	public View createView(Context context, SlidingMenuView menuView2) {
		super.createView(context, menuView2);
		// Inflated without attaching (false) so the menu view can place the returned root itself.
		rootView = LayoutInflater.from(context).inflate(R.layout.slide_stu_main_layout, menuView2, false);
		ButterKnife.bind(this, rootView);
		initViews();
		return rootView;
	}

	@Override
	public void onUpdate(Object... args) {
		super.onUpdate(args);
		// Null times show as empty text, and null names show the placeholder "全部", the same text
		// onCommand writes when it resets a row.
		et_1.setText(params.getMinTime() == null ? ("") : (params.getMinTime()));
		et_2.setText(params.getMaxTime() == null ? ("") : (params.getMaxTime()));
		menu_item_value.setText(params.getStuManagerName() == null ? ("全部") : (params.getStuManagerName()));
		menu_item_value_1.setText(params.getStuSchoolName() == null ? ("全部") : (params.getStuSchoolName()));
		menu_item_value_2.setText(params.getStuGradeName() == null ? ("全部") : (params.getStuGradeName()));
		menu_item_value_3.setText(params.getStuClassName() == null ? ("全部") : (params.getStuClassName()));
		menu_item_value_4.setText(params.getStuSchoolAreaName() == null ? ("全部") : (params.getStuSchoolAreaName()));
	}

	private void initViews() {
		// Default params and an equal snapshot are made here, so an onAttach before any confirm
		// restores these defaults.
		params = new StudentSlidingMenuParams();
		try {
			savedParams = (StudentSlidingMenuParams) params.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		((ViewGroup) menu_item_value.getParent()).setTag(R.id.menu_item_value);
		((ViewGroup) menu_item_value_1.getParent()).setTag(R.id.menu_item_value_1);
		((ViewGroup) menu_item_value_2.getParent()).setTag(R.id.menu_item_value_2);
		((ViewGroup) menu_item_value_3.getParent()).setTag(R.id.menu_item_value_3);
		((ViewGroup) menu_item_value_4.getParent()).setTag(R.id.menu_item_value_4);
		((ViewGroup) menu_item_value.getParent()).setOnClickListener(menuClickListener);							// 学管老师
		((ViewGroup) menu_item_value_1.getParent()).setOnClickListener(menuClickListener);						// 学生学校
		((ViewGroup) menu_item_value_2.getParent()).setOnClickListener(menuClickListener);						// 学生年级
		((ViewGroup) menu_item_value_3.getParent()).setOnClickListener(menuClickListener);						// 学生班级
		((ViewGroup) menu_item_value_4.getParent()).setOnClickListener(menuClickListener);						// 学生校区
		// One list page instance is reused for all five rows; the request key tells onCommand
		// which row a result belongs to.
		listActivity = new StudentSlidingMenuListAc();
		loadStatusDicts();// 通过接口获取学生状态
		gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the position is stored. notifyDataSetChanged rebinds every cell, which
				// moves the highlight to the new position.
				params.setStatus_pos(position);
				dictAdapter.notifyDataSetChanged();
			}
		});
		ctb_btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuManager.close(menuView, StudentSlidingMenuMainAc.this);
			}
		});
		ctb_btn_func.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideKeyboard();
				// The range is checked only when both fields are filled. For example, 12 and 5
				// shows a toast and returns, so the menu stays open and nothing is committed. The
				// length filter below keeps each value to at most three characters.
				if (!StringUtil.isEmpty(et_1.getText().toString()) && !StringUtil.isEmpty(et_2.getText().toString())) {
					if (Integer.parseInt(et_1.getText().toString()) > Integer.parseInt(et_2.getText().toString())) {
						ToastUtil.show("输入最大值必须大于最小值!!");
						return;
					}
				}
				// Commit runs before the callback, so savedParams already holds these times when
				// the list page gets the filter.
				commitInputs();
				// When there is no callback or the dictionary is still empty, nothing is sent, but
				// the menu still closes with the commit kept.
				if (callback != null && !CollectionUtils.isEmpty(dictList)) {
					// Sends min, max, the dictionary id at the selected status position, then the
					// manager, school, grade, class and campus ids, and finally the position as
					// text.
					callback.send(et_1.getText().toString(), et_2.getText().toString(), dictList.get(params.getStatus_pos()).getId(), params.getStuManagerId(),
							params.getStuSchoolId(), params.getStuGradeId(), params.getStuClassId(), params.getStuSchoolAreaId(), params.getStatus_pos() + "");
				}
				MenuManager.close(menuView, StudentSlidingMenuMainAc.this);
			}
		});
		rootView.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideKeyboard();
			}
		});
		et_1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		// Both fields use the same filter array, so they share the same limit.
		et_2.setFilters(et_1.getFilters());
	}

	/**
	 * 获取学生状态
	 */
	private void loadStatusDicts() {
		// The subscription goes into loadSubscription so onDestroy can cancel it. The provider
		// builds the observable inside getObservable, reading the session token at that moment and
		// asking for the dictionary with the "STUDENT_STATUS" key.
		loadSubscription = RequestManager2.getInstance().request(context, dictSubscriber, new RequestProvider<List<DataDict>>() {
			@Override
			public Observable<List<DataDict>> getObservable() {
				return WorkService.getInstance().listDataDicts(UserSession.getInstance().getToken(), "STUDENT_STATUS");
			}
		});
	}

	@Override
	public void onCommand(String key, String... values) {
		super.onCommand(key, values);
		// Each list page returns values[0] as the id and values[1] as the display name.
		switch (key) {// 设置各参数到params，并修改显示
			case "request_key_xueguan":
				menu_item_value.setText(values[1]);
				params.setStuManagerId(values[0]);
				params.setStuManagerName(values[1]);
				break;																									// 学管老师
			case "request_key_xuexiao":
				menu_item_value_1.setText(values[1]);
				// A new school clears the class label, name and id, because the class list is
				// filtered by school and grade.
				menu_item_value_3.setText("全部");
				params.setStuSchoolId(values[0]);
				params.setStuSchoolName(values[1]);
				params.setStuClassName("全部");
				params.setStuClassId("");// 修改了学校，清空班级参数
				break;																									// 学生学校
			case "request_key_nianji":
				menu_item_value_2.setText(values[1]);
				menu_item_value_3.setText("全部");
				params.setStuGradeId(values[0]);
				params.setStuGradeName(values[1]);
				params.setStuClassName("全部");
				params.setStuClassId("");// 修改了年级，清空班级参数
				break;																									// 学生年级
			case "request_key_banji":
				menu_item_value_3.setText(values[1]);
				params.setStuClassId(values[0]);
				params.setStuClassName(values[1]);
				break;																									// 学生班级
			case "request_key_suoshuxiaoqu":
				menu_item_value_4.setText(values[1]);
				// A new campus resets the manager, because the manager list is filtered by the
				// campus id.
				menu_item_value.setText("全部");
				params.setStuSchoolAreaId(values[0]);
				params.setStuSchoolAreaName(values[1]);
				params.setStuManagerName("全部");
				params.setStuManagerId("");
				break;																									// 学生校区
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		// The subscriber is released and the request cancelled before unbinding, so a late result
		// does not reach views that are being cleared.
		TaskUtils.destroy(dictSubscriber);
		TaskUtils.unsubscribe(loadSubscription);
		ButterKnife.unbind(this);
	}

	/**
	 * Holds the one label a grid cell is made of.
	 */
	public class ItemHolder extends ViewHolder {
		TextView	label;
	}

	public class DictAdapter extends ViewHolderAdapter<DataDict, ItemHolder> {
		public DictAdapter(List<DataDict> data) {
			super(data);
		}

		@Override
		protected ItemHolder createViewHolder() {
			return new ItemHolder();
		}

		@Override
		protected View inflateView(ItemHolder holder, int position, ViewGroup parent) {
			// Cells are built in code and not from a layout; the label itself is the item view.
			holder.label = new TextView(parent.getContext());
			holder.label.setGravity(Gravity.CENTER);
			holder.label.setBackgroundResource(R.drawable.rec_bg_selector);
			// Adds 5dp above and below the text, converted to pixels for the screen density.
			holder.label.setPadding(0, AppUtils.dpToPx(context, 5.0F), 0, AppUtils.dpToPx(context, 5.0F));
			return holder.label;
		}

		/**
		 * 高亮选中项
		 */
		private void highlightSelected(ItemHolder holder, int position, int selectedPos) {
			// The selected cell gets the blue rounded background and white text, and every other
			// cell is reset to the default look. The reset matters because recycled cells keep
			// their last style.
			if (position == selectedPos) {
				holder.label.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
				holder.label.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				holder.label.setBackgroundResource(R.drawable.rec_bg_selector);
				holder.label.setTextColor((context.getResources().getColor(R.color.huise_text_color)));
			}
		}

		@Override
		protected void bindView(ItemHolder holder, int position, View itemView, DataDict data) {
			holder.label.setText(data.getName());
			// Compares the stored status position with this cell's position.
			highlightSelected(holder, params.getStatus_pos(), position);
		}
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public void onAttach() {
		// Runs on every attach, so reopening the menu discards edits that were not confirmed.
		restoreParams();
	}

	/**
	 * 恢复到上次确定时保存的参数配置
	 */
	private void restoreParams() {
		try {
			// Clones the snapshot instead of sharing it, so later edits to params cannot change
			// savedParams.
			params = (StudentSlidingMenuParams) savedParams.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		hideKeyboard();
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// Only the focused input can own the keyboard, so at most one field is told to hide it.
		if (et_1.isFocused()) {
			AppUtils.hideKeyboard(et_1);
		} else if (et_2.isFocused()) {
			AppUtils.hideKeyboard(et_2);
		}
	}

	/**
	 * 确定输入，进行保存
	 */
	private void commitInputs() {
		// Stores the raw text, which may be empty; an empty field keeps an empty string, not null.
		params.setMinTime(et_1.getText().toString());
		params.setMaxTime(et_2.getText().toString());
		try {
			savedParams = (StudentSlidingMenuParams) params.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}
}
