/*
 * Tests the vendor profile screen UpdateProfileActivity_ against Backend. It covers loading
 * categories, time slots and the profile; checking fields, categories, days and slots before an
 * update; saving the answer in FastSave; the address autocomplete with geocoding; server and HTTP
 * errors; and choosing a photo through FilePickerActivity. open() must run first because it sets
 * the field p that every helper reads. picker() sets photo and asked, which pick() needs to return
 * the picker's result to p, so picker() must be called before pick(). sent() reports what Backend
 * received, so tests can prove a refused update sent nothing.
 */
package com.selveno.callacleaner_v;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.selveno.callacleaner_v.activity.DashboardActivity_;
import com.selveno.callacleaner_v.activity.UpdateProfileActivity_;
import com.selveno.callacleaner_v.custom.FastSave;
import com.selveno.callacleaner_v.custom.FilePicker.FilePickerActivity;
import com.selveno.callacleaner_v.utills.VApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {
    /**
     * The screen under test, set by each open() call.
     */
    UpdateProfileActivity_ p;
    /**
     * The intent the profile started for a result; pick() answers it.
     */
    Intent asked;
    File photo;

    /** Opens the profile as the app does and waits for its lists. */
    void open(String vendor, String from) {
        // The "from" extra decides where a successful update leads: from "login" the dashboard is
        // started, from "dashboard" the screen just finishes.
        loginAs(vendor);
        p = Robolectric.buildActivity(UpdateProfileActivity_.class, UpdateProfileActivity_.intent(getApplication()).get()
                .putExtra("from", from)).setup().get();
        // The time-slot list gets its adapter only once loading has answered, so this waits for
        // the screen to be filled.
        waitFor(() -> ((RecyclerView) p.findViewById(R.id.rvTimeslot)).getAdapter() != null);
    }

    EditText f(int id) {
        return p.findViewById(id);
    }

    /** The fields' texts, or their errors. */
    String all(boolean errors, int... ids) {
        // The "" + conversion turns a missing error into "null", so fields that pass validation
        // read as "null" in the joined string.
        return Arrays.stream(ids).mapToObj(id -> "" + (errors ? f(id).getError() : f(id).getText())).collect(Collectors.joining("|"));
    }

    /** The rows of a check list, or the given boxes, checked ones marked "+". */
    String checked(int list, int... boxes) {
        // With list 0, findViewById finds no RecyclerView and returns null, so the given checkbox
        // ids are read instead of list rows.
        RecyclerView rv = p.findViewById(list);
        IntStream views = rv == null ? Arrays.stream(boxes) : IntStream.range(0, rv.getChildCount());
        return views.mapToObj(i -> (CheckBox) (rv == null ? p.findViewById(i) : rv.getChildAt(i)))
                .map(c -> (c.isChecked() ? "+" : "-") + c.getText()).collect(Collectors.joining(","));
    }

    /** A tap: the check lists heed only pressed changes. */
    void tap(int list, int row) {
        View box = ((RecyclerView) p.findViewById(list)).getChildAt(row);
        box.setPressed(true);
        box.performClick();
    }

    void update(String toast) {
        p.findViewById(R.id.txtUpdate).performClick();
        // An expected toast means the update was refused locally, and the button must stay enabled
        // for another try.
        if (toast != null) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            assertTrue(p.findViewById(R.id.txtUpdate).isEnabled());
        }
    }

    /** The values of key sent to the stand-in, after a moment for one under way. */
    static List<String> sent(String key) throws Exception {
        Thread.sleep(300);
        // Values come in arrival order, and requests lacking the key are skipped.
        return Backend.received().stream().filter(r -> r.containsKey(key)).map(r -> r.get(key)).collect(Collectors.toList());
    }

    /** The width of the picture that Picasso showed (it delivers every 200 ms). */
    int shown() {
        ImageView view = p.findViewById(R.id.imgProfile);
        // Each poll advances the main looper by 100 ms so Picasso's delivery can run. The wait
        // ends once a bitmap is shown, whatever drawable the view held before.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() instanceof BitmapDrawable;
        });
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void loadListsCategoriesAndSlotsThenFillsTheProfile() throws Exception {
        open("1", "dashboard");
        // Loading sends exactly two requests, categories then the profile, with vendor id 1.
        assertEquals("[get_category_list, get_vendor_profile] [1]", sent("path") + " " + sent("vendor_id"));
        assertEquals("Anna|Smith|anna@cleaners.test|9876543210|25|12 MG Road, Bengaluru, Karnataka, India|Bengaluru|Karnataka|560001"
                + "|India|5 years|Home and office cleaning with my own equipment.", all(false, R.id.edtFname, R.id.edtLname, R.id.edtEmail,
                R.id.edtPhone, R.id.edtPriceperhour, R.id.edtAddress, R.id.edtCity, R.id.edtState, R.id.edtPincode, R.id.edtCountry,
                R.id.edtWork, R.id.edtSummary));
        assertEquals("+Home Cleaning,-Office Cleaning,+Carpet Cleaning,-Window Cleaning,-Deep Cleaning", checked(R.id.rvCategory));
        assertEquals("+08:00 AM - 10:00 AM,+10:00 AM - 12:00 PM,-12:00 PM - 02:00 PM,-02:00 PM - 04:00 PM,-04:00 PM - 06:00 PM",
                checked(R.id.rvTimeslot));
        assertEquals("+Mon,-Tue,+Wed,-Thu,+Fri,-Sat,-Sun", checked(0, R.id.chbMon, R.id.chbTue, R.id.chbWed, R.id.chbThu,
                R.id.chbFri, R.id.chbSat, R.id.chbSun));
        // The profile photo served for vendor 1 is 8 px wide.
        assertEquals(8, shown());
    }

    @Test
    public void updateWithoutAPhotoSavesTheAnswerAndCloses() throws Exception {
        open("1", "dashboard");
        f(R.id.edtFname).setText("Annie");
        f(R.id.edtPriceperhour).setText("40");
        update(null);
        waitFor(p::isFinishing);

        String[] keys = {"vendor_id", "firstname", "price_per_hour", "category", "day_of_service", "time_slot", "latitude",
                "longitude", "driver_photo"};
        // The update is the third request received, after the two loads. Categories 1,3 and slots
        // 1,2 are the checked rows, days come as lowercase names, and coordinates come from the
        // loaded profile. driver_photo is absent because no photo was picked.
        assertEquals("1 Annie 40 1,3 monday,wednesday,friday 1,2 12.9756 77.605 null",
                Arrays.stream(keys).map(Backend.received().get(2)::get).collect(Collectors.joining(" ")));
        FastSave saved = FastSave.getInstance();
        // After an update from the dashboard, the profile flag is true and the login flag false.
        assertEquals("Annie http://127.0.0.1:" + PORT + "/photos/anna.png true false", saved.getString("com.stringflixuser_f_name") + " "
                + saved.getString("com.stringflixuser_img") + " " + saved.getBoolean("com.stringflixis_ad_profile") + " "
                + saved.getBoolean("com.stringflixis_login"));
    }

    @Test
    public void updateWithAPhotoFromALoginOpensTheDashboard() throws Exception {
        open("1", "login");
        // Tile 0 is the camera, so tile 1 is the first picture.
        pick(picker(), 1);
        update(null);
        waitFor(p::isFinishing);

        // The stored image URL serves back exactly the bytes of the picked file.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), new URL(FastSave.getInstance().getString("com.stringflixuser_img")).openStream().readAllBytes());
        assertTrue(FastSave.getInstance().getBoolean("com.stringflixis_login"));
        next(p, DashboardActivity_.class);
    }

    @Test
    public void eachRuleShowsItsMessageAndAPriceOf0IsWiped() throws Exception {
        open("1", "dashboard");
        int[] ids = {R.id.edtAddress, R.id.edtFname, R.id.edtLname, R.id.edtEmail, R.id.edtPhone, R.id.edtCity, R.id.edtState,
                R.id.edtPincode, R.id.edtCountry, R.id.edtPriceperhour};
        // A whitespace-only address counts as empty, and the price "050" gets the same message as
        // a missing price.
        for (int id : ids) f(id).setText(id == R.id.edtAddress ? " \n " : id == R.id.edtPriceperhour ? "050" : "");
        update(null);
        assertEquals("Address is required|First name is required|Last name is required|Email is required|Phone number is required|"
                + "City is required|State is required|Pincode is required|Country is required|Enter the price per hour", all(true, ids));

        String[] bad = {"Ann4", "Sm1th", "anna@", "12345"};
        // Invalid values go into first name, last name, email and phone (ids[1] to ids[4]).
        for (int i = 0; i < bad.length; i++) f(ids[i + 1]).setText(bad[i]);
        update(null);
        assertEquals("Enter a valid first name|Enter a valid last name|Enter a valid email|Phone number must have at least 10 digits",
                all(true, ids[1], ids[2], ids[3], ids[4]));
        // Only the two load requests reached the server, so neither round sent an update.
        assertEquals(2, sent("path").size());
    }

    @Test
    public void noCategoryDayOrSlotStopsTheUpdateUntilMended() throws Exception {
        open("1", "dashboard");
        // Unchecking the two categories the profile had leaves none. The days and slots below are
        // cleared the same way.
        tap(R.id.rvCategory, 0);
        tap(R.id.rvCategory, 2);
        update("Select atleast one category");
        tap(R.id.rvCategory, 1);
        for (int id : new int[]{R.id.chbMon, R.id.chbWed, R.id.chbFri}) p.findViewById(id).performClick();
        update("Select atleast one day of service");
        p.findViewById(R.id.chbMon).performClick();
        tap(R.id.rvTimeslot, 0);
        tap(R.id.rvTimeslot, 1);
        update("Select atleast one time-slot");
        assertEquals(2, sent("path").size());

        tap(R.id.rvTimeslot, 3);
        update(null);
        waitFor(p::isFinishing);
        // Only the newly checked items are sent: Office Cleaning as category 2, monday, and slot
        // 4.
        assertEquals("[2] [monday] [4]", sent("category") + " " + sent("day_of_service") + " " + sent("time_slot"));
    }

    /** The device's geocoder: on SDK 35 Robolectric's shadow answers no lookup by name. */
    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Returns the same single address whatever name is looked up, ignoring max.
            Address a = new Address(Locale.US);
            a.setPostalCode("560025");
            a.setLocality("Bengaluru");
            a.setAdminArea("Karnataka");
            a.setCountryName("India");
            a.setLatitude(12.9719);
            a.setLongitude(77.607);
            return Arrays.asList(a);
        }
    }

    @Test
    @Config(shadows = Geo.class)
    public void aPickedPlaceFillsTheAddressAndEmptyingClears() throws Exception {
        open("2", "dashboard");
        AutoCompleteTextView address = p.findViewById(R.id.edtAddress);
        // Only the later text reaches Places (sent input is [Brigade]), and one suggestion comes
        // back.
        address.setText("Bri");
        address.setText("Brigade");
        waitFor(() -> address.getAdapter() != null && address.isPopupShowing());
        assertEquals("[Brigade] 1", sent("input") + " " + address.getAdapter().getCount());

        address.setListSelection(0);
        address.performCompletion();
        // The pincode comes from the geocoder lookup of the chosen place, so it is the last field
        // to fill.
        waitFor(() -> f(R.id.edtPincode).getText().toString().equals("560025"));
        // The coordinates are kept in static fields of the activity class, set from the geocoded
        // address.
        assertEquals("Brigade Road, Bengaluru, Karnataka, India|Bengaluru|Karnataka|India 12.9719 77.607", all(false, R.id.edtAddress,
                R.id.edtCity, R.id.edtState, R.id.edtCountry) + " " + UpdateProfileActivity_.curr_lat + " " + UpdateProfileActivity_.curr_long);

        address.setText("");
        // Emptying the address clears the address fields and resets both coordinates to 0.0.
        assertEquals("|||| 0.0 0.0", all(false, R.id.edtAddress, R.id.edtPincode, R.id.edtCity, R.id.edtState, R.id.edtCountry)
                + " " + UpdateProfileActivity_.curr_lat + " " + UpdateProfileActivity_.curr_long);
    }

    @Test
    public void aFailedUpdateShowsTheServersMessageAndStays() throws Exception {
        open("1", "dashboard");
        f(R.id.edtEmail).setText("ben@cleaners.test");
        update(null);
        // A conflicting email is refused by the server, whose message is toasted while the screen
        // stays open with the button enabled again.
        waitFor(() -> "Email ben@cleaners.test is used by another vendor".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.isFinishing());
        assertTrue(p.findViewById(R.id.txtUpdate).isEnabled());

        // An HTTP error status, from the API or from Places, leaves the screen as it was.
        AtomicInteger errors = new AtomicInteger();
        // Port 0 lets the system pick a free port. Every request gets status 500 with no body (-1)
        // and is counted.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
            errors.incrementAndGet();
        });
        down.start();
        // Both the API and Places are pointed at the failing server, so the update and the address
        // lookup each fail once, for two errors.
        System.setProperty("api.url", "http://127.0.0.1:" + down.getAddress().getPort() + "/");
        System.setProperty("places.url", System.getProperty("api.url"));
        update(null);
        waitFor(() -> p.findViewById(R.id.txtUpdate).isEnabled());
        f(R.id.edtAddress).setText("Brigade");
        waitFor(() -> errors.get() == 2);
        // Gives the failed answers time to arrive and runs pending main-thread tasks, so any
        // reaction to them has happened before the check.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        down.stop(0);
        assertFalse(p.isFinishing());
    }

    /** The device's media store: a picture, a gif and a video, of the media types asked for. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] types, String order) {
            // The cursor has the columns asked for. Rows are kept when their media type, 1 for
            // images and 3 for video in MediaStore's numbering, is among the selection args. Each
            // row holds a path in the cache dir and a MIME type.
            MatrixCursor c = new MatrixCursor(columns);
            String[][] rows = {{"a.jpg", "image/jpeg", "1"}, {"b.gif", "image/gif", "1"}, {"c.mp4", "video/mp4", "3"}};
            for (String[] r : rows) if (Arrays.asList(types).contains(r[2])) c.addRow(new Object[]{getContext().getCacheDir() + "/" + r[0], r[1]});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Taps the photo with storage permission and opens the picker, on a device with pictures. */
    FilePickerActivity picker() throws Exception {
        // PNG data is written under the a.jpg name in the cache dir, so the media row's path
        // points to a real 3 by 3 image.
        photo = new File(getApplication().getCacheDir(), "a.jpg");
        ImageIO.write(new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Registers Media under the MediaStore authority "media", so the picker's queries reach
        // it.
        Robolectric.setupContentProvider(Media.class, "media");
        // With permission granted, the tap opens the picker directly instead of asking.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        p.findViewById(R.id.imgProfile).performClick();
        asked = shadowOf(p).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FilePickerActivity.class, asked).setup().get();
    }

    static ViewGroup tile(Activity picker, int i) {
        // The picker's content view holds its RecyclerView as the first child; tile i is that
        // list's child i.
        return (ViewGroup) ((RecyclerView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    /** Taps a tile and Done, and hands what the picker returned to the profile. */
    List<String> pick(Activity picker, int tile) {
        tile(picker, tile).performClick();
        // Menu item 1 is Done; its result intent is then handed to the profile as the answer to
        // the asked request.
        shadowOf(picker).clickMenuItem(1);
        shadowOf(p).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS");
    }

    @Test
    public void thePhotoAsksForStorageThenPicksAPicture() throws Exception {
        open("2", "dashboard");
        p.findViewById(R.id.imgProfile).performClick();
        // Without storage permission, the first tap asks for it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(p).getLastRequestedPermission().requestedPermissions[0]);

        Activity picker = picker();
        assertEquals("Select Media " + R.style.FilePickerTheme, picker.getTitle() + " " + shadowOf(picker).callGetThemeResId());
        // The video is left out because the picker asks only for image types.
        assertEquals(3, ((RecyclerView) tile(picker, 0).getParent()).getChildCount()); // camera, picture, gif
        // Tiles are square, allowing 1 px of rounding.
        assertEquals(tile(picker, 1).getWidth(), tile(picker, 1).getHeight(), 1);
        assertEquals("[" + photo + "]", pick(picker, 1).toString());
        // The profile now shows the picked 3 px picture.
        assertEquals(3, shown());
    }

    @Test
    public void thePickerMarksTheChosenKeepsTheMaxAndHasACamera() throws Exception {
        // On a device Pictures lies in the storage that the file provider shares; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(VApp.IMAGE_DIR).getParent().getParent());
        open("2", "dashboard");
        pick(picker(), 1);
        Activity picker = picker();
        // Reopened, the picker marks the chosen picture's tile, while the gif's marker stays
        // hidden.
        assertEquals(View.VISIBLE + " " + View.GONE, tile(picker, 1).getChildAt(1).getVisibility() + " " + tile(picker, 2).getChildAt(1).getVisibility());
        // With a maximum of 1, picking the gif keeps the earlier picture and toasts the limit.
        assertEquals("[" + photo + "]", pick(picker, 2).toString());
        assertEquals("You can pick up to 1", ShadowToast.getTextOfLatestToast());

        picker = picker();
        assertEquals(R.drawable.custom_camera, shadowOf(((ImageView) tile(picker, 0).getChildAt(0)).getDrawable()).getCreatedFromResId());
        tile(picker, 0).performClick();
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera output file takes its name from the last segment of the EXTRA_OUTPUT uri,
        // inside VApp.IMAGE_DIR.
        File taken = new File(VApp.IMAGE_DIR, ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        // After a successful capture, the picker returns the camera file's path as the only
        // selection.
        assertEquals(Arrays.asList(taken.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
    }
}
