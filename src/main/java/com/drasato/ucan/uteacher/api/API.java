/*
 * Builds the teacher app's server requests. Most static methods build a path with query
 * parameters, through ParamsMap.convertToString or String.format, and pass it with an optional
 * body map and a callback to the shared HttpAccesser singleton. checkUpdate, uploadException and
 * upDateSchoolType supply their own callbacks and act on the result themselves; the rest hand
 * results to the caller's HttpCallBack. The two BySync methods instead build an OkHttp Request,
 * run it on the calling thread and parse the JSON with Gson into a ReturnData. Several requests
 * carry the app version name and the account's l value, both read through Utils.
 */
package com.drasato.ucan.uteacher.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetec.primary.Prefs;
import com.bratetec.protocol.model.AccountInfo;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.api.enums.VersionUpdateType;
import com.drasato.ucan.uteacher.common.http.HttpAccesser;
import com.drasato.ucan.uteacher.common.http.RequestMethod;
import com.drasato.ucan.uteacher.common.http.callback.FileCallback;
import com.drasato.ucan.uteacher.common.http.callback.HttpCallBack;
import com.drasato.ucan.uteacher.common.http.callback.SimpleHttpCallBack;
import com.drasato.ucan.uteacher.common.http.processor.UrlProcessor;
import com.drasato.ucan.uteacher.common.utils.ApkUtils;
import com.drasato.ucan.uteacher.common.utils.HardwareUtils;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.entity.RespErrorBookList;
import com.drasato.ucan.uteacher.entity.RespIsVip;
import com.drasato.ucan.uteacher.entity.RespTableCourse;
import com.drasato.ucan.uteacher.entity.RespTableCourseReaction;
import com.drasato.ucan.uteacher.entity.RespVersion;
import com.drasato.ucan.uteacher.interfaces.IVersionControl;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class API implements APIConstants {

    // 原样返回 URL
    public static String wrapUrl(String url) {
        return url;
    }

    // 获取启动页开屏广告
    public static void getSplashAdImage(HttpCallBack callBack) {
        AccountInfo ai = Utils.getAccountInfo();
        // With no stored account, l is sent as an empty string; the parameter is still included.
        String l = "";
        if (ai != null) {
            l = ai.getL();
        }
        String url=String.format("initiate?version=%s&l=%s",ApkUtils.getVersionName(Utils.getContext()),l);
        HttpAccesser.getInstance().req(RequestMethod.GET,url,
                null, callBack);
    }

    // 启动页图片
    public static void getSplashLauchImg(HttpCallBack callBack) {
        AccountInfo ai = Utils.getAccountInfo();
        String l = "";
        if (ai != null) {
            l = ai.getL();
        }
        // Same version and l query as the splash ad request, sent to the startup path.
        String url=String.format("startup?version=%s&l=%s",ApkUtils.getVersionName(Utils.getContext()),l);
        HttpAccesser.getInstance().req(RequestMethod.GET,url,
                null, callBack);
    }

    /**
     * 登录接口
     */
    public static void login( String email, String pwd, HttpCallBack callBack) {
        String s = email;
        // A bare user name gets the fixed domain suffix appended, while input that already ends
        // with it is sent unchanged; email must be non-null or endsWith throws.
        if ( !email.endsWith( "@mail.example")) {
            s = email + "@mail.example";
        }
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put( "email", s);
        paramsMap.put( "password", pwd);
        HttpAccesser.getInstance().req(RequestMethod.POST, "login", paramsMap, callBack);
    }

    /**
     *  (获取版本更新)
     */
    public static void checkUpdate(final Activity act, final boolean isShowTip) {
        // Unlike the splash requests, this calls getL() on the account info with no null check, so
        // an account must be loaded before the update check runs.
        String url=String.format("client/v2/version?platform=android&version=%s&l=%s",ApkUtils.getVersionName(Utils.getContext()),Utils.getAccountInfo().getL());
        SimpleHttpCallBack<ReturnData<RespVersion>> callBack = new SimpleHttpCallBack<ReturnData<RespVersion>>() {

            @Override
            public void onSuccess(final ReturnData<RespVersion> returnData, Call call,Response response) {
                if (returnData.isSuccess()) {
                    IVersionControl.DefaultImp versionControl = new IVersionControl.DefaultImp(act,returnData);
                    // isShowTip is set on the handler before any of its update callbacks is
                    // invoked.
                    versionControl.setShowTip(isShowTip);
                    // The server flag is compared with VersionUpdateType values 0, 1 and 2; any
                    // other value matches no branch and nothing further happens.
                    int flag = returnData.getData().getVersion().getVersionUpdateType();
                    if (flag == VersionUpdateType.NOT_NEED_UPDATE.getValue()) {
                        versionControl.onNotNeedUpdate();
                    } else if (flag == VersionUpdateType.FORCE_UPDATE.getValue()) {
                        // Exceptions thrown by the update handlers are caught and dropped, so they
                        // do not propagate out of onSuccess.
                        try {
                            versionControl.onForceUpdate();
                        }catch (Exception e){
                        }
                    } else if (flag == VersionUpdateType.NORMAL_UPDATE.getValue()) {
                        try {
                            versionControl.onNormalUpdate();
                        }catch (Exception e){
                        }
                    }
                } else {
                    // When the server reports failure, its meta description is shown to the user
                    // as a toast.
                    Utils.toast(returnData.getMeta().getDesc());
                }
            }
        };
        HttpAccesser.getInstance().req(RequestMethod.GET, url, null, callBack);
    }

    /**
     * 下载安装包
     */
    public static void downloadApk(String url, File file, FileCallback fileCallback){
        // No parameter map is sent; progress and completion are reported through fileCallback.
        HttpAccesser.getInstance().download( url, file,  null, fileCallback);
    }

    /**
     * 错误信息的上传
     */
    public static void uploadException( String msg) {
        ParamsMap map = new ParamsMap();
        map.put( "msg", msg);
        // Device model and OS version go with the message so the report identifies the device.
        map.put( "pBrand", HardwareUtils.getModel());
        map.put( "pVersion", HardwareUtils.getOsVersion());

        HttpAccesser.getInstance().req(RequestMethod.POST, "/error/save",
                map, new SimpleHttpCallBack<Object>() {

                    @Override
                    public void onSuccess(Object o, Call call,Response response) {

                    }

                    @Override
                    public void onException(Exception e) {
                    }
        });
    }

    /**
     * 获取老师课表
     */
    public static ReturnData<RespTableCourse> getTableCourseBySync(Date date, boolean isClearCash) {
        // The month key has year and two-digit month only, and isDelete passes isClearCash through
        // unchanged.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        ParamsMap map = new ParamsMap();
        map.put( "month", dateFormat.format(date));
        map.put( "isDelete", isClearCash);

        // The request is built here instead of through req: the path is resolved by getUrl, the
        // query is appended, and the whole URL goes through UrlProcessor before the shared OkHttp
        // client runs it.
        Request request = new Request.Builder().url(new UrlProcessor().process(HttpAccesser.getInstance().getUrl("course/teacherCourse") + "?" + map.convertToString())).build();
        // If the call throws IOException, this empty ReturnData is returned, so callers get an
        // object rather than null and must check its contents.
        ReturnData<RespTableCourse> returnData = new ReturnData<>();

        try {
            // execute() blocks until the response arrives, so on Android this method must be
            // called off the main thread.
            Response response = HttpAccesser.getInstance().getClient().newCall(request).execute();

            String returnStr = response.body().string();
            // The anonymous TypeToken keeps the generic argument, so Gson fills a RespTableCourse
            // inside ReturnData instead of a plain map.
            returnData = new Gson().fromJson(returnStr, new TypeToken<ReturnData<RespTableCourse>>(){}.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returnData;
    }

    /**
     * 获取课程回顾
     */
    public static ReturnData<RespTableCourseReaction> getTableCourseReactionBySync(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        ParamsMap map = new ParamsMap();
        map.put( "month",dateFormat.format(date));

        // Same blocking pattern as getTableCourseBySync, for the course/points path with only a
        // month parameter.
        Request request = new Request.Builder().url(new UrlProcessor().process(HttpAccesser.getInstance().getUrl("course/points") + "?" + map.convertToString())).build();
        ReturnData<RespTableCourseReaction> returnData = new ReturnData<>();

        try {
            Response response = HttpAccesser.getInstance().getClient().newCall(request).execute();

            String returnStr = response.body().string();
            returnData = new Gson().fromJson(returnStr, new TypeToken<ReturnData<RespTableCourseReaction>>(){}.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returnData;
    }

    /**
     * (课程回复提醒)
     */
    public static void getNewCourseRemind( Date date, HttpCallBack callBack) {
        ParamsMap map = new ParamsMap();
        // Reminders are keyed by a full day (year, month, day), unlike the month-keyed course
        // requests.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        map.put("date", dateFormat.format(date));
        String url="/course/teacherReminder?"+map.convertToString();
        HttpAccesser.getInstance().req(RequestMethod.GET,url, null, callBack);
    }

    public static void getCourseRemind( Date date, HttpCallBack callBack) {
        ParamsMap map = new ParamsMap();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        map.put("date", dateFormat.format(date));
        String url="course/reminder?"+map.convertToString();
        HttpAccesser.getInstance().req(RequestMethod.GET,url, null, callBack);
    }

    /**
     * 获取课表（按月获取。）
     */
    public static void clearCourseCash( Date date, boolean isClearCash, HttpCallBack callBack) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        ParamsMap map = new ParamsMap();
        map.put( "month", dateFormat.format(date));
        map.put( "isDelete", isClearCash);
        // Same month and isDelete parameters as getTableCourseBySync, but sent through req so the
        // result reaches the callback.
        String url="course/teacherCourse?"+map.convertToString();
        HttpAccesser.getInstance().req(RequestMethod.GET,url, null, callBack);
    }

    // 知识点选择
    public static void knowledgePoint( String name, HttpCallBack callBack) {
        ParamsMap map = new ParamsMap();
        // The name typed by the user is sent as the filter for the knowledge point list.
        map.put( "name", name);
        String url="reaction/knowledgePoint/list?"+map.convertToString();
        HttpAccesser.getInstance().req(RequestMethod.GET,url, null, callBack);
    }

    // 推送消息详情
    public static void getNoticeDetail(String noticeId, HttpCallBack callBack) {
        ParamsMap map = new ParamsMap();
        map.put( "id", noticeId);
        String url="/course/jiguang/msg?"+map.convertToString();
        HttpAccesser.getInstance().req(RequestMethod.GET,url,
                null, callBack);
    }

    /**
     * 获取错题本列表
     */
    public static void getErrorBookList(String cursor, String studentCode,
                                        String schoolCode, String subjectId, String gradeId, HttpCallBack callBack) {
        ParamsMap map = new ParamsMap();
        map.put( "studentCode", studentCode);
        map.put( "schoolCode", schoolCode);
        map.put( "subjectCode", subjectId);
        map.put( "gradeCode", gradeId);
        // Page size is fixed at 20; cursor is passed through as given by the caller for the next
        // page.
        map.setLimit( 20);
        map.setCursor(cursor);
        String url="/errorbook/list?"+map.convertToString();
        HttpAccesser.getInstance().req(RequestMethod.GET,url, null, callBack);
    }

    /**
     * 保存错题本
     */
    public static void saveErrorBook(RespErrorBookList.ErrorBook errorBook, HttpCallBack callBack) {
        Gson gson = new Gson();
        // The error book is turned into JSON and back into a map so its fields become request
        // parameters; Gson's default map parsing turns every number into a Double, so an int field
        // 3 arrives as 3.0.
        Map<String, Object> ps = gson.fromJson(gson.toJson(errorBook),
                new TypeToken<HashMap<String, Object>>() {
                }.getType());
        ParamsMap map = new ParamsMap();
        map.putAll(ps);
        // The query string comes from a new empty ParamsMap, so the error book fields travel only
        // in the JSON body.
        String url="/errorbook/commit?"+new ParamsMap().convertToString();
        HttpAccesser.getInstance().req(RequestMethod.POST_JSON, url, map,
                callBack);
    }

    /**
     * 删除错题本
     */
    public static void deleteErrorBook(String errorBookId, HttpCallBack callBack) {
        ParamsMap map = new ParamsMap();
        // Deletion is sent as a GET with the id in the query string.
        map.put("id", errorBookId);
        String url="/errorbook/delErrorbook?"+map.convertToString();
        HttpAccesser.getInstance().req(RequestMethod.GET,
                url, null,
                callBack);
    }

    //获取教学方案的科目
    public static void getTeachPlanSubjects(String studentCode, HttpCallBack callback) {
        ParamsMap map = new ParamsMap();
        // The student code is sent under the key customerCode.
        map.put("customerCode", studentCode);
        String url="/students/teachingPlanSubject?"+map.convertToString();
        HttpAccesser.getInstance().req(RequestMethod.GET,url,
                null, callback);
    }

    public static void getTeachPlanList(String studentCode, String subjectId, int lastTime, int limit, HttpCallBack callBack) {
        ParamsMap map = new ParamsMap();
        map.put("customerCode", studentCode);
        map.put("subject", subjectId);
        // lastTime is turned into a string cursor, so 0 becomes "0", and limit sets the page size.
        map.setCursor( ""+lastTime);
        map.setLimit( limit);
        String url="/students/teachingPlan?"+map.convertToString();
        HttpAccesser.getInstance().req(RequestMethod.GET,url,
                null, callBack);
    }

    public static void getTeachPlanDetail(String planId, HttpCallBack callback) {
        ParamsMap map = new ParamsMap();
        map.put("planId", planId);
        String url="/students/teachingPlanDetail?"+map.convertToString();
        HttpAccesser.getInstance().req(RequestMethod.GET,url,
                null, callback);
    }
    //更新校区类型
    public static void upDateSchoolType(){

        // Like checkUpdate, this reads getL() with no null check and needs a loaded account.
        String url=String.format("course/isVipSchool?platform=android&version=%s&l=%s",ApkUtils.getVersionName(Utils.getContext()),Utils.getAccountInfo().getL());
        HttpAccesser.getInstance().req(RequestMethod.GET, url, null, new SimpleHttpCallBack<ReturnData<RespIsVip>>() {
            @Override
            public void onSuccess(ReturnData<RespIsVip> respIsVipReturnData, Call call, Response response) {
                // Only a response with non-null data updates the stored flag; otherwise the value
                // saved earlier stays.
                if(respIsVipReturnData!=null&&respIsVipReturnData.getData()!=null){
                  Prefs.getInstance().saveUpmarket(respIsVipReturnData.getData().isIsVip());
                }
            }
        });
    }
}
