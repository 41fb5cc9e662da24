/*
 * Robolectric tests that drive how a park is chosen and how its pages behave. They cover the
 * splash start-up with its location permission and update check, the park list with paging,
 * back-to-exit and entering the nearest park, the map of markers, and the city picker with its
 * letter bar, recent cities and search. They also cover the park's introduction, album, videos and
 * nearby parks. setUp rewrites the static state in MyApplication, Constans and
 * BaseRecyclerViewFragment before each test, so one test's location, city, update flag or park id
 * does not carry into the next. Helpers find views by their shown text, wait through Host, run the
 * paused main looper forward and read started intents from the shadow application.
 */
package com.melbevan.slzl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.melbevan.slzl.android.activity.CityPickerActivity;
import com.melbevan.slzl.android.activity.MainActivity;
import com.melbevan.slzl.android.activity.ParkListActivity;
import com.melbevan.slzl.android.activity.SplashActivity;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.base.ActivityParams;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.CommonActivity;
import com.melbevan.slzl.android.fragment.ParkInfoFragment;
import com.melbevan.slzl.android.fragment.home.ParkListFragment;
import com.melbevan.slzl.android.fragment.home.VideoFragment;
import com.melbevan.slzl.android.map.NaviFragment;
import com.melbevan.slzl.consts.Constans;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.host.Host;

/** Choosing a park (start-up, list, map, city picker) and the park's own pages. */
@RunWith(RobolectricTestRunner.class)
public class ParkChoiceTest {
    /**
     * The order matters: the permission test compares the splash's request against this array, and
     * each refusal array holds one result per entry.
     */
    private static final String[] PERMS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
    private Application app;

    @Before
    public void setUp() {
        // Host.server() runs before its server field is used on the next line.
        Host.server();
        // With version 2 the start-up test expects the update check to set Constans.hasUpdate.
        // noNewerVersionOffersNoUpdate switches to 1 and expects no update.
        Host.server.setVersion("2");
        app = RuntimeEnvironment.getApplication();
        // These are the default city and coordinates. The park list tests expect the 扬州 parks for
        // them, and some tests change them before opening a page.
        MyApplication.setmCity("扬州");
        MyApplication.setLat(32.3942);
        MyApplication.setLng(119.4129);
        MyApplication.setIsLogin(false);
        // Reset so that only this test's own update check can raise the flag and show the update
        // dialog.
        Constans.hasUpdate = false;
        // entersTheNearestParkOnlyWithinTheDistanceController sets 0 instead; every other test
        // starts from 2.
        BaseRecyclerViewFragment.mState = 2;
    }

    // ---- start-up ----

