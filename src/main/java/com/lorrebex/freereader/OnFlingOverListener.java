package com.lorrebex.freereader;

/**
 * Callback when a fling ends, given its vertical velocity and duration.
 */
public interface OnFlingOverListener {
   public void onFlingOver(int y,long duration);
}
