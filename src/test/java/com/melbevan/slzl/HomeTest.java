/*
 * Robolectric tests that drive the app's home screen against a local test server reached through
 * Host. Each test launches MainActivity, either directly or through the park list, then clicks
 * tabs, grid cells, banner slides, list rows or scan results. It then checks which activity or
 * fragment the app asked to start and the titles and URLs it passed. Most helpers follow one
 * pattern: act on a view, let the main looper idle, then take the next started Intent from the
 * shadow Application or the next launched activity from Host. Fragment screens arrive as
 * CommonActivity intents carrying ActivityParams, and web screens carry web_title and web_url
 * extras. The static state (Constans, MyApplication.isplay, BaseRecyclerViewFragment.mState and
 * the slzl.scan.image property) outlives a test, so each test sets what it relies on.
 */
package com.melbevan.slzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.fenrelia.bscanner.Generatectivity;
import com.fenrelia.bscanner.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melbevan.slzl.android.activity.MainActivity;
import com.melbevan.slzl.android.activity.ParkListActivity;
import com.melbevan.slzl.android.activity.WebActivity;
import com.melbevan.slzl.android.adapter.HomeMenuAdapter;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.base.ActivityParams;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.CommonActivity;
import com.melbevan.slzl.android.entity.MenuBean;
import com.melbevan.slzl.android.fragment.AcMsgListFragment;
import com.melbevan.slzl.android.fragment.EVNMonitorFragment;
import com.melbevan.slzl.android.fragment.HealthListFragment;
import com.melbevan.slzl.android.fragment.HeatMapFragment;
import com.melbevan.slzl.android.fragment.KnowledgeListFragment;
import com.melbevan.slzl.android.fragment.ParkInfoFragment;
import com.melbevan.slzl.android.fragment.QuestionListFragment;
import com.melbevan.slzl.android.fragment.home.HomeListFragment;
import com.melbevan.slzl.android.fragment.home.RecommendFragment;
import com.melbevan.slzl.android.fragment.home.VideoFragment_bak;
import com.melbevan.slzl.android.fragment.menu.AllMenuFragment;
import com.melbevan.slzl.android.fragment.menu.ComplaintFragment;
import com.melbevan.slzl.android.fragment.menu.JDListFragment;
import com.melbevan.slzl.android.fragment.menu.SOSFragment;
import com.melbevan.slzl.android.fragment.menu.TourNewsDetailFragment;
import com.melbevan.slzl.android.fragment.menu.TrafficListFragment;
import com.melbevan.slzl.android.fragment.shop.FoodListFragment;
import com.melbevan.slzl.android.fragment.shop.HotalListFragment;
import com.melbevan.slzl.android.fragment.shop.SpecialtyListFragment;
import com.melbevan.slzl.android.map.NGuideFragment;
import com.melbevan.slzl.consts.Constans;
import com.sdu.didi.openapi.DiDiWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.host.Host;

