/*
 * Tests buying and viewing gift cards. open() builds GiftCardScreen on the tab named by the
 * TabPosition extra and stores it in the activity field, which frame() reads. The Offers tab leads
 * through offerDetails() and denominations() to buy(), which picks a card and quantity and
 * confirms the purchase. Totals are checked on screen and against wallet balances from StubServer.
 * ConfirmGiftCardPaymentDetailsScreen is also built directly from its extras.
 */
package com.evletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.evletix.activity.ConfirmGiftCardPaymentDetailsScreen;
import com.evletix.activity.GiftCardScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import stubserver.StubServer;

public class GiftCardTest extends StandInTest {

    private GiftCardScreen activity;

    private GiftCardScreen open(String tab) {
        Intent intent = new Intent().putExtra("TabPosition", tab);
        return activity = Robolectric.buildActivity(GiftCardScreen.class, intent).setup().get();
    }

    /** The tab's frame, once it shows the page with this view. */
    private View frame(int frame, int id) throws Exception {
        // Pages swap as fragments inside the frame, so the wait is for the frame to contain the
        // page's own view; the frame is returned, not that view.
        idleUntil(() -> activity.findViewById(frame) != null && activity.findViewById(frame).findViewById(id) != null);
        return activity.findViewById(frame);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Offers tab, the first offer's (Amazon Pay) details. */
    private View offerDetails() throws Exception {
        open("Offers");
        // findViewById returns null until the offers page is in place, so the list is checked for
        // null before its three rows are counted.
        idleUntil(() -> activity.findViewById(R.id.rvOffers) != null
                && ((RecyclerView) activity.findViewById(R.id.rvOffers)).getChildCount() == 3);
        View amazon = ((RecyclerView) activity.findViewById(R.id.rvOffers)).getChildAt(0);
        assertEquals("Flat 3% off on Amazon Pay gift cards", text(amazon, R.id.llTitle));
        amazon.performClick();
        View details = frame(R.id.root_frame_gco, R.id.btnSelectDenomination);
        // The description fills in after the page appears, so the details are returned only once
        // it has text.
        idleUntil(() -> text(details, R.id.tvDesc).length() > 0);
        return details;
    }

    private View denominations() throws Exception {
        offerDetails().findViewById(R.id.btnSelectDenomination).performClick();
        return frame(R.id.root_frame_gco, R.id.rvDenomination);
    }

    /** Picks the row's amount and quantity and buys: Buy Now, Proceed, Purchase. */
    private void buy(View page, int row, int qty) throws Exception {
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.rvDenomination);
        rv.getChildAt(row).findViewById(R.id.cvRoot).performClick();
        // With a condition that already holds, idleUntil only idles, so the card click is handled
        // before the quantity is set. The spinner position is the quantity: position 2 on the ₹100
        // card gives the ₹200 total asserted later.
        idleUntil(() -> true);
        ((Spinner) rv.getChildAt(row).findViewById(R.id.spnrQty)).setSelection(qty);
        idleUntil(() -> true);
        page.findViewById(R.id.llBuyNow).performClick();
        frame(R.id.root_frame_gco, R.id.btnProceedPayment).findViewById(R.id.btnProceedPayment).performClick();
        // Proceed raises a confirmation, and its positive button makes the purchase.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The confirm screen for one ₹500 card of coupon 11, with Proceed and the purchase confirmed. */
    private static ConfirmGiftCardPaymentDetailsScreen confirmPurchase() {
        // An amount of 500 at 3% gives a discount of 15 and 485 payable, which matches the extras
        // given.
        Intent intent = new Intent().putExtra("Amount", "500").putExtra("AmountPayable", "485")
                .putExtra("DiscountPercentage", "3").putExtra("DiscountValue", "15").putExtra("ExpiryDate", "01 Jan 2027")
                .putExtra("CouponID", "11").putExtra("VendorID", "1").putExtra("GiftCardCompanyID", "1");
        ConfirmGiftCardPaymentDetailsScreen confirm = Robolectric.buildActivity(ConfirmGiftCardPaymentDetailsScreen.class, intent).setup().get();
        confirm.findViewById(R.id.llProceed).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return confirm;
    }

    private static BigDecimal wallet(String user) {
        // BigDecimal keeps the balance string's two decimal places, and BigDecimal.equals compares
        // that scale too, so differences are compared exactly against values such as "194.00".
        return new BigDecimal(StubServer.balance(user));
    }

    @Test
    public void offersListShowsAnOfferWithItsDetailsAndDenominations() throws Exception {
        signIn("demo", "Demo1234", "1001");
        View details = offerDetails();
        assertEquals("• Validity : 12 months", text(details, R.id.tvValidity));
        assertTrue(text(details, R.id.tvDesc).contains("Valid on amazon.in only. Not refundable."));
        details.findViewById(R.id.btnSelectDenomination).performClick();
        View page = frame(R.id.root_frame_gco, R.id.rvDenomination);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayoutGiftCard);
        assertEquals("Offers", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("My Gift Cards", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals("• Flat 3% off on Amazon Pay gift cards", text(page, R.id.llTitle));
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.rvDenomination);
        assertEquals(3, rv.getChildCount());
        assertEquals("₹100", text(rv.getChildAt(0), R.id.btnAmount));
        assertEquals("₹1000", text(rv.getChildAt(2), R.id.btnAmount));
    }

    @Test
    public void buyNowWithoutDenominationOrQuantityShowsItsDialogs() throws Exception {
        signIn("demo", "Demo1234", "1001");
        View page = denominations();
        page.findViewById(R.id.llBuyNow).performClick();
        assertEquals("Select Denomination", dialogMessage());
        ((RecyclerView) page.findViewById(R.id.rvDenomination)).getChildAt(1).findViewById(R.id.cvRoot).performClick();
        idleUntil(() -> true);
        page.findViewById(R.id.llBuyNow).performClick();
        assertEquals("Select Quantity", dialogMessage());
        idleUntil(() -> true);
        // After both refusals the denomination list is still in the frame, so neither dialog moved
        // away from the page.
        assertNotNull(activity.findViewById(R.id.root_frame_gco).findViewById(R.id.rvDenomination));
    }

    @Test
    public void purchaseShowsTheTotalsDebitsTheWalletAndListsTheNewCards() throws Exception {
        signIn("demo", "Demo1234", "1001");
        BigDecimal before = wallet("demo");
        buy(denominations(), 0, 2);
        View payment = activity.findViewById(R.id.root_frame_gco);
        // Two ₹100 cards total 200.0; 3% of that is 6.0, leaving 194.0 payable, which is the
        // amount the wallet must drop by.
        assertEquals("• Total Amount ₹ 200.0", text(payment, R.id.tvTotalAmount));
        assertEquals("• Discount @ 3 % : ₹ 6.0", text(payment, R.id.tvDiscount));
        assertEquals("• Payable Amount ₹ 194.0", text(payment, R.id.tvPlanAmount));
        // The success dialog has its own layout with a Done button, and that button's appearance
        // ends the wait.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnDone) != null);
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GiftCard Purchased Successfully!", text(success.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(new BigDecimal("194.00"), before.subtract(wallet("demo")));

        success.findViewById(R.id.btnDone).performClick();
        // Done starts GiftCardScreen again and finishes this one; the new activity, built from
        // that intent, opens on My Gift Cards.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftCardScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        activity = Robolectric.buildActivity(GiftCardScreen.class, next).setup().get();
        assertTrue(((TabLayout) activity.findViewById(R.id.tabLayoutGiftCard)).getChildAt(1).isSelected());
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.rvMyGiftCard);
        // The check is for at least two cards, because My Gift Cards may also hold cards that
        // other tests bought.
        idleUntil(() -> cards.getChildCount() >= 2);
        assertEquals("Rs. 100", text(cards.getChildAt(0), R.id.tvCouponDetails1));
        assertEquals("Rs. 100", text(cards.getChildAt(1), R.id.tvCouponDetails1));
    }

