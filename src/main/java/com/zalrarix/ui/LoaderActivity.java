/*
 * Runs the start-up load. A background thread decides whether to download the init data, imports
 * it into the database, and reports success or failure to the UI thread in a Handler message.
 * LoaderThread's constructor opens a progress dialog, and LoaderResult closes it, then moves on to
 * the next screen or shows a dialog that closes this one. JSON kept under jsonInitData in the
 * savedJsons preferences marks an earlier load and lets the app go on offline when a fresh
 * download fails.
 */
package com.zalrarix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalrarix.HelperFactory;
import com.zalrarix.R;
import com.zalrarix.database.data.Exam;
import com.zalrarix.database.data.ExamSubject;
import com.zalrarix.database.data.ExamSubjectTask;
import com.zalrarix.database.data.ExamTest;
import com.zalrarix.database.data.UpdateData;
import com.zalrarix.network.NetworkCommunicator;
import com.zalrarix.storage.SettingPreferences;
import com.zalrarix.util.AppUtil;
import com.zalrarix.util.BitmapLoaderTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity launched at start
 */
public class LoaderActivity extends Activity {
	/**
	 * Codes that LoaderThread puts in msg.arg1 and LoaderResult reads.
	 */
	private final int FAIL = 0;
	private final int SUCCESS = 1;
	private final String TAG = "LoaderActivity";
	/**
	 * Holds the savedJsons store while LoaderThread runs; resumeProgram later replaces it with the
	 * userSettings store.
	 */
	private SettingPreferences pref;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.ac_loader);
		pref = SettingPreferences.getInstance("savedJsons", LoaderActivity.this);
		// LoaderResult is created here on the UI thread, so its Handler is bound to the main
		// looper and handleMessage runs there.
		Thread loaderThread = new LoaderThread(new LoaderResult());
		loaderThread.start();
	}

	/**
	 * Picks the next screen from userSettings: when both the exam-date and exam-result keys exist,
	 * ExamSettingsActivity opens for the stored current exam, otherwise MainActivity opens.
	 */
	private void resumeProgram() {
		Intent intent;
		pref = SettingPreferences.getInstance("userSettings", LoaderActivity.this);
		// if exam date and result are set in userSettings file, we will start
		// ExamSettingsActivity
		Log.e(TAG, "Date set: " + pref.contains("current_settings_exam_date_set") + ", result set: "
				+ pref.contains("current_settings_exam_result_set"));
		if (pref.contains("current_settings_exam_date_set") && pref.contains("current_settings_exam_result_set")) {
			intent = new Intent(LoaderActivity.this, ExamSettingsActivity.class);
			intent.putExtra("extraExamId", pref.getInt("current_settings_current_exam"));
		} else {
			Log.e(TAG, "Date set: " + pref.contains("current_settings_exam_date_set") + ", result set: "
					+ pref.contains("current_settings_exam_result_set"));
			intent = new Intent(LoaderActivity.this, MainActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * Shown when nothing could be loaded and no earlier JSON exists; pressing OK finishes this
	 * activity.
	 */
	private void showFirstRunDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LoaderActivity.this);
		builder.setTitle(R.string.ac_loader_dialog_first_run_title);
		builder.setMessage(R.string.ac_loader_dialog_first_run_message);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * Toasts have to be shown on the UI thread, so calls made from LoaderThread are posted through
	 * runOnUiThread.
	 */
	private void showMessage(final int message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(LoaderActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	class LoaderThread extends Thread {

		Handler handler;

		/**
		 * The constructor runs on the UI thread, because onCreate calls it, so it can show the
		 * dialog; only run works in the background.
		 */
		public LoaderThread(Handler handler) {
			this.handler = handler;

			progressDialog = new ProgressDialog(LoaderActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		/**
		 * Every path sets msg.arg1 and then sends the message once. SUCCESS comes from a fresh
		 * import, from an update that is not needed, or from earlier saved JSON. FAIL comes only
		 * when no JSON was ever saved and a new one could not be fetched or imported.
		 */
		public void run() {
			Message msg = handler.obtainMessage();
			Log.i(TAG, "Contains: " + pref.contains("jsonInitData"));
			// if there is an internet connection
			if (AppUtil.checkInternetConnection(LoaderActivity.this)) {

				if (NetworkCommunicator.isNeedToUpdate(LoaderActivity.this)) {
					Gson gson = new Gson();
					// A null result means the download failed, and that branch falls back on saved
					// JSON.
					String json = NetworkCommunicator.getUrlString(LoaderActivity.this, R.string.url_init_data);
					if (json != null) {

						// The import runs in one transaction: a failure midway undoes it whole,
						// clearing included, so the data imported before stays.
						boolean imported = false;
						SQLiteDatabase db = HelperFactory.getHelper().getWritableDatabase();
						db.beginTransaction();
						try {
							// Rows in the update table mean an earlier import ran, so the old
							// tables, the user's exam keys and the cached images are cleared
							// before new data goes in. A first import has nothing to clear.
							final int savedUpdates = HelperFactory.getHelper().getUpdateDataDAO().queryForAll().size();
							// clearing database
							if (savedUpdates != 0) {
								HelperFactory.getHelper().clearAllTables();
								SettingPreferences pref = SettingPreferences.getInstance("userSettings", getApplicationContext());
								pref.delete("current_settings_current_exam");
								pref.delete("current_settings_exam_date_set");
								pref.delete("current_settings_exam_result_set");

								// removing images from previous downloading
								String file_path = getExternalCacheDir() + "/images";
								File dir = new File(file_path);
								if (dir.exists()) {
									// a directory can only be deleted once it is empty
									File[] oldFiles = dir.listFiles();
									if (oldFiles != null) {
										for (File oldFile : oldFiles) {
											oldFile.delete();
										}
									}
									dir.delete();
								}
							}
							// The response is parsed twice: once as UpdateData for its own row,
							// then as a JSONObject whose result array holds the exams.
							UpdateData updateData = gson.fromJson(json, UpdateData.class);
							HelperFactory.getHelper().getUpdateDataDAO().create(updateData);

							// getting JSON data
							JSONObject mainObject = new JSONObject(json);
							JSONArray mainObjectArray = mainObject.getJSONArray("result");

							for (int i = 0; i < mainObjectArray.length(); i++) {
								// Each exam is created first so that its tests and subjects can
								// point back to it; each child gets its parent set before its own
								// create.
								Exam exam = gson.fromJson(mainObjectArray.getJSONObject(i).toString(), Exam.class);
								HelperFactory.getHelper().getExamDAO().create(exam);

								if (exam.getTests() != null) {
									for (ExamTest examTest : exam.getTests()) {
										examTest.setExam(exam);
										HelperFactory.getHelper().getExamTestDAO().create(examTest);
									}
								}

								if (exam.getSubjects() != null) {
									for (ExamSubject examSubject : exam.getSubjects()) {
										examSubject.setExam(exam);
										HelperFactory.getHelper().getExamSubjectDAO().create(examSubject);
										if (examSubject.getTasks() != null) {
											for (ExamSubjectTask examSubjectTask : examSubject.getTasks()) {
												examSubjectTask.setExamSubject(examSubject);
												HelperFactory.getHelper().getExamSubjectTaskDAO().create(examSubjectTask);
												// The subject is updated after each task it gains,
												// so 3 tasks lead to 3 updates of the same subject.
												HelperFactory.getHelper().getExamSubjectDAO().update(examSubject);
											}
										}
									}
								}

								if (exam.getImg() != null && !exam.getImg().equals("")) {
									// The image is fetched by BitmapLoaderTask and written in its
									// onPostExecute callback. Errors while saving are caught and
									// logged there and never reach the import's catch blocks.
									BitmapLoaderTask task = new BitmapLoaderTask() {
										@Override
										protected void onPostExecute(Bitmap image) {
											if (image != null) {
												// getting path and checking directory
												String file_path = getExternalCacheDir() + "/images";
												File dir = new File(file_path);
												if (!dir.exists())
													dir.mkdirs();
												// The file is named after the exam. The
												// canonical-path check refuses names that would land
												// outside the images directory, such as one
												// containing ../.
												File file = new File(dir, exam.getName() + ".png");
												try {
													if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
														Log.w(TAG, "Image not saved, invalid name: " + exam.getName());
														return;
													}
													FileOutputStream fOut = new FileOutputStream(file);

													// saving image
													image.compress(Bitmap.CompressFormat.PNG, 85, fOut);
													fOut.flush();
													fOut.close();
													Log.i(TAG, exam.getName() + ".png  saved");
												} catch (FileNotFoundException e) {
													e.printStackTrace();
												} catch (IOException e) {
													e.printStackTrace();
												}
											}
										}
									};
									task.execute(getString(R.string.server_url) + exam.getImg());
								}
								// Saves the exam again once its children exist.
								HelperFactory.getHelper().getExamDAO().update(exam);
							}
							// Reached only when every create succeeded. endTransaction in finally
							// commits if this call was made and rolls back otherwise.
							db.setTransactionSuccessful();
							imported = true;
						} catch (JSONException | RuntimeException e) {
							// A malformed record (org.json or Gson) or a table that could not be created.
							e.printStackTrace();
						} catch (SQLException e) {
							e.printStackTrace();
						} finally {
							db.endTransaction();
						}

						// The new JSON is stored only after a committed import, so jsonInitData is
						// replaced only when the database holds the matching data.
						if (imported) {
							// saving data to preferences
							pref.putString("jsonInitData", json);
							msg.arg1 = SUCCESS;
							Log.d(TAG, "Succesfully saved");
						} else if (pref.contains("jsonInitData")) {
							// The import was undone: go on with the data saved before.
							msg.arg1 = SUCCESS;
							showMessage(R.string.message_offline_mode);
						} else {
							msg.arg1 = FAIL;
						}
					} else {
						showMessage(R.string.error_download_data);
						if (pref.contains("jsonInitData")) {
							msg.arg1 = SUCCESS;
							showMessage(R.string.message_offline_mode);
						} else {
							msg.arg1 = FAIL;
						}
					}
				} else {
					Log.d(TAG, "There is no need in update");
					// Nothing is downloaded; the existing database is used as it is.
					msg.arg1 = SUCCESS;
				}
			} else if (pref.contains("jsonInitData")) {
				{
					// Without a connection, earlier saved JSON is enough to go on with the stored
					// data.
					msg.arg1 = SUCCESS;
					showMessage(R.string.message_offline_mode);
				}
			} else
				msg.arg1 = FAIL;

			// sending message to the handler
			handler.sendMessage(msg);
		}
	}

	/**
	 * Runs on the main thread. It dismisses the dialog before choosing the next step and does
	 * nothing for an arg1 other than the two codes.
	 */
	class LoaderResult extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (progressDialog != null)
				progressDialog.dismiss();
			switch (msg.arg1) {
				case SUCCESS:
					resumeProgram();
					break;
				case FAIL:
					showFirstRunDialog();
					break;
			}
		}
	}
}
