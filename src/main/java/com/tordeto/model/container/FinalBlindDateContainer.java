/*
 * Keeps one final date per page, so the page number is the list index and the slot matters only
 * for retries.
 */
package com.tordeto.model.container;

import com.tordeto.model.BlindDate;
import com.tordeto.model.FinalBlindDate;

public class FinalBlindDateContainer extends BlindDateContainer<FinalBlindDate> {


    @Override
    public BlindDate getSelectedBlindDate(int page, int Slot) {

        return (containList.size() > page) ? containList.get(page) : null;
    }

    @Override
    public boolean isEmptyBucket(int page, int Slot) {
        return (page >= containList.size());
    }

    @Override
    public boolean pickedAlready(int page, int Slot) {

        // An empty page returns false before get, which would otherwise throw for an index past
        // the end.
        if (isEmptyBucket(page, Slot)) return false;

        return containList.get(page).pickedAlready();
    }

    public boolean readyForRetry(int page, int Slot) {

        if (isEmptyBucket(page, Slot)) return false;

        FinalBlindDate fbd = containList.get(page);
        // Even slots check the first candidate and odd slots the second, so slot 3 tests
        // getCandidate2.
        return fbd.readyForRetry(Slot % 2 == 0 ? fbd.getCandidate1() : fbd.getCandidate2());
    }
}
