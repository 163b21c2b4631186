/*
 * Puts plain text on the system clipboard under the label "text", replacing what was there. The
 * second method also shows a "复制成功" toast after copying.
 */
package com.dorrirex.luck.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.evletor.library.utils.ToastUtils;

public class ClipBoardUtil {

    /**
     * 复制到剪切板
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // setPrimaryClip replaces the previous clip. The label is only a description and is not
        // part of the pasted text.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 复制到剪切板并提示
     */
    public static void copyToClipboardToastUtils(Context context, String text) {
        copyToClipboard(context, text);
        ToastUtils.Toast(context, "复制成功");
    }
}
