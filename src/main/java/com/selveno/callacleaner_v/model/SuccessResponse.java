package com.selveno.callacleaner_v.model;

/**
 * Gson model of the contactUs answer, as contactUS reads it.
 */
public class SuccessResponse extends BaseResponse {
}
