/*
 * Builds the add-student-record form: a type row, a description row and a picture row are each
 * inflated from a nested ViewStub into a menu-item holder, and a save button and a title bar with
 * a Cancel button sit around them. The controller wires behavior only through the setter methods,
 * which attach listeners to the holders or put values in them. The holders and the button are
 * assigned inside inflateContent, so every setter must be called after it has run. Touching the
 * content container hides the soft keyboard.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.widget.ArrowMenuItemHolder;
import com.quanodex.platform.work.widget.TextMenuItemHolder;

public class AddStudentRecordView extends BaseVu {
	/**
	 * Public so callers can reach the description row directly; like the other holders it is null
	 * until initDescribeItem runs.
	 */
	public TextMenuItemHolder<TextView> describeItem;
	private TextMenuItemHolder<TextView> typeItem;
	private ArrowMenuItemHolder<ImageView> picItem;
	private Button saveButton;

	/**
	 * The back button is looked up on every call rather than cached, so this only works once
	 * inflateTitleBar has inflated the title-bar layout into rootView.
	 */
	private TitleBarCallback titleBarListener = new TitleBarCallback() {
		@Override
		public void setBackBtnClickListener(OnClickListener listener) {
			rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
		}
	};

	public TitleBarCallback getTitleBar() {
		return titleBarListener;
	}

	public ArrowMenuItemHolder<ImageView> getPicItem() {
		return picItem;
	}

	@Override
	protected void inflateContent(ViewStub stub)
	{
		// The content layout must be inflated first, because each init method finds its own nested
		// stub (record_type, record_describe, record_img) inside it through rootView.
		stub.setLayoutResource(R.layout.fragment_addstudentrecord);
		stub.inflate();
		// Each init method returns this, which is what lets the three calls be chained in one
		// statement.
		initTypeItem().initDescribeItem().initPicItem();
		saveButton = (Button) rootView.findViewById(R.id.save);
		rootView.findViewById(R.id.container).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The cast needs the root view's context to be a FragmentActivity; any other
				// context makes this click throw ClassCastException.
				AppUtils.hideKeyboard(rootView.getContext().getApplicationContext(), (FragmentActivity) rootView.getContext());
			}
		});
	}

	public void setDocDesOnClickListener(OnClickListener l) {
		describeItem.setOnClickListener(l);
	}

	public void setDescribeValue(String text)
	{
		describeItem.setValue(text);
	}

	public void setTypeOnClickListener(OnClickListener l) {
		typeItem.setOnClickListener(l);
	}

	public void setTypeValue(String text)
	{
		typeItem.setValue(text);
	}

	/**
	 * Attaches the listener to the whole picture row, while setPictureOnClickListener below
	 * attaches one only to its image value view, so the two taps can be handled differently.
	 */
	public void setPicOnClickListener(OnClickListener l)
	{
		picItem.setOnClickListener(l);
	}

	public void setPictureOnClickListener(OnClickListener l)
	{
		picItem.getValueView().setOnClickListener(l);
	}

	public void setSaveButtonClickListener(OnClickListener l)
	{
		saveButton.setOnClickListener(l);
	}

	private AddStudentRecordView initTypeItem() {
		ViewStub stub = (ViewStub) rootView.findViewById(R.id
				.record_type);
		stub.setLayoutResource(R.layout.info_item_layout_2_1);
		typeItem = new TextMenuItemHolder<TextView>(stub.inflate());
		typeItem.setTextRes(R.string.recordType);
		typeItem.setHintRes(R.string.recordTypeHint);
		typeItem.setBorder(12, 2, rootView.getResources().getColor(R.color.com_border));
		typeItem.setBorderBottomPadding(20);
		typeItem.setCompoundDrawable(R.drawable.ico_bigtag, 2);
		return this;
	}

	private AddStudentRecordView initDescribeItem() {
		ViewStub stub = (ViewStub) rootView.findViewById(R.id
				.record_describe);
		stub.setLayoutResource(R.layout.info_item_layout_2_1);
		final View view = stub.inflate();
		describeItem = new TextMenuItemHolder<TextView>(view);
		describeItem.setTextRes(R.string.recordDec);
		describeItem.setHintRes(R.string.recordDecHint);
		describeItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
		describeItem.setBorderBottomPadding(20);
		// The description value is shown on one line and cut off with an ellipsis, and it cannot
		// take focus, so a tap reaches the row's listener instead of opening the keyboard.
		describeItem.getValueView().setSingleLine(true);
		describeItem.getValueView().setEllipsize(TextUtils.TruncateAt.END);
		describeItem.getValueView().setFocusable(false);
		describeItem.getValueView().setFocusableInTouchMode(false);
		describeItem.setCompoundDrawable(R.drawable.ico_bigtext, 2);
		// TextView filters also apply to setText, so a 25-character string passed to
		// setDescribeValue is stored as its first 20 characters.
		describeItem.getValueView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		// The arrow icon is hidden only on this row; the type row keeps the arrow from the same
		// layout.
		view.findViewById(R.id.arrow).setVisibility(View.GONE);
		return this;
	}

	private AddStudentRecordView initPicItem() {
		ViewStub stub = (ViewStub) rootView.findViewById(R.id.record_img);
		stub.setLayoutResource(R.layout.info_item_layout_18);
		picItem = new ArrowMenuItemHolder<ImageView>(stub.inflate());
		// This label is a literal string, while the other rows take their labels from string
		// resources.
		picItem.setText("添加图片");
		picItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
		picItem.setCompoundDrawable(R.drawable.ico_bigphoto, 2);
		return this;
	}

	@Override
	protected void inflateTitleBar(ViewStub stub) {
		// The back button of this title-bar layout is relabelled with the Cancel string, and the
		// title is set to the add-record string.
		stub.setLayoutResource(R.layout.c_titlebar_l_tv);
		stub.inflate();
		((TextView)rootView.findViewById(R.id.ctb_btn_back)).setText(R.string.Cancel);
		((TextView)rootView.findViewById(R.id.ctb_title_label)).setText(R.string.addRecord);
	}
}
