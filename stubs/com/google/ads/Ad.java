/*
 * Stand-in for the old AdMob SDK (no registry serves it): an ad that a listener hears about.
 */
package com.google.ads;

public interface Ad {
}
