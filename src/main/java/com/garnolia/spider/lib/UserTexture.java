package com.garnolia.spider.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UserTexture {
	public static final String TAG = "Spider";
	public static Activity parent;

	/**
	 * Decodes the image twice, first for its size and then for its pixels, and writes the texture
	 * as a PNG under the app's files directory. Init must have set parent before this is called.
	 * Returns false on decode, I/O or memory failure.
	 */
	public static boolean GenTexture(String inputFile, String outputFile, float width, float height, float outRadius, boolean backgroundImage)
	{
		try {
			ContentResolver cr = parent.getContentResolver();
			InputStream is;
			BitmapFactory.Options imgOpts;
			Bitmap src, result;
			Uri uri = Uri.parse(inputFile);
			
			//
			// First just decode the image dimensions
			//
			imgOpts = new BitmapFactory.Options();
			// With this flag set, decodeStream only fills outWidth and outHeight and allocates no
			// pixels.
			imgOpts.inJustDecodeBounds = true;
			is = cr.openInputStream(uri);
			BitmapFactory.decodeStream(is, null, imgOpts);
			if (is != null) is.close();
			// For a 3000x2000 image and a 512x512 target this gives ceil(5.86)=6 and ceil(3.91)=4.
			// Taking the minimum (4) keeps the decoded image at least as large as the target on
			// one axis.
			double widthTile = Math.ceil((double) imgOpts.outWidth / width);
			double heightTile = Math.ceil((double) imgOpts.outHeight / height);

			//
			// Determine how much to scale down the image
			//
			imgOpts.inSampleSize = (int)Math.min(widthTile, heightTile);
	        // This must be cleared, or the second decode would again return no bitmap.
	        imgOpts.inJustDecodeBounds = false;
	        // Cap very large images at about 4 megapixels
			if(imgOpts.inSampleSize == 1 && imgOpts.outWidth * imgOpts.outHeight > 4096*1024) {
	        	double div = (double) imgOpts.outWidth * imgOpts.outHeight / (4096.0*1024.0);
	        	// The sample size divides each side, so the pixel count drops by its square.
	        	imgOpts.inSampleSize = (int) Math.ceil(Math.sqrt(div));
	        }

	        //
			// Read in and create final bitmap
			//
            is = cr.openInputStream(uri);
            
            // The first stream was consumed by the bounds pass, so the URI is opened again for
            // this decode.
            src = BitmapFactory.decodeStream(is, null, imgOpts);
            if (is != null) is.close();
            if(null == src) {
            	Log.i(TAG, "Could not load the bitmap");
            	return false;
            }
            // A null config means the pixel format is not one of the public configs. Scaling up by
            // one pixel and back down yields a bitmap whose format is known, at the original size.
            if(null == src.getConfig()) {
            	//
            	// Re-scale to obtain a bitmap with a known config
                //
            	src = Bitmap.createScaledBitmap(src, src.getWidth() + 1, src.getHeight() + 1, true);
            	src = Bitmap.createScaledBitmap(src, src.getWidth() - 1, src.getHeight() - 1, true);
            }

            //
            // Rotate if necessary based on Exif orientation tags
            //
            float theta = getImageOrientationAngle(uri);
            if (backgroundImage) {
                result = GenerateBackdropBitmap(src, width, height, theta);
            } else {
                result = GenerateCroppedScaledBitmap(src, width, height, outRadius, theta);
            }
      		if (null != result) {
		  		String path = parent.getFilesDir().getAbsolutePath() + "/" + outputFile;
      	        Log.i(TAG, "output file = " + path);
      		
      			BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(path));
      			// PNG is lossless, so the quality argument has no effect here.
      			result.compress(Bitmap.CompressFormat.PNG, 100, output);
      			output.flush();
      			output.close();
      			result.recycle();
      		}
      		src.recycle();
      		
      		return true;
		} catch (FileNotFoundException e) {
			Log.i(TAG, "FileNotFoundException");
			return false;
		} catch (IOException e) {
			Log.i(TAG, "IOException");
			return false;
		} catch (OutOfMemoryError e) {
			Log.i(TAG, "Out Of Memory: " + e.getMessage());
			// The dialog is posted to the UI thread because this method may run on another thread.
			parent.runOnUiThread(new Runnable() {
			public void run() {
					AlertDialog dialog = new AlertDialog.Builder(parent).create();
	            	dialog.setMessage("Uh Oh!  This device doesn't have enough memory for this operation.");
	            	dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
	            		} );			
	            	dialog.show();
	       		}
			});
			return false;
		}
	}
	
	/**
	 * Crops the image centrally to the target aspect ratio, compared as long side over short side,
	 * so portrait and landscape targets are treated alike. Only downscales when no crop is needed.
	 */
	private static Bitmap GenerateBackdropBitmap(
			Bitmap bmpSource,
			float widthTarget,
			float heightTarget,
			float rotationDegrees)
	{
		//
		// Rotate the Bitmap (if necessary)
		//
		Bitmap bmpRot = rotationDegrees == 0.0f ? bmpSource : GenerateRotatedBitmap(bmpSource, rotationDegrees);

        //
        // Compute the crop dimensions
        // 
		final float targetAxisLong = Math.max(widthTarget, heightTarget);
		final float targetAxisShort = Math.min(widthTarget, heightTarget);
		final float bitmapAxisLong = Math.max(bmpRot.getWidth(), bmpRot.getHeight());
		final float bitmapAxisShort = Math.min(bmpRot.getWidth(), bmpRot.getHeight());
		
		//
		// Does the bitmap require cropping?
		//
		if (targetAxisLong / targetAxisShort < bitmapAxisLong / bitmapAxisShort) {
			//
			// Keep the short axis and crop the long axis to the target aspect ratio
			//
			final float widthRect = bitmapAxisShort * (bmpRot.getWidth() > bmpRot.getHeight() ? targetAxisLong / targetAxisShort : 1.0f);
			final float heightRect = bitmapAxisShort * (bmpRot.getWidth() < bmpRot.getHeight() ? targetAxisLong / targetAxisShort : 1.0f);
			
			//
			// Crop the bitmap
			//
			final float xRect = bmpRot.getWidth() > bmpRot.getHeight() ? (bmpRot.getWidth() - widthRect) / 2.0f : 0.0f;
			final float yRect = bmpRot.getWidth() < bmpRot.getHeight() ? (bmpRot.getHeight() - heightRect) / 2.0f : 0.0f;

			return Bitmap.createBitmap(
				bmpRot, 
				(int)xRect, 
				(int)yRect, 
				(int)widthRect, 
				(int)heightRect);
		}
		
		//
		// Aspect ratio already fits the target
		//
		else {
			//
			// Need to scale
			//
			if (bitmapAxisLong > targetAxisLong) {
				final float maxScale = targetAxisLong / bitmapAxisLong;
				final float widthNew = bmpRot.getWidth() * maxScale;
				final float heightNew = bmpRot.getHeight() * maxScale;
				return Bitmap.createScaledBitmap(bmpRot, (int)widthNew, (int)heightNew, true);
			} else {
				return bmpRot;
			}
		}
	}

	/**
	 * Fills exactly width x height: crops the centre to the target aspect ratio, scales, then
	 * optionally masks the corners.
	 */
	private static Bitmap GenerateCroppedScaledBitmap(
		Bitmap bmpSource, 
		float width, 
		float height, 
		float outRadius,
		float rotationDegrees)
	{
		//
		// Rotate the Bitmap (if necessary)
		//
		Bitmap bmpRot = GenerateRotatedBitmap(bmpSource, rotationDegrees);

        //
        // Compute the crop dimensions
        // 
		float widthRatio = width / bmpRot.getWidth();
		float heightRatio = height / bmpRot.getHeight();
		// Taking the larger ratio makes the crop cover the target. For an 800x600 image and a
		// 256x256 target the ratio is 0.4267, giving a 600x600 crop at x=100, y=0.
		float ratio = widthRatio > heightRatio? widthRatio : heightRatio;
		float trg_width = width / ratio;
		float trg_height = height / ratio;

		//
		// Crop the bitmap
		//
		float x_copy = bmpRot.getWidth() > trg_width ? (bmpRot.getWidth() - trg_width)/2 : 0;
		float y_copy = bmpRot.getHeight() > trg_height ? (bmpRot.getHeight() - trg_height)/2 : 0;
		bmpRot = Bitmap.createBitmap(bmpRot, 
				Math.round(x_copy),
				Math.round(y_copy),
				trg_width < 1 ? 1 : (int)trg_width, 
				trg_height < 1 ? 1 : (int)trg_height);
		
		//
		// Scale the result
		//
		Bitmap result = Bitmap.createScaledBitmap(bmpRot, (int)width, (int)height, true);
		
		//
		// Round corners
		//
		if ((result != null) && (outRadius > 0.0f)) { 
			Bitmap output = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
			if (output != null) {
			       Canvas canvas = new Canvas(output);

			       final int color = 0xff424242;
			       final Paint paint = new Paint();
			       final RectF rectF = new RectF(0, 0, width, height);

			       paint.setAntiAlias(true);
			       // The rounded rectangle is drawn opaque on a transparent canvas. SRC_IN then
			       // keeps the image only where that shape was drawn, so the corners stay
			       // transparent and the paint colour itself never shows.
			       canvas.drawARGB(0, 0, 0, 0);
			       paint.setColor(color);
			      canvas.drawRoundRect(rectF, outRadius, outRadius, paint);

			      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			      canvas.drawBitmap(result, 0, 0, paint);
			}
			// The square bitmap is no longer needed once it has been drawn into output.
			result.recycle();
			result = output;
		}
		
		//
		// Return
		//
		return result;
	};
	
	private static Bitmap GenerateRotatedBitmap(Bitmap bmpIn, float rotationDegrees) {
		// Returns the same instance when there is no rotation, so callers cannot assume they own a
		// separate copy.
		if (0.0f == rotationDegrees) {
			return bmpIn;
		}
    	Matrix matrix = new Matrix();
		matrix.postRotate(rotationDegrees);
		return Bitmap.createBitmap(bmpIn, 0, 0, bmpIn.getWidth(), bmpIn.getHeight(), matrix, true);
	}
	
	public static void Init(Activity parent)
	{
		UserTexture.parent = parent;
	}
	
	public static Bitmap GetBitmapForResource(int resource)
	{
        //
        // Load the resourced image
        // 
        Context context = GarnoliaApp.getContext();
        BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;
		// Disables density scaling so the bitmap keeps the resource's pixel size.
		opts.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resource, opts);
	}
	
	public static void RecycleBitmap(Bitmap bmp)
	{
		bmp.recycle();
	}
	
	// Reads length bytes as an unsigned integer; littleEndian reads them in reverse order
	private static int pack(byte[] bytes, int offset, int length, boolean littleEndian) 
	{
		// Combines at most 4 bytes into an int. The bytes 0x12 0x34 read as 0x1234, or as 0x3412
		// when littleEndian is set.
		int step = 1;
		if (littleEndian) 
		{
			offset += length - 1;
			step = -1;
		}
		int value = 0;
		while (length-- > 0) 
		{
			value = (value << 8) | (bytes[offset] & 0xFF);
			offset += step;
		}
		return value;
	}
	
	/**
	 * Reads the whole stream into memory. Any failure is treated as no rotation.
	 */
	private static float getImageOrientationAngle(Uri uri) {
        final String METHOD = "GenTexture()";
        float degrees = 0.0f;
        try {
        	InputStream in = parent.getContentResolver().openInputStream(uri);
                       
            byte[] exif = readBytes(in);
            degrees = getExifAngleFromBytes(exif);
 
            in.close();            
        } catch (Exception e) {
            Log.i(TAG, METHOD + " - couldn't get Exif orientation from URI");
            degrees = 0.0f;
        }    
        return degrees;
    }
	
	/**
	 * Returns 0, 90, 180 or 270. Returns 0 for null, malformed or unsupported data, and when no
	 * orientation entry exists.
	 */
	public static int getExifAngleFromBytes(byte[] data) {
		//
		// Setup
		//
		if (null == data) return 0;
		int offset = 0;
		int length = 0;
		
        // Walk the JPEG markers until the EXIF segment is found
        while (offset + 3 < data.length && (data[offset++] & 0xFF) == 0xFF) 
        {
            // offset is already past the 0xFF prefix. For padding it is not advanced, so the next
            // pass reads this byte as the prefix.
            int marker = data[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) 
            {
                continue;
            }
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) 
            {
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) 
            {
                break;
            }

            // Get the length and check if it is reasonable.
            length = pack(data, offset, 2, false);
            // The segment length counts its own two bytes.
            if (length < 2 || offset + length > data.length) 
            {
            	Log.e(TAG, "Invalid length");
                return 0;
            }
            
            // Break if the marker is EXIF.
            if (marker == 0xE1 && length >= 8
                    && pack(data, offset + 2, 4, false) == 0x45786966
                    && pack(data, offset + 6, 2, false) == 0) {
                // Skips the length field and the 6-byte identifier, so offset points at the TIFF
                // header.
                offset += 8;
                length -= 8;
                break;
            }

            // Jump to the next section.
            offset += length;
            length = 0;
        }

        // Check TIFF header.
        if (length > 8) 
        {
           	// The first 4 bytes are either "II*\0" (little-endian) or "MM\0*" (big-endian).
           	int byteOrder = pack(data, offset, 4, false);
           	if (byteOrder != 0x49492A00 && byteOrder != 0x4D4D002A) 
           	{
           		Log.e(TAG, "Invalid byte order");
           		return 0;
           	}
            
            // Get the offset and check if it is reasonable.
            boolean littleEndian = byteOrder == 0x49492A00;
            // The IFD offset is relative to the TIFF header, which takes 8 bytes, hence the
            // minimum of 10. The +2 skips the entry count, which is read just before the first
            // entry.
            int ifdOffset = pack(data, offset + 4, 4, littleEndian) + 2;
            if (ifdOffset < 10 || ifdOffset > length) 
            {
            	Log.e(TAG, "Invalid offset");
            	return 0;
            }
            offset += ifdOffset;
            length -= ifdOffset;

            // Go through all entries of the first IFD.
            int count = pack(data, offset - 2, 2, littleEndian);
            // Each IFD entry is 12 bytes: tag, type, count and value.
            while (count-- > 0 && length >= 12) 
            {
                // Get the tag and check if it is orientation.
                int tag = pack(data, offset, 2, littleEndian);
                if (tag != 0x0112) 
                {
                    offset += 12;
                    length -= 12;
                    continue;
                }

                // Type and count are not checked.
                int orientation = pack(data, offset + 8, 2, littleEndian);
                // Only the unmirrored orientations are mapped. For example, 6 means the image must
                // be rotated 90 degrees clockwise.
                switch (orientation)
                {
                	case 1:
                		return 0;
                	case 3:
                		return 180;
                	case 6:
                		return 90;
                	case 8:
                		return 270;
                }
                Log.i(TAG, "Unsupported orientation");
                return 0;
            }
        }
        Log.i(TAG, "Orientation not found");
        return 0;

    }
	
	/**
	 * Reads until end of stream. The caller still closes the stream.
	 */
	public static byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how many bytes were read to write them to the byteBuffer
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }
	
}
