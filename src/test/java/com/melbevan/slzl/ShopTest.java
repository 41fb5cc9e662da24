/*
 * Robolectric tests that drive the shop screens through their views: the menu lists opened from
 * MainActivity, the shop and goods detail fragments, the ticket list and detail, the order list
 * and the submit-order form with its payment. Each test opens a screen with Host, either launched
 * directly, as a fragment with a Bundle, or as the activity a tap started via Host.next. It then
 * waits with Host.waitFor until the server answers have filled the views, and asserts on shown
 * texts, counts of shown rows, toasts and started intents. Started intents queue on the
 * Robolectric application shadow, so each getNextStartedActivity call consumes one, and the
 * helpers openedArgs and openRefused rely on that order.
 */
package com.melbevan.slzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.melbevan.slzl.android.activity.MainActivity;
import com.melbevan.slzl.android.base.ActivityParams;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.entity.GoodsDetailBean;
import com.melbevan.slzl.android.fragment.menu.PicListFragment;
import com.melbevan.slzl.android.fragment.order.OrderFragment;
import com.melbevan.slzl.android.fragment.order.SubmitOrderFragment;
import com.melbevan.slzl.android.fragment.shop.FoodDetailsFragment;
import com.melbevan.slzl.android.fragment.shop.GoodsDetailFragment;
import com.melbevan.slzl.android.fragment.shop.HotelDetailFragment1;
import com.melbevan.slzl.android.fragment.shop.SpecialtyDetailFragment;
import com.melbevan.slzl.android.fragment.shop.TicketDetailFragment;
import com.melbevan.slzl.android.fragment.shop.TicketListFragment;
import com.melbevan.slzl.consts.Constans;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubs.host.Host;

