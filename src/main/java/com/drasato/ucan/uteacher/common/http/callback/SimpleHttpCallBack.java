/*
 * Supplies default failure handling for HttpCallBack and leaves only onSuccess to implement. A
 * non-success status shows a short toast, and an exception has its stack trace uploaded.
 */
package com.drasato.ucan.uteacher.common.http.callback;

import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.drasato.ucan.uteacher.api.API;
import com.drasato.ucan.uteacher.common.http.HttpResponseCode;
import com.drasato.ucan.uteacher.common.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

public abstract class SimpleHttpCallBack<T> extends HttpCallBack<T> {

    public void onErrorCode(int resp_code, Call c, Response r) {
        VdsAgent.showToast(Toast.makeText(Utils.getContext(), "" + tipWithCode(resp_code), Toast.LENGTH_SHORT));
    }

    private String tipWithCode(int resp_code) {
        // Integer division picks the class. 304 shows the not-updated text with "(304)", another
        // 3xx such as 301 shows only "(301)", 404 shows the client text, 503 the server text, and
        // anything else the generic text.
        int code = resp_code / 100;
        String msg = "";
        switch (code) {
            case HttpResponseCode.REDIRECTION:
                if (resp_code == 304) {
                    msg = "请求的资源没有更新!";
                }
                break;
            case HttpResponseCode.CLIENT_ERROR:
                msg = "请求的资源不存在，请稍后重试！";
                break;
            case HttpResponseCode.SERVER_ERROR:
                msg = "服务器响应失败，请稍后重试！";
                break;
            default:
                msg = "请求失败，请稍后重试！";
                break;
        }
        msg = msg + "(" + resp_code + ")";
        return msg;
    }

    @Override
    public void onException(Exception e) {
        try {
            if(e!=null) {
                StackTraceElement[] stackArray = e.getStackTrace();
                if (stackArray != null) {
                    StringBuffer sb = new StringBuffer();
                    // Frames are joined with no separator, and the exception's message and cause
                    // are not included. Upload failures are only printed.
                    for (int i = 0; i < stackArray.length; i++) {
                        sb.append(stackArray[i].toString());
                    }
                    API.uploadException(sb.toString());
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
