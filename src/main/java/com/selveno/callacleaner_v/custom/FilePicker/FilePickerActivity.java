/*
 * Photo picker screen: at start it reads its options from the intent, queries the media store for
 * matching files newest first and shows them in a three-column grid. The files list and the
 * selected list are shared by the tile adapter, the tap toggle, Select all and Done, which reads
 * selected back out as the result. A camera tile, when enabled, sits at position 0 and shifts all
 * file positions by one; its photo is written to a file the activity keeps in cameraFile until the
 * result arrives.
 */
package com.selveno.callacleaner_v.custom.FilePicker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.custom.FilePicker.views.SquareRelativeLayout;
import com.selveno.callacleaner_v.utills.VApp;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of the device's pictures (and videos when enabled), newest first, in square tiles, with an
 * optional camera tile first. A tap marks or unmarks a file, up to the max count; Done returns the
 * marked paths as SELECTED_PHOTOS, and a picture taken with the camera tile returns at once.
 */
public class FilePickerActivity extends AppCompatActivity {
    public static final String SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /**
     * Intent extra keys shared with FilePickerBuilder, which writes them.
     */
    static final String MAX_COUNT = "MAX_COUNT", THEME = "THEME", TITLE = "TITLE", IMAGES = "IMAGES",
            VIDEOS = "VIDEOS", GIFS = "GIFS", CAMERA = "CAMERA", CAMERA_PLACEHOLDER = "CAMERA_PLACEHOLDER",
            SELECT_ALL = "SELECT_ALL";
    private static final int REQUEST_CAMERA = 1;
    private static final int MENU_DONE = 1, MENU_SELECT_ALL = 2;

