package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PermissionGen (kr.co.namee.permissiongen, a library that no registry here serves).
 * with(activity).addRequestCode(code).permissions(...).request() asks Android for the permissions
 * not yet granted. The activity forwards its onRequestPermissionsResult to
 * onRequestPermissionsResult here, which calls the activity's method annotated
 * {@link PermissionSuccess} or {@link PermissionFail} with that request code. When nothing needs
 * asking, the success method is called at once.
 */
public class PermissionGen {
    private final Activity mActivity;
    private String[] mPermissions;
    private int mRequestCode;

    private PermissionGen(Activity activity) {
        this.mActivity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen permissions(String... permissions) {
        this.mPermissions = permissions;
        return this;
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.size() > 0) {
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[denied.size()]), mRequestCode);
        } else {
            executeMethod(mActivity, PermissionSuccess.class, mRequestCode);
        }
    }

    /**
     * Success only if every permission came back granted; an empty result (the request was
     * interrupted) counts as a failure.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        executeMethod(activity, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    /**
     * Calls the method of target's class (or a superclass) carrying the annotation with
     * requestCode. As in the library, an exception thrown by that method is only printed.
     */
    private static void executeMethod(Object target, Class<? extends Annotation> annotation, int requestCode) {
        Method method = findMethod(target.getClass(), annotation, requestCode);
        if (method == null) {
            return;
        }
        try {
            method.setAccessible(true);
            method.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Method findMethod(Class<?> clazz, Class<? extends Annotation> annotation, int requestCode) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation a = method.getAnnotation(annotation);
                if (a == null) {
                    continue;
                }
                int code = a instanceof PermissionSuccess ? ((PermissionSuccess) a).requestCode()
                        : ((PermissionFail) a).requestCode();
                if (code == requestCode) {
                    return method;
                }
            }
        }
        return null;
    }
}
