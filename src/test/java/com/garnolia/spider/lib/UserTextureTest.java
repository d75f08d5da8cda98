/*
 * Checks UserTexture.GenTexture. It reads an image from a URI, turns it by its EXIF orientation,
 * crops and scales it, and writes a PNG into the files dir. It returns false and writes nothing
 * when the image can't be read. With the last flag false, the image is cropped to fill the target
 * and may get rounded corners; with it true, the image is cropped to the target's ratio or scaled
 * down to fit. The helpers paint three colour bands so each crop shows up by colour, save encoded
 * bytes in the cache dir behind a file URI, and build a minimal EXIF segment placed right after
 * the JPEG's SOI. The EXIF reader getExifAngleFromBytes is also tested on its own.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.garnolia.spider.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class UserTextureTest extends AppTestSupport {
	/** An image of w x h in three vertical bands: red to x0, green to x1, blue after. */
	private static Bitmap bands(int w, int h, int x0, int x1) {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
		// Band i runs from edges[i] to edges[i+1]; equal edges give an empty band, as with the
		// blue band of bands(40, 120, 20, 40).
		int[] edges = {0, x0, x1, w};
		for (int i = 0; i < 3; i++) {
			paint.setColor(colors[i]);
			canvas.drawRect(edges[i], 0, edges[i + 1], h, paint);
		}
		return bmp;
	}

	private static String write(String name, byte[] bytes) throws Exception {
		// The file goes in the cache dir, so GenTexture reads it through a file URI like a picked
		// image.
		File file = new File(UserTexture.parent.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		return Uri.fromFile(file).toString();
	}

	private static byte[] encode(Bitmap bmp, Bitmap.CompressFormat format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100; PNG ignores the quality setting.
		bmp.compress(format, 100, out);
		return out.toByteArray();
	}

	/** A JPEG APP1 segment holding one orientation entry, big-endian ("MM") or little-endian ("II"). */
	private static byte[] exif(String order, int orientation) {
		boolean le = order.equals("II");
		// Layout of the 36 bytes: marker FFE1, then length 34, which counts the two length bytes
		// and the 32 after them, then the six-byte Exif header, then a TIFF header at offset 10.
		// Its two-byte and four-byte fields are written low byte first for II and high byte first
		// for MM. The IFD starts at offset 18: the entry count, then the tag at 20, the type at
		// 22, the count at 24 and the value at 28.
		byte[] s = new byte[36];
		byte[] head = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, (byte) order.charAt(0), (byte) order.charAt(1)};
		System.arraycopy(head, 0, s, 0, head.length);
		s[le ? 12 : 13] = 42;     // TIFF magic
		s[le ? 14 : 17] = 8;      // first IFD right after the header
		s[le ? 18 : 19] = 1;      // one entry
		s[le ? 20 : 21] = 0x12;   // tag 0x0112, orientation
		s[le ? 21 : 20] = 0x01;
		s[le ? 22 : 23] = 3;      // SHORT
		s[le ? 24 : 27] = 1;      // count 1
		s[le ? 28 : 29] = (byte) orientation;
		return s;
	}

	/** The JPEG with the segment inserted right after its SOI. */
	private static byte[] withSegment(byte[] jpeg, byte[] segment) {
		byte[] out = new byte[jpeg.length + segment.length];
		// The two SOI bytes are kept first, then the segment, then the rest of the JPEG.
		System.arraycopy(jpeg, 0, out, 0, 2);
		System.arraycopy(segment, 0, out, 2, segment.length);
		System.arraycopy(jpeg, 2, out, 2 + segment.length, jpeg.length - 2);
		return out;
	}

	private static Bitmap output(String name, BitmapFactory.Options opts) throws Exception {
		// Reads the output back from the files dir; opts, when given, receives the decoded MIME
		// type.
		byte[] png = Files.readAllBytes(new File(UserTexture.parent.getFilesDir(), name).toPath());
		return BitmapFactory.decodeByteArray(png, 0, png.length, opts);
	}

	private static void assertColor(int expected, int actual) {
		for (int shift = 0; shift <= 24; shift += 8) {
			// Each of the four 8-bit channels may differ by up to 24, so scaled or JPEG-encoded
			// pixels still match.
			assertEquals(Integer.toHexString(actual), (expected >>> shift) & 0xFF, (actual >>> shift) & 0xFF, 24);
		}
	}

	@Test
	public void pickedImageBecomesARoundedCardBackInTheFilesDir() throws Exception {
		launch();
		String uri = write("picked.png", encode(bands(200, 100, 50, 150), Bitmap.CompressFormat.PNG));
		// A square target on a 2:1 image keeps the centre 100 x 100, which is all green, and
		// scales it to 64 x 64.
		assertTrue(UserTexture.GenTexture(uri, "userback.png", 64, 64, 16, false));
		BitmapFactory.Options opts = new BitmapFactory.Options();
		Bitmap back = output("userback.png", opts);
		assertEquals("image/png", opts.outMimeType);
		assertEquals(64, back.getWidth());
		assertEquals(64, back.getHeight());
		// A radius of 16 leaves both corner pixels fully transparent.
		assertEquals(0, Color.alpha(back.getPixel(0, 0)));
		assertEquals(0, Color.alpha(back.getPixel(63, 63)));
		assertColor(Color.GREEN, back.getPixel(32, 32));
		assertColor(Color.GREEN, back.getPixel(2, 32));   // the side bands are cropped away
		assertColor(Color.GREEN, back.getPixel(61, 32));
	}

	@Test
	public void cardBackWithoutRadiusKeepsItsCorners() throws Exception {
		launch();
		String uri = write("tall.png", encode(bands(40, 120, 20, 40), Bitmap.CompressFormat.PNG));
		// At 1:3, the 40 x 120 image is narrower than the 1:2 target, so the full width is kept
		// and the centre 80 rows are kept. These are scaled to 30 x 60. With radius 0, the red
		// top-left pixel stays opaque.
		assertTrue(UserTexture.GenTexture(uri, "square.png", 30, 60, 0, false));
		Bitmap back = output("square.png", null);
		assertEquals(30, back.getWidth());
		assertEquals(60, back.getHeight());
		assertColor(Color.RED, back.getPixel(0, 0));
		assertColor(Color.GREEN, back.getPixel(29, 59));
	}

	@Test
	public void backdropIsCroppedToTheTargetRatioOrScaledDownToItsLongSide() throws Exception {
		launch();
		// 3:1 against a 2:1 target: the centre 400 x 200 is kept, unscaled
		assertTrue(UserTexture.GenTexture(write("wide.png", encode(bands(600, 200, 100, 500), Bitmap.CompressFormat.PNG)), "wide_out.png", 100, 200, 0, true));
		Bitmap wide = output("wide_out.png", null);
		assertEquals(400, wide.getWidth());
		assertEquals(200, wide.getHeight());
		assertColor(Color.GREEN, wide.getPixel(0, 0));
		assertColor(Color.GREEN, wide.getPixel(399, 199));
		// 1.5:1 fits: scaled down to the long side 200
		assertTrue(UserTexture.GenTexture(write("fit.png", encode(bands(300, 200, 100, 200), Bitmap.CompressFormat.PNG)), "fit_out.png", 100, 200, 0, true));
		Bitmap fit = output("fit_out.png", null);
		assertEquals(200, fit.getWidth());
		// 200 * 200 / 300 = 133.3, which becomes 133.
		assertEquals(133, fit.getHeight());
		// The bands scale by 2/3, so red ends near x 66 and blue starts near x 133.
		assertColor(Color.RED, fit.getPixel(2, 66));
		assertColor(Color.BLUE, fit.getPixel(197, 66));
		// smaller than the target: kept as it is
		assertTrue(UserTexture.GenTexture(write("small.png", encode(bands(150, 100, 50, 100), Bitmap.CompressFormat.PNG)), "small_out.png", 100, 200, 0, true));
		assertEquals(150, output("small_out.png", null).getWidth());
		assertEquals(100, output("small_out.png", null).getHeight());
	}

	@Test
	public void exifOrientationSixTurnsTheImageAQuarterClockwise() throws Exception {
		launch();
		// With the empty green band, the 40 x 20 image is red on the left and blue on the right;
		// orientation 6 is stored big-endian.
		byte[] jpeg = withSegment(encode(bands(40, 20, 20, 20), Bitmap.CompressFormat.JPEG), exif("MM", 6));
		// The large target keeps the turned 20 x 40 result unscaled.
		assertTrue(UserTexture.GenTexture(write("photo.jpg", jpeg), "photo.png", 200, 400, 0, true));
		Bitmap photo = output("photo.png", null);
		assertEquals(20, photo.getWidth());
		assertEquals(40, photo.getHeight());
		assertColor(Color.RED, photo.getPixel(10, 5));     // the left side is now on top
		assertColor(Color.BLUE, photo.getPixel(10, 34));
	}

	@Test
	public void everyStreamOpenedOnThePickedImageIsClosed() throws Exception {
		launch();
		byte[] png = encode(bands(20, 10, 5, 15), Bitmap.CompressFormat.PNG);
		Uri uri = Uri.parse("content://picker/image/1");
		int[] openedAndClosed = new int[2];
		// The resolver calls the supplier on each open, so every stream is counted when opened and
		// when closed.
		shadowOf(UserTexture.parent.getContentResolver()).registerInputStreamSupplier(uri, () -> {
			openedAndClosed[0]++;
			return new ByteArrayInputStream(png) {
				@Override
				public void close() {
					openedAndClosed[1]++;
				}
			};
		});
		assertTrue(UserTexture.GenTexture(uri.toString(), "streamed.png", 8, 8, 0, false));
		// GenTexture opens the image three times in this case, and each of those streams must be
		// closed.
		assertEquals(3, openedAndClosed[0]);
		assertEquals(3, openedAndClosed[1]);
	}

	@Test
	public void missingOrUndecodableImageWritesNothing() throws Exception {
		launch();
		String missing = Uri.fromFile(new File(UserTexture.parent.getCacheDir(), "none.png")).toString();
		assertFalse(UserTexture.GenTexture(missing, "missing.png", 64, 64, 0, false));
		// Plain text bytes fail to decode even with the backdrop flag set.
		assertFalse(UserTexture.GenTexture(write("text.png", "not an image".getBytes()), "text_out.png", 64, 64, 0, true));
		assertFalse(new File(UserTexture.parent.getFilesDir(), "missing.png").exists());
		assertFalse(new File(UserTexture.parent.getFilesDir(), "text_out.png").exists());
	}

	@Test
	public void exifAngleIsReadInBothByteOrdersAndBadSegmentsGiveZero() throws Exception {
		byte[] jpeg = encode(bands(8, 8, 4, 8), Bitmap.CompressFormat.JPEG);
		// Orientations 1, 3, 6 and 8 map to 0, 180, 90 and 270 degrees; orientation 2, a mirror,
		// gives 0.
		int[][] angles = {{1, 0}, {3, 180}, {6, 90}, {8, 270}, {2, 0}};
		for (String order : new String[] {"MM", "II"}) {
			for (int[] angle : angles) {
				assertEquals(order + angle[0], angle[1], UserTexture.getExifAngleFromBytes(withSegment(jpeg, exif(order, angle[0]))));
			}
		}
		// A JPEG with no APP1 segment and a null array both give 0.
		assertEquals(0, UserTexture.getExifAngleFromBytes(jpeg));
		assertEquals(0, UserTexture.getExifAngleFromBytes(null));
		// Five copies are made so each can be broken in one byte: bytes 2 and 3 hold the length,
		// byte 10 the byte order, and byte 17 the low byte of the big-endian IFD offset.
		byte[][] bad = {exif("MM", 6), exif("MM", 6), exif("MM", 6), exif("MM", 6), exif("MM", 6)};
		bad[0][3] = 1;             // segment length below 2
		bad[1][2] = 0x7F;          // segment longer than the data
		bad[2][10] = 'X';          // neither II nor MM
		bad[3][17] = 4;            // IFD inside the header
		bad[4][17] = 60;           // IFD past the segment
		for (byte[] segment : bad) {
			assertEquals(0, UserTexture.getExifAngleFromBytes(withSegment(jpeg, segment)));
		}
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void resourceBitmapKeepsItsOwnPixelSize() {
		Bitmap locked = UserTexture.GetBitmapForResource(R.drawable.locked);
		// At xxhdpi the bitmap is still 64 x 64, so GetBitmapForResource is not scaled by density.
		assertEquals(64, locked.getWidth());
		assertEquals(64, locked.getHeight());
	}
}
