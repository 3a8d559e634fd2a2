/*
 * Constants for talking to the server: host names, HTTP methods, JSON field names read from
 * responses, error strings, endpoint paths, and request parameter and header names. Paths are
 * relative to a base URL. Some begin with "/" and some don't, so whatever joins them to the base
 * must handle both. Several paths are templates with %s placeholders meant for String.format.
 */
package com.bratetec.protocol.http.internal;

public class ProtocolConstants {
    private static final String DOMAIN_DEBUG = "10.202.202.174:8086";

    private static final String DOMAIN_RELEASE = "u.api.school.example";//正式地址

    /**
     * Changing this retargets every request and also the domain of the token cookie written in
     * DataCenter.saveTokenCookie. A cookie saved under one host will not match requests to the
     * other.
     */
    public static final String DOMAIN = DOMAIN_RELEASE;

    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_POST = "POST";

	public static final String HTTP_METHOD_DELETE = "DELETE";

	/**
	 * Keys of the response envelope around each payload: data, result, status, code, desc and
	 * timestamp.
	 */
	public static final String JSON_FIELD_DATA = "data";
    public static final String JSON_FIELD_RESULT = "result";
    public static final String JSON_FIELD_STATUS = "status";
    public static final String JSON_FIELD_CODE = "code";
    public static final String JSON_FIELD_DESC = "desc";
    public static final String JSON_FIELD_TIMESTAMP = "timestamp";
    /**
     * error and error_description carry values compared with ERROR_UNAUTHORIZED,
     * ERROR_INVALID_TOKEN and ERROR_INVALID_GRANT below.
     */
    public static final String JSON_FIELD_ERROR = "error";
    public static final String JSON_FIELD_ERROR_DESCRIPTION = "error_description";
    public static final String JSON_FIELD_REQUEST = "request";

    /**
     * Keys for list payloads. hasNext and nextCursor describe paging, and are paired with
     * PARAM_CURSOR and PARAM_LIMIT on the request side.
     */
    public static final String JSON_FIELD_LIST = "list";
    public static final String JSON_FIELD_PAST_COURSE = "pastCourse";
    public static final String JSON_FIELD_ON_COURSE = "onCourse";
    public static final String JSON_FIELD_COURSES = "courses";
    public static final String JSON_FIELD_HOMEWORKS = "homeworks";
    public static final String JSON_FIELD_HOMEWORK = "homework";
    public static final String JSON_FIELD_HAS_NEXT = "hasNext";
    public static final String JSON_FIELD_NEXT_CURSOR = "nextCursor";
    public static final String JSON_FIELD_BLOCK_AUTH = "blockAuth";

    public static final String JSON_FIELD_ANSWERS = "answers";
    public static final String JSON_FIELD_REACTIONS = "reactions";
	public static final String JSON_FIELD_STUDENT = "students";

	public static final String JSON_FIELD_FEEDS = "feeds";
    public static final String JSON_FIELD_ID = "id";
    public static final String JSON_FIELD_INFO = "info";
    public static final String JSON_FIELD_PROFILE = "profile";
    public static final String JSON_FIELD_VERSION = "version";

    public static final String JSON_FIELD_META = "meta";
    public static final String JSON_FIELD_CAUSE = "cause";
    public static final String JSON_FIELD_MESSAGES = "messages";

    /**
     * A header name, not a JSON key.
     */
    public static final String PARAM_ACCEPT_LANGUAGE = "Accept-Language";
    public static final String ERROR_UNAUTHORIZED = "unauthorized";
    public static final String ERROR_INVALID_TOKEN = "invalid_token";
    public static final String ERROR_INVALID_GRANT = "invalid_grant";

