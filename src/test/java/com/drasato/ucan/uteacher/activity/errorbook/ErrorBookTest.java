package com.drasato.ucan.uteacher.activity.errorbook;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bratetec.AppDriver;
import com.bratetec.R;
import com.bratetec.tools.FileUtil;
import com.bratetec.ui.student.StudentsTest;
import com.drasato.ucan.uteacher.adapter.ErrorBookImageAdapter;
import com.drasato.ucan.uteacher.common.utils.OSSHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A student's error book: the list, new entries (camera, gallery, OSS upload), detail, edit and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ErrorBookTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // statics outlive a test here, and the OSS client keeps the endpoint (port) of the backend it first saw
        ReflectionHelpers.setStaticField(OSSHelper.class, "helper", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void openErrorBook(int student) {
        StudentsTest.openStudents(app);
        StudentsTest.openProfile(app, student);
        app.click("errorBook");
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    private View row(String list, int position, int child) {
        RecyclerView rv = app.view(list);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(child);
    }

    private static void clickInDialog(AppDriver app, String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        app.pump(1500);
    }

    private static boolean click(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the wheel of the view with that id, turns it to index and confirms. */
    public static void pickFromWheel(AppDriver app, String id, int index) {
        app.click(id);
        picker(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setValue(index);
        clickInDialog(app, "确定");
    }

    private static NumberPicker picker(View v) {
        for (int i = 0; !(v instanceof NumberPicker) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = picker(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return v instanceof NumberPicker ? (NumberPicker) v : null;
    }

    /** Taps "camera" (0) or "gallery" (1) in the picture dialog; returns the intent that goes to the other app. */
    private Intent choose(int which) {
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        shadowOf(items).performItemClick(which);
        app.pump(500);
        return app.outside.get(app.outside.size() - 1);
    }

    private static void jpeg(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The gallery app answers with n pictures. */
    private void galleryReturns(Intent pick, int n) throws IOException {
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery" + i + ".jpg");
            jpeg(f, Color.rgb(20 * i, 100, 200));
            if (clip == null) {
                clip = ClipData.newRawUri("", Uri.fromFile(f));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(f)));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(app.top()).receiveResult(pick, Activity.RESULT_OK, data);
        app.pump(3000);
    }

    private List<String> images() {
        RecyclerView rv = app.view("ahrv_imgs");
        return ErrorBookImageAdapter.Item.getDisplayPath(((ErrorBookImageAdapter) rv.getAdapter()).getData());
    }

    @Test
    public void listCountsFiltersPagesRefreshesAndDeletes() {
        JsonArray books = app.backend.state().getAsJsonArray("errorbooks");
        for (int i = 0; i < 20; i++) {
            JsonObject b = books.get(1).getAsJsonObject().deepCopy();
            b.addProperty("id", "X" + i);
            books.add(b);
        }
        openErrorBook(0);
        assertTrue(app.screen(), app.screen().contains("张小雨的错题本 | 新建 | 科目 | 年级 | 共 22 条 | 二次函数求最值 | 老师·李明 | 2025-11-02 19:30:00 | 删除 | 浮力计算"));
        RecyclerView rv = app.view("errorBookList_rv_list");
        rv.scrollToPosition(19);
        app.pump(2000);
        assertEquals(22, rv.getAdapter().getItemCount());

        rv.scrollToPosition(0);
        app.pump(500);
        // what the pull gesture ends in (its spinner animation does not run here)
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(app.view("refresh"), "mListener");
        pull.onRefresh();
        app.pump(1500);
        assertEquals(20, rv.getAdapter().getItemCount());

        row("errorBookList_rv_list", 1, R.id.rl_delete).performClick();
        app.pump(300);
        clickInDialog(app, "确定");
        assertEquals("删除成功", app.toast());
        assertEquals("共 21 条", text("errorBookList_tv_number"));
        assertTrue(app.backend.state().getAsJsonArray("errorbooks").toString().indexOf("\"E2\"") < 0);

        pickFromWheel(app, "ll_subjects", 1);
        pickFromWheel(app, "ll_grades", 1);
        assertTrue(app.screen(), app.screen().contains("新建 | 数学 | 初二 | 共 1 条 | 二次函数求最值 | 老师·李明"));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void newEntryFromTheGalleryIsUploadedThenSavedWithItsTags() throws Exception {
        openErrorBook(0);
        app.click("titleBar_tv_right");
        galleryReturns(choose(1), 10);
        assertTrue(app.top() instanceof ErrorBookStepOneActivity);
        assertEquals(9, images().size());
        assertTrue(row("ahrv_imgs", 8, R.id.iv_uploaded).isShown());
        app.click("add_photo");
        assertEquals("最多添加9张图片", app.toast());
        row("ahrv_imgs", 0, R.id.delete).performClick();
        app.type("title", "一次函数的斜率");
        app.type("remark", "把截距当成斜率");
        app.pump(300);
        app.click("titleBar_tv_right");

        assertTrue(app.screen(), app.screen().contains("张小雨-错题本 | 提交 | 错误来源 | 科目 | 数学 | 物理 | 年级 | 初二 | 初三 | 补充信息"));
        ((ViewGroup) app.view("lb_grades")).getChildAt(1).performClick();
        app.type("et_source", "单元测验");
        app.type("et_other", "先求斜率再代点");
        app.pump(300);
        app.click("titleBar_tv_right");
        app.pump(1500);

        assertEquals("保存成功", app.toast());
        assertTrue(app.top() instanceof ErrorBookListActivity);
        assertTrue(app.screen(), app.screen().contains("共 3 条 | 一次函数的斜率 | 老师·李明"));
        JsonObject saved = app.backend.state().getAsJsonArray("errorbooks").get(0).getAsJsonObject();
        assertEquals("数学 初三 单元测验", saved.get("subjectName").getAsString() + " " + saved.get("gradeName").getAsString()
                + " " + saved.get("sourceError").getAsString());
        JsonArray imgs = saved.getAsJsonArray("imgs");
        assertEquals(8, imgs.size());
        assertTrue(imgs.get(0).getAsString().startsWith("http://" + app.backend.host() + "/oss/images/"));
    }

    @Test
    public void detailShowsBothTabsAndAnEditUpdatesItAndTheRow() {
        openErrorBook(0);
        row("errorBookList_rv_list", 0, R.id.root).performClick();
        app.pump(1500);
        TabLayout tabs = app.view("tab");
        assertEquals("题目 题目信息", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        assertEquals("二次函数求最值", text("title"));
        assertEquals(1, images().size());
        tabs.getTabAt(1).select();
        app.pump(500);
        assertTrue(app.screen(), app.screen().contains("错误来源 | 期中考试 | 科目 | 数学 | 年级 | 初二 | 老师 | 李明 | 补充信息 | 先配方再看开口方向"));

        app.click("titleBar_tv_right");
        app.type("title", "二次函数的最值");
        app.pump(300);
        app.click("titleBar_tv_right");
        app.type("et_source", "期末考试");
        app.pump(300);
        app.click("titleBar_tv_right");
        app.pump(1500);
        assertTrue(app.top() instanceof ErrorBookDetailActivity);
        assertTrue(app.screen(), app.screen().contains("二次函数的最值 | 顶点坐标算错 | 错误来源 | 期末考试"));
        app.back();
        assertTrue(app.screen(), app.screen().contains("共 2 条 | 二次函数的最值 | 老师·李明"));
        assertEquals("期末考试", app.backend.state().getAsJsonArray("errorbooks").get(0).getAsJsonObject().get("sourceError").getAsString());
    }

    @Test
    public void viewerCountsDeletesTheShownImageSavesAndClosesWhenEmpty() throws Exception {
        openErrorBook(0);
        app.click("titleBar_tv_right");
        Intent camera = choose(0);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/external/", "")), Color.BLUE);
        shadowOf(app.top()).receiveResult(camera, Activity.RESULT_OK, null);
        app.pump(2000);
        app.click("add_photo");
        galleryReturns(choose(1), 2);
        app.type("title", "相似三角形");
        app.type("remark", "对应边找错");
        List<String> before = images();
        assertEquals(3, before.size());

        row("ahrv_imgs", 2, R.id.image).performClick();
        app.pump(2000);
        assertEquals("3/3", text("left_btn"));
        ViewPager pager = app.view("pager");
        pager.setCurrentItem(1);
        assertEquals("2/3", text("left_btn"));
        pager.setCurrentItem(2);
        app.click("error_right_image");
        assertEquals("2/2", text("left_btn"));
        pager.getChildAt(0).performLongClick();
        clickInDialog(app, "确定");
        File saved = new File(shadowOf(app.top().getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals(FileUtil.generateAppImageDir(), saved.getParentFile());
        assertTrue(saved.length() > 0);
        app.back();
        assertEquals(before.subList(0, 2), images());

        row("ahrv_imgs", 0, R.id.image).performClick();
        app.pump(2000);
        assertEquals("1/2", text("left_btn"));
        app.click("error_right_image");
        app.click("error_right_image");
        assertTrue(app.top() instanceof ErrorBookStepOneActivity);
        assertEquals(0, images().size());
        app.click("titleBar_tv_right");
        assertEquals("图片不能为空!", app.toast());
        assertTrue(app.top() instanceof ErrorBookStepOneActivity);
    }

    @Test
    public void failedUploadIsReportedAndKeepsStepOne() throws Exception {
        openErrorBook(0);
        app.click("titleBar_tv_right");
        Intent pick = choose(1);
        app.backend.stop();
        galleryReturns(pick, 1);
        assertEquals("上传失败!", app.toast());
        app.type("title", "勾股定理");
        app.type("remark", "直角边弄反");
        app.pump(300);
        app.click("titleBar_tv_right");
        assertEquals("图片上传中，请稍等!", app.toast());
        assertTrue(app.top() instanceof ErrorBookStepOneActivity);
    }

    @Test
    public void refusedSaveShowsTheServersReasonAndStaysOnStepTwo() {
        openErrorBook(0);
        row("errorBookList_rv_list", 0, R.id.root).performClick();
        app.pump(1500);
        app.backend.state().getAsJsonArray("errorbooks").remove(0);
        app.click("titleBar_tv_right");
        app.click("titleBar_tv_right");
        app.click("titleBar_tv_right");
        assertEquals("错题不存在", app.toast());
        assertTrue(app.top() instanceof ErrorBookStepTwoActivity);
    }

    @Test
    public void studentWithoutEntriesSeesTheEmptyView() {
        openErrorBook(1);
        assertEquals("王浩然的错题本", text("titleBar_tv_title"));
        assertEquals("共 0 条", text("errorBookList_tv_number"));
        assertTrue(app.view("empty_text").isShown());
    }
}
