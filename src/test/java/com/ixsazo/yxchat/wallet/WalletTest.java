/*
 * Robolectric tests that drive the wallet screens against a local TestServer, from the settings
 * tab through real-name verification, top-up, withdrawal, bills, bank cards and the pay password.
 * Each test signs a phone number in on the server and seeds wallet state through PaidWallet with
 * the returned token id. It then launches the main screen, walks into the wallet with openWallet,
 * and checks toasts, started activities, balances and list counts. Anything the app answers
 * asynchronously is polled with waitFor inside assertTrue, so the condition must come true within
 * that wait. The private helpers read texts and ListView rows and simulate gestures.
 */
package com.ixsazo.yxchat.wallet;

import static com.ixsazo.yxchat.FirstScreensTest.follow;
import static com.ixsazo.yxchat.FirstScreensTest.launch;
import static com.ixsazo.yxchat.TestServer.server;
import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixsazo.yxchat.FirstScreensTest;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.wallet.BankCardDetailsActivity;
import com.ixsazo.yxchat.master.activity.wallet.TradeDetailActivity;
import com.ixsazo.yxchat.master.activity.wallet.WalletAddBanCardActivity;
import com.ixsazo.yxchat.master.activity.wallet.WalletBillsActivity;
import com.ixsazo.yxchat.master.activity.wallet.WalletBindUserActivity;
import com.ixsazo.yxchat.master.activity.wallet.WalletChangePayActivity;
import com.ixsazo.yxchat.master.activity.wallet.WalletMainActivity;
import com.ixsazo.yxchat.master.activity.wallet.WalletMyBankCardActivity;
import com.ixsazo.yxchat.master.activity.wallet.WalletResultActivity;
import com.ixsazo.yxchat.master.activity.wallet.WalletTopUpActivity;
import com.ixsazo.yxchat.master.activity.wallet.WalletWithdrawActivity;
import com.ixsazo.yxchat.master.view.FlyInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The wallet from the settings tab: opening it, top-up and withdrawal, bills, bank cards and the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** What the SDK stand-in answers to every payment. */
    private static final String UNPAID = "wallet payment service unavailable";

    /**
     * The server starts before the first-screen steps and before any sign-in, so every test begins
     * with a running server.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        FirstScreensTest.skipGuide();
        FirstScreensTest.consent();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether or not that test called PaidWallet.install, and before
        // the server is stopped, which is the reverse of the setup order.
        PaidWallet.uninstall();
        TestServer.stop();
    }

    @Test
    public void walletIsOpenedByRealNameAndShowsTheServerBalance() throws Exception {
        String token = TestServer.signIn("13800000001").getTokenId();
        FlyMainActivity main = launch(FlyMainActivity.class);
        WalletMainActivity home = openWallet(main);
        // A fresh account has no wallet yet, so the home screen's load ends in the code_71034
        // message as a toast.
        String noWallet = home.getString(R.string.code_71034);
        assertTrue(waitFor(() -> noWallet.equals(ShadowToast.getTextOfLatestToast())));

        home.findViewById(R.id.tvVerified).performClick();
        WalletBindUserActivity bind = follow(home, WalletBindUserActivity.class);
        bind.findViewById(R.id.btnVerify).performClick();
        // The empty-field checks give their toast at once, so no waitFor is needed; the name is
        // checked before the id number.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.etName)).setText("Li Lei");
        bind.findViewById(R.id.btnVerify).performClick();
        assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.etId)).setText("110101199003070011");
        bind.findViewById(R.id.btnVerify).performClick();
        // Verification goes to the server, so the success toast is polled; on success the verify
        // screen finishes itself.
        assertTrue(waitFor(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(bind.isFinishing());

        // Paying 2550 shows as "25.5" on a newly opened wallet home, so amounts are passed in
        // hundredths.
        PaidWallet.pay("webox/recharge/create", token, 2550);
        WalletMainActivity again = openWallet(main);
        assertTrue(waitFor(() -> "25.5".equals(text(again, R.id.tvBalance))));
    }

    /** With no wallet info stored yet, "withdraw all" fills in nothing instead of crashing. */
    @Test
    public void withdrawAllBeforeAnyStoredWalletInfoLeavesTheAmountEmpty() throws Exception {
        TestServer.signIn("13800000006");
        // Built directly, without the main screen or wallet home, so no wallet info has been
        // loaded or stored before "withdraw all" is pressed.
        WalletWithdrawActivity withdraw = Robolectric.buildActivity(WalletWithdrawActivity.class).setup().get();
        withdraw.findViewById(R.id.tvWithdrawAll).performClick();
        assertEquals("", text(withdraw, R.id.etAmount));
    }

    @Test
    public void topUpAndWithdrawStopAtTheUnpaidPayment() throws Exception {
        String token = TestServer.signIn("13800000002").getTokenId();
        PaidWallet.open(token);
        PaidWallet.pay("webox/recharge/create", token, 5000);
        FlyMainActivity main = launch(FlyMainActivity.class);
        WalletMainActivity home = openWallet(main);
        // PaidWallet.open followed by a 5000 recharge gives a shown balance of "50.0".
        assertTrue(waitFor(() -> "50.0".equals(text(home, R.id.tvBalance))));

        home.findViewById(R.id.tvRecharge).performClick();
        WalletTopUpActivity topUp = follow(home, WalletTopUpActivity.class);
        ((EditText) topUp.findViewById(R.id.etTopupAmount)).setText("9.99");
        topUp.findViewById(R.id.btnGoPay).performClick();
        // An amount of 9.99 is refused locally with the minimum hint, without any request.
        assertEquals(topUp.getString(R.string.yx_recharge_min_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) topUp.findViewById(R.id.etTopupAmount)).setText("20");
        topUp.findViewById(R.id.btnGoPay).performClick();
        // An amount of 20 gets through the local checks and reaches payment, which ends in the
        // UNPAID toast and starts no result screen.
        assertTrue(waitFor(() -> UNPAID.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(topUp).getNextStartedActivity());

        home.findViewById(R.id.tvWithdraw).performClick();
        WalletWithdrawActivity withdraw = follow(home, WalletWithdrawActivity.class);
        EditText amount = withdraw.findViewById(R.id.etAmount);
        amount.setText("60");
        withdraw.findViewById(R.id.btnSure).performClick();
        // With a balance of 50.0, an amount of 60 is refused as insufficient and 9 is refused as
        // below the minimum, both locally; 20 then reaches payment.
        assertEquals(withdraw.getString(R.string.yx_withdraw_insufficient), ShadowToast.getTextOfLatestToast());
        amount.setText("9");
        withdraw.findViewById(R.id.btnSure).performClick();
        assertEquals(withdraw.getString(R.string.yx_withdraw_min_hint), ShadowToast.getTextOfLatestToast());
        amount.setText("20");
        withdraw.findViewById(R.id.btnSure).performClick();
        assertTrue(waitFor(() -> UNPAID.equals(ShadowToast.getTextOfLatestToast())));
        // Lets delayed main-thread work run; after it, the withdraw screen has started the wallet
        // home, which still shows 50.0 because the payment failed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WalletMainActivity back = follow(withdraw, WalletMainActivity.class);
        assertTrue(waitFor(() -> "50.0".equals(text(back, R.id.tvBalance))));
    }

    /** A paid withdrawal of the whole balance leaves 0, which the stored wallet must show too. */
    @Test
    public void paidTopUpAndWithdrawalMoveTheBalanceDownToZero() throws Exception {
        String token = TestServer.signIn("13800000003").getTokenId();
        PaidWallet.open(token);
        // With PaidWallet installed, payments complete, so this top-up opens the result screen
        // instead of ending in the UNPAID toast.
        PaidWallet.install();
        FlyMainActivity main = launch(FlyMainActivity.class);
        WalletMainActivity home = openWallet(main);
        home.findViewById(R.id.tvRecharge).performClick();
        WalletTopUpActivity topUp = follow(home, WalletTopUpActivity.class);
        ((EditText) topUp.findViewById(R.id.etTopupAmount)).setText("30");
        topUp.findViewById(R.id.btnGoPay).performClick();
        // The result screen is started asynchronously, so the test waits until a started activity
        // is queued before following it.
        assertTrue(waitFor(() -> shadowOf(topUp).peekNextStartedActivity() != null));
        assertEquals(R.drawable.wallet_topup_success, shadowOf(follow(topUp, WalletResultActivity.class)
                .<android.widget.ImageView>findViewById(R.id.ivIcon).getDrawable()).getCreatedFromResId());
        // The wallet home that is already open updates to 30.0 without being reopened.
        assertTrue(waitFor(() -> "30.0".equals(text(home, R.id.tvBalance))));

        home.findViewById(R.id.tvWithdraw).performClick();
        WalletWithdrawActivity withdraw = follow(home, WalletWithdrawActivity.class);
        // "Withdraw all" fills in the stored balance of 30, so the withdrawal takes everything and
        // the balance becomes "0.0".
        withdraw.findViewById(R.id.tvWithdrawAll).performClick();
        withdraw.findViewById(R.id.btnSure).performClick();
        assertTrue(waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != null));
        follow(withdraw, WalletResultActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WalletMainActivity back = follow(withdraw, WalletMainActivity.class);
        assertTrue(waitFor(() -> "0.0".equals(text(back, R.id.tvBalance))));
    }

    @Test
    public void billsPageByDirectionOpenAndDelete() throws Exception {
        String token = TestServer.signIn("13800000004").getTokenId();
        PaidWallet.open(token);
        // Seeds 21 recharges of 1001 to 1021, shown as +10.01 to +10.21, and then one withholding
        // of 1500. That makes 22 bills, and the withholding is the newest.
        for (int i = 1; i <= 21; i++) {
            PaidWallet.pay("webox/recharge/create", token, 1000 + i);
        }
        PaidWallet.pay("webox/withholding/create", token, 1500);
        FlyMainActivity main = launch(FlyMainActivity.class);
        WalletMainActivity home = openWallet(main);
        home.findViewById(R.id.tvBillDetail).performClick();
        WalletBillsActivity bills = follow(home, WalletBillsActivity.class);
        ListView all = list(bills, 0);
        // The first page holds 20 bills, with the newest, the -15.0 withholding, on top; pulling
        // up loads the remaining 2.
        assertTrue(waitFor(() -> all.getAdapter().getCount() == 20));
        assertEquals("-15.0", text(row(all, 0), R.id.tvAmount));
        pullUp(all);
        assertTrue(waitFor(() -> all.getAdapter().getCount() == 22));

        // Tab 1 lists only income: 21 recharges, 20 on the first page, with +10.21 the newest. Tab
        // 2 lists only expenses: the single withholding.
        bills.findViewById(R.id.llTradeIncrease).performClick();
        ListView income = list(bills, 1);
        assertTrue(waitFor(() -> income.getAdapter().getCount() == 20));
        assertEquals("+10.21", text(row(income, 0), R.id.tvAmount));
        bills.findViewById(R.id.llTradeDecrease).performClick();
        ListView expense = list(bills, 2);
        assertTrue(waitFor(() -> expense.getAdapter().getCount() == 1));

        row(expense, 0).performClick();
        TradeDetailActivity detail = follow(bills, TradeDetailActivity.class);
        ListView fields = detail.findViewById(R.id.lvTradeDetail);
        // The withholding's detail screen shows 7 fields, and the first field's value is the
        // withholding type's name.
        assertTrue(waitFor(() -> fields.getAdapter().getCount() == 7));
        assertEquals("-15.0", text(detail, R.id.tvAmount));
        assertEquals(detail.getString(R.string.webox_withholding), text(row(fields, 0), R.id.tvItemValue));

        // Deleting the top bill through the long-click dialog leaves 21 bills with +10.21 on top.
        // A newly opened bills screen shows the same state, so the deletion reached the server.
        row(all, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertTrue(waitFor(() -> all.getAdapter().getCount() == 21));
        assertEquals("+10.21", text(row(all, 0), R.id.tvAmount));
        home.findViewById(R.id.tvBillDetail).performClick();
        ListView fresh = list(follow(home, WalletBillsActivity.class), 0);
        assertTrue(waitFor(() -> fresh.getAdapter().getCount() == 20 && "+10.21".equals(text(row(fresh, 0), R.id.tvAmount))));
    }

    @Test
    public void bankCardsAndPayPassword() throws Exception {
        String token = TestServer.signIn("13800000005").getTokenId();
        PaidWallet.open(token);
        FlyMainActivity main = launch(FlyMainActivity.class);
        WalletMainActivity home = openWallet(main);

        // Reset by SMS code: the code from signing in is kept, so the wait ends only once the
        // server has issued a new code. That new code then sets the pay password to 123456.
        WalletChangePayActivity reset = payPassword(home, 1);
        String loginCode = server.lastCode("13800000005");
        reset.findViewById(R.id.btnMsg).performClick();
        assertTrue(waitFor(() -> !loginCode.equals(server.lastCode("13800000005"))));
        password(reset, R.id.inputNewPassward, "123456");
        ((EditText) reset.findViewById(R.id.etCode)).setText(server.lastCode("13800000005"));
        reset.findViewById(R.id.btnOk).performClick();
        assertTrue(waitFor(reset::isFinishing));

        WalletChangePayActivity change = payPassword(home, 0);
        // Old password 111111 is wrong, which gives the code_71003 message. Retrying with 123456
        // succeeds, and the pay password becomes 654321.
        password(change, R.id.inputOldPassward, "111111");
        password(change, R.id.inputNewPassward, "654321");
        change.findViewById(R.id.btnOk).performClick();
        String wrong = change.getString(R.string.code_71003);
        assertTrue(waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
        password(change, R.id.inputOldPassward, "123456");
        change.findViewById(R.id.btnOk).performClick();
        assertTrue(waitFor(change::isFinishing));

        home.findViewById(R.id.tvMyCard).performClick();
        WalletMyBankCardActivity cards = follow(home, WalletMyBankCardActivity.class);
        ListView list = cards.findViewById(R.id.lvCard);
        // The card list's last adapter item is its footer, which opens the add-card screen.
        footer(list).performClick();
        WalletAddBanCardActivity add = follow(cards, WalletAddBanCardActivity.class);
        ((EditText) add.findViewById(R.id.etCardNum)).setText("6222 0000 1111 2222");
        add.findViewById(R.id.btnNext).performClick();
        ((EditText) add.findViewById(R.id.etMobile)).setText("13800000005");
        add.findViewById(R.id.btnSureBinding).performClick();
        assertTrue(waitFor(add::isFinishing));
        // Footer views are subtracted from the count. The spaces typed in the card number are gone
        // when the card is shown.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("6222000011112222", text(row(list, 0), R.id.tvCardNum));

        row(list, 0).performClick();
        BankCardDetailsActivity details = follow(cards, BankCardDetailsActivity.class);
        details.findViewById(R.id.ivRightBar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUnbind).performClick();
        // 123456 is no longer the pay password, so unbinding fails with code_71003. The second try
        // uses 654321, which unbinds the card and empties the list.
        payDialog("123456");
        String wrongPay = details.getString(R.string.code_71003);
        assertTrue(waitFor(() -> wrongPay.equals(ShadowToast.getTextOfLatestToast())));
        details.findViewById(R.id.ivRightBar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUnbind).performClick();
        payDialog("654321");
        assertTrue(waitFor(details::isFinishing));
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    /** From the settings tab's wallet row to the wallet home. */
    static WalletMainActivity openWallet(FlyMainActivity main) {
        // Each row is built through the adapter rather than taken from the ListView's children, so
        // the row is found whether or not it has been laid out. An AssertionError is thrown when
        // no title matches.
        main.findViewById(R.id.rt_setting).performClick();
        ListView rows = main.findViewById(R.id.lv_setting);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (main.getString(R.string.setting_wallet).equals(text(row, R.id.tv_title))) {
                row.findViewById(R.id.rt_bg).performClick();
                return follow(main, WalletMainActivity.class);
            }
        }
        throw new AssertionError("no wallet row");
    }

    /** The payment password row, then change (0) or reset by SMS code (1). */
    private static WalletChangePayActivity payPassword(WalletMainActivity home, int choice) {
        home.findViewById(R.id.tvSaveSetting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the dialog's list item by position, and idling then lets the click's handling run
        // before the started activity is followed.
        shadowOf(dialog.getListView()).performItemClick(choice);
        ShadowLooper.idleMainLooper();
        return follow(home, WalletChangePayActivity.class);
    }

    private static void password(Activity screen, int inputId, String text) {
        ((FlyInputView) screen.findViewById(inputId)).getEtInput().setText(text);
    }

    private static void payDialog(String password) {
        // The dialog's verify input holds its EditText as child 1. No confirm button is pressed;
        // idling the looper runs whatever the text change posts.
        Dialog pay = ShadowDialog.getLatestDialog();
        ViewGroup input = pay.findViewById(R.id.verifyInputView);
        ((EditText) input.getChildAt(1)).setText(password);
        ShadowLooper.idleMainLooper();
    }

    private static ListView list(WalletBillsActivity bills, int page) {
        // Assumes the fragment manager lists the bills fragments in tab order: 0 all, 1 income, 2
        // expense.
        Fragment fragment = bills.getSupportFragmentManager().getFragments().get(page);
        return fragment.getView().findViewById(R.id.lvTrades);
    }

    private static View row(ListView list, int position) {
        // Idling first applies any pending adapter updates before the row at that position is
        // built.
        ShadowLooper.idleMainLooper();
        return list.getAdapter().getView(position, null, list);
    }

    private static View footer(ListView list) {
        // The footer is taken as the adapter's last position.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Scrolls to the list's end and drags upwards on it, as a user asking for more. */
    private static void pullUp(ListView list) {
        // The list is scrolled to its last item and the looper is idled before the drag, so the
        // drag starts at the list's end.
        list.setSelection(list.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        // The touches go to the list's parent. From the same start time t, the drag goes down at y
        // 600, moves to 300 at t+50 and lifts at 100 at t+100, an upward drag of 500 pixels.
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /**
     * Throws a ClassCastException when the view with that id is not a TextView; the Activity
     * overload below works the same way.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
