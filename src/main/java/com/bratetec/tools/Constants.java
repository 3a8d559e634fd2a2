/*
 * Holds request codes, two string constants and a set of enums that each tie a numeric code to a
 * display label and, in some cases, an icon resource or a color. Callers turn a number read from
 * data into a label or a constant through each enum's static fromValue. Several enums also offer
 * texts() and datas() for building choice lists whose positions line up. Some enums read their
 * labels or colors from AppContext or Prefs while their constants are built, so those values are
 * fixed at the enum's first use. Unknown codes give null from every lookup except
 * HomeworkMethod.fromValue and Finished.fromValue.
 */
package com.bratetec.tools;

import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.Prefs;

public class Constants {
    /**
     * Permission request codes 1 to 3; each must stay distinct so the code handed back with a
     * result can be matched to the request that made it.
     */
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 0x01;
    public static final int REQUEST_CODE_READ_PERMISSION = 0x02;
    public static final int REQUEST_CODE_WRITE_PERMISSION = 0x03;

    /**
     * Request codes run from 0x65 (101) to 0x69 (105), above the permission codes 1–3, so no two
     * codes in this class share a value.
     */
    public static final int REQUEST_CODE_HOMEWORK_SCORE = 0x65;
    public static final int REQUEST_CODE_HOMEWORK_REMARK = 0x66;
    public static final int REQUEST_CODE_TAKE_PHOTO = 0x67;
    public static final int REQUEST_CODE_CHOOSE_IMAGE = 0x68;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x69;

    /**
     * A bare directory name with no separator or base path.
     */
    public static final String AUDIO_CACHE_DIR = "audios";

    /**
     * Held as a String so the leading zero is part of the value; "01".equals("1") is false, so
     * comparisons must use the same two-character form.
     */
    public static final String SCHOOL_CODE_BEIJING = "01";

    /**
     * Gender codes 0 and 1, with fixed Chinese labels written inline rather than loaded from
     * resources.
     */
    public enum Gender {
        Male(0, "男"),
        Female(1, "女");

        private int mValue;
        private String mText;

        Gender(int value, String text) {
            this.mValue = value;
            this.mText = text;
        }

        public int getValue() {
            return mValue;
        }

        public String getText() {
            return mText;
        }

        /**
         * Returns the label for a stored code: 0 gives Male's text and 1 gives Female's. Any other
         * value, such as -1 or 2, falls to default and returns null, so a caller that displays the
         * result must handle null.
         */
        public static String fromValue(int value) {
            String text = null;

            switch (value) {
                case 0:
                    text = Male.getText();
                    break;
                case 1:
                    text = Female.getText();
                    break;
                default:
                    break;
            }

            return text;
        }
    }

    /**
     * Numbering runs from 1 for SUNDAY to 7 for SATURDAY, the same order and range as the
     * DAY_OF_WEEK constants of java.util.Calendar.
     */
    public enum WeekDay {
        SUNDAY(1, "周日"),
        MONDAY(2, "周一"),
        TUESDAY(3, "周二"),
        WEDNESDAY(4, "周三"),
        THURSDAY(5, "周四"),
        FRIDAY(6, "周五"),
        SATURDAY(7, "周六");

        private int mValue;
        private String mText;

        WeekDay(int value, String text) {
            this.mValue = value;
            this.mText = text;
        }

        public int getValue() {
            return mValue;
        }

        public String getText() {
            return mText;
        }

        /**
         * Maps 1–7 to a day label; for example, fromValue(2) returns MONDAY's text. Values 0 and 8
         * are outside the range and yield null.
         */
        public static String fromValue(int value) {
            String text = null;

            switch (value) {
                case 1:
                    text = SUNDAY.getText();
                    break;
                case 2:
                    text = MONDAY.getText();
                    break;
                case 3:
                    text = TUESDAY.getText();
                    break;
                case 4:
                    text = WEDNESDAY.getText();
                    break;
                case 5:
                    text = THURSDAY.getText();
                    break;
                case 6:
                    text = FRIDAY.getText();
                    break;
                case 7:
                    text = SATURDAY.getText();
                    break;
                default:
                    break;
            }

            return text;
        }
    }

    /**
     * Labels come from string resources through AppContext.getString while the constants are
     * built, which happens on the enum's first use. AppContext must be able to serve resources by
     * then, and getText keeps returning the string read at that moment.
     */
    public enum ImageType {
        PreTest(1, AppContext.getString(R.string.pre_test)),
        PostTest(2, AppContext.getString(R.string.post_test)),
        CourseNote(3, AppContext.getString(R.string.course_note)),
        Other(4, AppContext.getString(R.string.course_other));

