/*
 * Drives the arrow graphics of an activities screen. Given a root view, an item index and an arrow
 * colour and direction, it looks up ImageView pieces (center, mid, tail, head) by resource id
 * inside the blue/pink, green or grey arrow containers. StartArrowAnimation plays staggered view
 * animations on those pieces; setArrow only sets their final visibility and colour. The piece and
 * animation fields are scratch state that every call overwrites, so after a call they point at the
 * views of its last lookup. Colours follow the global User.sex, and the mask views outside the
 * containers are shown or hidden alongside the arrows.
 */
package com.tordeto.loveletter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.tordeto.common.MyStatic;
import com.tordeto.model.User;

import java.util.Arrays;
import java.util.List;

public class ArrowAnimationFinal extends View {

	private DateTab dateTab;
	/**
	 * Used to load every animation resource; it is the same object that the constructor casts to
	 * DateTab.
	 */
	private Context context;

	/**
	 * Single mask view (arrow_orange_mask_1). Default-mode GIVE and GREEN fade or show it, and
	 * setArrow(ORANGE) hides it again.
	 */
	private ImageView arrowOrangeMask;

	private ImageView arrowOrangeMaskCandidate;
	/**
	 * One mask candidate per item, indexed directly by itemNumber, so only 0 and 1 are valid here.
	 */
	private List<Integer> arrowOrangeMaskCandidateList = Arrays.asList(
			R.id.arrow_orange_mask_candidate_1,
			R.id.arrow_orange_mask_candidate_2);

	/**
	 * Each branch reassigns these from AnimationUtils.loadAnimation before changing offsets or
	 * durations, so offsets set by one call never carry over into the next.
	 */
	private Animation flowCenter;
	private Animation flowMid;
	private Animation flowTail;
	private Animation flowTail2;
	private Animation flowHead;

	private List<Integer> arrowInCircleAnim = Arrays.asList(R.anim.arrow_down,
			R.anim.arrow_down, R.anim.arrow_left, R.anim.arrow_left,
			R.anim.arrow_up, R.anim.arrow_up, R.anim.arrow_right,
			R.anim.arrow_right);
	private List<Integer> arrowOutCircleAnim = Arrays.asList(R.anim.arrow_up,
			R.anim.arrow_up, R.anim.arrow_right, R.anim.arrow_right,
			R.anim.arrow_down, R.anim.arrow_down, R.anim.arrow_left,
			R.anim.arrow_left);

	/**
	 * Middle-segment moves for arrows flowing inward (TAKE paths), indexed by itemNumber. Entry by
	 * entry it mirrors arrowMidOutCircleAnim: for itemNumber 0 the inward mid moves right and the
	 * outward mid moves left.
	 */
	private List<Integer> arrowMidInCircleAnim = Arrays.asList(
			R.anim.arrow_right, R.anim.arrow_left, R.anim.arrow_down,
			R.anim.arrow_up, R.anim.arrow_left, R.anim.arrow_right,
			R.anim.arrow_up, R.anim.arrow_down);

	/**
	 * Middle-segment moves for arrows flowing outward (GIVE, OTHER and the grey outflow of
	 * TAKE_AND_GREY_AGAIN), indexed by itemNumber.
	 */
	private List<Integer> arrowMidOutCircleAnim = Arrays.asList(
			R.anim.arrow_left, R.anim.arrow_right, R.anim.arrow_up,
			R.anim.arrow_down, R.anim.arrow_right, R.anim.arrow_left,
			R.anim.arrow_down, R.anim.arrow_up);

	/**
	 * Tension 5 makes the head shoot past its end value and settle back, which gives a more
	 * pronounced bounce than the default tension of 2.
	 */
	private OvershootInterpolator myOvershootInterpolator = new OvershootInterpolator(
			5);

	/**
	 * Scratch references reassigned on every call. One call may repoint them from coloured to grey
	 * views, so no value should be expected to survive between calls.
	 */
	private ImageView center, head, mid, tail, head2, mid2, tail2, tail3;