    @Test
    public void startLocatesCountsDownToParkListThenOffersTheUpdate() throws Exception {
        // With both permissions granted, the splash makes no permission request and goes on to
        // locate.
        shadowOf(app).grantPermissions(PERMS);
        // The city is emptied so that the assertion below can only pass if the located city was
        // stored.
        MyApplication.setmCity("");
        // The splash launch reads these properties as the location. The located "南京市" is stored as
        // "南京", without the trailing 市.
        System.setProperty("slzl.location.city", "南京市");
        System.setProperty("slzl.location.lat", "32.0603");
        Activity splash;
        try {
            splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        } finally {
            // Restored in finally, so a failing launch still leaves the default location for the
            // tests that follow.
            System.setProperty("slzl.location.city", "扬州市");
            System.setProperty("slzl.location.lat", "32.3942");
        }
        assertEquals("南京", MyApplication.getmCity());
        assertEquals(32.0603, MyApplication.getLat(), 1e-9);
        // Nothing starts at 1500 ms of looper time, but the park list has started by 2100 ms, so
        // the countdown ends between the two.
        advanceClock(1500);
        assertNull(shadowOf(app).getNextStartedActivity());
        advanceClock(600);
        assertEquals(ParkListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The update answer arrives off the main thread, so the test polls the flag before opening
        // the home page that shows the dialog.
        assertTrue(Host.waitFor(() -> Constans.hasUpdate));
        Activity main = Host.launch(MainActivity.class, new Intent());
        Dialog later = shownDialog("检查到新版本，是否升级？");
        // "以后再说" only closes the dialog; the home page stays open.
        tap(later, "以后再说");
        assertFalse(later.isShowing());
        assertFalse(main.isFinishing());

        // A fresh home page shows the dialog again, because hasUpdate is still true.
        Host.launch(MainActivity.class, new Intent());
        tap(shownDialog("检查到新版本，是否升级？"), "立即更新");
        // The install intent carries the package-archive type. Its file must match the server's
        // apk byte for byte, which shows the whole download was written.
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/slzl_2.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        Thread.sleep(2000);   // a second download would need this long on a slow machine
        Host.idle();
        // Only the one install intent was queued, so the wait and idle above brought no second
        // download or other start.
        assertNull("以后再说 started nothing", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noNewerVersionOffersNoUpdate() throws Exception {
        // With version 1 the check finds nothing newer.
        Host.server.setVersion("1");
        shadowOf(app).grantPermissions(PERMS);
        // Setup and destroy happen back to back. After 2100 ms, past the countdown seen in the
        // first test, a destroyed splash must start nothing.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().destroy();   // left at once
        advanceClock(2100);
        assertNull("a splash left opens nothing", shadowOf(app).getNextStartedActivity());
        Activity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // updateBean is private and read by reflection. Waiting until it is set proves the check
        // has answered, so the false flag below means no update rather than no answer yet.
        Field answer = SplashActivity.class.getDeclaredField("updateBean");
        answer.setAccessible(true);
        assertTrue(Host.waitFor(() -> fieldValue(answer, splash) != null));
        assertFalse(Constans.hasUpdate);
        Host.launch(MainActivity.class, new Intent());
        // Every shown dialog is checked, not only the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertNull(Host.withText(d.getWindow().getDecorView(), "检查到新版本，是否升级？"));
    }

    @Test
    public void refusedPermissionDialogOpensSettingsOrCloses() throws Exception {
        // Without granted permissions, the splash requests both.
        Activity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertArrayEquals(PERMS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // The request itself queues a started activity. It is cleared so the next read sees the
        // settings intent.
        shadowOf(app).clearNextStartedActivities();   // the system's permission request
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The result is delivered by hand with code 101, with both permissions refused, which
        // brings up the settings dialog.
        splash.onRequestPermissionsResult(101, PERMS, refused);
        // "前往设置" opens this app's details page in system settings and leaves the splash open.
        tap(shownDialog("森林之旅 需要获取当前的位置信息，需要定位权限，请前往手动设置"), "前往设置");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.melbevan.slzl", settings.getDataString());
        assertFalse(splash.isFinishing());

        // A second refusal shows the dialog again. This time "取消" finishes the splash.
        splash.onRequestPermissionsResult(101, PERMS, refused);
        tap(shownDialog("森林之旅 需要获取当前的位置信息，需要定位权限，请前往手动设置"), "取消");
        assertTrue(splash.isFinishing());
        // Running 3000 ms, past the countdown, checks that the finished splash never opens the
        // park list.
        advanceClock(3000);
        assertNull("no park list without the permission", shadowOf(app).getNextStartedActivity());
    }

    // ---- park list ----

    @Test
    public void parkListRowsOpenHomeOrIntroduction() throws Exception {
        // openParkList returns once 瘦西湖风景区 is shown, so the first page has arrived.
        Activity list = openParkList();
        assertTrue(Host.texts(list).containsAll(List.of("景区列表", "扬州", "瘦西湖风景区", "(5A)", "宋夹城考古遗址公园", "(3A)")));
        // The first page holds 10 parks. loadMore later expects 12, so the second page adds 2.
        assertEquals(10, recyclerOf(list).getAdapter().getItemCount());
        ImageView pic = rowWithText(list, "瘦西湖风景区").findViewById(R.id.park_list_img);
        // The picture loads asynchronously, so the test polls until a drawable is set.
        assertTrue(Host.waitFor(() -> pic.getDrawable() != null));   // loaded from the server

        // This row opens the home page and stores the park's id and phone in Constans.
        rowWithText(list, "瘦西湖风景区").performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1585", Constans.PARK_ID);
        assertEquals("0514-87330189", Constans.PARK_PHONE);

        // This row opens the introduction instead of the home page, but still stores its id.
        rowWithText(list, "宋夹城考古遗址公园").performClick();
        Activity info = Host.next();
        assertTrue(Host.waitFor(() -> Host.texts(info).contains("景点介绍") && Host.texts(info).contains("宋夹城考古遗址公园")));
        assertEquals("1591", Constans.PARK_ID);
    }

    @Test
    public void loadMoreAppendsThenStopsPastTheLastPage() throws Exception {
        Activity list = openParkList();
        RecyclerView rv = recyclerOf(list);
        String server = System.getProperty("slzl.server");
        // An unreachable server makes the next-page request fail, which shows a toast.
        System.setProperty("slzl.server", "http://localhost:1/park/");   // the next page fails once
        rv.scrollBy(0, 100000);
        assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // With the server restored, the test scrolls up and then down again so the list asks for
        // page 2 once more.
        System.setProperty("slzl.server", server);
        rv.scrollBy(0, -300);
        rv.scrollBy(0, 100000);
        // 10 from page 1 plus 2 from page 2 gives 12.
        assertTrue(Host.waitFor(() -> rv.getAdapter().getItemCount() == 12));
        // The test keeps scrolling until the last-page toast shows. No further page is appended,
        // so the count stays 12.
        assertTrue(Host.waitFor(() -> { rv.scrollBy(0, 100000); return "已经是最后一页了~".equals(ShadowToast.getTextOfLatestToast()); }));
        assertEquals(12, rv.getAdapter().getItemCount());
        // mPage is 2 after one failed load, one good load and the last-page attempts, so neither
        // the failure nor those attempts moved it past page 2.
        assertEquals(2, ((ParkListFragment) shownFragment(list)).mPage);
        // This park has no grade, and its star text is empty.
        assertEquals("", ((TextView) rowWithText(list, "渌洋湖湿地公园").findViewById(R.id.park_star)).getText().toString());
    }

    @Test
    public void entersTheNearestParkOnlyWithinTheDistanceController() throws Exception {
        // entersTheNearestPark uses 0 here in place of setUp's 2.
        BaseRecyclerViewFragment.mState = 0;
        MyApplication.setLat(32.36);
        MyApplication.setLng(119.46);   // 何园, the nearest, is 3.6 km away
        openParkList();
        // The test lets pending work run before checking that the 3.6 km distance started nothing.
        Host.idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        MyApplication.setLat(32.3942);
        MyApplication.setLng(119.4129);   // 瘦西湖 is about 450 m away
        // A new list at about 450 m from 瘦西湖 goes straight to its home page and stores its id and
        // name.
        Host.launch(ParkListActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1585", Constans.PARK_ID);
        assertEquals("瘦西湖风景区", Constans.PARK_NAME);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        Activity list = openParkList();
        // The first back press only shows a toast.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After more than two seconds the next press counts as a first press again, so it shows
        // the toast and does not exit.
        Thread.sleep(2100);   // the app measures the two seconds on the wall clock
        ShadowToast.reset();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // This manager lets the test see System.exit without ending the JVM. checkPermission
        // allows everything, so installing and restoring the manager is not refused, and checkExit
        // turns the exit into an exception that carries its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The third press comes within two seconds of the second, so the list exits with
            // status 0.
            list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored even when the assertion fails.
            System.setSecurityManager(before);
        }
        // The activity was already finishing when the exit was caught.
        assertTrue(list.isFinishing());
    }

    // ---- park map ----

    @Test
    public void mapShowsAMarkerPerParkThatOpensLikeTheRow() throws Exception {
        Activity list = openParkList();
        // layout_right switches the list to the map.
        list.findViewById(R.id.layout_right).performClick();
        Host.idle();
        MapView map = list.findViewById(R.id.mapView);
        assertTrue(map.isShown());
        // 10 parks plus the visitor gives 11 markers.
        assertTrue(Host.waitFor(() -> map.getChildCount() == 11));   // 10 parks and the visitor

        // These are the centre distances between the first and tenth markers. After zooming in the
        // gap doubles within 2 px; for example, 40 becomes 78 to 82.
        View a = map.getChildAt(0), b = map.getChildAt(9);
        float dx = b.getX() + b.getWidth() / 2 - a.getX() - a.getWidth() / 2;
        list.findViewById(R.id.btn_zoom_in).performClick();
        // The map is re-laid out so the markers take their zoomed positions before they are
        // measured.
        layOut(map);
        assertEquals(2 * dx, b.getX() + b.getWidth() / 2 - a.getX() - a.getWidth() / 2, 2);
        // btn_loc adds one more child, which makes 12.
        list.findViewById(R.id.btn_loc).performClick();
        Host.idle();
        assertEquals(12, map.getChildCount());

        // Each child is tapped in turn. Children that start nothing are skipped, and each park
        // marker opens the same page as its list row.
        int home = 0;
        Set<String> intros = new HashSet<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            map.getChildAt(i).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started == null) continue;
            if (started.getComponent().getClassName().equals(MainActivity.class.getName())) home++;
            else intros.add(started.getBundleExtra("bundle").getString("park_id"));
        }
        // 3 home pages and the 7 ids listed make up the 10 park markers.
        assertEquals(3, home);
        assertEquals(Set.of("1587", "1589", "1591", "1592", "1593", "1595", "1596"), intros);

        // Pressed again, layout_right brings the list back.
        list.findViewById(R.id.layout_right).performClick();
        Host.idle();
        assertFalse(map.isShown());
        assertTrue(Host.texts(list).contains("瘦西湖风景区"));

        // Scrolled to its end, the list holds all 12 parks: the map shows them all, and the visitor.
        RecyclerView rv = recyclerOf(list);
        // Scrolling to the end loads all 12 parks. The map then shows 12 markers plus the visitor,
        // which makes 13.
        assertTrue(Host.waitFor(() -> { rv.scrollBy(0, 100000); return "已经是最后一页了~".equals(ShadowToast.getTextOfLatestToast()); }));
        list.findViewById(R.id.layout_right).performClick();
        assertTrue(Host.waitFor(() -> map.getChildCount() == 13));
    }

    // ---- city picker ----

    @Test
    public void letterBarAndPickedCityReloadTheParkList() throws Exception {
        MyApplication.setmCity("南京");
        // With city 南京, the list is ready once 钟山风景区 shows.
        ParkListActivity list = (ParkListActivity) openParkList("钟山风景区");
        // The city label opens the picker.
        Host.click(list, "南京");
        Activity picker = Host.next();
        // The located city arrives later than the picker's other rows.
        assertTrue(Host.waitFor(() -> Host.texts(picker).contains("扬州")));   // the located city
        assertTrue(Host.texts(picker).containsAll(List.of("当前选择：南京", "定位城市", "最近访问城市", "热门城市", "南京市", "上海市")));

        ListView cities = picker.findViewById(R.id.listview_all_city);
        View bar = picker.findViewById(R.id.side_letter_bar);
        // The bar has 29 equal cells: 3 headers, then A to Z. Y is cell 3 + 24 = 27, and the touch
        // lands at the middle of it, 27.5/29 of the bar's height.
        float y = bar.getHeight() * (27 + 0.5f) / 29;   // "Y": after 定位, 最近, 热门 and A-X
        // Before the touch, the 扬州市 row is not among the laid-out rows.
        assertNull(cityRow(cities, "扬州市"));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("Y", ((TextView) picker.findViewById(R.id.tv_letter_overlay)).getText().toString());
        // The list is re-laid out so the jump to Y takes effect before its rows are searched.
        layOut(cities);
        assertNotNull(Host.withText(cities, "Y"));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        // On lifting the finger, the letter overlay hides.
        assertFalse(picker.findViewById(R.id.tv_letter_overlay).isShown());

        cityRow(cities, "扬州市").performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("扬州市", shadowOf(picker).getResultIntent().getStringExtra("pick_city"));
        // The picker's result is passed to the list by hand. The list then reloads for 扬州市 and
        // shows it as the city.
        shadowOf(list).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(Host.waitFor(() -> Host.texts(list).contains("瘦西湖风景区")));
        assertFalse(Host.texts(list).contains("钟山风景区"));
        assertTrue(Host.texts(list).contains("扬州市"));

        Activity again = Host.launch(CityPickerActivity.class, new Intent());
        ListView lv = again.findViewById(R.id.listview_all_city);
        assertTrue(Host.waitFor(() -> Host.texts(again).contains("当前选择：扬州市") && lv.getChildCount() > 1));
        // Row 1 holds the recent cities, and the last pick comes first.
        assertEquals("扬州市", ((GridView) lv.getChildAt(1).findViewById(R.id.gv_city_grid)).getAdapter().getItem(0));
        // 南京市, 北京市, 杭州市 and 上海市 picked in turn from 热门城市: the newest 3 stay, newest first.
        for (int i = 1; i <= 4; i++) {
            Activity p = Host.launch(CityPickerActivity.class, new Intent());
            ListView l = p.findViewById(R.id.listview_all_city);
            assertTrue(Host.waitFor(() -> l.getChildCount() > 2));
            // Row 2 holds the hot cities. Items 1 to 4 are picked, each on a new picker.
            shadowOf((GridView) l.getChildAt(2).findViewById(R.id.gv_city_grid)).performItemClick(i);
        }
        Activity last = Host.launch(CityPickerActivity.class, new Intent());
        ListView recent = last.findViewById(R.id.listview_all_city);
        assertTrue(Host.waitFor(() -> recent.getChildCount() > 1));
        // Only the 3 newest picks stay; 南京市 dropped out.
        assertEquals(List.of("上海市", "杭州市", "北京市"), textsIn(recent.getChildAt(1).findViewById(R.id.gv_city_grid)));

        // Picked after the list was scrolled to page 2, a new city starts at page 1.
        RecyclerView rv = recyclerOf(list);
        // The list reaches page 2 (12 rows) before the new city is passed.
        rv.scrollBy(0, 100000);
        assertTrue(Host.waitFor(() -> rv.getAdapter().getItemCount() == 12));
        shadowOf(list).receiveResult(picker.getIntent(), Activity.RESULT_OK, new Intent().putExtra("pick_city", "南京市"));
        assertTrue(Host.waitFor(() -> Host.texts(list).contains("钟山风景区")));
        // 南京 shows 3 parks, so the new city replaced the 12 rows from page 1 rather than adding to
        // them.
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    @Test
    public void searchFindsCitiesAndParks() throws Exception {
        Activity picker = Host.launch(CityPickerActivity.class, new Intent());
        // Tapping the search layout shows the search bar.
        picker.findViewById(R.id.search_layout).performClick();
        EditText search = picker.findViewById(R.id.bar_search);
        assertEquals("输入城市或者景区的名称或者拼音查询", search.getHint().toString());
        // Pinyin finds the city, and its row is labelled 城市.
        search.setText("nanjing");
        ListView results = picker.findViewById(R.id.listview_search_result);
        assertTrue(Host.waitFor(() -> Host.withText(results, "南京市") != null));
        assertNotNull(Host.withText(results, "城市"));
        // A query with no match shows the empty view and clears the earlier results.
        search.setText("zzz");   // nothing found: the last results go
        assertTrue(Host.waitFor(() -> picker.findViewById(R.id.empty_view).isShown()));
        assertNull(Host.withText(results, "南京市"));

        search.setText("何园");
        assertTrue(Host.waitFor(() -> Host.withText(results, "何园") != null));
        assertNotNull(Host.withText(results, "景区"));
        // Picking a park result returns its city and also opens that park's introduction.
        shadowOf(results).performItemClick(0);
        assertEquals("扬州市", shadowOf(picker).getResultIntent().getStringExtra("pick_city"));
        Intent started = nextStarted();
        assertEquals(ParkInfoFragment.class, ((ActivityParams) started.getSerializableExtra(CommonActivity.PARAMS)).getFragmentClazz());
        assertEquals("1587", started.getBundleExtra("bundle").getString("park_id"));
    }

    // ---- park introduction, album ----

    @Test
    public void introductionShowsTheParkAndOpensRoutePhoneVideoAndAlbum() throws Exception {
        // The name is set to another park, so the page's name must come from park_id, not from
        // Constans.
        Constans.PARK_NAME = "个园";   // the chosen park is another one
        Bundle b = new Bundle();
        b.putString("park_id", "1585");
        // Host.fragment hosts the introduction with the bundle as its arguments.
        Activity info = Host.fragment(ParkInfoFragment.class, b);
        assertTrue(Host.waitFor(() -> Host.texts(info).contains("瘦西湖风景区")));
        assertTrue(Host.texts(info).containsAll(List.of("景点介绍", "4.8分", "营业时间：07:00-18:00",
                "扬州市邗江区大虹桥路28号", "咨询电话：0514-87330189", "3")));
        assertEquals(4.8f, ((RatingBar) info.findViewById(R.id.park_star)).getRating(), 0.01);
        // The web view loads the park's page, with park_id as its query.
        assertTrue(shadowOf((WebView) info.findViewById(R.id.park_info_web)).getLastLoadedUrl().endsWith("/files/page.html?park=1585"));

        // The address opens the navigation page with the park's name, address and latitude.
        Host.click(info, "扬州市邗江区大虹桥路28号");
        Activity navi = Host.next();
        assertEquals(NaviFragment.class, shownFragment(navi).getClass());
        assertTrue(Host.texts(navi).containsAll(List.of("瘦西湖风景区", "扬州市邗江区大虹桥路28号")));
        assertEquals(32.3975, navi.getIntent().getBundleExtra("bundle").getDouble("lat"), 1e-6);

        // The phone line opens the dialer for that number.
        Host.click(info, "咨询电话：0514-87330189");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0514-87330189", dial.getDataString());

        // The play button starts the promo video as video/mp4.
        info.findViewById(R.id.park_info_btn_play).performClick();
        Intent video = nextStarted();
        assertEquals("video/mp4", video.getType());
        assertTrue(video.getDataString().endsWith("/files/promo.mp4"));

        // The "3" is the photo count, and it opens the album.
        Host.click(info, "3");
        Activity album = Host.next();
        assertTrue(Host.texts(album).contains("图片相册"));
        RecyclerView grid = album.findViewById(R.id.can_content_view);
        // Laying out the grid creates its 3 picture views.
        layOut(grid);
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(1).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Tapping the second picture shows "2" and "/3" in the popup.
        assertEquals(List.of("2", "/3"), textsIn(pop.getContentView()));   // the picture tapped
    }

    // ---- videos, nearby parks ----

    @Test
    public void promoVideoAsksOffWifiThenPlays() throws Exception {
        // The home page loads the park with this id.
        Constans.PARK_ID = "1585";
        Activity main = Host.launch(MainActivity.class, new Intent());
        // The video button sits below the visible rows of the home page.
        scrollTo(main, R.id.btn_video);
        main.findViewById(R.id.btn_video).performClick();
        Activity video = Host.next();
        assertTrue(Host.waitFor(() -> Host.texts(video).contains("瘦西湖风景区")));
        assertTrue(Host.texts(video).contains("视频宣传"));

        video.findViewById(R.id.recommend_play).performClick();
        // The default network is not wifi, so playing first asks in a dialog.
        tap(shownDialog("当前非wifi网络，是否继续观看视频"), "观看视频");
        Intent play = nextStarted();
        assertEquals("video/mp4", play.getType());
        assertTrue(play.getDataString().endsWith("/files/promo.mp4"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With wifi active, playing starts at once and shows no dialog.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Reset so that a null latest dialog can only mean that no new dialog was shown.
        ShadowDialog.reset();
        video.findViewById(R.id.recommend_play).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("video/mp4", nextStarted().getType());
    }

    @Test
    public void videoListShowsTheVideos() throws Exception {
        Activity a = Host.fragment(VideoFragment.class, null);
        assertTrue(Host.waitFor(() -> Host.texts(a).contains("瘦西湖风景区")));
        assertTrue(Host.texts(a).containsAll(List.of("视频宣传", "扬州市邗江区")));
    }

    @Test
    public void nearbyParksPageAndOpenTheIntroduction() throws Exception {
        Activity main = Host.launch(MainActivity.class, new Intent());
        scrollTo(main, R.id.btn_recommend);
        main.findViewById(R.id.btn_recommend).performClick();
        Activity near = Host.next();
        assertTrue(Host.waitFor(() -> Host.texts(near).contains("个园")));
        assertTrue(Host.texts(near).containsAll(List.of("周边景区", "扬州市广陵区", "大明寺")));
        RecyclerView rv = near.findViewById(R.id.can_content_view);
        // The first page shows 4 nearby parks, and scrolling loads 2 more, making 6.
        assertEquals(4, rv.getAdapter().getItemCount());

        // A nearby park opens its introduction through the common activity, with its id in the
        // bundle.
        rowWithText(near, "个园").performClick();
        Intent started = nextStarted();
        assertEquals(ParkInfoFragment.class, ((ActivityParams) started.getSerializableExtra(CommonActivity.PARAMS)).getFragmentClazz());
        assertEquals("1586", started.getBundleExtra("bundle").getString("park_id"));

        rv.scrollBy(0, 100000);
        assertTrue(Host.waitFor(() -> rv.getAdapter().getItemCount() == 6));
    }

    // ---- helpers ----

    private Activity openParkList() throws Exception {
        return openParkList("瘦西湖风景区");
    }

    private Activity openParkList(String park) throws Exception {
        // The list is launched, and the method waits until the given park's name is shown.
        Activity list = Host.launch(ParkListActivity.class, new Intent());
        assertTrue(Host.waitFor(() -> Host.texts(list).contains(park)));
        return list;
    }

    /** The city list's row of the city, when shown. */
    private static View cityRow(ListView lv, String name) {
        // Only laid-out rows are searched, so a city scrolled off screen gives null. The name's
        // TextView is returned, not the whole row.
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = lv.getChildAt(i).findViewById(R.id.tv_item_city_listview_name);
            if (t != null && name.contentEquals(t.getText())) return t;
        }
        return null;
    }

    private static RecyclerView recyclerOf(Activity a) {
        // The fragment shown on the page is the one that holds the RecyclerView.
        return ((BaseRecyclerViewFragment) shownFragment(a)).mRecyclerView;
    }

    /** The shown fragment of the activity's content. */
    private static Fragment shownFragment(Activity a) {
        // Returns the first visible fragment, or null when none is visible.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    /** The list row that shows the text. */
    private static View rowWithText(Activity a, String text) {
        // The text must be shown inside a RecyclerView. The loop climbs from the text's view to
        // the child whose parent is the RecyclerView.
        View v = Host.withText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Scrolls the home page down until the view with the id is laid out. */
    private static void scrollTo(Activity main, int id) {
        // Each poll scrolls 200 px further down until the view with the id has been bound.
        RecyclerView rv = main.findViewById(R.id.can_content_view);
        assertTrue(Host.waitFor(() -> {
            rv.scrollBy(0, 200);
            return main.findViewById(id) != null;
        }));
    }

    private static void advanceClock(long ms) {
        // Runs the paused main looper forward by the given time, so delayed tasks due in that time
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void layOut(View v) {
        // Measuring and laying out again at the current size applies pending scrolls and child
        // changes without waiting for a frame.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /** The shown dialog with the message. */
    private static Dialog shownDialog(String message) {
        // Only dialogs that are still showing count, and the first one with the message wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Host.withText(d.getWindow().getDecorView(), message) != null) return d;
        }
        throw new AssertionError("no dialog shows " + message);
    }

    private static void tap(Dialog d, String button) {
        Host.withText(d.getWindow().getDecorView(), button).performClick();
        // Idling runs the work that the click posted, before the test checks its effects.
        Host.idle();
    }

    /** The next activity intent the app starts (waiting for it). */
    private Intent nextStarted() {
        // A one-element array lets the lambda hand back the intent it polled for.
        Intent[] i = new Intent[1];
        assertTrue(Host.waitFor(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null));
        return i[0];
    }

    private static Object fieldValue(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            // A reflective read that fails turns into a test failure.
            throw new AssertionError(e);
        }
    }

    private static List<String> textsIn(View v) {
        List<String> out = new ArrayList<>();
        // Depth-first in child order, with a view's own text before its children's texts.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textsIn(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
