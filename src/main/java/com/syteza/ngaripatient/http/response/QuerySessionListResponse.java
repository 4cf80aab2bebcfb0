package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.http.BaseResponse;

import eh.entity.msg.SessionAndMember;

import java.util.ArrayList;

/**
 * One page of session messages.
 */
public class QuerySessionListResponse extends ArrayList<SessionAndMember> implements BaseResponse {
}
