package com.syteza.ngaripatient.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.AppTestBase;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.home.HomeActivity;
import com.syteza.ngaripatient.http.HttpClient;
import com.syteza.ngaripatient.http.request.PatientUserSevice_CreatePatientUserRequest;

import eh.entity.mpi.Patient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

public class RegisterTest extends AppTestBase {
    static final Random RANDOM = new Random();

    /** A phone number no one has registered yet (the stand-in lives on between tests). */
    public static String newPhone() {
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** A valid 18-digit ID card, born in 1990 on a random day; odd sex digit = male. */
    public static String idCard(boolean male) {
        String id = String.format("1101011990%02d%02d%02d", 1 + RANDOM.nextInt(12), 10 + RANDOM.nextInt(19), RANDOM.nextInt(100))
                + (male ? "1" : "2");
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return id + "10X98765432".charAt(sum % 11);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view as a user does: not within the double-tap guard's 500 ms of the last tap. */
    public static void click(Activity a, int id) {
        advance(600);
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sets up a registered patient on the stand-in (no ID card when idcard is null). */
    public static void createPatient(String phone, String pwd, String idcard) {
        Patient p = new Patient();
        p.setMobile(phone);
        p.setPatientName("王五");
        p.setPatientSex("2");
        p.setBirthday("1990-01-01");
        p.setIdcard(idcard);
        PatientUserSevice_CreatePatientUserRequest request = new PatientUserSevice_CreatePatientUserRequest();
        request.patient = p;
        request.password = pwd;
        boolean[] done = new boolean[1];
        HttpClient.post(request, (com.syteza.ngaripatient.http.BaseResponse r) -> done[0] = true, (code, msg) -> {
            throw new AssertionError(msg);
        });
        waitFor(() -> done[0]);
    }

    /** Logs in through the login screen; returns it (check the toast) or null when Home opened. */
    public static UserLoginActivity login(String phone, String pwd) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.username, phone);
        type(login, R.id.pwd, pwd);
        ShadowToast.reset();
        click(login, R.id.login);
        waitFor(() -> toast() != null || login.isFinishing());
        return login.isFinishing() ? null : login;
    }

    /** Asks for the SMS code and returns it as the phone received it. */
    static String requestCode(Activity a, String phone) {
        type(a, R.id.username, phone);
        ShadowToast.reset();
        click(a, R.id.get_validate_code);
        waitFor(() -> toast() != null);
        return ReflectionHelpers.getField(a, "mCurrentCode");
    }

    @Test
    public void registerWithCodeNameAndIdCardThenHome() {
        String phone = newPhone();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = requestCode(reg, phone);
        assertEquals("验证码已发送", toast());
        advance(1000);
        Button getCode = (Button) reg.findViewById(R.id.get_validate_code);
        assertEquals("已发送(60s)", getCode.getText().toString());
        type(reg, R.id.validate_code, code);
        type(reg, R.id.pwd, "abc12");
        click(reg, R.id.next_step);
        assertEquals("密码要不能小于6位", toast());
        type(reg, R.id.pwd, "abc123");
        click(reg, R.id.next_step);

        AppendRegisterInfoActivity info = follow(AppendRegisterInfoActivity.class);
        type(info, R.id.edt_name, "李四");
        type(info, R.id.edt_idcard, idCard(true));
        click(info, R.id.register);
        follow(HomeActivity.class);
        assertEquals("李四", AppSession.mCurrentPatient.getPatientName());
        assertEquals("1", AppSession.mCurrentPatient.getPatientSex());
        assertEquals(phone, UserInfoUtil.getUser().name);
        assertEquals("abc123", UserInfoUtil.getUser().pwd);
    }

    @Test
    public void registerFieldChecksCountdownAndUsedCode() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String[][] steps = {   // phone, code, pwd -> toast
                {"", "1", "abc123", "请输入手机号"},
                {"1380000", "1", "abc123", "手机号格式不正确"},
                {"13900000000", "", "abc123", "请输入验证码"},
                {"13900000000", "1", "", "密码不能为空"},
                {"13900000000", "1", "abc123", "验证码错误"}};
        for (String[] s : steps) {
            type(reg, R.id.username, s[0]);
            type(reg, R.id.validate_code, s[1]);
            type(reg, R.id.pwd, s[2]);
            click(reg, R.id.next_step);
            assertEquals(s[0], s[3], toast());
        }
        // a registered phone gets no code; the stand-in's reason is shown
        requestCode(reg, SEED_PHONE);
        assertEquals("该手机号已注册", toast());

        String code = requestCode(reg, newPhone());
        type(reg, R.id.validate_code, code);
        ((CheckBox) reg.findViewById(R.id.cb)).setChecked(false);
        click(reg, R.id.next_step);
        assertEquals("请同意互联网手册协议", toast());
        ((CheckBox) reg.findViewById(R.id.cb)).setChecked(true);
        advance(62000);
        Button getCode = (Button) reg.findViewById(R.id.get_validate_code);
        assertEquals("重新发送", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        click(reg, R.id.next_step);
        follow(AppendRegisterInfoActivity.class);
        type(reg, R.id.validate_code, code);   // the same code a second time
        click(reg, R.id.next_step);
        assertEquals("验证码已使用，请重新获取", toast());
    }

    @Test
    public void appendInfoChecksNameAndIdCardAndKnownIdCard() {
        String phone = newPhone();
        AppendRegisterInfoActivity info = Robolectric.buildActivity(AppendRegisterInfoActivity.class,
                new android.content.Intent().putExtra("loginName", phone).putExtra("pwd", "abc123")).setup().get();
        String[][] steps = {   // name, ID card -> toast
                {"李四2", idCard(true), "请输入姓名"},
                {"李四李四李四李四李四李", idCard(true), "姓名不能超过10个字"},
                {"李四", "110101199001011230", "身份证号码不正确"}};
        for (String[] s : steps) {
            type(info, R.id.edt_name, s[0]);
            type(info, R.id.edt_idcard, s[1]);
            click(info, R.id.register);
            assertEquals(s[0], s[2], toast());
        }
        // the seed patient's ID card: the dialog names its phone and leads to login with this phone
        type(info, R.id.edt_idcard, "120101199005010014");
        click(info, R.id.register);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该身份证号已被手机号" + SEED_PHONE + "注册", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        UserLoginActivity login = follow(UserLoginActivity.class);
        assertEquals(phone, ((EditText) login.findViewById(R.id.username)).getText().toString());
        assertTrue(info.isFinishing());
    }
}