/** Shops, shop and product details, tickets, orders and payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ShopTest {

    /**
     * Static fields keep whatever an earlier test in the same JVM left in them, so the park id and
     * BaseRecyclerViewFragment.mState are set back before each test to keep the tests independent
     * of their order.
     */
    @Before
    public void setUp() {
        Host.server();
        Constans.PARK_ID = "1585";
        BaseRecyclerViewFragment.mState = 0;
    }

    @Test
    public void restaurantsNearbySearchAndOpen() throws Exception {
        // openMenu returns only once the given shop name is shown, so the first page has arrived
        // before any assertion below runs.
        Activity list = openMenu("美食", "冶春茶社");
        assertShows(list, "已售2310", "¥60", "人均¥65", "早茶");
        assertEquals(4.8f, ((RatingBar) list.findViewById(R.id.food_stars)).getRating(), 0.01f);
        // The first page holds 5 restaurants; the pull up below asks for page 2, which adds one
        // row for a total of 6.
        assertEquals(5, countShown(list, R.id.food_title));
        pull(list, true);
        assertTrue(Host.waitFor(() -> countShown(list, R.id.food_title) == 6));
        typeSearch(list, "包子");   // a new search text starts at page 1
        assertTrue(Host.waitFor(() -> countShown(list, R.id.food_title) == 1));
        pull(list, true);   // later pages and a refresh keep asking for 包子
        assertTrue(Host.waitFor(() -> "已经是最后一页了~".equals(ShadowToast.getTextOfLatestToast())));
        pull(list, false);
        assertTrue(Host.waitFor(() -> Host.texts(list).contains("刷新成功.")));
        // The refresh replaces the rows instead of appending them: there is one row before the
        // pull down and one after.
        assertEquals(1, countShown(list, R.id.food_title));
        // tap climbs from the name to the nearest clickable parent, the row, and Host.next then
        // yields the shop screen that the row started.
        tap(list, "富春包子");
        Activity shop = Host.next();
        assertTrue(Host.waitFor(() -> Host.texts(shop).containsAll(Arrays.asList("蟹黄汤包", "扬州市得胜桥35号"))));   // goods and shop come in two answers
        assertShows(shop, "商家详情", "富春包子", "扬州市得胜桥35号");
    }

    @Test
    public void hotelsNearbyAndOpen() throws Exception {
        Activity list = openMenu("酒店", "瘦西湖宾馆");
        assertShows(list, "¥568起", "已售820", "园林酒店");
        assertEquals(3, countShown(list, R.id.hotel_name));
        tap(list, "瘦西湖宾馆");
        Activity shop = Host.next();
        assertTrue(Host.waitFor(() -> Host.texts(shop).containsAll(Arrays.asList("湖景套房", "14:00 - 12:00"))));   // goods and shop come in two answers
        assertShows(shop, "瘦西湖宾馆", "14:00 - 12:00", "390条评价", "4.7分", "¥988", "2折");
        // Shop id 99 is refused with a toast, and taps on the address and image-count views must
        // then start no activity.
        openRefused(HotelDetailFragment1.class, "shop_id", "99", "商家不存在", R.id.detail_addr, R.id.detail_img_cnt);
    }

    @Test
    public void specialtiesNearbyAndOpen() throws Exception {
        Activity list = openMenu("特产", "谢馥春");
        assertShows(list, "¥58起", "已售1320");
        assertEquals(3, countShown(list, R.id.ticket_title));
        tap(list, "扬州漆器坊");
        Activity shop = Host.next();
        assertTrue(Host.waitFor(() -> Host.texts(shop).containsAll(Arrays.asList("漆器首饰盒", "营业时间：09:00-18:00"))));   // goods and shop come in two answers
        assertShows(shop, "扬州漆器坊", "营业时间：09:00-18:00", "60条评论");
        tap(shop, "漆器首饰盒");
        // openedArgs consumes the intent the goods row started and checks that it targets
        // GoodsDetailFragment before its arguments are read.
        Bundle b = openedArgs(GoodsDetailFragment.class);
        assertEquals("3301", b.getString("good_id"));
        assertEquals("2", b.getString("good_type"));
        openRefused(SpecialtyDetailFragment.class, "shop_id", "99", "商家不存在", R.id.detail_addr, R.id.detail_img_cnt);
    }

    @Test
    public void shopDetailsOpenRouteAlbumAndGood() throws Exception {
        Bundle args = new Bundle();
        args.putString("shop_id", "11");
        // Opening the fragment directly with a shop_id skips the list and tests the detail screen
        // alone.
        Activity shop = Host.fragment(FoodDetailsFragment.class, args);
        assertTrue(Host.waitFor(() -> Host.texts(shop).containsAll(Arrays.asList("早茶双人套餐", "扬州市丰乐下街8号"))));   // goods and shop come in two answers
        assertShows(shop, "商家详情", "冶春茶社", "扬州市丰乐下街8号",
                "营业时间：06:30-20:00", "860条评价", "4.8分", "2", "三丁包", "¥12", "¥15", "已售960");
        // The shop picture loads after the texts, so its drawable is awaited rather than checked
        // at once.
        assertTrue(Host.waitFor(() -> hasPicture(shop, R.id.detail_img)));
        TextView former = (TextView) Host.withText(shop.getWindow().getDecorView(), "¥15");
        // The former price ¥15 must be drawn struck through; the bitmask test passes whatever
        // other paint flags are set.
        assertTrue((former.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Tapping the address opens a route screen whose bundle carries the shop name as
        // navi_title.
        Host.click(shop, "扬州市丰乐下街8号");
        Activity route = Host.next();
        assertEquals("冶春茶社", argsOf(route).getString("navi_title"));
        assertTrue(Host.texts(route).contains("扬州市丰乐下街8号"));
        // The "2" is the image count; tapping it opens PicListFragment with a pics list of that
        // size.
        Host.click(shop, "2");
        Bundle pics = openedArgs(PicListFragment.class);
        assertEquals(2, pics.getStringArrayList("pics").size());
        tap(shop, "翡翠烧卖");
        Bundle good = openedArgs(GoodsDetailFragment.class);
        assertEquals("1102", good.getString("good_id"));
        assertEquals("11", good.getString("shop_id"));
        // The bundle that openedArgs captured is reused, so the grid shows the same two pictures
        // the shop sent.
        ViewGroup grid = Host.fragment(PicListFragment.class, pics).findViewById(R.id.can_content_view);
        // The order 0, 1, 0 reopens the first picture after the second, so a popup shown again for
        // the same picture is checked too.
        for (int i : new int[]{0, 1, 0}) {   // each popup pager holds its pages
            grid.getChildAt(i).performClick();
            Host.idle();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ViewGroup pager = p.getContentView().findViewById(R.id.img_viewpager);
            // Each popup must hold at least one page in its pager.
            assertTrue(pager.getChildCount() > 0 && pager.getChildAt(0).getParent() == pager);
            // Dismissing before the next round makes getLatestPopupWindow return the new popup and
            // not this one.
            p.dismiss();
        }
        openRefused(FoodDetailsFragment.class, "shop_id", "99", "商家不存在", R.id.detail_addr, R.id.detail_img_cnt);
    }

    @Test
    public void productDetailAndCall() throws Exception {
        // openGood returns once the goods name is filled, so the texts asserted below are already
        // set.
        Activity good = openGood("11", "1101");
        // The loading text is still shown because the web page has not reported finishing yet.
        assertShows(good, "商品详情", "扬州名点", "¥12", "¥15", "已售960", "加载中…");
        assertTrue(Host.waitFor(() -> hasPicture(good, R.id.goods_detail_img)));
        WebView web = good.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/page.html?goods=1101"));
        // Robolectric's WebView records URLs without loading pages, so onPageFinished is called by
        // hand; after it the loading text must be gone.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(Host.texts(good).contains("加载中…"));
        Host.click(good, "电话咨询");
        // getNextStartedActivity consumes the dial intent, so the null check for the second goods
        // only sees intents started after this point.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0514-87236999", dial.getDataString());

        // Goods 3301 of shop 33 has no phone: the call button shows a toast and dials nothing.
        Activity noPhone = openGood("33", "3301");
        Host.click(noPhone, "电话咨询");
        assertEquals("暂无电话", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // For a refused goods detail, taps on textView10 must start no activity.
        openRefused(GoodsDetailFragment.class, "shop_id", "99", "商品不存在", R.id.textView10);
    }

    @Test
    public void ticketsPageByPageAndChosenParksDetail() throws Exception {
        Activity list = Host.fragment(TicketListFragment.class, null);
        // The first ticket page holds 4 parks; the pull up adds a fifth from page 2.
        assertTrue(Host.waitFor(() -> countShown(list, R.id.ticket_title) == 4));
        assertShows(list, "票务列表", "瘦西湖风景区", "50", "销量1700");
        pull(list, true);
        assertTrue(Host.waitFor(() -> countShown(list, R.id.ticket_title) == 5));
        assertShows(list, "钟山风景区");
        tap(list, "个园");
        Activity park = Host.next();
        assertTrue(Host.waitFor(() -> Host.texts(park).containsAll(Arrays.asList("库存300张", "1060条评论"))));   // tickets and park come in two answers
        assertShows(park, "门票详情", "个园", "扬州市广陵区盐阜东路10号",
                "营业时间：07:15-18:00", "1060条评论", "4.6分", "45", "60元", "销量610");
        assertTrue(Host.waitFor(() -> hasPicture(park, R.id.detail_img)));
        // The booking button opens a popup whose phone button dials the park's number.
        tap(park, "预订");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.phone_btn).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0514-87347428", dial.getDataString());
        // No park: its info is refused, while the stand-in lists the tickets of every park.
        Activity none = openRefused(TicketDetailFragment.class, "park_id", "", "景区不存在", R.id.detail_addr);
        // Even with the park refused, the ticket list still fills, so the booking button appears
        // and can be tapped.
        assertTrue(Host.waitFor(() -> Host.texts(none).contains("预订")));
        tap(none, "预订");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.phone_btn).performClick();
        // With the park refused, the phone button starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void ordersListAsBuilt() throws Exception {
        Activity orders = Host.fragment(OrderFragment.class, null);
        assertTrue(Host.waitFor(() -> Host.texts(orders).contains("去支付")));
        // Collections.frequency counts exact matches among all shown texts, so these are the
        // numbers of rows carrying each label on screen.
        assertEquals(2, Collections.frequency(Host.texts(orders), "景区门票订单"));
        assertEquals(3, Collections.frequency(Host.texts(orders), "成人票"));
        assertEquals(2, Collections.frequency(Host.texts(orders), "去支付"));
    }

    @Test
    public void submitOrderPaysAndStaysUnpaid() throws Exception {
        // openOrder builds the goods from JSON with price 12, so one unit totals 12.0.
        Activity order = openOrder("12");
        assertShows(order, "提交订单", "三丁包", "扬州名点", "1份");
        assertTrue(totalText(order).endsWith("12.0"));
        Host.click(order, "+");
        // One tap on + makes 2 units, and 2 × 12 gives 24.0.
        assertTrue(totalText(order).endsWith("24.0"));
        Host.click(order, "立即支付");
        // Without an override of PayTask.answer, the payment ends in the failure toast, and the
        // form stays open with its quantity of 2.
        assertTrue(Host.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(order.isFinishing());
        assertTrue(Host.texts(order).contains("2份"));
        Activity tenths = openOrder("19.9");
        Host.click(tenths, "+");
        Host.click(tenths, "+");
        // 3 × 19.9 gives 59.7, and the whole text is compared, so a rounding tail such as
        // 59.699999 would fail this check.
        assertEquals("c59.7", totalText(tenths));
    }

    @Test
    public void searchFiltersByKeywordAndShowsEmpty() throws Exception {
        Activity list = openMenu("酒店", "瘦西湖宾馆");
        // The keyword narrows the three hotels down to the one hostel.
        typeSearch(list, "青旅");
        assertTrue(Host.waitFor(() -> countShown(list, R.id.hotel_name) == 1));
        assertShows(list, "运河青年旅舍");
        EditText box = list.findViewById(R.id.bar_search);
        // The search box is already open, so later keywords are set directly without tapping the
        // hint again.
        box.setText("海鲜");
        assertTrue(Host.waitFor(() -> countShown(list, R.id.hotel_name) == 0));
        // An empty result shows the no-data text instead of rows.
        assertShows(list, "暂无数据");
        // Clearing the keyword brings back all 3 hotels and hides the no-data text.
        box.setText("");
        assertTrue(Host.waitFor(() -> countShown(list, R.id.hotel_name) == 3));
        assertFalse(Host.texts(list).contains("暂无数据"));
    }

    @Test
    public void loadMorePastTheLastPage() throws Exception {
        Activity hotels = openMenu("酒店", "瘦西湖宾馆");
        // The 3 hotels fit on one page, so the first pull up already yields the last-page toast
        // and adds no row.
        pull(hotels, true);
        assertTrue(Host.waitFor(() -> "已经是最后一页了~".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, countShown(hotels, R.id.hotel_name));
        // Resetting the toasts lets the null check below see only toasts raised after this point.
        ShadowToast.reset();
        Activity food = openMenu("美食", "冶春茶社");
        pull(food, true);
        assertTrue(Host.waitFor(() -> countShown(food, R.id.food_title) == 6));
        // The restaurants have a second page, so loading it raises no toast; only the next pull
        // goes past the end.
        assertNull(ShadowToast.getTextOfLatestToast());
        pull(food, true);
        assertTrue(Host.waitFor(() -> "已经是最后一页了~".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(6, countShown(food, R.id.food_title));
    }

    @Test
    public void quantityStaysWithinOneAndNinetyNine() throws Exception {
        Activity order = openOrder("12");
        // At 1 the minus button leaves the quantity at 1.
        Host.click(order, "-");
        assertEquals("1", ((TextView) order.findViewById(R.id.order_cnt)).getText().toString());
        // 100 taps starting from 1 would reach 101, but the quantity stops at 99, and 99 × 12
        // gives 1188.0.
        for (int i = 0; i < 100; i++) Host.click(order, "+");
        assertEquals("99", ((TextView) order.findViewById(R.id.order_cnt)).getText().toString());
        assertTrue(Host.texts(order).contains("99份"));
        assertTrue(totalText(order).endsWith("1188.0"));
    }

    @Test
    public void paidOrderClosesTheForm() throws Exception {
        // PayTask.answer is static, so the answer in place is saved here and restored in finally,
        // keeping later tests on it even if an assertion fails.
        PayTask.Answer unpaid = PayTask.answer;
        PayTask.answer = orderInfo -> {
            Map<String, String> r = new HashMap<>();
            // With resultStatus 9000, the form shows the success toast and finishes.
            r.put("resultStatus", "9000");
            return r;
        };
        try {
            Activity order = openOrder("12");
            Host.click(order, "立即支付");
            assertTrue(Host.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(order.isFinishing());
        } finally {
            PayTask.answer = unpaid;
        }
    }

    // ---- helpers ----

    /** Opens the home page, taps the menu entry and waits for its list to show the shop. */
    private Activity openMenu(String menu, String shop) throws Exception {
        // The result of the menu wait is not asserted; tap's own assertNotNull fails if the menu
        // entry never appears.
        Activity main = Host.launch(MainActivity.class, new Intent());
        Host.waitFor(() -> Host.withText(main.getWindow().getDecorView(), menu) != null);
        tap(main, menu);
        Activity list = Host.next();
        assertNotNull(list);
        assertTrue(Host.waitFor(() -> Host.texts(list).contains(shop)));
        return list;
    }

    private Activity openGood(String shop, String good) throws Exception {
        Bundle args = new Bundle();
        args.putString("shop_id", shop);
        args.putString("good_id", good);
        // Every goods opened through this helper is of type 1.
        args.putString("good_type", "1");
        Activity a = Host.fragment(GoodsDetailFragment.class, args);
        assertTrue(Host.waitFor(() -> ((TextView) a.findViewById(R.id.goods_detail_name)).length() > 0));
        return a;
    }

    private Activity openOrder(String price) throws Exception {
        Bundle args = new Bundle();
        // Gson's fromJson reads leniently, so the unquoted names and single quotes are accepted;
        // the price is spliced into the JSON as a string.
        args.putSerializable("good_info", new Gson().fromJson(
                "{goods_name:'三丁包',sub_title:'扬州名点',price:'" + price + "',pre_price:'15'}", GoodsDetailBean.class));
        return Host.fragment(SubmitOrderFragment.class, args);
    }

    /** Opens CLS for the id whose detail the server refuses with TOAST; tapping the views IDS then opens nothing. */
    private Activity openRefused(Class<? extends BaseFragment> cls, String key, String id, String toast, int... ids) throws Exception {
        // The refusal toast is awaited first, so the clicks happen after the refused answer has
        // arrived; a null next intent then shows that none of the given views started a screen.
        Bundle args = new Bundle();
        args.putString(key, id);
        Activity a = Host.fragment(cls, args);
        assertTrue(Host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
        for (int v : ids) a.findViewById(v).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return a;
    }

    private void assertShows(Activity a, String... texts) {
        // The assertion message lists every shown text, so a failure shows what the screen held
        // instead.
        assertTrue(Host.texts(a).toString(), Host.texts(a).containsAll(Arrays.asList(texts)));
    }

    private boolean hasPicture(Activity a, int id) {
        // True once the ImageView has a drawable set.
        return ((ImageView) a.findViewById(id)).getDrawable() != null;
    }

    private String totalText(Activity order) {
        return ((TextView) order.findViewById(R.id.order_price)).getText().toString();
    }

    /** Taps the view showing TEXT where a finger would: on the nearest parent that takes clicks. */
    private void tap(Activity a, String text) {
        // Host.withText finds the view showing the text, and the assertion names the missing text
        // along with all shown texts.
        View v = Host.withText(a.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in " + Host.texts(a), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Idling runs the pending main-loop work, so the screen or popup the click started exists
        // when tap returns.
        Host.idle();
    }

    /** Types into the title bar's search box, as the visitor does after tapping its hint. */
    private void typeSearch(Activity a, String keyword) {
        // Tapping the search hint reveals the EditText before the keyword is set into it.
        tap(a, ((TextView) a.findViewById(R.id.bar_search_title)).getText().toString());
        ((EditText) a.findViewById(R.id.bar_search)).setText(keyword);
    }

    /** Pulls the list up past its end, which asks for the next page, or down past its top, which asks for page 1. */
    private void pull(Activity a, boolean up) {
        View refresh = a.findViewById(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        // A pull up starts at 80% of the height and moves up; a pull down starts at 20% and moves
        // down. With a height of 1000, a pull up visits y = 800, 700, 400 and lifts at 400.
        float x = refresh.getWidth() / 2f, y = refresh.getHeight() * (up ? 0.8f : 0.2f), d = up ? -1 : 1;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y + d * 100, y + d * 400, y + d * 400};
        for (int i = 0; i < actions.length; i++) {
            // The events are 20 ms apart on one down time, so they read as a single drag gesture.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            refresh.dispatchTouchEvent(e);
            // recycle returns the event to the MotionEvent pool once it has been dispatched.
            e.recycle();
        }
        // Idling lets the refresh view act on the finished gesture and send its page request.
        Host.idle();
    }

    /** How many shown rows carry the view ID. */
    private int countShown(Activity a, int id) {
        // The count starts from the decor view, so it covers the whole window.
        return countShown(a.getWindow().getDecorView(), id);
    }

    private int countShown(View v, int id) {
        // isShown is false when the view or any ancestor is hidden, so returning 0 here skips the
        // whole hidden subtree.
        if (!v.isShown()) return 0;
        int n = v.getId() == id ? 1 : 0;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                n += countShown(((ViewGroup) v).getChildAt(i), id);
        return n;
    }

    /** The arguments of the fragment screen just opened, which must be of class CLS. */
    private Bundle openedArgs(Class<? extends BaseFragment> cls) {
        // The intent is consumed here; it carries the target fragment class in the "param"
        // ActivityParams extra and its arguments in the "bundle" extra.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(cls, ((ActivityParams) i.getSerializableExtra("param")).getFragmentClazz());
        return i.getBundleExtra("bundle");
    }

    private Bundle argsOf(Activity a) {
        // Unlike openedArgs, this reads the arguments of an activity that is already running and
        // does not touch the queue of started intents.
        return a.getIntent().getBundleExtra("bundle");
    }
}
