package com.selveno.callacleaner_v.model;

/**
 * Gson model of the forgot_password answer.
 */
public class ModelForgot extends BaseResponse {
}
