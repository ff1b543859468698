package com.selveno.callacleaner_v.model.ModelJobStatus;

import com.selveno.callacleaner_v.model.BaseResponse;

/**
 * Gson model of the set_job_status answer.
 */
public class JobStatus extends BaseResponse {
}
