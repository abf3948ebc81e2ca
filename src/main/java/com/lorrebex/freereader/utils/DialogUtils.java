/*
 * Builds AlertDialogs from the support library and returns each one already shown, so callers can
 * dismiss it later. showConfirmDialog and showReportErrorDialog both go through showDialog, while
 * showSourceDialog builds a list dialog of its own. Button clicks close the dialog by
 * AlertDialog's default handling and then run the optional callback. setButtonColors checks each
 * button for null before colouring it.
 */
package com.lorrebex.freereader.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.bean.BookSource;
import com.lorrebex.freereader.ui.activity.FeedbackActivity;

import java.util.List;

/**
 * Dialogs. The left button is NEGATIVE, the right one POSITIVE; colour parameters are R.color ids, set on the buttons
 * after show().
 */
public class DialogUtils {

    public interface IBtnRightCallback {
        void onBtnRightClicked();
    }

    /**
     * Used only by showSourceDialog: onItemSelected for list items, onBtnRightClicked for the
     * right button.
     */
    public interface IBtnRightCallback2 {
        void onBtnRightClicked();

        void onItemSelected(BookSource source);
    }

    public interface IBtnLeftCallback {
        void onBtnLeftClicked();
    }

    /**
     * Just a message and "确定"
     */
    public static AlertDialog showMessageDialog(Context context, String msg) {
        // No listener is given, so the button only closes the dialog.
        return new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * The left button only closes; the right one calls back
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String msg, String leftText,
                                                int leftColorRes, String rightText, int rightColorRes,
                                                final IBtnRightCallback callback) {
        // A null left callback makes the left button close the dialog and do nothing else.
        return showDialog(context, title, msg, leftText, leftColorRes, rightText, rightColorRes, null, callback);
    }

    /**
     * Book sources listed by site; an item closes and calls onItemSelected; the left button closes, the right calls
     * onBtnRightClicked
     */
    public static AlertDialog showSourceDialog(Context context, String title, final List<BookSource> list,
                                               String leftText, int leftColorRes, String rightText, int rightColorRes,
                                               final IBtnRightCallback2 callback) {
        // A null list gives an empty item array, so no item can be clicked and list.get in the
        // handler is never reached.
        String[] sites = new String[list == null ? 0 : list.size()];
        for (int i = 0; i < sites.length; i++) {
            // Item i shows the site of list entry i, so the click's which maps back to the same
            // BookSource.
            sites[i] = list.get(i).site;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(sites, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed first; the chosen source is then found by its
                        // index.
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onItemSelected(list.get(which));
                        }
                    }
                })
                .setNegativeButton(leftText, null)
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onBtnRightClicked();
                        }
                    }
                })
                .show();
        // Colours are applied to the dialog that show() has just displayed.
        setButtonColors(context, dialog, leftColorRes, rightColorRes);
        return dialog;
    }

    /**
     * Each button calls its own callback (either may be null; that button then only closes the dialog)
     */
    public static AlertDialog showDialog(Context context, String title, String msg, String leftText, int leftColorRes,
                                         String rightText, int rightColorRes, final IBtnLeftCallback leftCallback,
                                         final IBtnRightCallback rightCallback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes whether or not a callback is given.
                        if (leftCallback != null) {
                            leftCallback.onBtnLeftClicked();
                        }
                    }
                })
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (rightCallback != null) {
                            rightCallback.onBtnRightClicked();
                        }
                    }
                })
                .show();
        // Same colouring step as showSourceDialog, so both dialog kinds look alike.
        setButtonColors(context, dialog, leftColorRes, rightColorRes);
        return dialog;
    }

    /**
     * Error report: confirming opens the feedback screen. The second parameter is unused (callers pass null).
     */
    public static AlertDialog showReportErrorDialog(final Context context, Object unused) {
        // The second parameter is never read. The right button starts FeedbackActivity with the
        // captured context.
        return showConfirmDialog(context, "报错", "章节内容有错字、乱码或缺失？告诉我们，我们会尽快修正。",
                "取消", R.color.dialog_button_left_text_color,
                "去反馈", R.color.dialog_button_right_text_color, new IBtnRightCallback() {
                    @Override
                    public void onBtnRightClicked() {
                        FeedbackActivity.startActivity(context);
                    }
                });
    }

    /**
     * A colour id of 0 keeps the button's theme colour, and a button that getButton does not
     * return is skipped.
     */
    private static void setButtonColors(Context context, AlertDialog dialog, int leftColorRes, int rightColorRes) {
        Button left = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (left != null && leftColorRes != 0) {
            left.setTextColor(ContextCompat.getColor(context, leftColorRes));
        }
        Button right = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (right != null && rightColorRes != 0) {
            right.setTextColor(ContextCompat.getColor(context, rightColorRes));
        }
    }
}
