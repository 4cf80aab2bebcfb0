/*
 * Asks method checkVersion of service eh.versionControlEx for the newest release matching three
 * int type codes. The reply is decoded into UpdateInfoResponse, which holds the download address,
 * MD5 and update strategy.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.response.UpdateInfoResponse;

/**
 * The newest version for a program, client and channel type.
 */
public class VersionControlEx_CheckVersionRequest implements BaseRequest {
    /**
     * Each of the three type codes stays 0 when left unset.
     */
    public int prgType;
    public int clientType;
    public int channelType;

    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return UpdateInfoResponse.class;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "checkVersion";
    }

    @Override
    public String getServiceId() {
        return "eh.versionControlEx";
    }
}
