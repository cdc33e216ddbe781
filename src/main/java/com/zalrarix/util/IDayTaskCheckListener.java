/*
 * Callback that receives an ExamSubjectTask after its checked state changes.
 */
package com.zalrarix.util;

import com.zalrarix.database.data.ExamSubjectTask;

public interface IDayTaskCheckListener {

	void onTaskCheckChanged(ExamSubjectTask examSubjectTask);
	
}
