/*
 * Plays back a recorded fetal monitoring session and lets the doctor send a reply to the
 * consultation. The data comes from one of two places: a JSON string in the MONI_DATA extra, or,
 * if that is empty, a server request using the consult id of the CHOSP_MONI_DATA item. Both paths
 * end in initdata, which takes the flag 0 item as the recording. initPlay then prepares a
 * MediaPlayer on the sound file and builds a sample array with one entry per 250 ms from the
 * comma-separated series. While playing, playR polls the player position every 500 ms, and setRate
 * maps it onto the sample array, the seek bar and the heart-rate and toco readouts.
 */
package com.i12320.doctor.workbench.mother;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.entity.ChospConsultItem;
import com.i12320.doctor.entity.MotherConsultItem;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.luckcome.FhrPlayView;
import com.i12320.doctor.luckcome.Listener;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.view.ShopTagRecyclerDiglog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckComeRecordActivity extends DoctorBaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
    /**
     * Intent extra key for the consultation JSON string; when it is missing or empty, onCreate
     * falls back to CHOSP_MONI_DATA.
     */
    public static final String MONI_DATA = "MONI_DATA";
    /**
     * Intent extra key for a serializable ChospConsultItem, whose consult id is used to fetch the
     * same data from the server.
     */
    public static final String CHOSP_MONI_DATA = "chosp_moni_data";
    public static final String FILE = "recordFile";
    /**
     * The flag 0 item from the last parsed list; initPlay and getDatasFromEntity read its sound
     * path, duration and series, so it must be set before initPlay runs.
     */
    private MotherConsultItem fhrRecordEntity;


    private int currRate;

    /**
     * Runs after a seek finishes, so the readouts jump to the new position without waiting for the
     * next playR tick.
     */
    private MediaPlayer.OnSeekCompleteListener mpSeekListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            int time = player.getCurrentPosition();
            setRate(time);
        }
    };
    /**
     * At the end of playback, unchecks the play button, stops polling and shows the last sample
     * with the full duration. The empty catch covers datas still being null, since reading
     * datas.length then throws.
     */
    private MediaPlayer.OnCompletionListener mpCompleListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            ibPlay.setChecked(false);
            handler.removeCallbacks(playR);
            try {
                setRate(datas.length - 1, toatTimeStr);
            } catch (Exception e) {
            }
        }
    };
    /**
     * Reads the player position, updates the readouts and reposts itself every 500 ms; play starts
     * the chain, and pause and the completion listener remove it.
     */
    Runnable playR = new Runnable() {
        public void run() {
            int time = player.getCurrentPosition();
            setRate(time);
            handler.postDelayed(playR, 500);
        }
    };
    @BindView(R.id.tv_fhrviewTitle)
    TextView tvFhrviewTitle;
    @BindView(R.id.fhrview)
    FhrPlayView playFhrView;
    @BindView(R.id.tv_luckcome_timelenght)
    TextView tvLuckcomeTimelenght;
    @BindView(R.id.tv_luckcome_FM)
    TextView tvLuckcomeFM;
    @BindView(R.id.tv_luckcome_FHR)
    TextView tvLuckcomeFHR;
    @BindView(R.id.tv_luckcome_date)
    TextView tvLuckcomeDate;
    @BindView(R.id.tv_curTime)
    TextView tvCurTime;
    @BindView(R.id.skb_playProgress)
    SeekBar skbPlayProgress;
    @BindView(R.id.tv_totalTime)
    TextView tvTotalTime;
    @BindView(R.id.ib_play)
    CheckBox ibPlay;
    @BindView(R.id.tv_luckcome_toco)
    TextView tv_luckcome_toco;

    private String docReply;
    private ShopTagRecyclerDiglog.Builder builder;
    private ShopTagRecyclerDiglog shopTagRecyclerDiglog;

    private RecyclerView recyclerView;
    private EditText et_replyMsg;
    private Spinner sp_replyHints;

    /**
     * Its handleMessage does nothing with the message; the activity uses this handler to post and
     * remove playR on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    private MDButton positiveAction;


    private int beatTimes;
    private File recordMp3File;
    /**
     * One sample per 250 ms of recording, built by getDatasFromEntity; index = playback
     * milliseconds / 250, matching the seek bar range set in onPrepared. It stays null until a
     * recording with heart-rate data is parsed, and while null, onibPlayClick does not start
     * playback.
     */
    private Listener.TimeData[] datas;
    /**
     * Formatted total duration; it stays "00:00" if LOGNTIME was never parsed, and onCompletion
     * shows it as the final time.
     */
    private String toatTimeStr = "00:00";

    private MediaPlayer player;
    private String fName = null;
    /**
     * Every item from the last parsed list, recording and messages alike; the reply dialog is
     * built on it, and successful replies are appended to it.
     */
    private List<MotherConsultItem> consultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown, so a long playback is not cut off by the
        // display sleeping.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle extras = getIntent().getExtras();
        if (extras==null){
           showToast("没有传入监护数据，无法查看");
            finish();
            return;
        }
        // The JSON string takes priority; only an empty or missing string sends the screen down
        // the network path.
        String consultMsg = extras.getString(MONI_DATA, "");
        if (TextUtils.isEmpty(consultMsg)){

            ChospConsultItem chospConsultItem = (ChospConsultItem) extras.getSerializable(CHOSP_MONI_DATA);
            if (chospConsultItem==null){
                showToast("没有传入监护数据，无法查看");
                finish();
                return;
            }
            // Loads the list remotely; initdata runs later from the response callback, so the
            // views stay empty until the request returns.
            HttpParams params = new HttpParams();
            params.put("consultId",chospConsultItem.getCONSULT_ID());
            getConsultMoniData(params);

        }else {
            initdata(consultMsg);
        }
        // Returning true consumes every touch, so the seek bar only shows progress and cannot be
        // dragged.
        skbPlayProgress.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * Malformed JSON is only logged, which leaves datas null, so a tap on play starts nothing.
     */
    private void initdata(String jsonString) {
        try {
            JSONObject jObj = new JSONObject(jsonString);
            initdata(jObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces consultList on each call. If the list holds several flag 0 items, the last one
     * becomes fhrRecordEntity. A JSONException partway through the array stops parsing but keeps
     * the items already added, and a missing "list" key leaves consultList empty.
     */
    private void initdata(JSONObject listObj) {
        consultList=new ArrayList<>();
        try {

            Gson gson = new Gson();
            JSONArray jsArr = listObj.getJSONArray("list");
            for (int i = 0; i < jsArr.length(); i++) {
                MotherConsultItem tempItem = gson.fromJson(jsArr.getJSONObject(i).toString(), MotherConsultItem.class);
                // Each flag 0 item creates a new MediaPlayer through initPlay, which releases the
                // one before.
                if (tempItem.getFlag() == 0) {
                    fhrRecordEntity = tempItem;
                    tvLuckcomeFM.setText(tempItem.getMONI_COUNT());
                    tvLuckcomeDate.setText(String.format("录制时间：%s", tempItem.getSTART_TIME()));
                    initPlay();
                }
                consultList.add(tempItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Unchecks the button here because pause() stops only the player and the polling, not the
        // checkbox state.
        if (player != null && player.isPlaying()) {
            ibPlay.setChecked(false);
        }
        pause();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_record;
    }

    /**
     * Toggles playback and sets the checkbox explicitly to match; when datas is null, no playback
     * is started.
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
     * prepareAsync returns at once, and onPrepared later enables the play button. A non-numeric
     * LOGNTIME throws NumberFormatException, which the IllegalArgumentException catch takes, so
     * datas and the time labels keep their earlier values.
     */
    private void initPlay() {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(mpCompleListener);
        player.setOnSeekCompleteListener(mpSeekListener);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(fhrRecordEntity.getSoundFilePath());
            player.prepareAsync();

            // LOGNTIME is in seconds: for example, 60 gives toatTimeStr = formatTime(60) and a
            // span of 60,000 ms, which is 240 samples.
            int seconds = Integer.parseInt(fhrRecordEntity.getLOGNTIME());
            toatTimeStr = Listener.formatTime(seconds);
            tvTotalTime.setText(toatTimeStr);
            tvLuckcomeTimelenght.setText(toatTimeStr);
            // 解析数据
            datas = getDatasFromEntity(seconds * 1000);
            if (datas != null) {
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
     * The first readout update is posted 100 ms after start instead of after a full 500 ms poll
     * interval.
     */
    private void play() {
        if (player != null && !player.isPlaying()) {
            player.start();
            handler.postDelayed(playR, 100);
        }

    }

    /**
     * Removes playR even when the player was not playing, so onPause and onDestroy leave no
     * pending callback.
     */
    private void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        handler.removeCallbacks(playR);
    }

    /**
     * Converts a position in ms into a sample index and a clock string: for example, 12,345 ms
     * gives index 49 and formatTime(12). The curve view gets the raw milliseconds.
     */
    private void setRate(int msec) {
        playFhrView.setTime(msec);
        String time = Listener.formatTime(msec / 1000);
        setRate(msec / 250, time);

    }


    /**
     * The time text is set before the range check, so positions past the last sample still update
     * the clock. Heart rates outside 50–210 and toco values outside 0–100 show "---"; a
     * zero-filled sample therefore shows "---" for heart rate and 0 for toco.
     */
    private void setRate(int index, String time) {
        tvCurTime.setText(time);
        if (index >= datas.length || index < 0) {
            return;
        }

        skbPlayProgress.setProgress(index);
        Listener.TimeData data = datas[index];
        if (data.heartRate < 50 || data.heartRate > 210) {

            tvLuckcomeFHR.setText("---");
        } else {
            tvLuckcomeFHR.setText(String.valueOf(data.heartRate));
        }
        if (data.tocoWave < 0 || data.tocoWave > 100) {
            tv_luckcome_toco.setText("---");
        } else {
            tv_luckcome_toco.setText(String.valueOf(data.tocoWave));
        }

        currRate = data.heartRate;
    }

    /**
     * @param totalTime 数据时间
     */
    private Listener.TimeData[] getDatasFromEntity(long totalTime) {
        // Each series is an optional comma-separated string; an empty one stays null and is
        // skipped for every sample.
        String[] heartRates =null;
        if (!TextUtils.isEmpty(fhrRecordEntity.getMONI_INFO())) {
            heartRates = fhrRecordEntity.getMONI_INFO().split(",");
        }

        String[] tocoValues = null;
        if (!TextUtils.isEmpty(fhrRecordEntity.getMONI_UA())) {
            tocoValues = fhrRecordEntity.getMONI_UA().split(",");
        }

        String[] afmValues = null;
        if (!TextUtils.isEmpty(fhrRecordEntity.getMONI_AFM())) {
            afmValues = fhrRecordEntity.getMONI_AFM().split(",");
        }

        String[] handFMs = null;
        if (!TextUtils.isEmpty(fhrRecordEntity.getHandFM())) {
            handFMs = fhrRecordEntity.getHandFM().split(",");
        }

        // Without heart-rate values there is nothing to plot, and null is returned, which initPlay
        // reports with a toast.
        if (heartRates != null && heartRates.length > 0) {
            // The array length follows the recording time, not the data: 60,000 ms gives 240
            // samples, and if only 200 heart rates exist, samples 200–239 stay all zero. A
            // duration under 250 ms falls back to one sample per heart rate.
            int rateCount = (int) (totalTime / 250);
            rateCount = rateCount <= 0 ? heartRates.length : rateCount;
            Listener.TimeData[] datas = new Listener.TimeData[rateCount];
            for (int i = 0; i < datas.length; i++) {
                datas[i] = new Listener.TimeData(0, 0);
                // The other series are read only within the heart-rate range, so toco or movement
                // values beyond it are dropped. A non-numeric entry throws NumberFormatException,
                // which is caught in initPlay.
                if (i < heartRates.length) {
                    datas[i].heartRate = Integer.parseInt(heartRates[i]);
                    if (tocoValues != null && i < tocoValues.length) {
                        datas[i].tocoWave = Integer.parseInt(tocoValues[i]);
                    }
                    if (afmValues != null && i < afmValues.length) {
                        datas[i].afmWave = Integer.parseInt(afmValues[i]);
                    }
                    if (handFMs != null && i < handFMs.length) {
                        datas[i].beatZd = Integer.parseInt(handFMs[i]);
                    }
                }
            }
            return datas;
        } else {
            return null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pause removes the pending playR first, so no poll runs against the released player.
        if (player != null) {
            pause();
            player.stop();
            player.release();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer also call the completion listener, which resets the
        // button and stops polling.
        tvLuckcomeDate.setText("播放音频出现错误，可能找不到音频文件或网络中断");
        return false;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // prepareAsync can finish after the activity is destroyed; this guard keeps the callback
        // from touching its views.
        if (isDestroyed()) {
            return;
        }
        int length = player.getDuration();

        // Divides by 250 so seek bar steps line up with sample indexes; a 60,000 ms file gives a
        // max of 240.
        skbPlayProgress.setMax(length / 250);
        ibPlay.setEnabled(true);

    }


    /**
     * The dialog is built on first use and then reused; later taps toggle it between shown and
     * dismissed.
     */
    private void showConsultListDialog() {
        if(consultList == null || consultList.isEmpty()){
            showToast("没有获取到咨询内容，请退出当前页面重试");
            return;
        }
        if (shopTagRecyclerDiglog == null) {

            builder = new ShopTagRecyclerDiglog.Builder(this);
            shopTagRecyclerDiglog = builder
                    .setTagBean(consultList)
                    .create();
            shopTagRecyclerDiglog.setOnDialogViewClickListener(new ShopTagRecyclerDiglog.OnDialogViewClickListener() {
                @Override
                public void onSendButtonClick(View view, String sendText) {
                    if(TextUtils.isEmpty(sendText)){
                        showToast("请输入回复信息");
                        return;
                    }

                    // A docId of -1 or an empty list stops the send here, before any request is
                    // made.
                    int docId = getDoctorApplication().getDocId();
                    if (consultList.isEmpty()||docId==-1){
                        showToast("没有胎心数据!");
                        return;
                    }
                    docReply = sendText;
                    HttpParams params = new HttpParams();
                    // The reply always goes to the consult id of the first list item.
                    params.put("consultId", consultList.get(0).getCONSULT_ID());
                    params.put("replyInfo", docReply);
                    params.put("docId",getDoctorApplication().getDocId());
                    shopTagRecyclerDiglog.dismiss();
                    sendDoctorReplyApi(params);
                    hideSoftKeyboard(LuckComeRecordActivity.this);

                }


                @Override
                public void onCloseButtonClick(View view) {
                    hideSoftKeyboard(LuckComeRecordActivity.this);
                }
            });
        }
        if (shopTagRecyclerDiglog.isShowing()) {
            shopTagRecyclerDiglog.dismiss();
        } else {
            shopTagRecyclerDiglog.show();
        }
    }

    /**
     * @param params 会话列表参数参数
     */
    private void getConsultMoniData(HttpParams params) {
        // Server codes: 200 loads the list through initdata, 201 shows a dialog whose confirm
        // button closes the screen, and any other code shows return_msg. Network failures show a
        // generic snackbar, and the progress indicator runs from onStart to onFinish.
        OkGo.<JSONObject>post(HttpUrlApi.API_CONSULT_HEART_DETAIL_NEW_URL)
                .tag("getMoniData")
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(@NonNull Response<JSONObject> response) {
                        JSONObject body = response.body();
                        try {
                            String return_code = body.getString("return_code");
                            if ("200".equals(return_code)) {
                                initdata(body);
                            } else if ("201".equals(return_code)) {
                                //显示对话框，告诉用户这里不需要回复
                                new MaterialDialog.Builder(LuckComeRecordActivity.this)
                                        .title("提示")
                                        .content("这条胎心记录有其他医生正在回复或已经回复完毕，请稍后再试。")
                                        .positiveText("好的")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                finish();
                                            }
                                        }).show();


                            } else {
                                String return_msg = body.getString("return_msg");
                                SNB.LongSnackbar(tvFhrviewTitle, return_msg, 3).show();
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
     * 保存医生回复服务器
     * @param params 回复参数
     */
    private void sendDoctorReplyApi(HttpParams params) {
        // On 200, the first element of the returned list becomes a flag 1 item appended to
        // consultList, the list the dialog was built on. A missing list or field throws
        // JSONException, which is only logged, after the success snackbar has already shown.
        OkGo.<JSONObject>post(HttpUrlApi.API_CONSULT_DOCTOR_REPLY)
                .tag(this)
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(@NonNull Response<JSONObject> response) {
                        JSONObject body = response.body();
                        try {
                            String return_code = body.getString("return_code");
                            if ("200".equals(return_code)) {
                                //显示回复成功提示
                                SNB.LongSnackbar(tvFhrviewTitle, R.string.send_doctor_msg_ok, 1).show();
                                MotherConsultItem motherConsultItem=new MotherConsultItem();
                                JSONArray jsonArray = body.getJSONArray("list");
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                motherConsultItem.setSTART_TIME(jsonObject.getString("replyTime"));
                                motherConsultItem.setCONSULT_INFO(jsonObject.getString("replyInfo"));
                                motherConsultItem.setTRUENAME(jsonObject.getString("docName"));

                                motherConsultItem.setFlag(1);
                                consultList.add(motherConsultItem);
                            } else {
                                String return_msg = body.getString("return_msg");
                                SNB.LongSnackbar(tvFhrviewTitle, return_msg, 3).show();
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
     * Both the reply button and the play checkbox route here through the binding class.
     */
    @OnClick({R.id.btn_consult_reply, R.id.ib_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_consult_reply:
                showConsultListDialog();
                break;
            case R.id.ib_play:
                onibPlayClick();
                break;

        }
    }

    /**
     * 收起虚拟键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
