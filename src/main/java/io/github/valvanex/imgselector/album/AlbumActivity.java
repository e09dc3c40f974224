package io.github.valvanex.imgselector.album;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import io.github.valvanex.imgselector.AlbumConfig;
import io.github.valvanex.imgselector.ImageSelector;
import io.github.valvanex.imgselector.R;
import io.github.valvanex.imgselector.model.ImageRepository;
import io.github.valvanex.imgselector.util.FragmentHelper;

import java.util.ArrayList;

/**
 * The album screen: a toolbar with the submit button above the album grid, or the preview.
 */
public class AlbumActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private Button submitButton;
    private AlbumFragment albumFragment;
    /** The permission is asked once; a refusal leaves the empty view **/
    private boolean permissionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgselector_activity_album);
        // Read after super.onCreate, where a restored AlbumFragment puts its saved config back.
        AlbumConfig config = ImageSelector.getInstance().getConfig();

        toolbar = (Toolbar) findViewById(R.id.imgselector_toolbar);
        if (config.getThemeColor() != -1) {
            toolbar.setBackgroundColor(config.getThemeColor());
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarTitle(getString(R.string.album_activity_title));

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumFragment.finishWithResult(
                        new ArrayList<>(ImageRepository.getInstance(AlbumActivity.this).getSelectedImages()), false);
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        albumFragment = (AlbumFragment) fm.findFragmentByTag(AlbumFragment.TAG);
        if (albumFragment == null) {
            albumFragment = AlbumFragment.newInstance();
            FragmentHelper.addFragment(fm, albumFragment, AlbumFragment.TAG, false);
        }
        albumFragment.setPresenter(new AlbumPresenterImpl(ImageRepository.getInstance(this), albumFragment, config));
    }

    /**
     * Asks for a permission, first explaining why when the system advises it. The result goes to
     * the album fragment.
     */
    public void requestPermission(final String permission, String rationale, final int requestCode) {
        if (permissionRequested) {
            return;
        }
        permissionRequested = true;
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(AlbumActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        albumFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void updateSubmitButton(String text, boolean enabled) {
        submitButton.setText(text);
        submitButton.setEnabled(enabled);
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Leaving the preview shows the album grid again.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            fm.beginTransaction().show(albumFragment).commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
