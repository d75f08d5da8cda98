/*
 * Declares one callback, OnMaxInit, taking no arguments and returning nothing.
 */
package com.garnolia.brad;

public interface MaxInitializerInterface {
    void OnMaxInit();
}