        private int mValue;
        private String mText;

        ImageType(int value, String text) {
            this.mValue = value;
            this.mText = text;
        }

        public int getValue() {
            return mValue;
        }

        public String getText() {
            return mText;
        }

        /**
         * Codes 1–4 map in declaration order; anything else returns null.
         */
        public static String fromValue(int value) {
            String text = null;

            switch (value) {
                case 1:
                    text = PreTest.getText();
                    break;
                case 2:
                    text = PostTest.getText();
                    break;
                case 3:
                    text = CourseNote.getText();
                    break;
                case 4:
                    text = Other.getText();
                    break;
                default:
                    break;
            }

            return text;
        }
    }

    /**
     * Twelve categories coded 1 to 12 in declaration order; as in ImageType, each label is read
     * from resources once, when the enum is first touched.
     */
    public enum ContentType {
        DefaultScore(1, AppContext.getString(R.string.default_score)),
        TargetScore(2, AppContext.getString(R.string.target_score)),
        MonthScore(3, AppContext.getString(R.string.month_score)),
        PreHalfMiddleScore(4, AppContext.getString(R.string.pre_half_middle_score)),
        PreHalfEndScore(5, AppContext.getString(R.string.pre_half_end_score)),
        PostHalfMiddleScore(6, AppContext.getString(R.string.post_half_middle_score)),
        PostHalfEndScore(7, AppContext.getString(R.string.post_half_end_score)),
        TestOneScore(8, AppContext.getString(R.string.test_one_score)),
        TestTwoScore(9, AppContext.getString(R.string.test_two_score)),
        JuniorScore(10, AppContext.getString(R.string.junior_score)),
        SeniorScore(11, AppContext.getString(R.string.senior_score)),
        ElseScore(12, AppContext.getString(R.string.else_score));

        private int mValue;
        private String mText;

        ContentType(int value, String text) {
            this.mValue = value;
            this.mText = text;
        }

        public int getValue() {
            return mValue;
        }

        public String getText() {
            return mText;
        }

        /**
         * Each code n from 1 to 12 returns the text of the nth constant; for example, 5 returns
         * PreHalfEndScore's label, while 0 or 13 return null.
         */
        public static String fromValue(int value) {
            String text = null;

            switch (value) {
                case 1:
                    text = DefaultScore.getText();
                    break;
                case 2:
                    text = TargetScore.getText();
                    break;
                case 3:
                    text = MonthScore.getText();
                    break;
                case 4:
                    text = PreHalfMiddleScore.getText();
                    break;
                case 5:
                    text = PreHalfEndScore.getText();
                    break;
                case 6:
                    text = PostHalfMiddleScore.getText();
                    break;
                case 7:
                    text = PostHalfEndScore.getText();
                    break;
                case 8:
                    text = TestOneScore.getText();
                    break;
                case 9:
                    text = TestTwoScore.getText();
                    break;
                case 10:
                    text = JuniorScore.getText();
                    break;
                case 11:
                    text = SeniorScore.getText();
                    break;
                case 12:
                    text = ElseScore.getText();
                    break;
                default:
                    break;
            }

            return text;
        }
    }

    /**
     * Remedy options are coded 1 to 4 and have labels written inline.
     */
    public enum Remedy {
        FinishHomework(1, "完成学习任务"),
        AddClass(2, "增加课时"),
        Review(3, "复习课堂内容"),
        Else(4, "其它(见备注)");

        private int mValue;
        private String mText;

        Remedy(int value, String text) {
            this.mValue = value;
            this.mText = text;
        }

        public int getValue() {
            return mValue;
        }

        public String getText() {
            return mText;
        }

        /**
         * Builds a fresh array on every call. Position i here pairs with position i of datas(), so
         * a list built from both keeps each label next to its code. A new constant must be added
         * to both arrays at the same position.
         */
        public static String[] texts() {
            return new String[] {
                    FinishHomework.getText(),
                    AddClass.getText(),
                    Review.getText(),
                    Else.getText()
            };
        }

        /**
         * Codes are widened from int to long; index 0 holds 1 (FinishHomework) and index 3 holds 4
         * (Else), matching texts().
         */
        public static long[] datas() {
            return new long[] {
                    FinishHomework.getValue(),
                    AddClass.getValue(),
                    Review.getValue(),
                    Else.getValue()
            };
        }

