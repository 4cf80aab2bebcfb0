package com.syteza.ngaripatient.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syteza.ngaripatient.AppTestBase;
import com.syteza.ngaripatient.http.request.AppOrderRequest;
import com.syteza.ngaripatient.http.request.Patient_getByMpiIdRequest;
import com.syteza.ngaripatient.http.request.VersionControlEx_CheckVersionRequest;
import com.syteza.ngaripatient.http.response.UpdateInfoResponse;

import org.junit.Test;

public class HttpClientTest extends AppTestBase {

    /** Posts through HttpClient; gives {mapped response} on success, {code, msg} on failure. */
    public static Object[] post(BaseRequest request) {
        Object[] out = new Object[2];
        HttpClient.post(request, (HttpClient.onSuccessListener) entry -> out[0] = entry,
                (code, msg) -> { out[1] = msg; out[0] = code; });
        waitFor(() -> out[0] != null);
        return out[1] == null ? new Object[]{out[0]} : out;
    }

    /** The fields arrive by position: the stand-in matches all three; another code hands on its msg. */
    @Test
    public void postSendsFieldsByPositionAndHandsOnTheAnswer() {
        VersionControlEx_CheckVersionRequest check = new VersionControlEx_CheckVersionRequest();
        check.prgType = 2;
        check.clientType = 3;
        check.channelType = 4;
        UpdateInfoResponse update = (UpdateInfoResponse) post(check)[0];
        assertEquals(1, update.updateStrategy);
        assertEquals("修复已知问题/n优化首页加载", update.updateContent);

        Patient_getByMpiIdRequest unknown = new Patient_getByMpiIdRequest();
        unknown.mpiId = "nobody";
        assertArrayEquals(new Object[]{609, "patient[nobody] not found."}, post(unknown));

        // An unset field keeps its place: the order after an empty appkey is still read as the order.
        AppOrderRequest order = new AppOrderRequest();
        order.consultId = "1001";
        order.payType = "0";
        String[] answer = new String[1];
        HttpClient.post(order, (HttpClient.onSuccessStringListener) json -> answer[0] = json, (code, msg) -> answer[0] = msg);
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("needPay"));
    }
}