	/**
	 * Two entries each, one per item, so any branch that reads these lists needs itemNumber to be
	 * 0 or 1, or List.get throws IndexOutOfBoundsException.
	 */
	private List<Integer> centerList = Arrays.asList(R.id.arrow_center_1,
			R.id.arrow_center_2);
	private List<Integer> midList = Arrays.asList(R.id.arrow_mid_1,
			R.id.arrow_mid_2);
	/**
	 * Three pairs of tails: index itemNumber is the main tail, and itemNumber+2 and itemNumber+4
	 * are the two segments of the OTHER arrow. For itemNumber 1 these are indices 1, 3 and 5.
	 */
	private List<Integer> tailList = Arrays.asList(R.id.arrow_tail_1,
			R.id.arrow_tail_2, R.id.arrow_tail_3, R.id.arrow_tail_4,
			R.id.arrow_tail_5, R.id.arrow_tail_6);
	/**
	 * Three pairs of heads: itemNumber is the head used by TAKE and GREEN, itemNumber+2 is the
	 * GIVE head, and itemNumber+4 is the OTHER head. For itemNumber 1 that gives arrow_head_2,
	 * arrow_head_4 and arrow_head_6.
	 */
	private List<Integer> headList = Arrays.asList(R.id.arrow_head_1,
			R.id.arrow_head_2, R.id.arrow_head_3, R.id.arrow_head_4,
			R.id.arrow_head_5, R.id.arrow_head_6);

	/**
	 * The context must be a DateTab; any other Context makes the cast throw ClassCastException.
	 */
	public ArrowAnimationFinal(Context context) {
		super(context);
		this.context = context;
		this.dateTab = (DateTab) context;
	}

