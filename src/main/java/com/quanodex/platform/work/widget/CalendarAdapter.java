/*
 * Supplies a month grid to an AdapterView such as a GridView. setYearMonth fills two parallel
 * lists, dayNumbers and cellTypes, indexed by grid position: trailing days of the previous month,
 * every day of the month, then leading days of the next month, so rows hold seven cells from
 * Sunday to Saturday. getView reads both lists to draw out-of-month cells grey or blank and month
 * days through bindCell and bindDayCell. setSelectedDay stores a tapped position, and the selected
 * cell reports its formatted date to the DateSelectedListener while it is drawn.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.DateSelectedListener;
import com.quanodex.platform.work.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历适配器
 */
public class CalendarAdapter extends BaseAdapter {
	private ArrayList<Integer> dayNumbers = new ArrayList<>();
	private ArrayList<Integer> cellTypes = new ArrayList<>();
	/**
	 * month holds the 0-based Calendar.MONTH value, so code comparing it with 1-based months adds
	 * or subtracts one.
	 */
	private int year, month;
	private Calendar calendar;
	private int selectedPosition = -1;

	private Context context;

	/**
	 * today and currentMonth are read once at construction; currentMonth is 1-based, so a grid
	 * kept open past midnight keeps the old values.
	 */
	private int today;
	private int currentMonth;

	private int todayPosition;

  /**
   * True until today's cell has been highlighted once; nothing sets it back, so that first-display
   * highlight happens once per adapter instance.
   */
  private boolean highlightPending=true;
	private static final int PREV_MONTH_CELL = 0;
	private static final int NEXT_MONTH_CELL = 1;
	private static final int DAY_CELL        = 2;

  private boolean showOutOfMonth;

	private DateSelectedListener listener;

