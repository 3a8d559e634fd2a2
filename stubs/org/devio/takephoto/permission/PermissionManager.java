// Stand-in for the TakePhoto library's PermissionManager: the pick calls need external storage
// (and the camera for captures). checkPermission asks for what is missing, with request code
// TAKE_PHOTO_PERMISSION_REQUEST_CODE, through the fragment or activity of the wrap, and answers
// WAIT; onRequestPermissionsResult turns the answer to that code into GRANTED or DENIED (WAIT for
// other codes); handlePermissionsResult then makes the stored call, or reports the refusal.
package org.devio.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    public static final int TAKE_PHOTO_PERMISSION_REQUEST_CODE = 2000;

    /**
     * The TakePhoto library's enum also has ONLY_CAMERA_DENIED and ONLY_STORAGE_DENIED, for when
     * only one of the two permissions is refused. This stub has neither, and
     * onRequestPermissionsResult reports any refusal as DENIED.
     */
    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        String name = method.getName();
        if (!name.startsWith("onPick")) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        List<String> missing = new ArrayList<>();
        String[] needed = name.startsWith("onPickFromCapture")
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        String[] request = missing.toArray(new String[0]);
        if (contextWrap.getFragment() != null) {
            contextWrap.getFragment().requestPermissions(request, TAKE_PHOTO_PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, request, TAKE_PHOTO_PERMISSION_REQUEST_CODE);
        }
        return TPermissionType.WAIT;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != TAKE_PHOTO_PERMISSION_REQUEST_CODE) {
            return TPermissionType.WAIT;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED) {
            if (invokeParam != null) {
                try {
                    invokeParam.getMethod().invoke(invokeParam.getTarget(), invokeParam.getArgs());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == TPermissionType.DENIED) {
            String msg = "没有相机或存储权限";
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            listener.takeFail(new TResult(new ArrayList<TImage>()), msg);
        }
    }
}
