/*
 * Runs one HTTP request on a background thread and reports the outcome to a RestFulResult
 * listener. doInBackground prefixes the request map's "url" with Constant.SERVER_URL and calls
 * process, which sends a JSON body for application/json requests and reads the reply into a map
 * with "statusCode" and "responseStr". onPostExecute hands that map, plus the task and extraParam
 * from the constructor, to onResfulResponse on the main thread.
 */
package com.obvonia.ssbd.common.httpClient;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.obvonia.ssbd.Constant;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import network.ConnectionUtil;

public class RestFulHttpClient extends AsyncTask<Map, Void, HashMap<String, Object>> {


    /**
     * Receives every result in onPostExecute; task and extraParam are not read here, only passed
     * back with it.
     */
    RestFulResult restFulResult;
    String task;
    HashMap<String, Object> extraParam;
    Activity activity;

    public RestFulHttpClient(RestFulResult restFulResult, Activity activity, String task, HashMap<String, Object> extraParam) {
        this.restFulResult = restFulResult;
        this.task = task;
        this.extraParam = extraParam;
        this.activity = activity;
    }

    /**
     * Reads only params[0], which must hold "method" and "contentType"; if either is missing the
     * generic catch prints the error and an empty map comes back.
     */
    private HashMap<String, Object> process(String urlURL, Map... params) throws SocketTimeoutException, ConnectException {
        HttpURLConnection con = null;
        StringBuilder sb = new StringBuilder();
        HashMap<String, Object> resultMap = new HashMap<>();
        try {
            URL url = new URL(urlURL);
            // The connection is wrapped by Firebase Performance instrumentation and registered
            // with ConnectionUtil; the finally block unregisters and disconnects it.
            URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            ConnectionUtil.register(urlConnection);
            con = (HttpURLConnection) urlConnection;

            con.setRequestMethod(params[0].get("method").toString());
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setConnectTimeout(10000);
            con.setRequestProperty("Accept", "application/json");
            con.setRequestProperty("Content-type", params[0].get("contentType").toString());
            // Optional extra headers are set after Accept and Content-type, so a pair with either
            // name replaces that value.
            ArrayList<NameValuePair> headers = (ArrayList<NameValuePair>) params[0].get("header");
            if (headers != null)
                for (NameValuePair obj : headers)
                    con.setRequestProperty(obj.getName(), obj.getValue());
            byte[] input = null;
            // Only application/json requests get a body, serialized from "data" by Gson; for any
            // other content type "data" is ignored and nothing is written.
            if (params[0].get("contentType").toString().equals("application/json")) {
                Object reqObj = params[0].get("data");
                Gson gson = new Gson();
                gson.toJson(reqObj);
                input = gson.toJson(reqObj).getBytes("utf-8");
            }
            if (input != null) {
                try (OutputStream os = con.getOutputStream()) {
                    os.write(input, 0, input.length);
                }
            }

            // getResponseCode sends the request and waits for the reply.
            int status = con.getResponseCode();

            // 2xx bodies come from the input stream and 300 and above from the error stream; a
            // status below 200 leaves responseStr empty.
            if (status >= 200 && status < 300) {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"))) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        // Lines are trimmed and joined with no separator, so a three-line reply of
                        // {, "Code": 0 and } becomes {"Code": 0}.
                        sb.append(line.trim());
                    }
                }
            } else if (status >= 300) {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(con.getErrorStream(), "utf-8"))) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line.trim());
                    }
                }
            }
            resultMap.put("statusCode", status);
            resultMap.put("responseStr", sb.toString());
        } catch (SocketTimeoutException e) {
            throw e;
        } catch (ConnectException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                ConnectionUtil.unregister(con);
                con.disconnect();
            }
        }
        return resultMap;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public HashMap<String, Object> doInBackground(Map ... maps) {
        HashMap<String,Object> result = new HashMap<>();
        try {
            result = process( Constant.SERVER_URL+ maps[0].get("url").toString(), maps);
        }catch (Exception e ){
            // Both branches print the exception, and result stays the empty map created above.
            if(e instanceof TimeoutException || e instanceof ConnectException || e instanceof SocketTimeoutException){
                e.printStackTrace();
            }else{
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(HashMap<String, Object> message) {
        // Runs on the main thread with whatever doInBackground returned, including an empty map
        // after a caught exception.
        restFulResult.onResfulResponse(message, task, extraParam);
    }


}
