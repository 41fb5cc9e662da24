/*
 * Robolectric tests that drive the park app's information screens end to end against the local
 * stub server in Host: science knowledge lists and details, knowledge audio through a bound
 * service, visitor flow, complaints, questionnaires, environment readings, wellness, parking and
 * two native detail screens. Most tests start at MainActivity, reach a screen through openMenu,
 * pick up each newly started activity with Host.next() and poll with Host.waitFor until the
 * asynchronously loaded text appears. Host.server is shared by all tests and keeps every submitted
 * complaint and questionnaire answer. Tests that submit therefore note the list's size first and
 * read the entry at that index afterwards.
 */
package com.melbevan.slzl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melbevan.slzl.android.activity.MainActivity;
import com.melbevan.slzl.android.activity.WebActivity;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.CommonActivity;
import com.melbevan.slzl.android.fragment.AcMsgDetailFragment;
import com.melbevan.slzl.android.fragment.HealthDetailFragment;
import com.melbevan.slzl.android.fragment.KnowledgeDetailFragment;
import com.melbevan.slzl.android.fragment.menu.ParkPlaceFragment;
import com.melbevan.slzl.android.map.audio.AudioServices;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.utils.UIHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    /**
     * The test application is used to stub service binding and to read the activities and services
     * that the screens start or stop.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test. Static fields outlive a single test in the same JVM, so the park id
     * and the list fragments' shared state are set again here.
     */
    @Before
    public void setUp() {
        Host.server();
        Constans.PARK_ID = "1585";
        BaseRecyclerViewFragment.mState = 0;
    }

    // ---------- helpers ----------

    /** From the park's home page: taps the menu NAME (through "全部" when the home grid lacks it). */
    private static Activity openMenu(String name) throws Exception {
        // The main screen counts as loaded once "全部" shows. A menu entry missing from the home
        // grid is reached through the full menu screen that "全部" opens, and that screen must also
        // finish loading before the tap.
        Activity from = Host.launch(MainActivity.class, new Intent());
        assertTrue(waitForText(from, "全部"));
        if (Host.withText(from.getWindow().getDecorView(), name) == null) {
            tap(from, "全部");
            from = Host.next();
            assertTrue(waitForText(from, name));
        }
        tap(from, name);
        return Host.next();
    }

    /**
     * Searches the whole window, so popups and dialogs in other windows are not seen. The result
     * is false if the text never appears within Host.waitFor's limit.
     */
    private static boolean waitForText(Activity a, String text) {
        return Host.waitFor(() -> Host.withText(a.getWindow().getDecorView(), text) != null);
    }

    /** Taps the view that shows TEXT, or its nearest clickable parent. */
    private static void tap(View root, String text) {
        View v = Host.withText(root, text);
        assertNotNull("no \"" + text + "\"", v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Runs the work the click has posted before the caller goes on to check the screen.
        Host.idle();
    }

    private static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    private static View popupView() {
        // Only the most recently shown popup is checked. The assertion fails if none was shown or
        // if it has since been dismissed.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p != null && p.isShowing());
        return p.getContentView();
    }

    /** The category popup's cells, then a pick of NAME. */
    private static List<String> categoriesThenPick(String pick) {
        // Each cell is built fresh from the adapter rather than read from laid-out children, so
        // the names come in adapter order even if the grid was never laid out.
        GridView grid = popupView().findViewById(R.id.gridview_category);
        String[] names = new String[grid.getAdapter().getCount()];
        int at = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_category_name)).getText().toString();
            if (names[i].equals(pick)) at = i;
        }
        // The index doubles as the item id. The list is returned so callers can assert both the
        // exact categories and their order.
        grid.performItemClick(null, at, at);
        return Arrays.asList(names);
    }

    private static List<String> laidOutTexts(Activity a) {
        RecyclerView rv = a.findViewById(R.id.can_content_view);
        Host.idle();
        // RecyclerView only binds rows during a layout pass. A fixed 1080 by 4000 pixel pass binds
        // enough rows that Host.texts reflects the adapter's current data and not rows left over
        // from before.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return Host.texts(a);
    }

    private static Bundle bundle(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    /**
     * A null key opens the fragment with no arguments at all, as the parking test does.
     */
    private static Activity open(Class<? extends BaseFragment> cls, String key, String value) throws Exception {
        return Host.fragment(cls, key == null ? null : bundle(key, value));
    }

    private static String fileUrl(String name) {
        return "http://localhost:" + Host.server.port() + "/files/" + name;
    }

    // ---------- science knowledge ----------

    @Test
    public void knowledgeTabsFilterByCategoryAndOpenDetail() throws Exception {
        Activity list = openMenu("科普");
        assertTrue(waitForText(list, "芍药"));
        assertTrue(Host.texts(list).containsAll(Arrays.asList("科普", "植物", "动物", "柳树", "Willow", "银杏", "琼花")));
        assertFalse(Host.texts(list).contains("白鹭"));
        RecyclerView rv = list.findViewById(R.id.can_content_view);
        // Scrolling far past the end triggers a load-more. The adapter then holds both pages, 13
        // rows in all.
        rv.scrollBy(0, 20000);   // page 2; a category then starts again from page 1
        assertTrue(Host.waitFor(() -> rv.getAdapter().getItemCount() == 13));

        // Tapping the tab before the categories have arrived opens no popup, so the tap is
        // repeated until a popup is showing.
        assertTrue(Host.waitFor(() -> {   // the tab opens its popup once the categories have come
            tap(list, "植物");
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        }));
        assertEquals(Arrays.asList("全部", "乔木", "灌木", "花卉"), categoriesThenPick("灌木"));
        // Picking a category reloads the list from its first page. The wait lasts until the shrub
        // arrives and the earlier rows have gone.
        assertTrue(waitForText(list, "琼花") && Host.waitFor(() -> Host.withText(list.getWindow().getDecorView(), "柳树") == null));
        assertEquals(1, rv.getAdapter().getItemCount());
        // At least one of the two trees must be missing after a forced layout, which shows the
        // other plant rows are really gone.
        assertFalse(laidOutTexts(list).containsAll(Arrays.asList("银杏", "芍药")));

        tap(list, "动物");
        assertEquals(Arrays.asList("全部", "鸟类", "兽类"), categoriesThenPick("兽类"));
        assertTrue(waitForText(list, "松鼠"));
        assertFalse(laidOutTexts(list).contains("白鹭"));
        tap(list, "动物");
        // Choosing "全部" on the animal tab shows every animal but no plants.
        categoriesThenPick("全部");
        assertTrue(waitForText(list, "白鹭") && waitForText(list, "翠鸟") && waitForText(list, "松鼠"));
        assertFalse(Host.texts(list).contains("琼花"));

        tap(list, "白鹭");
        Activity detail = Host.next();
        assertTrue(waitForText(detail, "常在湖边浅水处觅食的白色涉禽。"));
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("科普详情", "白鹭", "Little Egret", "Egretta garzetta", "小白鹭", "鹭科")));
        ImageView img = detail.findViewById(R.id.knowledge_detail_img);
        assertTrue(Host.waitFor(() -> img.getDrawable() != null));
        // Only an entry that has audio shows the player; the first test above shows entry 2 has
        // none.
        assertTrue(detail.findViewById(R.id.know_player).isShown());
    }

    @Test
    public void knowledgeAudioPlaysPausesResumesAndStopsOnLeaving() throws Exception {
        // An entry without audio shows no player.
        Activity plain = open(KnowledgeDetailFragment.class, "know_id", "2");
        assertTrue(waitForText(plain, "银杏"));
        assertFalse(plain.findViewById(R.id.know_player).isShown());

        // The service is created directly and registered, so that bindService from the screen
        // returns this instance's binder without a real service start.
        AudioServices service = Robolectric.buildService(AudioServices.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioServices.class), service.new MediaPlayerBinder());
        UIHelper.FragmentGo(app, KnowledgeDetailFragment.class, bundle("know_id", "1"));
        // FragmentGo starts CommonActivity. Building it from that very intent gives the screen the
        // fragment's arguments, and setup() runs it through to resumed.
        ActivityController<CommonActivity> screen = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Activity a = screen.get();
        assertTrue(Host.waitFor(() -> a.findViewById(R.id.know_player).isShown()));
        View box = a.findViewById(R.id.knowledge_cbplay);
        ProgressBar bar = a.findViewById(R.id.knowledge_pbplay);

        // Each tap on the box sends the service an intent whose MSG extra names the command: 1 to
        // play, 3 to pause, 2 to resume.
        box.performClick();   // play: binds the service with the entry's audio
        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(1, bound.getIntExtra("MSG", 0));
        assertEquals(fileUrl("guide1.wav"), bound.getStringExtra("mp3url"));
        // Robolectric does not deliver the intent to the service, so the test calls onBind with
        // it.
        service.onBind(bound);
        // The bar's maximum comes from the audio's length; progress reaching 2000 shows that
        // playback updates are arriving.
        assertTrue(Host.waitFor(() -> bar.getProgress() >= 2000));
        assertEquals(30000, bar.getMax());

        box.performClick();   // pause
        Intent pause = shadowOf(app).getNextStartedService();
        assertEquals(3, pause.getIntExtra("MSG", 0));
        // The start ids 2 and 3 simply count the commands after the first.
        service.onStartCommand(pause, 0, 2);
        int at = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three idle seconds while paused may still see one update already in flight, so less than
        // 1100 of progress is allowed, not zero.
        assertTrue(bar.getProgress() - at < 1100);
        at = bar.getProgress();

        box.performClick();   // resume
        Intent resume = shadowOf(app).getNextStartedService();
        assertEquals(2, resume.getIntExtra("MSG", 0));
        service.onStartCommand(resume, 0, 3);
        final int paused = at;
        // Progress has to pass the paused value by more than 1000 to show that playback really
        // resumed.
        assertTrue(Host.waitFor(() -> bar.getProgress() > paused + 1000));
        // Running 30 seconds past the end leaves the box unchecked, so the next tap plays from the
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));   // the end: a tap plays again
        assertFalse(((CheckBox) box).isChecked());

        // Tearing the screen down must stop the service and unbind its single connection, and the
        // static isBind flag must be cleared.
        screen.pause().stop().destroy();
        assertEquals(AudioServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertFalse(AudioServices.isBind);
    }

    // ---------- visitor flow ----------

    @Test
    public void visitorFlowShowsCountsAndHeatMap() throws Exception {
        Activity a = openMenu("客流热力");
        assertTrue(waitForText(a, "3562"));
        assertTrue(Host.texts(a).containsAll(Arrays.asList("客流监测", "1285640")));
        // The heat map is a web page served by the stub server. The exact URL shows the screen
        // added the heatmap query.
        assertEquals(fileUrl("page.html?heatmap=1"), shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        a.findViewById(R.id.common_bar_back).performClick();
        assertTrue(a.isFinishing());
    }

    // ---------- complaints ----------

    /** Fills the complaint form (TYPE picked from the server's list when not null) and submits it. */
    private static void submitComplaint(Activity a, String type, String phone, String content) {
        // With a null type the picker is left alone, so the form keeps any type chosen by an
        // earlier submit on the same screen.
        if (type != null) {
            a.findViewById(R.id.comp_type).performClick();
            Host.waitFor(() -> {
                PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return p != null && p.isShowing();
            });
            View pop = popupView();
            // The list of types loads after the popup opens, so the test waits for "其他建议" before
            // picking.
            Host.waitFor(() -> Host.withText(pop, "其他建议") != null);
            assertNotNull(Host.withText(pop, "服务态度"));
            tap(pop, type);
            assertTrue(waitForText(a, type));
        }
        ((EditText) a.findViewById(R.id.comp_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.comp_content)).setText(content);
        tap(a, "提交");
    }

    @Test
    public void complaintIsSavedByTheServer() throws Exception {
        int before = Host.server.complaints().size();
        Activity a = openMenu("投诉建议");
        // The spaces around the content must be trimmed before saving (see the check below). The
        // chosen type is sent as type_code, "2" for "环境卫生".
        submitComplaint(a, "环境卫生", "13912345678", " 湖边垃圾桶满了 ");
        assertTrue(Host.waitFor(a::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> saved = Host.server.complaints().get(before);
        assertEquals("2", saved.get("type_code"));
        assertEquals("湖边垃圾桶满了", saved.get("content"));
        assertEquals("13912345678", saved.get("phone"));
    }

    @Test
    public void complaintNeedsTypeAndContentAndShowsARefusal() throws Exception {
        int before = Host.server.complaints().size();
        Activity a = openMenu("投诉建议");
        // No type is chosen here, so this submit is refused. The second submit has a type but only
        // spaces as content, and is refused the same way.
        submitComplaint(a, null, "", "没有选择类型");
        assertEquals("请填写完整内容", ShadowToast.getTextOfLatestToast());
        submitComplaint(a, "其他建议", "", "   ");
        assertEquals("请填写完整内容", ShadowToast.getTextOfLatestToast());
        // The type "其他建议" is still chosen from the second submit, so the refusal now concerns the
        // five-digit phone number.
        submitComplaint(a, null, "12345", "电话号码写错了");
        assertTrue(Host.waitFor(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
        assertEquals(before, Host.server.complaints().size());
        // The submit and the fragment's removal happen inside one block synchronized on
        // Host.server. The success toast is still expected after the fragment is gone.
        synchronized (Host.server) {   // the visitor leaves before the answer comes
            submitComplaint(a, null, "", "改好了");
            FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
            fm.beginTransaction().remove(fm.findFragmentById(R.id.content_fragment)).commitNow();
        }
        assertTrue(Host.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    // ---------- questionnaires ----------

    /** Opens questionnaire 1 from the menu's list; returns its screen with every question shown. */
    private static Activity openQuestionnaire() throws Exception {
        Activity list = openMenu("问卷调查");
        assertTrue(waitForText(list, "智慧导览使用体验"));
        String cnt = null;
        // The first text starting with "参与人数" is taken from the list and must also appear on the
        // questionnaire's own screen.
        for (String t : Host.texts(list)) if (t.startsWith("参与人数") && cnt == null) cnt = t;
        tap(list, "游客满意度调查");
        Activity a = Host.next();
        assertTrue(waitForText(a, "您对景区有什么建议？"));
        assertTrue(Host.texts(a).containsAll(Arrays.asList("问卷调查", "游客满意度调查", cnt, "2024-04-01", "提交")));
        return a;
    }

    /**
     * The new answer sits at the list's old size. The "list" field holds a JSON array with one
     * object per question, each with a sid and a val.
     */
    private static JSONArray submitAnswers(Activity a) throws Exception {
        int before = Host.server.answers().size();
        tap(a, "提交");
        assertTrue(Host.waitFor(() -> Host.server.answers().size() > before));
        Map<String, String> saved = Host.server.answers().get(before);
        assertEquals("1", saved.get("qn_id"));
        return new JSONArray(saved.get("list"));
    }

    /**
     * Compares the sid and val of the i-th object in the submitted array.
     */
    private static void assertAnswer(JSONArray list, int i, String sid, String val) throws Exception {
        assertEquals(sid, list.getJSONObject(i).getString("sid"));
        assertEquals(val, list.getJSONObject(i).getString("val"));
    }

    /**
     * A 2000dp-high screen lets every question's row be laid out at once, so each option can be
     * tapped by its text.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void questionnaireSendsEveryAnswer() throws Exception {
        Activity a = openQuestionnaire();
        tap(a, "满意");
        tap(a, "游船");
        tap(a, "古建筑");
        tap(a, "愿意");
        RecyclerView rv = a.findViewById(R.id.can_content_view);
        // Rebinding every row must restore the ticks from saved answers rather than from recycled
        // views.
        rv.getAdapter().notifyDataSetChanged();   // rows bound again keep their ticks
        laidOutTexts(a);
        assertTrue(((CheckBox) Host.withText(rv, "游船")).isChecked());
        // The fourth row, at position 3, is the free-text question, and its input must be visible.
        EditText text = rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.qa_detail_type3);
        assertTrue(text.isShown());
        text.setText("希望增加停车位");
        JSONArray list = submitAnswers(a);
        assertEquals(4, list.length());
        assertAnswer(list, 0, "11", "2");
        // A multi-choice val joins the ticked keys with commas. Here "游船" has key 1 and "古建筑" key
        // 3, giving "1,3".
        assertAnswer(list, 1, "12", "1,3");
        assertAnswer(list, 2, "13", "1");
        assertAnswer(list, 3, "14", "希望增加停车位");
        assertTrue(Host.waitFor(a::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void questionnaireAnswersForUnansweredAndChangedChoices() throws Exception {
        Activity a = openQuestionnaire();
        tap(a, "夜游");      // key 10
        tap(a, "游船");      // key 1
        tap(a, "赏花");
        tap(a, "古建筑");
        tap(a, "游船");      // unticked a prefix of the first key
        tap(a, "古建筑");    // unticked last key
        tap(a, "夜游");      // unticked first key of two characters
        JSONArray list = submitAnswers(a);
        // Unanswered single-choice questions send "-1" and the empty text question sends "". Of
        // the four ticks, three are undone, so only "赏花" remains and the val is "2".
        assertAnswer(list, 0, "11", "-1");
        assertAnswer(list, 1, "12", "2");
        assertAnswer(list, 2, "13", "-1");
        assertAnswer(list, 3, "14", "");
    }

    // ---------- environment ----------

    @Test
    public void environmentShowsEveryReadingOfThePark() throws Exception {
        Activity a = openMenu("环境监测");
        // The update time appears only when the readings have arrived, so the other checks can
        // read the screen at once.
        assertTrue(waitForText(a, "2024-05-01 10:00更新"));
        assertTrue(Host.texts(a).containsAll(Arrays.asList("中等", "多云", "22", "空气质量优", "优", "21.2", "2350", "18", "65", "空气清新，适宜户外活动")));
        a.findViewById(R.id.common_bar_back).performClick();
        assertTrue(a.isFinishing());
    }

    // ---------- forest wellness ----------

    @Test
    public void wellnessListPagesAndOpensItsPage() throws Exception {
        Activity a = openMenu("森林康养");
        assertTrue(waitForText(a, "森林浴"));
        RecyclerView rv = a.findViewById(R.id.can_content_view);
        assertEquals(6, rv.getAdapter().getItemCount());
        String server = System.getProperty("slzl.server");
        // Pointing the server property at a wrong path makes the next load-more fail with the
        // server's message as a toast. The property is then restored.
        System.setProperty("slzl.server", server + "x/");   // a failed load-more says why; the next asks again
        rv.scrollBy(0, 20000);
        Host.waitFor(() -> "接口不存在".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("slzl.server", server);
        assertEquals("接口不存在", ShadowToast.getTextOfLatestToast());
        // Scrolling back a little and down again triggers another load-more. This time it succeeds
        // and adds the seventh row.
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 20000);
        assertTrue(Host.waitFor(() -> rv.getAdapter().getItemCount() == 7));
        // The list returns to the top so the first page's row can be found and tapped.
        rv.scrollToPosition(0);
        Host.idle();
        tap(a, "湖畔瑜伽");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("康养详情", web.getStringExtra("web_title"));
        // A wellness row opens WebActivity with a title and the item's page URL as extras, not a
        // native detail screen.
        assertEquals(fileUrl("page.html?health=2"), web.getStringExtra("web_url"));
    }

    // ---------- parking ----------

    @Test
    public void parkingLotsShowPriceFreePlacesAndDistance() throws Exception {
        Activity a = open(ParkPlaceFragment.class, null, null);
        assertTrue(waitForText(a, "瘦西湖南门停车场"));
        assertTrue(Host.texts(a).containsAll(Arrays.asList("停车场列表", "瘦西湖北门停车场", "大虹桥路地面停车场", "5元/小时", "3元/小时", "86", "23", "0")));
        // The distance is shown with one decimal place, for example "1.2km".
        assertTrue(Host.texts(a).stream().anyMatch(t -> t.matches("\\d+\\.\\dkm")));
        assertFalse(Host.texts(a).contains("个园停车场"));
        View r = a.findViewById(R.id.refresh);   // pulled up: page 2 is empty, no car park twice
        // MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState). Actions 0, 2
        // and 1 are down, move and up, and y falls from 400 to 100, an upward drag that pulls up
        // to load more.
        for (int[] e : new int[][]{{0, 400}, {2, 350}, {2, 100}, {1, 100}})   // down, move, move, up
            r.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        assertTrue(Host.waitFor(() -> "已经是最后一页了~".equals(ShadowToast.getTextOfLatestToast())));
        // The empty page 2 leaves the first three car parks in the adapter, none of them twice.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.can_content_view)).getAdapter().getItemCount());
    }

    // ---------- native details ----------

    @Test
    public void activityAndWellnessDetailsShowTheItemAndFanTheButtons() throws Exception {
        checkDetail(AcMsgDetailFragment.class, "1", Arrays.asList("详情", "春季赏花节开幕", "2024-04-01", "百花盛开，欢迎游客前来赏花。"));
        // Both fragments read the item id from the "acmsg_id" argument, which checkDetail passes
        // to each.
        checkDetail(HealthDetailFragment.class, "3", Arrays.asList("康养详情", "太极晨练", "2024-04-05", "专业老师带领晨练。"));
    }

    private void checkDetail(Class<? extends BaseFragment> cls, String id, List<String> shown) throws Exception {
        Activity a = open(cls, "acmsg_id", id);
        assertTrue(waitForText(a, shown.get(1)));
        assertTrue(Host.texts(a).containsAll(shown));
        ImageView img = a.findViewById(R.id.info_detail_img);
        // The image loads asynchronously, so the test waits for a drawable.
        assertTrue(Host.waitFor(() -> img.getDrawable() != null));
        View guide = a.findViewById(R.id.guide_btn), home = a.findViewById(R.id.home_btn);
        int top = guide.getTop(), left = home.getLeft();
        a.findViewById(R.id.found_btn).performClick();
        // Tapping found_btn moves guide_btn up and home_btn left, each by 150 pixels from where
        // they were laid out.
        assertTrue(Host.waitFor(() -> guide.getTop() == top - 150 && home.getLeft() == left - 150));
        // A new layout pass puts guide_btn back where it started.
        guide.requestLayout();   // the next layout pass puts them back
        Host.idle();
        assertEquals(top, guide.getTop());
    }
}
