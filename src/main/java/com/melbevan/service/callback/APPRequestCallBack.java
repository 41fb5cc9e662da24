/*
 * Turns one OkHttp response into a typed result delivered on the UI thread. onResponse runs off
 * the main thread: it reads the whole body, checks an optional return_code and converts the body
 * with Gson into classOfT. It then posts the subclass's onResponse or onFailure through a
 * main-looper Handler, followed by onFinish. Parse problems become the codes -800 or -801 through
 * sendFailureWithCode, and a transport IOException posts onFailure and onFinish together.
 */
package com.melbevan.service.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melbevan.logs.Logs;
import com.melbevan.utils.StringUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class APPRequestCallBack<T> implements Callback {

    private static final String LOG_TAG = "APPRequestCallBack4Obj";

    private static final String ERROR_CODE_FROM_JSON_TO_OBJECT = "-800";//对象转换失败
    private static final String ERROR_CODE_JSON_PARSE = "-801";//Json解析失败

    /**
     * Bound to the main looper, so every subclass callback runs on the UI thread in the order it
     * was posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Class<T> classOfT;

    public APPRequestCallBack(Class<T> classOfT) {
        this.classOfT = classOfT;
    }

    private String errorMsg = "";

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        String results=response.body().string();
        Logs.d(LOG_TAG, "接口返回" + results);

        try {
            JSONObject json = new JSONObject(results);

            // A body without return_code is converted directly. With one, only the string "1"
            // counts as success, and an empty or other value reports return_info as the message.
            if (json.has("return_code")) {
                final String return_code = json.getString("return_code");
                if (StringUtil.isEmpty(return_code)||! "1".equals(return_code)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If return_info is absent, the JSONException is printed and the
                                // subclass gets no onFailure, though onFinish is still posted.
                                onFailure("接口报错",json.getString("return_info"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else {
                    try {
                        Gson gson = new Gson();
                        // The whole body, envelope fields included, is mapped onto classOfT, so T
                        // has to model the top-level object.
                        final T result = gson.fromJson(results, classOfT);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onResponse(result);
                            }
                        });
                    }catch (JsonSyntaxException e){
                        // Gson could not map valid JSON onto classOfT, which is reported as -800.
                        sendFailureWithCode(ERROR_CODE_FROM_JSON_TO_OBJECT);
                    }
                }
            }else {
                try {
                    Gson gson = new Gson();
                    final T result =gson.fromJson(results, classOfT);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(result);
                        }
                    });
                }catch (JsonSyntaxException e){
                    sendFailureWithCode(ERROR_CODE_FROM_JSON_TO_OBJECT);
                }
            }


        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            sendFailureWithCode(ERROR_CODE_JSON_PARSE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            sendFailureWithCode(ERROR_CODE_JSON_PARSE);
        } catch (Exception e) {
            e.printStackTrace();
            // Also catches the JSONException raised when the body is not a JSON object, such as an
            // array or plain text, which is reported as -801.
            sendFailureWithCode(ERROR_CODE_JSON_PARSE);
        }
        // Posted after the result, so it runs on the main thread once that has been handled.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        });
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // Here onFailure and onFinish share one runnable, so onFinish follows it directly.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure("错误返回",e.toString());
                onFinish();
            }
        });
    }

    /**
     * errorMsg is a field, and it is read when the posted runnable runs, not when it is posted.
     */
    private void sendFailureWithCode(final String errorCode) {
        if (errorCode.equals(ERROR_CODE_FROM_JSON_TO_OBJECT)) {
            errorMsg = "对象转换失败";
        } else if (errorCode.equals(ERROR_CODE_JSON_PARSE)) {
            errorMsg = "对象解析失败";
        } else {
            errorMsg = "未知错误";
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(errorCode,errorMsg);
            }
        });
    }

    public abstract void onResponse(final T results);

    public abstract void onFailure(String errorCode, String errorMsg);

    public abstract void onFinish();
}
