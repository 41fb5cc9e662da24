package com.melbevan.slzl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melbevan.entity.BaseBean;
import com.melbevan.entity.BaseListBean;
import com.melbevan.service.callback.APPRequestCallBack;
import com.melbevan.service.callback.APPRequestCallBack4List;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.service.callback.APPRequestFileCallBack;
import com.melbevan.slzl.android.entity.BaiduWeatherBean;
import com.melbevan.slzl.android.entity.MenuBean;
import com.melbevan.slzl.android.entity.ParkListBean;
import com.melbevan.slzl.android.entity.ParkPlaceBean;
import com.melbevan.slzl.android.entity.UserInfoBean;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.utils.APIUtil;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;

import stubs.host.Host;

/** The callbacks of the first commit, as APPRestClient drives them against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class APPRestClientTest {
    /**
     * Slot 0 holds the response result, slot 1 the failure as "code:msg", slot 2 the finish check;
     * await resets only slot 2, so tests clear slots 0 and 1 themselves between requests.
     */
    private final Object[] got = new Object[3];

    @Before
    public void setUp() {
        // Host.server sets slzl.server only on its first call, so the line below is needed to undo
        // the dead port that portWhereNothingListens leaves in the property.
        Host.server();
        System.setProperty("slzl.server", "http://localhost:" + Host.server.port() + "/park/");
        // The session id is a static field, so a value left by another test is cleared here.
        Constans.SESSION_ID = "";
    }

    /**
     * Stores only the return_data of the BaseBean, not the whole bean.
     */
    private <T> APPRequestCallBack4Obj<T> obj(Class<T> cls) {
        return new APPRequestCallBack4Obj<T>(cls) {
            public void onResponse(BaseBean<T> result) { got[0] = result.getReturn_data(); }
            public void onFailure(String code, String msg) { got[1] = code + ":" + msg; }
            public void onFinish() { finish(); }
        };
    }

    /**
     * The body is parsed straight into T, with no wrapper.
     */
    private <T> APPRequestCallBack<T> plain(Class<T> cls) {
        return new APPRequestCallBack<T>(cls) {
            public void onResponse(T result) { got[0] = result; }
            public void onFailure(String code, String msg) { got[1] = code + ":" + msg; }
            public void onFinish() { finish(); }
        };
    }

    /** onFinish comes on the main thread, after the answer. */
    private void finish() {
        // Stores false if onFinish runs off the main looper or before any answer was stored, which
        // makes await fail at its equality check.
        got[2] = Looper.myLooper() == Looper.getMainLooper() && (got[0] != null || got[1] != null);
    }

    private void await() {
        // Host.waitFor runs the main looper for up to 10 s, so callbacks posted to the main thread
        // get their turn.
        assertTrue("no finish", Host.waitFor(() -> got[2] != null));
        assertEquals(true, got[2]);
        // Reset so the next await waits for a fresh onFinish.
        got[2] = null;
    }

    @Test
    public void eachCallbackFamilyOnSuccess() {
        APPRestClient.post("phone_index/queryPark.do", APIUtil.putParams("page", 2, "limit", "10",
                "area_name", "扬州", "lat", 32.3942, "lng", 119.4129), obj(ParkListBean.class));
        await();
        ParkListBean parks = (ParkListBean) got[0];
        assertEquals(2, parks.getList().size());
        assertEquals("扬州市", parks.getList().get(0).getCity_name());

        // Cleared so that finish only sees the answer to the next request, not this one.
        got[0] = null;
        APPRestClient.post("phone_index/appMenu.do", new HashMap<String, Object>(),
                new APPRequestCallBack4List<MenuBean>(MenuBean.class) {
                    public void onResponse(BaseListBean<MenuBean> result) { got[0] = result.getReturn_data(); }
                    public void onFailure(String code, String msg) { got[1] = msg; }
                    public void onFinish() { finish(); }
                });
        await();
        assertEquals("1", ((java.util.List<MenuBean>) got[0]).get(0).getMenu_code());

        got[0] = null;
        APPRestClient.getWeather("https://api.seniverse.com/v3/weather/now.json?key=K&location=32.39:119.41&language=zh-Hans&unit=c",
                plain(BaiduWeatherBean.class));
        await();
        assertTrue(((BaiduWeatherBean) got[0]).getResults().get(0).getNow().getTemperature().length() > 0);

        got[0] = null;
        APPRestClient.getParkPlace("carpark?latitude=32.397228&longitude=119.487498&park_id=1585", plain(ParkPlaceBean.class));
        await();
        assertEquals(3, ((ParkPlaceBean) got[0]).getData().size());
    }

    @Test
    public void refusedRequestReachesOnFailureWithTheServersInfo() {
        // No session is set, so the server refuses; the code passed to onFailure here is the text
        // before the colon, not a number.
        APPRestClient.post("phone_user/userInfo.do", new HashMap<String, Object>(), obj(UserInfoBean.class));
        await();
        assertEquals("接口报错:请先登录", got[1]);
    }

    @Test
    public void bodyThatDoesNotParse() {
        // An HTML page is not JSON at all, which gives code -801.
        APPRestClient.getParkPlace("files/page.html", plain(ParkPlaceBean.class));
        await();
        assertEquals("-801:对象解析失败", got[1]);

        // a body that parses but does not fit the type, with and without return_code
        for (Object cb : new Object[]{obj(ParkListBean.class), plain(String.class), new APPRequestCallBack4List<MenuBean>(MenuBean.class) {
            public void onResponse(BaseListBean<MenuBean> result) { got[0] = result; }
            public void onFailure(String code, String msg) { got[1] = code + ":" + msg; }
            public void onFinish() { finish(); }
        }}) {
            got[1] = null;
            // The list callback gets queryPark and the others get appMenu, so every body parses
            // but fits the wrong type; the cast relies on each callback being an okhttp3.Callback.
            APPRestClient.post("phone_index/" + (cb instanceof APPRequestCallBack4List ? "queryPark.do" : "appMenu.do"), new HashMap<String, Object>(), (okhttp3.Callback) cb);
            await();
            assertEquals("-800:对象转换失败", got[1]);
        }
        got[1] = null;
        // Valid JSON forced into String also ends in -800.
        APPRestClient.getParkPlace("carpark?latitude=32.397228&longitude=119.487498&park_id=1585", plain(String.class));
        await();
        assertEquals("-800:对象转换失败", got[1]);
    }

    @Test
    public void fileCallbackSavesTheBodyUnderTheUrlsName() {
        // This callback has no onFinish, so the wait below watches slots 0 and 1 directly instead
        // of calling await.
        APPRestClient.getParkPlace("files/page.html", new APPRequestFileCallBack() {
            public void onResponse(File file) { got[0] = file; }
            public void onFailure(IOException e) { got[1] = e; }
        });
        assertTrue(Host.waitFor(() -> got[0] != null || got[1] != null));
        // The file takes the last segment of the request path as its name.
        assertEquals("page.html", ((File) got[0]).getName());
        assertTrue(((File) got[0]).length() > 0);
    }

    @Test
    public void portWhereNothingListens() throws Exception {
        int port;
        // Port 0 binds a free port, and closing the socket leaves nothing listening on it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("slzl.server", "http://localhost:" + port + "/park/");
        APPRestClient.post("phone_index/index.do", new HashMap<String, Object>(), obj(ParkListBean.class));
        await();
        // The code is the text before the colon, and the message starts with the exception's class
        // name.
        assertTrue(String.valueOf(got[1]), ((String) got[1]).startsWith("错误返回:java.net.ConnectException"));
    }
}
