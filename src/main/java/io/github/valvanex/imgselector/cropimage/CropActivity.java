package io.github.valvanex.imgselector.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import io.github.valvanex.imgselector.R;
import io.github.valvanex.imgselector.util.ImageFileCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the image given in the "imageInfo" extra to its centre square. Done saves the square to a
 * new jpg and returns its path in "crop_result"; cancel returns nothing.
 */
public class CropActivity extends AppCompatActivity {

    /** The longest side the square is decoded at **/
    private static final int MAX_SIZE = 1080;

    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgselector_activity_crop);
        cropped = cropCentreSquare(getIntent().getStringExtra("imageInfo"));
        if (cropped == null) {
            Toast.makeText(this, R.string.img_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(cropped);
        findViewById(R.id.btn_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
    }

    /**
     * Decodes the image scaled down by a power of two and cuts out its centre square; null when
     * the file cannot be decoded.
     */
    private static Bitmap cropCentreSquare(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.min(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    private void saveAndFinish() {
        OutputStream out = null;
        try {
            File file = ImageFileCreator.createImageFile(this);
            out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra("crop_result", file.getAbsolutePath()));
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.img_error, Toast.LENGTH_SHORT).show();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
