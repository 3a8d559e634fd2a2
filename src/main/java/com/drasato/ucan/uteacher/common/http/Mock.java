/*
 * Drives an HttpCallBack with a canned outcome instead of a network result. mock picks success,
 * exception or error code by mockMode, then always calls onComplete. Subclasses override the
 * protected getters to change the fake payload, exception or status.
 */
package com.drasato.ucan.uteacher.common.http;

import com.drasato.ucan.uteacher.api.bean.Meta;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.common.http.callback.HttpCallBack;

public abstract class Mock<T> {
    int mockMode = 1;
    HttpCallBack callBack;

    public Mock(HttpCallBack callBack){
        this.callBack = callBack;
    }

    /**
     * 设置Mock
     * @param callBack
     * @param mockMode 1表示数据成功 2表示数据异常 3表示服务器错误 默认为1
     */
    public Mock(HttpCallBack callBack, int mockMode) {
        this.callBack = callBack;
        this.mockMode = mockMode;
    }

    /**
     * The default payload is a ReturnData whose meta code is 0 and whose data is an empty Object.
     * The cast to T is unchecked, so a subclass whose T is not ReturnData must override this.
     */
    protected T getReturnData(){
        ReturnData rd = new ReturnData();
        Meta meta = new Meta();
        meta.setCode(0);
        rd.setMeta(meta);
        rd.setData(new Object());
        return (T) rd;
    }

    protected Exception getMockException(){
        return new Exception("自定义异常");
    }

    protected int getMockErrorCode(){
        return 500;
    }


    public void mock(){
        switch (mockMode) {
            case 1:
                mockSuccuss();
                break;
            case 2:
                mockException();
                break;
            case 3:
                mockErrorCode();
                break;
            // Values other than 1, 2 or 3 take the exception path.
            default:
                mockException();
                break;
        }
        mockComplete();
    }

    private void mockSuccuss(){
        callBack.onSuccess(getReturnData(), null, null);
    }

    private void mockException(){
        callBack.onException(getMockException());
    }

    private void mockErrorCode(){
        callBack.onErrorCode(getMockErrorCode(), null, null);
    }

    private void mockComplete(){
        callBack.onComplete();
    }

}
