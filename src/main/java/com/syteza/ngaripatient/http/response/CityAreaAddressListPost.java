package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.DicItem;

import java.util.ArrayList;

/**
 * The area dictionary: provinces, each followed by its cities and their areas.
 */
public class CityAreaAddressListPost extends ArrayList<DicItem> implements BaseResponse {
}
