// Stand-in for SoulPermission (com.qw.soul.permission.SoulPermission): checks the grant; when it is
// missing, asks the resumed activity through a headless fragment and reports the user's answer.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class SoulPermission {
    private static final SoulPermission INSTANCE = new SoulPermission();
    private Activity topActivity;

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    static void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(@NonNull Activity a) { INSTANCE.topActivity = a; }
            public void onActivityDestroyed(@NonNull Activity a) { if (INSTANCE.topActivity == a) INSTANCE.topActivity = null; }
            public void onActivityCreated(@NonNull Activity a, Bundle b) { INSTANCE.topActivity = a; }
            public void onActivityStarted(@NonNull Activity a) { }
            public void onActivityPaused(@NonNull Activity a) { }
            public void onActivityStopped(@NonNull Activity a) { }
            public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle b) { }
        });
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Activity activity = topActivity;
        String[] names = permissions.getPermissionsString();
        Permission[] all = new Permission[names.length];
        boolean missing = false;
        for (int i = 0; i < names.length; i++) {
            int grant = ContextCompat.checkSelfPermission(activity, names[i]);
            all[i] = new Permission(names[i], grant);
            missing |= grant != PackageManager.PERMISSION_GRANTED;
        }
        if (!missing) {
            listener.onAllPermissionOk(all);
            return;
        }
        // The cast below accepts only a FragmentActivity, so a plain Activity throws
        // ClassCastException here, whereas the library uses a platform fragment for it.
        RequestFragment fragment = new RequestFragment();
        fragment.names = names;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "soul_permission").commitNow();
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        String[] names;
        CheckRequestPermissionsListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                getParentFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            requestPermissions(names, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<Permission> refused = new ArrayList<>();
            Permission[] all = new Permission[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                all[i] = new Permission(permissions[i], grantResults[i]);
                if (!all[i].isGranted()) refused.add(all[i]);
            }
            getParentFragmentManager().beginTransaction().remove(this).commit();
            if (permissions.length > 0 && refused.isEmpty()) listener.onAllPermissionOk(all);
            else listener.onPermissionDenied(refused.toArray(new Permission[0]));
        }
    }
}
