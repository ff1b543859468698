/*
 * Map screen that reads a latitude and longitude from the starting intent, asks the map fragment
 * for its map, and drops a red pin centred on that point once the map is ready.
 */
package com.selveno.callacleaner_v.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.custom.CustomBoldTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the customer's pin, from the U_LAT and U_LNG extras, on a map.
 */
@EActivity(R.layout.activity_direction)
public class DirectionActivity extends BaseActivity implements OnMapReadyCallback {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    /**
     * Set in init() before the map is requested, so onMapReady always finds it filled.
     */
    LatLng customer;

    @AfterViews
    public void init() {
        setupToolbar(toolbar, imgBack, txtTitle, "Direction");
        // A missing extra falls back to 0, so an intent without coordinates puts the pin at
        // latitude 0, longitude 0.
        customer = new LatLng(getIntent().getDoubleExtra("U_LAT", 0), getIntent().getDoubleExtra("U_LNG", 0));
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    /**
     * Called back asynchronously by the map fragment after getMapAsync, at the earliest after
     * init() has stored the point.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions().position(customer)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_pin)));
        // Moves straight to the pin without animation at zoom level 15, a street-level view.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(customer, 15));
    }
}
