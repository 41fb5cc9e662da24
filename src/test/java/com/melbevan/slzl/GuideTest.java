/*
 * Robolectric scenarios for the park guide: map markers and categories, the attraction player and
 * its service, route and navigation screens, nearby bus stops, and the downloaded guide package.
 * Each is driven through the screens as a user would drive it. Every activity goes through launch,
 * which records its controller in opened. nextActivity launches whatever intent the app last
 * started, so a scenario can follow the app from screen to screen, and closeAll destroys the
 * screens in reverse. The tests move the device location by writing the slzl.location.lat and
 * slzl.location.lng properties, which tearDown restores. Markers are counted as the MapView's
 * ImageView children.
 */
package com.melbevan.slzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.walknavi.c_2;
import com.melbevan.slzl.android.activity.MainActivity;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.base.CommonActivity;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.fragment.ParkInfoFragment;
import com.melbevan.slzl.android.fragment.menu.JDListFragment;
import com.melbevan.slzl.android.fragment.menu.PlayerFragment;
import com.melbevan.slzl.android.fragment.shop.FoodDetailsFragment;
import com.melbevan.slzl.android.map.BusFragment;
import com.melbevan.slzl.android.map.audio.PlayService;
import com.melbevan.slzl.android.map.audio.PlayerServices;
import com.melbevan.slzl.android.map.entity.LocalDataBean;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.update.DownloadManager;
import com.melbevan.slzl.utils.GuideDataUtil;
import com.melbevan.slzl.utils.UIHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.host.Host;

