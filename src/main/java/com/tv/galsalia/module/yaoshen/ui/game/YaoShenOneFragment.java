/*
 * Runs one two-player dice round: the user and one opponent supplied by the server each reveal
 * eleven cups of three dice, then the result is tallied and reported back to the server.
 * onActivityCreated needs its calls in order. init binds the views, builds the dialogs and the
 * main-thread handler, the sound, shake and open-button listeners are attached next, and getData
 * then fetches the opponent, the per-cup totals and the session keys. Shaking drives a looping
 * thread that plays sound and animation, and tapping the last cup's open button starts a
 * background thread that posts reveal and opponent-turn messages to the handler. Revealing the
 * opponent's totals ends the round, shows the result dialog and uploads. The handler, the worker
 * threads and the network callbacks all share list, dianshu, the counters and isOut; isOut is set
 * in onDestroy and keeps pending work away from the views.
 */
package com.tv.galsalia.module.yaoshen.ui.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.ShakeTools.OnShakeListener;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.SDpopupWindow;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnBackPressedEvent;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaosaizi.bean.Gamer;
import com.tv.galsalia.module.yaoshen.ui.rank.YaoshenSortActivity;
import com.tv.galsalia.module.yaoshen.util.Utils;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.YaoshenApi;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.view.TVBasicDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇骰子 游戏中
 */
public class YaoShenOneFragment extends BasicFragment {
    
    /**
     * Cup totals per player. Row 0 is the user and row 1 the opponent, with one column for each of
     * the eleven cups. paserDianShu fills it from the server's aarray and barray, and it holds
     * zeros until the first response arrives.
     */
    private int[][] dianshu;//点数
    private TextView[] tv_name;//名字
    private ImageView[] img_head;//头像
    private View[] v_head_bg;//头像bg
    private View[] v_head;//头像
    private Button btn_kouxia;//扣下骰盅
    /**
     * One points label per cup, index 0 to 10, matched by index with the three dice images in
     * iv_saizi.
     */
    private TextView[] tv_num;//数字集合
    private Dialog dialog_no_title_1btn;//没有标题只有一个按钮的dialog
    private Dialog dialog_no_title_2btn;//没有标题但是有两个按钮的dialog
    private Dialog dialog_pop;//弹出的dialog
    private TVBasicDialogFragment dialog_out;//提示的dialog
    private Button btn_no_title_1btn_btn;//没有标题只有一个按钮的dialog中的按钮
    private TextView tv_dialog_pop;//弹出Dialog中的TextView
    private View[] v_win;//胜利标识
    private TextView[] tv_win_num;//胜利数量
    private TextView[] tv_lose_num;//失败数量
    private TextView[] tv_ping_num;//平局数量
    private TextView[] tv_all_dian;//总点数
    private TextView tv_user_gold;//用户金币数
    private TextView tv_user_tishi;//用户摇骰子后产生的提示
    private ImageButton[] btn_open;//开骰子按钮
    private ImageButton[] btn_yao;//摇骰子按钮
    private View[] iv_saizhong;//骰盅
    private TextView pop_tv_text;//提示 文字
    private SDpopupWindow pop;//popuwindow
    private ImageView iv_no_title_2btn_bg;//没有标题有两个按钮的dialog的背景
    private TextView tv_no_title_2btn_text;//没有标题有两个按钮的dialog的TextView
    private TextView tv_no_title_2btn_title;//没有标题有两个按钮的dialog的Title
    private ImageView tv_no_title_2btn_title_img;//没有标题有两个按钮的dialog的Title的游戏场次图片
    private Button btn_no_title_2btn_btn1;//没有标题有两个按钮的dialog的按钮1
    private Button btn_no_title_2btn_btn2;//没有标题有两个按钮的dialog的按钮2
    private ImageView[][] iv_saizi;//骰子集合图片组
    /**
     * Stays true until GamerStartRunnable runs for the opponent. While it is true, initData plays
     * the staggered head fade-in and seating popups. Once it is false, initData shows the round
     * dialog instead.
     */
    private boolean isFirst;//是否是第一次玩这个游戏
    private YaoYiYaoRunnable yaoRunnable;
    private YaoYiYaoThread yaoThread;
    /**
     * Player index of the round winner, 0 for the user and 1 for the opponent. Only setPopView
     * assigns it, and only those two values. The delayed result runnable and the upload flag both
     * read it.
     */
    private int winner;//谁赢了游戏
    /**
     * win, lose and ping count the cups won, lost and tied, from the user's side. setPopView adds
     * to them each round, and only the play-again button resets them, so continuing through
     * goGameListener keeps accumulating.
     */
    private int win = 0;//赢的次数
    private int lose = 0;//输的次数
    private int ping = 0;//平的次数
    /**
     * Sums of every cup total, accumulated across rounds like the counters. They break a tie in
     * cup wins and are shown in the result dialog.
     */
    private int u1_dian = 0;//自己的总点数
    private int u2_dian = 0;//对方的总点数
    /**
     * Incremented once per finished round in setPopView and sent with each upload. finishListener
     * compares it with 11, and the play-again button resets it to 0.
     */
    private int game_num = 0;//游戏局数
    /**
     * Sequence id of the opponent record from the last getGodGamer response, passed back in
     * uploadGame.
     */
    private String seqid;
    private SoundPool sound_pool;//声音Pool
    private HashMap<Integer, Integer> soundPoolMap;//声音Map
    /**
     * Holds the server's nowtime value from the last getGodGamer response and is sent back
     * unchanged in uploadGame.
     */
    private String vkey = "";
    private boolean isPlay = false;//是否正在播放动画
    /**
     * True from the end of a round until uploadGame's callback runs. While it is true,
     * goGameListener shows a loading dialog instead of fetching, and the callback calls getData
     * once it sees that dialog.
     */
    private boolean isUploadData = false;//是否正在提交数据
    /**
     * Blocks the cup-close button while true. kouXiaSaiZhong sets it, and initData clears it as
     * its last step after its own kouXiaSaiZhong call, so the button works again once a round is
     * set up.
     */
    private boolean isKou = false;//是否扣下了骰子
    /**
     * Makes reSetView play the open animation on the cups only on its first call. After that,
     * opening is left to the open button and dianNao.
     */
    private boolean isOpen = false;
    /**
     * Set in onDestroy. The handler, the reveal thread and the delayed runnables all test it, so
     * they do no view work after the fragment is destroyed.
     */
    private boolean isOut = false;//界面是否已销毁
    /** Handler消息：开奖 / 电脑摇骰子 */ 
    private final int KAI_JIANG = 2;
    private final int DIAN_NAO = 3;
    /**
     * Created in init on the main thread. Messages from the reveal thread and runnables posted
     * from the shake thread therefore run on the UI thread.
     */
    private Handler handler;
    @Override
    protected String getUmengName() {
        return getString(R.string.umeng_fragment_yaoshen_one);
    }

