package com.bratetec.ui.course;

import android.widget.ListView;

import com.bratetec.AppDriver;
import com.bratetec.R;
import com.bratetec.protocol.model.ReactionInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home's box tab: the class reaction list. */
@RunWith(RobolectricTestRunner.class)
public class ClassReactionTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private ListView openList() {
        app.signIn();
        app.click("home_class_homework");
        app.click("class_reaction_text");
        return app.view("list");
    }

    /** The rows shown, without the header tabs and the loading footer. */
    private int rows(ListView list) {
        // The adapter's count includes header and footer views, so both are taken off. Position 0
        // is the header tabs, which is why data items start at position 1 below.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private void open(ListView list, String lesson) {
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            Object item = list.getAdapter().getItem(pos);
            if (item instanceof ReactionInfo && lesson.equals(((ReactionInfo) item).getLessonId())) {
                // Only rows on screen exist as child views. So the row is selected and pumped into
                // view first, and its child index is taken relative to the first visible position.
                // A lesson id that matches no item clicks nothing.
                list.setSelection(pos);
                app.pump(500);
                list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.item_layout).performClick();
                app.pump(1500);
                return;
            }
        }
    }

    @Test
    public void listsAllOrWaitingLessonsPageByPageAndOpensOverviewOrPreview() {
        JsonArray lessons = app.backend.state().getAsJsonArray("lessons");
        // This gives twenty copies of L4 with ids X0 to X19 and dates 2020-01-10 to 2020-01-29.
        for (int i = 0; i < 20; i++) { // more than a page to give feedback on, most of them waiting
            JsonObject lesson = lessons.get(3).getAsJsonObject().deepCopy(); // L4, waiting
            lesson.addProperty("id", "X" + i);
            lesson.addProperty("date", "2020-01-" + (10 + i));
            lessons.add(lesson);
        }
        int listed = 0; // all but those without feedback (status 40)
        for (JsonElement lesson : lessons) {
            // The lessons still listed by the all tab once every page has loaded.
            listed += lesson.getAsJsonObject().get("status").getAsInt() == 40 ? 0 : 1;
        }
        ListView list = openList();
        // Only one page of 20 rows is loaded at first.
        assertEquals(20, rows(list));
        assertTrue(app.screen(), app.screen().contains("学生：张小雨 | 已反馈"));

        // Selecting the second-to-last position brings the loading footer into view, which fetches
        // the remaining pages.
        list.setSelection(list.getAdapter().getCount() - 2);
        app.pump(1500);
        assertEquals(listed, rows(list));

        app.click("no_reaction");
        assertEquals(20, rows(list));
        // Every row in the waiting tab has status 0.
        for (int pos = 1; pos <= rows(list); pos++) {
            assertEquals(0, ((ReactionInfo) list.getAdapter().getItem(pos)).getStatus());
        }
        app.click("all");
        open(list, "L1"); // waiting
        assertTrue(app.screen(), app.screen().contains("InteractionOverviewFragment"));
        app.back();
        // A lesson with feedback given opens the preview, while a waiting one opens the overview.
        open(list, "L3"); // given, listed again under "all"
        assertTrue(app.screen(), app.screen().contains("InteractionPreviewFragment"));
    }

    @Test
    public void upmarketSchoolHasNoTabs() {
        app.backend.state().add("isVip", new JsonPrimitive(true));
        openList();

        // With isVip set, the tab view is absent, so the lookup finds none.
        assertNull(app.view("no_reaction"));
        assertTrue(app.screen(), app.screen().contains("学生：张小雨"));
    }
}
