// Stand-in for Matisse (com.zhihu.matisse, image picker; not served): written from the app's calls.
// Picks through the system picker (ACTION_GET_CONTENT / ACTION_PICK, camera when capture is on)
// in PickActivity, which returns the picked Uris and file paths.
package com.zhihu.matisse.internal.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Opens the system picker (with the camera offered beside it when capture is on), then returns
 * to the caller the picked images as Uris (EXTRA_RESULT_SELECTION) and file paths
 * (EXTRA_RESULT_SELECTION_PATH): the file's own path when the provider gives one, else a copy in
 * the cache dir. Needs a manifest entry.
 */
public class PickActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_ORIENTATION = "extra_orientation";
    public static final String EXTRA_CAPTURE_AUTHORITY = "extra_capture_authority";
    public static final String EXTRA_CAPTURE_PUBLIC = "extra_capture_public";
    public static final String EXTRA_CAPTURE_DIRECTORY = "extra_capture_directory";
    private static final String STATE_CAPTURE_FILE = "state_capture_file";
    private static final int REQUEST_PICK = 1;

    /** The filters of the running request (set by SelectionCreator.forResult). */
    public static List<Filter> filters = new ArrayList<>();

    private File captureFile;
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getIntent().getIntExtra(EXTRA_ORIENTATION, -1);
        if (orientation != -1) setRequestedOrientation(orientation);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAPTURE_FILE);
            if (path != null) setCaptureFile(new File(path));
            return;
        }
        ArrayList<String> types = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
        boolean multiple = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1) > 1;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(types != null && types.size() == 1 ? types.get(0) : "image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        if (types != null && types.size() > 1) pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        if (pick.resolveActivity(getPackageManager()) == null) {
            pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        }
        Intent chooser = Intent.createChooser(pick, null);
        String authority = getIntent().getStringExtra(EXTRA_CAPTURE_AUTHORITY);
        if (authority != null) {
            Intent camera = cameraIntent(authority);
            if (camera != null) chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {camera});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    private Intent cameraIntent(String authority) {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (camera.resolveActivity(getPackageManager()) == null) return null;
        String dirName = getIntent().getStringExtra(EXTRA_CAPTURE_DIRECTORY);
        File base = getIntent().getBooleanExtra(EXTRA_CAPTURE_PUBLIC, false)
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = dirName != null && base != null ? new File(base, dirName) : base;
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null || !(dir.isDirectory() || dir.mkdirs())) return null;
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        setCaptureFile(new File(dir, "JPEG_" + stamp + ".jpg"));
        try {
            captureUri = FileProvider.getUriForFile(this, authority, captureFile);
        } catch (IllegalArgumentException e) {
            captureFile = null;
            return null;
        }
        return camera.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private void setCaptureFile(File file) {
        captureFile = file;
        String authority = getIntent().getStringExtra(EXTRA_CAPTURE_AUTHORITY);
        if (authority != null) {
            try {
                captureUri = FileProvider.getUriForFile(this, authority, file);
            } catch (IllegalArgumentException e) {
                captureUri = Uri.fromFile(file);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) outState.putString(STATE_CAPTURE_FILE, captureFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
            List<Uri> picked = new ArrayList<>();
            ClipData clip = data != null ? data.getClipData() : null;
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) picked.add(clip.getItemAt(i).getUri());
            } else if (data != null && data.getData() != null) {
                picked.add(data.getData());
            } else if (captureFile != null && captureFile.length() > 0) {
                uris.add(captureUri);
                paths.add(captureFile.getAbsolutePath());
            }
            for (Uri uri : picked) {
                // The system picker cannot cap the count, so this stub drops picks past max
                // without notice, while Matisse's grid stops the user at the limit.
                if (uris.size() >= max) break;
                // Filters run only after the picker returns, and a refused image is skipped with a
                // toast, while Matisse checks each image as it is tapped.
                String reason = refused(uri);
                if (reason != null) {
                    Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
                    continue;
                }
                // Matisse's path names the media file itself, but this one may be a copy in the
                // cache dir, which this class does not remove.
                String path = pathOf(uri);
                if (path == null) continue;
                uris.add(uri);
                paths.add(path);
            }
        }
        if (captureFile != null && !paths.contains(captureFile.getAbsolutePath()) && captureFile.length() == 0) {
            captureFile.delete();
        }
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris)
                    .putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths));
        }
        finish();
    }

    private String refused(Uri uri) {
        String type = getContentResolver().getType(uri);
        if (type == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        for (Filter f : filters) {
            String reason = f.filter(this, uri, type);
            if (reason != null) return reason;
        }
        return null;
    }

    /** The file path of uri: its own, the media store's, or a copy in the cache dir. */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                String path = c.getString(0);
                if (path != null && new File(path).canRead()) return path;
            }
        } catch (RuntimeException e) {
            // no DATA column at this provider: copied below
        }
        File dir = new File(getCacheDir(), "matisse");
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        String name = uri.getLastPathSegment();
        File copy = new File(dir, System.currentTimeMillis() + "_" + (name == null ? "image" : new File(name).getName()));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return copy.getAbsolutePath();
        } catch (IOException e) {
            copy.delete();
            return null;
        }
    }
}
