package com.selveno.callacleaner_v.model.ModelJobs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the fields every job in job_history has; all values are Strings.
 */
public class BaseJob {

    @SerializedName("booking_date")
    private String bookingDate;
    @SerializedName("booking_status")
    private String bookingStatus;
    @Expose
    private String category;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("job_id")
    private String jobId;
    @SerializedName("last_name")
    private String lastName;
    @Expose
    private String latitude;
    @Expose
    private String longitude;
    @SerializedName("time_slot_value")
    private String timeSlotValue;
    @SerializedName("user_address")
    private String userAddress;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("vendor_id")
    private String vendorId;
    @Expose
    private List<JobLog> logs;

    /**
     * For Gson.
     */
    public BaseJob() {
    }

    /**
     * Builds a job from the given values; logs stay null.
     */
    public BaseJob(String bookingDate, String bookingStatus, String category, String categoryId, String firstName, String jobId, String lastName, String latitude, String longitude, String timeSlotValue, String userAddress, String userId, String vendorId) {
        this.bookingDate = bookingDate;
        this.bookingStatus = bookingStatus;
        this.category = category;
        this.categoryId = categoryId;
        this.firstName = firstName;
        this.jobId = jobId;
        this.lastName = lastName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeSlotValue = timeSlotValue;
        this.userAddress = userAddress;
        this.userId = userId;
        this.vendorId = vendorId;
    }

    /**
     * @return The bookingDate
     */
    public String getBookingDate() {
        return bookingDate;
    }

    /**
     * @return The bookingStatus
     */
    public String getBookingStatus() {
        return bookingStatus;
    }

    /**
     * @return The category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @return The categoryId
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * @return The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @return The jobId
     */
    public String getJobId() {
        return jobId;
    }

    /**
     * @return The lastName
     */
    public String getLastName() {
        return lastName;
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
     * @return The timeSlotValue
     */
    public String getTimeSlotValue() {
        return timeSlotValue;
    }

    /**
     * @return The userAddress
     */
    public String getUserAddress() {
        return userAddress;
    }

    /**
     * @return The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return The vendorId
     */
    public String getVendorId() {
        return vendorId;
    }

    /**
     * @return The logs
     */
    public List<JobLog> getLogs() {
        return logs;
    }
}