        /**
         * The qualified names reach the same constants as the bare names would; codes outside 1–4
         * return null.
         */
        public static String fromValue(int value) {
            String text = null;

            switch (value) {
                case 1:
                    text = Remedy.FinishHomework.getText();
                    break;
                case 2:
                    text = Remedy.AddClass.getText();
                    break;
                case 3:
                    text = Remedy.Review.getText();
                    break;
                case 4:
                    text = Remedy.Else.getText();
                    break;
                default:
                    break;
            }

            return text;
        }
    }

    /**
     * Cooperate also has a constant named Else, so the qualified names in fromValue make plain
     * which enum's Else is read.
     */
    public enum Cooperate {
        HomeworkSupervision(1, "监督学习任务"),
        RandomInspection(2, "抽查笔记"),
        RecitationInspection(3, "检查背诵"),
        Else(4, "其他");

        private int mValue;
        private String mText;

        Cooperate(int value, String text) {
            this.mValue = value;
            this.mText = text;
        }

        public int getValue() {
            return mValue;
        }

        public String getText() {
            return mText;
        }

        /**
         * Codes 1–4 give the label of the matching constant in declaration order; other codes
         * return null.
         */
        public static String fromValue(int value) {
            String text = null;

            switch (value) {
                case 1:
                    text = Cooperate.HomeworkSupervision.getText();
                    break;
                case 2:
                    text = Cooperate.RandomInspection.getText();
                    break;
                case 3:
                    text = Cooperate.RecitationInspection.getText();
                    break;
                case 4:
                    text = Cooperate.Else.getText();
                    break;
                default:
                    break;
            }

            return text;
        }
    }

    /**
     * Codes run downward: A is 5 and E is 1, so a higher code means a higher band. Each constant
     * also carries one of five score drawables and a label giving a percentage band.
     */
    public enum Acceptance {
        A(5, R.drawable.score_a, "课堂练习正确率80%~100%"),
        B(4, R.drawable.score_b, "课堂练习正确率60%~80%"),
        C(3, R.drawable.score_c, "课堂练习正确率40%~60%"),
        D(2, R.drawable.score_d, "课堂练习正确率20%~40%"),
        E(1, R.drawable.score_e, "课堂练习正确率小于等于20%");

        private int mValue;
        /**
         * A drawable resource id from R.drawable, not a loaded image.
         */
        private int mIconRes;
        private String mText;

        Acceptance(int value, int resId, String text) {
            this.mValue = value;
            this.mIconRes = resId;
            this.mText = text;
        }

        public int getValue() {
            return mValue;
        }

        public int getIconRes() {
            return mIconRes;
        }

        public String getText() {
            return mText;
        }

        /**
         * Returns the constant itself rather than its text, so the caller gets the icon and the
         * label together. For example, fromValue(4) yields B, while 0 or 6 yield null.
         */
        public static Acceptance fromValue(int value) {
            Acceptance item = null;

            switch (value) {
                case 5:
                    item = Acceptance.A;
                    break;
                case 4:
                    item = Acceptance.B;
                    break;
                case 3:
                    item = Acceptance.C;
                    break;
                case 2:
                    item = Acceptance.D;
                    break;
                case 1:
                    item = Acceptance.E;
                    break;
                default:
                    break;
            }

            return item;
        }
    }

    /**
     * Four levels coded 1 to 4 with A as 1, which is the reverse of Acceptance, where A is 5.
     */
    public enum Behavior {
        A(1, "认真听讲，积极互动，主动高效的完成教师指定动作"),
        B(2, "需要在教师的监督下，才能保持注意集中并完成教学动作"),
        C(3, "在教师的监督下，依旧出现注意力不集中情况，练习效果不佳"),
        D(4, "不配合教师的要求，经常走神，拒绝练习");

        private int mValue;
        private String mText;

        Behavior(int value, String text) {
            this.mValue = value;
            this.mText = text;
        }

        public int getValue() {
            return mValue;
        }

        public String getText() {
            return mText;
        }

        /**
         * Codes 1–4 map to the labels of A–D; any other value returns null.
         */
        public static String fromValue(int value) {
            String text = null;

            switch (value) {
                case 1:
                    text = Behavior.A.getText();
                    break;
                case 2:
                    text = Behavior.B.getText();
                    break;
                case 3:
                    text = Behavior.C.getText();
                    break;
                case 4:
                    text = Behavior.D.getText();
                    break;
                default:
                    break;
            }

            return text;
        }
    }

