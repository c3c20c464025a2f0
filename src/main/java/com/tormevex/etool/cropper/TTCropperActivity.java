package com.tormevex.etool.cropper;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.tormevex.etool.R;

/**
 * The crop screen. The image comes as the intent's data Uri, or as a Bitmap in the "data" extra;
 * the crop goes to the Uri in MediaStore.EXTRA_OUTPUT, or back inline (see ConfirmClickListener).
 * The crop button shows the crop for confirmation first.
 */
public class TTCropperActivity extends Activity implements View.OnClickListener {
	Bitmap bitmap;
	Bitmap croppedBitmap;
	/**
	 * Created on the UI thread, so everything posted to it runs there.
	 */
	final Handler handler = new Handler();
	/**
	 * One instance for the screen's lifetime; it reads bitmap and cropView only when it runs.
	 */
	final Runnable afterLoadTask = new HighlightSetupRunnable(this);
	boolean saving;
	ImageView imageView;
	CropImageView cropView;
	Uri saveUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, which would otherwise throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cropper_activity);
		cropView = (CropImageView) findViewById(R.id.crop_image);
		findViewById(R.id.crop_cancel).setOnClickListener(this);
		findViewById(R.id.crop_save).setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			saveUri = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
			bitmap = (Bitmap) extras.getParcelable("data");
		}
		// An inline Bitmap wins, and the intent's data Uri is then not read.
		if (bitmap != null) {
			new Thread(new BitmapWaitRunnable(this)).start();
		} else {
			// The image loads off the UI thread. CropController closes the screen if the image
			// cannot be read.
			new Thread(new CropController(this, getIntent().getData())).start();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.crop_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (view.getId() == R.id.crop_save) {
			// One crop at a time, and only once the crop rectangle is there.
			if (saving || cropView.highlightView == null) {
				return;
			}
			saving = true;
			handler.post(new CropRunnable(this));
		}
	}

	/**
	 * Cuts the crop rectangle out of the image and asks for confirmation: ConfirmClickListener
	 * hands the crop on, ClearClickListener goes back to cropping.
	 */
	void performCrop() {
		// The rectangle is in image pixels. For example, a 640x640 rectangle gives a 640x640 crop.
		Rect rect = cropView.highlightView.getCropRect();
		croppedBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
		// Copies only the rectangle's pixels, placed at the new bitmap's origin.
		new Canvas(croppedBitmap).drawBitmap(bitmap, rect, new Rect(0, 0, rect.width(), rect.height()), null);
		imageView = new ImageView(this);
		imageView.setImageBitmap(croppedBitmap);
		// The dialog cannot be cancelled, so only OK or Cancel closes it.
		new AlertDialog.Builder(this)
				.setView(imageView)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this))
				.setNegativeButton(android.R.string.cancel, new ClearClickListener(this))
				.show();
	}
}