/** The guide map, routes and the audio tour, and the offline guide package. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTest {
    /**
     * Controllers of every activity that launch created, in launch order; closeAll destroys them
     * newest first and empties the list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Location properties as they were before the test; tearDown puts them back because several
     * tests overwrite or clear them.
     */
    private String savedLat, savedLng;

    /**
     * Fixes the current park, its name and the city, and resets two static flags, so no test
     * depends on values another test left in these statics.
     */
    @Before
    public void setUp() {
        Host.server();
        savedLat = System.getProperty("slzl.location.lat");
        savedLng = System.getProperty("slzl.location.lng");
        // The park id also names the unpack directory: DownloadManager writes to GUIDE_ROOT_DIR +
        // PARK_ID, so the package test looks under 1585/.
        Constans.PARK_ID = "1585";
        Constans.PARK_NAME = "瘦西湖风景区";
        MyApplication.setmCity("扬州");
        MyApplication.isplay = 0;
        BaseRecyclerViewFragment.mState = 1;
    }

    @After
    public void tearDown() {
        closeAll();
        System.setProperty("slzl.location.lat", savedLat);
        System.setProperty("slzl.location.lng", savedLng);
    }

    // From the home menu (code 2): markers, zoom and locate, categories, place and shop dialogs.
    @Test
    public void guideMapShowsPlacesAndShops() throws Exception {
        // Reaches the guide by its home-menu label; tap climbs from the label to the nearest
        // ancestor with a click listener.
        Activity home = launch(MainActivity.class, new Intent());
        Host.waitFor(() -> Host.texts(home).contains("智慧导览"));
        tap(home.getWindow().getDecorView(), "智慧导览");
        Activity a = nextActivity();
        // Six markers, one per attraction, before any category is chosen; openGuide waits for the
        // same count.
        assertTrue(Host.waitFor(() -> markers(a).size() == 6));
        assertEquals("景区导览", Host.texts(a).get(0));

        // Pixel distance between the centres of the first two markers. After one zoom-in it must
        // double within 2 px; for example, 40 before means 78 to 82 after.
        int gap = centreX(markers(a).get(1)) - centreX(markers(a).get(0));
        Host.click(a, "+");
        assertEquals(2 * gap, centreX(markers(a).get(1)) - centreX(markers(a).get(0)), 2);
        // The dot is the first non-ImageView child. Before 定位, its centre must be more than 5 px
        // off the map's horizontal middle; afterwards it must be within 2 px, so the button really
        // recentres the map.
        View dot = locationDot(a);
        assertNotEquals(mapView(a).getWidth() / 2, centreX(dot), 5);
        Host.click(a, "定位");
        Host.idle();
        assertEquals(mapView(a).getWidth() / 2, centreX(dot), 2);

        // Category buttons filter the markers: 卫生间 leaves 2. The 更多 popup offers four more
        // categories, and 医务室 leaves one marker.
        Host.click(a, "卫生间");
        assertEquals(2, markers(a).size());
        Host.click(a, "更多");
        assertEquals(Arrays.asList("医务室", "出入口", "停车场", "游客服务中心"), popupTexts());
        pick("医务室");
        assertEquals(1, markers(a).size());
        markers(a).get(0).performClick();
        Host.idle();
        View d = dialogView();
        assertNotNull(Host.withText(d, "南门游客中心"));
        assertNotNull(Host.withText(d, "医务室"));
        // A place dialog has no 详情 button; the shop dialog below has one.
        assertNull(Host.withText(d, "详情"));
        Host.withText(d, "导航").performClick();
        // 导航 starts a new screen whose texts include the place's category.
        assertTrue(Host.texts(nextActivity()).contains("医务室"));

        Host.click(a, "商业");
        assertEquals(Arrays.asList("餐饮", "住宿", "特产"), popupTexts());
        pick("餐饮");
        // The 商业 popup holds three shop categories, and 餐饮 shows six markers.
        assertEquals(6, markers(a).size());
        markers(a).get(0).performClick();
        Host.idle();
        d = dialogView();
        assertNotNull(Host.withText(d, "餐饮"));
        assertNotNull(Host.withText(d, "店名：冶春茶社"));
        assertNotNull(Host.withText(d, "地址：扬州市丰乐下街8号"));
        // 餐饮 is category "1": its detail is the restaurant screen.
        Host.withText(d, "详情").performClick();
        Activity detail = nextActivity();
        // shownFragment reads the fragment held in R.id.content_fragment; the shop's name is
        // waited for rather than read at once.
        assertTrue(shownFragment(detail) instanceof FoodDetailsFragment);
        assertTrue(Host.waitFor(() -> Host.texts(detail).contains("冶春茶社")));
    }

    // A tap on an attraction opens the player; it plays, goes to the next one and the playlist.
    @Test
    public void attractionTapPlaysItsCommentary() throws Exception {
        Activity a = openGuide();
        Host.click(a, "卫生间");
        Host.click(a, "景点");   // shown again, each attraction is still once in the playlist
        // The first marker is 五亭桥, also the first playlist entry; tapping it opens the player
        // inside the guide screen, not in a new activity.
        markers(a).get(0).performClick();
        Host.idle();
        assertTrue(Host.texts(a).contains("五亭桥"));
        Host.click(a, "介绍");
        assertTrue(Host.texts(a).contains("五亭桥建于清乾隆年间，桥上建有五座风亭。"));
        a.findViewById(R.id.chk_player_play).performClick();
        // Playback is judged by both time labels appearing, then in assertPlaying by the service's
        // MediaPlayer and its data source.
        assertTrue(Host.waitFor(() -> Host.texts(a).contains("00:30") && Host.texts(a).contains("00:01")));
        assertPlaying("guide1.wav");

        // 下一首 moves to the second attraction and plays guide2.wav; the third, 白塔, plays guide1.wav
        // again, so attractions share the server's files.
        Host.click(a, "下一首");
        assertTrue(Host.texts(a).contains("二十四桥"));
        assertTrue(Host.waitFor(() -> Host.texts(a).contains("00:01")));
        assertPlaying("guide2.wav");

        Host.click(a, "播放列表");
        // The playlist popup shows its two header texts, then the six attractions in marker order.
        assertEquals(Arrays.asList("播放列表", "关闭", "五亭桥", "二十四桥", "白塔", "小金山", "长堤春柳", "荷花池"), popupTexts());
        // The adapter count shows that hiding and showing 景点 above added no duplicate rows.
        assertEquals(6, find(popupView(), RecyclerView.class).getAdapter().getItemCount());
        pick("白塔");
        assertTrue(Host.texts(a).contains("白塔"));
        assertTrue(Host.waitFor(() -> Host.texts(a).contains("00:01")));
        assertPlaying("guide1.wav");
        // 关闭 hides the player, so the title no longer appears among the screen's texts.
        Host.click(a, "关闭");
        assertFalse(Host.texts(a).contains("白塔"));
        closeAndCheckUnbound();
    }

    // Only the nearest attraction within refresh_distance (50 m) of the fix opens and plays.
    @Test
    public void nearestAttractionWithinTheDistancePlaysByItself() throws Exception {
        // 五亭桥 is the nearest, about 56 m away.
        setLocation(32.3990, 119.4168);
        // The guide opens with the location already about 56 m from 五亭桥, beyond the 50 m limit.
        Activity a = openGuide();
        runFor(4000);   // the proximity timer first fires 1 s after the markers come
        // 单曲循环 belongs to the player, so its absence shows that nothing opened after several timer
        // runs.
        assertFalse(Host.texts(a).contains("单曲循环"));

        // Paused once (another screen on top), the guide runs again when it comes back.
        opened.get(0).pause();
        // 五亭桥 is 44 m away, 白塔 30 m.
        setLocation(32.3983, 119.4172);
        // On resume, both 白塔 (30 m) and 五亭桥 (44 m) are in range; the nearer one, 白塔, must open and
        // play.
        opened.get(0).resume();
        assertTrue(Host.waitFor(() -> Host.texts(a).contains("白塔")));
        assertTrue(Host.waitFor(() -> Host.texts(a).contains("00:01")));
        assertPlaying("guide1.wav");
    }

    // An attraction without audio says so and does not play.
    @Test
    public void attractionWithoutAudioToastsNoAudio() throws Exception {
        Activity a = openGuide();
        // The fifth marker, 长堤春柳, has no audio: the player shows its title, a toast says so, and
        // the play box cannot be clicked.
        markers(a).get(4).performClick();
        Host.idle();
        assertTrue(Host.texts(a).contains("长堤春柳"));
        assertEquals("暂无音频", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.chk_player_play).isClickable());

        // Toasts are reset after closing, so each later toast check sees only toasts from the next
        // part.
        closeAll();
        ShadowToast.reset();
        Activity p = openAttractionPlayer("小金山");
        Host.click(p, "下一首");
        // Stepping forward from 小金山 lands on 长堤春柳, and the no-audio toast appears again.
        assertEquals("长堤春柳", Host.texts(p).get(0));
        assertEquals("暂无音频", ShadowToast.getTextOfLatestToast());
        // Played on from there, the tour steps past it to the last attraction.
        p.findViewById(R.id.chk_player_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        Host.idle();
        assertEquals("荷花池", Host.texts(p).get(0));

        // Reached by the auto-guide, it says so and the next attraction plays.
        closeAll();
        ShadowToast.reset();
        setLocation(32.3958, 119.4145);
        Activity near = openGuide();
        // The auto-guide shows a longer toast than the manual path; after 1 s of looper time it
        // moves on to 荷花池 and plays guide2.wav.
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("暂无音频，将自动播放下一景点音频。")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.idle();
        assertTrue(Host.texts(near).contains("荷花池"));
        assertPlaying("guide2.wav");
    }

    // A walking route between two attractions; the same start and end finds none.
    @Test
    public void walkingRouteBetweenTwoAttractions() throws Exception {
        Activity a = openGuide();
        a.findViewById(R.id.sp_start).performClick();
        assertEquals(13, popupTexts().size());
        pick("五亭桥");
        a.findViewById(R.id.sp_end).performClick();
        pick("小金山");
        Host.click(a, "路线");
        // After 路线, the chosen start and end are the screen's second and third texts.
        assertEquals(Arrays.asList("五亭桥", "小金山"), Host.texts(a).subList(1, 3));
        // A route that is found adds two markers to the six attractions.
        assertEquals(6 + 2, markers(a).size());

        a.findViewById(R.id.sp_end).performClick();
        pick("五亭桥");
        Host.click(a, "路线");
        // With the same start and end, no route is found: a toast shows, and the count falls back
        // to six, so the earlier route's markers are removed.
        assertEquals("暂无路线", ShadowToast.getTextOfLatestToast());
        assertEquals(6, markers(a).size());
    }

    // The route from the fix to an attraction; the map apps, installed or not.
    @Test
    public void routeToAPointHandsOffToAnInstalledMapApp() throws Exception {
        Activity a = openGuide();
        // The third attraction's dialog leads through 导航 to the route screen, whose texts are its
        // title, the place name and a 导航 button.
        markers(a).get(2).performClick();
        Host.idle();
        Host.click(a, "导航");
        Activity r = nextActivity();
        assertEquals(Arrays.asList("路线导航", "瘦西湖莲性寺", "导航"), Host.texts(r));
        assertTrue(Host.waitFor(() -> markers(r).size() == 2));

        Host.click(r, "导航");
        // The map-app chooser offers two apps and 取消.
        assertEquals(Arrays.asList("百度地图", "高德地图", "取消"), popupTexts());
        pick("百度地图");
        // Choosing an app that is not installed gives a toast and starts nothing.
        assertEquals("请先安装百度地图", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // install makes getPackageInfo find the package, which is what AUtils.isInstallApp checks;
        // picking again then starts the app.
        install("com.baidu.BaiduMap");
        pick("百度地图");
        // The started URI carries origin and destination as latitude,longitude pairs, plus the
        // driving mode.
        assertEquals("baidumap://map/direction?origin=32.3942,119.4129&destination=32.3982,119.4175&mode=driving",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Left before its fix comes, the screen plans no route.
        Host.click(a, "导航");
        // The route screen is built by hand: only created and started, then stopped and destroyed
        // before the looper runs. Any location that arrives finds the screen gone, so its map must
        // stay empty.
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<?> c = Robolectric.buildActivity(CommonActivity.class, it).create().start();
        MapView m = mapView(c.get());
        c.stop().destroy();
        Host.idle();
        assertEquals(0, m.getChildCount());
        // Before the fix, Baidu Maps has no origin yet.
        System.clearProperty("slzl.location.lat");
        Host.click(a, "导航");
        Host.click(nextActivity(), "导航");
        pick("百度地图");
        // With the latitude property cleared, choosing the app only shows the 定位中… toast.
        assertEquals("定位中…", ShadowToast.getTextOfLatestToast());
    }

    // From the park's address on its introduction, the drive there and the map apps.
    @Test
    public void driveToTheParkAddress() throws Exception {
        Bundle park = new Bundle();   // no park info (yet): the address does nothing; no score: the rest shows
        park.putString("park_id", "0");
        Host.fragment(ParkInfoFragment.class, park).findViewById(R.id.park_addr).performClick();
        park.putString("park_id", "2002");
        Activity unscored = Host.fragment(ParkInfoFragment.class, park);
        assertTrue(Host.waitFor(() -> Host.texts(unscored).contains("南京市玄武区玄武巷1号")));

        Activity home = launch(MainActivity.class, new Intent());
        Host.waitFor(() -> Host.texts(home).contains("景区介绍"));
        tap(home.getWindow().getDecorView(), "景区介绍");
        Activity info = nextActivity();
        // The address view may exist before it has text, so the wait checks both that it exists
        // and that it is not empty.
        assertTrue(Host.waitFor(() -> info.findViewById(R.id.park_addr) != null
                && ((TextView) info.findViewById(R.id.park_addr)).length() > 0));
        String addr = ((TextView) info.findViewById(R.id.park_addr)).getText().toString();
        info.findViewById(R.id.park_addr).performClick();
        Activity n = nextActivity();
        // Tapping the address opens the navigation screen: the park name, the same address and 导航.
        assertEquals(Arrays.asList("瘦西湖风景区", addr, "导航"), Host.texts(n));
        assertTrue(Host.waitFor(() -> markers(n).size() == 2));

        Host.click(n, "导航");
        pick("高德地图");
        // This app's not-installed toast is worded differently from the other app's 请先安装 toast.
        assertEquals("未安装高德地图", ShadowToast.getTextOfLatestToast());
        install("com.autonavi.minimap");
        Host.click(n, "导航");
        pick("高德地图");
        String uri = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        // Only the start of the URI is checked, down to the first two decimals of the latitude.
        assertTrue(uri, uri.startsWith("androidamap://navi?sourceApplication=我的位置&lat=32.39"));

        // Before the fix, Baidu Maps has no origin yet.
        System.clearProperty("slzl.location.lat");
        info.findViewById(R.id.park_addr).performClick();
        Activity n2 = nextActivity();
        install("com.baidu.BaiduMap");
        Host.click(n2, "导航");
        pick("百度地图");
        assertEquals("定位中…", ShadowToast.getTextOfLatestToast());
    }

    // From the home page's 全部: the grid, then the player: plays, auto-advances, loops, playlist.
    @Test
    public void attractionAudioTour() throws Exception {
        // Opened from the grid, the player starts on 白塔 by itself and shows its introduction text.
        Activity p = openAttractionPlayer("白塔");
        assertTrue(Host.texts(p).contains("白塔仿北京北海白塔而建。"));
        assertTrue(Host.waitFor(() -> Host.texts(p).contains("00:30") && Host.texts(p).contains("00:01")));
        assertPlaying("guide1.wav");

        // At the end of the track the next attraction plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // 30 s of looper time ends the track; the title then becomes 小金山 and guide2.wav plays.
        assertTrue(Host.waitFor(() -> "小金山".equals(Host.texts(p).get(0))));
        assertPlaying("guide2.wav");
        // Looping keeps it.
        Host.click(p, "单曲循环");
        // With 单曲循环 on, the title is unchanged 31 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Host.idle();
        assertEquals("小金山", Host.texts(p).get(0));

        // 上一首 from 小金山 goes back to 白塔. From 五亭桥, first in the list, it stays put, so the list
        // does not wrap.
        Host.click(p, "上一首");
        assertEquals("白塔", Host.texts(p).get(0));
        Host.click(p, "播放列表");
        pick("五亭桥");
        assertEquals("五亭桥", Host.texts(p).get(0));
        Host.click(p, "上一首");
        assertEquals("五亭桥", Host.texts(p).get(0));
        assertPlaying("guide1.wav");
        closeAndCheckUnbound();

        // Restarted by the system, the service gets no intent.
        Robolectric.buildService(PlayerServices.class).create().get().onStartCommand(null, 0, 1);
        // A second list replaces the first: its position 0 plays.
        PlayService.startCommand(p, 1, Arrays.asList("a.wav"), 0);
        // Both startCommand calls come before the service is created. play(0) must use b.wav, read
        // from the player field by reflection.
        PlayService.startCommand(p, 1, Arrays.asList("b.wav"), 0);
        PlayService s = Robolectric.buildService(PlayService.class).create().get();
        s.play(0);
        assertEquals(DataSource.toDataSource("b.wav"), shadowOf((MediaPlayer) ReflectionHelpers.getField(s, "mPlayer")).getDataSource());
        // Opened with no list, its play box does nothing.
        UIHelper.FragmentGo(p, PlayerFragment.class, null);
        nextActivity().findViewById(R.id.chk_player_play).performClick();
    }

    // The bus stops near the fix, and the walking route to one.
    @Test
    public void busStopsNearbyAndTheWayToOne() throws Exception {
        // Started from the application context, which UIHelper.start marks FLAG_ACTIVITY_NEW_TASK
        // because it is not an Activity.
        UIHelper.FragmentGo(RuntimeEnvironment.getApplication(), BusFragment.class, null);
        Activity b = nextActivity();
        // One marker before any stop is chosen.
        assertTrue(Host.waitFor(() -> markers(b).size() == 1));
        Host.click(b, "点击展开列表");
        ListView list = b.findViewById(R.id.busstation_list);
        List<String> stops = new ArrayList<>();
        // Rows are built through the adapter's getView, so every stop is read whether or not it is
        // on screen; each row's first text is the stop name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) stops.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        assertEquals(Arrays.asList("文昌阁公交站", "国庆路公交站", "石塔寺公交站", "汶河路公交站", "东关街公交站", "大虹桥公交站"), stops);
        assertTrue(Host.texts(b).contains("点击收起列表"));

        // Clicking the third row, 石塔寺公交站, adds a second marker to the map.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Host.idle();
        assertEquals(2, markers(b).size());
        Host.click(b, "点击收起列表");
        // After collapsing, the stop names are gone from the screen's texts.
        assertFalse(Host.texts(b).contains("石塔寺公交站"));
    }

    // The offline guide package: downloaded with a progress dialog, unpacked where GuideDataUtil reads.
    @Test
    public void offlineGuidePackageIsUnpackedForTheCurrentPark() throws Exception {
        // An activity is opened only to give the ProgressDialog an activity context to show in.
        UIHelper.FragmentGo(RuntimeEnvironment.getApplication(), JDListFragment.class, null);
        Activity a = nextActivity();
        // A one-slot array, because the lambda can change an element but not a local variable.
        boolean[] done = new boolean[1];
        new DownloadManager(a).showDownloadDialog(fileUrl("guide_1585.zip"), () -> done[0] = true);
        // showDownloadDialog shows the dialog before starting its thread, so it is the latest
        // dialog right after the call.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(Host.withText(d.getWindow().getDecorView(), "正在下载导览数据..."));
        // onFinish runs after dialog.dismiss in the same posted Runnable, so once done is set the
        // dialog must already be hidden.
        assertTrue(Host.waitFor(() -> done[0]));
        assertFalse(d.isShowing());

        List<String> titles = new ArrayList<>();
        // GuideDataUtil reads the files just unpacked: the six attractions come back in their
        // order.
        for (LocalDataBean b : GuideDataUtil.getFileBean(0, 0).getList()) titles.add(b.getTitle());
        assertEquals(Arrays.asList("五亭桥", "二十四桥", "白塔", "小金山", "长堤春柳", "荷花池"), titles);
        assertEquals("南门卫生间", GuideDataUtil.getFileBean(2, 0).getList().get(0).getTitle());
        // After setMoreList with two ids, entries 3,0 and 3,1 must carry these names.
        GuideDataUtil.setMoreList(Arrays.asList("13", "15"));
        assertEquals("游览车站", GuideDataUtil.getFileBean(3, 0).getName());
        assertEquals("游客服务中心", GuideDataUtil.getFileBean(3, 1).getName());
        // Zip entry paths are kept under the park directory, so audio/guide1.wav lands in
        // GUIDE_ROOT_DIR + 1585/audio.
        assertTrue(new File(Constans.GUIDE_ROOT_DIR + "1585/audio/guide1.wav").length() > 0);
    }

    // The walking navigation's overlays: route-guide and numbered point markers.
    @Test
    public void walkingNavigationOverlaysDrawTheirMarkers() throws Exception {
        Activity a = openGuide();
        c_2.a().t().mapView = mapView(a);
        com.baidu.platform.comapi.wnplatform.g.a.b().a(a, new int[]{119}, new int[]{32}, new int[]{1});
        com.baidu.platform.comapi.wnplatform.g.b.b().a(a, new int[]{119, 120}, new int[]{32, 33}, new int[]{1, 2});
        // The two calls above must leave three markers more than the six attractions.
        assertEquals(6 + 3, markers(a).size());
    }

    // ---- helpers ----

    /** Home, then the guide tab, with the six attraction markers shown. */
    private Activity openGuide() throws Exception {
        // Unlike guideMapShowsPlacesAndShops, this clicks 导览 through Host.click rather than
        // tapping the menu label.
        Activity a = launch(MainActivity.class, new Intent());
        Host.waitFor(() -> Host.texts(a).contains("智慧导览"));
        Host.click(a, "导览");
        assertTrue(Host.waitFor(() -> markers(a).size() == 6));
        return a;
    }

    /** Home, 全部, 景点, then the attraction's cell: its player, playing. */
    private Activity openAttractionPlayer(String title) throws Exception {
        // Each step waits for its label before tapping it, because tap asserts that the label
        // exists.
        Activity home = launch(MainActivity.class, new Intent());
        Host.waitFor(() -> Host.texts(home).contains("全部"));
        tap(home.getWindow().getDecorView(), "全部");
        Activity all = nextActivity();
        Host.waitFor(() -> Host.texts(all).contains("景点"));
        tap(all.getWindow().getDecorView(), "景点");
        Activity list = nextActivity();
        assertTrue(Host.waitFor(() -> Host.texts(list).containsAll(Arrays.asList("景点", "五亭桥", "长堤春柳"))));
        tap(list.getWindow().getDecorView(), title);
        Activity p = nextActivity();
        // The player's first text is the attraction's title.
        assertEquals(title, Host.texts(p).get(0));
        return p;
    }

    /** Destroys the screens opened: that stops the guide's proximity timer and unbinds the player. */
    private void closeAll() {
        // Newest screen first; each goes through pause, stop and destroy.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        opened.clear();
    }

    /** Closes the screens: none stays bound to the player. */
    private void closeAndCheckUnbound() {
        closeAll();
        // An empty list of bound connections shows that every closed screen let go of the player.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    private <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; idling
        // then runs work that the screen posted while starting.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        Host.idle();
        return c.get();
    }

    /** The next activity the app starts, launched. */
    @SuppressWarnings("unchecked")
    private Activity nextActivity() throws Exception {
        // A one-slot array lets the lambda hand out the intent it polled.
        Intent[] started = new Intent[1];
        assertTrue(Host.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        // The same intent is passed on, so extras such as CommonActivity.PARAMS and the bundle
        // reach the activity.
        return launch((Class<Activity>) Class.forName(started[0].getComponent().getClassName()), started[0]);
    }

    private static void setLocation(double lat, double lng) {
        System.setProperty("slzl.location.lat", String.valueOf(lat));
        System.setProperty("slzl.location.lng", String.valueOf(lng));
    }

    /** Lets the main looper run for MS of real time (the guide's proximity timer is a real one). */
    private static void runFor(long ms) throws InterruptedException {
        // Sleeping lets real time pass for the timer, and idling every 20 ms runs whatever has
        // reached the main looper in the meantime.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Host.idle();
            Thread.sleep(20);
        }
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package with the shadow PackageManager so that getPackageInfo finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String fileUrl(String name) {
        // A file served by Host's server, addressed through its port.
        return "http://localhost:" + Host.server.port() + "/files/" + name;
    }

    /** The player service plays that file of the server. */
    private static void assertPlaying(String file) {
        // mMediaPlayer is the service's static player, so it can be checked without binding.
        assertTrue(PlayerServices.mMediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(fileUrl(file)), shadowOf(PlayerServices.mMediaPlayer).getDataSource());
    }

    private static Fragment shownFragment(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    private static MapView mapView(Activity a) {
        return find(a.getWindow().getDecorView(), MapView.class);
    }

    /** The map's markers (image views, in the order added). */
    private static List<View> markers(Activity a) {
        // Non-image children, such as the location dot, are skipped.
        List<View> out = new ArrayList<>();
        MapView map = mapView(a);
        for (int i = 0; i < map.getChildCount(); i++) if (map.getChildAt(i) instanceof ImageView) out.add(map.getChildAt(i));
        return out;
    }

    private static int centreX(View v) {
        // Integer midpoint; for example, left 10 and right 31 give 20.
        return (v.getLeft() + v.getRight()) / 2;
    }

    /** The user's location dot on the map. */
    private static View locationDot(Activity a) {
        MapView map = mapView(a);
        for (int i = 0; i < map.getChildCount(); i++) if (!(map.getChildAt(i) instanceof ImageView)) return map.getChildAt(i);
        return null;
    }

    private static <T> T find(View v, Class<T> cls) {
        // Depth-first in child order: the first match found wins.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), cls);
            if (t != null) return t;
        }
        return null;
    }

    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The shown popup's content, laid out. */
    private static View popupView() {
        View c = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Measuring at exactly 480 px wide and at most 1600 px tall, then laying out, makes list
        // views create their rows, so their texts can be read and clicked.
        c.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        c.layout(0, 0, 480, c.getMeasuredHeight());
        return c;
    }

    private static List<String> popupTexts() {
        return texts(popupView());
    }

    private static void pick(String text) {
        tap(popupView(), text);
    }

    /** Clicks the view showing TEXT, or the nearest enclosing view that listens to clicks. */
    private static void tap(View root, String text) {
        View v = Host.withText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // If no ancestor listens, the loop stops at the topmost view, and that view is clicked.
        v.performClick();
        Host.idle();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Every non-empty TextView counts, buttons included, visible or not, in depth-first order.
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
