package com.selveno.callacleaner_v.model.ModelLogin;

import com.google.gson.annotations.Expose;

/**
 * Gson model of the vendor that logged in or registered.
 */
public class Data {

    @Expose
    private String id;

    @Expose
    private String firstname;

    @Expose
    private String lastname;

    @Expose
    private String email;

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @return The firstname
     */
    public String getFirstname() {
        return firstname;
    }

    /**
     * @return The lastname
     */
    public String getLastname() {
        return lastname;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }
}