    /**
     * A two-state flag. Its color is fetched once through AppContext.getColor when the enum is
     * first used and is then kept as an int.
     */
    public enum Finished {
        Yes(true, AppContext.getColor(R.color.actionbar_green), "已达标"),
        No(false, AppContext.getColor(R.color.light_orange), "未达标");

        private boolean mValue;
        private int mColor;
        private String mText;

        Finished(boolean value, int color, String text) {
            this.mValue = value;
            this.mColor = color;
            this.mText = text;
        }

        public boolean getValue() {
            return mValue;
        }

        public int getColor() {
            return mColor;
        }

        public String getText() {
            return mText;
        }

        /**
         * Never returns null: true maps to Yes and false maps to No, so there is no unknown case.
         */
        public static Finished fromValue(boolean value) {
            return value ? Finished.Yes : Finished.No;
        }
    }

    /**
     * Six levels coded 1 to 6 in declaration order.
     */
    public enum Target {
        Memorize(1, "识记"),
        PrimaryComprehension(2, "理解"),
        PrimaryApplication(3, "操作"),
        AdvancedComprehension(4, "识别"),
        AdvancedApplication(5, "迁移"),
        IntegratedApplication(6, "综合");

        private int mValue;
        private String mText;

        Target(int value, String text) {
            this.mValue = value;
            this.mText = text;
        }

        public int getValue() {
            return mValue;
        }

        public String getText() {
            return mText;
        }

        /**
         * Array order matches datas(): element 0 is Memorize's label, paired with code 1, and
         * element 5 is IntegratedApplication's, paired with code 6.
         */
        public static String[] texts() {
            return new String[]{
                    Memorize.getText(),
                    PrimaryComprehension.getText(),
                    PrimaryApplication.getText(),
                    AdvancedComprehension.getText(),
                    AdvancedApplication.getText(),
                    IntegratedApplication.getText()
            };
        }

        public static long[] datas() {
            return new long[]{
                    Memorize.getValue(),
                    PrimaryComprehension.getValue(),
                    PrimaryApplication.getValue(),
                    AdvancedComprehension.getValue(),
                    AdvancedApplication.getValue(),
                    IntegratedApplication.getValue()
            };
        }

        /**
         * Codes 1–6 return the matching label; other codes return null.
         */
        public static String fromValue(int value) {
            String text = null;

            switch (value) {
                case 1:
                    text = Target.Memorize.getText();
                    break;
                case 2:
                    text = Target.PrimaryComprehension.getText();
                    break;
                case 3:
                    text = Target.PrimaryApplication.getText();
                    break;
                case 4:
                    text = Target.AdvancedComprehension.getText();
                    break;
                case 5:
                    text = Target.AdvancedApplication.getText();
                    break;
                case 6:
                    text = Target.IntegratedApplication.getText();
                    break;
                default:
                    break;
            }

            return text;
        }
    }

    /**
     * Inside Aim the bare name Remedy means this constant, not the Remedy enum, because Java lets
     * a field name obscure a type with the same name.
     */
    public enum Aim {
        Remedy(1, "补救"),
        Confirm(2, "巩固"),
        Enhance(3, "提高");

        private int mValue;
        private String mText;

        Aim(int value, String text) {
            this.mValue = value;
            this.mText = text;
        }

        public int getValue() {
            return mValue;
        }

        public String getText() {
            return mText;
        }

        /**
         * Remedy here is Aim.Remedy, so element 0 is the label for code 1; the result pairs with
         * datas() by index.
         */
        public static String[] texts() {
            return new String[]{
                    Remedy.getText(),
                    Confirm.getText(),
                    Enhance.getText()
            };
        }

        /**
         * Values 1 to 3 are widened to long, in the same order as texts().
         */
        public static long[] datas() {
            return new long[]{
                    Remedy.getValue(),
                    Confirm.getValue(),
                    Enhance.getValue()
            };
        }

        /**
         * Codes 1–3 give Aim labels; 0 and 4 return null.
         */
        public static String fromValue(int value) {
            String text = null;

            switch (value) {
                case 1:
                    text = Aim.Remedy.getText();
                    break;
                case 2:
                    text = Aim.Confirm.getText();
                    break;
                case 3:
                    text = Aim.Enhance.getText();
                    break;
                default:
                    break;
            }

            return text;
        }
    }

