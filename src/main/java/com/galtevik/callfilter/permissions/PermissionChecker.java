/*
 * Checks whether one group of grants is held, and asks the user for the missing ones through the
 * hosting activity. A caller builds it with a type, then calls checkPermission to test or onStart
 * to request. The activity must forward its onRequestPermissionsResult and onActivityResult here;
 * both recompute what is still missing and hand that list to the listener. Requests and results
 * are matched by CallFilerModule.REQUEST_CODE. Nothing is cached, so every answer reflects the
 * grants at that moment.
 */
package com.galtevik.callfilter.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.uniplugin.CallFilerModule;

/**
 * Checks and requests one permission group: type 1 the runtime permissions the jobs use,
 * type 2 the call-screening role.
 */
public class PermissionChecker {
    /**
     * Any other type value selects the runtime permissions.
     */
    public static final int TYPE_ROLE = 2;

    private static final String[] RUNTIME_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS};

    public interface Listener {
        // Told the permissions that are still missing after a request.
        void onResult(List<String> permissions);
    }

    private final int type;
    private final Activity activity;
    private final Listener listener;

    public PermissionChecker(int type, Activity activity, Listener listener) {
        this.type = type;
        this.activity = activity;
        this.listener = listener;
    }

    public boolean checkPermission() {
        return missing().isEmpty();
    }

    /**
     * Does nothing when everything is granted. Otherwise the role path opens the system role
     * request screen, answered in onActivityResult, and the permission path asks only for the
     * missing permissions, answered in onRequestPermissionsResult. RoleManager needs API level 29
     * or later.
     */
    public void onStart() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            return;
        }
        if (type == TYPE_ROLE) {
            RoleManager roleManager = activity.getSystemService(RoleManager.class);
            activity.startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING),
                    CallFilerModule.REQUEST_CODE);
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), CallFilerModule.REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CallFilerModule.REQUEST_CODE) {
            listener.onResult(missing());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CallFilerModule.REQUEST_CODE) {
            listener.onResult(missing());
        }
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        if (type == TYPE_ROLE) {
            if (!activity.getSystemService(RoleManager.class).isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                missing.add(RoleManager.ROLE_CALL_SCREENING);
            }
        } else {
            for (String permission : RUNTIME_PERMISSIONS) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing;
    }
}
