/*
 * Shows a dialog over the date tab where the user picks one or both of two candidates, can attach
 * gifts, and sends the choice to the server through one shared job. showAlert fills the dialog
 * from two candidate layouts and a BlindDate and stores the selection state (whoIsSelected,
 * selectedId and the index fields) that later calls read. onClick sends a direct request, hands
 * off to a gift yes/no dialog, or reads the gift radio groups, whose button tags become gift
 * amounts. The show...AndArrow methods run letter and gift animations on the host DateTab, and
 * Handler posts re-enable pager swiping afterwards. The Context must be a DateTab, because the
 * constructor casts it.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.api.datetab.SetYNActionThreadJob;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyStatic.GiftDirection;
import com.tordeto.common.MyStatic.LetterType;
import com.tordeto.common.MyStatic.Mode;
import com.tordeto.common.MyStatic.Round;
import com.tordeto.common.MyStatic.YNActionType;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.AppInfo;
import com.tordeto.model.BlindDate;
import com.tordeto.model.User;
import com.tordeto.model.User.Sex;

/**
 * Handles its own clicks: the four buttons and both candidate layouts register this instance as
 * their listener, and onClick tells them apart by view id.
 */
public class DateSelectDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView text;

    private TextView idText;

    private TextView memberIDTextView;
    private TextView memberIDTextView2;

    private ImageView imgDialog;
    private ImageView imgDialog2;

    private TextView txtC1SayHello;
    private TextView txtC2SayHello;

    private LinearLayout layoutCandidate1;
    private LinearLayout layoutCandidate2;

    private ImageView imgHeartSexCand1;
    private ImageView imgHeartSexCand2;

    /**
     * Shared across instances. Each constructor call replaces it with a new job bound to the
     * newest dialog. onClick, selectOne and selectBoth set it up with setYNAction before handing
     * it to the server manager.
     */
    public static SetYNActionThreadJob setYNActionThreadJob = null;

    private LinearLayout layoutHeart;
    private TextView textHeart;

    private ImageView img1;
    private ImageView img2;

    private Button btnCancel;
    private Button btnOk;
    private Button btnSelectBoth;
    private Button btnOkGift;

    private RadioGroup giftRadioGroup_1;
    private RadioGroup giftRadioGroup_2;
    private RadioButton rb_1;
    private RadioButton rb_2;

    private LinearLayout layoutSelectGift_1;
    private LinearLayout layoutSelectGift_2;


    private LinearLayout layoutText;

    private TextView textDirect;
    private TextView textDirectDescription;
    private TextView textQuestion;
    private TextView textBothDontKnow;
    private TextView textZeroHeart;

    private DateTab dateTab = null;

    private GiftYesOrNoDialog giftYesOrNoDialog;

    /**
     * Loaded once in the constructor and reused as the highlight background for each selected
     * candidate layout; in both mode the same Drawable object is set on both layouts.
     */
    private Drawable candidateBg;


    /**
     * Gift amounts parsed from the radio button tags: gift1 comes from the first candidate's group
     * and gift2 from the second. gift is the single resolved value used by showGiftAndArrow.
     * showAlert resets all three to 0 each time it runs.
     */
    private int gift, gift1, gift2;

    private Handler handler = new Handler();

    private RelativeLayout v1;

    private RelativeLayout v2;
    private RelativeLayout imgLayout;

    /**
     * Positions of the candidate layouts' view ids in MyStatic.userImageViewList; the animations
     * receive these as their target index. index copies index1 or index2 for a single selection
     * and keeps its old value when whoIsSelected is 3.
     */
    private int index, index1, index2;
    private BlindDate blindDate = null;

    private String askMemberId1 = null;
    private String askMemberId2 = null;
    /**
     * Member id of the chosen candidate, or the literal "both" when both are chosen;
     * setDirectFriendMode and onClick check it against that literal.
     */
    private String selectedId = null;

    private View parentView;

    private Round round;

    // 1: 첫번째 후보, 2: 두번째 후보, 3: 둘 다
    private int whoIsSelected;

    private Mode mode;

    /**
     * Casts the context to DateTab, so passing any other Context throws ClassCastException. All
     * view lookups come after setContentView, since findViewById searches the layout that call
     * installs.
     */
    public DateSelectDialog(Context context) {
        super(context);
        this.context = context;
        this.dateTab = (DateTab) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_select);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        imgDialog = (ImageView) findViewById(R.id.img_dialog);
        imgDialog2 = (ImageView) findViewById(R.id.img_dialog_2);

        txtC1SayHello = (TextView) findViewById(R.id.c1_sayhello);
        txtC2SayHello = (TextView) findViewById(R.id.c2_sayhello);

        layoutCandidate1 = (LinearLayout) findViewById(R.id.layout_candidate_1);
        layoutCandidate2 = (LinearLayout) findViewById(R.id.layout_candidate_2);

        layoutCandidate1.setOnClickListener(this);
        layoutCandidate2.setOnClickListener(this);

        memberIDTextView = (TextView) findViewById(R.id.memberid1);
        memberIDTextView2 = (TextView) findViewById(R.id.memberid2);

        imgHeartSexCand1 = (ImageView) findViewById(R.id.img_heart_sex_cand1);
        imgHeartSexCand2 = (ImageView) findViewById(R.id.img_heart_sex_cand2);

        layoutText = (LinearLayout) findViewById(R.id.layout_text);

        idText = (TextView) findViewById(R.id.text_id);

        text = (TextView) findViewById(R.id.text);

        textDirect = (TextView) findViewById(R.id.text_direct);

        textDirectDescription = (TextView) findViewById(R.id.text_direct_description);

        textQuestion = (TextView) findViewById(R.id.text_question);

        textBothDontKnow = (TextView) findViewById(R.id.text_both_dont_know);

        textZeroHeart = (TextView) findViewById(R.id.text_zero_heart);

        btnCancel = (Button) findViewById(R.id.btn_close);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnSelectBoth = (Button) findViewById(R.id.btn_select_both);
        btnOkGift = (Button) findViewById(R.id.btn_ok_gift);

        layoutSelectGift_1 = (LinearLayout) findViewById(R.id.layout_select_gift_1);
        layoutSelectGift_2 = (LinearLayout) findViewById(R.id.layout_select_gift_2);

        textHeart = (TextView) findViewById(R.id.text_heart);
        layoutHeart = (LinearLayout) findViewById(R.id.layout_heart_consume);

        // Built once here and reused by every btn_ok press outside direct mode.
        giftYesOrNoDialog = new GiftYesOrNoDialog(context);

        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnSelectBoth.setOnClickListener(this);
        btnOkGift.setOnClickListener(this);

        giftRadioGroup_1 = (RadioGroup)findViewById(R.id.rg_gift_1);
        giftRadioGroup_2 = (RadioGroup)findViewById(R.id.rg_gift_2);

        candidateBg = dateTab.getResources().getDrawable(R.drawable.candidate_bg);

        // Replaces the static job each time a dialog is built, so the job always refers to the
        // most recently built dialog.
        setYNActionThreadJob = new SetYNActionThreadJob(context, DateSelectDialog.this);

    }

    /**
     * Stores the selection context in fields, copies the two candidates' pictures, ids and
     * greetings, applies the highlight and the direct or normal texts, then shows the dialog.
     * whoIsSelected is 1, 2 or 3; for 3, both mode is applied at once.
     */
    public void showAlert(RelativeLayout v1, RelativeLayout v2,
                          int whoIsSelected, BlindDate blindDate, String askMemberId1, String askMemberId2,
                          Round round, Mode mode) {

        // An empty id stops the dialog from opening and shows only a short toast. A null id passes
        // this check, because "".equals(null) is false.
        if ("".equals(askMemberId1) || "".equals(askMemberId2)) {
            MyToast.makeText(
                    context,
                    "다른 한명의 이성이 채워진 뒤 선택해 주세요.",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        else {
            textBothDontKnow.setVisibility(View.GONE);

            this.mode = mode;

            // Leaving gift mode first makes both candidate layouts visible again and clears the
            // radio groups left from an earlier showing, before the selection-specific hiding
            // below runs.
            setGiftSelectMode(false);
            gift = gift1 = gift2 = 0;

            this.v1 = v1;
            this.v2 = v2;
            this.whoIsSelected = whoIsSelected;

            // Each picture is the "picture" child of the given candidate layout; the dialog copies
            // its current drawable rather than loading the image again.
            img1 = (ImageView) v1
                    .findViewById(R.id.picture);

            img2 = (ImageView) v2
                    .findViewById(R.id.picture);

            this.blindDate = blindDate;
            this.askMemberId1 = askMemberId1;
            this.askMemberId2 = askMemberId2;
            this.round = round;

            if (v1 != null) {
                // The position of this layout's view id in the shared list becomes the target
                // index for the letter and gift animations started later.
                index1 = MyStatic.userImageViewList.indexOf(v1.getId());
            }

            if (v2 != null) {
                index2 = MyStatic.userImageViewList.indexOf(v2.getId());
            }

            if (whoIsSelected == 1) {
                index = index1;
            } else if (whoIsSelected == 2) {
                index = index2;
            }

            imgDialog.setImageDrawable(img1.getDrawable());
            imgDialog2.setImageDrawable(img2.getDrawable());

            memberIDTextView.setText(askMemberId1);
            memberIDTextView2.setText(askMemberId2);

            // Greetings come from the view pager adapter for the matching round. For any other
            // round value, both greeting texts keep what they showed before.
            if (round == Round.TODAY) {
                txtC1SayHello.setText(dateTab.getDateTabTodayAdapterViewPager()
                        .getSayHelloMapContainer().getSayHello(askMemberId1));
                txtC2SayHello.setText(dateTab.getDateTabTodayAdapterViewPager()
                        .getSayHelloMapContainer().getSayHello(askMemberId2));
            } else if (round == Round.PICKED) {
                txtC1SayHello.setText(dateTab.getDateTabPickedAdapterViewPager()
                        .getSayHelloMapContainer().getSayHello(askMemberId1));
                txtC2SayHello.setText(dateTab.getDateTabPickedAdapterViewPager()
                        .getSayHelloMapContainer().getSayHello(askMemberId2));
            } else if (round == Round.FINAL) {
                txtC1SayHello.setText(dateTab.getDateTabFinalAdapterViewPager()
                        .getSayHelloMapContainer().getSayHello(askMemberId1));
                txtC2SayHello.setText(dateTab.getDateTabFinalAdapterViewPager()
                        .getSayHelloMapContainer().getSayHello(askMemberId2));
            }

            // Only the female case recolors the ids and swaps the heart icons; otherwise the
            // colors and images already on these views stay as they are.
            if (User.sex == Sex.F) {
                memberIDTextView.setTextColor(Color.parseColor("#129fda"));
                memberIDTextView2.setTextColor(Color.parseColor("#129fda"));
                imgHeartSexCand1.setImageResource(R.drawable.heart_boy);
                imgHeartSexCand2.setImageResource(R.drawable.heart_boy);
            }

            // Made visible again because setBothMode and direct mode hide it; for selection 3,
            // setBothMode below hides it again.
            btnSelectBoth.setVisibility(View.VISIBLE);

            if (whoIsSelected == 1) {
                idText.setText(askMemberId1);
                text.setVisibility(View.VISIBLE);
                layoutHeart.setVisibility(View.GONE);
                imgLayout = v1;
            } else if (whoIsSelected == 2) {
                idText.setText(askMemberId2);
                text.setVisibility(View.VISIBLE);
                layoutHeart.setVisibility(View.GONE);
                imgLayout = v2;
            } else if (whoIsSelected == 3) {
                // setBothMode also sets selectedId and whoIsSelected; imgLayout falls back to the
                // first candidate's layout here.
                setBothMode();
                imgLayout = v1;
            }


            // The chosen candidate gets the highlight background at full alpha, and the other is
            // dimmed to 0.3 with no background; with 3, both are highlighted.
            if (whoIsSelected == 1) {
                layoutCandidate1.setBackgroundDrawable(candidateBg);
                layoutCandidate2.setBackgroundDrawable(null);
                layoutCandidate1.setAlpha(1);
                layoutCandidate2.setAlpha(0.3f);
                selectedId = askMemberId1;
            }

            else if (whoIsSelected == 2) {
                layoutCandidate1.setBackgroundDrawable(null);
                layoutCandidate2.setBackgroundDrawable(candidateBg);
                layoutCandidate1.setAlpha(0.3f);
                layoutCandidate2.setAlpha(1);
                selectedId = askMemberId2;
            }

            else if (whoIsSelected == 3) {
                layoutCandidate1.setBackgroundDrawable(candidateBg);
                layoutCandidate2.setBackgroundDrawable(candidateBg);
                layoutCandidate1.setAlpha(1);
                layoutCandidate2.setAlpha(1);
                selectedId = "both";
            }

            // Runs after selectedId is set above, because the non-direct branch decides which
            // controls to show from it. Direct mode also hides the candidate that wasn't chosen.
            if (mode == Mode.DIRECT) {
                setDirectFriendMode(true);
            }

            else {
                setDirectFriendMode(false);
            }

            // The bonus label is used only when a bonus is configured, the round is TODAY and the
            // date's time equals the user's current date time; for example, with BONUS_SELECT of 2
            // the label names 2 hearts. Both mode and direct mode hide this label anyway.
            if(AppInfo.BONUS_SELECT != 0 && round == Round.TODAY && blindDate.getBdateTime().equals(User.bdateTime)) {
                textZeroHeart.setText("(선택시 내가 하트 " + AppInfo.BONUS_SELECT + "개를 받습니다)");
            } else {
                textZeroHeart.setText("(하트 소모 없음)");
            }


            show();

        }


    }

    /**
     * Starts the letter animation from the parent of the chosen candidate's layout toward index.
     * It blocks long clicks on that parent and pager swipes, and doesn't re-enable paging itself.
     * It needs imgLayout, which showAlert sets.
     */
    public void showLetterAndArrow(LetterType letterType, Round round, int heartCount) {
        // 편지 및 화살표 날리기
        parentView = (View) imgLayout.getParent();
        dateTab.setLongClickable(parentView, false);
        dateTab.mPager.setPagingDisabled();
        dateTab.letterAnimation.startLetterAnimation(parentView,
                index, letterType, blindDate, round, heartCount, Mode.DEFAULT);

        // The animation runs on DateTab's views, not on this dialog's, so the dialog can be
        // dismissed right after starting it.
        dismiss();


        // 다이렉트 아이콘 표시
        if (mode == Mode.DIRECT) {
            // The icon always goes through the TODAY pager's adapter, whatever round the dialog
            // was opened for.
            dateTab.getDateTabTodayAdapterViewPager()
                    .showUpDirectFriendIcon(parentView, index, true);
        }

    }

    /**
     * Resolves gift as gift1 when it is nonzero, otherwise gift2; for example, gift1=0 and
     * gift2=20 gives 20. It plays the gift animation, then schedules the letter unless this is the
     * tutorial.
     */
    public void showGiftAndArrow(Boolean isTutorial) {
        // 선물 및 화살표 날리기
        parentView = (View) imgLayout.getParent();
        dateTab.setLongClickable(parentView, false);
        dateTab.mPager.setPagingDisabled();

        gift = gift1 != 0 ? gift1 : gift2;

        // The tutorial always shows a gift of 30 and, below, schedules no follow-up letter.
        if (isTutorial == true) {
            gift = 30;
        }

        // Only the TODAY and FINAL rounds send a gift animation; for any other round no gift is
        // sent, but the letter is still scheduled.
        if (round == Round.TODAY) {
            dateTab.getDateTabTodayAdapterViewPager().sendGift(imgLayout,
                    GiftDirection.GIVE, index, gift);
        } else if (round == Round.FINAL) {
            dateTab.getDateTabFinalAdapterViewPager().sendGift(imgLayout,
                    GiftDirection.GIVE, index, gift);
        }

        // The delay grows with the gift amount, while the rate per unit falls for larger gifts: 10
        // gives 2500 ms, 20 gives 4000, 30 gives 5100 and 50 gives 6500. Any other amount above 10
        // leaves the delay at 0.
        int delay = 0;

        if (gift <= 10) {
            delay = gift * 250;
        } else if (gift == 20) {
            delay = gift * 200;
        } else if (gift == 30) {
            delay = gift * 170;
        } else if (gift == 50) {
            delay = gift * 130;
        }

        if (isTutorial == false) {
            final Runnable giftRunnable = new Runnable() {

                @Override
                public void run() {

                    showLetterAndArrow(LetterType.GIVE_HEART, round,
                            gift);

                    dateTab.getmPager().setPagingEnabled();
                }
            };

            // The letter follows after the gift delay, MyStatic.boxPrepareTime and a fixed 3200
            // ms; for example, a gift of 20 waits 4000 + boxPrepareTime + 3200 ms. The runnable
            // reads round and gift when it runs, not when it is posted.
            handler.postDelayed(giftRunnable, delay + MyStatic.boxPrepareTime + 3200);
        }

        dismiss();

    }

    /**
     * Both letter animations start from the first candidate's parent view, one toward index1 and
     * one toward index2, with the same heart count.
     */
    public void showBothLetterAndArrow(Round round, int heartCount) {
        // 편지 및 화살표 날리기
        parentView = (View) v1.getParent();
        dateTab.setLongClickable(parentView, false);
        dateTab.mPager.setPagingDisabled();

        dateTab.letterAnimation.startLetterAnimation(parentView,
                index1, LetterType.GIVE_HEART_BOTH, blindDate, round,
                heartCount, Mode.DEFAULT);

        dateTab.letterAnimation.startLetterAnimation(parentView,
                index2, LetterType.GIVE_HEART_BOTH, blindDate, round,
                heartCount, Mode.DEFAULT);

        dismiss();
    }

    /**
     * Sends the first candidate's gift now and the second through a zero-delay post, so that one
     * runs on a later pass of the main looper. The letters follow after the longer of the two gift
     * delays plus 3200 ms.
     */
    public void showBothGiftAndArrow() {

        // 선물 및 화살표 날리기
        parentView = (View) v1.getParent();
        dateTab.setLongClickable(parentView, false);
        dateTab.mPager.setPagingDisabled();



        if (round == Round.TODAY) {
            dateTab.getDateTabTodayAdapterViewPager().sendGift(v1,
                    GiftDirection.GIVE, index1, gift1);
        } else if (round == Round.FINAL) {
            dateTab.getDateTabFinalAdapterViewPager().sendGift(v1,
                    GiftDirection.GIVE, index1, gift1);
        }

        // Uses the same amount-to-delay table as showGiftAndArrow; an empty gift of 0 gives a
        // delay of 0.
        int delay1 = 0;
        int delay2 = 0;

        if (gift1 <= 10) {
            delay1 = gift1 * 250;
        } else if (gift1 == 20) {
            delay1 = gift1 * 200;
        } else if (gift1 == 30) {
            delay1 = gift1 * 170;
        } else if (gift1 == 50) {
            delay1 = gift1 * 130;
        }

        if (gift2 <= 10) {
            delay2 = gift2 * 250;
        } else if (gift2 == 20) {
            delay2 = gift2 * 200;
        } else if (gift2 == 30) {
            delay2 = gift2 * 170;
        } else if (gift2 == 50) {
            delay2 = gift2 * 130;
        }

        // Example: gift1=10 (2500 ms) and gift2=30 (5100 ms) give 5100, so the letters fire at
        // 8300 ms. Unlike the single path, boxPrepareTime isn't added.
        int delay = delay1 > delay2 ? delay1 : delay2;


        final Runnable firstGiftRunnable = new Runnable() {
            @Override
            public void run() {


                // Both gifts animate from v1; only the target index and the amount differ.
                if (round == Round.TODAY) {
                    dateTab.getDateTabTodayAdapterViewPager().sendGift(v1,
                            GiftDirection.GIVE, index2, gift2);
                } else if (round == Round.FINAL) {
                    dateTab.getDateTabFinalAdapterViewPager().sendGift(v1,
                            GiftDirection.GIVE, index2, gift2);
                }


            }
        };

        handler.postDelayed(firstGiftRunnable, 0);

        final Runnable letterRunnable = new Runnable() {

            @Override
            public void run() {
                // The heart count is gift1 when it is nonzero, otherwise gift2; for example,
                // gift1=0 and gift2=20 passes 20.
                showBothLetterAndArrow(round, gift1 == 0 ? gift2 : gift1);

                dateTab.getmPager().setPagingEnabled();
            }
        };

        handler.postDelayed(letterRunnable, delay + 3200);


        dismiss();
    }

    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_ok:


                // Direct mode skips the gift dialog and submits ASK_DIRECT for selectedId with no
                // gifts right away.
                if (mode == Mode.DIRECT) {
                    setYNActionThreadJob.setYNAction(blindDate, selectedId,
                            YNActionType.ASK_DIRECT, null, 0, 0);
                    dateTab.getServerManager().callJob(
                            setYNActionThreadJob);
                }

                else {

                    boolean isBothSelected = false;

                    if (selectedId == "both") {
                        isBothSelected = true;
                    } else {
                        isBothSelected = false;
                    }

                    // Outside direct mode, confirming goes through the gift yes/no dialog, which
                    // is told whether both candidates are chosen.
                    giftYesOrNoDialog.showAlert(isBothSelected);
                }


                break;

            case R.id.btn_close:
                dismiss();
                break;

            case R.id.btn_ok_gift:

                // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById
                // then yields null, so the gift stays 0. A checked button's tag must parse as an
                // integer, or parseInt throws NumberFormatException.
                rb_1 = (RadioButton)findViewById(giftRadioGroup_1.getCheckedRadioButtonId());
                if(rb_1 == null) {
                    gift1 = 0;
                } else {
                    gift1 = Integer.parseInt(rb_1.getTag().toString());
                }

                rb_2 = (RadioButton)findViewById(giftRadioGroup_2.getCheckedRadioButtonId());
                if(rb_2 == null) {
                    gift2 = 0;
                } else {
                    gift2 = Integer.parseInt(rb_2.getTag().toString());
                }

                // Either gift alone is enough. Only when neither group has a checked button does
                // it stop here with a toast and leave the dialog open.
                if(rb_1 == null && rb_2 == null) {
                    Toast.makeText(context, "선물을 선택해 주세요", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A single selection sends selectedId with ASK. Both mode sends askMemberId1 with
                // ASK_BOTH, the same id selectBoth uses. Both gift amounts go with either request.
                if(whoIsSelected != 3 ) {
                    setYNActionThreadJob.setYNAction(blindDate, selectedId,
                            YNActionType.ASK, null, gift1, gift2);
                } else if(whoIsSelected == 3) {
                    setYNActionThreadJob.setYNAction(blindDate, askMemberId1,
                            YNActionType.ASK_BOTH, null, gift1, gift2);
                }

                dateTab.getServerManager().callJob(
                        setYNActionThreadJob);

                break;

            case R.id.btn_select_both:
                // Switches the open dialog to both mode in place, without showing it again.
                setBothMode();
                break;

            case R.id.layout_candidate_1:
                // Opens the member info dialog for the tapped candidate with the current round and
                // date; the selection isn't changed.
                dateTab.getMemberInfoDialog().showAlert(askMemberId1, round, blindDate);
                break;

            case R.id.layout_candidate_2:
                dateTab.getMemberInfoDialog().showAlert(askMemberId2, round, blindDate);
                break;

        }
    }

    /**
     * Submits a gift-free request for selectedId, picking ASK or ASK_DIRECT by mode. For any other
     * mode, the job keeps its previous setup and is still submitted.
     */
    public void selectOne() {
        if (mode == Mode.DEFAULT) {
            setYNActionThreadJob.setYNAction(blindDate, selectedId,
                    YNActionType.ASK, null, 0, 0);
        } else if (mode == Mode.DIRECT) {
            setYNActionThreadJob.setYNAction(blindDate, selectedId,
                    YNActionType.ASK_DIRECT, null, 0, 0);
        }
        dateTab.getServerManager().callJob(setYNActionThreadJob);
    }

    /**
     * Submits ASK_BOTH keyed by the first candidate's id with no gifts, whatever whoIsSelected
     * currently holds.
     */
    public void selectBoth() {
        setYNActionThreadJob.setYNAction(blindDate, askMemberId1,
                YNActionType.ASK_BOTH, null, 0, 0);
        dateTab.getServerManager().callJob(setYNActionThreadJob);
    }

    /**
     * Tutorial path: sets gift1 to 30 so gift resolves the same way, plays the gift animation
     * without the follow-up letter, then calls setTutorialGift on the DateTab.
     */
    public void showGiftPreview() {
        dismiss();
        gift1 = 30;
        showGiftAndArrow(true);
        dateTab.setTutorialGift();
    }

    /**
     * Switches the texts to the both form, highlights both candidates and shows the heart price
     * for TODAY or FINAL; other rounds keep the previous price text. It sets selectedId to "both"
     * and whoIsSelected to 3, which the OK handlers read.
     */
    private void setBothMode() {
        idText.setText("두명 모두");
        text.setVisibility(View.GONE);
        layoutHeart.setVisibility(View.VISIBLE);
        textBothDontKnow.setVisibility(View.VISIBLE);



        if (round == Round.TODAY) {
            textHeart.setText(AppInfo.PRICE_1ROUND_SELECT_BOTH + "");
        } else if (round == Round.FINAL) {
            textHeart.setText(AppInfo.PRICE_3ROUND_SELECT_BOTH + "");
        }

        btnSelectBoth.setVisibility(View.GONE);
        layoutCandidate1.setBackgroundDrawable(candidateBg);
        layoutCandidate2.setBackgroundDrawable(candidateBg);
        layoutCandidate1.setAlpha(1);
        layoutCandidate2.setAlpha(1);
        textZeroHeart.setVisibility(View.GONE);

        selectedId = "both";
        whoIsSelected = 3;
    }

    /**
     * true shows the direct texts and PRICE_SELECT_DIRECT and hides whichever candidate wasn't
     * chosen. false restores the normal texts and both candidates, then sets the heart layout, the
     * zero-heart label and the both button from whether selectedId is "both".
     */
    private void setDirectFriendMode(Boolean flag) {
        if (flag) {

            text.setText(" 님께");
            textDirect.setVisibility(View.VISIBLE);
            textDirectDescription.setVisibility(View.VISIBLE);
            textQuestion.setText("을 하시겠습니까?");

            layoutHeart.setVisibility(View.VISIBLE);

            textHeart.setText(AppInfo.PRICE_SELECT_DIRECT + "");
            btnSelectBoth.setVisibility(View.GONE);
            textZeroHeart.setVisibility(View.GONE);

            if (whoIsSelected == 1) {
                layoutCandidate2.setVisibility(View.GONE);

            }

            else if (whoIsSelected == 2) {
                layoutCandidate1.setVisibility(View.GONE);
            }
        }

        else if (flag == false) {
            text.setText(" 님을");
            textDirect.setVisibility(View.GONE);
            textDirectDescription.setVisibility(View.GONE);
            textQuestion.setText("선택 하겠습니까?");
            // Both mode shows the heart price and hides the zero-heart label and the both button;
            // a single selection gets the opposite.
            textZeroHeart.setVisibility(selectedId == "both" ? View.GONE : View.VISIBLE);
            layoutHeart.setVisibility(selectedId == "both" ? View.VISIBLE : View.GONE);
            btnSelectBoth.setVisibility(selectedId == "both" ? View.GONE : View.VISIBLE);
            layoutCandidate2.setVisibility(View.VISIBLE);
            layoutCandidate1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true swaps the confirm buttons and question text for the gift radio groups and the gift OK
     * button, showing only the chosen candidate's group unless both are selected. false restores
     * the normal controls and clears any checked gift.
     */
    public void setGiftSelectMode(Boolean flag) {
        if (flag == true) {
            btnOk.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnSelectBoth.setVisibility(View.GONE);
            layoutSelectGift_1.setVisibility(View.VISIBLE);
            layoutSelectGift_2.setVisibility(View.VISIBLE);
            btnOkGift.setVisibility(View.VISIBLE);
            layoutText.setVisibility(View.GONE);

            if (whoIsSelected == 1) {
                layoutCandidate2.setVisibility(View.GONE);
                layoutSelectGift_2.setVisibility(View.GONE);

            }

            else if (whoIsSelected == 2) {
                layoutCandidate1.setVisibility(View.GONE);
                layoutSelectGift_1.setVisibility(View.GONE);
            }
        } else {
            layoutCandidate1.setVisibility(View.VISIBLE);
            layoutCandidate2.setVisibility(View.VISIBLE);
            // Clearing here makes a later btn_ok_gift press see no checked button until the user
            // picks one again.
            giftRadioGroup_1.clearCheck();
            giftRadioGroup_2.clearCheck();
            btnOk.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            btnSelectBoth.setVisibility(View.VISIBLE);
            layoutSelectGift_1.setVisibility(View.GONE);
            layoutSelectGift_2.setVisibility(View.GONE);
            btnOkGift.setVisibility(View.GONE);
            layoutText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cross-fades between alpha 0.3 and 1.0 over 300 ms, after a 300 ms start offset. Fill-after
     * keeps the end alpha once the animation ends. A view animation changes only how the view is
     * drawn, so the views' own alpha property isn't changed.
     */
    public void fadeAnimation(View fadeInView, View fadeOutView) {
        AlphaAnimation alphaAnimationFadeIn = new AlphaAnimation(0.3f, 1.0f);
        AlphaAnimation alphaAnimationFadeOut = new AlphaAnimation(1.0f, 0.3f);

        alphaAnimationFadeIn.setDuration(300);
        alphaAnimationFadeOut.setDuration(300);
        alphaAnimationFadeIn.setFillAfter(true);
        alphaAnimationFadeOut.setFillAfter(true);
        alphaAnimationFadeIn.setStartOffset(300);
        alphaAnimationFadeOut.setStartOffset(300);

        fadeInView.startAnimation(alphaAnimationFadeIn);
        fadeOutView.startAnimation(alphaAnimationFadeOut);

    }

}
