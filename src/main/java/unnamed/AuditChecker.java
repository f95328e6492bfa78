/*
 * Reads the audit flag from AppConfig on every call; nothing is cached here.
 */
package unnamed;

import com.tools.base.utils.AppConfig;

/** Whether the app runs in app-store review mode. */
public final class AuditChecker {
    private AuditChecker() {
    }

    public static boolean isAudit() {
        return AppConfig.isAuditMode();
    }
}
