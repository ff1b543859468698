package com.selveno.callacleaner_v.model.ModelProfile.GetProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a vendor's profile; category and time_slots hold comma-joined ids.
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

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("price_per_hour")
    private String pricePerHour;

    @SerializedName("address_line_1")
    private String addressLine1;

    @Expose
    private String latitude;

    @Expose
    private String longitude;

    @Expose
    private String city;

    @Expose
    private String state;

    @Expose
    private String pincode;

    @SerializedName("country_name")
    private String countryName;

    @SerializedName("work_experience")
    private String workExperience;

    @Expose
    private String summary;

    @Expose
    private String category;

    @Expose
    private String time_slots;

    @Expose
    private String selected_days;

    @SerializedName("vendor_photo")
    private String vendorPhoto;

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

    /**
     * @return The phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @return The pricePerHour
     */
    public String getPricePerHour() {
        return pricePerHour;
    }

    /**
     * @return The addressLine1
     */
    public String getAddressLine1() {
        return addressLine1;
    }

    /**
     * @return The latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * @return The longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * @return The city
     */
    public String getCity() {
        return city;
    }

    /**
     * @return The state
     */
    public String getState() {
        return state;
    }

    /**
     * @return The pincode
     */
    public String getPincode() {
        return pincode;
    }

    /**
     * @return The countryName
     */
    public String getCountryName() {
        return countryName;
    }

    /**
     * @return The workExperience
     */
    public String getWorkExperience() {
        return workExperience;
    }

    /**
     * @return The summary
     */
    public String getSummary() {
        return summary;
    }

    /**
     * @return The category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @return The time_slots
     */
    public String getTime_slots() {
        return time_slots;
    }

    /**
     * @return The selected_days
     */
    public String getSelected_days() {
        return selected_days;
    }

    /**
     * @return The vendorPhoto
     */
    public String getVendorPhoto() {
        return vendorPhoto;
    }
}