	/**
	 * Looks up the pieces for the given colour and direction, gives each one a freshly loaded
	 * animation with its own start offset so the segments light up one after another, and makes
	 * them visible. The mode only matters in the BLUE_PINK GIVE branch and in the GREY branch.
	 */
	public void StartArrowAnimation(View activitiesView, int itemNumber,
			MyStatic.ArrowColor arrowType,
			MyStatic.ArrowDirection arrowDirectionInCircle, Boolean justIndex,
			MyStatic.Mode mode) {

		switch (arrowType) {
		case BLUE_PINK:

			// All BLUE_PINK directions draw the coloured arrow from this container. Only RETRY and
			// TAKE_AND_GREY_AGAIN also reach into the grey one.
			View innerLove = activitiesView.findViewById(R.id.arrow_blue_pink);

			if (arrowDirectionInCircle == MyStatic.ArrowDirection.GIVE) {
				head = (ImageView) innerLove.findViewById(headList
						.get(itemNumber + 2));
				head2 = (ImageView) innerLove.findViewById(headList
						.get(itemNumber));

				center = (ImageView) innerLove.findViewById(centerList
						.get(itemNumber));
				mid = (ImageView) innerLove.findViewById(midList
						.get(itemNumber));
				tail = (ImageView) innerLove.findViewById(tailList
						.get(itemNumber));

				// Outward timing: center starts at 0 ms, mid runs from 250 to 550 ms, tail starts
				// at 550 ms and head at 800 ms. The arrow therefore grows center, mid, tail, head.
				flowCenter = AnimationUtils.loadAnimation(context,
						R.anim.arrow_down);

				flowMid = AnimationUtils.loadAnimation(context,
						arrowMidOutCircleAnim.get(itemNumber));

				flowTail = AnimationUtils.loadAnimation(context,
						R.anim.arrow_down);

				flowHead = AnimationUtils.loadAnimation(context,
						R.anim.arrow_head);

				flowMid.setStartOffset(250);
				flowMid.setDuration(300);

				flowTail.setStartOffset(300 + 250);
				flowHead.setStartOffset(300 + 250 + 250);

				flowHead.setInterpolator(myOvershootInterpolator);

				// For a female user the GIVE arrow uses the pink triangle with #ff7656, and
				// otherwise the blue triangle with #129fda. OTHER and TAKE use the opposite
				// pairing.
				if (User.sex == User.Sex.F) {
					head.setBackgroundResource(R.drawable.triangle_pink_3);
					center.setBackgroundColor(Color.parseColor("#ff7656"));
					mid.setBackgroundColor(Color.parseColor("#ff7656"));
					tail.setBackgroundColor(Color.parseColor("#ff7656"));
				} else {
					head.setBackgroundResource(R.drawable.triangle_blue_3);
					center.setBackgroundColor(Color.parseColor("#129fda"));
					mid.setBackgroundColor(Color.parseColor("#129fda"));
					tail.setBackgroundColor(Color.parseColor("#129fda"));
				}

				center.startAnimation(flowCenter);
				mid.startAnimation(flowMid);

				tail.startAnimation(flowTail);

				head.startAnimation(flowHead);

				// Hides the head at itemNumber, the one TAKE draws, so the coloured arrow ends
				// with a single head at itemNumber+2.
				head2.setVisibility(View.INVISIBLE);
				head.setVisibility(View.VISIBLE);
				center.setVisibility(View.VISIBLE);
				mid.setVisibility(View.VISIBLE);
				tail.setVisibility(View.VISIBLE);

				// In default mode the mask fades in from time 0, in parallel with the arrow.
				if (mode == MyStatic.Mode.DEFAULT) {
					arrowOrangeMask = (ImageView) activitiesView
							.findViewById(R.id.arrow_orange_mask_1);
					Animation alphaAnimator = AnimationUtils.loadAnimation(
							context, R.anim.alpha_zero_to_one);
					alphaAnimator.setStartOffset(0);
					arrowOrangeMask.startAnimation(alphaAnimator);
					arrowOrangeMask.setVisibility(View.VISIBLE);
				}
				
				// In RETRY the coloured GIVE arrow still plays, but the matching grey pieces,
				// including the grey head at itemNumber, are hidden. This repoints the piece
				// fields to grey views.
				if (mode == MyStatic.Mode.RETRY) {
					View greyArrow = activitiesView
							.findViewById(R.id.arrow_grey);

					head = (ImageView) greyArrow.findViewById(headList
							.get(itemNumber + 2));

					center = (ImageView) greyArrow.findViewById(centerList
							.get(itemNumber));
					mid = (ImageView) greyArrow.findViewById(midList
							.get(itemNumber));
					tail = (ImageView) greyArrow.findViewById(tailList
							.get(itemNumber));
					
					head2 = (ImageView) greyArrow.findViewById(headList
							.get(itemNumber));
					
					head.setVisibility(View.INVISIBLE);
					center.setVisibility(View.INVISIBLE);
					mid.setVisibility(View.INVISIBLE);
					tail.setVisibility(View.INVISIBLE);
					head2.setVisibility(View.INVISIBLE);
				}

			} else if (arrowDirectionInCircle == MyStatic.ArrowDirection.OTHER) {
				// OTHER uses the second and third tail pairs and the third head pair. Timing: tail
				// starts at 0 ms, tail2 runs from 300 to 600 ms, and head starts at 600 ms.
				head = (ImageView) innerLove.findViewById(headList
						.get(itemNumber + 4));
				tail = (ImageView) innerLove.findViewById(tailList
						.get(itemNumber + 2));
				tail2 = (ImageView) innerLove.findViewById(tailList
						.get(itemNumber + 4));

				flowTail = AnimationUtils.loadAnimation(context,
						R.anim.arrow_up);

				flowTail2 = AnimationUtils.loadAnimation(context,
						arrowMidOutCircleAnim.get(itemNumber));

				flowHead = AnimationUtils.loadAnimation(context,
						R.anim.arrow_head);

				flowTail2.setStartOffset(300);
				flowTail2.setDuration(300);
				flowHead.setStartOffset(300 + 300);
				flowHead.setInterpolator(myOvershootInterpolator);

				if (User.sex == User.Sex.F) {
					head.setBackgroundResource(R.drawable.triangle_blue_3);
					tail.setBackgroundColor(Color.parseColor("#129fda"));
					tail2.setBackgroundColor(Color.parseColor("#129fda"));
				} else {
					head.setBackgroundResource(R.drawable.triangle_pink_3);
					tail.setBackgroundColor(Color.parseColor("#ff7656"));
					tail2.setBackgroundColor(Color.parseColor("#ff7656"));
				}

				tail.startAnimation(flowTail);
				tail2.startAnimation(flowTail2);
				head.startAnimation(flowHead);

				head.setVisibility(View.VISIBLE);
				tail.setVisibility(View.VISIBLE);
				tail2.setVisibility(View.VISIBLE);

			} else if (arrowDirectionInCircle == MyStatic.ArrowDirection.TAKE_AND_GREY_AGAIN) {
				// Inward timing for the coloured arrow: tail starts at 0 ms, mid runs from 250 to
				// 550 ms, center starts at 550 ms and head at 800 ms. This reverses the GIVE order
				// so the arrow grows toward the inner head at itemNumber.
				head = (ImageView) innerLove.findViewById(headList
						.get(itemNumber));

				center = (ImageView) innerLove.findViewById(centerList
						.get(itemNumber));
				mid = (ImageView) innerLove.findViewById(midList
						.get(itemNumber));
				tail = (ImageView) innerLove.findViewById(tailList
						.get(itemNumber));

				flowCenter = AnimationUtils.loadAnimation(context,
						R.anim.arrow_up);

				flowMid = AnimationUtils.loadAnimation(context,
						arrowMidInCircleAnim.get(itemNumber));

				flowTail = AnimationUtils.loadAnimation(context,
						R.anim.arrow_up);

				flowHead = AnimationUtils.loadAnimation(context,
						R.anim.arrow_head);

				flowMid.setStartOffset(250);
				flowMid.setDuration(300);

				flowCenter.setStartOffset(300 + 250);
				flowHead.setStartOffset(300 + 250 + 250);

				flowHead.setInterpolator(myOvershootInterpolator);

				if (User.sex == User.Sex.F) {
					head.setBackgroundResource(R.drawable.triangle_blue_3);
					center.setBackgroundColor(Color.parseColor("#129fda"));
					mid.setBackgroundColor(Color.parseColor("#129fda"));
					tail.setBackgroundColor(Color.parseColor("#129fda"));
				} else {
					head.setBackgroundResource(R.drawable.triangle_pink_3);
					center.setBackgroundColor(Color.parseColor("#ff7656"));
					mid.setBackgroundColor(Color.parseColor("#ff7656"));
					tail.setBackgroundColor(Color.parseColor("#ff7656"));
				}

				center.startAnimation(flowCenter);
				mid.startAnimation(flowMid);
				tail.startAnimation(flowTail);
				head.startAnimation(flowHead);

				head.setVisibility(View.VISIBLE);
				center.setVisibility(View.VISIBLE);
				mid.setVisibility(View.VISIBLE);
				tail.setVisibility(View.VISIBLE);

				// the grey arrow then flows back out after the coloured one
				View greyArrow = activitiesView.findViewById(R.id.arrow_grey);

				// These lookups repoint the piece fields from the coloured views to the grey ones,
				// so the coloured views are no longer referenced after this point.
				head = (ImageView) greyArrow.findViewById(headList
						.get(itemNumber));

				center = (ImageView) greyArrow.findViewById(centerList
						.get(itemNumber));
				mid = (ImageView) greyArrow.findViewById(midList
						.get(itemNumber));
				tail = (ImageView) greyArrow.findViewById(tailList
						.get(itemNumber));

				flowCenter = AnimationUtils.loadAnimation(context,
						R.anim.arrow_down);

				flowMid = AnimationUtils.loadAnimation(context,
						arrowMidOutCircleAnim.get(itemNumber));

				flowTail = AnimationUtils.loadAnimation(context,
						R.anim.arrow_down);

				flowHead = AnimationUtils.loadAnimation(context,
						R.anim.arrow_head);

				// Grey outflow trace: head at 1500 ms, center at 1800 ms, mid from 2050 to 2350
				// ms, tail at 2350 ms. The whole grey sequence begins after the coloured head's
				// 800 ms offset.
				flowHead.setStartOffset(1500);
				flowCenter.setStartOffset(1500 + 300);
				flowMid.setStartOffset(1500 + 300 + 250);
				flowMid.setDuration(300);

				flowTail.setStartOffset(1500 + 300 + 250 + 300);

				head.startAnimation(flowHead);
				center.startAnimation(flowCenter);
				mid.startAnimation(flowMid);
				tail.startAnimation(flowTail);

				head.setVisibility(View.VISIBLE);
				center.setVisibility(View.VISIBLE);
				mid.setVisibility(View.VISIBLE);
				tail.setVisibility(View.VISIBLE);

			} else if (arrowDirectionInCircle == MyStatic.ArrowDirection.TAKE) {
				// Plays the same coloured inward animation as TAKE_AND_GREY_AGAIN, but without the
				// grey outflow.
				head = (ImageView) innerLove.findViewById(headList
						.get(itemNumber));

				center = (ImageView) innerLove.findViewById(centerList
						.get(itemNumber));
				mid = (ImageView) innerLove.findViewById(midList
						.get(itemNumber));
				tail = (ImageView) innerLove.findViewById(tailList
						.get(itemNumber));

				flowCenter = AnimationUtils.loadAnimation(context,
						R.anim.arrow_up);

				flowMid = AnimationUtils.loadAnimation(context,
						arrowMidInCircleAnim.get(itemNumber));

				flowTail = AnimationUtils.loadAnimation(context,
						R.anim.arrow_up);

				flowHead = AnimationUtils.loadAnimation(context,
						R.anim.arrow_head);

				flowMid.setStartOffset(250);
				flowMid.setDuration(300);

				flowCenter.setStartOffset(300 + 250);
				flowHead.setStartOffset(300 + 250 + 250);

				flowHead.setInterpolator(myOvershootInterpolator);

				if (User.sex == User.Sex.F) {
					head.setBackgroundResource(R.drawable.triangle_blue_3);
					center.setBackgroundColor(Color.parseColor("#129fda"));
					mid.setBackgroundColor(Color.parseColor("#129fda"));
					tail.setBackgroundColor(Color.parseColor("#129fda"));
				} else {
					head.setBackgroundResource(R.drawable.triangle_pink_3);
					center.setBackgroundColor(Color.parseColor("#ff7656"));
					mid.setBackgroundColor(Color.parseColor("#ff7656"));
					tail.setBackgroundColor(Color.parseColor("#ff7656"));
				}

				center.startAnimation(flowCenter);
				mid.startAnimation(flowMid);
				tail.startAnimation(flowTail);
				head.startAnimation(flowHead);

				head.setVisibility(View.VISIBLE);
				center.setVisibility(View.VISIBLE);
				mid.setVisibility(View.VISIBLE);
				tail.setVisibility(View.VISIBLE);

				// The candidate mask for this item becomes visible and fades in from time 0,
				// together with the arrow.
				arrowOrangeMaskCandidate = (ImageView) activitiesView
						.findViewById(arrowOrangeMaskCandidateList
								.get(itemNumber));
				arrowOrangeMaskCandidate.setVisibility(View.VISIBLE);
				Animation alphaAnimator = AnimationUtils.loadAnimation(context,
						R.anim.alpha_zero_to_one);
				alphaAnimator.setStartOffset(0);
				arrowOrangeMaskCandidate.startAnimation(alphaAnimator);

			}

			break;
		case GREEN:
			// Green timing: mid runs from 0 to 300 ms, center and tail start together at 300 ms,
			// and both heads start at 550 ms.
			View greenArrow = activitiesView.findViewById(R.id.arrow_green);

			head = (ImageView) greenArrow.findViewById(headList.get(itemNumber));
			head2 = (ImageView) greenArrow.findViewById(headList
					.get(itemNumber + 2));

			center = (ImageView) greenArrow.findViewById(centerList
					.get(itemNumber));
			mid = (ImageView) greenArrow.findViewById(midList.get(itemNumber));
			tail = (ImageView) greenArrow.findViewById(tailList
					.get(itemNumber));

			flowCenter = AnimationUtils.loadAnimation(context, R.anim.arrow_up);
			flowMid = AnimationUtils.loadAnimation(context,
					R.anim.arrow_horizontal);
			flowTail = AnimationUtils
					.loadAnimation(context, R.anim.arrow_down);
			flowHead = AnimationUtils.loadAnimation(context, R.anim.arrow_head);

			flowMid.setDuration(300);
			flowCenter.setStartOffset(300);
			flowTail.setStartOffset(300);
			flowHead.setStartOffset(300 + 250);

			flowHead.setInterpolator(myOvershootInterpolator);

			center.startAnimation(flowCenter);
			mid.startAnimation(flowMid);
			tail.startAnimation(flowTail);
			head.startAnimation(flowHead);
			// One Animation instance drives both heads, so they bounce in step.
			head2.startAnimation(flowHead);

			head.setVisibility(View.VISIBLE);
			head2.setVisibility(View.VISIBLE);

			center.setVisibility(View.VISIBLE);
			mid.setVisibility(View.VISIBLE);
			tail.setVisibility(View.VISIBLE);

			// The fade only runs when the mask is not already visible, so a repeat GREEN call does
			// not replay it.
			arrowOrangeMask = (ImageView) activitiesView
					.findViewById(R.id.arrow_orange_mask_1);
			if (arrowOrangeMask.getVisibility() != View.VISIBLE) {
				Animation alphaAnimator = AnimationUtils.loadAnimation(context,
						R.anim.alpha_zero_to_one);
				alphaAnimator.setStartOffset(0);
				arrowOrangeMask.startAnimation(alphaAnimator);

				arrowOrangeMask.setVisibility(View.VISIBLE);

			}

			break;
		case GREY:
			// Every grey case fades its pieces in with one shared alpha animation. It waits 2000
			// ms and then takes 1000 ms, so the pieces are fully shown at 3000 ms.
			View innerArrow = activitiesView.findViewById(R.id.arrow_grey);

			if (arrowDirectionInCircle == MyStatic.ArrowDirection.GIVE
					&& mode == MyStatic.Mode.DEFAULT) {
				// Default-mode GIVE shows the full grey set: the four GIVE pieces plus the OTHER
				// head and its two tails, seven views in total.
				head = (ImageView) innerArrow.findViewById(headList
						.get(itemNumber + 2));

				center = (ImageView) innerArrow.findViewById(centerList
						.get(itemNumber));
				mid = (ImageView) innerArrow.findViewById(midList
						.get(itemNumber));
				tail = (ImageView) innerArrow.findViewById(tailList
						.get(itemNumber));

				head2 = (ImageView) innerArrow.findViewById(headList
						.get(itemNumber + 4));

				tail2 = (ImageView) innerArrow.findViewById(tailList
						.get(itemNumber + 2));
				tail3 = (ImageView) innerArrow.findViewById(tailList
						.get(itemNumber + 4));

				Animation alphaAnimator = AnimationUtils.loadAnimation(context,
						R.anim.alpha_zero_to_one);
				alphaAnimator.setDuration(1000);
				alphaAnimator.setStartOffset(1000 + 1000);

				center.startAnimation(alphaAnimator);
				mid.startAnimation(alphaAnimator);
				tail.startAnimation(alphaAnimator);
				head.startAnimation(alphaAnimator);

				head2.startAnimation(alphaAnimator);
				tail2.startAnimation(alphaAnimator);
				tail3.startAnimation(alphaAnimator);

				center.setVisibility(View.VISIBLE);
				head.setVisibility(View.VISIBLE);
				mid.setVisibility(View.VISIBLE);
				tail.setVisibility(View.VISIBLE);

				head2.setVisibility(View.VISIBLE);
				tail2.setVisibility(View.VISIBLE);
				tail3.setVisibility(View.VISIBLE);

			} else if (arrowDirectionInCircle == MyStatic.ArrowDirection.GIVE
					&& mode == MyStatic.Mode.RETRY_ANSWER) {
				// RETRY_ANSWER GIVE fades in only the four GIVE pieces and leaves the OTHER pieces
				// alone.
				head = (ImageView) innerArrow.findViewById(headList
						.get(itemNumber + 2));

				center = (ImageView) innerArrow.findViewById(centerList
						.get(itemNumber));
				mid = (ImageView) innerArrow.findViewById(midList
						.get(itemNumber));
				tail = (ImageView) innerArrow.findViewById(tailList
						.get(itemNumber));

				Animation alphaAnimator = AnimationUtils.loadAnimation(context,
						R.anim.alpha_zero_to_one);
				alphaAnimator.setDuration(1000);
				alphaAnimator.setStartOffset(1000 + 1000);

				center.startAnimation(alphaAnimator);
				mid.startAnimation(alphaAnimator);
				tail.startAnimation(alphaAnimator);
				head.startAnimation(alphaAnimator);

				center.setVisibility(View.VISIBLE);
				head.setVisibility(View.VISIBLE);
				mid.setVisibility(View.VISIBLE);
				tail.setVisibility(View.VISIBLE);

			} else if (arrowDirectionInCircle == MyStatic.ArrowDirection.TAKE
					&& mode == MyStatic.Mode.RETRY_ANSWER) {
				// RETRY_ANSWER TAKE fades in the inward pieces, with the head taken from index
				// itemNumber.
				head = (ImageView) innerArrow.findViewById(headList
						.get(itemNumber));

				center = (ImageView) innerArrow.findViewById(centerList
						.get(itemNumber));
				mid = (ImageView) innerArrow.findViewById(midList
						.get(itemNumber));
				tail = (ImageView) innerArrow.findViewById(tailList
						.get(itemNumber));

				Animation alphaAnimator = AnimationUtils.loadAnimation(context,
						R.anim.alpha_zero_to_one);
				alphaAnimator.setDuration(1000);
				alphaAnimator.setStartOffset(1000 + 1000);

				center.startAnimation(alphaAnimator);
				mid.startAnimation(alphaAnimator);
				tail.startAnimation(alphaAnimator);
				head.startAnimation(alphaAnimator);

				center.setVisibility(View.VISIBLE);
				head.setVisibility(View.VISIBLE);
				mid.setVisibility(View.VISIBLE);
				tail.setVisibility(View.VISIBLE);

			} else if (arrowDirectionInCircle == MyStatic.ArrowDirection.OTHER) {
				// OTHER fades in the OTHER head and tails whatever the mode. Any other direction
				// and mode pair in the GREY case changes nothing.
				head2 = (ImageView) innerArrow.findViewById(headList
						.get(itemNumber + 4));

				tail2 = (ImageView) innerArrow.findViewById(tailList
						.get(itemNumber + 2));
				tail3 = (ImageView) innerArrow.findViewById(tailList
						.get(itemNumber + 4));

				Animation alphaAnimator = AnimationUtils.loadAnimation(context,
						R.anim.alpha_zero_to_one);
				alphaAnimator.setDuration(1000);
				alphaAnimator.setStartOffset(1000 + 1000);

				head2.startAnimation(alphaAnimator);
				tail2.startAnimation(alphaAnimator);
				tail3.startAnimation(alphaAnimator);

				head2.setVisibility(View.VISIBLE);
				tail2.setVisibility(View.VISIBLE);
				tail3.setVisibility(View.VISIBLE);

			}

			break;
		// Colours with no case here, such as ORANGE and GREY_RETRY, are ignored by this method.
		default:
			break;
		}
	}

