/*
 * Drives three screens reached from the 我的 tab under Robolectric and checks each against the
 * backend started once for the class. openFromMyTab clicks a view on the tab, checks that the
 * recorded intent names the expected activity, and builds that activity from it. Each test signs
 * in as Shopper.OWNER_ID first. The member test compares the WebView's requested URL and the page
 * fetched from it. The FAQ test compares the category list, question list and answer screen with
 * direct posts to the same endpoints. The messages test checks the empty inbox and that back
 * closes the screen.
 */
package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.my.activity.CommonProblemActivity;
import com.dorrirex.luck.ui.my.activity.MemberPromotionActivity;
import com.dorrirex.luck.ui.my.activity.NotifyMsgActivity;
import com.dorrirex.luck.ui.my.activity.ProblemDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import backend.BackendServer;

/** 我的 › 会员权益, 常见问题 › 问题详情, and 消息通知. */
@RunWith(RobolectricTestRunner.class)
public class MemberFaqJobTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** Opens the screen the 我的 tab's view with this id starts. */
    private static <T extends Activity> T openFromMyTab(int id, Class<T> screen) {
        View tab = Shopper.openMyTab();
        tab.findViewById(id).performClick();
        // Robolectric only records the intent the click starts and runs no screen, so the intent
        // is read back from the activity hosting the tab.
        Intent intent = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        // A view wired to a different screen fails here, rather than the test quietly building the
        // requested class from the wrong intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist before
        // get() returns it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void memberPageLoadsTheServersPageForTheUser() throws Exception {
        Shopper.signIn(Shopper.OWNER_ID);
        MemberPromotionActivity member = openFromMyTab(R.id.MemberPromotion, MemberPromotionActivity.class);
        // getLastLoadedUrl reports what loadUrl was given, and Robolectric renders nothing, so the
        // page itself is fetched separately below.
        String url = shadowOf((WebView) member.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(BackendServer.baseUrl() + "h5/member_earnings?userId=" + Shopper.OWNER_ID, url);
        // Opening the URL from the JVM checks that the server serves a page for this user, one
        // holding 会员权益 and 用户ID： followed by the owner's id.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("会员权益") && page.contains("用户ID：" + Shopper.OWNER_ID));
        }
    }

    @Test
    public void faqShowsTheCategoriesTheirQuestionsAndAnAnswer() throws Exception {
        Shopper.signIn(Shopper.OWNER_ID);
        CommonProblemActivity faq = openFromMyTab(R.id.wenTi, CommonProblemActivity.class);
        ListView categories = faq.findViewById(R.id.leftList);
        ListView questions = faq.findViewById(R.id.rightList);
        // The expected categories come straight from the server, so the test hard-codes no FAQ
        // content.
        JsonArray expected = Backend.post("ht/api/question/v1/select_question_category_list").getAsJsonArray("data");
        // Both adapters are set only once the screen's requests are answered, so counts and rows
        // are read after this wait.
        Backend.await(() -> categories.getAdapter() != null && questions.getAdapter() != null);
        assertEquals(expected.size(), categories.getAdapter().getCount());
        // Each row's title must equal the server's name at the same index, so the order is checked
        // as well as the count.
        for (int i = 0; i < expected.size(); i++) {
            View row = categories.getAdapter().getView(i, null, categories);
            assertEquals(expected.get(i).getAsJsonObject().get("name").getAsString(), ((TextView) row.findViewById(R.id.title)).getText().toString());
        }

        // Index 1 requires at least two categories, and the lookups below also require at least
        // two questions in that category.
        String second = expected.get(1).getAsJsonObject().get("dataId").getAsString();
        JsonArray secondQuestions = Backend.post("ht/api/question/v1/select_question_list", "questionCategoryId", second).getAsJsonArray("data");
        // Keeping the current adapter lets the wait detect that the click replaced it; comparing
        // counts alone could pass on the old list.
        Object firstAdapter = questions.getAdapter();
        // Position 1 with id 1 fires the item listener as a tap on the second category row would.
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        Backend.await(() -> questions.getAdapter() != firstAdapter);
        assertEquals(secondQuestions.size(), questions.getAdapter().getCount());
        JsonObject question = secondQuestions.get(1).getAsJsonObject();
        View row = questions.getAdapter().getView(1, null, questions);
        assertEquals(question.get("title").getAsString(), ((TextView) row.findViewById(R.id.title)).getText().toString());

        // Tapping the second question starts the detail screen, whose intent is read from the FAQ
        // activity's recorded starts.
        questions.performItemClick(row, 1, 1);
        ProblemDetailActivity detail = Robolectric.buildActivity(ProblemDetailActivity.class,
                shadowOf(faq).getNextStartedActivity()).setup().get();
        JsonObject answer = Backend.post("ht/api/question/v1/select_question_detail",
                "questionId", question.get("dataId").getAsString()).getAsJsonObject("data");
        // The title appearing shows that the detail request was handled, so the content is
        // compared only after it.
        Backend.await(() -> text(detail, R.id.title).equals(answer.get("title").getAsString()));
        assertEquals(answer.get("content").getAsString(), text(detail, R.id.content));
    }

    @Test
    public void messagesShowAnEmptyInboxAndBackCloses() throws Exception {
        Shopper.signIn(Shopper.OWNER_ID);
        NotifyMsgActivity messages = openFromMyTab(R.id.notifyMsg, NotifyMsgActivity.class);
        // Both the title text and the no-data string must be found exactly once and be visible;
        // each string is passed as the assertion message so a failure names it.
        for (String shown : new String[]{"消息通知", messages.getString(R.string.no_data)}) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT collects every view whose text contains the string, ignoring
            // case.
            messages.getWindow().getDecorView().findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(shown, 1, found.size());
            assertTrue(shown, found.get(0).isShown());
        }
        messages.findViewById(R.id.backImg).performClick();
        // isFinishing turns true as soon as finish() has been called, so no lifecycle step is
        // needed to see the screen close.
        assertTrue(messages.isFinishing());
    }
}
