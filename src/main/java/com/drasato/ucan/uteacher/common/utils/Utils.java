package com.drasato.ucan.uteacher.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.convert.DataCenter;
import com.bratetec.protocol.model.AccountInfo;
import com.drasato.ucan.uteacher.widget.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Utils {

    public static Context getContext() {
        return AppContext.getContext();
    }

    /**
     * The stored account; an empty one when nobody is signed in, never null.
     */
    public static AccountInfo getAccountInfo() {
        return DataCenter.getAccount();
    }

    public static void toast(String text) {
        ToastUtils.showToast(getContext(), text);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static int listSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * The text without any whitespace (spaces, tabs, line breaks); null stays null.
     */
    public static String replaceBlank(String text) {
        return text == null ? null : text.replaceAll("\\s", "");
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Cuts whatever is typed into editText beyond max characters.
     */
    public static void addTextLimitWatcher(EditText editText, final int max) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > max) {
                    s.delete(max, s.length());
                }
            }
        });
    }

    /**
     * Puts a step's next button back to "下一步" and lets it be tapped again.
     */
    public static void renewNextTip(TextView next) {
        next.setText(R.string.next);
        next.setClickable(true);
    }

    /**
     * Shows on a step's next button that the step is being saved, and blocks further taps.
     */
    public static void nextTipSaving(TextView next) {
        next.setText("保存中...");
        next.setClickable(false);
    }

    private static boolean isFlyme7() {
        return Build.DISPLAY != null && Build.DISPLAY.matches("(?i).*flyme( os)? 7.*");
    }

    /**
     * On Flyme 7 the keyboard covers the edit rows of a list unless the window pans.
     */
    public static void flyme7SoftKeyBoardInListView(Activity activity) {
        if (isFlyme7()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * On Flyme 7 an edit field in a list row takes focus and opens the keyboard when touched, and
     * wraps its text over several lines.
     */
    public static void flyme7RequestFocusAndLines(final Context context, final EditText editText) {
        if (isFlyme7()) {
            editText.setSingleLine(false);
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.requestFocus();
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The whole page of webView (not only its visible part) as a bitmap. The drawing runs on the
     * WebView's thread; a caller on another thread waits for it.
     */
    public static Bitmap captureWebView2(final WebView webView) throws Exception {
        FutureTask<Bitmap> task = new FutureTask<Bitmap>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                Picture picture = webView.capturePicture();
                Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                picture.draw(new Canvas(bitmap));
                return bitmap;
            }
        });
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            webView.post(task);
        }
        return task.get();
    }

    /**
     * Writes bitmap as a JPEG named name into the "UTeacher" folder of the external storage and
     * lets the gallery know.
     */
    public static void saveBitmap(String name, Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "UTeacher");
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
