/*
 * Lets the vendor whose id is kept in fastSave view and edit their service profile: personal
 * details, address, price per hour, categories, time slots, service days and photo. At startup
 * init registers field validations, checks location permission, reads the last device location,
 * then loads the category and time-slot lists, and only when that succeeds loads the stored
 * profile to fill the form and build both adapters. Typing an address queries a places service for
 * suggestions, and picking one geocodes it on a background thread to fill city, state, pincode,
 * country and coordinates. The static curr_lat and curr_long are written by the device-location,
 * profile, geocoding and address-clearing paths. txtUpdate sends them with the form as a multipart
 * request, together with the selections held in the static lists of CategoryAdapter and
 * TimeSlotAdapter.
 */
package com.selveno.callacleaner_v.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.Validator;
import com.squareup.picasso.Picasso;
import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.adapter.CategoryAdapter;
import com.selveno.callacleaner_v.adapter.TimeSlotAdapter;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selveno.callacleaner_v.custom.CustomAutoCompleteText;
import com.selveno.callacleaner_v.custom.CustomBoldTextView;
import com.selveno.callacleaner_v.custom.CustomEditText;
import com.selveno.callacleaner_v.custom.FilePicker.FilePickerBuilder;
import com.selveno.callacleaner_v.model.ModelCategory.CategoryDatum;
import com.selveno.callacleaner_v.model.ModelCategory.CategoryResponse;
import com.selveno.callacleaner_v.model.ModelCategory.TimeSlotDatum;
import com.selveno.callacleaner_v.model.ModelProfile.GetProfile.GetProfileResponse;
import com.selveno.callacleaner_v.model.PlacesLocationResponseNew.PlacesLocation;
import com.selveno.callacleaner_v.model.PlacesLocationResponseNew.Prediction;
import com.selveno.callacleaner_v.net.RetrofitClient;
import com.selveno.callacleaner_v.utills.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit.RetrofitError;
import retrofit.client.Response;

import retrofit2.Call;

