/*
 * Checks the message format: the event index becomes a letter counted from A, followed by the
 * text, sent to the named method of the named game object, as 0 gives Afirst and 3 with empty text
 * gives D.
 */
package com.valtalor.ase;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ASE_PluginBaseTest extends UnityHost {

	@Test
	public void eventReachesTheGameObjectWithItsLetter() {
		ASE_PluginBase plugin = new ASE_PluginBase();
		plugin.SetGameObjectName("Ads");
		plugin.SetMethodName("OnEvent");

		plugin.SendMessage(0, "first");
		plugin.SendMessage(3, "");

		assertEquals(Arrays.asList("Ads.OnEvent(Afirst)", "Ads.OnEvent(D)"), unityMessages());
	}
}
