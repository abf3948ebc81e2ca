package com.lorrebex.freereader;

/**
 * Callback when a fling ends, given horizontal velocity and diff.
 */
public interface OnFlingOverListener {
   public void onFlingOver(int xVelocity,long diff);
}
