/*
 * Replays a recorded fetal heart monitoring session and lets a doctor reply to it, raise an urgent
 * call or share it. The record arrives either as a JSON string in the intent or as a
 * ChospConsultItem whose details are fetched from the server; both paths end in initData, which
 * picks the flag 0 item as the record and starts initPlay. Playback keeps three things in step:
 * the MediaPlayer, a Listener.TimeData array with one sample per 250 ms, and the on-screen
 * readouts. A Runnable polls the player position and maps it to a sample index. Leaving by Back or
 * Home first posts a reply-state update unless the caller turned that off.
 */
package com.i12320.doctor.customized_hosp;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.entity.ChospConsultItem;
import com.i12320.doctor.entity.MotherConsultItem;
import com.i12320.doctor.factory.DoctorFontBaseActivity;
import com.i12320.doctor.luckcome.FhrPlayView;
import com.i12320.doctor.luckcome.Listener;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.StringUtils;
import com.i12320.doctor.utils.log.MLog;
import com.i12320.doctor.view.PhotoViewAct;
import com.i12320.doctor.view.ShowReplyFMDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监护记录复盘
 */
public class LuckComeRecordActivity_new extends DoctorFontBaseActivity implements MediaPlayer.OnErrorListener
        , MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, ShowReplyFMDialog.NoticeDialogListener {

    private static final String TAG = "LuckComeRecordActivity_";
    /**
     * 录音文件的键
     */
    public static final String FILE = "recordFile";

    //传入的监护数据
    public static final String MONI_DATA = "MONI_DATA";

    /**
     * Extra key for a serializable ChospConsultItem, read only when the MONI_DATA extra is empty
     * or missing.
     */
    public static final String CHOSP_MONI_DATA = "chosp_moni_data";

    @BindView(R.id.tv_luckcome_date)
    TextView tvLuckcomeDate;
    @BindView(R.id.tv_luckcome_timelenght)
    TextView tvLuckcomeTimelenght;
    @BindView(R.id.tv_luckcome_FHR)
    TextView tvLuckcomeFHR;
    @BindView(R.id.tv_luckcome_FM)
    TextView tvLuckcomeFM;
    @BindView(R.id.tv_fhrviewTitle)
    TextView tvFhrviewTitle;
    /**
     * Chart view that receives both the sample array and the player in initPlay; setRate tells it
     * the current time.
     */
    @BindView(R.id.fhrview)
    FhrPlayView playFhrView;
    @BindView(R.id.tv_curTime)
    TextView tvCurTime;
    @BindView(R.id.tv_totalTime)
    TextView tvTotalTime;
    @BindView(R.id.skb_playProgress)
    SeekBar skbPlayProgress;
    /**
     * Play/pause toggle whose checked state mirrors the player: set in onibPlayClick, cleared on
     * pause, completion and onPause.
     */
    @BindView(R.id.ib_play)
    CheckBox ibPlay;
    @BindView(R.id.tv_luckcome_toco)
    TextView tv_luckcome_toco;
    @BindView(R.id.iv_imgMode)
    ImageView iv_imgMode;
    @BindView(R.id.tv_pregnantInfo)
    TextView tv_pregnantInfo;

    /**
     * Unlike most fields, onCreate reads its extras without a null check on the activity's own
     * layout views.
     */
    private File recordMp3File;
    private MediaPlayer player;
    /**
     * Total length formatted by Listener.formatTime from LOGNTIME; the completion listener writes
     * it back to the current-time label so the display ends on the full length.
     */
    private String toatTimeStr = "00:00";

    /**
     * One entry per 250 ms of recording, so a player position in ms divided by 250 is the index;
     * null until getDatasFromEntity succeeds, and playback is refused while it is null.
     */
    private Listener.TimeData datas[];
    private int beatTimes;
    private int currRate;

    private String fName = null;
    /**
     * The list item with flag 0, which holds the sound path, sample strings and patient fields
     * used by playback, urgent call and share.
     */
    private MotherConsultItem fhrRecordEntity;

    /**
     * 医生回复
     */
    private String docReply;

    /**
     * 回复列表
     */
    private ArrayList<MotherConsultItem> consultList;

    /**
     * 区分是否点击监护信息的标识
     */
    public static final String IS_UPDATE_REPLY_STATE = "isUpDateReplyState";
    /**
     * Defaults to true, so callers that pass nothing get the reply-state request on exit.
     */
    private boolean isUpDateReplyState = true;

    /**
     * After any seek completes, reads the new position and refreshes the chart, labels and seek
     * bar to match.
     */
    private MediaPlayer.OnSeekCompleteListener mpSeekListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            int time = player.getCurrentPosition();
            setRate(time);
        }
    };
    /**
     * Runs at end of playback, and also after onError because that returns false.
     */
    private MediaPlayer.OnCompletionListener mpCompleListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (ibPlay != null) {
                ibPlay.setChecked(false);
            }
            // Stops the polling loop so playR does not keep reading a finished player.
            handler.removeCallbacks(playR);
            // Shows the last sample with the full time; if datas is null the NullPointerException
            // is swallowed, and for an empty array the index is -1, which setRate rejects after
            // setting the time.
            try {
                setRate(datas.length - 1, toatTimeStr);
            } catch (Exception e) {

            }
        }
    };

    /**
     * Polling loop: every 500 ms copies the player position into the display and reschedules
     * itself until pause or completion removes it.
     */
    Runnable playR = new Runnable() {

        @Override
        public void run() {
            int time = player.getCurrentPosition();
            setRate(time);
            handler.postDelayed(playR, 500);
        }
    };

    /**
     * Only carries playR callbacks; the handled message code does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    break;
            }
        }
    };

    /**
     * 分享前检查用到的标识
     */
    protected String slave_id = "";

    /**
     * 医生回复对话框
     */
    private ShowReplyFMDialog replyDialog;

    /**
     * 进行复盘的记录实体类
     */
    private ChospConsultItem chospConsultItem;

    /**
     * Dialog对话框是否显示
     */
    private boolean isReplyDialogShow = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_record_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole session so a long replay is not cut by the display
        // timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            showToast("没有传入监护数据，无法查看");
            finish();
            return;
        }

        // An empty string default sends both a missing and an empty extra down the
        // ChospConsultItem path.
        String data = extras.getString(MONI_DATA, "");

        isUpDateReplyState = extras.getBoolean(IS_UPDATE_REPLY_STATE, true);

        if (TextUtils.isEmpty(data)) {
            // Server path: the item only supplies ids, and the full record arrives later in
            // getConsultMoniData's callback, so the views stay blank until then.
            chospConsultItem = (ChospConsultItem) extras.getSerializable(CHOSP_MONI_DATA);
            if (chospConsultItem == null) {
                showToast("没有传入监护数据，无法查看");
                finish();
                return;
            }

            //分享时用到的标识
            slave_id = chospConsultItem.getMONI_SLAVE_ID();

            // The same consultId/docId pair is what the detail endpoint expects; docId comes from
            // the application object.
            HttpParams params = new HttpParams();
            params.put("consultId", chospConsultItem.getCONSULT_ID());
            params.put("docId", getDoctorApplication().getDocId());
            getConsultMoniData(params);//获取监护详情

        } else {
            initData(data);
        }

        // Returning true consumes every touch, so the seek bar cannot be dragged and only shows
        // progress set in setRate.
        skbPlayProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * Malformed JSON is only logged; the screen then stays empty and consultList stays null, which
     * makes Back finish at once.
     */
    private void initData(String data) {
        try {
            initData(new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each item in "list" becomes a MotherConsultItem; flag 0 marks the monitoring record, and
     * every item, that one included, is also kept in consultList for the reply dialog and later
     * requests.
     */
    private void initData(JSONObject jsonObjectData) {
        // Created before parsing, so a JSON failure midway still leaves a list holding the items
        // parsed so far.
        consultList = new ArrayList<>();

        try {
            Gson gson = new Gson();
            JSONArray listJsonArray = jsonObjectData.getJSONArray("list");
            for (int i = 0; i < listJsonArray.length(); i++) {
                JSONObject json = listJsonArray.getJSONObject(i);
                MotherConsultItem motherConsultItem = gson.fromJson(json.toString(), MotherConsultItem.class);
                if (motherConsultItem.getFlag() == 0) {
                    fhrRecordEntity = motherConsultItem;
                  //孕妇信息
                    tv_pregnantInfo.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s岁 孕周：%s",
                            motherConsultItem.getMEMBER_AGE() == 0 ? "N/A" : motherConsultItem.getMEMBER_AGE(),
                            StringUtils.isEmptyNULL(motherConsultItem.getPREGNANCY()) ? "N/A" : motherConsultItem.getPREGNANCY()));
                   //监护次数
                    tvLuckcomeFM.setText(motherConsultItem.getMONI_COUNT());
                   //监护时间
                    tvLuckcomeDate.setText(String.format("录制时间：%s", motherConsultItem.getSTART_TIME()));
                   //监护ID
                    int consultId = motherConsultItem.getCONSULT_ID();
                    //界面的标题
                    setToolbarTitle(String.format(Locale.SIMPLIFIED_CHINESE,
                            "监护详情：%s-%d", motherConsultItem.getTRUENAME(), consultId));
                    // Started only after fhrRecordEntity is assigned, because initPlay reads the
                    // sound path and sample strings from it.
                    initPlay();
                }
                consultList.add(motherConsultItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pausing when the activity leaves the foreground stops both audio and polling; the button is
     * unchecked only if audio was actually running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        boolean wasPlaying = player != null && player.isPlaying();
        pause();
        if (wasPlaying) {
            ibPlay.setChecked(false);
        }
    }

    /**
     * Toggles playback; starting needs datas, so a record with no samples or no sound path never
     * plays.
     */
    public void onibPlayClick() {
        if (player != null && player.isPlaying()) {
            pause();
            ibPlay.setChecked(false);
        } else {
            if (datas != null) {
                play();
                ibPlay.setChecked(true);
            }
        }
    }

    /**
     * Builds a fresh MediaPlayer with this activity as error, buffering and prepared listener;
     * preparation is asynchronous, and onPrepared enables the play button.
     */
    private void initPlay() {//初始化播放
        player = new MediaPlayer();

        player.setOnCompletionListener(mpCompleListener);
        player.setOnSeekCompleteListener(mpSeekListener);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);

        try {
            // The sample array is built only inside this branch, so without a sound path datas
            // stays null and the second toast below also appears.
            if (!TextUtils.isEmpty(fhrRecordEntity.getSoundFilePath())) {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(fhrRecordEntity.getSoundFilePath());
                player.prepareAsync();//异步调用准备
                // LOGNTIME is taken as seconds: "1200" gives a total label from formatTime(1200)
                // and a length of 1,200,000 ms. A non-numeric value throws NumberFormatException,
                // which the IllegalArgumentException catch handles, leaving datas null.
                int time = Integer.parseInt(fhrRecordEntity.getLOGNTIME());
                toatTimeStr = Listener.formatTime(time);
                tvTotalTime.setText(toatTimeStr);
                tvLuckcomeTimelenght.setText(toatTimeStr);
                datas = getDatasFromEntity(time * 1000);//返回datas数据
            } else {
                showToast("音频文件不存在，无法回放声音");
            }

            if (datas != null) {//如果数据不为空
                // The chart gets the samples and the player so it can draw against the playback
                // position.
                playFhrView.setDatas(datas);
                playFhrView.setMediaPlay(player);
            } else {
                showToast("数据文件读取失败，无法回放！！");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Starts audio and schedules the first poll after 100 ms; playR then repeats every 500 ms. A
     * second call while playing does nothing, so callbacks are not doubled.
     */
    private void play() {
        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
                handler.postDelayed(playR, 100);
            }
        }
    }

    /**
     * Removes playR even when there is no player, so polling can never outlive a pause.
     */
    private void pause() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
        handler.removeCallbacks(playR);
    }

    /**
     * Converts a position in ms to a sample index and a time label: 12,750 ms gives index 51 and
     * formatTime(12).
     */
    private void setRate(int msec) {//设置胎心率值
        playFhrView.setTime(msec);
        String time = Listener.formatTime((msec / 1000));
        setRate(msec / 250, time);
    }

    /**
     * The time label is set before the range check, so it keeps updating even when the index falls
     * past the samples.
     */
    private void setRate(int intervals, String time) {
        tvCurTime.setText(time);
        if (intervals >= datas.length || intervals < 0) {
            return;
        }

        // Progress and index share the 250 ms unit because onPrepared sets the bar's max to
        // duration / 250.
        skbPlayProgress.setProgress(intervals);
        Listener.TimeData currData = datas[intervals];
        // Heart rates outside 50–210 and toco values outside 0–100 show "---" instead of a number;
        // currRate still stores the raw heart rate.
        if (currData.heartRate >= 50 && currData.heartRate <= 210) {
            tvLuckcomeFHR.setText(String.valueOf(currData.heartRate));
        } else {
            tvLuckcomeFHR.setText("---");
        }

        if (currData.tocoWave >= 0 && currData.tocoWave <= 100) {
            tv_luckcome_toco.setText(String.valueOf(currData.tocoWave));
        } else {
            tv_luckcome_toco.setText("---");
        }
        currRate = currData.heartRate;
    }

    /**
     * Splits the comma-separated heart, toco and movement strings and zips them into TimeData by
     * position. Heart data is required; the other two are optional and may be shorter.
     */
    private Listener.TimeData[] getDatasFromEntity(long length) {
       // 获取到数据参数信息
       // 监护心率、监护宫缩、监护胎动

        List<String> heartDatasStrList = null;
        List<String> tocoDatasList = null;
        List<String> afmDatasList = null;

        if (!TextUtils.isEmpty(fhrRecordEntity.getMONI_INFO())) {
            heartDatasStrList = Arrays.asList(fhrRecordEntity.getMONI_INFO().split(","));
        }

        if (!TextUtils.isEmpty(fhrRecordEntity.getMONI_UA())) {
            tocoDatasList = Arrays.asList(fhrRecordEntity.getMONI_UA().split(","));
        }

        if (!TextUtils.isEmpty(fhrRecordEntity.getMONI_AFM())) {
            afmDatasList = Arrays.asList(fhrRecordEntity.getMONI_AFM().split(","));
        }

        if (heartDatasStrList == null || heartDatasStrList.isEmpty()) {
            return null;
        }

        // length / 250 is long division done before the double conversion, so the count is
        // truncated: 1,200,000 ms gives 4800 entries, 1999 ms would give 7.
        double value = length / 250;
        int cnt = (int) value;//每250毫秒一个数据点
        // When the length yields no slots (LOGNTIME zero or negative) the array is sized to the
        // heart list instead.
        Listener.TimeData[] datas = new Listener.TimeData[cnt <= 0 ? heartDatasStrList.size() : cnt];

        for (int i = 0; i < datas.length; i++) {
            // Slots beyond the heart list keep zeros, which setRate shows as "---" for heart rate
            // and 0 for toco.
            datas[i] = new Listener.TimeData(0, 0);

            if (i < heartDatasStrList.size()) {
                // A non-numeric entry throws NumberFormatException out of this method, caught in
                // initPlay as IllegalArgumentException.
                datas[i].heartRate = Integer.parseInt(heartDatasStrList.get(i));

                if (tocoDatasList != null && i < tocoDatasList.size()) {
                    datas[i].tocoWave = Integer.parseInt(tocoDatasList.get(i));
                }

                if (afmDatasList != null && i < afmDatasList.size()) {
                    datas[i].afmWave = Integer.parseInt(afmDatasList.get(i));
                }

            }
        }

        return datas;
    }

    /**
     * Pauses first so polling stops, then stops and releases the native player; release makes the
     * player unusable afterward.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != player) {
            pause();
            player.stop();
            player.release();
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Replaces the date label with an error message; returning false makes MediaPlayer then call
     * the completion listener, which resets the button and shows the final sample.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (null != tvLuckcomeDate) {
            tvLuckcomeDate.setText("播放音频出现错误，找不到音频文件或网络中断");
        }
        return false;
    }

    /**
     * Prepared callbacks are asynchronous and may arrive after the activity is gone, hence the
     * isDestroyed check before touching views.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        if (isDestroyed()) {
            return;
        }

        if (null != player) {
            int time = player.getDuration();
            // Scales the bar to sample units: a 60,000 ms duration gives a max of 240, matching
            // the indexes setRate uses.
            skbPlayProgress.setMax(time / 250);
            ibPlay.setEnabled(true);
        }
    }

    /**
     * 发送回复的API
     *
     * @param param 回复的参数值
     */
    private void sendDoctorReplyApi(HttpParams param) {

        // Posts the reply text; on return_code "200" the first element of "list" becomes a local
        // flag 1 item appended to consultList, and other codes show the server's return_msg.
        OkGo.<JSONObject>post(HttpUrlApi.API_CONSULT_DOCTOR_REPLY)
                .tag("API_CONSULT_DOCTOR_REPLY")
                .params(param)
                .execute(new JsonCallback() {

                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject body = response.body();
                        try {
                            String return_code = body.getString("return_code");
                            if ("200".equals(return_code)) {
                                SNB.LongSnackbar(tvFhrviewTitle,
                                        R.string.send_doctor_msg_ok, 1)
                                        .show();

                                // Built from the server's echo (reply time, text and doctor name)
                                // rather than from the typed text.
                                MotherConsultItem motherConsultItem = new MotherConsultItem();

                                JSONArray jsonArray_server = body.getJSONArray("list");
                                JSONObject object = jsonArray_server.getJSONObject(0);

                                motherConsultItem.setSTART_TIME(object.getString("replyTime"));
                                motherConsultItem.setCONSULT_INFO(object.getString("replyInfo"));
                                motherConsultItem.setTRUENAME(object.getString("docName"));
                                motherConsultItem.setFlag(1);

                                consultList.add(motherConsultItem);

                            } else {
                                SNB.LongSnackbar(tvFhrviewTitle,
                                        body.getString("return_msg"), 3)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFinish() {
                        showProgess(false);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        SNB.LongSnackbar(tvFhrviewTitle, R.string.no_network_or_noserver, 3).show();

                    }
                });
    }

    /**
     * 获取列表中的每个item的数据记录
     *
     * @param param consultId、docId
     */
    private void getConsultMoniData(HttpParams param) {

        // Fetches the full record for the ChospConsultItem path. "200" feeds the whole body to
        // initData, which expects a "list" array; "201" means another doctor holds the record, and
        // the non-cancelable dialog can only close the activity.
        OkGo.<JSONObject>post(HttpUrlApi.API_GET_CONSULT_DETAIL_FOR_CHOSP)
                .tag("getMoniData")
                .params(param)
                .execute(new JsonCallback() {

                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject body = response.body();
                        try {
                            String return_code = body.getString("return_code");
                            if ("200".equals(return_code)) {
                                initData(body);
                            }else if ("201".equals(return_code)) {
                                new MaterialDialog.Builder(LuckComeRecordActivity_new.this)
                                        .title("提示")
                                        .content("这条胎心记录有其他医生正在回复或已经回复完毕，请稍后再试。")
                                        .positiveText("好的")
                                        .cancelable(false)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                finish();
                                            }
                                        }).show();
                            } else {
                                SNB.LongSnackbar(tvFhrviewTitle, body.getString("return_msg"), 3).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onFinish() {
                        showProgess(false);
                    }
                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        SNB.LongSnackbar(tvFhrviewTitle, R.string.no_network_or_noserver, 3).show();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_luckcome_record_act, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home goes through sendDoctorReplyState so leaving by the toolbar does the same reply-state
     * update as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                sendDoctorReplyState();
                return true;

            case R.id.action_moni_record_share:
                // slave_id is only filled on the ChospConsultItem path, so records opened from a
                // JSON string cannot be shared.
                if (!TextUtils.isEmpty(slave_id)) {
                    if (fhrRecordEntity != null && !TextUtils.isEmpty(fhrRecordEntity.getImagesUrl())) {
                        //分享操作
                        share(fhrRecordEntity.getImagesUrl(),
                                "健康320胎心监护报告", "E胎心--声声扣心弦，秒秒报平安",
                                "http://app.example/BaseInfo/News/Photo/20171020155644.jpg");
                    } else {
                        showToast("当前咨询没有生成图片，无法分享！");
                    }
                } else {
                    showToast("共享数据获取失败，无法共享");
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back is consumed here so the activity closes only after sendDoctorReplyState decides,
     * possibly after a network round trip.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                sendDoctorReplyState();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * 发送更改回复状态的请求
     */
    private void sendDoctorReplyState() {

        //如果点击了监护详情 那么不需要更新状态
        if (!isUpDateReplyState) {
            // Callers that pass false for IS_UPDATE_REPLY_STATE close without any request.
            finish();
            return;
        }

        // Null means no record was ever parsed; with nothing to report the screen just closes.
        if (consultList == null || consultList.isEmpty()) {
            finish();
            return;
        }

        HttpParams params = new HttpParams();
        // The first list item's consultId is used, which for a normal list is the flag 0 record.
        params.put("consultId", consultList.get(0).getCONSULT_ID());
        params.put("docId", getDoctorApplication().getDocId());

        OkGo.<JSONObject>post(HttpUrlApi.API_UPDATE_REPLY_STATE)
                .tag("API_UPDATE_REPLY_STATE")
                .params(params)
                .execute(new JsonCallback() {

                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject body = response.body();
                        try {
                            String return_code = body.getString("return_code");
                            if ("200".equals(return_code)) {
                                MLog.i(TAG, "更新回复状态成功");

                            } else {
                                SNB.LongSnackbar(tvFhrviewTitle,
                                        body.getString("return_msg"), 3)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // onFinish runs after both success and error, so the activity closes whatever
                    // the outcome; a failure message shown just before may barely be seen.
                    @Override
                    public void onFinish() {
                        showProgess(false);
                        finish();
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);

                        SNB.LongSnackbar(tvFhrviewTitle, R.string.no_network_or_noserver, 3).show();
                    }
                });

    }


    /**
     * Click handler bound by ButterKnife for the four listed view ids.
     */
    @OnClick({R.id.iv_imgMode, R.id.btn_urgent_notice, R.id.ib_play, R.id.btn_consult_reply})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ib_play:
                onibPlayClick();
                break;

            case R.id.iv_imgMode:
                // Only the ChospConsultItem path can switch to the image view; this screen is
                // replaced, and the reply-state flag is passed on.
                if (null != chospConsultItem) {
                    Intent extraIntent = new Intent(this, PhotoViewAct.class);
                    extraIntent.putExtra("fhrData", chospConsultItem);
                    extraIntent.putExtra(IS_UPDATE_REPLY_STATE, isUpDateReplyState);
                    startActivity(extraIntent);
                    finish();
                }
                break;

            case R.id.btn_urgent_notice:
                //点击了紧急通知的按钮
                showUrgentDialog();
                break;

            case R.id.btn_consult_reply:
                showReplyDialog();
                break;

        }

    }

    /**
     * Asks the server for a duty doctor's phone number; on success the dialer opens prefilled,
     * since ACTION_DIAL only shows the number and does not place the call.
     */
    private void getCallUrgentTel(HttpParams params) {

        OkGo.<JSONObject>post(HttpUrlApi.API_GET_URGENT_PHONE_NO)
                .tag("API_GET_URGENT_PHONE_NO")
                .params(params)
                .execute(new JsonCallback() {

                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject body = response.body();
                        try {
                            String return_code = body.getString("return_code");
                            if ("200".equals(return_code)) {

                                JSONArray list = body.getJSONArray("list");
                                if (list != null && list.length() > 0) {
                                    JSONObject obj = list.getJSONObject(0);
                                    // getString throws if "docTel" is absent, which lands in the
                                    // catch below and shows the same failure toast as an empty
                                    // list.
                                    String docTel = obj.getString("docTel");

                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + docTel));
                                    startActivity(intent);

                                    showToast("胎心记录已经提交，请联系12320平台医生");
                                } else {
                                    showToast("未获取到值班医生电话，请与我们工作人员联系");
                                }

                            } else {
                                SNB.LongSnackbar(tvFhrviewTitle,
                                        body.getString("return_msg"), 3)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("未获取到值班医生电话，请与我们工作人员联系");
                        }

                    }

                    @Override
                    public void onFinish() {
                        showProgess(false);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        SNB.LongSnackbar(tvFhrviewTitle, R.string.no_network_or_noserver, 3).show();
                    }
                });
    }

    /**
     * Confirmation comes first; only a confirmed click with a loaded record whose consultId is
     * non-zero sends the patient details to getCallUrgentTel.
     */
    private void showUrgentDialog() {

        new MaterialDialog.Builder(this)
                .title("紧急通知")
                .iconRes(R.mipmap.img_warning)
                .content("是否确认拨打平台紧急电话")
                .positiveText("确认")
                .negativeText("取消")
                .onPositive((dialog, which) -> {
                    // A zero consultId is treated as no record, so the request is never sent with
                    // an empty id.
                    if (fhrRecordEntity == null || fhrRecordEntity.getCONSULT_ID() == 0) {
                        showToast("未获取到孕妇信息");
                        return;
                    }

                    HttpParams params = new HttpParams();
                    params.put("consultId", fhrRecordEntity.getCONSULT_ID());
                    params.put("docId", getDoctorApplication().getDocId());
                    params.put("gravidaName", fhrRecordEntity.getTRUENAME());
                    params.put("gravidaPhone", fhrRecordEntity.getMEMBER_MOBILE());
                    params.put("consultTime", fhrRecordEntity.getSTART_TIME());
                    params.put("memberId", fhrRecordEntity.getMEMBER_ID());
                    params.put("factoryNo", fhrRecordEntity.getFactoryNo());

                    getCallUrgentTel(params);
                })
                .show();
    }

    /**
     *  医生回复弹窗显示
     */
    public void showReplyDialog() {
        if (consultList == null || consultList.isEmpty()) {
            showToast("未获取到数据");
            return;
        }

        if (replyDialog == null) {
            replyDialog = ShowReplyFMDialog.newInstance(consultList);
        }

        if (!isReplyDialogShow) {
            replyDialog.show(getSupportFragmentManager(), "replyDialog");
            isReplyDialogShow = true;
        }
    }

    /**
     * Rejects empty text and a docId of -1, keeps the text in docReply, dismisses the dialog and
     * sends the reply for the first item's consultId.
     */
    @Override
    public void onSendButtonClick(View v, String replyText) {
        if (TextUtils.isEmpty(replyText)) {
            showToast("请输入回复信息");
            return;
        }

        int docId = getDoctorApplication().getDocId();


        if (consultList.isEmpty() || docId == -1) {
            showToast("没有胎心数据!");
            return;
        } else {
            docReply = replyText;

            HttpParams params = new HttpParams();
            params.put("consultId", consultList.get(0).getCONSULT_ID());
            params.put("replyInfo", docReply);
            params.put("docId",getDoctorApplication().getDocId());

            // Dismissing here should also trigger onReplyDialogDismiss, which clears
            // isReplyDialogShow so the dialog can be shown again.
            replyDialog.dismiss();

            sendDoctorReplyApi(params);
        }

    }

    @Override
    public void onCloseButtonClick(View v) {
        isReplyDialogShow =  false;
    }

    @Override
    public void onReplyDialogDismiss() {
        isReplyDialogShow =  false;
    }


    /**
     * 获取分享链接
     *
     * @param params 请求参数
     */
    private void getShareDatas(HttpParams params) {

        OkGo.<JSONObject>post(HttpUrlApi.API_GET_SHARE_LINK)
                .tag("API_GET_SHARE_LINK")
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {

                        JSONObject body = response.body();

                        try {
                            String return_code = body.getString("return_code");
                            if ("200".equals(return_code)) {
                                JSONObject mapJsonObj = body.getJSONObject("map");
                                String shareUrl = mapJsonObj.getString("shareUrl");
                                String sharetitle = mapJsonObj.getString("sharetitle");
                                String sharecontent = mapJsonObj.getString("sharecontent");
                                String imglogo = mapJsonObj.getString("imglogo");
                                share(shareUrl, sharetitle, sharecontent, imglogo);
                            } else {
                                showToast(body.getString("return_msg"));
                            }
                        } catch (JSONException e) {
                            showToast("获取分享连接失败！");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        showProgess(false);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        showToast(R.string.no_network_or_noserver);
                    }
                });
    }

    /***
     * 这里是分享的API 弹出的窗口
     */
    private void share(String url, String title, String sharecontent, String imglogo) {


        // SSO is disabled so platform authorization goes through the share SDK's own flow, not an
        // installed client app.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(sharecontent);
        // 分享的图片地址
        oks.setImageUrl(imglogo);

        // 分享的链接
        oks.setUrl(url);
        // 启动分享GUI
        oks.show(this);

    }






    /**
     * @param activity
     *
     *  隐藏键盘
     */
    public static void hideSoftKeyboard(Activity activity){
        // Without a focused view there is no window token, so nothing is hidden.
        View view = activity.getCurrentFocus();

        if (view!=null){
            InputMethodManager inputMethodManager = (InputMethodManager)activity
                    .getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager . hideSoftInputFromWindow
                    (view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }


}
