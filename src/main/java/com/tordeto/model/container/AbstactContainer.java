/*
 * Wraps a list that subclasses create, with helpers that tolerate an unset list: size gives -1 and
 * get gives null when no list has been set.
 */
package com.tordeto.model.container;

import com.tordeto.model.AbstarctDate;

import java.util.List;

public abstract class AbstactContainer<T> {

    protected List<T> containList = null;

    /**
     * Sums getNewMsgCount over the items flagged new; each item is cast to AbstarctDate, so the
     * element type must be one.
     */
    public int getNewCount() {

        int newCount = 0;
        for (AbstarctDate d : (List<AbstarctDate>)containList) {

            // 새로운 메시지가 있을 때만
            if (d.isNew())
                newCount += d.getNewMsgCount();
        }
        return newCount;
    }

    public void add(T d) {
        containList.add(d);
    }

    public void setContainList(List<T> containList) {
        this.containList = containList;
    }

    public List<T> getContainList() {
        return containList;
    }

    public int size() {
        return containList == null ? -1 : containList.size();
    }

    public T get(int idx) {
        return containList == null ? null : containList.get(idx);
    }

    public boolean isNull() {
        return containList == null ? true : false;
    }
}
