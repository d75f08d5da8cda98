/*
 * UpdateStatus fires onStatusChanged so that listeners re-read consent.
 */
package com.garnolia.brad;

import com.garnolia.brad.java_events.JavaEvent0;

public class GDPRConsentManager
{	public static JavaEvent0 onStatusChanged = new JavaEvent0();
	public static void UpdateStatus(){
		onStatusChanged.Invoke();
	}
}
