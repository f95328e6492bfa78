/*
 * Returns fixed ids from the rommatch R class. The context is ignored, so every device gets the
 * same layout and icons.
 */
package unnamed;

import android.content.Context;

import com.test.rommatch.R;

/** The permission list's item layout and granted / not granted icons. */
public final class RomResources {
    private RomResources() {
    }

    public static int getPermissionItemLayout(Context context) {
        return R.layout.rom_permission_item;
    }

    public static int getGrantedStateIcon(Context context) {
        return R.drawable.rom_state_granted;
    }

    public static int getUngrantedStateIcon(Context context) {
        return R.drawable.rom_state_ungranted;
    }
}
