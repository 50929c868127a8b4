/*
 * Robolectric tests drive the points mall against the Backend rule's server, as a logged-in user
 * with the first-run flag already set false. They cover the mall tab lists, the goods details
 * screen with its count and checks, and the exchange screen through to a finished order. Each test
 * clicks views and compares the texts that the Screens helpers gather from list rows and views.
 * When a screen finishes, returnResult hands its result back to the screen that opened it. Points
 * and stock are then read back from the server through the app's own models, using Backend.await.
 */
package com.tortato.zc.casing.view.functional.integral;

import static com.tortato.zc.casing.Screens.launch;
import static com.tortato.zc.casing.Screens.menu;
import static com.tortato.zc.casing.Screens.open;
import static com.tortato.zc.casing.Screens.row;
import static com.tortato.zc.casing.Screens.scrollToEnd;
import static com.tortato.zc.casing.Screens.settle;
import static com.tortato.zc.casing.Screens.shown;
import static com.tortato.zc.casing.Screens.started;
import static com.tortato.zc.casing.Screens.tapForSnackbar;
import static com.tortato.zc.casing.Screens.text;
import static com.tortato.zc.casing.Screens.texts;
import static com.tortato.zc.casing.Screens.type;
import static com.tortato.zc.casing.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.integral.impl.IntegralModel;
import com.tortato.zc.casing.model.integralmall.impl.IntegralMallModel;
import com.tortato.zc.casing.model.vo.GoodVo;
import com.tortato.zc.casing.view.common.activity.CommonInputActivity;
import com.tortato.zc.casing.view.common.activity.RegionChoiceActivity;
import com.tortato.zc.casing.view.common.activity.SinceChoiceActivity;
import com.tortato.zc.casing.view.functional.integralmall.activity.GoodDetailsActivity;
import com.tortato.zc.casing.view.functional.integralmall.activity.GoodExchangeActivity;
import com.tortato.zc.casing.view.functional.integralmall.dialog.ImageShowDialog;
import com.tortato.zc.casing.view.functional.user.activity.MyConsumeRecordActivity;
import com.tortato.zc.casing.view.functional.user.activity.LoginActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The mall tab, goods details and exchanging goods, as user 13800000001 (3000 points). */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {
    /**
     * A new rule instance per test; buyWaitsForTheGoodsDetails reaches its server through
     * backend.server() to stop it.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // Set before any activity is built, so the activities the tests build see the flag already
        // false.
        SharedPerUtil.put(MyApplication.getInstance(), "shared.first.run", false);
        // The mall's exchange checks need a session; the login must succeed or every test stops
        // here.
        assertTrue(Backend.login("13800000001", "123456").isSuccess());
    }

    @Test
    public void theMallTabShowsThePopularGoodsAndAllGoodsPageByPage() {
        RecyclerView all = openMall();
        // Row 0 of the mall list is the header, and it holds the popular goods in a list of its
        // own.
        RecyclerView hot = row(all, 0).findViewById(R.id.RecyclerView);
        assertEquals(List.of("汽车香薰", "450", "59.00", "剩余:22(件)"), texts(row(hot, 0)));
        assertEquals(6, hot.getAdapter().getItemCount()); // 5 a page and the loading row
        // Reaching the end fetches the next page, which replaces the loading row: row 5 then holds
        // the sixth popular good.
        scrollToEnd(hot, true);
        assertEquals("行车记录仪", texts(row(hot, 5)).get(0));
        row(hot, 0).performClick();
        // A popular row passes the whole good to the details screen as the "good" parcelable.
        assertEquals("汽车香薰", started(GoodDetailsActivity.class).<GoodVo>getParcelableExtra("good").getName());

        // Goods start at row 1 of the mall list, because row 0 is the header.
        assertEquals(List.of("车载手机支架", "车载手机支架，积分兑换", "300", "39.00", "剩余:21(件)"), texts(row(all, 1)));
        assertEquals(17, all.getAdapter().getItemCount()); // the head, 15 goods and the loading row
        scrollToEnd(all, false);
        // Row 16 was the loading row; after the scroll it holds the second page's only good, since
        // the count is still 17 (header and 16 goods).
        assertEquals("矿泉水一箱", texts(row(all, 16)).get(0));
        settle();
        assertEquals(17, all.getAdapter().getItemCount()); // the last page: no loading row
        // The same good can be opened from the full list (row 2) as well as from the popular list
        // (row 0).
        row(all, 2).performClick();
        assertEquals("汽车香薰", started(GoodDetailsActivity.class).<GoodVo>getParcelableExtra("good").getName());
    }

    @Test
    public void goodsDetailsShowTheGoodKeepTheCountWithinStockAndCheckBeforeExchanging() {
        // Row 1 carries the good whose details the screen fetches from the server.
        row(openMall(), 1).performClick();
        GoodDetailsActivity details = open(GoodDetailsActivity.class);
        // The fields stay empty until the details fetch answers, so the test waits on the good's
        // code.
        until(() -> text(details, R.id.GoodCode).equals("G0001"));
        // With count 1 the total is 300 points plus 10 freight, which gives 310.
        assertEquals(List.of("车载手机支架", "车载手机支架，积分兑换", "剩余:21(件)", "￥300", "积分  运费:10积分", "市场价格:39.00", "总:310.0￥"),
                List.of(text(details, R.id.Name), text(details, R.id.Synopsis), text(details, R.id.Stock), text(details, R.id.Indicator),
                        text(details, R.id.indicator2), text(details, R.id.Price), text(details, R.id.TotalPrice)));
        // The market price is drawn struck through.
        assertTrue((((TextView) details.findViewById(R.id.Price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The details HTML goes into the WebView through loadDataWithBaseURL, so the shadow
        // records it there.
        assertEquals("<p>车载手机支架详情</p>", shadowOf((WebView) details.findViewById(R.id.WebView)).getLastLoadDataWithBaseURL().data);

        // The count stops at the stock: 25 taps give 21, and 21 × 300 + 10 = 6310.
        tap(details, R.id.Plus, 25);
        assertEquals(List.of("21", "总:6310.0￥"), List.of(text(details, R.id.Count), text(details, R.id.TotalPrice)));
        assertEquals("您的积分不足", buyFromDetails(details)); // 21 × 300 > 3000
        // Twenty-five reductions bring the count down to its floor; one plus then gives 2, which
        // shows the floor is 1 and the total is 2 × 300 + 10 = 610.
        tap(details, R.id.Reduce, 25);
        tap(details, R.id.Plus, 1);
        assertEquals(List.of("2", "总:610.0￥"), List.of(text(details, R.id.Count), text(details, R.id.TotalPrice)));
        details.findViewById(R.id.Buy).performClick();
        // The chosen count goes on to the exchange screen as the "count" extra.
        assertEquals(2, started(GoodExchangeActivity.class).getIntExtra("count", 0));

        details.findViewById(R.id.ImageView).performClick();
        // Lets the fragment transaction that shows the image dialog run.
        settle();
        ImageShowDialog images = null;
        // Keeps the last ImageShowDialog among the fragments; if there is none, images stays null
        // and the next line fails.
        for (Fragment f : details.getSupportFragmentManager().getFragments())
            if (f instanceof ImageShowDialog) images = (ImageShowDialog) f;
        assertTrue(images.getDialog().isShowing());
        // The dialog gets the good's image paths as its "images" argument.
        assertEquals(List.of("upload/goods/1_1.png", "upload/goods/1_2.png"), images.getArguments().getStringArrayList("images"));
        images.dismiss();

        // Switching to a second user, the same screen refuses the exchange with the message that
        // no fuel card is bound.
        assertTrue(Backend.login("13800000002", "123456").isSuccess());
        assertEquals("您还没有绑定油卡", buyFromDetails(details));
        MyApplication.getInstance().logout();
        // With no session, Buy sends the user to the login screen instead of showing a dialog.
        details.findViewById(R.id.Buy).performClick();
        started(LoginActivity.class);
    }

    @Test
    public void buyWaitsForTheGoodsDetails() {
        RecyclerView all = openMall();
        // With the server stopped, the details fetch fails, so the screen never gets the good's
        // data.
        backend.server().stop();
        row(all, 1).performClick();
        GoodDetailsActivity details = open(GoodDetailsActivity.class);
        settle();
        details.findViewById(R.id.Buy).performClick();
        settle();
        // A Buy tap before the details arrive starts no screen.
        assertNull(shadowOf(details.getApplication()).getNextStartedActivity());
    }

    @Test
    public void exchangingByExpressLowersStockAndPointsAndShowsInTheExchangeRecords() {
        // Good 1, count 2: 2 × 300 + 10 freight = 610; the contact name and phone are filled in
        // from the user.
        GoodExchangeActivity exchange = exchangeFromDetails("1", 2);
        assertEquals(List.of("总计:610.0积分", "张三", "13800000001"),
                List.of(text(exchange, R.id.TotalPrice), text(exchange, R.id.Contacts), text(exchange, R.id.ContactPhone)));
        // Buy checks the fields in order: the region is reported before the address.
        buy(exchange, "请选择所在地区");
        chooseRegion(exchange);
        buy(exchange, "请填写详细地址");
        exchange.findViewById(R.id.AddressLayout).performClick();
        CommonInputActivity input = open(CommonInputActivity.class);
        type(input, R.id.Text, "东长安街1号");
        // Menu item Menu.FIRST confirms the input and finishes the input screen, which
        // returnResult requires.
        menu(input, Menu.FIRST);
        returnResult(exchange, input);
        assertEquals("东长安街1号", text(exchange, R.id.Address));
        buy(exchange, "兑换成功");
        until(exchange::isFinishing); // once the message has gone
        assertTrue(exchange.isFinishing());

        // 2 × 300 points and 10 freight
        assertEquals(List.of("2390", "19"), List.of(points(), stock("1")));
        // The exchange just made heads the exchange records, shown with its count, points and
        // station.
        MyConsumeRecordActivity records = launch(MyConsumeRecordActivity.class);
        RecyclerView list = ((MessageRecyclerView) records.getFragment(0).getView().findViewById(R.id.MessageRecyclerView)).getRecyclerView();
        assertEquals(List.of("车载手机支架", "2 件", "- 610积分", "东城中心加油站"), texts(row(list, 0)).subList(0, 4));
    }

    @Test
    public void exchangingForPickUpNeedsAPointAndCostsNoFreight() {
        GoodExchangeActivity exchange = exchangeFromDetails("4", 1);
        // Switching to pick-up drops the freight, leaving 250 points for one good 4.
        exchange.findViewById(R.id.Since).performClick();
        assertEquals("总计:250.0积分", text(exchange, R.id.TotalPrice));
        chooseRegion(exchange);
        // The region alone is not enough for pick-up; a pick-up point is required.
        buy(exchange, "请选择自提点");
        exchange.findViewById(R.id.SincePointLayout).performClick();
        SinceChoiceActivity since = open(SinceChoiceActivity.class);
        // Picks the first pick-up point in the list.
        row(((MessageRecyclerView) since.findViewById(R.id.MessageRecyclerView)).getRecyclerView(), 0).performClick();
        returnResult(exchange, since);
        assertEquals("东城中心加油站自提点 王站长:010-65000001", text(exchange, R.id.SincePoint));
        buy(exchange, "兑换成功");
        // 3000 − 250 = 2750 points remain.
        assertEquals(List.of("2750", "23"), List.of(points(), stock("4")));
    }

    private RecyclerView openMall() {
        // Menu index 2 is the mall tab; its fragment's MessageRecyclerView wraps the list that is
        // returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getMenu(2).performClick();
        View mall = main.getItem(2).getFragment().getView();
        return ((MessageRecyclerView) mall.findViewById(R.id.MessageRecyclerView)).getRecyclerView();
    }

    /** The details screen of a good, as a goods row opens it, then 兑换 with the count. */
    private static GoodExchangeActivity exchangeFromDetails(String id, int count) {
        // Only the id is set; the details screen fetches the rest of the good by that id.
        GoodVo good = new GoodVo();
        good.setId(id);
        Bundle bundle = new Bundle();
        bundle.putParcelable("good", good);
        GoodDetailsActivity details = Robolectric.buildActivity(GoodDetailsActivity.class, new Intent().putExtras(bundle)).setup().get();
        // Buy does nothing before the details load, so the helper waits for the good's code first.
        until(() -> text(details, R.id.GoodCode).length() > 0);
        // The count starts at 1, so count − 1 taps reach the wanted count.
        tap(details, R.id.Plus, count - 1);
        details.findViewById(R.id.Buy).performClick();
        return open(GoodExchangeActivity.class);
    }

    /** 所在地区: 北京, 北京市, 东城区, then 确定. */
    private static void chooseRegion(GoodExchangeActivity exchange) {
        ((View) exchange.findViewById(R.id.Region).getParent()).performClick();
        RegionChoiceActivity region = open(RegionChoiceActivity.class);
        RecyclerView list = region.findViewById(R.id.RecyclerView);
        for (String name : new String[]{"北京", "北京市", "东城区"}) {
            // Each level's list reloads after a tap, so the helper waits until the first shown row
            // holds the name before tapping it.
            until(() -> texts(shown(list, 0)).contains(name));
            shown(list, 0).performClick();
        }
        // Menu item 1 confirms the region and finishes the region screen.
        menu(region, 1);
        returnResult(exchange, region);
        assertEquals("北京 北京市 东城区", text(exchange, R.id.Region));
    }

    private static void buy(Activity exchange, String message) {
        // tapForSnackbar taps Buy and returns the snackbar text, which names the first failed
        // check or reports success.
        assertEquals(message, tapForSnackbar(exchange, R.id.Buy));
    }

    /** 兑换 on the details screen, answered by a dialog: its message. */
    private static String buyFromDetails(Activity details) {
        details.findViewById(R.id.Buy).performClick();
        // The message view is read before the dialog is dismissed; only the text is returned.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        ShadowDialog.getLatestDialog().dismiss();
        return message.getText().toString();
    }

    private static void tap(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++)
            activity.findViewById(id).performClick();
    }

    /**
     * The source screen must be finishing; its result code and intent are delivered to the caller,
     * matched to the request by the intent that started the source.
     */
    private static void returnResult(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The card's points as the server has them now. */
    private static String points() {
        AtomicReference<Action> answer = new AtomicReference<>();
        // The callback stores the answering Action, and Backend.await waits until it is set.
        new IntegralModel().getMyIntegral("K0001", "9100000000000001", answer::set);
        return Backend.await(answer).getData().toString();
    }

    private static String stock(String id) {
        AtomicReference<Action> answer = new AtomicReference<>();
        // Reads stock from a fresh details fetch, so it reflects exchanges made earlier in the
        // test.
        new IntegralMallModel().getGoodDetails(id, answer::set);
        return ((GoodVo) Backend.await(answer).getData()).getStock();
    }
}
