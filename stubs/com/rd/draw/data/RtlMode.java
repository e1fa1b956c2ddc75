/*
 * Stand-in for the PageIndicatorView library's type: only the value this app uses.
 */
package com.rd.draw.data;

public enum RtlMode {Off}
