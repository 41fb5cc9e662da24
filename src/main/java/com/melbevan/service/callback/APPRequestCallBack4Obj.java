/*
 * Turns an OkHttp response into a BaseBean wrapping a given class and delivers it on the UI
 * thread. onResponse reads the body on OkHttp's thread and uses JSONObject only to inspect
 * return_code. A present code other than "1" posts onFailure with return_info, and any other case
 * converts the whole body through fromJson with a runtime BaseBean<classOfT> type. Conversion
 * errors post -800 and parse errors post -801, and onFinish is posted last on the same main-looper
 * Handler.
 */
package com.melbevan.service.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melbevan.entity.BaseBean;
import com.melbevan.logs.Logs;
import com.melbevan.utils.StringUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class APPRequestCallBack4Obj<T> implements Callback {

    private static final String LOG_TAG = "APPRequestCallBack4Obj";

    private static final String ERROR_CODE_FROM_JSON_TO_OBJECT = "-800";//对象转换失败
    private static final String ERROR_CODE_JSON_PARSE = "-801";//Json解析失败

    /**
     * Main-looper handler, so the abstract callbacks always run on the UI thread, in posting
     * order.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Class<T> classOfT;

    /**
     * The raw Class parameter means the element class is not tied to T at compile time.
     */
    public APPRequestCallBack4Obj(Class classOfT) {
        this.classOfT = classOfT;
    }

    private String errorMsg = "";

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        String results=response.body().string();
        Logs.d(LOG_TAG, "return_json" + results);

        try {
            JSONObject json = new JSONObject(results);

            // Only a present return_code equal to "1" counts as success; an absent one skips the
            // check entirely.
            if (json.has("return_code")) {
                final String return_code = json.getString("return_code");
                if (StringUtil.isEmpty(return_code)||! "1".equals(return_code)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If return_info is not in the body, the exception is printed and
                                // no failure callback reaches the subclass, but onFinish still
                                // follows.
                                onFailure("接口报错",json.getString("return_info"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else {
                    try {
                        // The runtime BaseBean<classOfT> type lets Gson fill the wrapped value as
                        // classOfT rather than as a generic map.
                        final BaseBean<T> result = fromJson(results, classOfT);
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
            }else {
                // Declared before the try so it stays final and is assigned once, which lets the
                // posted runnable capture it.
                final BaseBean<T> result;
                try {
                    result = fromJson(results, classOfT);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(result);
                        }
                    });
                }catch (JsonSyntaxException e){
                    // Well-formed JSON that did not match BaseBean's shape is reported as -800.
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
            // A JSONException from a body that is not a JSON object, such as an array, lands here
            // as -801.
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

    /**
     * For clazz = Bar.class, the type passed to Gson is BaseBean<Bar>.
     */
    public static BaseBean fromJson(String json, Class clazz) {
        Gson gson = new Gson();
        Type objectType = type(BaseBean.class, clazz);
        return gson.fromJson(json, objectType);
    }

    /**
     * Anonymous ParameterizedType carrying only a raw class and its arguments, with a null owner
     * for a non-nested type.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // A transport failure posts onFailure and onFinish in one runnable, one right after the
        // other.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure("错误返回",e.toString());
                onFinish();
            }
        });
    }

    /**
     * Codes map to fixed messages, and the message is read from the errorMsg field when the
     * runnable executes.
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

    public abstract void onResponse(final BaseBean<T> results);

    public abstract void onFailure(String errorCode, String errorMsg);

    public abstract void onFinish();
}
