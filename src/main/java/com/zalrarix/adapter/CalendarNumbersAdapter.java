package com.zalrarix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarix.R;
import com.zalrarix.data.CalendarItem;
import com.zalrarix.database.data.CalendarDay;
import com.zalrarix.database.data.ExamSubjectTask;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adapter для отображения дней календаря
 * Accepts an array of CalendarItem, instantiate and fills the views
 * */
public class CalendarNumbersAdapter extends BaseAdapter
{
	private final String TAG = "CalendarNumbersAdapter";
	// Adapter items
	private ArrayList<CalendarItem> mCalendarItems = null;
	private ArrayList<CalendarDay> dayItems=null;
	private LayoutInflater mInflater = null;
	// Listener for day selection
	private ICalendarSelectionListener mSelectionListener = null;
	// Current date
	private Calendar mCurrentDate = null;
	/**
	 * Constructor
	 * */
	public CalendarNumbersAdapter(ArrayList<CalendarItem> calendarItems,ArrayList<CalendarDay> dayItems, Context context, ICalendarSelectionListener listener)
	{
		super();
		mCalendarItems = calendarItems;
		this.dayItems=dayItems;
		mInflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		mSelectionListener = listener;
		mCurrentDate = Calendar.getInstance();

		// A null day list is only logged; getView then skips the day markers instead of failing.
		if(this.dayItems == null){
			Log.e(TAG, "Day items are null");
		}
	}
	/**
	 * @see android.widget.Adapter#getCount()
	 * */
	@Override
	public int getCount()
	{
		return mCalendarItems.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 * */
	@Override
	public Object getItem( int position )
	{
		return mCalendarItems.get( position );
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 * */
	@Override
	public long getItemId( int arg0 )
	{
		return 0;
	}
	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 * */
	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		CalendarItemViewHolder vh;
		// A recycled cell already carries its holder in the tag, so the child lookups run only
		// once per inflated view.
		if ( convertView == null )
		{
			convertView = mInflater.inflate( R.layout.cell_day, parent, false );
			vh = new CalendarItemViewHolder();
			// Fill holder from the list item
			vh.textNumber =  (TextView) convertView.findViewById( R.id.cell_day_value );
			vh.imageTopLeft = (ImageView) convertView.findViewById( R.id.cell_day_top_left );
			vh.imageTopRight = (ImageView) convertView.findViewById( R.id.cell_day_top_right );
		// Add holder as convertView tag
			convertView.setTag( vh );
		}
		else
		{
			vh = (CalendarItemViewHolder) convertView.getTag();
		}
		CalendarItem currentItem = (CalendarItem) getItem(position);
		// Fill content
		vh.textNumber.setText( Integer.toString( currentItem.NUMBER ) );
		// Order matters: the today check below runs last and turns gray or black into blue.
		// Weekend and weekday days both end up black.
		if(currentItem.IS_TRAIL)
			vh.textNumber.setTextColor(Color.GRAY);
		else if(currentItem.IS_WEEKEND)
			vh.textNumber.setTextColor(Color.BLACK);
		else
			vh.textNumber.setTextColor(Color.BLACK);
		// Highlight today's date
		if( (currentItem.CURRENT_DATE.get(Calendar.YEAR) == mCurrentDate.get(Calendar.YEAR)) &&
			(currentItem.CURRENT_DATE.get(Calendar.MONTH) == mCurrentDate.get(Calendar.MONTH ) ) &&
			(currentItem.CURRENT_DATE.get(Calendar.DAY_OF_MONTH) == mCurrentDate.get(Calendar.DAY_OF_MONTH) ) )
			vh.textNumber.setTextColor(Color.BLUE);

		// A cell matches a day when year, month and day of month agree in the default time zone.
		// Every matching day rewrites the markers, so if several match, the last one wins. A
		// recycled cell loses the pin of the day it showed before.
		vh.imageTopLeft.setVisibility(View.INVISIBLE);
		if(dayItems!=null) {
			for (int i = 0; i < dayItems.size(); i++) {
				Calendar day=Calendar.getInstance();
				CalendarDay currentDay = dayItems.get(i);
				day.setTimeInMillis(currentDay.getDate());
				if ((currentItem.CURRENT_DATE.get(Calendar.YEAR) == day.get(Calendar.YEAR)) &&
						(currentItem.CURRENT_DATE.get(Calendar.MONTH) == day.get(Calendar.MONTH)) &&
						(currentItem.CURRENT_DATE.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH))) {

					// Completed tasks are counted on a copy of the day's task list.
					ArrayList<ExamSubjectTask> subjectTaskList=new ArrayList<>(currentDay.getSubjectTasks());
					int complete=0;
					int size=subjectTaskList.size();
					for(int j=0; j<subjectTaskList.size(); j++){
						if(subjectTaskList.get(j).isComplete()){
							complete++;
						}
					}
					// Precedence of the top-left pin: red when lessons remain, then hidden when
					// every task is done, then blue for midterm and final exam days. An empty task
					// list gives size 0 == complete 0, so it also hides the red pin.
					if (currentDay.getLessonsToLearn()>0) {
						vh.imageTopLeft.setVisibility(View.VISIBLE);
						vh.imageTopLeft.setImageResource(R.drawable.icon_red_pin);
						Log.i(TAG, "Day: "+currentItem.CURRENT_DATE.get(Calendar.DAY_OF_MONTH)+" Calculated Day: "+day.get(Calendar.DAY_OF_MONTH));
						Log.i(TAG, "Lessons total: "+currentDay.getLessonsCountTotal());
					} else {
						vh.imageTopLeft.setVisibility(View.INVISIBLE);
						Log.i(TAG, "  ALEX");
					}
					// All tasks of the day are done
					if (size == complete) {
						vh.imageTopLeft.setVisibility(View.INVISIBLE);
					}
					// Midterm and final exam days always show the blue pin, even when all tasks
					// are complete.
					if (currentDay.getDayType() == CalendarDay.MIDTERM_EXAM || currentDay.getDayType() == CalendarDay.FINAL_EXAM) {
						vh.imageTopLeft.setVisibility(View.VISIBLE);
						vh.imageTopLeft.setImageResource(R.drawable.icon_blue_pin);
					}
				}
			}
		}
		else
			Log.e(TAG, "Day list is null...");
		// Hide/show top right marker
		if( currentItem.HAS_TOP_RIGHT_MARK )
			vh.imageTopRight.setVisibility( View.VISIBLE );
		else
			vh.imageTopRight.setVisibility(View.INVISIBLE);
		// Saving the current item inside the view holder
		vh.calendarItem = currentItem;
		// Add item click listener
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is read from the clicked view's tag at click time. A recycled cell
				// therefore reports the date it shows now, not the date it was first bound to.
				if(v.getTag() != null && mSelectionListener != null)
				{
					CalendarItemViewHolder hld = (CalendarItemViewHolder) v.getTag();
					mSelectionListener.onDaySelected( hld.calendarItem.CURRENT_DATE );
				}
			}
		} );
		return convertView;
	}
	/**
	 * Day selection listener
	 * */
	public static interface ICalendarSelectionListener
	{
		public void onDaySelected( Calendar date );
	}
	/**
	 * View holder
	 * */
	public static class CalendarItemViewHolder
	{
		public TextView textNumber = null;
		public ImageView imageTopLeft = null;
		public ImageView imageTopRight = null;
		/**
		 * Holds the bound CalendarItem, whose CURRENT_DATE goes to the selection listener.
		 */
		public CalendarItem calendarItem = null;
	}
}
