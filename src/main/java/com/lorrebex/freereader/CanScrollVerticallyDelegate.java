/*
 * Lets a page report whether its content can still scroll vertically.
 */
package com.lorrebex.freereader;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
