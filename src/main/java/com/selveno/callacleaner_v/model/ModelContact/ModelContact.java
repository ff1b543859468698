package com.selveno.callacleaner_v.model.ModelContact;

import com.selveno.callacleaner_v.model.BaseResponse;

/**
 * Gson model of the contactUs answer, as contactus reads it.
 */
public class ModelContact extends BaseResponse {
}
