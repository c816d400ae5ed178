/*
 * Shows and animates arrows drawn from separate image pieces (tail, mid or long mid, center, head
 * or center head) inside three color groups of a layout, each piece found by index through the id
 * lists below. StartArrowAnimation picks the pieces for an index, color and round, loads view
 * animations from the per-index direction tables, staggers them with start offsets so the pieces
 * move one after another, then makes them visible. setArrow shows the same pieces with no
 * animation, and hides an orange mask for ORANGE. The view and Animation fields are scratch slots
 * that each call overwrites; the only lasting state is view visibility in the layout, which the
 * grey center check and setArrowCenterLineBluePinkWhenBothSelected read back. setArrowColorForSex
 * swaps the pink group's drawables by round.
 */
package com.tordeto.loveletter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.tordeto.common.MyStatic;
import com.tordeto.common.MyStatic.ArrowColor;
import com.tordeto.common.MyStatic.Round;

import java.util.Arrays;
import java.util.List;

/**
 * Extends View but draws nothing itself; it only holds a Context for loading animations and drives
 * views that live in a layout passed in on each call.
 */
public class ArrowAnimation extends View {
    private Context context;
    private DateTab dateTab;

    /**
     * Animation slots that each branch reloads before use, so a value never carries meaning from
     * one call to the next.
     */
    private Animation flowCenter, flowHead, flowMid, flowTail;
    private Animation flowMidLong, flowTail2;
    /**
     * Tension 7 makes the head overshoot its end position well past the default tension of 2
     * before settling, giving the head a bounce.
     */
    private OvershootInterpolator myOvershootInterpolator = new OvershootInterpolator(7);

    /**
     * Image view slots reused by every method; each branch looks up fresh views before touching
     * them.
     */
    private ImageView mid, mid2, center, tail,tail2,head,head2,headCenter, midLong;

    /**
     * Four centers shared by pairs of arrow indexes through arrowIndex / 2, e.g. indexes 4 and 5
     * both map to center 2 (the third entry).
     */
    private List<Integer> centerList = Arrays.asList(R.id.arrow_center_1, R.id.arrow_center_2, R.id.arrow_center_3, R.id.arrow_center_4);
    /**
     * Eight mids indexed directly by arrowIndex, so arrowIndex must be 0 to 7 or get throws
     * IndexOutOfBoundsException.
     */
    private List<Integer> midList = Arrays.asList(R.id.arrow_mid_1, R.id.arrow_mid_2, R.id.arrow_mid_3, R.id.arrow_mid_4,
            R.id.arrow_mid_5, R.id.arrow_mid_6, R.id.arrow_mid_7, R.id.arrow_mid_8);
    /**
     * Four long mids indexed by arrowIndex / 2; only the odd-index PICKED branches use them, in
     * place of a mid and a center.
     */
    private List<Integer> midLongList = Arrays.asList(R.id.arrow_mid_long_1, R.id.arrow_mid_long_2, R.id.arrow_mid_long_3, R.id.arrow_mid_long_4);
    /**
     * Eight tails; odd-index PICKED branches show two of them, at arrowIndex - 1 and arrowIndex,
     * e.g. index 3 shows tails 2 and 3.
     */
    private List<Integer> tailList = Arrays.asList(R.id.arrow_tail_1, R.id.arrow_tail_2, R.id.arrow_tail_3, R.id.arrow_tail_4,
            R.id.arrow_tail_5, R.id.arrow_tail_6, R.id.arrow_tail_7, R.id.arrow_tail_8);
    /**
     * Eight heads indexed directly by arrowIndex, shown at the outer end of an arrow.
     */
    private List<Integer> headList = Arrays.asList(R.id.arrow_head_1, R.id.arrow_head_2, R.id.arrow_head_3, R.id.arrow_head_4,
            R.id.arrow_head_5, R.id.arrow_head_6, R.id.arrow_head_7, R.id.arrow_head_8);
    /**
     * Four center heads indexed by arrowIndex / 2, shown instead of a head by the even-index
     * PICKED branches.
     */
    private List<Integer> headCenterList = Arrays.asList(R.id.arrow_head_center_1, R.id.arrow_head_center_2, R.id.arrow_head_center_3, R.id.arrow_head_center_4);

