/*
 * Adds nothing to NativeAdRender; the context and container go straight to its constructor.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/** The ask dialog's native ad. */
public class AskDialogAdRender extends NativeAdRender {
    public AskDialogAdRender(Context context, ViewGroup container) {
        super(context, container);
    }
}
