/*
 * Shows a centered dialog that, once constructed, passes the content text to
 * ClipBoardUtil.copyToClipboard and starts a background task that hands each URL in the list, in
 * order, to ShareImageViewUtils.saveImageToGallery. The task reports the index of each image
 * through the handler field, which rewrites the progress label on the thread that built the
 * dialog. When the loop ends, onPostExecute swaps the progress view for the done image, reveals
 * the share button and changes both texts. The share and close buttons each dismiss the dialog and
 * then report to the listener.
 */
package com.dorrirex.luck.ui.find;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dorrirex.luck.R;
import com.dorrirex.luck.utils.ClipBoardUtil;
import com.dorrirex.luck.utils.ShareImageViewUtils;

import java.util.ArrayList;

public class FindShareDialog extends Dialog {
    /**
     * Message code the task uses for progress; the handler ignores messages with any other what
     * value.
     */
    public static final int R_CONTENT = 1;
    private Context context;
    /**
     * Passed unchanged as the third argument of every saveImageToGallery call.
     */
    private String name = "luck";
    private final ArrayList<String> list;
    private OnDialogClickListener onDialogClickListener;
    private View customView;

    private final ImageView image_preservation;
    private final ImageView close;
    private final TextView tv_preservation;
    private final TextView tv_content;
    private final View but_share;
    private final View view_fx;

    public String TAG = "FindShareDialog";

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == R_CONTENT) {
                tv_preservation.setText("保存中(" + msg.obj + "/" + list.size() + ")");
            }
        }
    };

    private final MyTask myTask;

    /**
     * All work begins here rather than in onCreate, so the clipboard call and the saves run even
     * before show is called. list must be non-null because its size is read at once; with an empty
     * list the label reads (1/0) until onPostExecute replaces it.
     */
    public FindShareDialog(Context context, ArrayList<String> list, String content, OnDialogClickListener onDialogClickListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.list = list;
        this.onDialogClickListener = onDialogClickListener;
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_find_share, null);

        image_preservation = customView.findViewById(R.id.image_preservation);
        close = customView.findViewById(R.id.close);
        tv_preservation = customView.findViewById(R.id.tv_preservation);
        tv_content = customView.findViewById(R.id.tv_content);
        but_share = customView.findViewById(R.id.but_share);
        view_fx = customView.findViewById(R.id.view_fx);

        // Stays hidden until onPostExecute reveals it, so the share path is reachable only after
        // the save loop has finished.
        but_share.setVisibility(View.GONE);
        tv_preservation.setText("保存中(1/" + list.size() + ")");

        ClipBoardUtil.copyToClipboard(context, content);

        myTask = new MyTask();
        myTask.execute(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(customView);

        but_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before calling back and reports 0 for share, while the close button
                // reports 1; a dismissal by an outside touch, enabled in showDialog, calls
                // neither.
                dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.clickListener(0);
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.clickListener(1);
                }
            }
        });
    }

    public interface OnDialogClickListener {
        void clickListener(int i);
    }

    public void showDialog() {
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d);
        // Width is 80 percent of the display width, truncated: a 1080-pixel display gives 864. The
        // decor padding was zeroed above so no padding narrows the content inside this width.
        lp.width = (int) (d.widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.CustomListAlertDialog);

        setCanceledOnTouchOutside(true);
        show();
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private class MyTask extends AsyncTask<ArrayList<String>, Integer, Bitmap> {

        private ArrayList<String> urls;

        @Override
        protected void onPreExecute() {//该方法在任务开始执行时，UI主线程调用
            super.onPreExecute();
        }

        /**
         * 后台运行这个方法，耗时的方法写在这里，但是不能更新UI元素
         */
        @Override
        protected Bitmap doInBackground(ArrayList<String>... arrayLists) {
            urls = arrayLists[0];
            for (int i = 0; i < urls.size(); i++) {
                // A fresh Message on each pass, because a Message that has been queued cannot be
                // sent again.
                Message message = new Message();
                message.what = R_CONTENT;
                message.obj = i + 1;
                handler.sendMessage(message);
                ShareImageViewUtils.saveImageToGallery(context, urls.get(i), name);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            view_fx.setVisibility(View.GONE);
            image_preservation.setVisibility(View.VISIBLE);
            but_share.setVisibility(View.VISIBLE);
            tv_preservation.setText("保存成功");
            tv_preservation.setTextColor(context.getResources().getColor(R.color.mainColor));
            tv_content.setText("素材已保存至相册\n分享到朋友圈后，再回来复制评论");
        }
    }
}