	@Override
	public Object getItem(int position) {
		return getDay(position);
	}
	
	
	public CalendarAdapter(Context context) {
		this.context = context;
		today = Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_MONTH);
		currentMonth = Calendar.getInstance().get(Calendar.MONTH)+1;
	}


  /**
   * Selected(选中的)
   * @param position
   * @param listener
   */
	public void setSelectedDay(int position, DateSelectedListener listener) {
		// A null listener keeps the previous one; only positions inside the month change the
		// selection, and out-of-month taps are ignored.
		if (listener != null) {
			if(!listener.equals(this.listener)) {
				this.listener = listener;
			}
		}
		switch(getItemViewType(position)) {
		case PREV_MONTH_CELL:
			break;
		case NEXT_MONTH_CELL:
			break;
		case DAY_CELL:
			selectedPosition = position;
			notifyDataSetChanged();
			break;
		}
	}


  /**
   * pick a time
   * @param year
   * @param month
   * @param showOutOfMonth 是否显示月外的时间(上个月或下个月)
   */
	public void setYearMonth(int year, int month, boolean showOutOfMonth) {
		selectedPosition = -1;
		dayNumbers.clear();
		cellTypes.clear();
		this.year = year;
		this.month = month;
		this.showOutOfMonth = showOutOfMonth;
		calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		// Anchoring on day 1 gives the weekday the month starts on.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		{
			int offset = mondayOffset(calendar.get(Calendar.DAY_OF_WEEK));

			if (offset > 0) {
				Calendar c = (Calendar) calendar.clone();
				c.add(Calendar.MONTH, -1);
				// Example: a month starting on Wednesday gives offset 3; if the previous month has
				// 30 days the clone starts at 30 - 3 + 1 = 28 and the loop adds 28, 29, 30.
				c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH) - offset + 1);
				for (int i = 0; i < offset; i++) {
					dayNumbers.add(c.get(Calendar.DAY_OF_MONTH));
					cellTypes.add(PREV_MONTH_CELL);
					c.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
		}
		{
			int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int day = 1; day <= maxDay; day++) {
				dayNumbers.add(day);
				// The +1 converts the 0-based month for comparison with currentMonth; the year is
				// not compared.
				if(day==today&&(currentMonth==this.month+1)){
					todayPosition=dayNumbers.size()-1;
				}
				cellTypes.add(DAY_CELL);
			}
		}
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		{
			// Example: a month ending on Thursday (5) gets 7 - 5 = 2 cells showing 1 and 2; a
			// Saturday end adds none.
			int offset = trailingOffset(calendar.get(Calendar.DAY_OF_WEEK));

			if (offset > 0) {
				Calendar c = (Calendar) calendar.clone();
				c.add(Calendar.MONTH, 1);
				c.set(Calendar.DAY_OF_MONTH, 1);
				for (int i = 0; i < offset; i++) {
					dayNumbers.add(c.get(Calendar.DAY_OF_MONTH));
					cellTypes.add(NEXT_MONTH_CELL);
					c.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
		}
		notifyDataSetChanged();
	}
	

	/**
	 * Number of previous-month cells before day 1, dayOfWeek - 1 for each weekday: Sunday (1)
	 * gives 0, Saturday (7) gives 6.
	 */
	private int mondayOffset(int dayOfWeek) {
		if (Calendar.SATURDAY == dayOfWeek) {
			return 6;
		} else {
			return dayOfWeek - 1;
		}
	}

	
	private int trailingOffset(int dayOfWeek) {
		return 7 - dayOfWeek;
	}
	
	//系统接口
	@Override
	public int getCount() {
		return dayNumbers.size();
	}

	public Integer getDay(int position) {
		return dayNumbers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return cellTypes.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	class DayHolder {
		TextView textView;
		int day;
	}

  /**
   * 根据选择的位置格式化日期
   * @param position
   * @return
   */
	public String formatDate(int position) {
		String date = null;
		// Out-of-month cells give null unless showOutOfMonth is set, then an unpadded string built
		// from the 0-based month field (month for the previous month, month + 2 for the next).
		// Month days are zero-padded: month field 2 and day 5 give the year followed by "-03-05".
		switch (getItemViewType(position)) {
			case PREV_MONTH_CELL:
				if(showOutOfMonth) {
					date =  year + "-" + month + "-" + getDay(position);
				}
				break;
			case NEXT_MONTH_CELL:
				if(showOutOfMonth) {
					date =  year + "-" + (month + 2) + "-" + getDay(position);
				}
				break;
			case DAY_CELL:
				String month= (this.month + 1) < 10 ? "0"+(this.month + 1):String.valueOf(this.month +1);
				String day  = getDay(position) < 10 ? "0"+getDay(position):String.valueOf(getDay(position));
				date = new StringBuffer().append(year).append("-").append(month).append("-").append(day).toString();
				break;
		}
		return date;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DayHolder holder = null;
		if (convertView == null) {
			holder = new DayHolder();
			convertView = View.inflate(context, R.layout.grid_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AppUtils.dpToPx(convertView.getContext(), 55.0F)));
			holder.textView = (TextView) convertView.findViewById(R.id.grid_item_text);
			convertView.setTag(holder);
		} else {
			holder = (DayHolder) convertView.getTag();
		}
		switch (getItemViewType(position)) {
		case PREV_MONTH_CELL:
			if(showOutOfMonth) {
				bindOutOfMonthCell(position, holder, true);
			} else {
				holder.textView.setText("");
			}
			break;
		case NEXT_MONTH_CELL:
			if(showOutOfMonth) {
				bindOutOfMonthCell(position, holder, true);
			} else {
				holder.textView.setText("");
			}
			break;
		case DAY_CELL:
			holder.day = getDay(position);
			bindDayCell(position, holder,"");
			break;
		}
		return convertView;
	}

  /**
   *
   * @param position 当前位置
   * @param holder ViewHolder
   */
	private void bindCell(int position, DayHolder holder) {
		holder.textView.setText(String.valueOf(getDay(position))); //日 ex: 10
		// The listener is called during binding, so it fires each time the selected cell is
		// redrawn, not only when setSelectedDay runs.
		if (selectedPosition == position) {
			if(listener != null) {
				listener.onDateSelected(formatDate(position));// "yyyy-mm-dd"
			}
			holder.textView.setTextColor(context.getResources().getColor(android.R.color.white));
			holder.textView.setSelected(true); //背景高亮
		} else {
			//普通模式
			holder.textView.setTextColor(context.getResources().getColor(R.color.black_3333333));
			holder.textView.setSelected(false);
		}
	}
//第一次显示高亮 注意
  private void bindDayCell(int position, DayHolder holder,String title) {
    bindCell(position, holder);
		// Today's special backgrounds apply only when the shown month equals the current month;
		// other months get the plain background.
		if(month==currentMonth-1) {
      if (selectedPosition == position) {
        holder.textView.setBackgroundResource(R.drawable.item_text_background);
      } else {
        if (holder.day == today) {
          holder.textView.setBackgroundResource(R.drawable.ico_analysis_datebg);
          // The first time today's cell is bound while unselected it is drawn white and selected;
          // later binds keep the colours bindCell set with the ico_analysis_datebg background.
          if (highlightPending){
            holder.textView.setBackgroundResource(R.drawable.item_text_background);
            highlightPending=!highlightPending;
							holder.textView.setTextColor(context.getResources().getColor(android.R.color.white));
							holder.textView.setSelected(true); //背景高亮
          }
        } else {
          holder.textView.setBackgroundResource(R.drawable.item_text_background);
          holder.textView.setSelected(false);
        }
      }
    }else{
      holder.textView.setBackgroundResource(R.drawable.item_text_background);
    }
  }



  private void bindOutOfMonthCell(int position, DayHolder holder, boolean isGray) {
		holder.textView.setText(String.valueOf(getDay(position)));
		// Out-of-month cells follow the selection too; unselected ones get grey text on a light
		// background when isGray is true, which getView always passes.
		if (selectedPosition == position) {
			holder.textView.setTextColor(context.getResources().getColor(android.R.color.white));
			holder.textView.setSelected(true);
		} else {
			if (isGray) {
				//月外显示,表明该日期不可用
				holder.textView.setTextColor(context.getResources().getColor(R.color.calendar_month_text_color));
				holder.textView.setBackgroundColor(context.getResources().getColor(R.color.FAFAFA));
			} else {
				//普通模式
				holder.textView.setTextColor(context.getResources().getColor(R.color.black_3333333));
			}
			holder.textView.setSelected(false);
		}
	}
}
