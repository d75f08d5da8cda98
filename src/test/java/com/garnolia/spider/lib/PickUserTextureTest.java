/*
 * Checks that PickUserTexture asks for an openable image under the given request code. A picked
 * image's URI reaches the engine, with request 1 going to the user back style and request 2 to the
 * user backdrop, while a cancelled pick reaches nothing.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class PickUserTextureTest extends AppTestSupport {
	/** Asks for an openable image under the request code, as both Spiders do. */
	public static ShadowActivity.IntentForResult pick(Activity activity, Runnable pickCall, int request) {
		pickCall.run();
		// Idles so that any start queued by the pick call has happened before the shadow is read.
		idle();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
		assertEquals("image/*", started.intent.getType());
		assertTrue(started.intent.hasCategory(Intent.CATEGORY_OPENABLE));
		assertEquals(request, started.requestCode);
		return started;
	}

	@Test
	public void pickedImagesReachTheEngineAndACancelReachesNothing() {
		Activity spider = launch().get();
		for (int request = 1; request <= 2; request++) {
			final int code = request;
			String uri = "content://media/external/images/media/" + request;
			Intent picked = pick(spider, () -> Spider.PickUserTexture(code), request).intent;
			shadowOf(spider).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
			picked = pick(spider, () -> Spider.PickUserTexture(code), request).intent;
			shadowOf(spider).receiveResult(picked, Activity.RESULT_CANCELED, null);
		}
		// There are only two calls in total: each OK result sends its URI once, and the cancel
		// after it adds nothing.
		assertEquals(List.of("lib.Native.SetUserBackStyle(content://media/external/images/media/1)",
				"lib.Native.SetUserBackdrop(content://media/external/images/media/2)"), calls("lib.Native.SetUserBack"));
	}
}