    /**
     * Direction animation per arrow index for center and tail pieces, the two indexes of a pair
     * sharing one direction, e.g. indexes 2 and 3 both use arrow_left.
     */
    private List<Integer> arrowInCircleAnim = Arrays.asList(
            R.anim.arrow_down, R.anim.arrow_down,
                    R.anim.arrow_left, R.anim.arrow_left,
                    R.anim.arrow_up, R.anim.arrow_up,
                    R.anim.arrow_right, R.anim.arrow_right);
    /**
     * Same layout as arrowInCircleAnim with each direction reversed, e.g. index 0 uses arrow_up
     * where the in table uses arrow_down.
     */
    private List<Integer> arrowOutCircleAnim = Arrays.asList(
                R.anim.arrow_up, R.anim.arrow_up,
                R.anim.arrow_right, R.anim.arrow_right,
                R.anim.arrow_down, R.anim.arrow_down,
                R.anim.arrow_left, R.anim.arrow_left);
    /**
     * Mid direction per index; the two indexes of a pair move opposite ways, e.g. index 2 moves
     * down and index 3 moves up.
     */
    private List<Integer> arrowMidInCircleAnim = Arrays.asList(
            R.anim.arrow_right, R.anim.arrow_left,
            R.anim.arrow_down, R.anim.arrow_up,
            R.anim.arrow_left, R.anim.arrow_right,
            R.anim.arrow_up, R.anim.arrow_down);
    /**
     * The reverse of arrowMidInCircleAnim at every index, e.g. index 0 uses arrow_left where the
     * in table uses arrow_right.
     */
    private List<Integer> arrowMidOutCircleAnim = Arrays.asList(
            R.anim.arrow_left, R.anim.arrow_right,
            R.anim.arrow_up, R.anim.arrow_down,
            R.anim.arrow_right, R.anim.arrow_left,
            R.anim.arrow_down, R.anim.arrow_up);
    /**
     * Green mids use an axis animation instead of a direction: horizontal for indexes 0, 1, 4 and
     * 5, vertical for 2, 3, 6 and 7.
     */
    private List<Integer> arrowMidGreenAnim = Arrays.asList(
            R.anim.arrow_horizontal, R.anim.arrow_horizontal,
            R.anim.arrow_vertical, R.anim.arrow_vertical,
            R.anim.arrow_horizontal, R.anim.arrow_horizontal,
            R.anim.arrow_vertical, R.anim.arrow_vertical);
    /**
     * Four orange masks; StartArrowAnimation picks one by arrowIndex / 2, while setArrow's ORANGE
     * case uses arrowIndex itself, so there it must be 0 to 3.
     */
    private List<Integer> arrowOrangeMaskList = Arrays.asList(R.id.arrow_orange_mask_1, R.id.arrow_orange_mask_2, R.id.arrow_orange_mask_3, R.id.arrow_orange_mask_4);

    public ArrowAnimation(Context context) {
        super(context);
        this.context = context;
        // The cast throws ClassCastException unless the context passed in is a DateTab.
        dateTab = (DateTab)context;
    }

