package com.selveno.callacleaner_v.model.ModelJobs;

/**
 * Gson model of a completed job.
 */
public class CompletedJob extends BaseJob {
}