	/**
	 * Sets the end state of an arrow without any animation. It reuses the same piece lookups as
	 * StartArrowAnimation, so the views it shows match those the animations leave visible.
	 */
	public void setArrow(View activitiesView, int itemNumber,
			MyStatic.ArrowColor arrowType,
			MyStatic.ArrowDirection arrowDirectionInCircle) {

		switch (arrowType) {
		case BLUE_PINK:
		case GREY:
		case GREY_RETRY:

			// BLUE_PINK, GREY and GREY_RETRY all start from the coloured container. The grey
			// variants then add or hide grey pieces on top of it.
			View innerLove = activitiesView.findViewById(R.id.arrow_blue_pink);

			if (arrowDirectionInCircle == MyStatic.ArrowDirection.GIVE) {
				head = (ImageView) innerLove.findViewById(headList
						.get(itemNumber + 2));

				center = (ImageView) innerLove.findViewById(centerList
						.get(itemNumber));
				mid = (ImageView) innerLove.findViewById(midList
						.get(itemNumber));
				tail = (ImageView) innerLove.findViewById(tailList
						.get(itemNumber));

				head.setVisibility(View.VISIBLE);
				center.setVisibility(View.VISIBLE);
				mid.setVisibility(View.VISIBLE);
				tail.setVisibility(View.VISIBLE);
				// Only a female user gets an explicit colour here. For anyone else the pieces keep
				// whatever background they already had.
				if (User.sex == User.Sex.F) {
					head.setBackgroundResource(R.drawable.triangle_pink_3);
					center.setBackgroundColor(Color.parseColor("#ff7656"));
					mid.setBackgroundColor(Color.parseColor("#ff7656"));
					tail.setBackgroundColor(Color.parseColor("#ff7656"));
				}

				// Both grey variants also show the grey GIVE pieces. This repoints the fields to
				// grey views.
				if (arrowType == MyStatic.ArrowColor.GREY||arrowType == MyStatic.ArrowColor.GREY_RETRY) {
					View greyArrow = activitiesView
							.findViewById(R.id.arrow_grey);

					head = (ImageView) greyArrow.findViewById(headList
							.get(itemNumber + 2));

					center = (ImageView) greyArrow.findViewById(centerList
							.get(itemNumber));
					mid = (ImageView) greyArrow.findViewById(midList
							.get(itemNumber));
					tail = (ImageView) greyArrow.findViewById(tailList
							.get(itemNumber));

					head.setVisibility(View.VISIBLE);
					mid.setVisibility(View.VISIBLE);
					tail.setVisibility(View.VISIBLE);
					center.setVisibility(View.VISIBLE);

					// Only GREY additionally shows the grey OTHER head and tails, which matches
					// the seven-piece default GIVE fade in StartArrowAnimation.
					if (arrowType == MyStatic.ArrowColor.GREY) {
						head = (ImageView) greyArrow.findViewById(headList
								.get(itemNumber + 4));

						tail = (ImageView) greyArrow.findViewById(tailList
								.get(itemNumber + 2));
						tail2 = (ImageView) greyArrow.findViewById(tailList
								.get(itemNumber + 4));

						head.setVisibility(View.VISIBLE);
						tail.setVisibility(View.VISIBLE);
						tail2.setVisibility(View.VISIBLE);
					}

				}

			} else if (arrowDirectionInCircle == MyStatic.ArrowDirection.TAKE_AND_GREY_AGAIN) {
				// Only the grey pieces are touched. GREY shows them, GREY_RETRY hides them, and
				// BLUE_PINK looks them up but changes nothing.
				View greyArrow = activitiesView.findViewById(R.id.arrow_grey);

				head = (ImageView) greyArrow.findViewById(headList
						.get(itemNumber));

				center = (ImageView) greyArrow.findViewById(centerList
						.get(itemNumber));
				mid = (ImageView) greyArrow.findViewById(midList
						.get(itemNumber));
				tail = (ImageView) greyArrow.findViewById(tailList
						.get(itemNumber));

				if (arrowType == MyStatic.ArrowColor.GREY) {
					head.setVisibility(View.VISIBLE);
					center.setVisibility(View.VISIBLE);
					mid.setVisibility(View.VISIBLE);
					tail.setVisibility(View.VISIBLE);
				}else if (arrowType == MyStatic.ArrowColor.GREY_RETRY) {
					head.setVisibility(View.INVISIBLE);
					center.setVisibility(View.INVISIBLE);
					mid.setVisibility(View.INVISIBLE);
					tail.setVisibility(View.INVISIBLE);
				}

			} else if (arrowDirectionInCircle == MyStatic.ArrowDirection.TAKE) {
				head = (ImageView) innerLove.findViewById(headList
						.get(itemNumber));

				center = (ImageView) innerLove.findViewById(centerList
						.get(itemNumber));
				mid = (ImageView) innerLove.findViewById(midList
						.get(itemNumber));
				tail = (ImageView) innerLove.findViewById(tailList
						.get(itemNumber));

				head.setVisibility(View.VISIBLE);
				center.setVisibility(View.VISIBLE);
				mid.setVisibility(View.VISIBLE);
				tail.setVisibility(View.VISIBLE);
				// Here only a male user is recoloured, to pink. This mirrors StartArrowAnimation's
				// TAKE branch, where the male case gets the pink pairing.
				if (User.sex == User.Sex.M) {
					head.setBackgroundResource(R.drawable.triangle_pink_3);
					center.setBackgroundColor(Color.parseColor("#ff7656"));
					mid.setBackgroundColor(Color.parseColor("#ff7656"));
					tail.setBackgroundColor(Color.parseColor("#ff7656"));
				}

				// Shows this item's mask candidate at once, without the fade used in the animated
				// TAKE branch.
				arrowOrangeMaskCandidate = (ImageView) activitiesView
						.findViewById(arrowOrangeMaskCandidateList
								.get(itemNumber));
				arrowOrangeMaskCandidate.setVisibility(View.VISIBLE);

			} else if (arrowDirectionInCircle == MyStatic.ArrowDirection.OTHER) {
				// Only GREY draws anything for OTHER. BLUE_PINK and GREY_RETRY leave the views as
				// they are.
				if (arrowType == MyStatic.ArrowColor.GREY) {
					View greyArrow = activitiesView
							.findViewById(R.id.arrow_grey);

					head = (ImageView) greyArrow.findViewById(headList
							.get(itemNumber + 4));

					tail = (ImageView) greyArrow.findViewById(tailList
							.get(itemNumber + 2));
					tail2 = (ImageView) greyArrow.findViewById(tailList
							.get(itemNumber + 4));

					head.setVisibility(View.VISIBLE);
					tail.setVisibility(View.VISIBLE);
					tail2.setVisibility(View.VISIBLE);
				}
			}

			break;
		case GREEN:
			// Shows the same five green pieces that the animated GREEN case reveals.
			View greenArrow = activitiesView.findViewById(R.id.arrow_green);

			head = (ImageView) greenArrow.findViewById(headList.get(itemNumber));
			head2 = (ImageView) greenArrow.findViewById(headList
					.get(itemNumber + 2));

			center = (ImageView) greenArrow.findViewById(centerList
					.get(itemNumber));
			mid = (ImageView) greenArrow.findViewById(midList.get(itemNumber));
			tail = (ImageView) greenArrow.findViewById(tailList
					.get(itemNumber));

			head.setVisibility(View.VISIBLE);
			head2.setVisibility(View.VISIBLE);

			center.setVisibility(View.VISIBLE);
			mid.setVisibility(View.VISIBLE);
			tail.setVisibility(View.VISIBLE);

			arrowOrangeMask = (ImageView) activitiesView
					.findViewById(R.id.arrow_orange_mask_1);
			// The mask is shown unconditionally here, with no check of its current visibility.
			arrowOrangeMask.setVisibility(View.VISIBLE);

			break;
		// Hides the single mask that GREEN or default-mode GIVE made visible.
		case ORANGE:
			arrowOrangeMask = (ImageView) activitiesView
					.findViewById(R.id.arrow_orange_mask_1);
			arrowOrangeMask.setVisibility(View.INVISIBLE);

			break;
		default:
			break;
		}
	}

	public void setArrowColorForSex(View activitiesView, MyStatic.Round round) {

	}

}
