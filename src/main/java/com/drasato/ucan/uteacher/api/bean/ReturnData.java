package com.drasato.ucan.uteacher.api.bean;

/**
 * A reply of the new stack: {"meta":{"code":0,"desc":""},"data":T}.
 */
public class ReturnData<T> {
    private Meta meta;
    private T data;

    /**
     * True when the reply has a meta with code 0.
     */
    public boolean isSuccess() {
        return meta != null && meta.getCode() == 0;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
