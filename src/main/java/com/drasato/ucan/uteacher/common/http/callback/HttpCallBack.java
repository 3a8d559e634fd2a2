/*
 * Turns an OkHttp response into a typed result and delivers it on the Handler's thread through
 * onSuccess, onErrorCode or onException, followed by onComplete. The worker-thread methods store
 * the result in shared fields and post messages, and the Handler reads those fields when each
 * message arrives. The result type comes from the subclass's generic argument: String bodies pass
 * through as they are, and other types are parsed with Gson. A mock path would replay a Mock
 * instead, but isMock returns false, so only the network path runs.
 */
package com.drasato.ucan.uteacher.common.http.callback;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.drasato.ucan.uteacher.common.http.HttpResponseCode;
import com.drasato.ucan.uteacher.common.http.Mock;
import com.drasato.ucan.uteacher.common.interfaces.Processor;
import com.drasato.ucan.uteacher.common.log.Logger;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HttpCallBack<T> implements okhttp3.Callback {
    public static final int MSG_ON_SUCCESS = 1;
    public static final int MSG_ON_EXCEPTION = 2;
    public static final int MSG_ON_ERROR_CODE = 3;
    public static final int MSG_ON_MOCK = 4;
    public static final int MSG_ON_PROGRESS =5;
    public static final int MSG_ON_COMPLETE = 6;
    public static final boolean MOCK_SWITCH = true;
    T mObject;
    Exception mException;
    int mCode;
    Call mCall;
    Response mResp;
    /**
     * Reads T from the generic superclass, so the concrete class's direct superclass must be
     * parameterized with a concrete type, e.g. new SimpleHttpCallBack<Foo>(){}. A raw or
     * non-parameterized direct superclass makes this cast fail at construction.
     */
    Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    public static final String EXCEPTION_NO_NET="网络不通";

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every callback is wrapped so that an exception thrown by subclass code is rerouted
            // to onException. If onException itself throws, it is tried once more with that
            // exception and then dropped.
            switch (msg.what) {
                case MSG_ON_SUCCESS:
                    try {
                        onSuccess(mObject, mCall, mResp);
                    }catch(Exception e){
                        onException(e);
                    }
                    break;
                case MSG_ON_EXCEPTION:
                    try {
                        onException(mException);
                    }catch(Exception e){
                        try {
                            onException(e);
                        }catch(Exception ex){
                            //发送上报失败！
                        }
                    }
                    break;
                case MSG_ON_ERROR_CODE:
                    try {
                        onErrorCode(mCode, mCall, mResp);
                    }catch(Exception e){
                        onException(e);
                    }
                    break;
                case MSG_ON_MOCK:
                    // Unless overridden, getMock returns the field set by setMock, which is null
                    // until then.
                    getMock().mock();
                    break;
                case MSG_ON_COMPLETE:
                    try {
                        onComplete();
                    }catch(Exception e){
                        onException(e);
                    }
                    break;
            }
        }
    };

    Processor<String, T> processor = new Processor<String, T>() {
        @Override
        public T process(String s) {
            // Creates a new Gson instance per call. Parse errors propagate to the catch in
            // onResponse.
            return new Gson().fromJson(s, type);
        }
    };

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        mCall = call;
        mResp = response;
        if(isMock()){
            handler.obtainMessage(MSG_ON_MOCK).sendToTarget();
        }else {
            if (response != null) {
                mCode = response.code();
                String resp;
                try {
                    // The body can be read only once, so it is taken as a string here, and that
                    // string is then logged and parsed.
                    resp = response.body().string();
                } catch (IOException e) {
                    mException = e;
                    handler.obtainMessage(MSG_ON_EXCEPTION).sendToTarget();
                    handler.obtainMessage(MSG_ON_COMPLETE).sendToTarget();
                    response.close();
                    return;
                }
                Logger.http.e(mCode);
                Logger.http.e(resp);
                if (HttpResponseCode.get(mCode) == HttpResponseCode.SUCCESS) {
                    try {
                        //如果type为字符串类型则直接返回字符串
                        if (type == String.class) {
                            mObject = (T) resp;
                        } else {
                            mObject = processor.process(resp);
                        }
                        // A null result, such as Gson gives for an empty body, is treated as a
                        // failure rather than passed to onSuccess.
                        if (mObject == null) {
                            mException = new Exception("repsonse的body为null");
                            handler.obtainMessage(MSG_ON_EXCEPTION).sendToTarget();
                        } else {
                            handler.obtainMessage(MSG_ON_SUCCESS).sendToTarget();
                        }
                    } catch (Exception e) {
                        mException = e;
                        handler.obtainMessage(MSG_ON_EXCEPTION).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(MSG_ON_ERROR_CODE).sendToTarget();
                }
            } else {
                mException = new Exception(EXCEPTION_NO_NET);
                handler.obtainMessage(MSG_ON_EXCEPTION).sendToTarget();
            }
            // Closed after the outcome message is posted, so handlers receive a Response whose
            // body is already consumed and closed.
            if (response != null) {
                try{
                    response.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            // Posted last, so the Handler's queue delivers onComplete after the outcome callback.
            handler.obtainMessage(MSG_ON_COMPLETE).sendToTarget();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if(isMock()){
            handler.obtainMessage(MSG_ON_MOCK).sendToTarget();
        }else{
            Logger.http.e(e.getMessage());
            mException = e;
            handler.obtainMessage(MSG_ON_EXCEPTION).sendToTarget();
            handler.obtainMessage(MSG_ON_COMPLETE).sendToTarget();
        }
    }


    public abstract void onErrorCode(int resp_code, Call c, Response r);

    public abstract void onException(Exception e);

    public abstract void onSuccess(T t, Call c, Response r);

    public void onComplete(){}

    protected Mock<T> getMock(){
        return mock;
    }

    private boolean isMock(){
        return false;
    }
    Mock mock;

    /**
     * Only the first Mock set is kept. Later calls are ignored while getMock returns non-null.
     */
    public void setMock(Mock m){
        if(getMock() == null){
            mock = m;
        }
    }
}
