package com.selveno.callacleaner_v.model.ModelFAQ;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one FAQ entry.
 */
public class FAQ {

    @Expose
    private String question;

    @Expose
    private String answer;

    /**
     * @return The question
     */
    public String getQuestion() {
        return question;
    }

    /**
     * @return The answer
     */
    public String getAnswer() {
        return answer;
    }
}
