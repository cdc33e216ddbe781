/*
 * Callback that receives the entry id of the clicked exam.
 */
package com.zalrarix.util;

public interface IExamPagerSelectListener {
	
	void onExamClickListener(int entryId);

}