    /**
     * Codes start at 0 rather than 1: Uncommitted is 0 and Complete is 3. The labels give
     * percentage bands from below 40 up to 80–100.
     */
    public enum CompleteStatus {
        Uncommitted(0, "40%以下"),
        MinusHalf(1, "40%-60%"),
        MajorHalf(2, "60%-80%"),
        Complete(3, "80%-100%");

        private int mValue;
        private String mText;

        CompleteStatus(int value, String text) {
            this.mValue = value;
            this.mText = text;
        }

        public int getValue() {
            return mValue;
        }

        public String getText() {
            return mText;
        }

        /**
         * Index order matches datas(), whose values are 0 to 3, so here each position equals its
         * code.
         */
        public static String[] texts() {
            return new String[]{
                    Uncommitted.getText(),
                    MinusHalf.getText(),
                    MajorHalf.getText(),
                    Complete.getText()
            };
        }

        public static long[] datas() {
            return new long[]{
                    Uncommitted.getValue(),
                    MinusHalf.getValue(),
                    MajorHalf.getValue(),
                    Complete.getValue()
            };
        }

        /**
         * Returns the constant; for example, fromValue(2) gives MajorHalf, while -1 or 4 give
         * null.
         */
        public static CompleteStatus fromValue(int value) {
            CompleteStatus complete = null;

            switch (value) {
                case 0:
                    complete = Uncommitted;
                    break;
                case 1:
                    complete = MinusHalf;
                    break;
                case 2:
                    complete = MajorHalf;
                    break;
                case 3:
                    complete = Complete;
                    break;
                default:
                    break;
            }

            return complete;
        }
    }

    /**
     * Each status carries a code, a color from AppContext.getColor, a drawable and a label. The
     * last two labels depend on Prefs.getInstance().isUpmarket() at the moment the enum is
     * initialized. When that is true, both labels read the same as FinishedNeedVerify's, and a
     * later change to the preference does not alter them. BeforeClass and Pending both hold code
     * 0.
     */
    public enum ReactionStatus {
        BeforeClass(0, AppContext.getColor(R.color.light_gray), R.drawable.pending, "待上课"),
        Pending(0, AppContext.getColor(R.color.light_orange), R.drawable.pending, "待反馈"),
        FinishedNeedVerify(1, AppContext.getColor(R.color.actionbar_green), R.drawable.pass, "已反馈"),
        FinishedWithoutMessage(2, AppContext.getColor(R.color.actionbar_green), R.drawable.pass,
                Prefs.getInstance().isUpmarket() ? "已反馈" : "已反馈未短信"),
        Finished(3, AppContext.getColor(R.color.actionbar_green), R.drawable.pass,
                Prefs.getInstance().isUpmarket() ? "已反馈" : "已反馈已短信");

        private int mValue;
        private int mColor;
        private int mIconRes;
        private String mText;

        ReactionStatus(int value, int color, int iconRes, String text) {
            this.mValue = value;
            this.mColor = color;
            this.mIconRes = iconRes;
            this.mText = text;
        }

        public int getValue() {
            return mValue;
        }

        public int getColor() {
            return mColor;
        }

        public int getIconRes() {
            return mIconRes;
        }

        public String getText() {
            return mText;
        }

        /**
         * Only codes 0–3 are handled, and 0 returns Pending's label, so BeforeClass's label never
         * comes from this method. Inside ReactionStatus the name Finished is this enum's own
         * constant, not the Finished enum. Other values return null.
         */
        public static String fromValue(int value) {
            String text = null;

            switch (value) {
                case 0:
                    text = Pending.getText();
                    break;
                case 1:
                    text = FinishedNeedVerify.getText();
                    break;
                case 2:
                    text = FinishedWithoutMessage.getText();
                    break;
                case 3:
                    text = Finished.getText();
                    break;
                default:
                    break;
            }

            return text;
        }

        /**
         * Maps 40 to BeforeClass as well as mapping 0–3 to their constants; fromValue has no case
         * for 40 and returns null for it.
         */
        public static ReactionStatus statusFromValue(int value) {
            ReactionStatus status = null;
            switch (value) {
                case 0:
                    status = Pending;
                    break;
                case 1:
                    status = FinishedNeedVerify;
                    break;
                case 2:
                    status = FinishedWithoutMessage;
                    break;
                case 3:
                    status = Finished;
                    break;
                case 40:
                    status = BeforeClass;
                    break;
                default:
                    break;
            }

            return status;
        }
    }

