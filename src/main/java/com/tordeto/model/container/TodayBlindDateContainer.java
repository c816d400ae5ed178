/*
 * Holds today's dates four per page with two slots per item, so a page and slot map to index
 * page*4 + Slot/2; page 1 slot 5 reads index 6.
 */
package com.tordeto.model.container;

import com.tordeto.model.BlindDate;
import com.tordeto.model.TodayBlindDate;
import com.tordeto.util.MyDate;

public class TodayBlindDateContainer extends BlindDateContainer<BlindDate> {

	public TodayBlindDateContainer() {

        super();
	}

    @Override
    public BlindDate getSelectedBlindDate(int page, int Slot) {

        int arrNo = page * 4 + (Slot / 2);
        return (containList.size() > arrNo) ? containList.get(arrNo) : null;
    }

    @Override
    public boolean isEmptyBucket(int page, int Slot) {

        int arrNo = page * 4 + (Slot / 2);
        return (arrNo >= containList.size());
    }

    @Override
    public boolean pickedAlready(int page, int Slot) {

        if (isEmptyBucket(page, Slot)) return false;

        int arrNo = page * 4 + (Slot / 2);
        return containList.get(arrNo).pickedAlready();
    }

	/**
	 * Returns the month and day of the page's first item; that item must be a TodayBlindDate and
	 * must exist, or the cast or get throws.
	 */
	public String getDay(int page) {

		int arrNo = page *4;
		TodayBlindDate tbd = (TodayBlindDate)containList.get(arrNo);
		return MyDate.getMonthDay(tbd.getBdateTime());
	}

}
