/*
 * Binds one day's ExamSubjectTask list to list rows, choosing a row layout from the day type.
 * Midterm and final exam days get a plain row with title and pages. Every other day gets a task
 * row with a check box, a date-change button and a moved marker. Ticking the box stores completion
 * on the task and reports it to IDayTaskCheckListener. The date button hands the task to
 * IDayTaskChangeDate. Call setDayType before rows are first built, because the layout is picked
 * only when a new view is inflated and recycled views keep theirs.
 */
package com.zalrarix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarix.R;
import com.zalrarix.database.data.CalendarDay;
import com.zalrarix.database.data.ExamSubjectTask;
import com.zalrarix.util.IDayTaskChangeDate;
import com.zalrarix.util.IDayTaskCheckListener;

import java.util.ArrayList;

public class DaySubjectAdapter extends BaseAdapter{

	Context context;
	ArrayList<ExamSubjectTask> subjectList;
	/**
	 * A midterm or final exam day selects the exam row with title and pages only. Any other day
	 * type selects the task row with check box, date button and moved marker.
	 */
	int dayType=CalendarDay.NORMAL_DAY;
	private IDayTaskCheckListener mListener;
	private IDayTaskChangeDate mIDayTaskChangeDate;

	public DaySubjectAdapter(Context context, ArrayList<ExamSubjectTask> subjectList,
							 IDayTaskCheckListener listener, IDayTaskChangeDate iDayTaskChangeDate) {
		this.context = context;
		this.subjectList = subjectList;
		mListener = listener;
		mIDayTaskChangeDate = iDayTaskChangeDate;
	}

	@Override
	public int getCount() {
		return subjectList.size();
	}

	@Override
	public ExamSubjectTask getItem(int i) {
		return subjectList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row id is simply the list position, not a database id.
		return i;
	}

	@Override public View getView(final int position, View view, ViewGroup parent) {

		final ExamSubjectTask task = subjectList.get(position);

		final ViewHolder holder;
		if (view != null)
			holder = (ViewHolder) view.getTag();
		else {
			holder = new ViewHolder();
			// This branch runs only for a fresh view, so the layout matches whatever dayType was
			// when the view was first created.
			if(dayType==CalendarDay.MIDTERM_EXAM || dayType==CalendarDay.FINAL_EXAM){
				 view = LayoutInflater.from(context).inflate(R.layout.inflater_calendar_day_exam, null);
				holder.title = ((TextView) view.findViewById(R.id.inflater_calendar_day_exam_title));
				holder.description = ((TextView) view.findViewById(R.id.inflater_calendar_day_exam_pages));
			}
			else{
				view = LayoutInflater.from(context).inflate(R.layout.inflater_day_tasks, null);
				holder.check = ((CheckBox) view.findViewById(R.id.inflater_day_task_check));
				holder.title = ((TextView) view.findViewById(R.id.inflater_day_task_title));
				holder.description = ((TextView) view.findViewById(R.id.inflater_day_task_description));
				holder.chooseDate = (ImageButton) view.findViewById(R.id.inflater_day_task_choose_date);
				holder.moved = (ImageView) view.findViewById(R.id.inflater_day_task_moved);
			}
			view.setTag(holder);
		}
		if(dayType==CalendarDay.MIDTERM_EXAM || dayType==CalendarDay.FINAL_EXAM){
			holder.title.setText(task.getName()+ ". " + task.getAssignment());
			holder.description.setText(task.getPage());
		}
		else{
			// Detach the listener of a recycled view so it does not update the previous task
			holder.check.setOnCheckedChangeListener(null);
			// Restoring the saved state while no listener is attached avoids reporting a change
			// the user never made.
			holder.check.setChecked(task.isComplete());

			// For example, name "Math" and page "12" give "Math. Page 12".
			holder.title.setText(task.getName() + ". Page " + task.getPage());

			holder.description.setText(task.getAssignment());

			holder.chooseDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mIDayTaskChangeDate.onDateChangeClick(task);
				}
			});

			if(task.isMoved())
				holder.moved.setVisibility(View.VISIBLE);
			else
				holder.moved.setVisibility(View.GONE);

			// On a user toggle, the colors change at once, completion is written into the captured
			// task, and the listener is told so it can persist the change.
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						holder.title.setTextColor(context.getResources().getColor(R.color.darkGray));
						holder.description.setTextColor(context.getResources().getColor(R.color.darkGray));
					} else {
						holder.title.setTextColor(context.getResources().getColor(R.color.darkRed));
						holder.description.setTextColor(Color.BLACK);
					}
					task.setComplete(isChecked);
					mListener.onTaskCheckChanged(task);
				}
			});
			// The box already holds this state from the earlier call, so no change event fires
			// here. The colors below are therefore set directly rather than by the listener.
			holder.check.setChecked(task.isComplete());
			if (task.isComplete()) {
				holder.title.setTextColor(context.getResources().getColor(R.color.darkGray));
				holder.description.setTextColor(context.getResources().getColor(R.color.darkGray));
			} else {
				holder.title.setTextColor(context.getResources().getColor(R.color.darkRed));
				holder.description.setTextColor(Color.BLACK);
			}
		}
		return view;
	}

	public void setDayType(int type){
		// Takes effect on the next binding of rows; views that already exist keep the layout they
		// were inflated with.
		dayType=type;
	}

	/**
	 * For exam rows only title and description are filled, and check, moved and chooseDate stay
	 * null.
	 */
	static class ViewHolder{
		CheckBox check;
		TextView title;
		TextView description;
		ImageView moved;
		ImageButton chooseDate;
	}
}