    @Test
    public void smallWalletIsRefused() throws Exception {
        signIn("lowbal", "Lowbal123", "1003");
        buy(denominations(), 0, 1);
        // lowbal's 10.00 cannot cover a ₹100 card at 3% off, which costs 97.00; the refusal
        // arrives later as the latest dialog's message.
        idleUntil(() -> "Wallet balance is less to perform this transaction.".equals(dialogMessage()));
        assertEquals("10.00", StubServer.balance("lowbal"));
    }

    @Test
    public void cardDetailsShowInstructionsAndCopyTheCode() throws Exception {
        signIn("demo", "Demo1234", "1001");
        buy(denominations(), 0, 1);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnDone) != null);
        // The code of the first listed card is kept to compare with its details page.
        open("MyGiftCard");
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.rvMyGiftCard);
        idleUntil(() -> cards.getChildCount() > 0);
        String code = text(cards.getChildAt(0), R.id.tvCode);
        cards.getChildAt(0).performClick();
        // Card details open in the My Gift Cards tab's own frame, root_frame_mgc, not in the
        // offers frame.
        View details = frame(R.id.root_frame_mgc, R.id.btnCopyCode);
        idleUntil(() -> text(details, R.id.tvDesc).length() > 0);
        assertEquals("• Code : " + code, text(details, R.id.tvCouponCode));
        assertEquals("• Value : ₹100", text(details, R.id.tvCouponValue));
        assertTrue(text(details, R.id.tvDesc).contains("Log in to amazon.in and open Amazon Pay."));
        details.findViewById(R.id.btnCopyCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void confirmScreenBuysOneCard() throws Exception {
        signIn("demo", "Demo1234", "1001");
        BigDecimal before = wallet("demo");
        ConfirmGiftCardPaymentDetailsScreen confirm = confirmPurchase();
        assertEquals("485", text(confirm.getWindow().getDecorView(), R.id.tvAmountPayable));
        // On this screen success is a plain message dialog, unlike the dialog with a Done button
        // in the tab flow.
        idleUntil(() -> "GiftCard Purchased Successfully.".equals(dialogMessage()));
        assertEquals(new BigDecimal("485.00"), before.subtract(wallet("demo")));
        // Its positive button starts an intent that asks for the My Gift Cards tab.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals("MyGiftCard", next.getStringExtra("TabPosition"));
    }

    @Test
    public void confirmScreenShowsARefusedPurchase() throws Exception {
        signIn("lowbal", "Lowbal123", "1003");
        // lowbal's 10.00 cannot cover the 485 payable, so the same flow ends in a failure message.
        confirmPurchase();
        idleUntil(() -> "Transaction Failed".equals(dialogMessage()));
        assertEquals("10.00", StubServer.balance("lowbal"));
    }

    @Test
    public void aPasswordWithAmpersandAndSpaceBuysACard() throws Exception {
        // A ₹100 card at 3% off costs 97.00, and the purchase must go through with the ampersand
        // and space in the password.
        signIn("amp", "Amp&Pass 1", "1004");
        buy(denominations(), 0, 1);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnDone) != null);
        assertEquals("1403.00", StubServer.balance("amp"));
    }
}