	/**
	 * Endpoint paths without a leading slash.
	 */
	public static final String URL_TEACHER = "teacher/info";
    public static final String URL_PROFILE = "profile";
    public static final String URL_STUDENT_LIST = "students/list";
    public static final String URL_STUDENT_INFO = "students/info";
    public static final String URL_STUDENT_REACTION_LIST = "students/reaction/list";
    public static final String URL_STUDENT_COURSE_SCORES = "students/course/scores";
    public static final String URL_STUDENT_COURSE_INFO = "students/course/info";
    public static final String URL_COURSE_POINTS = "course/points";
    public static final String URL_COURSE_REMINDER = "course/reminder";
    public static final String URL_REACTION_LIST = "reaction/list";
	public static final String URL_HOMEWORK_DETAIL = "homework/details";
	public static final String URL_REACTION_DETAIL = "reaction/details";
    public static final String URL_HOMEWORK_PRE= "homework/pre";
	public static final String URL_HOMEWORK_CORRECT = "homework/correct";
    public static final String URL_FEEDBACK_COMMIT = "feedback/commit";
	public static final String URL_HOMEWORK_LIST = "homework/list";
	public static final String URL_REACTION_COMMIT = "reaction/commit";
    public static final String URL_REACTION_SEND_MSG = "reaction/sendMsg";
    public static final String URL_REACTION_GET_MSG = "reaction/getMsg";
	public static final String URL_REACTION_DRAFT_COOPERATE = "reaction/draft/cooperate";
    public static final String URL_REACTION_DRAFT_BEHAVIOR = "reaction/draft/behavior";
	public static final String URL_REACTION_DRAFT_HOMEWORK = "reaction/draft/homeworks";
	public static final String URL_REACTION_DRAFT_DETAIL = "reaction/draft/details";
    public static final String URL_REACTION_DRAFT_TIPS = "reaction/draft/tips";
    public static final String URL_REACTION_KNOWLEDGEPOIT_LIST = "reaction/knowledgePoint/list";
    public static final String URL_REACTION_DRAFT_NEXT_TIP = "reaction/draft/nexttip";
    public static final String URL_REACTION_DRAFT_REMARK = "reaction/draft/remark";
    public static final String URL_GET_TEACHER_COURSE = "course/teacherCourse";
    /**
     * From here several paths begin with "/", unlike those above.
     */
    public static final String URL_GET_TEACHER_REMINDER = "/course/teacherReminder";
	public static final String URL_SHARE_TIME_MACHINE = "/timeMachine/find";
	public static final String URL_MY_TIME_MACHINE = "/timeMachine/index";
	public static final String URL_ERRORBOOK_SAVE = "/errorbook/commit";
    public static final String URL_ERROR_SAVE = "/error/save";
	public static final String URL_SHARE_REACTION = "share/reaction";
	public static final String URL_ERRORBOOK_DELETE = "/errorbook/delErrorbook";
	public static final String URL_ERRORBOOK_GET_SUBJECT_GRADE_DIC = "/errorbook/infolist";
	public static final String URL_ERRORBOOK_GET_LIST = "/errorbook/list";
    /**
     * Two %s placeholders, version then l. For example, String.format(URL_GET_SPLASH_IMAGE, "2.1",
     * x) gives "initiate?version=2.1&l=x". The query key l has the same name as the token cookie
     * set in DataCenter.
     */
    public static final String URL_GET_SPLASH_LAUCH_IMAGE = "startup?version=%s&l=%s";
    public static final String URL_GET_SPLASH_IMAGE = "initiate?version=%s&l=%s";
	/**
	 * platform=android is fixed in the template; only version and l are formatted in.
	 */
	public static final String URL_GET_SCHOOL_ISVIP = "course/isVipSchool?platform=android&version=%s&l=%s";
	public static final String URL_GET_NOTICE_DETAIL = "/course/jiguang/msg";
	public static final String URL_TEACH_PLAN_DETAIL = "/students/teachingPlanDetail";
	public static final String URL_TEACH_PLAN_LIST = "/students/teachingPlan";
	public static final String URL_TEACH_PLAN_SUBJECTS = "/students/teachingPlanSubject";

	public static final String URL_CONSTANT_KV = "constant/kv";

	/**
     * 手机号注册
     */
    public static final String URL_MOBILE_REGISTER = "register/mobile";

	/**
     * 登录
     */
    public static final String URL_LOGIN = "login";
	public static final String URL_LOGOUT = "logout";
	/**
	 * Same version and l placeholders as the splash templates, under a v2 path with
	 * platform=android fixed.
	 */
	public static final String URL_CLIENT_VERSION = "client/v2/version?platform=android&version=%s&l=%s";

	/**
	 * Header names, unlike the form parameter names that follow.
	 */
	public static final String PARAM_X_TIMESTAMP = "X-Timestamp";
    public static final String PARAM_USER_AGENT = "User-Agent";
	/**
	 * Form or query parameter names sent with requests.
	 */
	public static final String PARAM_STATUS = "status";
    public static final String PARAM_CURSOR = "cursor";
    public static final String PARAM_LIMIT = "limit";
    public static final String PARAM_COMPLETE = "complete";
    public static final String PARAM_IN_TIME = "inTime";
    public static final String PARAM_WAIT_REACTION = "waitReaction";
    public static final String PARAM_HOMEWORKS = "homeworks";
	public static final String PARAM_HOMEWORK = "homework";

	public static final String PARAM_LESSON = "lesson";
    public static final String PARAM_REMARK = "remark";
    public static final String PARAM_SCORE = "score";
    public static final String PARAM_TIPS = "tips";
    public static final String PARAM_NEXT_TIPS = "nexttips";
	public static final String PARAM_IMAGES = "images";
    public static final String PARAM_USER = "user";
    /**
     * These two use header-style capitalization, unlike the camelCase parameters around them.
     */
    public static final String PARAM_DEVICE_ID = "Device-Id";
    public static final String PARAM_DEVICE_MAC = "Device-MAC";

    public static final String PARAM_MONTH = "month";
    public static final String PARAM_CO_REMARK = "coRemark";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_CONTENT = "content";
    public static final String PARAM_ITEMS = "items";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_EMAIL = "email";
	public static final String PARAM_STUDENTNAME = "studentName";
	public static final String PARAM_STUDENT = "student";
    public static final String PARAM_DATE= "date";
    public static final String PARAM_MSG = "msg";
    public static final String PARAM_REASON = "reason";
	public static final String PARAM_DELAY = "delay";
	public static final String PARAM_SEND_MSG = "sendMsg";
	public static final String PARAM_SCHOOL = "school";
	public static final String TIME_KEY = "YOUR_TIME_KEY";
	public static final String PARAM_ACCEPTANCE = "acceptance";
	public static final String PARAM_UNCOMMIT = "uncommit";

    /**
     * Uses an underscore, unlike the other parameter names.
     */
    public static final String PARAM_TAB_ID = "tab_id";

}
