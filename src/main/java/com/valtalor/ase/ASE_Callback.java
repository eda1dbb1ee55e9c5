package com.valtalor.ase;

/**
 * The callback that a plug-in keeps through SetCallback.
 */
public interface ASE_Callback {
}
