package com.tortato.zc.casing.view.functional.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/**
 * The oil card screens (apply, bind, see, recharge, records) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        SharedPerUtil.put(MyApplication.getInstance(), "shared.first.run", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(100);
        return activity;
    }

    /** Opens a screen as the app's GoByBack does. */
    private static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent().putExtra("EnableBack", true));
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(100);
    }

    /** Taps the first view of the screen that shows this text. */
    private static void tapText(Activity a, String text) {
        ArrayList<View> views = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    private static void menu(Activity a) {
        ((Toolbar) a.findViewById(R.id.ToolBar)).getMenu().performIdentifierAction(1, 0);
        idle(100);
    }

    /** The text of the snackbar the screen shows, or null. */
    private static String snackbar(Activity a) {
        TextView view = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }

    /** Waits for the answer that shows a snackbar, then gives its text. */
    private static String waitForSnackbar(Activity a) {
        Backend.idleUntil(() -> snackbar(a) != null);
        return snackbar(a);
    }

    /** Taps and gives the snackbar text that follows once an earlier snackbar has gone. */
    private static String tapForSnackbar(Activity a, int id, String expected) {
        a.findViewById(id).performClick();
        for (int i = 0; i < 30 && !expected.equals(snackbar(a)); i++) idle(100);
        return snackbar(a);
    }

    private static SessionUserVo user() {
        return MyApplication.getInstance().getUserInfo();
    }

    /** Logs in the seeded user without a card; with a card number, the session holds that card as not opened. */
    private static void loginWithoutCard(String cardNumber) {
        assertTrue(Backend.login("13800000002", "123456").isSuccess());
        if (cardNumber != null) {
            user().setCardNumber(cardNumber);
            user().setUserCode("A");
            user().save();
        }
    }

    private static void locate(double lon, double lat) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lon);
        fix.setLatitude(lat);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
    }

    private static void fillRegistration(RegisterCardActivity register, String id) {
        type(register, R.id.EditName, "周七");
        type(register, R.id.EditIdCard, id);
        type(register, R.id.EditCarNumber, "京C12345");
        ((CheckBox) register.findViewById(R.id.CheckBox)).setChecked(true);
    }

    @Test
    public void applyForAVipCardFromThePayTab() {
        loginWithoutCard(null);
        locate(116.404, 39.915);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectCenter();
        idle(100);
        CasIngFragment tab = (CasIngFragment) main.getCenterItem().getFragment();
        tab.getView().findViewById(R.id.Plus).performClick();
        Intent apply = shadowOf(main).getNextStartedActivityForResult().intent;
        RegisterCardActivity register = open(RegisterCardActivity.class, apply);
        assertEquals("13800000002", text(register, R.id.EditTelephone));
        fillRegistration(register, "110101199203030014");
        tap(register, R.id.Register);
        assertEquals("注册成功", waitForSnackbar(register));
        assertTrue(user().getCardNumber().startsWith("910000000000"));
        assertEquals("A", user().getUserCode());

        idle(4000);
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        shadowOf(main).receiveResult(apply, Activity.RESULT_OK, shadowOf(register).getResultIntent());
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
        RegisterCardActivity register = openRegister();
        fillRegistration(register, "110101199203030014");
        tap(register, R.id.Register);
        assertEquals("经纬度有误，请在设置中开启定位功能！", snackbar(register));

        locate(116.404, 39.915);
        register = openRegister();
        fillRegistration(register, "110101199203030015");
        tap(register, R.id.Register);
        assertEquals("身份证号格式有误", snackbar(register));
        assertEquals(null, user().getCardNumber());
    }

    /** 注册VIP卡 as 我的油卡's ＋ opens it for a user without a card. */
    private static RegisterCardActivity openRegister() {
        OilCardMainActivity card = open(OilCardMainActivity.class);
        tap(card, R.id.Plus);
        return open(RegisterCardActivity.class, shadowOf(card).getNextStartedActivityForResult().intent);
    }

    private BindCardActivity openBind() {
        RegisterCardActivity register = openRegister();
        tap(register, R.id.Bind);
        return open(BindCardActivity.class, shadowOf(register).getNextStartedActivityForResult().intent);
    }

    @Test
    public void bindACardOpenedAtAStation() {
        loginWithoutCard(null);
        RegisterCardActivity register = openRegister();
        tap(register, R.id.Bind);
        Intent bindIntent = shadowOf(register).getNextStartedActivityForResult().intent;
        BindCardActivity bind = open(BindCardActivity.class, bindIntent);
        type(bind, R.id.EditIDCard, "110101198505052345");
        tap(bind, R.id.ButtonVerify);
        Backend.idleUntil(() -> server.lastSms("13900000002") != null);
        idle(100);
        type(bind, R.id.EditVerifyNumber, server.lastSms("13900000002"));
        ((CheckBox) bind.findViewById(R.id.CheckBox)).setChecked(true);
        tap(bind, R.id.Bind);
        assertEquals("绑定成功", waitForSnackbar(bind));
        assertEquals("9100000000000002", user().getCardNumber());
        assertEquals("K0002", user().getUserCode());

        idle(4000);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        shadowOf(register).receiveResult(bindIntent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    }

    @Test
    public void aWrongCodeDoesNotBind() {
        loginWithoutCard(null);
        BindCardActivity bind = openBind();
        type(bind, R.id.EditIDCard, "110101198505052345");
        tap(bind, R.id.ButtonVerify);
        Backend.idleUntil(() -> server.lastSms("13900000002") != null);
        idle(100);
        type(bind, R.id.EditVerifyNumber, "0000000");
        ((CheckBox) bind.findViewById(R.id.CheckBox)).setChecked(true);
        tap(bind, R.id.Bind);
        assertEquals("验证码有误", snackbar(bind));
        assertEquals(null, user().getCardNumber());
    }

    @Test
    public void myOilCardShowsTheBalanceAndCouponsAndOpensRecharge() {
        assertTrue(Backend.login("13800000001", "123456").isSuccess());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.select(3);
        idle(100);
        RecyclerView rows = main.getItem(3).getFragment().getView().findViewById(R.id.RecyclerView);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        OilCardMainActivity card = open(OilCardMainActivity.class, next(main));
        Backend.idleUntil(() -> "20.00".equals(text(card, R.id.Amount)));
        assertEquals("500.00", text(card, R.id.Balance));
        assertEquals("20.00", text(card, R.id.Amount));
        menu(card);
        assertEquals(RechargeActivity.class.getName(), next(card).getComponent().getClassName());
    }

    @Test
    public void myOilCardWithoutACardOrNotOpened() {
        loginWithoutCard(null);
        OilCardMainActivity card = open(OilCardMainActivity.class);
        assertEquals(View.VISIBLE, card.findViewById(R.id.view1).getVisibility());

        loginWithoutCard("9100000000000004");
        card = open(OilCardMainActivity.class);
        menu(card);
        assertEquals("请到恒远加油站开卡!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(card));
    }

    private RechargeActivity openRecharge() {
        assertTrue(Backend.login("13800000001", "123456").isSuccess());
        return open(RechargeActivity.class);
    }

    @Test
    public void rechargeByAlipayCreatesAnUnpaidOrder() {
        RechargeActivity recharge = openRecharge();
        tapText(recharge, "200元");
        assertEquals("200", text(recharge, R.id.Price));
        tapText(recharge, "支付宝支付");
        tap(recharge, R.id.Pay);
        Backend.idleUntil(() -> recharge.findViewById(R.id.Pay).isEnabled());
        List<Map<String, String>> orders = server.payOrders("9100000000000001");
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
        Backend.idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        Map<String, String> order = server.payOrders("9100000000000001").get(0);
        assertEquals("微信", order.get("pay"));
        assertEquals("0", order.get("status"));
        assertEquals("http://app.fuel-card.example/API/pay/wxpay.html?order=" + order.get("order"),
                shadowOf(page).getLastLoadedUrl());
        assertEquals("http://app.fuel-card.example/", shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void rechargeNeedsAnAmountAndAPaymentType() {
        RechargeActivity recharge = openRecharge();
        assertEquals("请输入充值金额", tapForSnackbar(recharge, R.id.Pay, "请输入充值金额"));
        type(recharge, R.id.Price, "0");
        assertEquals("充值金额无效", tapForSnackbar(recharge, R.id.Pay, "充值金额无效"));
        type(recharge, R.id.Price, "50");
        assertEquals("请选择支付方式", tapForSnackbar(recharge, R.id.Pay, "请选择支付方式"));
        assertTrue(server.payOrders("9100000000000001").isEmpty());
    }

    /** A text of the list row at a position once it is laid out, or null. */
    private static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        TextView text = row == null ? null : row.itemView.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void rechargeRecordsArePagedFromTheRechargeScreen() {
        RechargeActivity recharge = openRecharge();
        menu(recharge);
        RechargeRecordActivity records = open(RechargeRecordActivity.class, next(recharge));
        RecyclerView list = records.findViewById(R.id.RecyclerView);
        Backend.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        idle(100);
        assertEquals("存款100.00元", rowText(list, 0, R.id.amountMoney));
        assertEquals("2024-03-16 12:00:00", rowText(list, 0, R.id.time));
        assertEquals(16, list.getAdapter().getItemCount()); // the first 15 and the loading row
        list.scrollBy(0, 10000);
        Backend.idleUntil(() -> {
            idle(50);
            return rowText(list, 15, R.id.time) != null;
        });
        assertEquals("2024-03-01 12:00:00", rowText(list, 15, R.id.time));
    }

    @Test
    public void noRechargeRecordsShowTheEmptyView() {
        loginWithoutCard("9100000000000003");
        user().setUserCode("K0003");
        user().save();
        RechargeRecordActivity records = open(RechargeRecordActivity.class);
        TextView message = records.findViewById(R.id.MessageText);
        Backend.idleUntil(() -> message.isShown());
        assertEquals("暂时没有相关数据", message.getText().toString());
    }
}
