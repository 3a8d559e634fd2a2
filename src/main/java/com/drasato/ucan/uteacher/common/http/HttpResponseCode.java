/*
 * Maps an HTTP status to its class by the first digit, e.g. 404 gives 4. A negative code such as
 * -1 gives APP_ERROR because "-" does not parse.
 */
package com.drasato.ucan.uteacher.common.http;

public class HttpResponseCode {
    public static final int INFORMATIONAL=1;
    public static final int SUCCESS=2;
    public static final int REDIRECTION=3;
    public static final int CLIENT_ERROR=4;
    public static final int SERVER_ERROR=5;
    public static final int APP_ERROR=-1;

    public static int get(int code){
        int type=APP_ERROR;
        try{
            type=Integer.parseInt((""+code).substring(0,1));
        }catch(Exception e){

        }
        return type;
    }
}
