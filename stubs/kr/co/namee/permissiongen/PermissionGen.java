// Replacement for PermissionGen: asks Android for the missing permissions, then runs the activity's annotated method.
package kr.co.namee.permissiongen;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionGen {

	public static void needPermission(Activity activity, int requestCode, String[] permissions) {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			execute(activity, PermissionSuccess.class, requestCode);
		} else {
			activity.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
		}
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {
		boolean granted = true;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		execute(activity, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
	}

	private static void execute(Activity activity, Class<? extends Annotation> type, int requestCode) {
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				Annotation annotation = method.getAnnotation(type);
				if (annotation == null) {
					continue;
				}
				int code = annotation instanceof PermissionSuccess ? ((PermissionSuccess) annotation).requestCode()
						: ((PermissionFail) annotation).requestCode();
				if (code != requestCode) {
					continue;
				}
				try {
					method.setAccessible(true);
					method.invoke(activity);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				}
				return;
			}
		}
	}
}
