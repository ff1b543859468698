/*
 * Declares the app's HTTP API for Retrofit and uses two generations of the library. The first
 * group uses Retrofit 1 annotations and returns void; each of these methods hands the parsed
 * response, or an error, to its Callback. ServiceGenerator can build proxies for these from a
 * Retrofit 1 RestAdapter. The multipart profile edits and the places lookup use Retrofit 2
 * annotations instead and return a Call, which the caller executes or enqueues.
 */
package com.selveno.callacleaner_v.net;

import com.selveno.callacleaner_v.model.Jobs;
import com.selveno.callacleaner_v.model.ModelCategory.CategoryResponse;
import com.selveno.callacleaner_v.model.ModelContact.ModelContact;
import com.selveno.callacleaner_v.model.ModelFAQ.FAQResponse;
import com.selveno.callacleaner_v.model.ModelFinishJob.FinishJob;
import com.selveno.callacleaner_v.model.ModelForgot;
import com.selveno.callacleaner_v.model.ModelJobStatus.JobStatus;
import com.selveno.callacleaner_v.model.ModelJobs.GetJobs;
import com.selveno.callacleaner_v.model.ModelLogin.Login;
import com.selveno.callacleaner_v.model.ModelProfile.GetProfile.GetProfileResponse;
import com.selveno.callacleaner_v.model.PlacesLocationResponseNew.PlacesLocation;
import com.selveno.callacleaner_v.model.SuccessResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface RestClient {

    /**
     * Each map entry is sent as one form field, and the response body is parsed into Login before
     * it reaches the callback.
     */
    @FormUrlEncoded
    @POST("/login")
    void Login(@FieldMap Map<String, String> queryParams, Callback<Login> callBack);


    /**
     * Registration uses the same Login response type, so one model parses both replies.
     */
    @FormUrlEncoded
    @POST("/providerRegister")
    void register(@FieldMap Map<String, String> queryParams, Callback<Login> callBack);


    @GET("/get_category_list")
    void getCategoryList(Callback<CategoryResponse> callBack);

    @FormUrlEncoded
    @POST("/forgot_password")
    void ForgotPassword(@FieldMap Map<String, String> queryParams, Callback<ModelForgot> callBack);


    @FormUrlEncoded
    @POST("/job_history")
    void getJobHistory(@FieldMap Map<String, String> queryParams, Callback<GetJobs> callBack);

    @FormUrlEncoded
    @POST("/set_job_status")
    void setJobStatus(@FieldMap Map<String, String> queryParams, Callback<JobStatus> callBack);


    @FormUrlEncoded
    @POST("/finish_job")
    void finishJob(@FieldMap Map<String, String> queryParams, Callback<FinishJob> callBack);


    @FormUrlEncoded
    @POST("/start_job")
    void startJob(@FieldMap Map<String, String> queryParams, Callback<Jobs> callBack);

    @FormUrlEncoded
    @POST("/contactUs")
    void contactus(@FieldMap Map<String, String> queryParams, Callback<ModelContact> callBack);

    @GET("/faq")
    void getFAQ(Callback<FAQResponse> callBack);

    /**
     * The custId argument goes out under the form field name vendor_id.
     */
    @FormUrlEncoded
    @POST("/get_vendor_profile")
    void getVendorProfile(@Field("vendor_id") String custId, Callback<GetProfileResponse> callBack);


    /**
     * Posts to the same /contactUs path as contactus but parses the reply as SuccessResponse; only
     * the case of the method name tells the two apart.
     */
    @FormUrlEncoded
    @POST("/contactUs")
    void contactUS(@FieldMap Map<String, String> queryParams, Callback<SuccessResponse> callBack);


    /**
     * Two overloads post to editRegister: this one sends file parts as well as the text fields,
     * and the next one sends only the text fields. Each PartMap key becomes a part name. With no
     * leading slash, the path resolves relative to the Retrofit 2 base URL's path.
     */
    @Multipart
    @retrofit2.http.POST("editRegister")
    Call<GetProfileResponse> VendorProfileUpdate(
            @Part List<MultipartBody.Part> file,
            @PartMap Map<String, RequestBody> params);


    @Multipart
    @retrofit2.http.POST("editRegister")
    Call<GetProfileResponse> VendorProfileUpdate(
            @PartMap Map<String, RequestBody> params);


    /**
     * The three arguments go out as the query parameters input, radius and key, and Retrofit 2
     * leaves out any whose value is null.
     */
    @retrofit2.http.GET("place/autocomplete/json")
    Call<PlacesLocation> getplacesLocationList(
            @Query("input") String name,
            @Query("radius") String radius,
            @Query("key") String key);

}
