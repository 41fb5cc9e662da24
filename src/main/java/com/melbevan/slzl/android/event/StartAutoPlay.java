/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.melbevan.slzl.android.event;

public class StartAutoPlay {
}
