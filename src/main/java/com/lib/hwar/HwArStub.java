/*
 * Empty final class declaring no fields or methods.
 */
package com.lib.hwar;

public final class HwArStub {
}