    /**
     * Animates one arrow; arrowIndex is 0 to 7, and a null isBothSelected is treated as false. A
     * color or round that matches no branch does nothing beyond the group lookup.
     */
    public void StartArrowAnimation(View rootview, int arrowIndex, ArrowColor arrowColor, Round round, Boolean isBothSelected){
        switch (arrowColor){
            case BLUE_PINK:
                // Child lookups are scoped to this group because the same id lists serve the pink,
                // green and grey groups.
                final View pinkArrow = rootview.findViewById(R.id.arrow_blue_pink);
                    if(round == Round.TODAY){
                        head = (ImageView) pinkArrow.findViewById(headList.get(arrowIndex));
                        center = (ImageView) pinkArrow.findViewById(centerList.get(arrowIndex / 2));
                        mid = (ImageView) pinkArrow.findViewById(midList.get(arrowIndex));
                        tail = (ImageView) pinkArrow.findViewById(tailList.get(arrowIndex));
                        // Timing: center starts at 0 ms, mid starts at 250 ms and lasts 300 ms so
                        // it ends at 550 ms just as the tail starts, and the head bounces in at
                        // 800 ms. Center and tail share the out direction for the index, e.g.
                        // arrow_up for index 0.
                        flowHead = AnimationUtils.loadAnimation(context, R.anim.arrow_head);
                        flowCenter = AnimationUtils.loadAnimation(context, arrowOutCircleAnim.get(arrowIndex));
                        flowMid = AnimationUtils.loadAnimation(context, arrowMidOutCircleAnim.get(arrowIndex));
                        flowTail = AnimationUtils.loadAnimation(context, arrowOutCircleAnim.get(arrowIndex));
                        flowMid.setStartOffset(250);
                        flowMid.setDuration(300);
                        flowTail.setStartOffset(550);
                        flowHead.setStartOffset(800);
                        flowHead.setInterpolator(myOvershootInterpolator);
                        center.startAnimation(flowCenter);
                        mid.startAnimation(flowMid);
                        tail.startAnimation(flowTail);
                        head.startAnimation(flowHead);

                        // Visibility is set right after the animations are queued, so the start
                        // offsets above set when each piece moves.
                        head.setVisibility(View.VISIBLE);
                        center.setVisibility(View.VISIBLE);
                        mid.setVisibility(View.VISIBLE);
                        tail.setVisibility(View.VISIBLE);

                        // Checking for null first keeps the unboxing of the Boolean from throwing
                        // NullPointerException.
                        if(isBothSelected != null && isBothSelected){
                            // The mirrored arrow at the opposite index reuses the center already
                            // shown and the same flowTail and flowHead objects, so its tail and
                            // head run on the same offsets as the first arrow's.
                            head2 = (ImageView) pinkArrow.findViewById(headList.get(MyStatic.getIndexOpposite(arrowIndex)));
                            mid2 = (ImageView) pinkArrow.findViewById(midList.get(MyStatic.getIndexOpposite(arrowIndex)));
                            tail2 = (ImageView) pinkArrow.findViewById(tailList.get(MyStatic.getIndexOpposite(arrowIndex)));
                            // The mirrored mid takes its direction from the in table at arrowIndex
                            // itself, not at the opposite index, with the same 250 ms offset and
                            // 300 ms duration.
                            flowMid = AnimationUtils.loadAnimation(context, arrowMidInCircleAnim.get(arrowIndex));
                            flowMid.setStartOffset(250);
                            flowMid.setDuration(300);
                            mid2.startAnimation(flowMid);
                            tail2.startAnimation(flowTail);
                            head2.startAnimation(flowHead);
                            head2.setVisibility(View.VISIBLE);
                            mid2.setVisibility(View.VISIBLE);
                            tail2.setVisibility(View.VISIBLE);
                        }

                        // The mask for this pair of indexes fades in from 500 ms, while the arrow
                        // pieces are still moving.
                        ImageView orangeArrowMask = (ImageView) rootview.findViewById(arrowOrangeMaskList.get(arrowIndex / 2));
                        Animation alpAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_zero_to_one);
                        alpAnim.setStartOffset(500);
                        orangeArrowMask.startAnimation(alpAnim);
                        orangeArrowMask.setVisibility(View.VISIBLE);
                    }else if(round == Round.PICKED && arrowIndex % 2 == 0){
                        //this one doesnt need head
                        headCenter = (ImageView) pinkArrow.findViewById(headCenterList.get(arrowIndex / 2));
                        // Even-index PICKED timing chains each piece onto the last: tail at 0 ms,
                        // mid 220 to 470 ms, center 470 to 690 ms, then the center head bounces in
                        // at 690 ms. All directions come from the in tables.
                        center = (ImageView) pinkArrow.findViewById(centerList.get(arrowIndex / 2));
                        mid = (ImageView) pinkArrow.findViewById(midList.get(arrowIndex));
                        tail = (ImageView) pinkArrow.findViewById(tailList.get(arrowIndex));
                        flowHead = AnimationUtils.loadAnimation(context, R.anim.arrow_head);
                        flowCenter = AnimationUtils.loadAnimation(context, arrowInCircleAnim.get(arrowIndex));
                        flowMid = AnimationUtils.loadAnimation(context, arrowMidInCircleAnim.get(arrowIndex));
                        flowTail = AnimationUtils.loadAnimation(context, arrowInCircleAnim.get(arrowIndex));

                        flowMid.setStartOffset(220);
                        flowMid.setDuration(250);
                        flowCenter.setStartOffset(470);
                        flowCenter.setDuration(220);
                        flowHead.setStartOffset(690);
                        flowHead.setInterpolator(myOvershootInterpolator);
                        center.startAnimation(flowCenter);
                        mid.startAnimation(flowMid);
                        tail.startAnimation(flowTail);
                        headCenter.startAnimation(flowHead);

                        headCenter.setVisibility(View.VISIBLE);
                        center.setVisibility(View.VISIBLE);
                        mid.setVisibility(View.VISIBLE);
                        tail.setVisibility(View.VISIBLE);

                        ImageView orangeArrowMask = (ImageView) rootview.findViewById(arrowOrangeMaskList.get(arrowIndex / 2));
                        Animation alpAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_zero_to_one);
                        alpAnim.setStartOffset(500);
                        orangeArrowMask.startAnimation(alpAnim);
                        orangeArrowMask.setVisibility(View.VISIBLE);
                    }else if(round == Round.PICKED && arrowIndex % 2 == 1){
                        //this one uses midLong
                        head = (ImageView) pinkArrow.findViewById(headList.get(arrowIndex));
                        // Odd-index PICKED, e.g. index 3: long mid 1 moves down (mid in table at
                        // index 2), tail 2 moves left (in table at 3) and tail 3 moves right (out
                        // table at 3). arrowIndex - 1 cannot go below 0 because the index is odd.
                        midLong = (ImageView) pinkArrow.findViewById(midLongList.get(arrowIndex / 2));
                        tail = (ImageView) pinkArrow.findViewById(tailList.get(arrowIndex - 1));
                        tail2 = (ImageView) pinkArrow.findViewById(tailList.get(arrowIndex));
                        flowHead = AnimationUtils.loadAnimation(context, R.anim.arrow_head);
                        flowTail = AnimationUtils.loadAnimation(context, arrowInCircleAnim.get(arrowIndex));
                        flowTail2 = AnimationUtils.loadAnimation(context, arrowOutCircleAnim.get(arrowIndex));
                        flowMidLong = AnimationUtils.loadAnimation(context, arrowMidInCircleAnim.get(arrowIndex - 1));

                        // Tail at 0 ms, long mid 250 to 750 ms, second tail from 750 ms, head from
                        // 1000 ms with the overshoot bounce.
                        flowMidLong.setDuration(500);
                        flowMidLong.setStartOffset(250);
                        flowTail2.setStartOffset(750);
                        flowHead.setStartOffset(1000);
                        flowHead.setInterpolator(myOvershootInterpolator);
                        midLong.startAnimation(flowMidLong);
                        tail.startAnimation(flowTail);
                        tail2.startAnimation(flowTail2);
                        head.startAnimation(flowHead);

                        head.setVisibility(View.VISIBLE);
                        midLong.setVisibility(View.VISIBLE);
                        tail.setVisibility(View.VISIBLE);
                        tail2.setVisibility(View.VISIBLE);

                        ImageView orangeArrowMask = (ImageView) rootview.findViewById(arrowOrangeMaskList.get(arrowIndex / 2));
                        Animation alpAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_zero_to_one);
                        alpAnim.setStartOffset(500);
                        orangeArrowMask.startAnimation(alpAnim);
                        orangeArrowMask.setVisibility(View.VISIBLE);
                    }


                break;
            case GREEN:
                // Green ignores round and always shows all five pieces, head and center head
                // together.
                final View greenArrow = rootview.findViewById(R.id.arrow_green);
                head = (ImageView) greenArrow.findViewById(headList.get(arrowIndex));
                headCenter = (ImageView) greenArrow.findViewById(headCenterList.get(arrowIndex / 2));
                center = (ImageView) greenArrow.findViewById(centerList.get(arrowIndex / 2));
                mid = (ImageView) greenArrow.findViewById(midList.get(arrowIndex));
                tail = (ImageView) greenArrow.findViewById(tailList.get(arrowIndex));
                flowHead = AnimationUtils.loadAnimation(context, R.anim.arrow_head);
                // Center and tail use opposite tables at the same index, e.g. index 0 gives a
                // center moving down and a tail moving up.
                flowCenter = AnimationUtils.loadAnimation(context, arrowInCircleAnim.get(arrowIndex));
                flowMid = AnimationUtils.loadAnimation(context, arrowMidGreenAnim.get(arrowIndex));
                flowTail = AnimationUtils.loadAnimation(context, arrowOutCircleAnim.get(arrowIndex));

                // Mid runs first for 300 ms, center and tail then start together at 300 ms, and
                // both heads bounce in at 550 ms.
                flowMid.setDuration(300);
                flowCenter.setStartOffset(300);
                flowTail.setStartOffset(300);
                flowHead.setStartOffset(550);
                flowHead.setInterpolator(myOvershootInterpolator);
                center.startAnimation(flowCenter);
                mid.startAnimation(flowMid);
                tail.startAnimation(flowTail);
                head.startAnimation(flowHead);
                // One Animation object drives both head views, so they stay in step.
                headCenter.startAnimation(flowHead);

                head.setVisibility(View.VISIBLE);
                headCenter.setVisibility(View.VISIBLE);
                center.setVisibility(View.VISIBLE);
                mid.setVisibility(View.VISIBLE);
                tail.setVisibility(View.VISIBLE);

                break;
            case GREY:
                // Grey TODAY reverses the pink order: tail at 300 ms, mid 550 to 850 ms, center at
                // 850 ms. The head has no offset and a linear interpolator, so it moves from 0 ms
                // with no bounce.
                final View greyArrow = rootview.findViewById(R.id.arrow_grey);
                    if(round == Round.TODAY){
                        head = (ImageView) greyArrow.findViewById(headList.get(arrowIndex));
                        center = (ImageView) greyArrow.findViewById(centerList.get(arrowIndex / 2));
                        mid = (ImageView) greyArrow.findViewById(midList.get(arrowIndex));
                        tail = (ImageView) greyArrow.findViewById(tailList.get(arrowIndex));
                        flowHead = AnimationUtils.loadAnimation(context, R.anim.arrow_head);
                        flowCenter = AnimationUtils.loadAnimation(context, arrowInCircleAnim.get(arrowIndex));
                        flowMid = AnimationUtils.loadAnimation(context, arrowMidInCircleAnim.get(arrowIndex));
                        flowTail = AnimationUtils.loadAnimation(context, arrowInCircleAnim.get(arrowIndex));

                        flowTail.setStartOffset(300);
                        flowMid.setStartOffset(550);
                        flowMid.setDuration(300);
                        flowCenter.setStartOffset(850);
                        flowHead.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.linear_interpolator));

                        // The center is left out here; it is started only by the visibility check
                        // below.
                        mid.startAnimation(flowMid);
                        tail.startAnimation(flowTail);
                        head.startAnimation(flowHead);
                        head.setVisibility(View.VISIBLE);
                        mid.setVisibility(View.VISIBLE);
                        tail.setVisibility(View.VISIBLE);

                        //check the mid line at the opposite index; show the center only if
                        //the pink one is hidden or the grey one is shown
                        final View bluePinkArrow = rootview.findViewById(R.id.arrow_blue_pink);
                        // Both lookups read visibility left in the layout by earlier calls, so
                        // whether the grey center appears depends on which pink and grey arrows
                        // were shown before.
                        ImageView pinkMid = (ImageView) bluePinkArrow.findViewById(midList.get(MyStatic.getIndexOpposite(arrowIndex)));
                        ImageView greyMid = (ImageView) greyArrow.findViewById(midList.get(MyStatic.getIndexOpposite(arrowIndex)));
                        if(pinkMid.getVisibility() == View.INVISIBLE || greyMid.getVisibility() == View.VISIBLE){
                            center.startAnimation(flowCenter);
                            center.setVisibility(View.VISIBLE);
                        }

                    }else if(round == Round.PICKED && arrowIndex % 2 == 1){
                        //this one uses midLong
                        head = (ImageView) greyArrow.findViewById(headList.get(arrowIndex));
                        midLong = (ImageView) greyArrow.findViewById(midLongList.get(arrowIndex / 2));
                        tail = (ImageView) greyArrow.findViewById(tailList.get(arrowIndex - 1));
                        tail2 = (ImageView) greyArrow.findViewById(tailList.get(arrowIndex));

                        // This branch uses no direction tables: one 1000 ms fade-in is shared by
                        // all four pieces, so they appear together.
                        final Animation alphAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_zero_to_one);
                        alphAnim.setDuration(1000);
                        midLong.startAnimation(alphAnim);
                        tail.startAnimation(alphAnim);
                        tail2.startAnimation(alphAnim);
                        head.startAnimation(alphAnim);

                        midLong.setVisibility(View.VISIBLE);
                        tail.setVisibility(View.VISIBLE);
                        tail2.setVisibility(View.VISIBLE);
                        head.setVisibility(View.VISIBLE);

                    }else if(round == Round.PICKED && arrowIndex % 2 == 0){
                        //this one doesnt need head
                        headCenter = (ImageView) greyArrow.findViewById(headCenterList.get(arrowIndex / 2));
                        // Grey even-index PICKED uses the out tables and a center-first order:
                        // center at 300 ms, mid 550 to 850 ms, tail at 850 ms; the center head
                        // starts at once with a linear interpolator.
                        center = (ImageView) greyArrow.findViewById(centerList.get(arrowIndex / 2));
                        mid = (ImageView) greyArrow.findViewById(midList.get(arrowIndex));
                        tail = (ImageView) greyArrow.findViewById(tailList.get(arrowIndex));
                        flowHead = AnimationUtils.loadAnimation(context, R.anim.arrow_head);
                        flowCenter = AnimationUtils.loadAnimation(context, arrowOutCircleAnim.get(arrowIndex));
                        flowMid = AnimationUtils.loadAnimation(context, arrowMidOutCircleAnim.get(arrowIndex));
                        flowTail = AnimationUtils.loadAnimation(context, arrowOutCircleAnim.get(arrowIndex));

                        flowCenter.setStartOffset(300);
                        flowMid.setStartOffset(550);
                        flowMid.setDuration(300);
                        flowTail.setStartOffset(850);
                        flowHead.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.linear_interpolator));
                        center.startAnimation(flowCenter);
                        mid.startAnimation(flowMid);
                        tail.startAnimation(flowTail);
                        headCenter.startAnimation(flowHead);

                        headCenter.setVisibility(View.VISIBLE);
                        center.setVisibility(View.VISIBLE);
                        mid.setVisibility(View.VISIBLE);
                        tail.setVisibility(View.VISIBLE);
                    }
                break;
        }
    }

    /**
     * Shows the same pieces StartArrowAnimation would pick for the color, index and round, with no
     * animation, e.g. to restore a finished state. Round is ignored for GREEN and ORANGE.
     */
    public void setArrow(View rootview, int arrowIndex, ArrowColor arrowColor, Round round){
        switch (arrowColor){
            case BLUE_PINK:
                final View pinkArrow = rootview.findViewById(R.id.arrow_blue_pink);
                // Unlike StartArrowAnimation, pink TODAY shows no orange mask and no mirrored
                // arrow here.
                if(round == Round.TODAY){
                    head = (ImageView) pinkArrow.findViewById(headList.get(arrowIndex));
                    center = (ImageView) pinkArrow.findViewById(centerList.get(arrowIndex / 2));
                    mid = (ImageView) pinkArrow.findViewById(midList.get(arrowIndex));
                    tail = (ImageView) pinkArrow.findViewById(tailList.get(arrowIndex));

                    head.setVisibility(View.VISIBLE);
                    center.setVisibility(View.VISIBLE);
                    mid.setVisibility(View.VISIBLE);
                    tail.setVisibility(View.VISIBLE);
                }else if(round == Round.PICKED && arrowIndex % 2 == 0) {
                    //this one doesnt need head
                    center = (ImageView)pinkArrow.findViewById(centerList.get(arrowIndex / 2));
                    headCenter = (ImageView) pinkArrow.findViewById(headCenterList.get(arrowIndex / 2));
                    mid = (ImageView) pinkArrow.findViewById(midList.get(arrowIndex));
                    tail = (ImageView) pinkArrow.findViewById(tailList.get(arrowIndex));

                    center.setVisibility(View.VISIBLE);
                    headCenter.setVisibility(View.VISIBLE);
                    mid.setVisibility(View.VISIBLE);
                    tail.setVisibility(View.VISIBLE);
                }else if(round == Round.PICKED && arrowIndex % 2 == 1){
                    //this one uses midLong
                    head = (ImageView) pinkArrow.findViewById(headList.get(arrowIndex));
                    midLong = (ImageView) pinkArrow.findViewById(midLongList.get(arrowIndex / 2));
                    tail = (ImageView) pinkArrow.findViewById(tailList.get(arrowIndex - 1));
                    tail2 = (ImageView) pinkArrow.findViewById(tailList.get(arrowIndex));

                    head.setVisibility(View.VISIBLE);
                    midLong.setVisibility(View.VISIBLE);
                    tail.setVisibility(View.VISIBLE);
                    tail2.setVisibility(View.VISIBLE);
                }
                break;
            case GREEN:
                final View greenArrow = rootview.findViewById(R.id.arrow_green);
                center = (ImageView) greenArrow.findViewById(centerList.get(arrowIndex / 2));
                head = (ImageView) greenArrow.findViewById(headList.get(arrowIndex));
                headCenter = (ImageView) greenArrow.findViewById(headCenterList.get(arrowIndex / 2));
                mid = (ImageView) greenArrow.findViewById(midList.get(arrowIndex));
                tail = (ImageView) greenArrow.findViewById(tailList.get(arrowIndex));

                center.setVisibility(View.VISIBLE);
                head.setVisibility(View.VISIBLE);
                headCenter.setVisibility(View.VISIBLE);
                mid.setVisibility(View.VISIBLE);
                tail.setVisibility(View.VISIBLE);

                break;
            case GREY:
                final View greyArrow = rootview.findViewById(R.id.arrow_grey);
                // Grey TODAY shows the center unconditionally, without the pink mid check the
                // animated version makes.
                if(round == Round.TODAY){
                    head = (ImageView) greyArrow.findViewById(headList.get(arrowIndex));
                    center = (ImageView) greyArrow.findViewById(centerList.get(arrowIndex / 2));
                    mid = (ImageView) greyArrow.findViewById(midList.get(arrowIndex));
                    tail = (ImageView) greyArrow.findViewById(tailList.get(arrowIndex));

                    head.setVisibility(View.VISIBLE);
                    mid.setVisibility(View.VISIBLE);
                    tail.setVisibility(View.VISIBLE);
                    center.setVisibility(View.VISIBLE);

                }else if(round == Round.PICKED && arrowIndex % 2 == 1){
                    //this one uses midLong
                    head2 = (ImageView) greyArrow.findViewById(headList.get(arrowIndex));
                    midLong = (ImageView) greyArrow.findViewById(midLongList.get(arrowIndex / 2));
                    tail = (ImageView) greyArrow.findViewById(tailList.get(arrowIndex - 1));
                    tail2 = (ImageView) greyArrow.findViewById(tailList.get(arrowIndex));

                    head2.setVisibility(View.VISIBLE);
                    midLong.setVisibility(View.VISIBLE);
                    tail.setVisibility(View.VISIBLE);
                    tail2.setVisibility(View.VISIBLE);

                }else if(round == Round.PICKED && arrowIndex % 2 == 0){
                    //this one doesnt need head
                    headCenter = (ImageView) greyArrow.findViewById(headCenterList.get(arrowIndex / 2));
                    center = (ImageView) greyArrow.findViewById(centerList.get(arrowIndex / 2));
                    mid = (ImageView) greyArrow.findViewById(midList.get(arrowIndex));
                    tail = (ImageView) greyArrow.findViewById(tailList.get(arrowIndex));

                    headCenter.setVisibility(View.VISIBLE);
                    center.setVisibility(View.VISIBLE);
                    mid.setVisibility(View.VISIBLE);
                    tail.setVisibility(View.VISIBLE);
                }
                break;

            case ORANGE:
                // ORANGE hides a mask rather than showing an arrow, and indexes the four-entry
                // list directly, so arrowIndex 2 hides the third mask.
                ImageView orangeMask = (ImageView) rootview.findViewById(arrowOrangeMaskList.get(arrowIndex));
                orangeMask.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Hides each grey center whose pair of pink mids has either one showing, e.g. i = 1 checks
     * mids 2 and 3 and may hide grey center 1. It reads current visibility, so it only has effect
     * after the pink arrows are shown.
     */
    public void setArrowCenterLineBluePinkWhenBothSelected(View rootview){
        final View pinkArrow = rootview.findViewById(R.id.arrow_blue_pink);
        for(int i = 0; i < 4; i++){
            mid = (ImageView) pinkArrow.findViewById(midList.get(i * 2));
            mid2 = (ImageView) pinkArrow.findViewById(midList.get(i * 2 + 1));
            if(mid.getVisibility() == View.VISIBLE || mid2.getVisibility() == View.VISIBLE){
                ImageView greyCenter = (ImageView) rootview.findViewById(R.id.arrow_grey).findViewById(centerList.get(i));
                greyCenter.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Recolors every piece of the pink group, arrow drawables for line pieces and triangle
     * drawables for heads.
     */
    public void setArrowColorForSex(View rootview, Round round){
        final View pinkArrow = rootview.findViewById(R.id.arrow_blue_pink);

        // If round matches neither branch both stay 0, and setBackgroundResource(0) removes the
        // backgrounds.
        int arrowColor = 0;
        int triangleLineColor = 0;

        if(round == Round.TODAY){
            arrowColor = R.drawable.arrow_pink;
            triangleLineColor = R.drawable.triangle_pink_3;
        }else if(round == Round.PICKED){
            arrowColor = R.drawable.arrow_blue;
            triangleLineColor = R.drawable.triangle_blue_3;
        }

        // Walks all eight indexes; pieces looked up by i / 2 are set twice, e.g. i = 4 and 5 both
        // reach center 2, which gives the same result.
        for(int i = 0; i < 8; i++){
            center = (ImageView) pinkArrow.findViewById(centerList.get(i / 2));
            mid = (ImageView) pinkArrow.findViewById(midList.get(i));
            midLong = (ImageView) pinkArrow.findViewById(midLongList.get(i / 2));
            tail = (ImageView) pinkArrow.findViewById(tailList.get(i));
            head = (ImageView) pinkArrow.findViewById(headList.get(i));
            headCenter = (ImageView) pinkArrow.findViewById(headCenterList.get(i / 2));

            center.setBackgroundResource(arrowColor);
            mid.setBackgroundResource(arrowColor);
            // Long mids are recolored only for PICKED, so in TODAY they keep whatever background
            // they had before.
            if(round == Round.PICKED){
                midLong.setBackgroundResource(arrowColor);
            }
            tail.setBackgroundResource(arrowColor);
            head.setBackgroundResource(triangleLineColor);
            headCenter.setBackgroundResource(triangleLineColor);
        }
    }
}
