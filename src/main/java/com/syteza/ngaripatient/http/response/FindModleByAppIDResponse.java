package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.http.BaseResponse;

import eh.entity.base.ModuleItem;

import java.util.ArrayList;

/**
 * The home page modules.
 */
public class FindModleByAppIDResponse extends ArrayList<ModuleItem> implements BaseResponse {
}
