/*
 * Sends one HTTP request per call to get, post, put, delete or postHeadImg and hands the response
 * text to a listener. create stores the method, URL, body map, a private copy of the headers and
 * the listener, then passes this object to ConnectionManager.push. runHttp later builds the
 * matching request, merges in the default headers, executes it with a fresh client and posts the
 * outcome through one static Handler. Results and failures travel alike as DID_SUCCEED messages,
 * with the string "fail" standing for a status outside 200–399 or for any exception. After each
 * request the client is shut down and ConnectionManager.didComplete is called.
 */
package com.galdarix.uhome.network_adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdarix.uhome.device.DeviceAccountInfo;
import com.galdarix.uhome.network_adapter.json.JSONHandler;
import com.galdarix.uhome.utils.LogUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpConnection implements Runnable {

    /**
     * Request kinds matched by the switch in runHttp; create takes a raw int, and any value
     * without a case there reaches the default branch, which posts no callback.
     */
    private static final int GET = 0;
    private static final int POST = 1;
    private static final int PUT = 2;
    private static final int DELETE = 3;
    private static final int BITMAP = 4;
    private static final int POST_HEAD_IMG = 7;

    private static final String TAG = "HttpConnection";

    /**
     * Codes for Message.what; sendMessage only ever posts DID_SUCCEED, so the START and ERROR
     * branches of the handler are never reached from this class.
     */
    public static final int DID_START = 0;
    public static final int DID_ERROR = 1;
    public static final int DID_SUCCEED = 2;

    private int method;
    private String url;
    private String imgPath;
    /**
     * Body fields: serialised to JSON for POST and PUT, sent as multipart text parts for
     * POST_HEAD_IMG, and ignored for GET and DELETE.
     */
    private Map<String, Object> param_value;
    /**
     * Private copy of the caller's headers, built in create; addDefalutHeader writes into this
     * copy, so the caller's own map is left unchanged.
     */
    private Map<String, String> tokenHeader;

    /**
     * Replaced on every runHttp call and shut down at its end, so no client is shared between
     * requests.
     */
    private HttpClient httpClient;

    /**
     * Receives the result on the handler's thread; if it is null, the message is still posted but
     * the handler drops it.
     */
    private CallConnectionbackListener listener;

    /**
     * Shared by all instances and built with the no-argument Handler constructor, so it is bound
     * to the Looper of the thread that initialises this class, and callbacks run on that thread
     * whichever thread runs runHttp.
     */
    private static final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            Bundle data;
            CallConnectionbackListener listener;
            switch (msg.what) {
            case HttpConnection.DID_START:
                break;
            case HttpConnection.DID_ERROR:
                break;
            case HttpConnection.DID_SUCCEED:
                // The listener travels in msg.obj and the strings in the Bundle, which lets one
                // static handler serve every connection.
                listener = (CallConnectionbackListener) msg.obj;
                data = msg.getData();
                if (listener != null && data != null) {
                    String result = data.getString("callbackkey");
                    String header = data.getString("callbackheader");
                    listener.callBack(result, header);
                }
                break;
            }
        }

    };

    /**
     * Public and mutable; addDefalutHeader reads these each time a request is sent, so a change
     * made earlier is picked up by the next request.
     */
    public static String CLIENT_ID = "YOUR_CLIENT_ID";
    public static String APP_VERSION = "10.01.11.00007";
    public static String SEQUENCEID = "20140305102633000100";


    private int momentId = 0;

    public int getMomentId() {
        return momentId;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

    private boolean isPushingImg = false;

    public boolean isPushingImg() {
        return isPushingImg;
    }

    public void setPushingImg(boolean isPushingImg) {
        this.isPushingImg = isPushingImg;
    }

    /**
     * Does not touch imgPath, which only the six-argument overload sets, so an instance reused
     * after postHeadImg keeps its old path.
     */
    public  void create(int method, String url, Map<String, Object> param, Map<String, String> tokenHeader,
            CallConnectionbackListener listener) {
        this.method = method;
        this.url = url;
        this.param_value = param;
        this.listener = listener;

        // Copying into a new map keeps the caller's map untouched when the defaults are added
        // later; a null argument just yields an empty copy.
        this.tokenHeader = new HashMap<String, String>();

        if (tokenHeader != null) {
            for (String keyString : tokenHeader.keySet()) {
                this.tokenHeader.put(keyString, tokenHeader.get(keyString));
            }
        }
        ConnectionManager.getInstance().push(this);
    }

    /**
     * Same as the five-argument form, but it also records the image file path that the
     * POST_HEAD_IMG branch uploads.
     */
    public  void create(int method, String url, Map<String, Object> param, Map<String, String> tokenHeader,String imgPath,
            CallConnectionbackListener listener) {
        this.method = method;
        this.url = url;
        this.param_value = param;
        this.listener = listener;
        this.imgPath = imgPath;

        this.tokenHeader = new HashMap<String, String>();

        if (tokenHeader != null) {
            for (String keyString : tokenHeader.keySet()) {
                this.tokenHeader.put(keyString, tokenHeader.get(keyString));
            }
        }
        ConnectionManager.getInstance().push(this);
    }

    public void get(String url, Map<String, String> tokenHeader,
            CallConnectionbackListener listener) {
        create(GET, url, null, tokenHeader, listener);
    }

    public void post(String url, Map<String, Object> param,
            Map<String, String> tokenHeader, CallConnectionbackListener listener) {
        create(POST, url, param, tokenHeader, listener);
    }
    public void put(String url, Map<String, Object> param,
            Map<String, String> tokenHeader, CallConnectionbackListener listener) {
        create(PUT, url, param, tokenHeader, listener);
    }

    public void delete(String url, Map<String, String> tokenHeader,
            CallConnectionbackListener listener) {
        create(DELETE, url, null, tokenHeader, listener);
    }
    /**
     * No listener parameter is taken, so this passes along whatever listener the instance already
     * holds.
     */
    public void bitmap(String url, Map<String, String> tokenHeader) {
        create(BITMAP, url, null, tokenHeader, listener);
    }

    public void postHeadImg(String url, Map<String, Object> param,
            Map<String, String> tokenHeader,String imgPath, CallConnectionbackListener listener) {
        create(POST_HEAD_IMG, url, param, tokenHeader,imgPath, listener);
    }

    @Override
    public void run() {
        runHttp();
    }

    /**
     * Runs after the caller's headers were copied, so any caller entry under one of these exact
     * keys is overwritten by the default value.
     */
    private void addDefalutHeader(){
        tokenHeader.put("appId", "YOUR_APP_ID");
        tokenHeader.put("appKey", "YOUR_APP_KEY");
        tokenHeader.put("appVersion", APP_VERSION);
        tokenHeader.put("clientId", CLIENT_ID);
        tokenHeader.put("CONTENT-TYPE", "application/json");
        tokenHeader.put("sequenceId", SEQUENCEID);
        tokenHeader.put("accept", "*/*");
    }

    /**
     * Defaults are merged first, then every entry becomes a request header through setHeader,
     * which replaces rather than appends, so each name is sent once.
     */
    private void setHttpHeader(HttpRequestBase requeset) {

        addDefalutHeader();
        if (tokenHeader != null) {
            for (String key : tokenHeader.keySet()) {
                requeset.setHeader(key, tokenHeader.get(key));
            }
        }

        LogUtil.E("Connection Headers", requeset.getAllHeaders().toString());
    }

    public void runHttp() {

        // A new client per request, with the timeouts set in getHttpClient; it is shut down once
        // the switch has finished.
        httpClient = getHttpClient();
        String requestURL = url;

        Log.d(TAG, "http url:" + requestURL);

        try {
            HttpResponse httpResponse;
            HttpEntity httpEntity;
            switch (method) {
            case GET:
                HttpGet httpGetReq = new HttpGet(requestURL);
                setHttpHeader(httpGetReq);
                httpResponse = httpClient.execute(httpGetReq);

                if (isHttpSuccessExecuted(httpResponse)) {
                    httpEntity = httpResponse.getEntity();
                    // A response without an entity, such as a 204, reports an empty string instead
                    // of failing.
                    String result = httpEntity == null ? "" : EntityUtils.toString(httpEntity, "UTF-8");
                    sendMessage(result,"");
                } else {
                    sendMessage("fail", "");
                }
                break;

            case POST:
                HttpPost httpPostReq = new HttpPost(requestURL);
                setHttpHeader(httpPostReq);
                // Without a body map, the POST is sent with no entity.
                if (param_value != null) {
                    String jsonStr = JSONHandler.mapToJsonStr(param_value);

                    LogUtil.E(TAG, "POST JsonStr:" + jsonStr);
                    // The JSON text is encoded as UTF-8 and labelled application/json.
                    StringEntity se = new StringEntity(jsonStr, "UTF-8");
                    se.setContentType("application/json");

                    httpPostReq.setEntity(se);
                }
                httpResponse = httpClient.execute(httpPostReq);

                // 返回状态
                if (isHttpSuccessExecuted(httpResponse)) {
                    httpEntity = httpResponse.getEntity();
                    String result = httpEntity == null ? "" : EntityUtils.toString(httpEntity, "UTF-8");

                    // Only the POST branch returns response headers, flattened into a JSON-style
                    // object string with a comma after every header but the last: headers Server:
                    // a and Date: b give {"Server":"a","Date":"b"}, and no headers give {}.
                    Header[] hs = httpResponse.getAllHeaders();
                    String headerstr = "{";
                    for (int i = 0; i < hs.length; i++) {
                        Header h = hs[i];
                        headerstr = headerstr + "\"" + h.getName() + "\"" + ":" + "\"" + h.getValue() + "\"";
                        if (i != hs.length - 1) {
                            headerstr = headerstr + ",";
                        }

                    }
                    headerstr = headerstr + "}";
                    sendMessage(result,headerstr);
                } else {
                    sendMessage("fail", "");
                }
                break;

            case PUT:
                HttpPut httpPutReq = new HttpPut(requestURL);
                setHttpHeader(httpPutReq);
                if (param_value != null) {
                    String jsonStr = JSONHandler.mapToJsonStr(param_value);
                    LogUtil.E(TAG, "PUT JsonStr:" + jsonStr);
                    StringEntity se = new StringEntity(jsonStr, "UTF-8");
                    se.setContentType("application/json");

                    httpPutReq.setEntity(se);
                }
                httpResponse = httpClient.execute(httpPutReq);

                if (isHttpSuccessExecuted(httpResponse)) {
                    httpEntity = httpResponse.getEntity();
                    String result = httpEntity == null ? "" : EntityUtils.toString(httpEntity, "UTF-8");
                    sendMessage(result, "");
                } else {
                    sendMessage("fail", "");
                }
                break;

            case DELETE:
                HttpDelete httpDelReq = new HttpDelete(requestURL);
                setHttpHeader(httpDelReq);
                httpResponse = httpClient.execute(httpDelReq);

                if (isHttpSuccessExecuted(httpResponse)) {
                    httpEntity = httpResponse.getEntity();
                    String result = httpEntity == null ? "" : EntityUtils.toString(httpEntity, "UTF-8");
                    sendMessage(result,"");
                } else {
                    sendMessage("fail", "");
                }
                break;
            case POST_HEAD_IMG:
                HttpPost headPostReq = new HttpPost(requestURL);
                setHttpHeader(headPostReq);
                // the multipart entity gives the content type with its boundary
                headPostReq.removeHeaders("CONTENT-TYPE");
                MultipartEntity se = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // param_value must be non-null here and every value must be a String; a null map
                // or a non-String value throws, and the catch turns that into a "fail" callback.
                Iterator<String> iteratorHead = param_value.keySet().iterator();

                Log.d("mix-debug","map size:"+param_value.size());

                String key;
                while (iteratorHead.hasNext()) {

                    key = iteratorHead.next();
                    StringBody stringBody = new StringBody((String) param_value.get(key), Charset.forName("UTF-8"));
                    se.addPart(key,stringBody);
                    Log.d("mix-debug",key+"/"+param_value.get(key));

                }

                // The image goes last, as a part named file; a null imgPath makes new File throw,
                // which also ends in a "fail" result.
                FileBody fileb = new FileBody(new File(imgPath));

                se.addPart("file",fileb);
                headPostReq.setEntity(se);

                httpResponse = httpClient.execute(headPostReq);

                if (isHttpSuccessExecuted(httpResponse)) {
                    httpEntity = httpResponse.getEntity();
                    String result = httpEntity == null ? "" : EntityUtils.toString(httpEntity, "UTF-8");
                    sendMessage(result,"");
                } else {
                    sendMessage("fail", "");
                }
                break;
            default:
                break;

            }
        } catch (Exception e) {
            // Timeouts, I/O errors and bad input all end up as a "fail" result, so a listener
            // cannot tell a network error from a rejected status.
            e.printStackTrace();
            Log.d("debug", "exception happened");
            sendMessage("fail", "");
        }
        // Runs after success and after a caught exception alike, releasing the client's
        // connections before ConnectionManager is told this request is done.
        httpClient.getConnectionManager().shutdown();
        ConnectionManager.getInstance().didComplete(this);
    }

    private void sendMessage(String result,String headers) {
        // Always DID_SUCCEED, with the listener as obj; Message.obtain takes a message from the
        // shared pool instead of allocating one.
        Message message = Message.obtain(handler, DID_SUCCEED, listener);
        Bundle data = new Bundle();
        LogUtil.E("Http", result);
        LogUtil.E("HttpH", headers);
        data.putString("callbackkey", result);
        data.putString("callbackheader", headers);
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Connect timeout of 15000 ms and socket timeout of 30000 ms, so a server that stops sending
     * data makes a read fail after 30 s and the caller gets "fail".
     */
    public static DefaultHttpClient getHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        return new DefaultHttpClient(params);
    }

    public static boolean isHttpSuccessExecuted(HttpResponse httpResponse) {
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        Log.d(TAG, "http statusCode:" + statusCode);
        // Accepts 200 through 399 inclusive: 204 and 302 count as success, while 199 and 404 do
        // not.
        return statusCode > 199 && statusCode < 400;
    }

    /**
     * Callback shapes declared for other parts of the app; of the five, only
     * CallConnectionbackListener is used by this class.
     */
    public static interface CallbackListener {

        public void callBack(String result);
    }

    public static interface CallInfobackListener {

        public void callBack(int errorCode, HashMap<String, String> info);
    }

    public static interface CallListMapInfoBackListener {

        public void callBack(int errorCode, List<HashMap<String, String>> info);
    }

    /**
     * Receives the body text or "fail", plus a header string that is non-empty only for a
     * successful POST.
     */
    public static interface CallConnectionbackListener {

        public void callBack(String result, String headers);
    }

    public static interface CallListInfobackListener {

        public void callBack(int errorCode, ArrayList<DeviceAccountInfo> list);
    }
}
