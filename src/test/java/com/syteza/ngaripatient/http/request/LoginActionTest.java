package com.syteza.ngaripatient.http.request;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.sys.utils.TextUtil;
import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.AppTestBase;
import com.syteza.ngaripatient.http.HttpClientTest;
import com.syteza.ngaripatient.http.response.OperationRecords_findDocByMpiIdForHealthResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActionTest extends AppTestBase {

    private static JSONObject login(String name, String pwd) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] answer = new String[1];
        LoginAction action = new LoginAction(activity, name, TextUtil.stringToMD5(pwd), "patient");
        action.setOnSuccessListener(result -> {
            answer[0] = result;
            try { // as the login screen does: with the token set, LoginAction keeps the patient
                AppSession.tokenId = new JSONObject(result).getJSONObject("properties").getString("accessToken");
            } catch (JSONException e) {
                AppSession.tokenId = null;
            }
        });
        action.doAction();
        waitFor(() -> answer[0] != null);
        return new JSONObject(answer[0]);
    }

    /** A user the stand-in knows gets a working token and the patient; others get the msgs the screens test. */
    @Test
    public void loginAnswersTokenOrTheServerMessage() throws Exception {
        AppSession.tokenId = null;
        assertEquals("user[13800009999] not found.", login("13800009999", SEED_PASSWORD).getString("msg"));
        assertEquals("PasswordNotRight", login(SEED_PHONE, "wrong1").getString("msg"));

        AppSession.mCurrentPatient = null;
        login(SEED_PHONE, SEED_PASSWORD);
        assertEquals(SEED_PHONE, AppSession.mCurrentPatient.getMobile());
        assertEquals(AppSession.mCurrentPatient.getMpiId(), AppSession.mpid);
        // the token is sent along and names the user: its followed doctors come back without an mpiId
        FindRelationDoctorListForHealthRequest followed = new FindRelationDoctorListForHealthRequest();
        OperationRecords_findDocByMpiIdForHealthResponse doctors =
                (OperationRecords_findDocByMpiIdForHealthResponse) HttpClientTest.post(followed)[0];
        assertEquals(3, doctors.size());
    }
}
