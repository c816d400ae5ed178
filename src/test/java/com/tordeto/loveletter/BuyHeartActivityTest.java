/*
 * Tests heart purchases from the profile tab against the backend replacement, with BillingClient's
 * static flow standing in for Play billing. Each test opens BuyHeartActivity through the profile
 * tab's start intent, picks a package, confirms it with the Google button in PurchaseTypeDialog
 * and reads the dialog the app then shows. Balances are checked both on screen (txt_my_heart) and
 * through get_heart_count. The signed-purchase test also sets the backend's Play key, a system
 * property, part-way through, so the cleanup after each test resets both the flow and the key.
 */
package com.tordeto.loveletter;

import static com.tordeto.loveletter.ProfileTabTest.join;
import static com.tordeto.loveletter.ProfileTabTest.okText;
import static com.tordeto.loveletter.ProfileTabTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.tordeto.AppTest;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyOkDialog;
import com.tordeto.dialog.PurchaseTypeDialog;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Buying hearts, reached from the profile tab's heart_buy row. */
public class BuyHeartActivityTest extends AppTest {

    @After
    public void unpaid() {
        // flow is static, so it must be reset or a later test would still run on this test's Paid
        // flow.
        BillingClient.flow = BillingClient.UNAVAILABLE;
        // Without this the next test's backend would start with a Play key already set.
        System.clearProperty("loveletter.backend.playKey");
    }

    @Test
    public void purchaseWithoutPlayBillingEndsUnpaid() throws Exception {
        BuyHeartActivity buy = openFromProfile();
        buy.findViewById(R.id.heart_buy_100).performClick();
        PurchaseTypeDialog type = (PurchaseTypeDialog) ShadowDialog.getLatestDialog();
        assertEquals("하트 130개 충전", text(type, R.id.text_heart));
        assertEquals("11,000원", text(type, R.id.text_price_total));
        type.findViewById(R.id.btn_google).performClick();
        // The failure dialog may not be the latest one, so showing() searches all shown dialogs.
        waitUntil("the failure", () -> showing(MyOkDialog.class) != null);
        assertEquals("Error: Error purchasing: Billing service unavailable on device.", text(showing(MyOkDialog.class), R.id.text));
        // The failed purchase leaves the starting 20 hearts unchanged both at the backend and on
        // screen.
        assertEquals(20, call(ServerAPI.GET_HEART_COUNT, params("minsu")).getInt("heartCount"));
        assertEquals("20", heart(buy));
    }

    @Test
    public void paidPurchaseAddsThePromisedHeartsOncePerSignedPurchase() throws Exception {
        // Only the public half reaches the backend, and only once the purchase before it has been
        // refused.
        KeyPair play = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Paid paid = new Paid(play.getPrivate());
        BillingClient.flow = paid;
        BuyHeartActivity buy = openFromProfile();
        assertTrue(refused(buy).startsWith("결제 정보가 올바르지 않아서 결제에 실패했습니다.")); // the backend has no Play key
        System.setProperty("loveletter.backend.playKey", Base64.getEncoder().encodeToString(play.getPublic().getEncoded()));
        buy.findViewById(R.id.heart_buy_50).performClick();
        assertEquals("하트 60개 충전", text(ShadowDialog.getLatestDialog(), R.id.text_heart));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_google).performClick();
        waitUntil("the charge", () -> ShadowDialog.getLatestDialog() instanceof MyOkDialog);
        assertEquals("60 하트가 충전 되었습니다.", okText());
        // 20 starting hearts plus the 60 of the 50-heart package gives 80.
        assertEquals("80", heart(buy));
        assertEquals(80, call(ServerAPI.GET_HEART_COUNT, params("minsu")).getInt("heartCount"));

        // Paid still sends "token-1", so this validly signed purchase repeats a token already
        // credited.
        assertTrue(refused(buy).startsWith("이미 결제 처리가 완료되었습니다."));
        // A new token signed with an unrelated key fails the check against the configured public
        // key.
        paid.token = "token-2";
        paid.key = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        assertTrue(refused(buy).startsWith("결제 정보가 올바르지 않아서 결제에 실패했습니다."));
        // Neither refusal changes the balance.
        assertEquals(80, call(ServerAPI.GET_HEART_COUNT, params("minsu")).getInt("heartCount"));
    }

    /** Buys the 50-heart package again and returns the refusal the app shows. */
    private static String refused(BuyHeartActivity buy) {
        buy.findViewById(R.id.heart_buy_50).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_google).performClick();
        // A refusal is recognised by its latest dialog having a body_textview.
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog().findViewById(R.id.body_textview) != null);
        return text(ShadowDialog.getLatestDialog(), R.id.body_textview);
    }

    private BuyHeartActivity openFromProfile() throws Exception {
        ProfileTab tab = open(join("minsu", "M", PHONE));
        tab.findViewById(R.id.heart_buy).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        // The intent the tab started is replayed into a built activity, since Robolectric does not
        // launch it on its own.
        BuyHeartActivity buy = Robolectric.buildActivity(BuyHeartActivity.class, intent).setup().get();
        // Every balance asserted later is counted from this starting 20.
        waitUntil("the heart count", () -> "20".equals(heart(buy)));
        return buy;
    }

    /** The last shown dialog of that class still open (a job's progress dialog may have come after it). */
    private static Dialog showing(Class<? extends Dialog> type) {
        Dialog found = null;
        // The loop keeps overwriting found, so the last matching dialog that is still showing
        // wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found = d;
        return found;
    }

    private static String heart(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_my_heart)).getText().toString();
    }

    /** Play billing that takes the money: each purchase has the current token and is signed with the key. */
    private static final class Paid implements BillingClient.PurchaseFlow {
        PrivateKey key;
        String token = "token-1";

        Paid(PrivateKey key) {
            this.key = key;
        }

        public BillingResult connect() {
            return ok();
        }

        public BillingResult launch(Activity activity, BillingFlowParams params, List<Purchase> purchases) {
            try {
                // productId echoes the chosen package's SKU, so the backend credits the package
                // that was picked.
                String json = new JSONObject().put("orderId", "GPA.1").put("productId", params.getSku())
                        .put("purchaseToken", token).put("purchaseState", 0).toString();
                // The signature covers exactly the UTF-8 bytes of the JSON handed to Purchase;
                // changing either the key or the text breaks verification.
                Signature rsa = Signature.getInstance("SHA1withRSA");
                rsa.initSign(key);
                rsa.update(json.getBytes(StandardCharsets.UTF_8));
                purchases.add(new Purchase(json, Base64.getEncoder().encodeToString(rsa.sign())));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return ok();
        }

        public BillingResult consume(String purchaseToken) {
            return ok();
        }

        private static BillingResult ok() {
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        }
    }
}
