/*
 * Keeps one static list of permissions, which setPermissions replaces whole, and maps permission
 * types to display titles through AppConfig's context.
 */
package com.test.rommatch.util;

import com.test.rommatch.R;
import com.test.rommatch.entity.AutoPermission;

import java.util.ArrayList;
import java.util.List;

/** The permissions of the running permission list, and their names. */
public final class PermissionCache {
    private static final List<AutoPermission> permissions = new ArrayList<>();

    private PermissionCache() {
    }

    /** vivo shows its own guide for the switches it keeps in its own settings. */
    public static boolean needsVivoGuide(int type) {
        // True for every type except 2 on vivo, and false on everything else.
        return RomChecks.isVivo() && type != 2;
    }

    public static List<AutoPermission> getPermissions() {
        // Returns the live list, not a copy, so callers see later replacements.
        return permissions;
    }

    public static void setPermissions(List<AutoPermission> list) {
        // Clears before adding, so passing the cached list itself would leave it empty.
        permissions.clear();
        permissions.addAll(list);
    }

    /**
     * Example: types 1 and 100 both give the overlay title, and an unlisted type such as 7 gives
     * the catch-all title.
     */
    public static String titleOf(int type) {
        int res;
        switch (type) {
            case 1:
            case 100:
                res = R.string.rom_permission_overlay;
                break;
            case 2:
                res = R.string.rom_permission_notification;
                break;
            case 3:
                res = R.string.rom_permission_autostart;
                break;
            case 31:
                res = R.string.rom_permission_settings;
                break;
            default:
                res = R.string.rom_permission_other;
                break;
        }
        return AppConfig.getInstance().getContext().getString(res);
    }
}
