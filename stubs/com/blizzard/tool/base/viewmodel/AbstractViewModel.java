// Stand-in for the maker's base library: the ViewModel base class.
package com.blizzard.tool.base.viewmodel;

import androidx.lifecycle.ViewModel;

public class AbstractViewModel extends ViewModel {
}
