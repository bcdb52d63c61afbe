package com.prisario.photoeditor.view.freestyle.template;

import java.util.List;

/**
 * A freestyle layout as freestyle.json lists it: how many photos it takes and where each photo
 * sits (one LayoutInfo per photo).
 */
public class Template {

    private int amount;
    private List<LayoutInfo> layoutInfo;

    public int getAmount() {
        return amount;
    }

    public List<LayoutInfo> getLayoutInfo() {
        return layoutInfo;
    }
}
