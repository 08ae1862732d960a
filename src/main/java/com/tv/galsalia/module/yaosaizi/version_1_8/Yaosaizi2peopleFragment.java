/*
 * Runs a two-seat dice round against one opponent on top of YaosaiziGamesBasicFragment, handing it
 * views and a rate through the overridden getters. Control moves as a chain of callbacks:
 * getPlayer loads the players and may show the rule dialog, then showUserAnim runs, then setBet
 * asks for a stake. upGetRate then fetches seqid and w from the server, the start upload and shake
 * animation run, and boyiba offers a choice to surrender or continue. The length of w is what
 * randomDianshu and boyiba branch on. Each result is appended to a running text list as a win or
 * lose icon, and restartForChild loops back to setBet.
 */
package com.tv.galsalia.module.yaosaizi.version_1_8;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnStopEvent;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaosaizi.YaosaiziGamesBasicFragment;
import com.tv.galsalia.module.yaosaizi.bean.Gamer;
import com.tv.galsalia.module.yaosaizi.utils.Yaosaizi2peopleRuleDialogFragment;
import com.tv.galsalia.module.yaosaizi.utils.YaosaiziDuzhuDialogFragment;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.YaosaiziApi;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.view.TVBasicDialogFragment;

import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Yaosaizi2peopleFragment extends YaosaiziGamesBasicFragment {
    private TextView tv_win_lsit;
    /**
     * Each view array here is created with two slots in init(), index 0 and 1 for the two seats,
     * and is returned to the base class through the getters below.
     */
    private View[] v_head;
    private View[] v_head_bg;
    private View[] v_win;
    private TextView[] tv_gold, tv_name, tv_dianshu;
    private ImageView[] img_head;
    /**
     * Multiplier returned by getRate(): boyiba sets it from the opponent's total,
     * uploadGameSurrender sets 0.5 while a surrender is pending, and a successful surrender or
     * restartForChild puts it back to 1.
     */
    private float rate=1;
    /** True once the current surrender's coin transfer has been applied and saved. */
    private boolean surrenderApplied;

    /*---reWrite and setting list Data 。。 Start.----*/
    @Override
    protected float getRate() {
        return this.rate;
    }

    @Override
    protected boolean lastIsMe() {
        return true;
    }

    @Override
    protected ImageView[] getUserHeadImg() {
        return this.img_head;
    }

    @Override
    protected TextView[] getUserNameText() {
        return this.tv_name;
    }

    @Override
    protected TextView[] getUserDianshuText() {
        return this.tv_dianshu;
    }

    @Override
    protected TextView[] getUserGoldText() {
        return this.tv_gold;
    }

    @Override
    protected View[] getUserheadBg() {
        return this.v_head_bg;
    }

    @Override
    protected View[] getUserHead() {
        return this.v_head;
    }

    @Override
    protected View[] getUserWin() {
        return this.v_win;
    }

    @Override
    protected String getUmengName() {
        return getString(R.string.umeng_fragment_ysz_2);
    }

    @Override
    protected BasicFragment getChildFragment() {
        return this;
    }
	/*---reWrite Data -- End.----*/

    @Override
    public boolean onBackPressed() {
        // Posts OnStopEvent on the default EventBus before finishing the activity, so subscribers
        // hear of the stop; returning true marks the back press as handled.
        EventBus.getDefault().post(new OnStopEvent());
        getActivity().finish();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view does not get layout params from the
        // container.
        return inflater.inflate(R.layout.yaosaizi2, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init() fills the view arrays before super.onActivityCreated runs, so the getters already
        // return populated arrays at that point; getPlayer starts the round chain only after both.
        init();
        super.onActivityCreated(savedInstanceState);
        getPlayer();
    }

    private void init() {
        this.tv_win_lsit = ((TextView) getView().findViewById(R.id.yaosaizi2_win_list));
        this.img_head = new ImageView[2];
        this.tv_dianshu = new TextView[2];
        this.tv_gold = new TextView[2];
        this.tv_name = new TextView[2];
        this.v_head_bg = new View[2];
        this.v_head = new View[2];
        this.v_win = new View[2];

        this.img_head[0] = (ImageView)this.getView().findViewById(R.id.yaosaizi_head1);
        this.img_head[1] = (ImageView)this.getView().findViewById(R.id.yaosaizi_head2);

        this.tv_dianshu[0] = (TextView)this.getView().findViewById(R.id.yaosaizi_dianshu1);
        this.tv_dianshu[1] = (TextView)this.getView().findViewById(R.id.yaosaizi_dianshu2);

        this.tv_gold[0] = (TextView)this.getView().findViewById(R.id.yaosaizi_u1_gold);
        this.tv_gold[1] = (TextView)this.getView().findViewById(R.id.yaosaizi_u2_gold);

        this.tv_name[0] = (TextView)this.getView().findViewById(R.id.yaosaizi_name1);
        this.tv_name[1] = (TextView)this.getView().findViewById(R.id.yaosaizi_name2);

        this.v_head_bg[0] = this.getView().findViewById(R.id.yaosaizi_head_bg1);
        this.v_head_bg[1] = this.getView().findViewById(R.id.yaosaizi_head_bg2);

        this.v_head[0] = this.getView().findViewById(R.id.yaosizi_u1);
        this.v_head[1] = this.getView().findViewById(R.id.yaosizi_u2);

        this.v_win[0] = this.getView().findViewById(R.id.yaosaizi_win1);
        this.v_win[1] = this.getView().findViewById(R.id.yaosaizi_win2);
    }

    private void getPlayer() {
        getPlayer(1, new OnCallbackListener() {
            @Override
            public void onCallback(Object... arg0) {
                Yaosaizi2peopleRuleDialogFragment d = new Yaosaizi2peopleRuleDialogFragment();
                // checkShow reports whether it displayed the rule dialog: if it did, showUserAnim
                // waits until that dialog is cancelled, otherwise it runs at once.
                boolean isShow = d.checkShow(getActivity(), getFragmentManager(), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showUserAnim();
                    }
                });
                if(!isShow){
                    showUserAnim();
                }
            }
        });
    }

    private void showUserAnim() {
        // The stake dialog opens only after the player animation calls back.
        showUserAnim(new OnCallbackListener() {
            @Override
            public void onCallback(Object... arg0) {
                setBet();
            }
        });
    }

    private void upGetRate() {
        // The loading dialog stays up from onStart until 200 ms after onFinish.
        YaosaiziApi.getInstance(getActivity()).getRate(this, 2, getBet(), new TVHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoadding(R.string.ysz_upload_loadding, false, false, null);
            }

            @Override
            public void onFinish() {
                dismissLoaddingDelayed(200);
            }

            @Override
            public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject obj = new JSONObject(responseString);
                    String seqid = obj.getString("seqid");
                    String w = obj.getString("w");
                    // getString throws when seqid or w is missing, so an incomplete response ends
                    // in the same retry dialog as a network failure.
                    setSeqid(seqid);
                    setW(w);
                    // The shake animation waits for the start upload to call back, and boyiba
                    // waits for the animation, so w is already set when boyiba reads it.
                    upLoadGameStart(5, new OnCallbackListener() {
                        @Override
                        public void onCallback(Object... arg0) {
                            //掷骰动画
                            showAndroidYaoyiyao(0, new OnCallbackListener() {
                                @Override
                                public void onCallback(Object... arg0) {
                                    boyiba();
                                }
                            });
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors are routed into onFailureDecrypt with a new Throwable, giving
                    // the user the same retry or cancel choice.
                    onFailureDecrypt(statusCode, headers, "parse json error", new Throwable());
                }
            }

            @Override
            public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                final TVBasicDialogFragment dialog_err = new TVBasicDialogFragment();
                dialog_err.show(getFragmentManager(),
                        null,
                        new SpannableString(getString(R.string.ysz_getplayer_err)),
                        null,
                        getString(R.string.try_again),
                        getString(R.string.cancel),
                        "setbet_fianl",
                        false, false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry sends a new getRate request with the current getBet() and
                                // then dismisses this dialog; the other listener leaves the game
                                // through onBackPressed.
                                upGetRate();
                                dialog_err.dismissAllowingStateLoss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //结束
                                onBackPressed();
                            }
                        }, null);
            }
        });
    }

    private void setBet() {
        showAndSetBet(new YaosaiziDuzhuDialogFragment.OnNumEnterListener() {
            @Override
            public void OnNumEnter(int num) {
                // upGetRate runs only when checkUserGold() passes; otherwise this callback does
                // nothing more.
                if (checkUserGold()) {
                    upGetRate();
                }
            }
        });
    }

    @Override
    protected int[] randomDianshu() {
        // Each seat gets an independent total in 3..18: nextInt(16) returns 0..15, and 3 is added.
        Random random = new Random();
        int random_num = 16;
        int player_count = list.size();
        int[] dianshu = new int[player_count];
        for (int i = 0; i < player_count; i++)
            dianshu[i] = random.nextInt(random_num) + 3;

        // The roll is then reshaped by the length of w: length 4 rerolls every seat until the
        // winner is not getMeItem(), length 3 rerolls until it is, and length 2 copies the
        // winner's total into my seat. Any other length returns the first roll unchanged.
        int winner = getWinner(dianshu);
        int me = getMeItem();
        if (getW().length() == 4) {
            // These loops have no cap; each pass redraws every seat, so the number of passes is
            // random.
            while (winner == me) {
                for (int i = 0; i < player_count; i++)
                    dianshu[i] = random.nextInt(random_num) + 3;
                winner = getWinner(dianshu);
            }
            return dianshu;
        }
        if (getW().length() == 3) {
            while (winner != me) {
                for (int i = 0; i < player_count; i++)
                    dianshu[i] = random.nextInt(random_num) + 3;
                winner = getWinner(dianshu);
            }
        } else if (getW().length() == 2) {
            // With me as seat 1 and totals {14, 9}, winner 0 gives {14, 14}; the recomputed winner
            // then depends on how getWinner handles a tie.
            dianshu[me] = dianshu[winner];
            winner = getWinner(dianshu);
        }
        return dianshu;
    }

    //波一霸
    private void boyiba() {
        final int[] dianshu = getDianshu();
        // Index 0 is read as the opponent's total, and index 1 is compared with it for the tie
        // case below.
        int dian = dianshu[0];//对手得到的点数
        // rate is worked out fresh each time: 18 gives 10, 15..17 gives 3 (2 when w has length 2),
        // 12..14 gives 2, and anything lower gives 1. For example, 16 with a length-2 w gives 2.
        rate = 1;
        if (dian == 18) {
            rate = 10;
        } else if (dian >= 15 && dian <= 17) {
            rate = 3;
            if (getW().length() == 2) {
                rate = 2;
            }
        } else if (dian >= 12 && dian <= 14) {
            rate = 2;
        }
        // A low total that ties dianshu[1] still doubles: 9 against 9 gives rate 2.
        if (rate == 1 && dian == dianshu[1]) {
            rate = 2;
        }
        String str_text = getString(R.string.dialog_ysz_boyiba_text_1) + dian + getString(R.string.dialog_ysz_boyiba_text_2) + rate + getString(R.string.dialog_ysz_boyiba_text_end);
        SpannableString text = new SpannableString(str_text);
        final TVBasicDialogFragment dialog = new TVBasicDialogFragment();

        // The listener paired with the esc label dismisses and surrenders. The one paired with the
        // bo label highlights my seat and continues through kouXiaSaiZhong. Cancelling the dialog
        // leaves the game.
        dialog.show(getFragmentManager(), "", text, "",
                getString(R.string.dialog_ysz_boyiba_btn_esc),
                getString(R.string.dialog_ysz_boyiba_btn_bo),
                "dialog_boyiba",
                false,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        uploadGameSurrender();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //继续游戏
                        setUserHeadBgAndShowYaoTishi(getMeItem());
                        kouXiaSaiZhong(true, null);
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        //结束
                        onBackPressed();
                    }
                });
    }

    private void uploadGameSurrender() {
        rate = 0.5f;
        // The surrender cost is half of the bet plus one, truncated: a bet of 9 gives (int) 5.0 =
        // 5, and a bet of 10 gives (int) 5.5 = 5.
        int cut_coin = (int) ((getBet() + 1) * rate);
        // Seat 1 pays seat 0, and seat 1's new balance is what UserDataUtils saves. The flag is
        // cleared only on a successful upload, so a retried call sends the message again without
        // moving coins twice.
        if (!surrenderApplied) {
            surrenderApplied = true;
            list.get(1).setCoin(list.get(1).getCoin() - cut_coin);
            list.get(0).setCoin(list.get(0).getCoin() + cut_coin);
            new UserDataUtils(getActivity()).saveCoin(list.get(1).getCoin());
        }
        // The message lists each seat as uid;bet; in seat order, for example "uid0;10;uid1;10;"
        // for a bet of 10.
        String msg = "";
        Gamer g = list.get(0);
        msg += g.getUid() + ";" + getBet() + ";";
        Gamer g1 = list.get(1);
        msg += g1.getUid() + ";" + getBet() + ";";
        updateGame(msg, false, 5, new TVHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoadding(getString(R.string.ysz_upload_loadding), false, false, null);
            }

            @Override
            public void onFinish() {
                dismissLoaddingDelayed(500);
            }

            @Override
            public void onSuccessDecrypt(int statusCode, Header[] headers, String content) {
                // Clearing the flag here lets the next surrender apply its own transfer.
                surrenderApplied = false;
                // The rate reset, the lose icon and restartGame only happen while isRun is true.
                if (isRun) {
                    rate = 1;
                    ImageSpan img_span = new ImageSpan(getActivity(), R.drawable.ysz_2_icon_lose);
                    SpannableString str = new SpannableString("-");
                    str.setSpan(img_span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_win_lsit.append(str);
                    restartGame();
                }
            }

            @Override
            public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable) {
                // Failure also acts only while isRun is true; the dialog's callback repeats this
                // whole method, with rate set to 0.5 again.
                if (isRun) {
                    showUploadFinalDialog(new OnCallbackListener() {
                        @Override
                        public void onCallback(Object... arg0) {
                            // Retry uploads again; the deduction already applied to the coins is
                            // not repeated.
                            uploadGameSurrender();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void gameEndCallback() {
        // The result comes from getWinner over the final totals. Each call appends one image-span
        // character to the list: "+" drawn as the win icon, "-" as the lose icon.
        if (isMe(getWinner(getDianshu()))) {
            ImageSpan img_span = new ImageSpan(getActivity(), R.drawable.ysz_2_icon_win);
            SpannableString str = new SpannableString("+");
            str.setSpan(img_span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_win_lsit.append(str);
        } else {
            ImageSpan img_span = new ImageSpan(getActivity(), R.drawable.ysz_2_icon_lose);
            SpannableString str = new SpannableString("-");
            str.setSpan(img_span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_win_lsit.append(str);
        }
    }

    @Override
    protected void restartForChild() {
        // Clears the multiplier left by the last round before asking for the next stake.
        rate = 1;
        setBet();
    }
}