/** The park home page (MainActivity's tabs), scanning, the menus and the screens they open (WebActivity among them). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /** Robolectric's own ViewAnimator shadow switches without animating; this one lets the real TextSwitcher run, as on a device. */
    @Implements(ViewAnimator.class)
    public static class RunningAnimator extends ShadowViewGroup {
    }

    /**
     * The Robolectric application, whose shadow queues every activity the app starts; nextStarted
     * and the scan tests read that queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test because the Constans fields are static: homePageFromTheParkList
     * clears PARK_NAME, and without this reset later tests would start with whatever an earlier
     * test left behind.
     */
    @Before
    public void setUpHome() {
        // Called first because TICKET_URL, a few lines down, is built from the port of
        // Host.server.
        Host.server();
        // As the park list sets them for the business park 瘦西湖风景区 (1585).
        Constans.PARK_ID = "1585";
        Constans.PARK_NAME = "瘦西湖风景区";
        Constans.PARK_PHONE = "0514-87330189";
        Constans.TICKET_URL = serverUrl("page.html?ticket=1585");
        // scanOpensAScienceCodeInTheBrowser sets this property to a QR image, and
        // scanLightAndEmptyGenerator needs it unset so its scanner finds nothing.
        System.clearProperty("slzl.scan.image");
    }

    private static String serverUrl(String name) {
        return "http://localhost:" + Host.server.port() + "/files/" + name;
    }

    /** MainActivity on its home tab, once the menu grid has come. */
    private MainActivity openHome() {
        // Returns only once "特产" is on screen. That is the ninth grid cell, the last server menu
        // before 全部, so the whole menu grid has been bound.
        MainActivity a = Host.launch(MainActivity.class, new Intent());
        assertTrue(Host.waitFor(() -> Host.withText(a.getWindow().getDecorView(), "特产") != null));
        return a;
    }

    private static Fragment shownFragment(Activity a) {
        // Reads the fragment in R.id.content_fragment. For MainActivity that is the current tab,
        // and for CommonActivity it is the hosted screen; the cast fails for an activity that is
        // not a FragmentActivity.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    /** The next activity the app starts (not launched). */
    private Intent nextStarted() {
        // The one-slot array lets the lambda store its result. getNextStartedActivity removes the
        // intent from the queue, so each call consumes one start, and the method returns null if
        // waitFor gives up.
        Intent[] i = new Intent[1];
        Host.waitFor(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
        return i[0];
    }

    /** Clicks the row (or cell) that shows the text. */
    private static void tap(Activity a, String text) {
        View v = Host.withText(a.getWindow().getDecorView(), text);
        // The failure message lists every text on screen, which shows why the wanted text was not
        // found.
        assertNotNull(text + " in " + Host.texts(a), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Host.idle();
    }

    private static String titleOf(Activity a) {
        // Assumes the title bar's text comes first in Host.texts order, so it breaks if another
        // text is placed ahead of the title.
        return Host.texts(a).get(0);
    }

    /** What the fragment host was asked to open. */
    private static Class<?> fragmentOf(Intent i) {
        // Checks the target is CommonActivity before reading PARAMS, so an intent for any other
        // activity fails here rather than with a null or cast error.
        assertEquals(CommonActivity.class.getName(), i.getComponent().getClassName());
        return ((ActivityParams) i.getSerializableExtra(CommonActivity.PARAMS)).getFragmentClazz();
    }

    /** Lays the list out tall enough to hold all its rows. */
    private static void layOutTall(RecyclerView rv) {
        // Measures at the current width and an exact 5000 px height, so the RecyclerView binds
        // every row as a child. After this, getChildAt reaches rows that would otherwise lie off
        // screen; the notice list, for example, then has exactly its two rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, rv.getWidth(), 5000);
        Host.idle();
    }

    /** The device draws a frame at the current time, so view animations move. */
    private static void drawFrame(Activity a) {
        View d = a.getWindow().getDecorView();
        // View animations take their time from the drawing time in the decor view's AttachInfo, so
        // it is set to the current uptime before drawing. Without it the TextSwitcher ticker would
        // never move on.
        ReflectionHelpers.setField(ReflectionHelpers.getField(d, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        // Draws into an offscreen bitmap the size of the decor view; Bitmap.createBitmap throws if
        // that size is still zero.
        d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static String qrImage(String text) throws Exception {
        // Encodes the text as a 200 by 200 QR module matrix, then copies each module into one
        // pixel, black when set and white otherwise. The PNG goes to a temporary file that is
        // deleted on JVM exit, and its path is returned for the slzl.scan.image property.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        File f = File.createTempFile("qrcode", ".png");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private static void clickTab(Activity a, int tab) {
        // Idles after the click so the fragment transaction has run before shownFragment is read.
        a.findViewById(tab).performClick();
        Host.idle();
    }

    @Test
    public void tabsShowTheirFragments() throws Exception {
        MainActivity a = openHome();
        assertTrue(shownFragment(a) instanceof HomeListFragment);
        clickTab(a, R.id.tab_order);
        assertTrue(shownFragment(a) instanceof AcMsgListFragment);
        assertTrue(Host.waitFor(() -> Host.texts(a).contains("春季赏花节开幕")));
        assertEquals("资讯", titleOf(a));
        clickTab(a, R.id.tab_call);
        assertTrue(shownFragment(a) instanceof SOSFragment);
        assertEquals("紧急救援", titleOf(a));
        clickTab(a, R.id.tab_guide);
        assertTrue(shownFragment(a) instanceof NGuideFragment);
        // Opening the guide tab sets isplay to 1; checkMenuCodes shows that only the guide screen
        // does this.
        assertEquals(1, MyApplication.isplay);
        ViewGroup map = a.findViewById(R.id.mapview_guide);   // its attractions come first: leaving before them unbinds an unbound player
        assertTrue(Host.waitFor(() -> map.getChildCount() >= 5));
        clickTab(a, R.id.tab_home);
        assertTrue(shownFragment(a) instanceof HomeListFragment);
        assertEquals("瘦西湖风景区", titleOf(a));
    }

    @Test
    @Config(shadows = RunningAnimator.class)
    public void homePageFromTheParkList() throws Exception {
        // mState is static, so it is set before the launch to give this test a known starting
        // value.
        BaseRecyclerViewFragment.mState = 0;
        MyApplication.setmCity("扬州");
        MyApplication.setLat(32.3942);
        MyApplication.setLng(119.4129);
        // Cleared so the title checked below must come from the park list's choice rather than
        // from setUpHome.
        Constans.PARK_NAME = "";
        Host.launch(ParkListActivity.class, new Intent());
        // The park list starts the home page by itself, so the test takes that started activity
        // from Host.
        Activity a = Host.next();
        assertTrue(a instanceof MainActivity);
        assertTrue(Host.waitFor(() -> Host.texts(a).contains("特产")));
        assertEquals("瘦西湖风景区", titleOf(a));
        // the first nine server menus, then 全部
        List<String> t = Host.texts(a);
        // subList's end is exclusive, hence the +1 that keeps 全部 in the compared slice.
        assertEquals(Arrays.asList("景区介绍", "智慧导览", "科普", "资讯", "交通", "票务", "美食", "酒店", "特产", "全部"),
                t.subList(t.indexOf("景区介绍"), t.indexOf("全部") + 1));
        // The tenth menu is left out, because the home grid shows only nine menus before 全部.
        assertFalse(t.contains("客流热力"));
        assertTrue(t.containsAll(Arrays.asList("周边景区", "视频宣传", "更多资讯 >")));
        // the notices of type 1 come up in a dialog
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        RecyclerView notices = d.findViewById(R.id.notice_list);
        // Without the tall layout only the rows that fit would be children, and the count of two
        // could come out wrong.
        layOutTall(notices);
        assertEquals(2, notices.getChildCount());
        assertEquals("1、五一假期景区限流公告", ((TextView) notices.getChildAt(0)).getText().toString());
        assertEquals("2、景区部分道路施工提示", ((TextView) notices.getChildAt(1)).getText().toString());
        notices.getChildAt(1).performClick();
        Intent web = nextStarted();
        assertEquals("公告详情", web.getStringExtra("web_title"));
        assertEquals(serverUrl("page.html?notice=3"), web.getStringExtra("web_url"));
        d.dismiss();
        // the ticker runs through the notices, then the weather line from the weather request
        assertTrue(Host.waitFor(() -> {
            drawFrame(a);
            return Host.texts(a).contains("夜游项目开放时间调整");
        }));
        // Moves the main looper on by 600 ms in 100 ms steps, drawing at each step, before the tap
        // on the ticker.
        for (int i = 0; i < 6; i++) {   // the visitor reads it, then taps it
            drawFrame(a);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        a.findViewById(R.id.notice_info).performClick();
        web = nextStarted();
        assertEquals("公告详情", web.getStringExtra("web_title"));
        // Tapping the ticker opens the notice it was showing, which is a different notice from the
        // dialog row tapped earlier.
        assertEquals(serverUrl("page.html?notice=2"), web.getStringExtra("web_url"));
        assertTrue(Host.waitFor(() -> {
            drawFrame(a);
            return Host.texts(a).contains("实时天气：多云，温度：22℃");
        }));
    }

    @Test
    public void homeRowsOpenTheirScreens() throws Exception {
        MainActivity a = openHome();
        RecyclerView rv = a.findViewById(R.id.can_content_view);
        // Scrolls far down so the rows holding the recommend, video and more buttons are bound and
        // findViewById can reach them.
        rv.scrollBy(0, 3000);
        Host.idle();
        a.findViewById(R.id.btn_recommend).performClick();
        assertEquals(RecommendFragment.class, fragmentOf(nextStarted()));
        a.findViewById(R.id.btn_video).performClick();
        assertEquals(VideoFragment_bak.class, fragmentOf(nextStarted()));
        a.findViewById(R.id.btn_more).performClick();
        assertEquals(AcMsgListFragment.class, fragmentOf(nextStarted()));
        // an activity row opens its story
        tap(a, "湖上夜游正式开放");
        Activity detail = Host.next();
        assertTrue(shownFragment(detail) instanceof TourNewsDetailFragment);
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("湖上夜游正式开放", "每晚七点起，乘船夜游湖景。")));
        ImageView cover = detail.findViewById(R.id.info_detail_img);
        assertTrue(Host.waitFor(() -> cover.getDrawable() != null));   // loaded from the server
        // Inside this block the video screen is opened and clicked with no wait for a server
        // answer. The latest dialog is recorded first, so an unchanged dialog afterwards shows
        // that the click opened nothing.
        synchronized (Host.server) {   // play before the park's info has come: nothing to play
            Activity video = Host.fragment(VideoFragment_bak.class, null);
            Dialog shown = ShadowDialog.getLatestDialog();
            video.findViewById(R.id.recommend_play).performClick();
            assertEquals(shown, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void pullToRefreshReloadsTheHomePage() throws Exception {
        MainActivity a = openHome();
        // The first notice dialog is kept, so the wait below can tell when a new one appears after
        // the refresh.
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        View refresh = a.findViewById(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        // One gesture: down at y 50, then moves to y 100 and y 700, then up, all within 150 ms.
        // The 650 px downward drag is what starts the pull refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 700, 0));
        assertTrue(Host.texts(a).contains("正在刷新..."));
        // index.do answers again: the notice dialog comes back and the header completes
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != first));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Host.waitFor(() -> Host.texts(a).contains("刷新成功.")));
        // back on the page the weather comes again; two refreshes bring it once
        HomeListFragment f = (HomeListFragment) shownFragment(a);
        // onPause comes before the handler swap so the following onResume is the only send counted
        // for coming back to the page.
        f.onPause();
        AtomicInteger sent = new AtomicInteger();
        // Handler routes sendMessage, sendMessageDelayed and post through sendMessageAtTime, so
        // this override counts every send or post to the fragment's handler. It returns true
        // without queuing, so no weather message is ever delivered.
        ReflectionHelpers.setField(f, "handler", new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message m, long at) {
                return sent.incrementAndGet() > 0;
            }
        });
        f.onResume();
        // Resuming sends exactly one message.
        assertTrue(Host.waitFor(() -> sent.get() == 1));
        f.onRefresh();
        f.onRefresh();
        // Two refreshes in a row add only one more send, for a total of two.
        assertTrue(Host.waitFor(() -> sent.get() == 2));
        // Waits 1.5 s and checks again to show that no late second send follows the two refreshes.
        Thread.sleep(1500);
        assertEquals(2, sent.get());
    }

    /** The video slide asks before playing when not on Wi-Fi, and plays at once on Wi-Fi. */
    @Test
    public void videoSlideAsksFirstWhenNotOnWifi() throws Exception {
        MainActivity a = openHome();
        ShadowDialog.getLatestDialog().dismiss();
        // the park's video joins the banner with the weather update
        assertTrue(Host.waitFor(() -> bannerPager(a).getAdapter() != null && bannerPager(a).getAdapter().getCount() == 4));
        Runnable clickVideo = () -> {
            ViewPager pager = bannerPager(a);
            // Jumps to the first page without smooth scrolling, so the pager settles at once.
            pager.setCurrentItem(0, false);
            Host.idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                // ViewPager lays its pages side by side, and the one on screen starts at the
                // pager's scrollX. Only that page is clicked, not the neighbours it keeps bound.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
            }
            Host.idle();
        };
        clickVideo.run();   // the host's network is mobile data
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // peek leaves the queue untouched; on mobile data nothing starts until the dialog's button
        // is pressed.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(Host.withText(ask.getWindow().getDecorView(), "当前非wifi网络，是否继续观看视频") != null);
        Host.withText(ask.getWindow().getDecorView(), "观看视频").performClick();
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals(serverUrl("promo.mp4"), play.getDataString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Makes Wi-Fi the active connected network, so the next click plays at once.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        clickVideo.run();
        // An unchanged latest dialog shows the Wi-Fi path skipped the question.
        assertEquals(ask, ShadowDialog.getLatestDialog());
        assertEquals(serverUrl("promo.mp4"), nextStarted().getDataString());

        ViewPager pager = bannerPager(a);   // an ad opens its page
        // Page 1 is an ad, and it opens a WebActivity whose URL carries an ad parameter.
        pager.setCurrentItem(1, false);
        Host.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        Intent ad = nextStarted();
        assertEquals(WebActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(ad.getStringExtra("web_url").contains("page.html?ad="));
    }

    private static ViewPager bannerPager(Activity a) {
        // Relies on the pager being the banner's first child.
        return (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
    }

    @Test
    public void scanOpensAScienceCodeInTheBrowser() throws Exception {
        MainActivity a = openHome();
        System.setProperty("slzl.scan.image", qrImage("http://www.parkguide.example/park/knowledge/knowledgeQRCode?id=3"));
        // The top-right button starts ScanActivity; it is only queued here, not launched.
        a.findViewById(R.id.layout_right).performClick();
        Intent scan = nextStarted();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // the scanner sees the code and returns it to the home page
        ScanActivity s = Host.launch(ScanActivity.class, scan);
        assertTrue(s.isFinishing());
        assertEquals(1, shadowOf(s).getResultCode());
        // The result is handed to the home page by hand because Robolectric does not deliver it on
        // its own.
        shadowOf(a).receiveResult(scan, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        Activity web = Host.next();
        assertTrue(web instanceof WebActivity);
        assertEquals("科普宣教", titleOf(web));
        assertEquals("http://www.parkguide.example/park/knowledge/knowledgeQRCode?id=3",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void scanLightAndEmptyGenerator() throws Exception {
        ScanActivity s = Host.launch(ScanActivity.class, new Intent());   // no image: the camera sees nothing
        assertTrue(Host.texts(s).containsAll(Arrays.asList("扫一扫", "将二维码放入框内")));
        // The torch button lives in the scanner library's resources, hence the other R class.
        View light = s.findViewById(com.melbevan.R.id.title_bar_right_ll);
        light.performClick();
        // Each click toggles the hint: the first adds the torch note and the second removes it.
        assertTrue(Host.texts(s).contains("将二维码放入框内（闪光灯已打开）"));
        light.performClick();
        assertTrue(Host.texts(s).contains("将二维码放入框内"));
        // the code generator is an empty screen
        Generatectivity g = Host.launch(Generatectivity.class, new Intent());
        // The generator screen shows no text at all.
        assertTrue(Host.texts(g).isEmpty());
    }

    /** Only codes with the science-education prefix open; anything else is refused with a toast. */
    @Test
    public void scanPrefixRule() throws Exception {
        MainActivity a = openHome();
        // These three codes are refused: a different path, plain text, and the right path under
        // https. So both the http scheme and the path must match.
        for (String code : new String[]{"http://www.parkguide.example/park/knowledge/other?id=3", "科普",
                "https://www.parkguide.example/park/knowledge/knowledgeQRCode?id=3"}) {
            returnScan(a, code);
            assertEquals("不是科普宣教二维码", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
            // Resets toasts so the next code's check reads only its own toast.
            ShadowToast.reset();
        }
        // A longer path that starts with the same prefix is accepted, so the rule is a prefix
        // match and not an exact URL.
        returnScan(a, "http://www.parkguide.example/park/knowledge/knowledgeQRCodeX");
        assertEquals("科普宣教", nextStarted().getStringExtra("web_title"));
        // A cancelled scan must give neither a toast nor a start.
        returnScan(a, null);   // the scanner closed without a code
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The scanner comes back to the home page with this code (or none). */
    private void returnScan(MainActivity a, String code) {
        a.findViewById(R.id.layout_right).performClick();
        Intent scan = nextStarted();
        // Mirrors what ScanActivity returns: result code 1 with the code in the "scan" extra, or
        // RESULT_CANCELED with no data when there is no code.
        shadowOf(a).receiveResult(scan, code == null ? Activity.RESULT_CANCELED : 1, code == null ? null : new Intent().putExtra("scan", code));
        Host.idle();
    }

    /**
     * Pairs each menu code with the screen it opens, in grid order. checkMenuCodes uses row i for
     * the i-th cell, so the rows must stay in that order. Code 16 is not in the table, and its
     * cell is checked separately.
     */
    private static final Object[][] MENU_CODES = {{"1", ParkInfoFragment.class}, {"2", NGuideFragment.class},
            {"3", KnowledgeListFragment.class}, {"4", AcMsgListFragment.class}, {"5", TrafficListFragment.class},
            {"6", WebActivity.class}, {"7", FoodListFragment.class}, {"8", HotalListFragment.class},
            {"9", SpecialtyListFragment.class}, {"10", HeatMapFragment.class}, {"11", ComplaintFragment.class},
            {"12", QuestionListFragment.class}, {"13", SOSFragment.class}, {"14", EVNMonitorFragment.class},
            {"15", HealthListFragment.class}, {"18", JDListFragment.class}};

    /** Each cell of the grid opens the screen of its menu code. */
    private void checkMenuCodes(Activity a, int cells) {
        RecyclerView grid = a.findViewById(R.id.can_content_view);
        layOutTall(grid);
        for (int i = 0; i < cells; i++) {
            // Reset before each cell so the check at the end shows that only that cell's screen
            // set isplay.
            MyApplication.isplay = 0;
            // In MainActivity the banner is the grid's first child, so cells start at index 1. The
            // full menu screen has no banner.
            grid.getChildAt(i + (a instanceof MainActivity ? 1 : 0)).performClick();   // after the banner
            Intent started = nextStarted();
            Object want = MENU_CODES[i][1];
            // Code 6 is the only one that starts WebActivity directly instead of going through
            // CommonActivity.
            if (want == WebActivity.class) {   // 6: the park's ticket page
                assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
                assertEquals("票务", started.getStringExtra("web_title"));
                assertEquals(Constans.TICKET_URL, started.getStringExtra("web_url"));
            } else {
                assertEquals("code " + MENU_CODES[i][0], want, fragmentOf(started));
            }
            // The park-info screen also gets the park id in a "bundle" extra, and it must match
            // PARK_ID from setUpHome.
            if (want == ParkInfoFragment.class) assertEquals("1585", started.getBundleExtra("bundle").getString("park_id"));
            assertEquals(want == NGuideFragment.class ? 1 : 0, MyApplication.isplay);
        }
    }

    /** The menu code table, in the home grid (first nine, then 全部) and in the full menu. */
    @Test
    public void menuCodeTable() throws Exception {
        MainActivity a = openHome();
        // The home grid holds the first nine codes.
        checkMenuCodes(a, 9);
        tap(a, "全部");
        Activity all = Host.next();
        assertTrue(shownFragment(all) instanceof AllMenuFragment);
        assertTrue(Host.waitFor(() -> Host.texts(all).contains("景点")));
        assertEquals("全部", titleOf(all));
        // The full menu holds every one of the 16 codes.
        checkMenuCodes(all, MENU_CODES.length);
        // two menus, then 全部; a reused cell of code 16 opens nothing
        HomeMenuAdapter menus = new HomeMenuAdapter(app, new GridLayoutHelper(5), "");
        menus.setData(Arrays.asList(new MenuBean("3"), new MenuBean("16")));
        // Two menus give three items, the extra last one being 全部.
        assertEquals(3, menus.getItemCount());
        RecyclerView.ViewHolder cell = menus.onCreateViewHolder(new FrameLayout(app), 0);
        menus.onBindViewHolder(cell, 2);
        assertEquals("全部", ((TextView) cell.itemView.findViewById(R.id.ic_title)).getText().toString());
        // The holder just bound as 全部 is rebound for code 16. No listener afterwards means the 全部
        // listener is removed when the cell is reused.
        menus.onBindViewHolder(cell, 1);
        assertFalse(cell.itemView.hasOnClickListeners());
    }

    @Test
    public void newsListPagesAndOpensItsPages() throws Exception {
        MainActivity a = openHome();
        tap(a, "资讯");
        Activity news = Host.next();
        assertTrue(Host.waitFor(() -> Host.texts(news).contains("春季赏花节开幕")));
        assertEquals("资讯", titleOf(news));
        RecyclerView rv = news.findViewById(R.id.can_content_view);
        // The first page gives six rows.
        assertEquals(6, rv.getAdapter().getItemCount());
        rv.scrollBy(0, 10000);   // to the end: the next page comes
        // Scrolling to the end loads the next page, for eight rows in all.
        assertTrue(Host.waitFor(() -> rv.getAdapter().getItemCount() == 8));
        rv.scrollBy(0, -10000);   // back up: reused rows of sign-ups show their count and icon
        layOutTall(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.information_title);
            // Every row except these three titles is a sign-up row, which must show its count view
            // and a left compound drawable. The three titles must show neither, even in reused
            // rows.
            boolean apply = !Arrays.asList("湖上夜游正式开放", "端午民俗活动预告", "荷花展即将开幕").contains(title.getText().toString());
            assertEquals(apply, rv.getChildAt(i).findViewById(R.id.bm_num).getVisibility() == View.VISIBLE);
            // Index 0 of getCompoundDrawables is the left drawable.
            assertEquals(apply, title.getCompoundDrawables()[0] != null);
        }
        tap(news, "春季赏花节开幕");
        Activity web = Host.next();
        assertEquals("资讯详情", titleOf(web));
        assertEquals(serverUrl("page.html?ac=1"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void emergencyCallDialsTheParkPhone() throws Exception {
        MainActivity a = openHome();
        clickTab(a, R.id.tab_call);
        Host.click(a, "一键求救");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number comes from Constans.PARK_PHONE as set in setUpHome.
        assertEquals("tel:0514-87330189", dial.getDataString());
    }

    @Test
    public void transportHubAndTrafficGuide() throws Exception {
        MainActivity a = openHome();
        tap(a, "交通");
        Activity hub = Host.next();
        assertEquals("交通列表", titleOf(hub));
        tap(hub, "滴滴出行");
        Activity didi = Host.next();
        // The ride-hailing row opens the ride-hailing library's web activity rather than the app's
        // WebActivity.
        assertTrue(didi instanceof DiDiWebActivity);
        // Each arrival row opens a fixed external page, with the row's text as the title.
        String[][] pages = {{"飞机到达", "http://m.ctrip.com/html5/flight/matrix.html"},
                {"火车到达", "http://m.ctrip.com/webapp/train/"}, {"大巴到达", "http://m.ctrip.com/webapp/bus/"}};
        for (String[] p : pages) {
            tap(hub, p[0]);
            Intent web = nextStarted();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(p[0], web.getStringExtra("web_title"));
            assertEquals(p[1], web.getStringExtra("web_url"));
        }
        tap(hub, "交通指南");
        Activity guide = Host.next();
        // The guide list loads from the server, so the test waits for its row before tapping.
        assertTrue(Host.waitFor(() -> Host.texts(guide).contains("自驾到达指南")));
        assertEquals("交通指南", titleOf(guide));
        tap(guide, "自驾到达指南");
        Activity web = Host.next();
        assertEquals("交通详情", titleOf(web));
        assertEquals(serverUrl("page.html?traffic=101"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void ticketsOpenTheParkTicketPage() throws Exception {
        MainActivity a = openHome();
        tap(a, "票务");
        Activity web = Host.next();
        assertEquals("票务", titleOf(web));
        // The ticket page is Constans.TICKET_URL as set in setUpHome.
        assertEquals(serverUrl("page.html?ticket=1585"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
