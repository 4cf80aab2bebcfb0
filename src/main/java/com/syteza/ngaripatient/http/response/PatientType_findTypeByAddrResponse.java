package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The medical-insurance types of an area.
 */
public class PatientType_findTypeByAddrResponse extends ArrayList<PatientType_findTypeByAddrResponse.Param> implements BaseResponse {

    public static class Param implements Serializable {
        public String key;
        public String text;
        /**
         * Whether choosing this type asks for a card number.
         */
        public boolean inputCardNo;
        public String card;
    }
}
