/*
 * Shows the caller's list of ExamSubjectTask entries as checkable rows. Each tap is written
 * straight into a task's selected flag, and then the whole list is redrawn so every check mark
 * follows the flags. Position 0 acts as the "All" entry, so callers must put that entry first in
 * the list.
 */
package com.zalrarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zalrarix.database.data.ExamSubjectTask;

import java.util.ArrayList;

/**
 * Lists a subject's tasks with their selected state. Row 0 is the "All" entry: tapping it selects
 * or clears every task; tapping another row toggles that task.
 */
public class SubjectLessonsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ExamSubjectTask> taskList;

	public SubjectLessonsAdapter(Context context, ArrayList<ExamSubjectTask> taskList) {
		this.context = context;
		this.taskList = taskList;
	}

	@Override
	public int getCount() {
		return taskList.size();
	}

	@Override
	public ExamSubjectTask getItem(int i) {
		return taskList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, because the tasks are identified here only by where they
		// sit in the list.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		final ExamSubjectTask task = taskList.get(position);
		// The platform's multiple-choice layout has a CheckedTextView as its root, and this cast
		// relies on that.
		CheckedTextView row = (CheckedTextView) view;
		row.setText(task.getName());
		row.setChecked(task.isSelected());
		// The listener is set again on every bind, so a recycled row toggles the task now at its
		// position, not the one it showed before.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new state is the inverse of the tapped row's own flag. For example, with
				// "All" unchecked, one tap on row 0 sets every task, including "All" itself, to
				// selected, whatever each task's state was before.
				boolean selected = !task.isSelected();
				if (position == 0) {
					for (ExamSubjectTask each : taskList) {
						each.setSelected(selected);
					}
				} else {
					task.setSelected(selected);
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
