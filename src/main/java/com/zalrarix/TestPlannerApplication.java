/*
 * At startup, hands the application context first to HelperFactory and then to StatisticCounter
 * for sending statistics.
 */
package com.zalrarix;

import android.app.Application;

import com.zalrarix.util.StatisticCounter;

public class TestPlannerApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		HelperFactory
				.setHelper(getApplicationContext());

		//Collect statistic
		StatisticCounter.sendStatistic(getApplicationContext());
	}
}
