// Stand-in for the ad SDK debug tools' selectable item.
package com.xm.ark.debugtools.model.subitem;

public class ExpandItem {
    private final String name;

    public ExpandItem(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
