package com.selveno.callacleaner_v.model;

/**
 * Gson model of the start_job answer.
 */
public class Jobs extends BaseResponse {
}
