/*
 * Drives the main screen's pay tab for seeded users against the server: showing balance and card
 * number, asking the pay password before QR, NFC or scan payment, opening wallet apps, and
 * handling a card not opened yet. openPayTab, or openPayTabWithUnopenedCard, must run first in
 * each test, since it keeps the main activity and its CasIngFragment in the fields that tap,
 * enterPayPassword and rqDialog read. Waits use Backend.idleUntil on something the reply leaves
 * behind, such as a toast, a started intent or a shown dialog fragment.
 */
package com.tortato.zc.casing.view.functional.card;

import static com.tortato.zc.casing.Screens.idle;
import static com.tortato.zc.casing.Screens.open;
import static com.tortato.zc.casing.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevex.phj.android.util.SharedPerUtil;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.app.zxing.CaptureActivity;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.view.common.activity.WebViewActivity;
import com.tortato.zc.casing.view.functional.user.activity.AccountSecurityActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;
import com.tortato.zc.casing.view.main.dialog.RqDialog;
import com.tortato.zc.casing.view.main.fragment.CasIngFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The pay tab (加油·付款) of the main screen, logged in as a seeded user, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTabJobsTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Set by openPayTab or openPayTabWithUnopenedCard; every helper below reads these two fields.
     */
    private MainActivity main;
    private CasIngFragment tab;

    @Before
    public void setUp() {
        SharedPerUtil.put(MyApplication.getInstance(), "shared.first.run", false);
    }

    /** Logs in, opens the main screen and its pay tab. */
    private void openPayTab(String phone) {
        assertTrue(Backend.login(phone, "123456").isSuccess());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectCenter();
        idle(100);
        tab = (CasIngFragment) main.getCenterItem().getFragment();
    }

    private void tap(int id) {
        tab.getView().findViewById(id).performClick();
        idle(100);
    }

    /** Types the pay password into the dialog the tap opened and confirms it. */
    private void enterPayPassword(String password, BooleanSupplier answered) {
        // Takes the latest AlertDialog, so this must follow right after the tap that opens the pay
        // password dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.payPassword)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // answered names what the reply leaves behind; the extra idle lets whatever the reply
        // started finish.
        Backend.idleUntil(answered);
        idle(100);
    }

    private RqDialog rqDialog() {
        // The QR code shows as a dialog fragment; the scan returns null while none has been added.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof RqDialog) return (RqDialog) f;
        return null;
    }

    /** Reads back the text of the QR code a bitmap shows. */
    private static String decode(Bitmap bitmap) throws Exception {
        // Reads the pixels row by row into an array of width*height, binarizes them and decodes
        // with ZXing's QR reader, which throws if it finds no code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void qrCodeOfTheCardAfterTheRightPayPassword() throws Exception {
        openPayTab("13800000001");
        assertEquals("500.00", ((TextView) tab.getView().findViewById(R.id.Balance)).getText());
        assertEquals("卡号:9100000000000001", ((TextView) tab.getView().findViewById(R.id.CardNumber)).getText());
        tap(R.id.Rq);
        // Pay password 654321 is accepted, unlike 111111 in the next test, so the QR dialog
        // fragment appears.
        enterPayPassword("654321", () -> rqDialog() != null);
        ImageView code = rqDialog().getDialog().findViewById(R.id.Rq);
        // Only the start of the decoded text is compared, so any remainder may differ between
        // runs.
        assertTrue(decode(((BitmapDrawable) code.getDrawable()).getBitmap())
                .startsWith("1010018888889100000000000001910000000000000100"));
    }

    @Test
    public void aWrongPayPasswordShowsTheServersReason() {
        openPayTab("13800000001");
        tap(R.id.Rq);
        enterPayPassword("111111", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // A refused pay password opens no QR dialog.
        assertNull(rqDialog());
    }

    @Test
    public void nfcPaymentOnAPhoneWithoutNfcTellsTheUser() {
        openPayTab("13800000001");
        tap(R.id.Nfc);
        // The right password is accepted first; on a device without NFC the user then only gets a
        // toast.
        enterPayPassword("654321", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您的手机不支持NFC功能,请使用二维码进行付款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanToPayAsksThePayPasswordThenOpensTheScannedPage() throws Exception {
        openPayTab("13800000001");
        tap(R.id.Zc);
        // The right password starts the scanner; started() checks the intent targets
        // CaptureActivity.
        enterPayPassword("654321", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent scan = started(CaptureActivity.class);

        // The camera permission is granted before the scanner is built, and its mCamera field is
        // then read by reflection for the preview size.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        String url = "http://pay.example/station/1?amount=200";
        BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size.width, size.height);
        // The frame uses the NV21 size of width*height*3/2 bytes, for example 640*480*3/2 =
        // 460800; the chroma part keeps the neutral 128.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // The first width*height bytes are luminance: 0 for each dark QR module and 255 for each
        // light one.
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = matrix.get(x, y) ? 0 : (byte) 255;
        shadowOf(camera).invokePreviewCallback(frame);
        // One frame is enough: the scanner decodes it and finishes with its result.
        assertTrue(capture.isFinishing());

        // The scanner's result is handed back to the main screen, which then starts the web screen
        // on the scanned address.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle(100);
        WebViewActivity web = open(WebViewActivity.class);
        assertEquals("安达付款", ((Toolbar) web.findViewById(R.id.ToolBar)).getTitle());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.WebView)).getLastLoadedUrl());
    }

    @Test
    public void walletButtonsTellTheUserWhenTheAppIsMissingAndOpenItOtherwise() {
        openPayTab("13800000001");
        tap(R.id.Alipay);
        // With no wallet app installed, the button only toasts.
        assertEquals("您还没有安装支付宝", ShadowToast.getTextOfLatestToast());
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        // Registering a launcher activity for the package lets the package manager resolve its
        // launch intent, so the next tap starts it.
        pm.addActivityIfNotPresent(wechat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(wechat, launcher);
        tap(R.id.WeChat);
        assertEquals(wechat, shadowOf(main).getNextStartedActivity().getComponent());
    }

    /** A user whose card the session holds under the customer code "A" (not opened yet). */
    private void openPayTabWithUnopenedCard(String cardNumber) {
        assertTrue(Backend.login("13800000002", "123456").isSuccess());
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        user.setCardNumber(cardNumber);
        user.setUserCode("A");
        user.save();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectCenter();
        // No idle here, unlike openPayTab, so a tap can come before the card lookup has answered.
        tab = (CasIngFragment) main.getCenterItem().getFragment();
    }

    @Test
    public void aCardNotOpenedYetIsLookedUpAndBlocksPayingUntilItOpens() {
        // Never opened: the lookup fails and the pay buttons send the user to a station.
        openPayTabWithUnopenedCard("9100000000000004");
        // Tapped before the lookup's reply, the tab refuses at once with the station toast.
        tab.getView().findViewById(R.id.Rq).performClick();
        assertEquals("请到安达加油站开卡!", ShadowToast.getTextOfLatestToast());
        // The lookup reply for the never-opened card then shows its own toast and leaves the code
        // as A.
        Backend.idleUntil(() -> ShadowToast.showedToast("您的油卡还未开通，请到加油站开卡!"));
        assertTrue(ShadowToast.showedToast("您的油卡还未开通，请到加油站开卡!"));
        assertEquals("A", MyApplication.getInstance().getUserInfo().getUserCode());

        // Opened at the station: the lookup stores its code; this user has no pay password yet.
        openPayTabWithUnopenedCard("9100000000000003");
        // For card 9100000000000003 the lookup replaces A with K0003.
        Backend.idleUntil(() -> "K0003".equals(MyApplication.getInstance().getUserInfo().getUserCode()));
        assertEquals("K0003", MyApplication.getInstance().getUserInfo().getUserCode());
        tap(R.id.Rq);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no pay password set, a plain dialog asks for one, and its positive button starts
        // account security.
        assertEquals("请您先设置支付密码", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        dialog.findViewById(android.R.id.button1).performClick();
        started(AccountSecurityActivity.class);
    }
}
