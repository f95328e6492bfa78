/*
 * Eagerly created singleton whose getVariant returns 0 on every call, so all callers get the same
 * layout whatever the device.
 */
package unnamed;

/** Which privacy dialog layout to use: 0, the standard one. */
public final class PrivacyVariantProvider {
    private static final PrivacyVariantProvider INSTANCE = new PrivacyVariantProvider();

    private PrivacyVariantProvider() {
    }

    public static PrivacyVariantProvider getInstance() {
        return INSTANCE;
    }

    public int getVariant() {
        return 0;
    }
}
