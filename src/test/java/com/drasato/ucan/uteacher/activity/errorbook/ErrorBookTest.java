/*
 * Drives the error-book screens end to end through AppDriver and checks the results both on screen
 * and in the backend's JSON state, which tests also edit directly to set up cases. Each test gets
 * a new driver in setUp, and tearDown stops it. The OSS helper singleton is cleared before each
 * test so its client is rebuilt against the current backend. The helpers open a student's book
 * through the students screens, reach row views by adapter position, and read the image grid's
 * display paths from its adapter.
 */
package com.drasato.ucan.uteacher.activity.errorbook;

import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A student's error book: the list, new entries (camera, gallery, OSS upload), detail, edit and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ErrorBookTest {

    /**
     * Image files handed to app.photo as taken or picked pictures; BOARD is repeated whenever a
     * test needs several picks.
     */
    private static final String BOARD = "src/test/resources/photos/board.jpg", PAGE = "src/test/resources/photos/page.jpg";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // statics outlive a test here, and the OSS client keeps the endpoint (port) of the backend it first saw
        ReflectionHelpers.setStaticField(OSSHelper.class, "helper", null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * student is the index StudentsTest.openProfile takes: index 0 has entries in the seeded
     * state, and index 1 has none (see the last test).
     */
    private void openErrorBook(int student) {
        StudentsTest.openStudents(app);
        StudentsTest.openProfile(app, student);
        app.click("errorBook");
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so the row
     * must be on screen when this is called, or it throws a NullPointerException.
     */
    private View row(String list, int position, int child) {
        RecyclerView rv = app.view(list);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(child);
    }

    /**
     * Reads the adapter's data, not the drawn views, so the count includes rows scrolled out of
     * sight; step one and the detail screen both use the "ahrv_imgs" grid.
     */
    private List<String> images() {
        RecyclerView rv = app.view("ahrv_imgs");
        return ErrorBookImageAdapter.Item.getDisplayPath(((ErrorBookImageAdapter) rv.getAdapter()).getData());
    }

    @Test
    public void listCountsFiltersPagesRefreshesAndDeletes() {
        // Twenty copies of the second seeded entry with ids X0 to X19 bring the total to 22,
        // enough to need more than one page.
        JsonArray books = app.backend.state().getAsJsonArray("errorbooks");
        for (int i = 0; i < 20; i++) {
            JsonObject b = books.get(1).getAsJsonObject().deepCopy();
            b.addProperty("id", "X" + i);
            books.add(b);
        }
        openErrorBook(0);
        assertTrue(app.screen(), app.screen().contains("张小雨的错题本 | 新建 | 科目 | 年级 | 共 22 条 | 二次函数求最值 | 老师·李明 | 2025-11-02 19:30:00 | 删除 | 浮力计算"));
        RecyclerView rv = app.view("errorBookList_rv_list");
        // Scrolling to the end loads the remaining pages until all 22 entries are in the adapter.
        app.scroll("errorBookList_rv_list");
        assertEquals(22, rv.getAdapter().getItemCount());

        rv.scrollToPosition(0);
        app.pump(500);
        app.pull("refresh");
        // Pulling to refresh reloads from the first page only, so the adapter drops from 22 back
        // to 20 items.
        assertEquals(20, rv.getAdapter().getItemCount());

        // Row 1 is entry E2: after the confirm dialog, the total falls from 22 to 21 and E2 is
        // gone from the backend.
        row("errorBookList_rv_list", 1, R.id.rl_delete).performClick();
        app.pump(300);
        app.tap("确定");
        assertEquals("删除成功", app.toast());
        assertEquals("共 21 条", app.text("errorBookList_tv_number"));
        assertTrue(app.backend.state().getAsJsonArray("errorbooks").toString().indexOf("\"E2\"") < 0);

        // Choosing the second subject and then the second grade narrows the list to the single
        // matching entry.
        app.wheel("ll_subjects", 1);
        app.wheel("ll_grades", 1);
        assertTrue(app.screen(), app.screen().contains("新建 | 数学 | 初二 | 共 1 条 | 二次函数求最值 | 老师·李明"));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void newEntryFromTheGalleryIsUploadedThenSavedWithItsTags() {
        openErrorBook(0);
        app.click("titleBar_tv_right");
        app.item("打开相册");
        // Ten picks against a limit of nine: the grid keeps 9, and the ninth shows its uploaded
        // mark, so every kept pick was uploaded.
        String[] ten = new String[10];
        Arrays.fill(ten, BOARD);
        app.photo(ten);
        assertTrue(app.top() instanceof ErrorBookStepOneActivity);
        assertEquals(9, images().size());
        assertTrue(row("ahrv_imgs", 8, R.id.iv_uploaded).isShown());
        app.click("add_photo");
        assertEquals("最多添加9张图片", app.toast());
        // Deleting the first image leaves 8, which is the imgs count the saved entry must carry.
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
        // Gives the save request time to finish before the toast and the return to the list are
        // checked.
        app.pump(1500);

        assertEquals("保存成功", app.toast());
        assertTrue(app.top() instanceof ErrorBookListActivity);
        assertTrue(app.screen(), app.screen().contains("共 3 条 | 一次函数的斜率 | 老师·李明"));
        // The new entry is stored first in the backend array, ahead of the two seeded ones, and
        // the list total becomes 3.
        JsonObject saved = app.backend.state().getAsJsonArray("errorbooks").get(0).getAsJsonObject();
        assertEquals("数学 初三 单元测验", saved.get("subjectName").getAsString() + " " + saved.get("gradeName").getAsString()
                + " " + saved.get("sourceError").getAsString());
        JsonArray imgs = saved.getAsJsonArray("imgs");
        assertEquals(8, imgs.size());
        // Uploaded image URLs point at the backend's own host under /oss/images/.
        assertTrue(imgs.get(0).getAsString().startsWith("http://" + app.backend.host() + "/oss/images/"));
    }

    @Test
    public void detailShowsBothTabsAndAnEditUpdatesItAndTheRow() {
        openErrorBook(0);
        row("errorBookList_rv_list", 0, R.id.root).performClick();
        app.pump(1500);
        TabLayout tabs = app.view("tab");
        // Both tab titles are joined into one string so a single assertion checks their order.
        assertEquals("题目 题目信息", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        assertEquals("二次函数求最值", app.text("title"));
        assertEquals(1, images().size());
        tabs.getTabAt(1).select();
        app.pump(500);
        assertTrue(app.screen(), app.screen().contains("错误来源 | 期中考试 | 科目 | 数学 | 年级 | 初二 | 老师 | 李明 | 补充信息 | 先配方再看开口方向"));

        // Three taps on the title bar's right button: edit from the detail screen, next from step
        // one, then save from step two.
        app.click("titleBar_tv_right");
        app.type("title", "二次函数的最值");
        app.pump(300);
        app.click("titleBar_tv_right");
        app.type("et_source", "期末考试");
        app.pump(300);
        app.click("titleBar_tv_right");
        app.pump(1500);
        // The save returns to the detail screen, which shows the changed title and source without
        // reopening.
        assertTrue(app.top() instanceof ErrorBookDetailActivity);
        assertTrue(app.screen(), app.screen().contains("二次函数的最值 | 顶点坐标算错 | 错误来源 | 期末考试"));
        app.back();
        // The list behind the detail screen already shows the new title when going back.
        assertTrue(app.screen(), app.screen().contains("共 2 条 | 二次函数的最值 | 老师·李明"));
        assertEquals("期末考试", app.backend.state().getAsJsonArray("errorbooks").get(0).getAsJsonObject().get("sourceError").getAsString());
    }

    @Test
    public void viewerCountsDeletesTheShownImageSavesAndClosesWhenEmpty() {
        openErrorBook(0);
        app.click("titleBar_tv_right");
        // One camera shot plus two gallery picks give three images, in the order they were added.
        app.item("直接拍照");
        app.photo(BOARD);
        app.click("add_photo");
        app.item("打开相册");
        app.photo(PAGE, BOARD);
        app.type("title", "相似三角形");
        app.type("remark", "对应边找错");
        List<String> before = images();
        assertEquals(3, before.size());

        // Opening the third image shows the counter as 3/3. A right swipe moves to 2/3, and a left
        // swipe returns to the third.
        row("ahrv_imgs", 2, R.id.image).performClick();
        app.pump(2000);
        assertEquals("3/3", app.text("left_btn"));
        app.swipe("right");
        assertEquals("2/3", app.text("left_btn"));
        app.swipe("left");
        app.click("error_right_image");
        // Deleting the shown last image makes the new last one current, so the counter reads 2/2.
        assertEquals("2/2", app.text("left_btn"));
        app.longclick("pager");
        app.tap("确定");
        // A long press and confirm save the shown image. The first MediaStore insert recorded by
        // the shadow content resolver gives the file path, which must sit in the app image
        // directory and be non-empty.
        File saved = new File(shadowOf(app.top().getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals(FileUtil.generateAppImageDir(), saved.getParentFile());
        assertTrue(saved.length() > 0);
        app.back();
        // Only the deleted third image is gone; the first two keep their order.
        assertEquals(before.subList(0, 2), images());

        row("ahrv_imgs", 0, R.id.image).performClick();
        app.pump(2000);
        assertEquals("1/2", app.text("left_btn"));
        // Deleting both remaining images closes the viewer when it runs empty and returns to step
        // one with an empty grid.
        app.click("error_right_image");
        app.click("error_right_image");
        assertTrue(app.top() instanceof ErrorBookStepOneActivity);
        assertEquals(0, images().size());
        app.click("titleBar_tv_right");
        // Next is refused with no images, and the screen stays on step one.
        assertEquals("图片不能为空!", app.toast());
        assertTrue(app.top() instanceof ErrorBookStepOneActivity);
    }

    @Test
    public void failedUploadIsReportedAndKeepsStepOne() {
        openErrorBook(0);
        app.click("titleBar_tv_right");
        app.item("打开相册");
        // The backend is stopped before the pick, so the upload request fails and the failure
        // toast appears.
        app.backend.stop();
        app.photo(BOARD);
        assertEquals("上传失败!", app.toast());
        app.type("title", "勾股定理");
        app.type("remark", "直角边弄反");
        app.pump(300);
        app.click("titleBar_tv_right");
        // The failed image still counts as not uploaded, so next is refused with the
        // still-uploading toast instead of going on.
        assertEquals("图片上传中，请稍等!", app.toast());
        assertTrue(app.top() instanceof ErrorBookStepOneActivity);
    }

    @Test
    public void refusedSaveShowsTheServersReasonAndStaysOnStepTwo() {
        openErrorBook(0);
        row("errorBookList_rv_list", 0, R.id.root).performClick();
        app.pump(1500);
        // The entry is removed on the server after its detail screen is open, so the later save
        // refers to an entry the server no longer has.
        app.backend.state().getAsJsonArray("errorbooks").remove(0);
        app.click("titleBar_tv_right");
        app.click("titleBar_tv_right");
        app.click("titleBar_tv_right");
        // The server's refusal message is shown as the toast, and the screen stays on step two.
        assertEquals("错题不存在", app.toast());
        assertTrue(app.top() instanceof ErrorBookStepTwoActivity);
    }

    @Test
    public void studentWithoutEntriesSeesTheEmptyView() {
        openErrorBook(1);
        assertEquals("王浩然的错题本", app.text("titleBar_tv_title"));
        assertEquals("共 0 条", app.text("errorBookList_tv_number"));
        assertTrue(app.view("empty_text").isShown());
    }
}
