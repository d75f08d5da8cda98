package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class StartTest extends AppTestSupport {
	@Test
	public void startHandsTheEngineItsPathsAndLifecycle() {
		launch();
		String files = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/";
		String apk = RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir;

		assertEquals(List.of("lib.Native.InitRenderer(" + apk + ", " + files + ")"), calls("lib.Native.InitRenderer"));
		assertEquals(List.of("bb.Core.SetFileDir(" + files + ")"), calls("bb.Core.SetFileDir"));
		List<String> lifecycle = calls("lib.Native.On");
		assertEquals(List.of("lib.Native.OnStart()", "lib.Native.OnResume()"), lifecycle);
		assertTrue(threadOf("lib.Native.OnResume()").startsWith("GLThread"));
		assertEquals(1, calls("lib.Spider.InitAppDefinedBundle").size());
		assertEquals(1, calls("bb.Core.GenerateUserId").size());
	}
}
