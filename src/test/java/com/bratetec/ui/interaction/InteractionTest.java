/*
 * Drives the teacher's class-feedback flow through AppDriver, which signs in, taps visible text,
 * clicks views by id name, runs the main looper for a given time, and exposes the backend's JSON
 * state and request log. Each test opens a lesson row with openLesson. It then walks the overview,
 * a step screen, or the message and preview screens, and checks toasts, the rendered screen text
 * and the draft the backend keeps under the lesson key. atLocalHour replaces the default time
 * zone, so tearDown puts back the zone captured when the instance was built and then stops that
 * test's driver.
 */
package com.bratetec.ui.interaction;

import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetec.AppDriver;
import com.bratetec.R;
import com.bratetec.primary.Prefs;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class feedback: the six-step editor from the box tab's reaction list, the message to the parents and the
 * finished feedback, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest {

    private AppDriver app;
    /**
     * Captured before any test shifts the default zone; JUnit builds a new instance per test, so
     * this is always the zone the test started with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Restored before stopping so a zone set by atLocalHour cannot leak into later tests in
        // the same JVM.
        TimeZone.setDefault(zone);
        app.stop();
    }

    @Test
    public void oneLessonIsWrittenThroughSixStepsCommittedSentAndShownFinished() {
        // Pins local time to noon so the send at the end happens at a known hour instead of the
        // machine's.
        atLocalHour(12);
        openLesson("学生：王浩然");
        app.tap("上次作业完成情况");
        assertTrue(app.screen(), app.screen().contains("首次上课，没有上次课的学习任务"));
        app.click("next_btn");
        app.type("content", "浮力");
        app.tap("整体目标");
        app.tap("确定");
        app.tap("已达标");
        app.click("next_btn");
        app.tap("认真听讲");
        app.tap("正确率80%");
        app.click("next_btn");
        app.type("content", "练习册第5页");
        // Each of the three wheels of step four needs its own confirm tap before the step counts
        // as filled.
        for (String wheel : new String[]{"作业目的", "提交时间", "提交方式"}) {
            app.tap(wheel);
            app.tap("确定");
        }
        app.click("next_btn");
        app.tap("监督学习任务");
        app.click("next_btn");
        app.type("supplement", "课堂表现积极");
        // right_layout is the header's right-hand action; what it does depends on the screen
        // (image area here, copy on the message screen, share on the preview).
        app.click("right_layout");
        app.click("pre_test");
        app.click("take_photo");
        // Supplies the camera result from this file, which the screen then shows as an uploaded
        // pre-test image.
        app.photo("src/test/resources/photos/board.jpg");
        assertTrue(app.screen(), app.screen().contains("课前测") && app.screen().contains("已上传"));
        app.click("finish");
        // One back press per earlier step screen before the overview's commit button is clicked.
        for (int step = 5; step >= 1; step--) {
            app.back();
        }
        app.click("commit_with_message");

        // Committing with a message leads to the message screen, whose text already carries the
        // step-two content.
        assertTrue(app.screen(), app.screen().contains("SendMessageFragment") && app.screen().contains("课堂内容：浮力"));
        app.click("send_btn");
        app.tap("确定");
        assertTrue(app.screen(), app.screen().contains("ClassReactionFragment") && app.screen().contains("已反馈已短信"));
        app.tap("学生：王浩然");
        String preview = app.screen();
        assertTrue(preview, preview.contains("InteractionPreviewFragment") && preview.contains("浮力")
                && preview.contains("练习册第5页") && preview.contains("课堂表现积极") && preview.contains("查看短信"));
        // L4 is the draft key of the 王浩然 lesson.
        JsonObject draft = app.backend.state().getAsJsonObject("drafts").getAsJsonObject("L4");
        String image = draft.getAsJsonArray("images").get(0).getAsJsonObject().getAsJsonArray("imageIds").get(0).getAsString();
        // The first image id saved in the draft must appear in a logged PUT, which shows the photo
        // was uploaded and not only listed in the draft.
        assertTrue(app.backend.log.toString(), app.backend.log.toString().contains("PUT " + image));
    }

    @Test
    public void overviewShowsTheServerDraftAndCommitsOnlyWhenAllSixStepsAreComplete() {
        JsonObject drafts = app.backend.state().getAsJsonObject("drafts");
        // Copies the finished lesson L3's draft into L4, so the 王浩然 lesson opens with all six
        // steps filled from the server.
        drafts.add("L4", drafts.get("L3").deepCopy());
        openLesson("学生：张小雨"); // L1: unmarked pre-homework, nothing written
        assertTrue(app.screen(), app.screen().contains("08:00-10:00") && app.screen().contains("201教室"));
        assertEquals(0, stepsShownComplete());
        app.click("preview");
        // The preview shows the pre-homework content in a dialog.
        assertTrue(app.screen(), app.screen().contains("[dialog]") && app.screen().contains("作业内容：整理错题并订正"));
        app.tap("课程概况");
        app.click("commit_with_message");
        // The refusal names every unfilled step, here all six.
        assertEquals("反馈第一、二、三、四、五、六步未填写完，请填完后再提交!", app.toast());
        // The lesson's status stays 0, so a refused commit sends nothing to the backend.
        assertEquals(0, app.backend.state().getAsJsonArray("lessons").get(0).getAsJsonObject().get("status").getAsInt());

        app.back();
        app.tap("学生：王浩然"); // L4: a full draft, no pre-homework
        assertEquals(6, stepsShownComplete());
        app.click("commit_without_message");
        assertEquals("反馈提交成功！", app.toast());
        assertTrue(app.screen(), app.screen().contains("ClassReactionFragment") && app.screen().contains("已反馈未短信"));
    }

    @Test
    public void stepOneMovesOnOnlyWhenThePreviousHomeworkIsMarkedAndOpensItForMarking() {
        openLesson("学生：张小雨");
        app.tap("上次作业完成情况");
        app.click("next_btn");
        // The step stays on screen and asks for last time's homework to be marked first.
        assertTrue(app.screen(), app.screen().contains("InteractionStepOneFragment") && app.screen().contains("请先批改完上次作业"));
        app.tap("确定");
        app.tap("去批改");
        assertTrue(app.screen(), app.screen().contains("HomeworkDetailFragment") && app.screen().contains("课本第42页练习1-6题"));
    }

    @Test
    public void stepTwoEditsLessonContentRowsWithSuggestionsAndRefusesIncompleteOnes() {
        openLesson("学生：王浩然");
        app.tap("课堂知识点掌握情况");
        // The newline is dropped: "浮\n力" is stored as "浮力".
        app.type("content", "浮\n力");
        assertEquals("浮力", app.text("content"));
        // 45 characters (four runs of ten plus five) are cut to 40, and a warning is shown.
        app.type("content", "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五");
        assertTrue(app.screen(), app.screen().contains("内容最多输入40个字"));
        assertEquals(40, ((TextView) app.view("content")).length());
        app.tap("关闭");
        // Deleting the only row is refused because at least one row must remain.
        app.tap("删除");
        assertTrue(app.screen(), app.screen().contains("至少保留一条"));
        app.tap("确定");
        // After a second row is added, delete is allowed, and the content field found afterwards
        // is empty.
        app.click("right_layout");
        app.tap("删除");
        app.tap("确定");
        assertEquals("", app.text("content"));

        AutoCompleteTextView content = app.view("content");
        content.setText("一");
        content.setText("一元");
        // Suggestions arrive only after the delay is run; the input "一元" gives two, and the first
        // is "一元二次方程".
        app.pump(1500);
        assertEquals(2, content.getAdapter().getCount());
        assertEquals("一元二次方程", content.getAdapter().getItem(0));
        // Picks the first suggestion by calling the item listener directly with its row view.
        content.getOnItemClickListener().onItemClick(null, content.getAdapter().getView(0, null, null), 0, 0);
        content.setText("一元二次方程");
        app.click("next_btn");
        // A row with content but no remedy is still refused.
        assertEquals("请填写完整本步信息", app.toast());
        app.tap("补救措施");
        app.tap("确定");
        app.click("next_btn");
        assertTrue(app.screen(), app.screen().contains("InteractionStepThreeFragment"));
        // Only one row reaches the draft, so the deleted row is not saved.
        assertEquals("[{\"content\":\"一元二次方程\",\"target\":2,\"finished\":false,\"remedy\":1}]",
                app.backend.state().getAsJsonObject("drafts").getAsJsonObject("L4").get("tips").toString());
    }

    @Test
    public void stepsThreeToFiveTakeBehaviourHomeworkOrAReasonAndCooperationRefusingIncompleteInput() {
        openLesson("学生：王浩然");
        app.tap("课堂表现与验收");
        app.tap("认真听讲");
        // A behaviour alone is refused until an acceptance is picked too.
        app.click("next_btn");
        assertEquals("请填写完整本步信息", app.toast());
        app.tap("正确率80%");
        app.click("next_btn");

        app.tap("删除");
        app.tap("确定");
        // With the homework row deleted, the step asks for a reason instead.
        assertTrue(app.screen(), app.screen().contains("未布置作业的原因"));
        app.click("next_btn");
        assertEquals("请填写完整本步信息", app.toast());
        // Without a reason the refusal keeps the user on step four.
        assertTrue(app.screen(), app.screen().contains("InteractionStepFourFragment"));
        // shownField is needed because list rows reuse the same ids, so only the visible field is
        // the one being edited.
        shownField("reason_content").setText("本次课为测验");
        app.click("next_btn");

        app.tap("其他");
        shownField("co_remark").setText("每天复习公式");
        ((View) app.view("separator")).findViewById(R.id.separator_status).performClick(); // "+" of next tips
        ((ListView) app.view("list")).setSelection(1); // scrolled to the new row
        // Gives the list time to lay out the new row before its field is looked up.
        app.pump(500);
        shownField("content").setText("浮沉条件");
        app.tap("提示目标");
        app.tap("确定");
        app.click("next_btn");
        assertTrue(app.screen(), app.screen().contains("InteractionStepSixNewFragment"));
        JsonObject draft = app.backend.state().getAsJsonObject("drafts").getAsJsonObject("L4");
        assertEquals(1, draft.get("behavior").getAsInt());
        assertEquals(5, draft.get("acceptance").getAsInt());
        assertEquals("本次课为测验", draft.get("reason").getAsString());
        assertEquals("每天复习公式", draft.get("coRemark").getAsString());
        // The new next-tips row is saved with the target picked above and no remedy.
        assertEquals("[{\"content\":\"浮沉条件\",\"target\":1,\"finished\":false,\"remedy\":0}]", draft.get("nexttips").toString());
    }

    @Test
    public void stepSixTakesARemarkAndGalleryImagesAndWaitsForTheirUpload() throws Exception {
        // Each entry is inserted, its DATA path is read back, the photo is written there, and its
        // real size is stored so the gallery screen will list it.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String name : new String[]{"a.jpg", "b.jpg"}) { // two photos in the gallery
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Cursor file = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            file.moveToFirst();
            values.clear();
            values.put(MediaStore.Images.Media.SIZE, photo(file.getString(0)));
            resolver.update(uri, values, null, null);
        }
        openLesson("学生：王浩然");
        // Uploads cannot finish against this endpoint, so the chosen images stay in the uploading
        // state.
        Prefs.getInstance().saveOssEndPoint("http://localhost:1"); // the image store is out of reach
        app.tap("课堂照片与补充说明");
        // Typing 510 characters (a 510-char NUL string with each NUL replaced) keeps only 500 and
        // leaves the counter at 0.
        app.type("supplement", new String(new char[510]).replace('\0', '好'));
        assertEquals(500, ((TextView) app.view("supplement")).length());
        assertEquals("还可输入0字", app.text("char_count"));

        app.click("right_layout");
        app.click("choose_image");
        // Choosing images before picking the pre- or post-test type is refused.
        assertEquals("请先选择图片类型", app.toast());
        app.click("post_test");
        app.click("choose_image");
        // The picker's grid is the first child of the first child of the top activity's content
        // view.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) app.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The finish label counts the two picked images against a limit of three.
        app.tap("完成(2/3)");
        app.pump(2000);
        assertTrue(app.screen(), app.screen().contains("InteractionStepSixNewFragment") && app.screen().contains("课后测"));
        // images1 is the post-test row; tapping its second image opens the pager dialog.
        View second = ((View) app.view("images1")).findViewById(R.id.image_layout_2);
        second.performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.image_pager).isShown());
        ShadowDialog.getLatestDialog().dismiss();

        app.click("finish");
        // Finishing is refused while any image is still uploading.
        assertEquals("图片正在上传，请稍候", app.toast());
        second.findViewById(R.id.remove_btn).performClick();
        // The first remove takes the second image and this one takes the image left, so the upload
        // wait no longer applies.
        app.view("remove_btn").performClick();
        app.click("finish");
        assertTrue(app.screen(), app.screen().contains("InteractionOverviewFragment"));
        JsonObject draft = app.backend.state().getAsJsonObject("drafts").getAsJsonObject("L4");
        assertEquals(500, draft.get("remark").getAsString().length());
        // The cut-down 500-char remark is saved, and no images are saved.
        assertEquals(0, draft.getAsJsonArray("images").size());
    }

    @Test
    public void aStepLeftUnsavedOffersItsLastEditWhenOpenedAgain() {
        openLesson("学生：王浩然");
        app.tap("课堂知识点掌握情况");
        app.type("content", "浮力");
        // The edit is never saved, so after the restart it exists only as the screen's last
        // unsaved state.
        app.restart(); // the app is left and started again from the launcher
        app.click("home_class_homework");
        app.click("class_reaction_text");
        app.tap("学生：王浩然");
        app.tap("课堂知识点掌握情况");
        // The field opens empty and offers the unsaved edit; it is filled only after 恢复 is tapped.
        assertEquals("", app.text("content"));
        assertTrue(app.screen(), app.screen().contains("检测到最后一次编辑该界面有未保存的数据是否需要恢复?"));
        app.tap("恢复");
        assertEquals("浮力", app.text("content"));
    }

    @Test
    public void theMessageToTheParentsIsCopiedSentTomorrowLateAtNightAndThenOnlyViewed() {
        // Late evening makes send ask first whether to send during rest time.
        atLocalHour(22);
        // The row is chosen by its time slot, which is lesson L3, with feedback given and no
        // message sent.
        openLesson("10:00-12:00"); // L3: feedback given, message not sent
        app.tap("发送短信");
        TextView message = app.view("message");
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("张小雨家长您好："));
        app.click("right_layout");
        // The header action copies the whole message text to the clipboard.
        assertEquals("已复制到剪贴板", app.toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(message.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        message.setText("今天的课上得很好，明天见。");
        app.click("send_btn");
        assertTrue(app.screen(), app.screen().contains("现在是休息时间，确定现在发送吗？"));
        app.tap("明天再发");
        assertTrue(app.screen(), app.screen().contains("短信将于明天早上发送"));
        // Choosing to send tomorrow shows up in the request as delay=[true].
        assertTrue(app.backend.log.toString(), app.backend.log.toString().contains("delay=[true]"));
        app.tap("确定");
        app.tap("查看短信");
        message = app.view("message");
        assertEquals("今天的课上得很好，明天见。", message.getText().toString());
        // Viewed afterwards, the sent text is shown without a key listener, so it cannot be
        // edited.
        assertEquals(null, message.getKeyListener());
    }

    @Test
    public void finishedFeedbackShowsInFullWithItsSharePageSharedToWechatAndSavedAsImage() {
        // Makes the app see WeChat as installed, so the share option can send a request.
        AppDriver.wechatInstalled();
        openLesson("10:00-12:00");
        String shown = app.screen();
        for (String part : new String[]{"已反馈", "张小雨", "配方法", "课堂练习正确率", "课本第42页练习1-6题", "韦达定理", "请家长督促按时完成", "课堂状态很好"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        WebView page = app.view("fragment_interaction_preview_wv_showh5");
        // The preview's web view loads the share page for lesson L3 from the backend host.
        assertEquals("http://" + app.backend.host() + "/page/reaction?lesson=L3", shadowOf(page).getLastLoadedUrl());

        app.click("right_layout");
        app.tap("微信好友");
        // WXAPIFactory.lastRequest holds the request the app passed to the WeChat API.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(shadowOf(page).getLastLoadedUrl(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("张小雨的课堂反馈", req.message.title);
        // Answers that request with code 0, which the app reports with the share-success toast.
        app.wechat(0);
        assertEquals("分享成功", app.toast());

        // Marks the page as loaded by hand, since saving as an image needs a finished page.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl()); // the page has loaded
        app.click("right_layout");
        app.tap("保存为图片");
        app.pump(2000);
        assertEquals("教师反馈图片已保存至UTeacher文件下", app.toast());
        // Exactly one image file lands in the UTeacher folder.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "UTeacher").list().length);
    }

    /** Writes a photo there (a grainy one, above the gallery screen's 20000 bytes) and gives its size. */
    private static long photo(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // A 400×300 image of random opaque colours; noise compresses badly, so the JPEG stays
        // large.
        int[] pixels = new int[400 * 300];
        // Seeded from the path's hash, so the same path always gets the same bytes and size.
        java.util.Random grain = new java.util.Random(path.hashCode());
        for (int i = 0; i < pixels.length; i++) {
            // The alpha byte is forced to opaque; nextInt's bound means the colour 0xffffff itself
            // never occurs.
            pixels[i] = 0xff000000 | grain.nextInt(0xffffff);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.length();
    }

    /** The shown text field with that id (list rows repeat ids). */
    private TextView shownField(String idName) {
        // Resolves the id by name in the com.bratetec package and searches from the top activity's
        // decor view.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.bratetec");
        return shownField(app.top().getWindow().getDecorView(), id);
    }

    private static EditText shownField(View v, int id) {
        // isShown also needs every ancestor to be visible, which is what sets apart the one shown
        // row among rows sharing the id.
        if (v.isShown() && v.getId() == id && v instanceof EditText) {
            return (EditText) v;
        }
        // Depth-first in child order; the first match wins, and null means no shown EditText has
        // that id.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = shownField(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** How many of the overview's six step rows show their check mark. */
    private int stepsShownComplete() {
        ListView list = app.view("list");
        int complete = 0;
        // Only rows the list has laid out are counted, and a row without a status view counts as
        // 0.
        for (int i = 0; i < list.getChildCount(); i++) {
            View mark = list.getChildAt(i).findViewById(R.id.status);
            complete += mark != null && mark.isShown() ? 1 : 0;
        }
        return complete;
    }

    /** Signs in, opens the box tab's class reaction list and taps the lesson's row. */
    private void openLesson(String row) {
        app.signIn();
        app.click("home_class_homework");
        app.click("class_reaction_text");
        app.tap(row);
    }

    /** Makes the local time that hour (of today), as the message screen reads it. */
    private static void atLocalHour(int hour) {
        // Milliseconds since UTC midnight; the offset is chosen so that now plus offset equals the
        // given hour exactly.
        long now = System.currentTimeMillis() % 86400000L;
        // Example: hour 12 at 01:00 UTC gives an offset of 12h−1h=+11h, so local time reads 12:00;
        // at 20:00 UTC it is −8h, and the local date can differ from the UTC date.
        TimeZone.setDefault(new SimpleTimeZone((int) (hour * 3600000L - now), "stand-in"));
    }
}
