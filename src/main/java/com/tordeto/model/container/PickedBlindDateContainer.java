/*
 * Holds picked dates four per page, with the partial page first and each page reversed;
 * setContainList reorders the list and records how many items page 0 holds, so
 * getSelectedBlindDate can map a page and slot back to an index.
 */
package com.tordeto.model.container;

import com.tordeto.model.BlindDate;

import java.util.ArrayList;
import java.util.List;

public class PickedBlindDateContainer extends BlindDateContainer<BlindDate> {

	private int bdateCntPage1 = 0;
	private int bdateLeftCntPage1 = 0;

	public PickedBlindDateContainer() {
		super();
	}

	@Override
	public void setContainList(List<BlindDate> containList)
	{
		super.setContainList(containList);
		reSortBdate();

		// For 6 items, page 0 holds 2 items and has 2 empty places; an exact multiple of four
		// fills page 0.
		bdateCntPage1 = containList.size() % 4;
		if(bdateCntPage1 == 0) bdateCntPage1 = 4;

		bdateLeftCntPage1 = 4 - bdateCntPage1;
	}

	/**
	 * Builds a new list page by page: for 6 items, page 0 takes indices 1,0 and page 1 takes
	 * 5,4,3,2, giving [1,0,5,4,3,2], and the field then refers to this new list.
	 */
	public void reSortBdate() {

		int sSize = containList.size();
		if (sSize == 0) return;

		// 첫페이지 아이템 갯수
		int cr = sSize % 4;
		if (cr == 0) cr = 4;

		int min, max;
		List<BlindDate> tmpList = new ArrayList<BlindDate>();

		// 마지막 페이지 인덱스
		int size = (sSize-1)/4;
		for (int k=0; k<=size; k++) {

			if (k == 0) {

				min = 0;
				max = cr-1;

				for (int i = max; i >= min; i--)
					tmpList.add(containList.get(i));

			} else {

				min = (k * 4) - (4 - cr);
				max = min + 3;

				for (int i = max; i >= min; i--)
					tmpList.add(containList.get(i));
			}
		}

		containList = tmpList;
	}

	@Override
	public BlindDate getSelectedBlindDate(int page, int Slot) {

		// Two slots share one item; with 6 items, page 1 slot 3 gives idx 1 and arrNo 4+1-2=3, and
		// page 0 slot 4 returns null.
		int idx = Slot / 2;
		if (page == 0 && idx > bdateCntPage1-1) return null;

		int arrNo = page * 4 + idx;
		if (page > 0) arrNo -= bdateLeftCntPage1;

		return (containList.size() > arrNo) ? containList.get(arrNo) : null;
	}

	@Override
	public boolean isEmptyBucket(int page, int Slot) {

		return getSelectedBlindDate(page, Slot) == null;
	}

	@Override
	public boolean pickedAlready(int page, int Slot) {

		if (isEmptyBucket(page, Slot)) return false;

		return getSelectedBlindDate(page, Slot).pickedAlready();
	}

	public int getBdateCntPage1() {
		return bdateCntPage1;
	}

	public int getBdateLeftCntPage1() {
		return bdateLeftCntPage1;
	}
}