    @Override
    protected BasicFragment getChildFragment() {
        return this;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.yaosaizi_god_one, null);
        return v;
    } 
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters. init must come first because every later step uses the views, handler
        // and dialogs it creates. getData must come last because its success path calls initData,
        // which expects the shake and open listeners to be in place.
        super.onActivityCreated(savedInstanceState);
        init();
        initSound();
        shake();
        open();
        getData();
    }
    
    @SuppressLint("UseSparseArrays")
    private void initSound(){
        // At most three sounds play at once on the music stream. SoundPool loads asynchronously,
        // so a play call issued before loading finishes can stay silent.
        sound_pool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<Integer, Integer>();
        // Keys used by the play calls below: 1 when the cups close, 2 on each shake tick and
        // during the opponent's shake, 3 when the cups open, 10 when the user wins the round and
        // 12 when the opponent wins.
        soundPoolMap.put(1, sound_pool.load(getActivity(), R.raw.ysz_close, 1));
        soundPoolMap.put(2, sound_pool.load(getActivity(), R.raw.ysz_saizi, 1));
        soundPoolMap.put(3, sound_pool.load(getActivity(), R.raw.ysz_open, 1));
        soundPoolMap.put(10, sound_pool.load(getActivity(), R.raw.ysz_huanhu, 1));
        soundPoolMap.put(12, sound_pool.load(getActivity(), R.raw.ysz_daocai, 1));
    }
    
    private void init(){
        // Every per-player array has length 2. Index 0 is the local user and index 1 the opponent,
        // the same order getData builds into list.
        isFirst = true;
        img_head = new ImageView[2];
        tv_name = new TextView[2];
        v_head_bg = new View[2];
        v_head = new View[2];
        v_win = new View[2];
        tv_win_num = new TextView[2];
        tv_lose_num = new TextView[2];
        tv_ping_num = new TextView[2];
        tv_all_dian = new TextView[2];
        dianshu = new int[2][11];
        // Only two message codes are handled, and a message that arrives after onDestroy is
        // dropped by the isOut check.
        handler = new Handler(){
            
            @Override
            public void handleMessage(Message msg) {
                if(!isOut){
                    switch (msg.what) {
                    case KAI_JIANG:
                        setPopView(msg.arg1); 
                        break;
                    case DIAN_NAO:
                        dianNao(msg.arg1);
                    break;
                    
                    default:
                        break;
                    }
                }
            }
            
        };
        img_head[0] = (ImageView)getView().findViewById(R.id.yaosaizi_god_head1);
        img_head[1] = (ImageView)getView().findViewById(R.id.yaosaizi_god_head2);
        tv_name[0] = (TextView)getView().findViewById(R.id.yaosaizi_god_name1);
        tv_name[1] = (TextView)getView().findViewById(R.id.yaosaizi_god_name2);
        v_head_bg[0] = getView().findViewById(R.id.yaosaizi_god_head_bg1);
        v_head_bg[1] = getView().findViewById(R.id.yaosaizi_god_head_bg2);
        v_head[0] = getView().findViewById(R.id.yaosaizi_god_u1);
        v_head[1] = getView().findViewById(R.id.yaosaizi_god_u2);
        v_win[0] = getView().findViewById(R.id.yaosaizi_god_win1);
        v_win[1] = getView().findViewById(R.id.yaosaizi_god_win2);
        tv_win_num[0] = (TextView)getView().findViewById(R.id.yaosaizi_god_win_num1);
        tv_win_num[1] = (TextView)getView().findViewById(R.id.yaosaizi_god_win_num2);
        tv_lose_num[0] = (TextView)getView().findViewById(R.id.yaosaizi_god_lose_num1);
        tv_lose_num[1] = (TextView)getView().findViewById(R.id.yaosaizi_god_lose_num2);
        tv_ping_num[0] = (TextView)getView().findViewById(R.id.yaosaizi_god_ping_num1);
        tv_ping_num[1] = (TextView)getView().findViewById(R.id.yaosaizi_god_ping_num2);
        tv_all_dian[0] = (TextView)getView().findViewById(R.id.yaosaizi_god_all_dian1);
        tv_all_dian[1] = (TextView)getView().findViewById(R.id.yaosaizi_god_all_dian2);
        // Every stat label for both players starts at zero. The delayed result runnable in
        // setPopView overwrites them at the end of each round.
        for(int i = 0 ; i < tv_all_dian.length ; i++){
            tv_win_num[i].setText(Utils.numTextToImg(getActivity(), 0, 0));
            tv_lose_num[i].setText(Utils.numTextToImg(getActivity(), 0, 0));
            tv_ping_num[i].setText(Utils.numTextToImg(getActivity(), 0, 0));
            tv_all_dian[i].setText(Utils.numTextToImg(getActivity(), 0, 0));
        }
        tv_user_gold = (TextView)getView().findViewById(R.id.yaosaizi_god_u1_gold);
        for(int i = 0 ; i < 2 ; i++){
            // The heads and win markers stay hidden until initData fades the heads in and the
            // result runnable shows the winner's marker.
            v_head[i].setVisibility(View.INVISIBLE);
            v_win[i].setVisibility(View.INVISIBLE);
        }
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Half the difference between screen height and width. A 1080 by 1920 screen gives (1920 -
        // 1080) / 2 = 420 px, which is added to the absolute y of every cup and dice view below.
        int off_h = (dm.heightPixels - dm.widthPixels) / 2;
        /**  骰盅及其操作按钮 */ 
        btn_open = new ImageButton[11];
        btn_yao = new ImageButton[11];
        iv_saizhong = new View[11];
        View v;
        AbsoluteLayout.LayoutParams lp;
        /** 1 */
        int index = 0;
        // Each cup's layout params are changed in place, moving the cup down by off_h. The same
        // block repeats for all eleven cups and again below for the eleven dice groups.
        v = getView().findViewById(R.id.yaosizi_god_one_sz1);
        lp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp.y += off_h;
        btn_open[index] = (ImageButton)v.findViewById(R.id.yaosaizi_kai);
        btn_open[index].setVisibility(View.INVISIBLE);
        btn_yao[index] = (ImageButton)v.findViewById(R.id.yaosaizi_yao);
        btn_yao[index].setVisibility(View.INVISIBLE);
        iv_saizhong[index] = v;
        /** 2 */
        index = 1;
        v = getView().findViewById(R.id.yaosizi_god_one_sz2);
        AbsoluteLayout.LayoutParams lp1= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp1.y += off_h;
        btn_open[index] = (ImageButton)v.findViewById(R.id.yaosaizi_kai);
        btn_open[index].setVisibility(View.INVISIBLE);
        btn_yao[index] = (ImageButton)v.findViewById(R.id.yaosaizi_yao);
        btn_yao[index].setVisibility(View.INVISIBLE);
        iv_saizhong[index] = v;
        /** 3 */
        index = 2;
        v = getView().findViewById(R.id.yaosizi_god_one_sz3);
        AbsoluteLayout.LayoutParams lp2= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp2.y += off_h;
        btn_open[index] = (ImageButton)v.findViewById(R.id.yaosaizi_kai);
        btn_open[index].setVisibility(View.INVISIBLE);
        btn_yao[index] = (ImageButton)v.findViewById(R.id.yaosaizi_yao);
        btn_yao[index].setVisibility(View.INVISIBLE);
        iv_saizhong[index] = v;
        /** 4 */
        index = 3;
        v = getView().findViewById(R.id.yaosizi_god_one_sz4);
        AbsoluteLayout.LayoutParams lp3= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp3.y += off_h;
        btn_open[index] = (ImageButton)v.findViewById(R.id.yaosaizi_kai);
        btn_open[index].setVisibility(View.INVISIBLE);
        btn_yao[index] = (ImageButton)v.findViewById(R.id.yaosaizi_yao);
        btn_yao[index].setVisibility(View.INVISIBLE);
        iv_saizhong[index] = v;
        /** 5 */
        index = 4;
        v = getView().findViewById(R.id.yaosizi_god_one_sz5);
        AbsoluteLayout.LayoutParams lp4= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp4.y += off_h;
        btn_open[index] = (ImageButton)v.findViewById(R.id.yaosaizi_kai);
        btn_open[index].setVisibility(View.INVISIBLE);
        btn_yao[index] = (ImageButton)v.findViewById(R.id.yaosaizi_yao);
        btn_yao[index].setVisibility(View.INVISIBLE);
        iv_saizhong[index] = v;
        /** 6 */
        index = 5;
        v = getView().findViewById(R.id.yaosizi_god_one_sz6);
        AbsoluteLayout.LayoutParams lp5= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp5.y += off_h;
        btn_open[index] = (ImageButton)v.findViewById(R.id.yaosaizi_kai);
        btn_open[index].setVisibility(View.INVISIBLE);
        btn_yao[index] = (ImageButton)v.findViewById(R.id.yaosaizi_yao);
        btn_yao[index].setVisibility(View.INVISIBLE);
        iv_saizhong[index] = v;
        /** 7 */
        index = 6;
        v = getView().findViewById(R.id.yaosizi_god_one_sz7);
        AbsoluteLayout.LayoutParams lp6= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp6.y += off_h;
        btn_open[index] = (ImageButton)v.findViewById(R.id.yaosaizi_kai);
        btn_open[index].setVisibility(View.INVISIBLE);
        btn_yao[index] = (ImageButton)v.findViewById(R.id.yaosaizi_yao);
        btn_yao[index].setVisibility(View.INVISIBLE);
        iv_saizhong[index] = v;
        /** 8 */
        index = 7;
        v = getView().findViewById(R.id.yaosizi_god_one_sz8);
        AbsoluteLayout.LayoutParams lp7= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp7.y += off_h;
        btn_open[index] = (ImageButton)v.findViewById(R.id.yaosaizi_kai);
        btn_open[index].setVisibility(View.INVISIBLE);
        btn_yao[index] = (ImageButton)v.findViewById(R.id.yaosaizi_yao);
        btn_yao[index].setVisibility(View.INVISIBLE);
        iv_saizhong[index] = v;
        /** 9 */
        index = 8;
        v = getView().findViewById(R.id.yaosizi_god_one_sz9);
        AbsoluteLayout.LayoutParams lp8= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp8.y += off_h;
        btn_open[index] = (ImageButton)v.findViewById(R.id.yaosaizi_kai);
        btn_open[index].setVisibility(View.INVISIBLE);
        btn_yao[index] = (ImageButton)v.findViewById(R.id.yaosaizi_yao);
        btn_yao[index].setVisibility(View.INVISIBLE);
        iv_saizhong[index] = v;
        /** 10 */
        index = 9;
        v = getView().findViewById(R.id.yaosizi_god_one_sz10);
        AbsoluteLayout.LayoutParams lp9= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp9.y += off_h;
        btn_open[index] = (ImageButton)v.findViewById(R.id.yaosaizi_kai);
        btn_open[index].setVisibility(View.INVISIBLE);
        btn_yao[index] = (ImageButton)v.findViewById(R.id.yaosaizi_yao);
        btn_yao[index].setVisibility(View.INVISIBLE);
        iv_saizhong[index] = v;
        /** 11 */
        index = 10;
        v = getView().findViewById(R.id.yaosizi_god_one_sz11);
        AbsoluteLayout.LayoutParams lp10= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp10.y += off_h;
        btn_open[index] = (ImageButton)v.findViewById(R.id.yaosaizi_kai);
        btn_open[index].setVisibility(View.INVISIBLE);
        btn_yao[index] = (ImageButton)v.findViewById(R.id.yaosaizi_yao);
        btn_yao[index].setVisibility(View.INVISIBLE);
        iv_saizhong[index] = v;
        
        tv_user_tishi = (TextView)getView().findViewById(R.id.yaosaizi_god_tishi);
        
        btn_kouxia = (Button)getView().findViewById(R.id.yaosaizi_god_zhaozi);
        
        // Tip popup shared by initData's welcome message and GamerStartRunnable's seating message.
        // Both place it at the bottom of the screen.
        pop = new SDpopupWindow(getActivity(), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        pop.setContentView(R.layout.pop_kaijiang_tishi);
        pop.setAnimationStyle(R.style.Animations_PopDown_centshow);
        pop_tv_text = (TextView)pop.findViewById(R.id.pop_kaijiang_tishi_text);
        /**  骰子 */ 
        iv_saizi = new ImageView[11][3];
        // Dice images, three per cup, and one points label per cup. Each group sits in its own
        // layout whose y is moved down by off_h, just like the cups.
        tv_num = new TextView[11];
        /** 1 */
        index = 0;
        // The dice group for cup 0. Its three ImageViews and its label are looked up inside this
        // group, so the same child ids can repeat across all eleven groups.
        v = getView().findViewById(R.id.yaosizi_god_one_sv1);
        AbsoluteLayout.LayoutParams lp11= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp11.y += off_h;
        iv_saizi[index][0] = (ImageView)v.findViewById(R.id.yaosaizi_saizi1);
        iv_saizi[index][1] = (ImageView)v.findViewById(R.id.yaosaizi_saizi2);
        iv_saizi[index][2] = (ImageView)v.findViewById(R.id.yaosaizi_saizi3);
        tv_num[index] = (TextView)v.findViewById(R.id.yaosaizi_dianshu);
        /** 2 */
        index = 1;
        v = getView().findViewById(R.id.yaosizi_god_one_sv2);
        AbsoluteLayout.LayoutParams lp12= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp12.y += off_h;
        iv_saizi[index][0] = (ImageView)v.findViewById(R.id.yaosaizi_saizi1);
        iv_saizi[index][1] = (ImageView)v.findViewById(R.id.yaosaizi_saizi2);
        iv_saizi[index][2] = (ImageView)v.findViewById(R.id.yaosaizi_saizi3);
        tv_num[index] = (TextView)v.findViewById(R.id.yaosaizi_dianshu);
        /** 3 */
        index = 2;
        v = getView().findViewById(R.id.yaosizi_god_one_sv3);
        AbsoluteLayout.LayoutParams lp13= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp13.y += off_h;
        iv_saizi[index][0] = (ImageView)v.findViewById(R.id.yaosaizi_saizi1);
        iv_saizi[index][1] = (ImageView)v.findViewById(R.id.yaosaizi_saizi2);
        iv_saizi[index][2] = (ImageView)v.findViewById(R.id.yaosaizi_saizi3);
        tv_num[index] = (TextView)v.findViewById(R.id.yaosaizi_dianshu);
        /** 4 */
        index = 3;
        v = getView().findViewById(R.id.yaosizi_god_one_sv4);
        AbsoluteLayout.LayoutParams lp14= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp14.y += off_h;
        iv_saizi[index][0] = (ImageView)v.findViewById(R.id.yaosaizi_saizi1);
        iv_saizi[index][1] = (ImageView)v.findViewById(R.id.yaosaizi_saizi2);
        iv_saizi[index][2] = (ImageView)v.findViewById(R.id.yaosaizi_saizi3);
        tv_num[index] = (TextView)v.findViewById(R.id.yaosaizi_dianshu);
        /** 5 */
        index = 4;
        v = getView().findViewById(R.id.yaosizi_god_one_sv5);
        AbsoluteLayout.LayoutParams lp15= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp15.y += off_h;
        iv_saizi[index][0] = (ImageView)v.findViewById(R.id.yaosaizi_saizi1);
        iv_saizi[index][1] = (ImageView)v.findViewById(R.id.yaosaizi_saizi2);
        iv_saizi[index][2] = (ImageView)v.findViewById(R.id.yaosaizi_saizi3);
        tv_num[index] = (TextView)v.findViewById(R.id.yaosaizi_dianshu);
        /** 6 */
        index = 5;
        v = getView().findViewById(R.id.yaosizi_god_one_sv6);
        AbsoluteLayout.LayoutParams lp16= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp16.y += off_h;
        iv_saizi[index][0] = (ImageView)v.findViewById(R.id.yaosaizi_saizi1);
        iv_saizi[index][1] = (ImageView)v.findViewById(R.id.yaosaizi_saizi2);
        iv_saizi[index][2] = (ImageView)v.findViewById(R.id.yaosaizi_saizi3);
        tv_num[index] = (TextView)v.findViewById(R.id.yaosaizi_dianshu);
        /** 7 */
        index = 6;
        v = getView().findViewById(R.id.yaosizi_god_one_sv7);
        AbsoluteLayout.LayoutParams lp17= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp17.y += off_h;
        iv_saizi[index][0] = (ImageView)v.findViewById(R.id.yaosaizi_saizi1);
        iv_saizi[index][1] = (ImageView)v.findViewById(R.id.yaosaizi_saizi2);
        iv_saizi[index][2] = (ImageView)v.findViewById(R.id.yaosaizi_saizi3);
        tv_num[index] = (TextView)v.findViewById(R.id.yaosaizi_dianshu);
        /** 8 */
        index = 7;
        v = getView().findViewById(R.id.yaosizi_god_one_sv8);
        AbsoluteLayout.LayoutParams lp18= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp18.y += off_h;
        iv_saizi[index][0] = (ImageView)v.findViewById(R.id.yaosaizi_saizi1);
        iv_saizi[index][1] = (ImageView)v.findViewById(R.id.yaosaizi_saizi2);
        iv_saizi[index][2] = (ImageView)v.findViewById(R.id.yaosaizi_saizi3);
        tv_num[index] = (TextView)v.findViewById(R.id.yaosaizi_dianshu);
        /** 9 */
        index = 8;
        v = getView().findViewById(R.id.yaosizi_god_one_sv9);
        AbsoluteLayout.LayoutParams lp19= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp19.y += off_h;
        iv_saizi[index][0] = (ImageView)v.findViewById(R.id.yaosaizi_saizi1);
        iv_saizi[index][1] = (ImageView)v.findViewById(R.id.yaosaizi_saizi2);
        iv_saizi[index][2] = (ImageView)v.findViewById(R.id.yaosaizi_saizi3);
        tv_num[index] = (TextView)v.findViewById(R.id.yaosaizi_dianshu);
        /** 10 */
        index = 9;
        v = getView().findViewById(R.id.yaosizi_god_one_sv10);
        AbsoluteLayout.LayoutParams lp20= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp20.y += off_h;
        iv_saizi[index][0] = (ImageView)v.findViewById(R.id.yaosaizi_saizi1);
        iv_saizi[index][1] = (ImageView)v.findViewById(R.id.yaosaizi_saizi2);
        iv_saizi[index][2] = (ImageView)v.findViewById(R.id.yaosaizi_saizi3);
        tv_num[index] = (TextView)v.findViewById(R.id.yaosaizi_dianshu);
        /** 11 */
        index = 10;
        v = getView().findViewById(R.id.yaosizi_god_one_sv11);
        AbsoluteLayout.LayoutParams lp21= (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        lp21.y += off_h;
        iv_saizi[index][0] = (ImageView)v.findViewById(R.id.yaosaizi_saizi1);
        iv_saizi[index][1] = (ImageView)v.findViewById(R.id.yaosaizi_saizi2);
        iv_saizi[index][2] = (ImageView)v.findViewById(R.id.yaosaizi_saizi3);
        tv_num[index] = (TextView)v.findViewById(R.id.yaosaizi_dianshu);

        /**  无标题只有一个按钮的dialog */ 
        dialog_no_title_1btn = new Dialog(getActivity(), 1);
        // One-button dialog with a transparent window. Its button closes the cups and turns
        // shaking back on, and pressing back cancels it, which finishes the whole activity.
        dialog_no_title_1btn.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog_no_title_1btn.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_no_title_1btn.setCanceledOnTouchOutside(false);
        dialog_no_title_1btn.setCancelable(true);
        dialog_no_title_1btn.setContentView(R.layout.dialog_ysz_god_one);
        btn_no_title_1btn_btn = (Button)dialog_no_title_1btn.findViewById(R.id.dialog_ysz_god_one_btn);
        TextView tv_title = (TextView)dialog_no_title_1btn.findViewById(R.id.dialog_ysz_god_one_title);
        tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ysz_god_game11);
        btn_no_title_1btn_btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Shaking is registered before the cups close, so a shake right after the tap
                // already starts the shake loop.
                registerShake();
                kouXiaSaiZhong();
                dialog_no_title_1btn.dismiss();
            }
        });
        dialog_no_title_1btn.setOnCancelListener(new OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling ends the host activity rather than only dismissing the dialog.
                getActivity().finish();
            }
        });
        
        // Shows the round image for two seconds in initData. It cannot be cancelled, so it always
        // closes through that delayed runnable.
        dialog_pop = new Dialog(getActivity(), 1);
        dialog_pop.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog_pop.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dialog_pop.setCanceledOnTouchOutside(false);
        dialog_pop.setCancelable(false);
        dialog_pop.setContentView(R.layout.dialog_ysz_god);
        tv_dialog_pop = (TextView)dialog_pop.findViewById(R.id.dialog_ysz_god_text);
        
        /** 有两个按钮的dialog */  
        dialog_no_title_2btn = new Dialog(getActivity(), 1);
        // Continue-or-leave dialog. It starts wired to finishListener and goGameListener;
        // setPopView rewires both buttons to rank and play-again at the end of a round, and
        // play-again puts the original listeners back.
        dialog_no_title_2btn.getWindow().setBackgroundDrawableResource(R.color.dialog_bg_color);
        dialog_no_title_2btn.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_no_title_2btn.setCanceledOnTouchOutside(false);
        dialog_no_title_2btn.setCancelable(false);
        dialog_no_title_2btn.setContentView(R.layout.dialog_ysz_tishi);
        iv_no_title_2btn_bg = (ImageView)dialog_no_title_2btn.findViewById(R.id.dialog_ysz_tishi_bg);
        tv_no_title_2btn_title_img = (ImageView)dialog_no_title_2btn.findViewById(R.id.dialog_ysz_tishi_title_img);
        tv_no_title_2btn_title = (TextView)dialog_no_title_2btn.findViewById(R.id.dialog_ysz_tishi_title);
        tv_no_title_2btn_text = (TextView)dialog_no_title_2btn.findViewById(R.id.dialog_ysz_tishi_text);
        btn_no_title_2btn_btn1 = (Button)dialog_no_title_2btn.findViewById(R.id.dialog_ysz_tishi_btn);
        btn_no_title_2btn_btn2 = (Button)dialog_no_title_2btn.findViewById(R.id.dialog_ysz_tishi_btn1);
        btn_no_title_2btn_btn2.setText(R.string.dialog_ysz_god_btn_go_on_game);
        btn_no_title_2btn_btn2.setOnClickListener(goGameListener);
        btn_no_title_2btn_btn1.setText(R.string.dialog_ysz_end_btn_not_go_on);
        btn_no_title_2btn_btn1.setOnClickListener(finishListener);
        btn_kouxia.setOnClickListener(kouxiasaizhongListener);
        
        // A single instance is kept so the shake listener can remove a pending stop before it
        // posts a new one.
        yaoRunnable = new YaoYiYaoRunnable();
    }
    
    /**
     * Closes the cups when the close button is tapped, ignoring taps while isKou is true.
     */
    private OnClickListener kouxiasaizhongListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if(!isKou){
                kouXiaSaiZhong();
            }
            
        }
    };
    
    /**
     * Asks for confirmation before leaving. The first button runs finishListener and the second
     * runs goGameListener. When finishListener runs from here, the two-button dialog is no longer
     * showing, so it posts the back-press event straight away.
     */
    private void showOutDialog(){
        dialog_out = new TVBasicDialogFragment();
        SpannableString text = new SpannableString(getString(R.string.dialog_ysz_god_out_dialog_text));
        String btn1 = getString(R.string.know);
        String btn2 = getString(R.string.dialog_ysz_god_out_dialog_btn_go_on);
        dialog_out.show(getFragmentManager(), null, text, null, btn1, btn2 , "dialog_out", true, true, finishListener, goGameListener, null); 
    }
    
    /**
     * From the two-button dialog, leaving after any round count other than 11 goes through the
     * confirmation dialog first. Any other call, including the confirmation's own button, posts an
     * OnBackPressedEvent on EventBus.
     */
    private OnClickListener finishListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if(dialog_no_title_2btn.isShowing()){
                dialog_no_title_2btn.dismiss();
                if(game_num!=11){
                    showOutDialog();
                    return;
                }
            }
            EventBus.getDefault().post(new OnBackPressedEvent());
        }
    };
    
    private OnClickListener goGameListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // While a round's upload is still pending, only the loading dialog is shown.
            // uploadGame's callbacks see that dialog and call getData once the server answers.
            if(isUploadData){
                showLoadding(R.string.upload_loadding, false, false, null);
            }else{
                getData();
            }
            // dialog_out exists only after showOutDialog has run at least once.
            if(dialog_out!=null){
                dialog_out.dismissAllowingStateLoss();
            }
            dialog_no_title_2btn.dismiss();
        }
    };
    
    /**
     * Puts the board back to the start of a round: the user's head is highlighted, the cups open
     * once if they never have, and the name tip is hidden.
     */
    private void reSetView(){
        for(int i = 0 ; i < 2 ; i++){
            v_head_bg[i].setBackgroundResource(R.drawable.ysz_head_bg_n);
        }
        // All heads are cleared first, then index 0, the user, gets the active background.
        v_head_bg[0].setBackgroundResource(R.drawable.ysz_head_bg_p);
        if(!isOpen){
            for(int i = 0 ; i < iv_saizhong.length ; i++){
                Animation an = AnimationUtils.loadAnimation(getActivity(), R.anim.ysz_saizhong_11);
                iv_saizhong[i].startAnimation(an); 
            }
        }
        isOpen = true;
        tv_user_tishi.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Each shake hides the cup buttons and keeps the shake loop alive for another 500 ms.
     */
    private void shake(){
        initShake(100, false);
        setShakeListener(new OnShakeListener() {
            
            @Override
            public void OnShake() {
                if(!isPlay){
                    isPlay = true;
                }
                // Each shake keeps isYao true and pushes the pending stop 500 ms forward. Shakes
                // at 0, 300 and 700 ms give a single run of the loop that ends at about 1200 ms.
                isYao = true;
                // Only one shake thread runs at a time. The thread clears this field itself when
                // its loop ends, so a later shake can start a new one.
                if(yaoThread==null){
                    yaoThread = new YaoYiYaoThread();
                    yaoThread.start();
                }
                for(int i = 0 ; i < btn_yao.length ; i ++){
                    btn_yao[i].setVisibility(View.INVISIBLE);
                    btn_open[i].setVisibility(View.INVISIBLE);
                }
                handler.removeCallbacks(yaoRunnable);
                handler.postDelayed(yaoRunnable, 500);
            }
        });
    }
    
    private boolean isYao = false;
    
    /**
     * The delayed stop for the shake loop. Clearing isYao lets YaoYiYaoThread finish its current
     * tick and exit.
     */
    class YaoYiYaoRunnable implements Runnable{

        @Override
        public void run() {
            isYao = false;
            SDLog.i("info", "摇 结束");
        }
        
    }
    
    /**
     * Loops about every 500 ms while isYao is true. Each pass plays the dice sound off the UI
     * thread and posts the cup shake animation to the handler.
     */
    class YaoYiYaoThread extends Thread{

        @Override
        public void run() {
            SDLog.i("info", "摇 开始");
            while(isYao){
                // The sound setting is read on every tick, so turning it off mid-shake takes
                // effect at the next tick.
                if(new ShareData(getActivity()).getGameSound()){
                    sound_pool.play(soundPoolMap.get(2), 1, 1, 0, 0, 1);
                }
                handler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        Animation an = null ;
                        for(int i = 0 ; i < iv_saizhong.length ; i ++){
                            an = AnimationUtils.loadAnimation(getActivity(), R.anim.ysz_yaoyiyao);
                            iv_saizhong[i].startAnimation(an);
                        }
                        // The listener goes on the last cup's animation only, so the follow-up
                        // runs once instead of eleven times. It shows the open buttons and puts
                        // the user's name, taken from list index 0, in the tip.
                        an.setAnimationListener(new AnimationListener() {
                            
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                            
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                            
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                for(int i = 0 ; i < btn_open.length ; i ++){
                                    btn_open[i].setVisibility(View.VISIBLE);
                                }
                                tv_user_tishi.setVisibility(View.VISIBLE);
                                tv_user_tishi.setText(list.get(0).getName());
                            }
                        });
                    }
                });
                try {
                    // The 500 ms pause sets the tick rate and matches the delay of the stop
                    // runnable.
                    YaoYiYaoThread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Clearing the field lets the next shake start a new thread.
            yaoThread = null;
        }
        
    }
    
    /**
     * Plays the closing animation on all eleven cups and the closing sound. The shake buttons
     * appear only when the last cup's animation ends.
     */
    private void kouXiaSaiZhong(){
        Animation an = null ;
        for(int i = 0 ; i < iv_saizhong.length ; i ++){
            an = AnimationUtils.loadAnimation(getActivity(), R.anim.ysz_saizhong_close_11);
            iv_saizhong[i].startAnimation(an); 
        }
        an.setAnimationListener(new AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                for(int i = 0 ; i < iv_saizhong.length ; i ++){
                    btn_yao[i].setVisibility(View.VISIBLE);
                }
            }
        });
        // isKou is set as soon as the animation starts, so the close button ignores taps while the
        // cups are closing.
        isKou = true;
        if(new ShareData(getActivity()).getGameSound()){
            sound_pool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1);
        }
    }
    
    /**
     * Only the last cup's open button has a listener, even though all open buttons are shown
     * together after shaking.
     */
    private void open(){
        btn_open[10].setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Shaking is turned off first, so a shake during the reveal cannot restart the
                // shake animation or bring the buttons back.
                unregisterShake();//注销摇一摇
                for(int i = 0 ; i < btn_open.length ; i++){
                    btn_open[i].setVisibility(View.INVISIBLE);
                }
                tv_user_tishi.setVisibility(View.INVISIBLE);
                // The timed reveal thread starts before the opening sound and animation play. Its
                // first message reaches the handler only after this click handler returns.
                kaijiang();
                if(new ShareData(getActivity()).getGameSound()){
                    sound_pool.play(soundPoolMap.get(3), 1, 1, 0, 0, 1);
                }
                for(int i = 0 ; i < iv_saizhong.length ; i++){
                    Animation an = AnimationUtils.loadAnimation(getActivity(), R.anim.ysz_saizhong_11);
                    iv_saizhong[i].startAnimation(an);
                }
            }
        });
    }
    
    
    /**
     * Reveal timeline on a background thread. The user's totals are revealed at 0 s, the
     * opponent's turn animation is sent at 4 s, and the opponent's totals are revealed at 5 s,
     * which ends the round in setPopView.
     */
    private void kaijiang(){
        new Thread(){

            @Override
            public void run() {
                for(int i = 0 ; i < 2 ; i ++ ){
                    // Stops early if list holds fewer than two players or the fragment has been
                    // destroyed.
                    if(i >= list.size() || isOut){
                            break;
                    }
                    try {
                        Message msg = new Message();
                        msg.what = KAI_JIANG;
                        msg.arg1 = i;
                        handler.sendMessage(msg);
                        sleep(2000);
                        // isOut is checked after every sleep, so a destroyed fragment stops
                        // receiving messages within two seconds.
                        if(isOut){
                            break;
                        }
                        sleep(2000);
                        if(isOut){
                            break;
                        }
                        // This is true only for i = 0, so DIAN_NAO is sent exactly once, for the
                        // opponent at index 1.
                        if((i + 1) < 2){
                            if((i + 1) >= list.size() || isOut){
                                break;
                            }
                            Message msg1 = new Message();
                            msg1.what = DIAN_NAO;
                            msg1.arg1 = (i + 1);
                            handler.sendMessage(msg1);
                        }
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            
        }.start();
    }
    
    /**
     * Plays the opponent's turn. Its head is highlighted and its name shown, then three animations
     * are chained through listeners on the last cup: close, shake and open, each with its matching
     * sound, before the tip is hidden.
     */
    private void dianNao(int item){
        for(int i = 0 ; i < 2 ; i++){
            v_head_bg[i].setBackgroundResource(R.drawable.ysz_head_bg_n);
        }
        v_head_bg[item].setBackgroundResource(R.drawable.ysz_head_bg_p);
        tv_user_tishi.setVisibility(View.VISIBLE);
        tv_user_tishi.setText(list.get(item).getName());
        Animation an = null ;
        for(int i = 0 ; i < iv_saizhong.length ; i ++){
            an = AnimationUtils.loadAnimation(getActivity(), R.anim.ysz_saizhong_close_11);
            iv_saizhong[i].startAnimation(an); 
        }
        if(new ShareData(getActivity()).getGameSound()){
            sound_pool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1);
        }
        an.setAnimationListener(new AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs when the close animation ends and starts the shake animation on every cup.
                // Its own listener opens the cups once the shake finishes.
                Animation an = null;
                for(int i = 0 ; i < iv_saizhong.length ; i ++){
                    an = AnimationUtils.loadAnimation(getActivity(), R.anim.ysz_yaoyiyao);
                    iv_saizhong[i].startAnimation(an); 
                }
                if(new ShareData(getActivity()).getGameSound()){
                    sound_pool.play(soundPoolMap.get(2), 1, 1, 0, 0, 1);
                }
                an.setAnimationListener(new AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        for(int i = 0 ; i < iv_saizhong.length ; i ++){
                            Animation an = AnimationUtils.loadAnimation(getActivity(), R.anim.ysz_saizhong_11);
                            iv_saizhong[i].startAnimation(an); 
                        }
                        if(new ShareData(getActivity()).getGameSound()){
                            sound_pool.play(soundPoolMap.get(3), 1, 1, 0, 0, 1);
                        }
                        tv_user_tishi.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }
    
    /**
     * Shows player item's eleven totals on the shared labels and dice. When item is 1, the
     * opponent, it also scores the round, schedules the result dialog and uploads the outcome.
     */
    private void setPopView(int item){
        for(int i = 0 ; i < tv_num.length ; i ++){
            // Text size depends on the cup index: cups 0 to 4 use 32, 5 to 7 use 42, 8 and 9 use
            // 52, and cup 10 uses 62.
            int text_size = 62;
            if(i < 5){
                text_size = 32;
            }else if(i < 8){
                text_size = 42;
            }else if(i < 10){
                text_size = 52;
            }
            setDianShu(tv_num[i], dianshu[item][i], text_size, i);
        }
        // Only the opponent's reveal ends a round. isPlay is cleared and game_num is incremented
        // before scoring.
        if(item==1){
            isPlay = false;
            game_num++;
            // Each cup compares the two rows. For example, user 12 against opponent 9 counts a
            // win, and 7 against 7 counts a tie; both totals are also added to the running sums.
            for(int i = 0 ; i < dianshu[0].length ; i++){
                u1_dian += dianshu[0][i];
                u2_dian += dianshu[1][i];
                if(dianshu[0][i]>dianshu[1][i]){
                    win++;
                }else if(dianshu[0][i]<dianshu[1][i]){
                    lose++;
                }else{
                    ping++;
                }
            }
            // More cup wins decides the round. For example, 6 wins against 5 losses gives winner
            // 0. Equal cup wins fall back to the point sums, and equal sums as well still give the
            // round to the user.
            if(win>lose){
                winner = 0;
            }else if(win<lose){
                winner = 1;
            }else{
                if(u1_dian>u2_dian){
                    winner = 0;
                }else if(u1_dian<u2_dian){
                    winner = 1;
                }else{
                    winner = 0;
                }
            }
            // The result dialog appears 3 seconds later, leaving time for the reveal animation. It
            // is skipped if the fragment has been destroyed by then.
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() { 
                    if(!isOut){
                        for(int i = 0 ; i < 2 ; i++){
                            v_win[i].setVisibility(View.INVISIBLE);
                        }
                        // Only the winner's marker is left visible.
                        v_win[winner].setVisibility(View.VISIBLE);
                        tv_no_title_2btn_text.setGravity(Gravity.CENTER);
                        if(winner==0){
                            if(new ShareData(getActivity()).getGameSound()){
                                sound_pool.play(soundPoolMap.get(10), 1, 1, 0, 0, 1);
                            }
                            tv_no_title_2btn_title.setText("");
                        }else if(winner == -1){
                            tv_no_title_2btn_title.setText("");
                        }else{
                            if(new ShareData(getActivity()).getGameSound()){
                                sound_pool.play(soundPoolMap.get(12), 1, 1, 0, 0, 1);
                            }
                            tv_no_title_2btn_title.setText("");
                        } 
                        // The title image is always the one for 11, whatever game_num holds.
                        tv_no_title_2btn_title_img.setImageResource(getGameSmallNumResId(11));
                        // The format arguments, in order, are the win, loss and tie counts, the
                        // user's point sum and a win-rate string that getWinRage picks at random
                        // for the win count.
                        String text = String.format(getString(R.string.dialog_ysz_god_end_text)
                                                      , win+""
                                                      , lose+""
                                                      , ping+""
                                                      , u1_dian+""
                                                      , getWinRage(win));
                        tv_no_title_2btn_text.setText(Html.fromHtml(text));
                        tv_win_num[0].setText(Utils.numTextToImg(getActivity(), win, 0));
                        tv_lose_num[0].setText(Utils.numTextToImg(getActivity(), lose, 0));
                        tv_ping_num[0].setText(Utils.numTextToImg(getActivity(), ping, 0));
                        tv_all_dian[0].setText(Utils.numTextToImg(getActivity(), u1_dian, 0));
                        // The opponent's side mirrors the user's: its wins are the user's losses
                        // and its losses the user's wins, while ties are shared.
                        tv_win_num[1].setText(Utils.numTextToImg(getActivity(), lose, 0));
                        tv_lose_num[1].setText(Utils.numTextToImg(getActivity(), win, 0));
                        tv_ping_num[1].setText(Utils.numTextToImg(getActivity(), ping, 0));
                        tv_all_dian[1].setText(Utils.numTextToImg(getActivity(), u2_dian, 0));
                        iv_no_title_2btn_bg.setImageResource(R.drawable.ysz_god_dialog_2btn_endbg);
                        // The result dialog can be cancelled with back, which finishes the
                        // activity, unlike the continue dialog, which cannot be cancelled.
                        dialog_no_title_2btn.setCancelable(true);
                        dialog_no_title_2btn.setOnCancelListener(new OnCancelListener() {
                            
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                getActivity().finish();
                            }
                        });
                        btn_no_title_2btn_btn1.setText(getString(R.string.dialog_ysz_god_end_btn_rank));
                        // The rank button opens the ranking screen and finishes this activity.
                        btn_no_title_2btn_btn1.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                dialog_no_title_2btn.dismiss();
                                Intent intent = new Intent(getActivity(), YaoshenSortActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        });
                        btn_no_title_2btn_btn2.setText(getString(R.string.dialog_ysz_god_end_btn_play_argin));
                        btn_no_title_2btn_btn2.setBackgroundResource(R.drawable.ysz_god_dialog_btn_yellow);
                        // Play-again puts the dialog back to its continue look and resets
                        // game_num, every counter and every stat label. It then calls getData and
                        // rewires the buttons to finishListener and goGameListener.
                        btn_no_title_2btn_btn2.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                iv_no_title_2btn_bg.setImageResource(R.drawable.ysz_god_dialog_2btn_bg);
                                btn_no_title_2btn_btn2.setBackgroundResource(R.drawable.ysz_god_dialog_btn_blue);
                                dialog_no_title_2btn.setCancelable(false);
                                dialog_no_title_2btn.setOnCancelListener(null);
                                dialog_no_title_2btn.dismiss();
                                game_num = 0;
                                for(int i = 0 ; i < tv_all_dian.length ; i++){
                                    tv_win_num[i].setText(Utils.numTextToImg(getActivity(), 0, 0));
                                    tv_lose_num[i].setText(Utils.numTextToImg(getActivity(), 0, 0));
                                    tv_ping_num[i].setText(Utils.numTextToImg(getActivity(), 0, 0));
                                    tv_all_dian[i].setText(Utils.numTextToImg(getActivity(), 0, 0));
                                }
                                win      = 0;
                                lose     = 0;
                                ping     = 0;
                                u1_dian  = 0;
                                u2_dian  = 0;
                                // getData runs after the counters are reset, so the new round
                                // starts from zero.
                                getData();
                                btn_no_title_2btn_btn1.setText(R.string.dialog_ysz_end_btn_not_go_on);
                                btn_no_title_2btn_btn2.setText(R.string.dialog_ysz_god_btn_go_on_game);
                                btn_no_title_2btn_btn1.setOnClickListener(finishListener);
                                btn_no_title_2btn_btn2.setOnClickListener(goGameListener);
                            }
                        });
                        dialog_no_title_2btn.show(); 
                    }
                }
            }, 3000);
            // Set before the request goes out, so a continue tap made before the server answers
            // waits behind the loading dialog.
            isUploadData = true;
            // This local win shadows the counter field and holds the upload flag: 1 when the user
            // won and 0 otherwise. The field counters are left untouched.
            int win = 0;
            if(winner==0){//赢
                win = 1;
            }else if(winner==-1){//不会出现
                win = 2;
            }else{//输
                win = 0;
            }
            // Sends the user's first cup total together with the result flag.
            uploadGame(dianshu[0][0], win);
        }
    }
    
    /**
     * Reports the finished round with seqid, game_num and vkey. Both callbacks clear list so the
     * next getData fetches a new opponent, and they continue the game only if goGameListener's
     * loading dialog is waiting.
     */
    private void uploadGame(int dian, int win){
        YaoshenApi.getInstance(getActivity()).updateGodGame(this, "k", seqid, game_num, vkey, dian, win, true
                , new TVHttpResponseHandler() {
                    
                    @Override
                    public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
                        list = null;
                        // Stores the next cup totals from the upload response. getData then
                        // fetches again, because list is null.
                        dianshu = paserDianShu(responseString);
                        isUploadData = false;
                        if(loaddingIsShowing()){
                            dismissLoaddingDelayed(200);
                            getData();
                        }
                    }
                    
                    @Override
                    public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        list = null;
                        isUploadData = false;
                        // The loading state is captured before it is dismissed, because the
                        // dismissal would otherwise hide the fact that the user is waiting to
                        // continue.
                        boolean waiting = loaddingIsShowing();
                        dismissLoaddingDelayed(200);
                        if(waiting){
                            getData();
                        }
                    }
                });
    }
    
    /**
     * Shows the total on the label, then splits it into three dice faces. All dice start at 1 and
     * one die chosen at random is raised until the faces add up to dian.
     */
    private void setDianShu(TextView tv, int dian, int text_size, int num){
        tv.setText(Utils.numTextToImg(getActivity(), dian, text_size));
        tv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.ysz_num_ss));
        // Starting from 1, 1, 1 gives a sum of 3. Each pass raises one die by one, so dian must be
        // between 3 and 18 for the loop to reach it and return.
        int[] d = new int[3];
        for(int i = 0 ; i < d.length ; i++){
            d[i] = 1;
        }
        Random random = new Random();
        while(true){
            int sum = 0;
            for(int i = 0 ; i < d.length ; i++){
                sum += d[i];
            }
            if(sum==dian){
                for(int i = 0 ; i < d.length ; i++){
                    setSaizi(iv_saizi[num][i], d[i]);
                }
                return;
            }
            // If the chosen die is already 6, the search moves to the next die, wrapping around.
            // For dian 5, two raises might give 2, 1, 2.
            int j = random.nextInt(3);
            while (d[j]==6) {
                j++;
                if(j==d.length){
                    j = 0;
                }
            }
            d[j] += 1;
        }
    }
    
    /**
     * Maps a face value from 1 to 6 to its dice image. Any other value leaves the image as it was.
     */
    private void setSaizi(ImageView iv, int dian){
        switch (dian) {
        case 1:
            iv.setImageResource(R.drawable.ysz_s1);
            break;
        case 2:
            iv.setImageResource(R.drawable.ysz_s2);
            break;
        case 3:
            iv.setImageResource(R.drawable.ysz_s3);
            break;
        case 4:
            iv.setImageResource(R.drawable.ysz_s4);
            break;
        case 5:
            iv.setImageResource(R.drawable.ysz_s5);
            break;
        case 6:
            iv.setImageResource(R.drawable.ysz_s6);
            break;

        default:
            break;
        }
    }
    
    /**
     * Players for the current round: the user at index 0 and the opponent at index 1. It is null
     * until getGodGamer succeeds, and uploadGame sets it back to null.
     */
    private ArrayList<Gamer> list;//数据集合
    /**
     * Resets the board, then either fetches a new opponent when list is null or sets up the round
     * directly from the players it already holds.
     */
    private void getData(){
        reSetView();
        if(list==null){
            int sound = loadSound(R.raw.mp3_06);
            if(new ShareData(getActivity()).getGameSound()){
                playSound(sound, 5, null);
            }
            UserDataUtils ud = new UserDataUtils(getActivity());
            // With fewer than 2 coins, shaking stops and a dialog with one button is shown;
            // tapping it finishes the activity.
            if(ud.getCoin()<2){
                unregisterShake();
                SpannableString text = new SpannableString(getString(R.string.dialog_ysz_god_need_gold));
                String btn1 = getString(R.string.enter); 
                final TVBasicDialogFragment dialog = new TVBasicDialogFragment();
                dialog.show(getFragmentManager(), null, text, null, btn1, "" , "dialog", false, false, new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        dialog.dismissAllowingStateLoss();
                        getActivity().finish();
                    }
                }, null, null);
            }else{
                YaoshenApi.getInstance(getActivity()).getGodGamer(this, "k", new TVHttpResponseHandler() {
                            
                            @Override
                            public void onStart() {
                                // The loading dialog can be cancelled, and cancelling it finishes
                                // the activity.
                                showLoadding(R.string.getdata_loadding, false, true, new OnCancelListener() {
                                    
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        getActivity().finish();
                                    }
                                });
                            }
                            
                            @Override
                            public void onFinish() {
                                dismissLoaddingDelayed(200);
                            }
                            
                            @Override
                            public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
                                try {
                                    UserDataUtils ud = new UserDataUtils(getActivity());
                                    String img_path = ud.getUserImage();
                                    String name = ud.getNickName();
                                    // If the user has no nickname, the last four characters of the
                                    // phone number stand in for it. An 11-character number, for
                                    // example, yields characters 7 to 10.
                                    if(StringUtil.isEmpty(name)){
                                        String phone = ud.getPhone();
                                        name = phone.substring(phone.length()-4, phone.length());
                                    }
                                    // The coin value is read before saveCoin stores the server's
                                    // ucoin. The user's Gamer entry holds the earlier value, while
                                    // initData's gold label reads the saved one.
                                    int coin = ud.getCoin();
                                    String uid = ud.getUid();
                                    String bimg_path = img_path;
                                    list = new ArrayList<Gamer>();
                                    vkey = new JSONObject(responseString).getString("nowtime");
                                    // The opponent is parsed and added first, then the user is
                                    // inserted at index 0, which pushes the opponent to index 1.
                                    // seqid and the win rate come from the opponent's entry.
                                    list.add(YaoshenApi.getInstance(getActivity()).paserGamer(responseString));
                                    dianshu = paserDianShu(responseString);
                                    seqid = list.get(0).getSeqid();
                                    int null_coin = new JSONObject(responseString).getInt("ucoin");
                                    ud.saveCoin(null_coin);//保存服务器返回的金币数
                                    list.add(0, new Gamer(img_path, name, coin, Integer.valueOf(uid), bimg_path, list.get(0).getSeqid(), list.get(0).getW()));//自己的赢率与对手相同
                                    // initData runs only after list, dianshu, seqid and vkey are
                                    // all set.
                                    initData();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    onFailureDecrypt(statusCode, headers, responseString, new Throwable(e.getMessage()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onFailureDecrypt(statusCode, headers, responseString, new Throwable(e.getMessage()));
                                }
                            }
                            
                            @Override
                            public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
                            }
                        });
            }
        }else{
            initData();
        }
    }
    
    /**
     * Sets up a round once list is loaded. It shows the welcome tip, runs the first-time head
     * introductions or the round dialog, closes the cups, turns shaking on and fills in the names
     * and gold.
     */
    private void initData(){
        pop_tv_text.setText(R.string.ysz_wellcome); 
        // The tip sits a sixth of the screen height above the bottom edge, which is 320 px on a
        // 1920 px screen. It closes after one second.
        pop.showAtLocation(getView(), Gravity.BOTTOM, 0, getResources().getDisplayMetrics().heightPixels / 6);
        pop.dismiss(1000);
        Gamer g;
        // Runs only while isFirst is true. Each head fades in over 300 ms, starting 800 ms after
        // the previous one, so head 0 starts at 0 ms and head 1 at 800 ms.
        for(int i = 0 ; i < 2 && isFirst ; i++){
            if(i >= list.size()){
                break;
            }
            v_head[i].setVisibility(View.VISIBLE);
            Animation an = new AlphaAnimation(0, 1.0f);
            an.setDuration(300);
            an.setRepeatCount(0);
            an.setStartOffset(i * 800);
            v_head[i].startAnimation(an);
            if(i > 0){
                // The seating tip for the opponent is posted at the same 800 ms as its fade. That
                // runnable clears isFirst, so this branch runs only once.
                handler.postDelayed(new GamerStartRunnable(i), (i * 800));
            }
        }
        // Later rounds close the cups, show the round dialog for two seconds and turn shaking back
        // on when it closes.
        if(!isFirst){
            kouXiaSaiZhong();
            dialog_pop.show();
            tv_dialog_pop.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, getGameNumResId(11));
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    registerShake();
                    dialog_pop.dismiss();
                }
            }, 2000);
        }
        // isFirst is still true during the first call, because the runnable that clears it is only
        // posted, so the first round turns shaking on immediately.
        if(isFirst){
            registerShake();
            kouXiaSaiZhong();
        }
        g = list.get(0);
        UserDataUtils.showHeadImage(getActivity(), img_head[0], getDisplayImageOptions(true, R.drawable.head_default_img));
        tv_name[0].setText(g.getName());
        tv_name[1].setText(list.get(1).getName());
        // The gold count is drawn at 14 dp converted to pixels, which is 28 px at a density of
        // 2.0.
        tv_user_gold.setText(Utils.numTextToImg(getActivity(), new UserDataUtils(getActivity()).getCoin(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics())));
        // Cleared after this method's own kouXiaSaiZhong call, so the close button responds again.
        isKou = false;
    }
    
    @Override
    public void onDestroy() {
        // Setting isOut makes the handler, the reveal thread and any delayed runnables skip their
        // view work, and shaking is turned off.
        super.onDestroy();
        isOut = true;
        unregisterShake();
    }
    
    /**
     * Maps a round number from 1 to 11 to its round image. Any other value falls back to the image
     * for 1; the shown code calls it only with 11.
     */
    private int getGameNumResId(int game_num){
        int res_id = 0;
        switch (game_num) {
            case 1:
                res_id = R.drawable.ysz_god_game1;
                break;
            case 2:
                res_id = R.drawable.ysz_god_game2;
                break;
            case 3:
                res_id = R.drawable.ysz_god_game3;
                break;
            case 4:
                res_id = R.drawable.ysz_god_game4;
                break;
            case 5:
                res_id = R.drawable.ysz_god_game5;
                break;
            case 6:
                res_id = R.drawable.ysz_god_game6;
                break;
            case 7:
                res_id = R.drawable.ysz_god_game7;
                break;
            case 8:
                res_id = R.drawable.ysz_god_game8;
                break;
            case 9:
                res_id = R.drawable.ysz_god_game9;
                break;
            case 10:
                res_id = R.drawable.ysz_god_game10;
                break;
            case 11:
                res_id = R.drawable.ysz_god_game11;
                break;
            default:
                res_id = R.drawable.ysz_god_game1;
                break;
        }
        return res_id;
    }
    
    /**
     * 获取游戏场次图片id
     * 
     * @param game_num
     * @return
     */
    private int getGameSmallNumResId(int game_num) {
        // The same mapping as getGameNumResId but to the small images, again with values outside 1
        // to 11 falling back to the first.
        int res_id = 0;
        switch (game_num) {
            case 1:
                res_id = R.drawable.ysz_god_small_game1;
                break;
            case 2:
                res_id = R.drawable.ysz_god_small_game2;
                break;
            case 3:
                res_id = R.drawable.ysz_god_small_game3;
                break;
            case 4:
                res_id = R.drawable.ysz_god_small_game4;
                break;
            case 5:
                res_id = R.drawable.ysz_god_small_game5;
                break;
            case 6:
                res_id = R.drawable.ysz_god_small_game6;
                break;
            case 7:
                res_id = R.drawable.ysz_god_small_game7;
                break;
            case 8:
                res_id = R.drawable.ysz_god_small_game8;
                break;
            case 9:
                res_id = R.drawable.ysz_god_small_game9;
                break;
            case 10:
                res_id = R.drawable.ysz_god_small_game10;
                break;
            case 11:
                res_id = R.drawable.ysz_god_small_game11;
                break;
            default:
                res_id = R.drawable.ysz_god_small_game1;
                break;
        }
        return res_id;
    }
    
    /**
     * Reads eleven totals for each player from the aarray and barray arrays of the response. On a
     * JSONException it returns the array as filled so far, with zeros in the remaining cells.
     */
    private int[][] paserDianShu(String data){
        int[][] dianshu = new int[2][11];
        try {
            JSONObject obj = new JSONObject(data);
            JSONArray aarray = obj.getJSONArray("aarray");
            JSONArray barray = obj.getJSONArray("barray");
            for(int i = 0 ; i < dianshu[0].length ; i ++){
                dianshu[0][i] = aarray.getInt(i);
                dianshu[1][i] = barray.getInt(i);
            }
            return dianshu;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dianshu;
    }
    
    /**
     * Turns a cup-win count into a percentage string, picked at random within a band. For example,
     * 7 wins gives 65 plus a value from 0 to 14, such as 72%.
     */
    private String getWinRage(int winnum){
        Random random = new Random();
        // Starts at 100, which stays only for counts outside 0 to 11. Eleven wins always gives 99
        // and zero wins always gives 5.
        int winrate = 100;
        if(winnum==11){
            winrate = 99;
        }else if(winnum==10){
            winrate = 95 + random.nextInt(4);
        }else if(winnum==9){
            winrate = 90 + random.nextInt(5);
        }else if(winnum==8){
            winrate = 75 + random.nextInt(15);
        }else if(winnum==7){
            winrate = 65 + random.nextInt(15);
        }else if(winnum==6){
            winrate = 55 + random.nextInt(15);
        }else if(winnum==5){
            winrate = 45 + random.nextInt(15);
        }else if(winnum==4){
            winrate = 35 + random.nextInt(15);
        }else if(winnum==3){
            winrate = 25 + random.nextInt(15);
        }else if(winnum==2){
            winrate = 15 + random.nextInt(15);
        }else if(winnum==1){
            winrate = 5 + random.nextInt(15);
        }else if(winnum==0){
            winrate = 5;
        }
        String srate = new StringBuilder().append(winrate).append("%").toString();
        return srate;
    }
    
    /**
     * Shows the seating tip for player i. For i equal to 1, the opponent, it also closes the popup
     * after 500 ms and clears isFirst, which ends the introduction sequence.
     */
    class GamerStartRunnable implements Runnable{
        private int i;
        public GamerStartRunnable(int which){
            i = which;
        }
        @Override
        public void run() {
            if(!isOut){
                String text = String.format(getString(R.string.ysz_jiuzuo_tishi),list.get(i).getName());
                pop_tv_text.setText(text);
                pop.showAtLocation(getView(), Gravity.BOTTOM, 0, getResources().getDisplayMetrics().heightPixels / 6);
                if(i==1){
                    pop.dismiss(500);
                    isFirst = false;
                }
            }
        }
        
    }
}
