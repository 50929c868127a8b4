/*
 * Drives the oil card screens end to end against the server: applying for a card from the pay tab
 * or the card screen, binding a card opened at a station by ID number and SMS code, viewing and
 * recharging a card, and paging recharge records. Each test logs a seeded user in with
 * Backend.login, builds the screens with Robolectric, acts through the Screens helpers and waits
 * with Backend.idleUntil or tapForSnackbar until the reply reaches the screen. Results are checked
 * on the screen, on the session user, and in what the server recorded, such as SMS codes and pay
 * orders.
 */
package com.tortato.zc.casing.view.functional.card;

import static com.tortato.zc.casing.Screens.idle;
import static com.tortato.zc.casing.Screens.launch;
import static com.tortato.zc.casing.Screens.locate;
import static com.tortato.zc.casing.Screens.menu;
import static com.tortato.zc.casing.Screens.open;
import static com.tortato.zc.casing.Screens.started;
import static com.tortato.zc.casing.Screens.tapForSnackbar;
import static com.tortato.zc.casing.Screens.text;
import static com.tortato.zc.casing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.view.functional.card.activity.BindCardActivity;
import com.tortato.zc.casing.view.functional.card.activity.OilCardMainActivity;
import com.tortato.zc.casing.view.functional.card.activity.RechargeActivity;
import com.tortato.zc.casing.view.functional.card.activity.RechargeRecordActivity;
import com.tortato.zc.casing.view.functional.card.activity.RegisterCardActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;
import com.tortato.zc.casing.view.main.fragment.CasIngFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The oil card screens (apply, bind, see, recharge, records) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // Stores shared.first.run as false before any screen is built, so each screen reads the
        // app as not on its first run.
        SharedPerUtil.put(MyApplication.getInstance(), "shared.first.run", false);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // The 100 ms of looper time lets the click's posted work, such as starting the next
        // screen, run before the caller looks for it.
        idle(100);
    }

    /** Taps the first view of the screen that shows this text. */
    private static void tapText(Activity a, String text) {
        ArrayList<View> views = new ArrayList<>();
        // Matching is on text contained in a view, and the first match in layout order is tapped;
        // if no view shows the text, views.get(0) throws and the test fails.
        a.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    private static SessionUserVo user() {
        return MyApplication.getInstance().getUserInfo();
    }

    /** Logs in the seeded user without a card; with a card number, the session holds that card as not opened. */
    private static void loginWithoutCard(String cardNumber) {
        assertTrue(Backend.login("13800000002", "123456").isSuccess());
        if (cardNumber != null) {
            // The card number and code A are set after login, so they replace what the server
            // sent; save() keeps them on the one session instance.
            user().setCardNumber(cardNumber);
            user().setUserCode("A");
            user().save();
        }
    }

    private static void fillRegistration(RegisterCardActivity register, String id) {
        // Fills every field the register check reads and ticks the agreement box, so only the ID
        // number varies between tests: 030014 passes and 030015 is refused by its format check.
        type(register, R.id.EditName, "周七");
        type(register, R.id.EditIdCard, id);
        type(register, R.id.EditCarNumber, "京C12345");
        ((CheckBox) register.findViewById(R.id.CheckBox)).setChecked(true);
    }

    @Test
    public void applyForAVipCardFromThePayTab() {
        loginWithoutCard(null);
        // A GPS fix is set before the screens are built; without it the register screen refuses
        // with the location message, as the next test shows.
        locate(39.915, 116.404);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectCenter();
        idle(100);
        CasIngFragment tab = (CasIngFragment) main.getCenterItem().getFragment();
        // Without a card the tab's Plus view starts registration; open() fails unless the next
        // started intent targets RegisterCardActivity.
        tab.getView().findViewById(R.id.Plus).performClick();
        RegisterCardActivity register = open(RegisterCardActivity.class);
        // The phone field is filled in from the session user's login phone.
        assertEquals("13800000002", text(register, R.id.EditTelephone));
        fillRegistration(register, "110101199203030014");
        assertEquals("注册成功", tapForSnackbar(register, R.id.Register));
        // The new card number from the reply is stored on the session user, while the code stays A
        // until the card is looked up.
        assertTrue(user().getCardNumber().startsWith("910000000000"));
        assertEquals("A", user().getUserCode());

        // Four seconds of looper time let the screen's delayed finish run after the snackbar,
        // ending it with RESULT_OK.
        idle(4000);
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Robolectric's receiveResult hands the register screen's result to the main screen as
        // onActivityResult, after which the tab shows the card view with the new number and
        // balance 0.00.
        shadowOf(main).receiveResult(register.getIntent(), Activity.RESULT_OK, shadowOf(register).getResultIntent());
        idle(100);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.view2).getVisibility());
        assertEquals("卡号:" + user().getCardNumber(), ((TextView) tab.getView().findViewById(R.id.CardNumber)).getText());
        assertEquals("0.00", ((TextView) tab.getView().findViewById(R.id.Balance)).getText());
        // The new card's customer code is looked up as the tab shows it.
        Backend.idleUntil(() -> user().getUserCode().startsWith("K"));
        assertTrue(user().getUserCode().startsWith("K"));
    }

    @Test
    public void applyingNeedsAValidIdNumberAndTheDevicesLocation() {
        loginWithoutCard(null);
        // No locate() has been called here, so the screen has no coordinates and refuses before
        // any ID check.
        RegisterCardActivity register = openRegister();
        fillRegistration(register, "110101199203030014");
        assertEquals("经纬度有误，请在设置中开启定位功能！", tapForSnackbar(register, R.id.Register));

        // Leaving before any fix stops the screen's location client.
        ActivityController<RegisterCardActivity> left = Robolectric.buildActivity(RegisterCardActivity.class).setup();
        left.pause().stop().destroy();
        // The location client is read by reflection; after pause, stop and destroy its isStarted
        // is false.
        assertFalse(ReflectionHelpers.<LocationClient>getField(left.get(), "mLocClient").isStarted());

        // With a fix present, the refusal now comes from the ID number check, and no card is
        // stored on the session.
        locate(39.915, 116.404);
        register = openRegister();
        fillRegistration(register, "110101199203030015");
        assertEquals("身份证号格式有误", tapForSnackbar(register, R.id.Register));
        assertEquals(null, user().getCardNumber());
    }

    /** 注册VIP卡 as 我的油卡's ＋ opens it for a user without a card. */
    private static RegisterCardActivity openRegister() {
        // launch sets EnableBack on the card screen; for a user without a card its Plus tap starts
        // registration, which open() then builds.
        tap(launch(OilCardMainActivity.class), R.id.Plus);
        return open(RegisterCardActivity.class);
    }

    private BindCardActivity openBind() {
        tap(openRegister(), R.id.Bind);
        return open(BindCardActivity.class);
    }

    @Test
    public void bindACardOpenedAtAStation() {
        loginWithoutCard(null);
        RegisterCardActivity register = openRegister();
        tap(register, R.id.Bind);
        BindCardActivity bind = open(BindCardActivity.class);
        // This ID number belongs to a card opened at a station; the server sends the code to
        // 13900000002, not to the logged-in 13800000002.
        type(bind, R.id.EditIDCard, "110101198505052345");
        tap(bind, R.id.ButtonVerify);
        // Waits until the server has recorded an SMS for that phone, then idles once more so the
        // screen handles the reply before the code is typed.
        Backend.idleUntil(() -> backend.server().lastSms("13900000002") != null);
        idle(100);
        type(bind, R.id.EditVerifyNumber, backend.server().lastSms("13900000002"));
        ((CheckBox) bind.findViewById(R.id.CheckBox)).setChecked(true);
        assertEquals("绑定成功", tapForSnackbar(bind, R.id.Bind));
        // Binding fills both the card number and the customer code from the reply, unlike
        // registration, which leaves the code as A.
        assertEquals("9100000000000002", user().getCardNumber());
        assertEquals("K0002", user().getUserCode());

        idle(4000);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The bind result is handed back to registration, which then finishes with RESULT_OK too,
        // so both screens close back to their opener.
        shadowOf(register).receiveResult(bind.getIntent(), Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    }

    @Test
    public void aWrongCodeDoesNotBind() {
        loginWithoutCard(null);
        BindCardActivity bind = openBind();
        type(bind, R.id.EditIDCard, "110101198505052345");
        tap(bind, R.id.ButtonVerify);
        Backend.idleUntil(() -> backend.server().lastSms("13900000002") != null);
        idle(100);
        // A code that differs from the one sent; the bind is refused and no card is stored.
        type(bind, R.id.EditVerifyNumber, "0000000");
        ((CheckBox) bind.findViewById(R.id.CheckBox)).setChecked(true);
        assertEquals("验证码有误", tapForSnackbar(bind, R.id.Bind));
        assertEquals(null, user().getCardNumber());

        // A number without a card is refused for a code; binding then asks for that number, not the first.
        type(bind, R.id.EditIDCard, "110101199203030014");
        assertEquals("该身份证号没有开卡记录，请到加油站开卡", tapForSnackbar(bind, R.id.ButtonVerify));
        // The code sent earlier is typed, yet binding still fails with the no-card message for the
        // number now in the field.
        type(bind, R.id.EditVerifyNumber, backend.server().lastSms("13900000002"));
        assertEquals("该身份证号没有开卡记录，请到加油站开卡", tapForSnackbar(bind, R.id.Bind));
        assertEquals(null, user().getCardNumber());
    }

    @Test
    public void myOilCardShowsTheBalanceAndCouponsAndOpensRecharge() {
        assertTrue(Backend.login("13800000001", "123456").isSuccess());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 3's list has been laid out by setup() and the idle, so row 2's view holder exists
        // and tapping it starts the card screen.
        main.select(3);
        idle(100);
        RecyclerView rows = main.getItem(3).getFragment().getView().findViewById(R.id.RecyclerView);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        OilCardMainActivity card = open(OilCardMainActivity.class);
        // Waiting on the Amount text, the coupon value 20.00, makes sure the card reply has been
        // shown before the balance is read.
        Backend.idleUntil(() -> "20.00".equals(text(card, R.id.Amount)));
        assertEquals("500.00", text(card, R.id.Balance));
        assertEquals("20.00", text(card, R.id.Amount));
        // Menu item 1 on an opened card starts recharge; started() checks the intent's target.
        menu(card, 1);
        started(RechargeActivity.class);
    }

    @Test
    public void myOilCardWithoutACardOrNotOpened() {
        loginWithoutCard(null);
        OilCardMainActivity card = launch(OilCardMainActivity.class);
        // With no card number the screen shows view1, the no-card view.
        assertEquals(View.VISIBLE, card.findViewById(R.id.view1).getVisibility());

        // Same user with card 9100000000000004 under code A: menu item 1 only toasts and starts no
        // screen.
        loginWithoutCard("9100000000000004");
        card = launch(OilCardMainActivity.class);
        menu(card, 1);
        assertEquals("请到恒远加油站开卡!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(card).getNextStartedActivity());
    }

    private RechargeActivity openRecharge() {
        // User 13800000001 holds the opened card 9100000000000001, whose balance and pay orders
        // the recharge tests check.
        assertTrue(Backend.login("13800000001", "123456").isSuccess());
        return launch(RechargeActivity.class);
    }

    @Test
    public void rechargeByAlipayCreatesAnUnpaidOrder() {
        RechargeActivity recharge = openRecharge();
        tapText(recharge, "200元");
        // Tapping the 200元 choice writes 200 into the Price field.
        assertEquals("200", text(recharge, R.id.Price));
        tapText(recharge, "支付宝支付");
        tap(recharge, R.id.Pay);
        // The test waits for Pay to be enabled again, which marks the order reply as handled.
        Backend.idleUntil(() -> recharge.findViewById(R.id.Pay).isEnabled());
        List<Map<String, String>> orders = backend.server().payOrders("9100000000000001");
        // The server recorded one order, paid by 支付宝, for 200, with status 0 (unpaid), and the
        // shown balance stays at 500.00.
        assertEquals(1, orders.size());
        assertEquals("支付宝", orders.get(0).get("pay"));
        assertEquals("200", orders.get(0).get("money"));
        assertEquals("0", orders.get(0).get("status"));
        assertEquals("500.00", text(recharge, R.id.Balance));
    }

    @Test
    public void rechargeByWeChatLoadsThePayPageInTheScreen() {
        RechargeActivity recharge = openRecharge();
        type(recharge, R.id.Price, "88");
        tapText(recharge, "微信支付");
        tap(recharge, R.id.Pay);
        WebView page = recharge.findViewById(R.id.webviewid);
        // This pay type loads a page in the screen's own WebView instead of another app; the page
        // address carries the new order's id and a Referer header is sent.
        Backend.idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        Map<String, String> order = backend.server().payOrders("9100000000000001").get(0);
        assertEquals("微信", order.get("pay"));
        assertEquals("0", order.get("status"));
        assertEquals("http://app.fuel-card.example/API/pay/wxpay.html?order=" + order.get("order"),
                shadowOf(page).getLastLoadedUrl());
        assertEquals("http://app.fuel-card.example/", shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void rechargeNeedsAnAmountAndAPaymentType() {
        RechargeActivity recharge = openRecharge();
        // The checks run in order before any request, empty amount, then 0, then no pay type, so
        // no order reaches the server.
        assertEquals("请输入充值金额", tapForSnackbar(recharge, R.id.Pay));
        type(recharge, R.id.Price, "0");
        assertEquals("充值金额无效", tapForSnackbar(recharge, R.id.Pay));
        type(recharge, R.id.Price, "50");
        assertEquals("请选择支付方式", tapForSnackbar(recharge, R.id.Pay));
        assertTrue(backend.server().payOrders("9100000000000001").isEmpty());

        // No answer from the server: the user is told and can pay again.
        backend.server().stop();
        tapText(recharge, "微信支付");
        tap(recharge, R.id.Pay);
        Backend.idleUntil(() -> recharge.findViewById(R.id.Pay).isEnabled());
        assertTrue(recharge.findViewById(R.id.Pay).isEnabled());
        assertEquals("数据异常，请联系客服!", ShadowToast.getTextOfLatestToast());
    }

    /** A text of the list row at a position once it is laid out, or null. */
    private static String rowText(RecyclerView list, int position, int id) {
        // Null while the row is not laid out or lacks the view, so idleUntil can poll it until the
        // page appears.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        TextView text = row == null ? null : row.itemView.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void rechargeRecordsArePagedFromTheRechargeScreen() {
        RechargeActivity recharge = openRecharge();
        menu(recharge, 1);
        RechargeRecordActivity records = open(RechargeRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.RecyclerView);
        // More than one item means the first page has replaced the loading state.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        idle(100);
        assertEquals("存款100.00元", rowText(list, 0, R.id.amountMoney));
        assertEquals("2024-03-16 12:00:00", rowText(list, 0, R.id.time));
        // Sixteen items are 15 records plus one loading row, so a page holds 15 records.
        assertEquals(16, list.getAdapter().getItemCount()); // the first 15 and the loading row
        // Scrolling far past the end asks for the next page; row 15, the first record of page two,
        // is polled with idle(50) so the list lays it out between checks.
        list.scrollBy(0, 10000);
        Backend.idleUntil(() -> {
            idle(50);
            return rowText(list, 15, R.id.time) != null;
        });
        // Records run newest first, one day apart: row 0 is 2024-03-16 and row 15, fifteen rows
        // later, is 2024-03-01.
        assertEquals("2024-03-01 12:00:00", rowText(list, 15, R.id.time));
    }

    @Test
    public void noRechargeRecordsShowTheEmptyView() {
        loginWithoutCard("9100000000000003");
        // Card 9100000000000003 with code K0003 is an opened card for which the server holds no
        // recharge records.
        user().setUserCode("K0003");
        user().save();
        RechargeRecordActivity records = launch(RechargeRecordActivity.class);
        TextView message = records.findViewById(R.id.MessageText);
        // isShown is true only when the view and all its parents are visible, so this waits for
        // the empty view to appear.
        Backend.idleUntil(() -> message.isShown());
        assertEquals("暂时没有相关数据", message.getText().toString());
    }
}
