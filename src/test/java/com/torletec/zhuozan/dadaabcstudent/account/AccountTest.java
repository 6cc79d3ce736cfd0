/*
 * Exercises the account screens under Robolectric against the stub server. It covers password
 * sign-in, the area picker, refusals, sign-up with captcha and texted code followed by profile
 * completion, profile edits, the English name, contacts, switching students and signing out. Each
 * test starts with a fresh provider and no account. Screens are built from the intents their
 * predecessors started. waitFor polls the main looper until a server-driven result shows in the
 * UI, the latest toast, AccountManager or the server's JSON. Server data changes last for the
 * whole class.
 */
package com.torletec.zhuozan.dadaabcstudent.account;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.shown;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.signIn;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torletec.zhuozan.dadaabcstudent.R;
import com.torletec.zhuozan.dadaabcstudent.StubServerSupport;
import com.torletec.zhuozan.dadaabcstudent.account.accountcontact.AddContactActivity;
import com.torletec.zhuozan.dadaabcstudent.account.accountcontact.ContactListActivity;
import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountEditActivity;
import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoActivity;
import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.SetUpAccountEnglishNameActivity;
import com.torletec.zhuozan.dadaabcstudent.account.accountlogin.LoginActivity;
import com.torletec.zhuozan.dadaabcstudent.account.accountlogin.PwdLoginActivity;
import com.torletec.zhuozan.dadaabcstudent.account.accountswitch.AccountSwitchActivity;
import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoActivity;
import com.torletec.zhuozan.dadaabcstudent.account.widget.SetUpEnNameDialog;
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.common.widget.area.SupportAreaDialogFragment;
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.GenderPickDialog;
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.SettingActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.DatePickerDialogFragment;
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.PrivacyPolicyDialog;
import com.torletec.zhuozan.widget.datepicker.wheel.WheelView;
import com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign in, sign up, account info, English name, contacts, switch account and sign out, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends StubServerSupport {
    @Before
    public void start() {
        freshStart();
    }

    /** A fresh process: the provider started, nobody signed in (the account manager outlives a test here). */
    public static void freshStart() {
        // The idle runs whatever the provider start posted, before the test builds its first
        // screen.
        startProviders();
        idle();
    }

    /** Signed in, with the sign-in's broadcast delivered before the screen under test starts. */
    public static void signedIn() {
        signIn();
        idle();
    }

    /** Runs the main looper until the condition holds (the server answers on Rx's io threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A 15 s deadline, checked between polls 20 ms apart; on timeout the message names what
        // was awaited. An interrupt is rethrown unchecked, so callers need no throws clause.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting: " + what);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Returns an empty string when no toast has been shown, so tests can compare against it. A
        // toast with a custom view is read through its visible texts, otherwise through its text.
        if (toast == null) return "";
        return toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    /**
     * The view under that id must be an EditText, or the cast fails the test.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static JsonObject account(String mobile) {
        // Reads the server's accounts array directly and returns the live JsonObject, so changing
        // it changes the server's data. Returns null when no account has that mobile.
        for (JsonElement e : server.data().getAsJsonArray("accounts")) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** A new user agrees to the privacy policy on the splash screen and taps one of its buttons. */
    static <T extends Activity> T fromSplash(int button, Class<T> screen) {
        // Only a new user sees the consent dialog; agreeing and idling let the splash buttons lead
        // on.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        shown(splash, PrivacyPolicyDialog.class).requireView().findViewById(R.id.agreeView).performClick();
        idle();
        splash.findViewById(button).performClick();
        Intent next;
        // The splash may start other screens first, so started intents are taken off until one
        // names the target class or none are left.
        do {
            next = shadowOf(splash).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(screen.getName()));
        assertTrue("the splash button opens " + screen.getSimpleName(), next != null);
        assertTrue(splash.isFinishing());
        // The target screen is built from that very intent, extras included.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void passwordSignInFromTheSplashLoginButton() {
        PwdLoginActivity login = fromSplash(R.id.btnLogin, PwdLoginActivity.class);
        type(login, R.id.pwdLoginMobile, "13800000001");
        type(login, R.id.pwdLoginPassword, "dada1234");
        login.findViewById(R.id.pwdLoginButton).performClick();
        waitFor("signed in", login::isFinishing);
        assertTrue(AccountManager.INSTANCE.isLogin());
        // The signed-in account's id must be 10001.
        assertEquals(10001, AccountManager.INSTANCE.getAccountId());
    }

    @Test
    public void tappingTheAreaOpensThePickerWithThePopularRegionsAndTheChosenCodeShows() {
        PwdLoginActivity login = fromSplash(R.id.btnLogin, PwdLoginActivity.class);
        TextView area = login.findViewById(R.id.pwdLoginArea);
        area.performClick();
        // The picker's view exists only after the fragment has been created, so both the fragment
        // and its view are awaited.
        waitFor("the area picker", () -> shown(login, SupportAreaDialogFragment.class) != null
                && shown(login, SupportAreaDialogFragment.class).getView() != null);
        RecyclerView list = shown(login, SupportAreaDialogFragment.class).requireView().findViewById(R.id.supportAreaRecyclerView);
        // The list is measured and laid out by hand so its rows exist as child views to read and
        // tap.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        // the server's popular regions come first, above the full list
        assertEquals("中国香港 Hong Kong +852", ((TextView) list.getChildAt(1)).getText().toString());
        // Tapping that row fills the area code and closes the picker.
        list.getChildAt(1).performClick();
        idle();
        assertEquals("+852", area.getText().toString());
        assertTrue(shown(login, SupportAreaDialogFragment.class) == null);
    }

    @Test
    public void emptyPhoneAndWrongPasswordAreRefused() {
        // Built directly, not from the splash. The empty mobile is refused before any server call,
        // so one idle is enough for the toast.
        PwdLoginActivity login = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        type(login, R.id.pwdLoginPassword, "dada1234");
        login.findViewById(R.id.pwdLoginButton).performClick();
        idle();
        assertTrue(lastToast(), lastToast().contains(login.getString(R.string.account_login_mobile_empty)));

        type(login, R.id.pwdLoginMobile, "13800000001");
        type(login, R.id.pwdLoginPassword, "wrong-password");
        login.findViewById(R.id.pwdLoginButton).performClick();
        // The earlier toast is still the latest, so the test waits for the latest text to change
        // rather than for a toast to exist.
        String empty = lastToast();
        waitFor("the server's refusal", () -> !lastToast().equals(empty));
        // the v1 client reads no message from a refusal: the generic one is shown
        assertTrue(lastToast(), lastToast().contains(login.getString(R.string.api_error_unknown)));
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.INSTANCE.isLogin());
    }

    @Test
    public void aSignedOutStudentTappingTheLearningTabIsAskedToSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Drops the screens main's setup started, so only the tab's start is read.
        shadowOf(main).clearNextStartedActivities();
        // With nobody signed in, tab index 2 starts LoginActivity.
        main.selectTab(2);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpByCodeFromTheRegisterButtonThenCompleteInfo() {
        // Removing captchas makes the one fetched for this screen the only entry, so the first
        // entry read below holds its code.
        server.data().remove("captchas");
        LoginActivity login = fromSplash(R.id.btnRegister, LoginActivity.class);
        // A drawable on the captcha image means the captcha was fetched and its code stored on the
        // server.
        waitFor("a captcha", () -> ((android.widget.ImageView) login.findViewById(R.id.loginCaptchaImage)).getDrawable() != null);
        String captcha = server.data().getAsJsonObject("captchas").entrySet().iterator().next().getValue().getAsString();
        type(login, R.id.loginMobile, "13900000009");
        type(login, R.id.loginCaptchaCode, captcha);
        login.findViewById(R.id.loginSendSms).performClick();
        // the stand-in "texts" the code to its log and keeps it
        waitFor("a texted code", () -> serverData(data -> data.has("smsCodes") && data.getAsJsonObject("smsCodes").has("13900000009")));
        // The disabled send button shows the count-down has begun, after the code request has been
        // answered.
        waitFor("the resend count-down", () -> !login.findViewById(R.id.loginSendSms).isEnabled());
        // The texted code is read back from the server's data and typed in.
        type(login, R.id.loginCode, server.data().getAsJsonObject("smsCodes").get("13900000009").getAsString());
        login.findViewById(R.id.loginButton).performClick();
        // The login screen finishing marks the sign-up as done. It also started
        // CompleteInfoActivity, which is built next from that intent.
        waitFor("signed up", login::isFinishing);
        assertTrue(AccountManager.INSTANCE.isLogin());

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
        CompleteInfoActivity info = Robolectric.buildActivity(CompleteInfoActivity.class, next).setup().get();
        type(info, R.id.registerNameView, "小新");
        info.findViewById(R.id.registerEnterView).performClick();
        waitFor("info saved", info::isFinishing);
        // The name typed on the info screen must reach the new account's record on the server.
        assertEquals("小新", account("13900000009").get("name").getAsString());
    }

    @Test
    public void accountInfoShowsTheProfileAndTurnsOffTheCallReminder() {
        signedIn();
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        CompoundButton remind = info.findViewById(R.id.accountInfoPhoneRemindSwitch);
        // The reminder switch becomes checked once the profile, with its call reminder on, has
        // loaded.
        waitFor("the profile", remind::isChecked);
        assertTrue(texts(info.getWindow().getDecorView()).contains("小明"));
        // Turning it off must reach both the server's record (call 0) and the account
        // AccountManager keeps.
        remind.performClick();
        waitFor("the server's change", () -> serverData(data -> account("13800000001").get("call").getAsInt() == 0));
        waitFor("the saved account", () -> AccountManager.INSTANCE.getAccount().getCall() == 0);
    }

    @Test
    public void aGenderChangeIsSavedOnConfirmAndNotOnCancel() throws Exception {
        // Changed on the server before login, so the signed-in profile carries isSetGender false.
        account("13800000003").addProperty("isSetGender", false);
        AccountManager.INSTANCE.login(ApiService.INSTANCE.passwordLogin("13800000003", "dada5678").blockingFirst());
        idle();
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        View sex = info.findViewById(R.id.accountInfoSexLayout);
        waitFor("the profile", sex::hasOnClickListeners);
        // Two rounds of the same steps, first with the confirm dialog's unsure button, then with
        // its ensure button; only the second may save.
        for (int button : new int[]{R.id.confirmDialogUnsureTextView, R.id.confirmDialogEnsureTextView}) {
            sex.performClick();
            idle();
            // the wheel starts on her gender (female); she turns it to male and ensures
            View picker = shown(info, GenderPickDialog.class).requireView();
            ((WheelView) picker.findViewById(R.id.genderWheel)).setCurrentItem(0);
            // Ensure on the picker does not save yet; it opens a ConfirmDialogFragment.
            picker.findViewById(R.id.ensureView).performClick();
            idle();
            shown(info, ConfirmDialogFragment.class).getDialog().findViewById(button).performClick();
            // With nothing expected to change there is no condition to wait on. So the looper runs
            // 20 times, 25 ms apart (about half a second), giving any save time to reach the
            // server before the check.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(25);
                idle();
            }
            if (button == R.id.confirmDialogUnsureTextView) {
                assertEquals("cancel keeps her gender", 2, account("13800000003").get("sex").getAsInt());
            }
        }
        // After ensure, the server's sex becomes 1 and the row shows the man label.
        waitFor("the confirmed change", () -> account("13800000003").get("sex").getAsInt() == 1);
        waitFor("the row", () -> texts(sex).contains(info.getString(R.string.common_gender_man)));
    }

    @Test
    public void theBirthdayPickerClosedByBackOpensAgainOnTheNextTap() {
        // The birthday is removed for this test and put back in finally, because the server's data
        // lasts for the whole class.
        JsonElement birthday = account("13800000003").remove("birthday");
        try {
            AccountManager.INSTANCE.login(ApiService.INSTANCE.passwordLogin("13800000003", "dada5678").blockingFirst());
            idle();
            AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
            View row = info.findViewById(R.id.accountInfoBirthdayLayout);
            waitFor("the profile", row::hasOnClickListeners);
            row.performClick();
            idle();
            Dialog picker = shown(info, DatePickerDialogFragment.class).requireDialog();
            // Back is sent as a down and then an up event, as a key press arrives.
            picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle();
            assertTrue("back closes the picker", shown(info, DatePickerDialogFragment.class) == null);

            row.performClick();
            idle();
            DatePickerDialogFragment again = shown(info, DatePickerDialogFragment.class);
            // After a back-dismissal the picker must be showing again, not merely exist as a
            // fragment.
            assertTrue("the second tap shows the picker", again != null && again.requireDialog().isShowing());
        } finally {
            account("13800000003").add("birthday", birthday);
        }
    }

    @Test
    public void qqIsEditedOnItsOwnScreenAndTheInfoShowsIt() throws Exception {
        signedIn();
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        View qq = info.findViewById(R.id.accountInfoQQLayout);
        waitFor("the profile", () -> texts(info.getWindow().getDecorView()).contains("小明"));
        qq.performClick();
        // started() is used because the screen start is posted to the main looper first.
        Intent edit = com.torletec.zhuozan.dadaabcstudent.AppTestSupport.started(info, AccountEditActivity.class);
        // The type extra is asserted as it stands; the editor built from this intent must then
        // show the QQ title.
        assertEquals("s_parents_works", edit.getStringExtra("account_info_type_extra"));
        AccountEditActivity editor = Robolectric.buildActivity(AccountEditActivity.class, edit).setup().get();
        assertTrue(texts(editor.getWindow().getDecorView()).contains(info.getString(R.string.account_info_modify_qq_title)));
        type(editor, R.id.accountEditInput, "20150601");
        editor.findViewById(R.id.accountEditSave).performClick();
        waitFor("saved", editor::isFinishing);
        assertEquals("20150601", account("13800000001").get("qq").getAsString());
        // The info screen shows the new number without the test handing it a result.
        waitFor("the info screen shows it", () -> texts(qq).contains("20150601"));
    }

    @Test
    public void englishNameIsPickedFromTheRecommendationsAndSaved() {
        AccountManager.INSTANCE.login(ApiService.INSTANCE.passwordLogin("13800000003", "dada5678").blockingFirst());
        idle();
        // visible() attaches the window. The recommended names arrive from the server as child
        // views of the list.
        SetUpAccountEnglishNameActivity activity = Robolectric.buildActivity(SetUpAccountEnglishNameActivity.class).setup().visible().get();
        ViewGroup names = activity.findViewById(R.id.englishNameRecommendList);
        waitFor("recommended names", () -> names.getChildCount() > 0);
        // Tapping the third recommendation fills the input at once.
        names.getChildAt(2).performClick();
        assertEquals("Lucy", ((EditText) activity.findViewById(R.id.englishNameInput)).getText().toString());
        activity.findViewById(R.id.tvSubmit).performClick();
        idle();
        // Submit first shows SetUpEnNameDialog; only the dialog's own submit saves the name.
        SetUpEnNameDialog confirm = shown(activity, SetUpEnNameDialog.class);
        confirm.requireView().findViewById(R.id.tvSubmit).performClick();
        waitFor("saved", activity::isFinishing);
        assertEquals("Lucy", account("13800000003").get("englishName").getAsString());
    }

    @Test
    public void contactsAreAddedAndOneMadeDefault() {
        signedIn();
        ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        ViewGroup rows = list.findViewById(R.id.contactListContainer);
        // The signed-in student starts with one contact row.
        waitFor("the contact list", () -> rows.getChildCount() == 1);

        list.findViewById(R.id.addContactButton).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        AddContactActivity form = Robolectric.buildActivity(AddContactActivity.class, add).setup().get();
        // Save stays disabled until the form is filled.
        assertFalse(form.findViewById(R.id.saveContact).isEnabled());
        type(form, R.id.contactName, "李雷");
        type(form, R.id.contactNumber, "13800000005");
        form.findViewById(R.id.saveContact).performClick();
        waitFor("contact saved", form::isFinishing);
        // The list and form are built separately, so RESULT_OK is handed to the list by hand. The
        // list then reloads and shows two rows.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        waitFor("the new row", () -> rows.getChildCount() == 2);

        // Tapping the new row makes it the default: the account's contact name changes, both
        // contacts stay, and the row's default marker becomes visible.
        rows.getChildAt(1).performClick();
        waitFor("the new default", () -> "李雷".equals(account("13800000001").get("contactName").getAsString()));
        assertEquals("both contacts stay", 2, account("13800000001").getAsJsonArray("contacts").size());
        waitFor("the new default marked", () -> rows.getChildCount() == 2
                && rows.getChildAt(1).findViewById(R.id.contactItemDefault).getVisibility() == View.VISIBLE);
    }

    @Test
    public void switchingToTheSecondStudentOpensTheMainScreen() {
        signedIn();
        AccountSwitchActivity activity = Robolectric.buildActivity(AccountSwitchActivity.class).setup().get();
        ViewGroup rows = activity.findViewById(R.id.accountSwitchList);
        // The signed-in parent's two students are listed, with the first selected.
        waitFor("the parent's students", () -> rows.getChildCount() == 2);
        assertTrue(rows.getChildAt(0).isSelected());
        // Tapping the second student switches the account to id 10002 at once and opens
        // MainActivity.
        rows.getChildAt(1).performClick();
        idle();
        assertEquals(10002, AccountManager.INSTANCE.getAccountId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signingOutInSettingsReturnsToTheSplash() {
        signedIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logging out clears the sign-in and opens the splash screen.
        settings.findViewById(R.id.settingLogoutView).performClick();
        idle();
        assertFalse(AccountManager.INSTANCE.isLogin());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
    }
}
