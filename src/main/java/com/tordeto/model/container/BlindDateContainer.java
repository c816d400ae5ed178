/*
 * Base for paged date lists that are addressed by page and slot; it starts with an empty
 * ArrayList, and each subclass maps the page and slot to an item.
 */
package com.tordeto.model.container;

import com.tordeto.model.BlindDate;

import java.util.ArrayList;

abstract public class BlindDateContainer<T> extends AbstactContainer<T> {

    public BlindDateContainer() {
        containList = new ArrayList<T>();
    }

    abstract public boolean isEmptyBucket(int page, int Slot);
    abstract public boolean pickedAlready(int page, int Slot);
    abstract public BlindDate getSelectedBlindDate(int page, int Slot);
}
