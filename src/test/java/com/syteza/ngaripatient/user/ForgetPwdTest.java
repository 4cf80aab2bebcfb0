package com.syteza.ngaripatient.user;

import static com.syteza.ngaripatient.user.RegisterTest.click;
import static com.syteza.ngaripatient.user.RegisterTest.login;
import static com.syteza.ngaripatient.user.RegisterTest.toast;
import static com.syteza.ngaripatient.user.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.syteza.ngaripatient.AppTestBase;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ForgetPwdTest extends AppTestBase {
    /** Asks for the SMS code and returns it as the phone received it. */
    static String requestCode(ForgetPwdActivity a, String phone) {
        type(a, R.id.username, phone);
        ShadowToast.reset();
        click(a, R.id.get_validate_code);
        waitFor(() -> toast() != null);
        return ReflectionHelpers.getField(a, "mCurrentCode");
    }

    @Test
    public void forgotPasswordResetThenNewWorksOldFails() {
        String phone = RegisterTest.newPhone();
        RegisterTest.createPatient(phone, "old123", null);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        String code = requestCode(forget, phone);
        assertEquals("验证码发送成功", toast());
        type(forget, R.id.validate_code, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.next_step);
        assertEquals("验证码错误", toast());
        type(forget, R.id.validate_code, code);
        click(forget, R.id.next_step);

        ResetPasswordActivity reset = follow(ResetPasswordActivity.class);
        type(reset, R.id.pwd, "new456");
        click(reset, R.id.next_step);
        follow(HomeActivity.class);
        assertEquals(com.android.sys.utils.TextUtil.stringToMD5("new456"), UserInfoUtil.getUser().pwd);
        assertNull(login(phone, "new456"));
        login(phone, "old123");
        assertEquals("密码错误，请重新输入", toast());
    }

    @Test
    public void forgotPasswordChecksAndServerRefusals() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        requestCode(forget, RegisterTest.newPhone());   // not registered: the stand-in's reason
        assertEquals("该手机号尚未注册", toast());
        type(forget, R.id.username, "1380000");
        click(forget, R.id.get_validate_code);
        assertEquals("手机号格式不正确", toast());
        type(forget, R.id.username, SEED_PHONE);
        type(forget, R.id.validate_code, "");
        click(forget, R.id.next_step);
        assertEquals("请输入验证码", toast());

        // reset: too short a password, then a code the stand-in no longer holds
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, new Intent()
                .putExtra("username", SEED_PHONE).putExtra("verifycode", "-1")).setup().get();
        type(reset, R.id.pwd, "abc");
        click(reset, R.id.next_step);
        assertEquals("密码长度应为6到16位", toast());
        type(reset, R.id.pwd, "abc456");
        ShadowToast.reset();
        click(reset, R.id.next_step);
        waitFor(() -> toast() != null);
        assertEquals("验证码错误", toast());
        assertNull(login(SEED_PHONE, SEED_PASSWORD));
    }
}