    /**
     * Paths in query order; filled once in onCreate and only read afterwards.
     */
    private final ArrayList<String> files = new ArrayList<>();
    /**
     * Marked paths in the order they were marked; this is the list Done returns.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private boolean camera;
    /**
     * Set just before the camera starts, read when its result comes back.
     */
    private File cameraFile;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The theme has to be set before super.onCreate so the window is built with it.
        setTheme(intent.getIntExtra(THEME, R.style.FilePickerTheme));
        super.onCreate(savedInstanceState);
        setTitle(intent.getStringExtra(TITLE));
        // Without a limit from the caller, any number of files can be marked.
        maxCount = intent.getIntExtra(MAX_COUNT, Integer.MAX_VALUE);
        camera = intent.getBooleanExtra(CAMERA, false);
        if (intent.getStringArrayListExtra(SELECTED_PHOTOS) != null) {
            // Copied, so toggling never edits the list held by the intent.
            selected = new ArrayList<>(intent.getStringArrayListExtra(SELECTED_PHOTOS));
        }
        // Defaults: images on, videos and GIFs off.
        loadFiles(intent.getBooleanExtra(IMAGES, true), intent.getBooleanExtra(VIDEOS, false),
                intent.getBooleanExtra(GIFS, false));

        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new TileAdapter(intent.getIntExtra(CAMERA_PLACEHOLDER, R.drawable.custom_camera));
        grid.setAdapter(adapter);
        setContentView(grid);
    }

    /**
     * Builds one query over the external files table for the chosen media types and keeps each
     * row's file path; the gifs flag only filters images by MIME type, it adds no type of its own.
     */
    private void loadFiles(boolean images, boolean videos, boolean gifs) {
        List<String> types = new ArrayList<>();
        if (images) {
            types.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        }
        if (videos) {
            types.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        // Neither images nor videos: the grid stays empty apart from a possible camera tile.
        if (types.isEmpty()) {
            return;
        }
        // One placeholder per type, e.g. images and videos give "IN (?,?)" with the two type codes
        // as arguments.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN ("
                + TextUtils.join(",", Collections.nCopies(types.size(), "?")) + ")";
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MIME_TYPE},
                selection, types.toArray(new String[0]), MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        // A null cursor, e.g. when the provider cannot be reached, also leaves the grid empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // A GIF row is kept only when gifs is true; all other MIME types pass.
            if (gifs || !"image/gif".equals(cursor.getString(1))) {
                files.add(cursor.getString(0));
            }
        }
        cursor.close();
    }

    /**
     * Unmarks a marked path even at the limit; marks a new one only below it. Example: with
     * maxCount 2 and two marked, a third tap shows the toast and changes nothing.
     */
    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        } else {
            Toast.makeText(this, "You can pick up to " + maxCount, Toast.LENGTH_SHORT).show();
        }
        // Redraws the whole grid so the check marks follow the list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the folder if needed and names the file by the current time in milliseconds, so two
     * pictures never share a name unless taken in the same millisecond.
     */
    private void takePicture() {
        new File(VApp.IMAGE_DIR).mkdirs();
        cameraFile = new File(VApp.IMAGE_DIR, "IMG_" + System.currentTimeMillis() + ".jpg");
        // FileProvider needs a provider with this authority whose paths cover IMAGE_DIR, or this
        // call throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        // The write grant lets the camera app save into the app's file through that content URI.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the picker open with its marks intact.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // Returns only the new photo; any files marked in the grid are dropped.
            finishWith(new ArrayList<>(Collections.singletonList(cameraFile.getPath())));
        }
    }

    private void finishWith(ArrayList<String> paths) {
        // The same extra key the caller passed in pre-marked paths under.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(SELECTED_PHOTOS, paths));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Done is always shown, even when nothing is marked.
        menu.add(0, MENU_DONE, 0, "Done").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (getIntent().getBooleanExtra(SELECT_ALL, false)) {
            menu.add(0, MENU_SELECT_ALL, 1, "Select all");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DONE) {
            // May return an empty list, and keeps pre-marked paths that are not in the grid.
            finishWith(selected);
        } else if (item.getItemId() == MENU_SELECT_ALL) {
            // Goes from newest down and stops adding at the limit. Example: maxCount 5 with 2
            // marked adds the first 3 unmarked files.
            for (String path : files) {
                if (selected.size() < maxCount && !selected.contains(path)) {
                    selected.add(path);
                }
            }
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Inner class, so it reads files, selected and camera of the activity directly.
     */
    private class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int cameraPlaceholder;

        TileAdapter(int cameraPlaceholder) {
            this.cameraPlaceholder = cameraPlaceholder;
        }

        @Override
        public int getItemCount() {
            // One extra slot for the camera tile when it is on.
            return files.size() + (camera ? 1 : 0);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Built in code with no layout file: child 0 is the picture and child 1 the check
            // mark, an order onBindViewHolder relies on.
            SquareRelativeLayout tile = new SquareRelativeLayout(FilePickerActivity.this);
            tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tile.setPadding(4, 4, 4, 4);
            ImageView image = new ImageView(FilePickerActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView check = new ImageView(FilePickerActivity.this);
            check.setImageResource(R.drawable.ic_check_green);
            // 48 by 48 pixels, placed at the tile's top left as RelativeLayout does by default.
            tile.addView(check, new RelativeLayout.LayoutParams(48, 48));
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewGroup tile = (ViewGroup) holder.itemView;
            ImageView image = (ImageView) tile.getChildAt(0);
            View check = tile.getChildAt(1);
            // Sets its own click listener because holders are reused between the camera tile and
            // file tiles.
            if (camera && position == 0) {
                image.setImageResource(cameraPlaceholder);
                check.setVisibility(View.GONE);
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        takePicture();
                    }
                });
                return;
            }
            // With the camera tile on, position 1 shows files[0], position 2 files[1], and so on.
            final String path = files.get(camera ? position - 1 : position);
            // fit() waits until the square tile has been measured, then loads a scaled, cropped
            // image.
            Picasso.with(FilePickerActivity.this).load(new File(path)).fit().centerCrop().into(image);
            // Visibility is set on every bind, so a reused holder never keeps a stale check mark.
            check.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggle(path);
                }
            });
        }
    }
}
