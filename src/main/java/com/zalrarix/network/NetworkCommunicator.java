package com.zalrarix.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrarix.HelperFactory;
import com.zalrarix.R;
import com.zalrarix.database.data.UpdateData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Help class for communication with server
 */
public class NetworkCommunicator {

    private final static String TAG = "NetworkCommunicator";

    /**
     * Send request to url and get response as string
     * @param con Context
     * @param urlRId   R.string.url
     * @return response from server
     */
    public static String getUrlString(Context con, int urlRId) {
        // Performs a blocking request, so it must not run on the main thread.
        String url = getUrlAdress(con, urlRId);
        return getUrlString(url);
    }

    /**
     * @param con  Context
     * @param hash String
     * @return response from server
     */
    private static String getUpdateUrl(Context con, String hash) {
        // The hash is appended exactly as stored, with no URL encoding.
        String url = getUrlAdress(con, R.string.url_check_updates);
        url+="?hash="+hash;
        return getUrlString(url);
    }


    /**
     * Send request to url and get response as string
     *
     * @param url
     * @return response from server
     */
    public static String getUrlString(String url) {
        String result = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        BufferedReader reader = null;
        InputStreamReader isReader = null;
        try {
            HttpResponse response = httpClient.execute(httpGet);
            isReader = new InputStreamReader(response.getEntity().getContent(), "UTF-8");
            reader = new BufferedReader(isReader);
            result = reader.readLine();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (isReader != null) isReader.close();
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Get address from string resources (url)
     *
     * @param con   Context
     * @param urlId res id
     * @return url of server + urlid
     */
    private static String getUrlAdress(Context con, int urlId) {
        // The server address and the path are joined with no separator added, so one of the
        // resources must supply the slash.
        String url = con.getResources().getString(R.string.server_url);
        url += con.getResources().getString(urlId);
        return url;
    }

    /**
     * @param con Context
     * @return if you need to  update data for application
     */
    public static boolean isNeedToUpdate(Context con) {
        // Starts as true, so no saved hash, a failed request, or a database or JSON error all
        // report that an update is needed.
        boolean need = true;

        try {
            List<UpdateData> updates = HelperFactory.getHelper().getUpdateDataDAO().queryForAll();
            if (updates != null && updates.size() != 0) {
                // Only the first stored UpdateData row is checked.
                UpdateData updateData = updates.get(0);

                String hash = updateData.getHash();

                Log.i(TAG, "Hash: " + hash);

                String str = NetworkCommunicator.getUpdateUrl(con, hash);

                if(str!=null) {
                    JSONObject json = new JSONObject(str);

                    // optInt gives 0 when "result" is missing or not a number, so such a reply
                    // also counts as up to date.
                    int result = json.optInt("result");

                    if (result == 0) need = false;

                }
            } else need = true;

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return need;

    }


    /**
     * Runs getUrlString off the main thread; the first parameter is the full URL.
     */
    private static class LoaderTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return getUrlString(params[0]);
        }
    }



    /**
     * Send statistic about run of a book
     *
     * @param con     Context
     * @param bookId book id
     * @param repeat  value sent as "repeat"
     */
    public static void sendFirstSecondRun(Context con, final int bookId, int repeat) {
        String basePart = con.getResources().getString(R.string.server_url);
        basePart += con.getResources().getString(R.string.url_send_statistic);

        String url = basePart + "?book_id=" + bookId;
        url += "&device=3&repeat=" + repeat;
        LoaderTask loaderTask = new LoaderTask() {

            @Override
            protected void onPostExecute(String s) {
                if(s!=null) {
                    Log.i(TAG, s);
                }
            }
        };
        loaderTask.execute(url);
    }

    /**
     * Send statistic about using book
     *
     * @param con   Context
     * @param bookId book id
     * @param usetime time in ms
     */
    public static void sendWorkingTime(Context con, final int bookId, long usetime) {
        String basePart = con.getResources().getString(R.string.server_url);
        basePart += con.getResources().getString(R.string.url_send_statistic);

        String url = basePart + "?book_id=" + bookId;
        // Integer division truncates, e.g. 1999 ms is sent as 1.
        url += "&device=3&usetime=" + usetime/1000;//send time in seconds

        LoaderTask loaderTask = new LoaderTask(){

            @Override
            protected void onPostExecute(String s) {
                if(s!=null) {
                    Log.i(TAG, bookId + " " + s);
                }
            }
        };
        loaderTask.execute(url);
    }

}
