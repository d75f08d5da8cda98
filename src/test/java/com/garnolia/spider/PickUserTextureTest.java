/*
 * Checks that the older Spider passes a picked image's Uri to the engine according to the request
 * code, and that a cancelled pick passes nothing.
 */
package com.garnolia.spider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garnolia.spider.lib.AppTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class PickUserTextureTest extends AppTestSupport {
	@Test
	public void oldSpiderHandsPickedImagesToItsEngineAndIgnoresACancel() {
		Activity spider = Robolectric.buildActivity(Spider.class).setup().get();
		idle();
		// Each request code is picked twice: the first pick is answered with a Uri, and the second
		// is cancelled with a null intent.
		for (int request = 1; request <= 2; request++) {
			final int code = request;
			String uri = "file:///sdcard/Pictures/" + request + ".png";
			Intent picked = com.garnolia.spider.lib.PickUserTextureTest.pick(spider, () -> Spider.PickUserTexture(code), request).intent;
			shadowOf(spider).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
			picked = com.garnolia.spider.lib.PickUserTextureTest.pick(spider, () -> Spider.PickUserTexture(code), request).intent;
			shadowOf(spider).receiveResult(picked, Activity.RESULT_CANCELED, null);
		}
		// Code 1 goes to SetUserBackStyle and code 2 to SetUserBackdrop, and the two cancels add
		// no calls.
		assertEquals(List.of("spider.Native.SetUserBackStyle(file:///sdcard/Pictures/1.png)",
				"spider.Native.SetUserBackdrop(file:///sdcard/Pictures/2.png)"), calls("spider.Native.SetUserBack"));
	}
}
