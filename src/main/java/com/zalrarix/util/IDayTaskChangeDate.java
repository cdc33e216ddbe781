/*
 * Callback that receives the ExamSubjectTask whose date change was clicked.
 */
package com.zalrarix.util;

import com.zalrarix.database.data.ExamSubjectTask;

public interface IDayTaskChangeDate {
	
	void onDateChangeClick(ExamSubjectTask examSubjectTask);

}