@EActivity(R.layout.activity_update_profile)
public class UpdateProfileActivity extends BaseActivity {

    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgProfile)
    CircleImageView imgProfile;

    @ViewById(R.id.rvTimeslot)
    RecyclerView rvTimeSlot;
    @ViewById(R.id.rvCategory)
    RecyclerView rvCategory;

    @ViewById(R.id.edtFname)
    CustomEditText edtFname;
    @ViewById(R.id.edtLname)
    CustomEditText edtLname;
    @ViewById(R.id.edtEmail)
    CustomEditText edtEmail;
    @ViewById(R.id.edtPhone)
    CustomEditText edtPhone;
    @ViewById(R.id.edtPriceperhour)
    CustomEditText edtPriceperhour;

    @ViewById(R.id.edtPincode)
    CustomEditText edtPincode;
    @ViewById(R.id.edtCity)
    CustomEditText edtCity;
    /**
     * Address box with a suggestion dropdown; its threshold is switched between 3 and 1000 to
     * decide when the dropdown may open.
     */
    @ViewById(R.id.edtAddress)
    CustomAutoCompleteText edtAddress;
    @ViewById(R.id.edtWork)
    CustomEditText edtWork;
    @ViewById(R.id.edtSummary)
    CustomEditText edtSummary;
    @ViewById(R.id.edtState)
    CustomEditText edtState;
    @ViewById(R.id.edtCountry)
    CustomEditText edtCountry;

    @ViewById(R.id.txtUpdate)
    CustomBoldTextView txtUpdate;
    Validator validator;
    /**
     * Filled by getCategoryList and handed to the adapters in setUpData; the adapters are built
     * only after both lists have arrived.
     */
    ArrayList<CategoryDatum> categoryData = new ArrayList<>();
    ArrayList<TimeSlotDatum> timeSlotData = new ArrayList<>();
    TimeSlotAdapter timeSlotAdapter;
    CategoryAdapter categoryAdapter;

    /**
     * Paths returned by the photo picker; it is also passed back to the picker as the preselected
     * files, and txtUpdate uploads only its first entry.
     */
    private ArrayList<String> photoPath = new ArrayList<>();
    private ArrayList<String> filePath = new ArrayList<>();
    /**
     * Used both as the storage-permission request code in imgProfile and as the picker request
     * code that onActivityResult checks.
     */
    public static final int CUSTOM_REQUEST_CODE = 532;
    private String profilePath = "";

    @ViewById(R.id.chbSun)
    CheckBox chbSun;
    @ViewById(R.id.chbSat)
    CheckBox chbSat;
    @ViewById(R.id.chbFri)
    CheckBox chbFri;
    @ViewById(R.id.chbThu)
    CheckBox chbThu;
    @ViewById(R.id.chbWed)
    CheckBox chbWed;
    @ViewById(R.id.chbTue)
    CheckBox chbTue;
    @ViewById(R.id.chbMon)
    CheckBox chbMon;


    private String selectedDayofService = "";


    /**
     * Replaced by each successful places response; the dropdown strings are built from it in the
     * same order, so a dropdown position is also an index into this list.
     */
    private ArrayList<Prediction> predictionArrayList = new ArrayList<>();


    /**
     * Runs when a suggestion is tapped; it puts the chosen description into the box, then geocodes
     * it off the main thread to fill the remaining address fields.
     */
    private AdapterView.OnItemClickListener mAutocompleteAddressClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
            Utility.hideKeyboard(UpdateProfileActivity.this);
            // A threshold far above any address length keeps the setText below from reopening the
            // dropdown; the touch listener brings it back to 3 on the next touch.
            edtAddress.setThreshold(1000);
            edtAddress.setText(predictionArrayList.get(i).getDescription());
            edtAddress.requestFocus();
            edtAddress.dismissDropDown();

            //Show dropdown again on touch
            edtAddress.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    edtAddress.setThreshold(3);
                    return false;
                }
            });
            // Geocoder lookups block on I/O, so the lookup runs on a new thread;
            // getLocationFromAddress posts its view updates back to the UI thread itself, and its
            // returned LatLng is not used here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getLocationFromAddress(UpdateProfileActivity.this, predictionArrayList.get(i).getDescription());
                }
            }).start();

        }

    };

    /**
     * Static, so the coordinates outlive this instance; 0.0 for both means unknown, and txtUpdate
     * leaves them out of the request in that case.
     */
    public static double curr_lat;
    public static double curr_long;
    private ArrayAdapter<String> adapter;
    private ArrayList<String> addresList;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Set only by getLocationPermission, and only when the permission was already granted at the
     * time of that check.
     */
    private boolean mLocationPermissionGranted;

    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Call order matters: validations are registered first so later validate() calls see them, and
     * getCategoryList must finish before the profile can be shown, since setUpData builds its
     * adapters from the lists that call fills.
     */
    @AfterViews
    public void init() {
        // Each field can carry several rules; the empty check is registered first so an empty
        // field reports the required message, while a filled one is then checked against the
        // pattern.
        mAwesomeValidation.addValidation(this, R.id.edtFname, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0;
            }
        }, R.string.first_required);

        // Letters and whitespace only, at least one character: "Anne Marie" passes, "O'Neil" or
        // "Anne2" fails.
        mAwesomeValidation.addValidation(this, R.id.edtFname, "[a-zA-Z\\s]+", R.string.valid_fname);
        mAwesomeValidation.addValidation(this, R.id.edtLname, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0;
            }
        }, R.string.last_required);

        mAwesomeValidation.addValidation(this, R.id.edtLname, "[a-zA-Z\\s]+", R.string.valid_lname);

        mAwesomeValidation.addValidation(this, R.id.edtEmail, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0;
            }
        }, R.string.email_required);

        mAwesomeValidation.addValidation(this, R.id.edtEmail, Patterns.EMAIL_ADDRESS, R.string.email_not_valid);


        mAwesomeValidation.addValidation(this, R.id.edtPhone, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0 && input.length() >= 1;
            }
        }, R.string.phone_required);

        // A second phone rule: "12345" passes the empty check but fails this one with
        // phone_invalid_required, since fewer than 10 characters are present.
        mAwesomeValidation.addValidation(this, R.id.edtPhone, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() >= 10;
            }
        }, R.string.phone_invalid_required);



        mAwesomeValidation.addValidation(this, R.id.edtCity, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() >= 1;
            }
        }, R.string.city_required);


        mAwesomeValidation.addValidation(this, R.id.edtState, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() >= 1;
            }
        }, R.string.state_requred);

        mAwesomeValidation.addValidation(this, R.id.edtPincode, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() >= 1;
            }
        }, R.string.pincode_required);

        mAwesomeValidation.addValidation(this, R.id.edtCountry, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() >= 1;
            }
        }, R.string.country_required);



        // Digits only, at least one; with the watcher below that clears a leading zero, accepted
        // prices are positive integers such as "25", and "2.5" or "" fail.
        mAwesomeValidation.addValidation(this, R.id.edtPriceperhour, "\\d+", R.string.price_required);
        // Requires at least one non-whitespace character somewhere in the text: "   " fails, while
        // " 12 Main St" passes.
        mAwesomeValidation.addValidation(this, R.id.edtAddress, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.address_required);


        // Location is requested before getDeviceLocation so the granted flag is set when the
        // last-known position is read.
        setupToolbar("Profile");
        getLocationPermission();
        getDeviceLocation();
        getCategoryList();

        edtPriceperhour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text beginning with "0" is wiped, so typing "0" or pasting "05" leaves the
                // box empty; the nested setText re-enters this watcher with "", which does not
                // start with "0", so the recursion stops.
                if (edtPriceperhour.getText().toString().startsWith("0")) {
                    edtPriceperhour.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        edtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Emptying the address also clears the fields derived from it and zeroes the
                // shared coordinates, so txtUpdate will not send a stale latitude and longitude.
                if (edtAddress.getText().toString().length() == 0) {
                    edtCity.setText("");
                    edtState.setText("");
                    edtCountry.setText("");
                    edtPincode.setText("");
                    curr_long = 0.0;
                    curr_lat = 0.0;
                }

            }
        });

    }

    /**
     * The layout supplies its own title text and back image, so the default action bar title and
     * up button are turned off to avoid showing them twice.
     */
    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }


    /**
     * Loads the stored profile for the saved vendor id; it is called only from getCategoryList's
     * success path, so the category and time-slot lists are ready when setUpData runs.
     */
    public void getVendorProfile() {

        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            RetrofitClient.getInstance().getmRestClient().getVendorProfile(fastSave.getString("com.stringflixuser_id"), new retrofit.Callback<GetProfileResponse>() {
                @Override
                public void success(GetProfileResponse getProfileResponse, Response response) {

                    // Only "fail" and "success" are handled; a network failure just hides the
                    // dialog and logs, leaving the form empty.
                    if (getProfileResponse.getStatus().equalsIgnoreCase("fail")) {

                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(getProfileResponse.getMessage());

                    } else if (getProfileResponse.getStatus().equalsIgnoreCase("success")) {
                        messageUtil.hideProgressDialog();
                        setUpData(getProfileResponse);

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("TAG", "failure: " + error.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                }
            });
        } else {
            Toast.makeText(this, "No Internet!!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Copies the profile into the form, seeds the adapters' static selection lists from the
     * comma-separated strings, ticks the day boxes and only then attaches the address watchers, so
     * filling the address here does not trigger a places lookup.
     */
    private void setUpData(GetProfileResponse getProfileResponse) {
        edtFname.setText(getProfileResponse.getData().getFirstname());
        edtLname.setText(getProfileResponse.getData().getLastname());
        edtEmail.setText(getProfileResponse.getData().getEmail());
        edtPhone.setText(getProfileResponse.getData().getPhoneNumber());
        edtPriceperhour.setText(getProfileResponse.getData().getPricePerHour());

        // Coordinates are parsed only when an address exists and both strings are non-empty; a
        // non-numeric value makes Double.parseDouble throw NumberFormatException.
        if (getProfileResponse.getData().getAddressLine1().length() > 0) {
            if (!getProfileResponse.getData().getLatitude().equalsIgnoreCase("") && !getProfileResponse.getData().getLongitude().equalsIgnoreCase("")) {
                curr_lat = Double.parseDouble(getProfileResponse.getData().getLatitude());
                curr_long = Double.parseDouble(getProfileResponse.getData().getLongitude());
            }


        }
        // The high threshold stops the dropdown from opening for the programmatic setText; it is
        // lowered to 3 again further down.
        edtAddress.setThreshold(1000);
        // Html.fromHtml turns HTML entities stored in the address into plain characters, for
        // example "&amp;" becomes "&".
        edtAddress.setText(Html.fromHtml(getProfileResponse.getData().getAddressLine1()));
        edtAddress.dismissDropDown();
        edtCity.setText(getProfileResponse.getData().getCity());
        edtState.setText(getProfileResponse.getData().getState());
        edtPincode.setText(getProfileResponse.getData().getPincode());
        edtCountry.setText(getProfileResponse.getData().getCountryName());

        edtWork.setText(getProfileResponse.getData().getWorkExperience());
        edtSummary.setText(getProfileResponse.getData().getSummary());


        // A fresh list replaces any earlier selection; the empty-string guard matters because
        // "".split(",") yields one empty element, which would make txtUpdate's size check pass.
        // "3,7" becomes ["3", "7"].
        CategoryAdapter.selectedCategory = new ArrayList<>();
        if (!getProfileResponse.getData().getCategory().equalsIgnoreCase("")) {
            CategoryAdapter.selectedCategory.addAll(Arrays.asList(getProfileResponse.getData().getCategory().split(",")));
        }
        categoryAdapter = new CategoryAdapter(this, categoryData);
        rvCategory.setAdapter(categoryAdapter);

        // Same seeding as the categories: a stored value of "a,b" becomes two selected time-slot
        // entries, and an empty value leaves the list empty.
        TimeSlotAdapter.selectedTimeSlot = new ArrayList<>();
        if (!getProfileResponse.getData().getTime_slots().equalsIgnoreCase("")) {
            TimeSlotAdapter.selectedTimeSlot.addAll(Arrays.asList(getProfileResponse.getData().getTime_slots().split(",")));
        }
        timeSlotAdapter = new TimeSlotAdapter(this, timeSlotData);
        rvTimeSlot.setAdapter(timeSlotAdapter);

        // The placeholder is shown when the photo URL cannot be loaded.
        Picasso.with(this).load(getProfileResponse.getData().getVendorPhoto()).error(R.drawable.ic_user_placeholder_white).into(imgProfile);

        // Matching is by substring, so a stored value like "monday,friday" ticks Mon and Fri;
        // boxes are only ever set checked here, never cleared.
        if (!getProfileResponse.getData().getSelected_days().equalsIgnoreCase("")) {

            if (getProfileResponse.getData().getSelected_days().contains("monday")) {
                chbMon.setChecked(true);
            }

            if (getProfileResponse.getData().getSelected_days().contains("tuesday")) {
                chbTue.setChecked(true);
            }

            if (getProfileResponse.getData().getSelected_days().contains("wednesday")) {
                chbWed.setChecked(true);
            }

            if (getProfileResponse.getData().getSelected_days().contains("thursday")) {
                chbThu.setChecked(true);
            }

            if (getProfileResponse.getData().getSelected_days().contains("friday")) {
                chbFri.setChecked(true);
            }

            if (getProfileResponse.getData().getSelected_days().contains("saturday")) {
                chbSat.setChecked(true);
            }

            if (getProfileResponse.getData().getSelected_days().contains("sunday")) {
                chbSun.setChecked(true);
            }
        }


        edtAddress.setThreshold(3);

        //Show dropdown again on touch
        edtAddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtAddress.setThreshold(3);
                return false;
            }
        });

        // A lookup is sent for each edit once the text has at least 4 characters, so typing "12
        // Main" fires several requests, one per keystroke from the fourth on.
        edtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 3) {


                    getPlacesSelection(editable.toString(), 1);
                }

            }
        });

        edtAddress.setOnItemClickListener(mAutocompleteAddressClickListener);
    }

    /**
     * First network step of the screen: on success it stores both lists and chains to
     * getVendorProfile; on failure or a "fail" status the profile is never requested.
     */
    public void getCategoryList() {

        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            RetrofitClient.getInstance().getmRestClient().getCategoryList(new retrofit.Callback<CategoryResponse>() {
                @Override
                public void success(CategoryResponse getCategoryListResponse, Response response) {

                    if (getCategoryListResponse.getStatus().equalsIgnoreCase("fail")) {

                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(getCategoryListResponse.getMessage());

                    } else if (getCategoryListResponse.getStatus().equalsIgnoreCase("success")) {
                        messageUtil.hideProgressDialog();
                        // The casts assume the response lists are ArrayList instances, since the
                        // fields are declared as ArrayList.
                        categoryData = (ArrayList<CategoryDatum>) getCategoryListResponse.getData().getCategoryData();
                        timeSlotData = (ArrayList<TimeSlotDatum>) getCategoryListResponse.getData().getTimeSlotData();
                        getVendorProfile();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("TAG", "failure: " + error.getLocalizedMessage());
                    Log.e("TAG", "failure: " + error.getMessage());
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast("Something went wrong");
                }
            });
        } else {
            Toast.makeText(this, "No Internet!!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs only if every registered validation passes; it then builds one text/plain part per
     * field, adds coordinates when known, requires at least one category, one service day and one
     * time slot, and uploads with or without a photo.
     */
    @Click
    public void txtUpdate() {
        if (mAwesomeValidation.validate()) {
            if (Utility.checkInternetConnection(this)) {
                messageUtil.showProgressDialog(this);

                Map<String, RequestBody> hashMap = new HashMap<>();
                // Every value is sent as its own text/plain request body keyed by the server's
                // field name, which the multipart upload expects.
                hashMap.put("vendor_id", RequestBody.create(MediaType.parse("text/plain"), fastSave.getString("com.stringflixuser_id")));
                hashMap.put("firstname", RequestBody.create(MediaType.parse("text/plain"), edtFname.getText().toString()));
                hashMap.put("lastname", RequestBody.create(MediaType.parse("text/plain"), edtLname.getText().toString()));
                hashMap.put("email", RequestBody.create(MediaType.parse("text/plain"), edtEmail.getText().toString()));
                hashMap.put("phone", RequestBody.create(MediaType.parse("text/plain"), edtPhone.getText().toString()));
                hashMap.put("price_per_hour", RequestBody.create(MediaType.parse("text/plain"), edtPriceperhour.getText().toString()));
                hashMap.put("address_line_1", RequestBody.create(MediaType.parse("text/plain"), edtAddress.getText().toString()));
                hashMap.put("city", RequestBody.create(MediaType.parse("text/plain"), edtCity.getText().toString()));
                hashMap.put("state", RequestBody.create(MediaType.parse("text/plain"), edtState.getText().toString()));
                hashMap.put("pincode", RequestBody.create(MediaType.parse("text/plain"), edtPincode.getText().toString()));
                hashMap.put("country", RequestBody.create(MediaType.parse("text/plain"), edtCountry.getText().toString()));
                hashMap.put("work_experience", RequestBody.create(MediaType.parse("text/plain"), edtWork.getText().toString()));
                hashMap.put("summary", RequestBody.create(MediaType.parse("text/plain"), edtSummary.getText().toString()));


                // Both coordinates must be non-zero; with either at 0.0 neither is sent, so a
                // position on the equator or prime meridian is also treated as unknown.
                if (curr_lat != 0.0 && curr_long != 0.0) {
                    hashMap.put("latitude", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(curr_lat)));
                    hashMap.put("longitude", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(curr_long)));
                }
                // Each missing selection hides the progress dialog and returns early, so the
                // button stays enabled and no request is made.
                if (CategoryAdapter.selectedCategory.size() > 0) {
                    String category = TextUtils.join(",", CategoryAdapter.selectedCategory);
                    hashMap.put("category", RequestBody.create(MediaType.parse("text/plain"), category));
                } else {
                    messageUtil.showErrorToast("Select atleast one category");
                    messageUtil.hideProgressDialog();
                    return;
                }
                // getSelectedDays is called twice; both calls read the same checkbox states, so
                // the empty check and the sent value agree.
                if (!getSelectedDays().equalsIgnoreCase("")){
                    hashMap.put("day_of_service", RequestBody.create(MediaType.parse("text/plain"), getSelectedDays()));
                }else {
                    messageUtil.showErrorToast("Select atleast one day of service");
                    messageUtil.hideProgressDialog();
                    return;
                }
                if (TimeSlotAdapter.selectedTimeSlot.size() > 0) {
                    String timeslots = TextUtils.join(",", TimeSlotAdapter.selectedTimeSlot);
                    hashMap.put("time_slot", RequestBody.create(MediaType.parse("text/plain"), timeslots));
                } else {
                    messageUtil.showErrorToast("Select atleast one time-slot");
                    messageUtil.hideProgressDialog();
                    return;
                }

                Log.d("TAG", "updateProfile: " + hashMap.toString());
                // Disabled until a response or failure arrives, which blocks a second submission
                // while the first is in flight.
                txtUpdate.setEnabled(false);

                Call<GetProfileResponse> responseCall;

                // Only the first picked path is sent, under the part name "driver_photo"; with no
                // photo the overload without file parts is used.
                if (photoPath.size() > 0) {
                    List<MultipartBody.Part> photos = new ArrayList<>();
                    photos.add(Utility.prepareFilePart(this, "driver_photo", photoPath.get(0)));
                    responseCall = RetrofitClient.getApiInterface().VendorProfileUpdate(photos,
                            hashMap);
                } else {
                    responseCall = RetrofitClient.getApiInterface().VendorProfileUpdate(
                            hashMap);
                }

                // Retrofit2 delivers these callbacks on the main thread, so views and toasts can
                // be used directly.
                responseCall.enqueue(new retrofit2.Callback<GetProfileResponse>() {
                    @Override
                    public void onResponse(Call<GetProfileResponse> call, retrofit2.Response<GetProfileResponse> response) {
                        messageUtil.hideProgressDialog();
                        Log.d("TAG", "==>onResponseNEW: " + new Gson().toJson(response.body()));
                        messageUtil.hideProgressDialog();
                        txtUpdate.setEnabled(true);
                        // An HTTP error status comes without a body; the screen stays as it is.
                        if (response.body() == null) {
                            return;
                        }
                        if (response.body().getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.showErrorToast(response.body().getMessage());
                        } else if (response.body().getStatus().equalsIgnoreCase("success")) {
                            messageUtil.showSuccessToast(response.body().getMessage());
                            // On success the saved profile values in fastSave are refreshed from
                            // the server's copy, including the id used for later requests.
                            fastSave.saveBoolean("com.stringflixis_ad_profile", true);
                            fastSave.saveString("com.stringflixuser_f_name", response.body().getData().getFirstname());
                            fastSave.saveString("com.stringflixuser_l_name", response.body().getData().getLastname());
                            fastSave.saveString("com.stringflixuser_email", response.body().getData().getEmail());
                            fastSave.saveString("com.stringflixuser_mobile", response.body().getData().getPhoneNumber());
                            fastSave.saveString("com.stringflixuser_id", response.body().getData().getId());
                            fastSave.saveString("com.stringflixuser_img", response.body().getData().getVendorPhoto());

                            // When opened after login, the login flag is stored and the dashboard
                            // replaces this screen; from anywhere else the screen just closes.
                            // getStringExtra returns null if the "from" extra was not supplied.
                            if (getIntent().getStringExtra("from").equalsIgnoreCase("login")) {
                                fastSave.saveBoolean("com.stringflixis_login", true);
                                Intent i = new Intent(UpdateProfileActivity.this, DashboardActivity_.class);
                                startActivity(i);
                                finish();
                            } else {
                                finish();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<GetProfileResponse> call, Throwable t) {
                        txtUpdate.setEnabled(true);
                        Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                        messageUtil.hideProgressDialog();
                    }
                });
            } else {
                Toast.makeText(this, "No Internet!!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Picking needs storage permission; without it the request dialog is shown and picking does
     * not start from this call.
     */
    @Click
    public void imgProfile() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


        if (EasyPermissions.hasPermissions(this, perms)) {
            pickPhoto();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_photo_picker),
                    CUSTOM_REQUEST_CODE, perms);
        }
    }

    /**
     * Limits the picker to a single image, with camera capture enabled and video off; the result
     * comes back through onActivityResult under CUSTOM_REQUEST_CODE.
     */
    private void pickPhoto() {
        FilePickerBuilder.getInstance()
                .setMaxCount(1)
                .setSelectedFiles(photoPath)
                .setActivityTheme(R.style.FilePickerTheme)
                .setActivityTitle(getResources().getString(R.string.selct_media))
                .enableVideoPicker(false)
                .enableCameraSupport(true)
                .showGifs(true)
                .showFolderView(false)
                .enableSelectAll(true)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.custom_camera)
                .pickPhoto(this, CUSTOM_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful picker result with data is used; a cancelled pick keeps the previous
        // photoPath and image.
        if (requestCode == CUSTOM_REQUEST_CODE
                && resultCode == Activity.RESULT_OK
                && data != null) {

            // A new list replaces the old one so an earlier selection is never uploaded alongside
            // the new one.
            photoPath = new ArrayList<>();

            photoPath.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));

            // The preview is updated only when exactly one path came back, matching the picker's
            // max count of 1.
            if (photoPath.size() == 1) {
                profilePath = photoPath.get(0);
                Log.d("icon", "-------" + new File(photoPath.get(0)));
                Picasso.with(this).load(new File(photoPath.get(0))).into(imgProfile);
            }
        }
    }

    /**
     * Builds the day_of_service value in Monday-to-Sunday order, prefixing each day after Monday
     * with a comma; with Monday and Friday ticked it returns "monday,friday", and with none ticked
     * it returns "".
     */
    public String getSelectedDays(){

        StringBuilder builder = new StringBuilder();

        if (chbMon.isChecked()){
            builder.append("monday");
        }

        if (chbTue.isChecked()){
            builder.append(",tuesday");
        }

        if (chbWed.isChecked()){
            builder.append(",wednesday");
        }

        if (chbThu.isChecked()){
            builder.append(",thursday");
        }

        if (chbFri.isChecked()){
            builder.append(",friday");
        }
        if (chbSat.isChecked()){
            builder.append(",saturday");
        }
        if (chbSun.isChecked()){
            builder.append(",sunday");
        }

        Log.d("TAG", "getSelectedDays: "+builder.toString());
        return builder.toString();
    }

    /**
     * Reads the last known position once, asynchronously; the result lands in the shared
     * coordinates only if the task succeeds with a non-null location.
     */
    private void getDeviceLocation() {
    /*
     * Get the best and most recent location of the device, which may be null in rare
     * cases when a location is not available.
     */
        try {
            // Without the permission flag no request is made and the coordinates keep their
            // current values.
            if (mLocationPermissionGranted) {
                mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                mFusedLocationProviderClient.getLastLocation().addOnCompleteListener(this,
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                // getLastLocation can complete successfully with a null result
                                // when no position is cached, so both conditions are checked.
                                if (task.isSuccessful() && task.getResult() != null) {
                                    Log.d("TAG", "onComplete: " + String.valueOf(task.getResult()));
                                    curr_lat = task.getResult().getLatitude();
                                    curr_long = task.getResult().getLongitude();

                                }

                            }

                        });

            }


        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }


    /**
     * Only sets the flag when permission is already held; otherwise it shows the system request
     * with PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION.
     */
    private void getLocationPermission() {
    /*
     * Request location permission, so that we can get the location of the
     * device.
     */
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }

    }


    /**
     * Queries the places service with the typed text and fills the address dropdown from the
     * predictions; the type argument is not read inside this method.
     */
    private void getPlacesSelection(String text, final int type) {
        if (Utility.checkInternetConnection(this)) {
            RetrofitClient.createServicePlace()
                    .getplacesLocationList(text, "10", "YOUR_PLACES_API_KEY")
                    .enqueue(new retrofit2.Callback<PlacesLocation>() {
                @Override
                public void onResponse(Call<PlacesLocation> call, retrofit2.Response<PlacesLocation> response) {
                    Log.d("TAG", "onResponse: " + new Gson().toJson(response.body()));
                    // Predictions are used only when a body is present and its status is "OK"; any
                    // other status or a network failure leaves the current suggestions in place.
                    if (response.body() != null && response.body().getStatus().equalsIgnoreCase("OK")) {

                        predictionArrayList = response.body().getPredictions();
                        addresList = new ArrayList<>();

                        for (Prediction prediction : predictionArrayList) {
                            addresList.add(prediction.getDescription());
                        }
                        adapter = new ArrayAdapter<>(UpdateProfileActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, addresList);
                        edtAddress.showDropDown();
                        edtAddress.setAdapter(adapter);
                        // Filtering with null clears any earlier filter constraint so every
                        // prediction is listed, and the dropdown is shown again after the adapter
                        // swap.
                        adapter.getFilter().filter(null);
                        edtAddress.requestFocus();
                        edtAddress.showDropDown();
                    }
                }

                @Override
                public void onFailure(Call<PlacesLocation> call, Throwable t) {

                }
            });
        } else {
            Toast.makeText(this, "No Internet!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Geocodes the chosen address, fills pincode, city, state and country on the UI thread,
     * updates the shared coordinates and returns the first match as a LatLng, or null when nothing
     * matches or the lookup throws IOException.
     */
    public LatLng getLocationFromAddress(Context context, final String strAdd) {

        // Geocoder.getFromLocationName blocks, so this method must not run on the main thread; up
        // to 5 matches are asked for and only the first is used.
        Geocoder coder = new Geocoder(context);
        final List<Address> address;


        LatLng p1 = null;
        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAdd, 5);
            if (address == null || address.isEmpty()) {
                return null;
            }
            final Address location = address.get(0);
            Log.d("TAG", "getLocationFromAddress: " + address.get(0).getPostalCode());

            // Views can only be changed on the UI thread, so the updates are posted there; each
            // field is set only when the geocoder returned that part, and its validation error is
            // cleared.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    edtAddress.setText(strAdd);

                    if (address.get(0).getPostalCode() != null) {
                        edtPincode.setText(address.get(0).getPostalCode());
                        edtPincode.setError(null);
                    }
                    if (address.get(0).getLocality() != null) {
                        edtCity.setText(address.get(0).getLocality());
                        edtCity.setError(null);
                    }
                    if (address.get(0).getAdminArea() != null) {
                        edtState.setText(address.get(0).getAdminArea());
                        edtState.setError(null);
                    }
                    if (address.get(0).getCountryName() != null) {
                        Log.d("COUNTRY", address.get(0).getCountryName());
                        edtCountry.setText(address.get(0).getCountryName());
                        edtCountry.setError(null);
                    }

                    // A latitude of exactly 0.0 is taken as no coordinates, so the shared values
                    // are kept in that case.
                    if (address.get(0).getLatitude() != 0.0) {

                        curr_lat = address.get(0).getLatitude();
                        curr_long = address.get(0).getLongitude();
                    }


                }
            });


            // Built on the worker thread right after posting, so it is returned before the UI
            // updates have necessarily run.
            p1 = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return p1;
    }

}
