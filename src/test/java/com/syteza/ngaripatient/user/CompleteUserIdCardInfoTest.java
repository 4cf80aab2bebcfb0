package com.syteza.ngaripatient.user;

import static com.syteza.ngaripatient.user.RegisterTest.click;
import static com.syteza.ngaripatient.user.RegisterTest.toast;
import static com.syteza.ngaripatient.user.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.AppTestBase;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.personal.PersonCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CompleteUserIdCardInfoTest extends AppTestBase {
    /** A patient without ID card opens a doctor page: the app asks for name and ID card first. */
    static CompleteUserIdCardInfoActivity openWithoutIdCard() {
        String phone = RegisterTest.newPhone();
        RegisterTest.createPatient(phone, "abc123", null);
        assertNull(RegisterTest.login(phone, "abc123"));
        assertNull(AppSession.mCurrentPatient.getIdcard());
        PersonCenterActivity me = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        click(me, R.id.tvName);   // MainWebViewActivity's (Context, "medetail", 0) start
        return follow(CompleteUserIdCardInfoActivity.class);
    }

    @Test
    public void completeIdCardFromDoctorPage() {
        CompleteUserIdCardInfoActivity complete = openWithoutIdCard();
        String idcard = RegisterTest.idCard(true);
        type(complete, R.id.edt_idcard, idcard);
        click(complete, R.id.mTvSubmit);
        assertEquals("请输入姓名", toast());
        type(complete, R.id.edt_name, "赵六");
        click(complete, R.id.mTvSubmit);
        waitFor(complete::isFinishing);
        assertEquals(idcard, AppSession.mCurrentPatient.getIdcard());
        assertEquals("赵六", AppSession.mCurrentPatient.getPatientName());
        assertEquals(idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-" + idcard.substring(12, 14), AppSession.mCurrentPatient.getBirthday());
        // the personal centre shows the new name and, for a male ID card, the man's mark
        PersonCenterActivity me = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        assertTrue(texts(me.getWindow().getDecorView()).toString(), texts(me.getWindow().getDecorView()).get(0).startsWith("赵六"));
        ImageView sex = (ImageView) me.findViewById(R.id.ivSex);
        assertEquals(R.drawable.ic_man_identifying, shadowOf(sex.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void completeChecksAndIdCardOfAnother() {
        CompleteUserIdCardInfoActivity complete = openWithoutIdCard();
        String[][] steps = {   // name, ID card -> toast
                {"赵六赵六赵六赵六赵六赵", RegisterTest.idCard(false), "姓名不能超过10个字"},
                {"赵六", "110101199001011230", "身份证号码不正确"}};
        for (String[] s : steps) {
            type(complete, R.id.edt_name, s[0]);
            type(complete, R.id.edt_idcard, s[1]);
            click(complete, R.id.mTvSubmit);
            assertEquals(s[0], s[2], toast());
        }
        type(complete, R.id.edt_idcard, "120101199005010014");   // the seed patient's
        ShadowToast.reset();
        click(complete, R.id.mTvSubmit);
        waitFor(() -> toast() != null);
        assertEquals("该身份证已被" + SEED_PHONE + "使用", toast());
        assertTrue(!complete.isFinishing());
    }
}
