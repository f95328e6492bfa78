/*
 * ARouter provider contract: each module does its start-up in init, given a context and the agreed
 * flag.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** A module's start-up, reached through ARouter. */
public interface ModuleInitService extends IProvider {
    void init(Context context, boolean agreed);
}
