package com.lorrebex.freereader.view.readview;

/**
 * Told by PageFactory2 when the reader turns past the last page of the last chapter.
 */
public interface OnReadFinishListener {

    void onReadFinished();
}
