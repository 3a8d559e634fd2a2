// Stand-in for the WeChat SDK's BaseReq: a request sent to or received from WeChat; getType()
// names the command (1 sign-in, 2 send message, 3 get message, 4 show message).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
