package com.syteza.ngaripatient.personal;

import static com.syteza.ngaripatient.user.RegisterTest.click;
import static com.syteza.ngaripatient.user.RegisterTest.toast;
import static com.syteza.ngaripatient.user.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.AppTestBase;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.user.ForgetPwdActivity;
import com.syteza.ngaripatient.user.LoginOutReceiver;
import com.syteza.ngaripatient.user.UserInfoUtil;
import com.syteza.ngaripatient.user.UserLoginActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

public class SettingsTest extends AppTestBase {
    static String pushAccount() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (XGPushBaseReceiver.ACTION_FEEDBACK.equals(sent.get(i).getAction())) {
                return sent.get(i).getStringExtra("account");
            }
        }
        return "none";
    }

    @Test
    public void cacheContactFeedbackResetAndLogout() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.tmp");
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            f.setLength(3 * 1024 * 1024);
        }
        loginAsSeedUser();
        loginAsSeedUser();   // the chat account, made on the first sign-in, is signed in from the second
        waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView cache = (TextView) settings.findViewById(R.id.cache);
        assertEquals("3.00M", cache.getText().toString());
        click(settings, R.id.layout_cleancache);
        advance(1000);
        assertEquals("0M", cache.getText().toString());
        assertEquals("缓存已清除", toast());
        assertFalse(cached.exists());

        click(settings, R.id.layout_contact);
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("4000000000", shadowOf(contact).getMessage().toString());
        contact.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        click(settings, R.id.layout_comment);
        SaveAdviceActivity advice = follow(SaveAdviceActivity.class);
        ShadowToast.reset();
        clickOn(advice.getWindow().getDecorView(), "提交");   // nothing typed: nothing is sent
        Thread.sleep(300);
        advance(600);
        assertNull(toast());
        type(advice, R.id.edtcontent, "希望增加夜间模式");
        clickOn(advice.getWindow().getDecorView(), "提交");
        waitFor(() -> toast() != null);
        assertEquals("提交成功", toast());
        assertTrue(advice.isFinishing());

        click(settings, R.id.layout_resetpwd);
        follow(ForgetPwdActivity.class);

        click(settings, R.id.exit_account);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出当前账号吗？", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(SEED_PHONE, UserInfoUtil.getUser().name);
        assertEquals("", UserInfoUtil.getUser().pwd);
        assertNull(AppSession.mCurrentPatient);
        follow(UserLoginActivity.class);
        waitFor(() -> !EMClient.getInstance().isLoggedInBefore());
        assertNull(pushAccount());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void loginOutBroadcastLogsOutAsItSays() {
        Intent loginOut = new Intent(LoginOutReceiver.ACTION_LOGINOUT);
        // signed in elsewhere: keep the name, drop the password, say why, open the login screen with the name
        loginAsSeedUser();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(loginOut);
        UserLoginActivity login = follow(UserLoginActivity.class);
        assertEquals("您的账号已在其他设备登录", toast());
        assertEquals(SEED_PHONE, ((EditText) login.findViewById(R.id.username)).getText().toString());
        assertEquals("", UserInfoUtil.getUser().pwd);
        assertNull(AppSession.mCurrentPatient);
        assertNull(pushAccount());
        assertTrue(settings.isFinishing());

        // account deleted: the stored name goes too
        loginAsSeedUser();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(loginOut.putExtra(LoginOutReceiver.PARAM_CLEAR_USERNAME, true));
        login = follow(UserLoginActivity.class);
        assertEquals("您的账号已被注销，请重新注册", toast());
        assertEquals("", UserInfoUtil.getUser().name);

        // already on the login screen: nothing happens
        ShadowToast.reset();
        Robolectric.buildActivity(UserLoginActivity.class).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(loginOut);
        advance(100);
        assertNull(toast());
    }
}
