/*
 * Declares a single-method callback that receives one value of type T.
 */
package com.drasato.ucan.uteacher.common.utils.glide;

public interface YCallBack<T> {
    void callBack(T t);
}