    /**
     * Four contact methods coded 1 to 4.
     */
    public enum HomeworkMethod {
        Wechat(1, "学习任务拍照微信群发"),
        Message(2, "短信通知教师"),
        Phone(3, "电话沟通"),
        Interview(4, "面谈交流");

        private int mValue;
        private String mText;

        HomeworkMethod(int value, String text) {
            this.mValue = value;
            this.mText = text;
        }

        public int getValue() {
            return mValue;
        }

        public String getText() {
            return mText;
        }

        /**
         * Parallel to datas() by index: element 2 is Phone's label, and datas()[2] is 3.
         */
        public static String[] texts() {
            return new String[]{
                    Wechat.getText(),
                    Message.getText(),
                    Phone.getText(),
                    Interview.getText()
            };
        }

        /**
         * Values 1 to 4 are widened to long, in the same order as texts().
         */
        public static long[] datas() {
            return new long[]{
                    Wechat.getValue(),
                    Message.getValue(),
                    Phone.getValue(),
                    Interview.getValue()
            };
        }

        /**
         * Starts from an empty string, so an unknown code such as 0 returns "" rather than null,
         * unlike the other lookups here.
         */
        public static String fromValue(int value) {
            String method = "";

            switch (value) {
                case 1:
                    method = Wechat.getText();
                    break;
                case 2:
                    method = Message.getText();
                    break;
                case 3:
                    method = Phone.getText();
                    break;
                case 4:
                    method = Interview.getText();
                    break;
                default:
                    break;
            }

            return method;
        }
    }

    /**
     * Codes run upward, with A as 1 and E as 5, the reverse of Acceptance, although both use the
     * same score_a to score_e drawables. Each constant also has a short label and a longer
     * description in parentheses.
     */
    public enum HomeworkScore {
        A(1, R.drawable.score_a, "非常好", "(学习任务完成质量很高)"),
        B(2, R.drawable.score_b, "棒棒哒", "(学习任务完成质量较高)"),
        C(3, R.drawable.score_c, "还可以", "(学习任务完成质量一般)"),
        D(4, R.drawable.score_d, "加把劲", "(学习任务完成质量略低)"),
        E(5, R.drawable.score_e, "要努力", "(学习任务完成质量较差)");

        private int mValue;
        private int mIconRes;
        private String mText;
        private String mDesc;

        HomeworkScore(int value, int resId, String text, String desc) {
            this.mValue = value;
            this.mIconRes = resId;
            this.mText = text;
            this.mDesc = desc;
        }

        public int getValue() {
            return mValue;
        }

        public int getIconRes() {
            return mIconRes;
        }

        public String getText() {
            return mText;
        }

        public String getDesc() {
            return mDesc;
        }

        /**
         * Returns the constant so the icon, text and description come together; for example,
         * fromValue(3) gives C, while 0 or 6 give null.
         */
        public static HomeworkScore fromValue(int value) {
            HomeworkScore score = null;

            switch (value) {
                case 1:
                    score = A;
                    break;
                case 2:
                    score = B;
                    break;
                case 3:
                    score = C;
                    break;
                case 4:
                    score = D;
                    break;
                case 5:
                    score = E;
                    break;
                default:
                    break;
            }

            return score;
        }
    }

    /**
     * Three statuses coded 0 to 2, each with a color fetched through AppContext.getColor when the
     * enum is initialized.
     */
    public enum HomeworkStatus {
        Uncommitted(0, AppContext.getColor(R.color.light_orange), "未按时提交"),
        Pending(1, AppContext.getColor(R.color.sky_blue), "待评分"),
        Finished(2, AppContext.getColor(R.color.actionbar_green), "已按时提交");

        private int mValue;
        private int mColor;
        private String mText;

        HomeworkStatus(int value, int color, String text) {
            this.mValue = value;
            this.mColor = color;
            this.mText = text;
        }

        public int getValue() {
            return mValue;
        }

        public int getColor() {
            return mColor;
        }

        public String getText() {
            return mText;
        }

        /**
         * Finished and Pending here are HomeworkStatus's own constants; codes 0–2 map in order,
         * and anything else returns null.
         */
        public static HomeworkStatus fromValue(int value) {
            HomeworkStatus status = null;

            switch (value) {
                case 0:
                    status = Uncommitted;
                    break;
                case 1:
                    status = Pending;
                    break;
                case 2:
                    status = Finished;
                    break;
                default:
                    break;
            }

            return status;
        }
    }
}
