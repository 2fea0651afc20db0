/*
 * Draws a horizontally scrollable playback chart of fetal heart rate and contraction (toco)
 * samples over tiled background images, with fetal-movement and toco-reset markers and minute
 * labels. setDatas stores the samples and forces a layout; onLayout derives pixel scales from the
 * view size, and onDraw places every sample at a fixed x step starting one third across the view,
 * relying on the view's scroll offset to choose what is visible. dispatchTouchEvent turns
 * one-finger drags into scrollTo calls and two-finger pinches into single zoom steps. Scroll
 * position and playback time are linked at 250 ms per sample: drags push the time to a MediaPlayer
 * or listener, and setTime maps a time back to a scroll offset.
 */
package com.i12320.doctor.luckcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.i12320.doctor.R;

import java.math.BigDecimal;

/**
 * 回放界面。该界面显示头胎心，宫缩，胎动。
 * Android 的 view 组件用 mScrollX ,mScrollY 分别表示对于 屏幕左上角的 x,y 的偏移量。
 * onDraw 根据 mScrollX 判断 显示 哪一部分。
 */

public class FhrPlayView extends View {
    private final float hNum;//竖直方向的格数
    /**
     * With START_X_NUM = 3, oneWidth * START_X_NUM equals screenWidth / 3, the x where sample 0 is
     * drawn.
     */
    private int wNum = 9;//水平方向的格数

    /**
     * For 140 followed by 175 (difference 35), onDraw draws only a dot at the second sample
     * instead of a segment.
     */
    private final int breakValue = 30;//相邻两点胎心差值超过此值，则出现断点
    /**
     * Heart-rate samples outside 50..210 draw no segment; fhrToValue maps 210 to fhrTop and 50 to
     * fhrBottom.
     */
    private final int fhrMax = 210, fhrMin = 50;//fhr最大，最小值
    private final int tocoMax = 100, tocoMin = 0;//toco最大，最小值

    private MediaPlayer mediaPlayer;
    private notifyScrolledListener mNotifyListener;


    private int screenWidth;
    private int screenHeight;
    private Paint mFhr1Paint, mTocoPaint;
    private Paint mVerticalLine;
    private float stepWidth;
    /**
     * Null until setDatas is called; after that it is not null, since a null argument is replaced
     * by demoData.
     */
    private Listener.TimeData[] datas;

    /**
     * Pixels per sample; reset to screenWidth / 720 on layout, then halved or doubled by pinches
     * between a quarter of that value and that value.
     */
    private float wide = 2;
    private float fhrTop, fhrBottom, tocoTop, tocoBottom;//胎心和宫缩top，bottom位置值
    private float fhrVer, tocoVer;//每步的位移值


    /**
     * At the default spacing one screen holds 720 samples, which at 250 ms per sample is 180
     * seconds of playback.
     */
    private final int maxSize = 720;//一屏的数据点数
    Listener.TimeData[] demoData = null;

    private Bitmap beatZdbmp;//胎动的图
    private Bitmap tocoResetBmp;
    private Context context;

    //画曲线
    private float oneHeight;
    private float oneWidth;

    //加载bitmap
    private Bitmap bgBitmap;
    private Bitmap bgBitmap2;

    //缩放参数
    private float oldDist = 1f;//触摸两点距离
    private int mode = NONE;//触摸模式

    /**
     * Makes onLayout recompute the scales after setDatas even when the view size is unchanged.
     */
    private boolean reloadData = false;
    /**
     * Also divides the width to give the initial stepWidth, the spacing of the minute labels.
     */
    private float START_X_NUM = 3;
    /**
     * Touch x that drags are measured from; it only moves when a scroll step is applied.
     */
    int last;


    //缩小
    private boolean isToastMin;

    //放大
    private boolean isToastMax;

    /**
     * Rightmost scroll offset, wide * (samples - 1), which puts the last sample under the
     * one-third line; drags are clamped to 0..lineWidth and scrollEnd jumps to it.
     */
    private int lineWidth;

    public FhrPlayView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        float line_width = context.getResources().getDimension(R.dimen.line_width);

        hNum = 17.6F;

        //定义data数组，用于曲线数值填充
        initDemoData();


        mFhr1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFhr1Paint.setColor(context.getResources().getColor(R.color.black));
        mFhr1Paint.setStrokeWidth(line_width);

        mTocoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTocoPaint.setColor(context.getResources().getColor(R.color.black));
        mTocoPaint.setStrokeWidth(line_width);

        //添加竖线
        float vertical_line_width = context.getResources().getDimension(R.dimen.line_width);
        mVerticalLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        mVerticalLine.setColor(context.getResources().getColor(R.color.lightskyblue));
        mVerticalLine.setStrokeWidth(vertical_line_width);

        beatZdbmp = BitmapFactory.decodeResource(getResources(), R.mipmap.fetus_move);
        tocoResetBmp = BitmapFactory.decodeResource(getResources(), R.drawable.toco_reset_mark);
        initBitmap();
    }

    /**
     * Bit mask tested against each sample's status1 in onDraw to draw the reset marker.
     */
    private final int tocoReset = 0x10; //状态位为 1 表示 tocoreset 状态

    /**
     * Builds a single all-zero sample used when setDatas gets null; with one sample the curve loop
     * in onDraw draws nothing and lineWidth becomes 0.
     */
    private void initDemoData() {
        demoData = new Listener.TimeData[1];
        demoData[0] = new Listener.TimeData();
        demoData[0].heartRate = 0;
        demoData[0].tocoWave = 0;
        demoData[0].afmWave = 0;
        demoData[0].status1 = 0;
        demoData[0].status2 = 0;
        demoData[0].beatZd = 0;
    }

    /**
     * Delegates to the three-argument constructor with no attributes and style 0.
     */
    public FhrPlayView(Context context) {
        this(context, null, 0);
        this.context = context;
        initBitmap();
    }

    public FhrPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initBitmap();
    }

    private void initBitmap() {
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fhr_monitor_toco);
        bgBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.fhr_monitor_toco);
    }


    //设置要显示的 历史胎心数据， 重新调用onLayout 计算尺寸
    public void setDatas(Listener.TimeData[] datas) {

        reloadData = true;

        if (datas == null) {
            this.datas = demoData;
        } else {
            this.datas = datas;
        }

        // invalidate repaints, and requestLayout leads to onLayout, which sees reloadData and
        // recomputes wide and lineWidth for the new sample count.
        invalidate();
        super.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the sizes offered by the parent as they are, whatever the measure mode.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int imageWidth = MeasureSpec.getSize(widthMeasureSpec);
        int imageHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(imageWidth, imageHeight);
    }

    /**
     * 尺寸变化或数据重新设置时，计算曲线区域的位置和每个数据点的宽度
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // changed covers size changes and reloadData covers new data; either way the zoom state in
        // wide and stepWidth returns to its defaults.
        if (changed || reloadData) {
            reloadData = false;
            screenWidth = r - l;
            screenHeight = b - t;

            stepWidth = (screenWidth / START_X_NUM);

            // Integer arithmetic on a 760-unit reference height: for screenHeight 760 the
            // heart-rate band is y 20..502 and the toco band is y 546..746.
            fhrTop = 20 * screenHeight / 760;//胎心top位
            fhrBottom = 502 * screenHeight / 760;//胎心bottom位

            // Pixels per bpm: (502 - 20) / 160 = 3.0125 at height 760.
            fhrVer = (fhrBottom - fhrTop) / (fhrMax - fhrMin);

            tocoTop = 546 * screenHeight / 760;//宫缩top位
            tocoBottom = 746 * screenHeight / 760;//宫缩bottom位

            // Pixels per toco unit: 200 / 100 = 2 at height 760.
            tocoVer = (tocoBottom - tocoTop) / (tocoMax - tocoMin);

            //每一格的高度
            oneHeight = screenHeight / hNum;
            oneWidth = screenWidth / (float) wNum;

            //每个数据点的宽度
            wide = screenWidth * 1.0f / maxSize;

            if (datas != null) {
                // For 1441 samples on a 1440-pixel-wide view, wide is 2 and lineWidth is 2880.
                lineWidth = (int) (wide * (datas.length - 1));
            }
        }
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        //获得偏移量
        final int scrollXDistance = getScrollX();//默认值为 0 ;正值表示偏向左

        //背景图片一直绘制到视图最右侧
        Rect bgRect = new Rect(scrollXDistance / screenWidth * screenWidth, 0, (scrollXDistance / screenWidth + 1) * screenWidth, screenHeight);
        // Integer division picks the screen-wide page holding scrollX; this tile and the next one
        // cover the visible window, e.g. width 1080 and scrollX 1500 give tiles over 1080..2160
        // and 2160..3240.
        canvas.drawBitmap(bgBitmap, null, bgRect, null);

        Rect bgBitmap2Rect = new Rect((scrollXDistance / screenWidth + 1) * screenWidth, 0, (scrollXDistance / screenWidth + 2) * screenWidth, screenHeight);
        canvas.drawBitmap(bgBitmap2, null, bgBitmap2Rect, null);

        //绘制竖线，1/3的位置
        canvas.drawLine((float) scrollXDistance + screenWidth / 3.0f, 0, (float) scrollXDistance + screenWidth / 3.0f, screenHeight, mVerticalLine);


        //文字多大
        Paint paint = new Paint();
        paint.setTextSize(20);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        //线条多宽
        paint.setStrokeWidth(2);

        // Label i sits at screenWidth/3 + stepWidth * i, level with sample i * stepWidth / wide;
        // pinching scales stepWidth and wide together, so that stays 240 samples, or 60 s of
        // playback, per label index.
        float width = stepWidth;

        // The label step labelStep is (screenWidth / 3) / stepWidth. Zoom keeps stepWidth between
        // screenWidth/12 and screenWidth/3, so labelStep stays between 1 and 4 and the modulo never
        // divides by zero.
        int start = (int) (scrollXDistance / width);
        // With stepWidth = screenWidth/3 this gives 3, so label indices from start - 3 to start +
        // 2 are tried, covering the visible width around the scroll position; fully zoomed out it
        // gives 12.
        int stepsPerScreen = (int) (screenWidth * 2 / width) / 2;

        int labelStep = (int) (screenWidth / 3f / width);//刻度计算

        final String timeString = "'";//时间单位

        //显示刻度计算
        for (int i = start - stepsPerScreen < 0 ? 0 : start - stepsPerScreen; i < start + stepsPerScreen; i++) {
            // Only every labelStep-th index is labelled, so fully zoomed out every fourth index is
            // drawn and labels stay screenWidth/3 apart.
            if ((i % labelStep) == 0) {
                canvas.drawText(String.valueOf(i) + timeString, screenWidth / 3.0f + width * i, tocoTop - 10, paint);

            }
        }

        //绘制曲线,画图
        if (datas != null) {
            int lodataLen = datas.length;

            // Each pass draws the segments ending at sample i, so a single-sample array draws
            // nothing.
            for (int i = 1; i < lodataLen; i++) {
                //数值
                int data1 = datas[i - 1].heartRate;
                int data2 = datas[i].heartRate;

                int data3 = datas[i - 1].tocoWave;
                int data4 = datas[i].tocoWave;

                int status1 = datas[i].status1;//状态1

                //宽度
                float w1 = (i - 1) * wide + oneWidth * START_X_NUM;
                // Sample k sits at screenWidth/3 + k * wide, so at scroll 0 the first sample is on
                // the blue line and scrolling by realX brings sample realX / wide under it.
                float w2 = i * wide + oneWidth * START_X_NUM;

                //长度

                float h1 = fhrToValue(data1);
                float h2 = fhrToValue(data2);
                float h3 = tocoToValue(data3);
                float h4 = tocoToValue(data4);

                // BigDecimal here only serves to take the absolute difference of the two heart
                // rates.
                BigDecimal b1 = new BigDecimal(data1);
                BigDecimal b2 = new BigDecimal(data2);

                boolean isShowLine = true;
                //断点数据
                if (b1.subtract(b2).abs().intValue() > breakValue) {
                    isShowLine = false;
                }

                //画线
                if (data1 >= fhrMin && data1 <= fhrMax && data2 >= fhrMin && data2 <= fhrMax) {
                    if (isShowLine) {
                        canvas.drawLine(w1, h1, w2, h2, mFhr1Paint);

                    } else {
                        // A jump larger than breakValue leaves a gap in the curve and marks the
                        // new value with a dot.
                        canvas.drawPoint(w2, h2, mFhr1Paint);
                    }
                }

                //宫缩曲线
                canvas.drawLine(w1, h3, w2, h4, mTocoPaint);


                if (datas[i].beatZd == 1) {
                    // The fetal-movement icon's top edge is at the height of 55 bpm, its left edge
                    // half a sample before sample i.
                    canvas.drawBitmap(beatZdbmp, w2 - wide / 2, fhrToValue(55), null);
                }

                //绘制复位标记
                boolean isTocoReset = (status1 & tocoReset) != 0;
                if (isTocoReset) {
                    // The reset icon's top edge is at the height of 200 bpm, near the top of the
                    // heart-rate band.
                    canvas.drawBitmap(tocoResetBmp, w2 - wide / 2, fhrToValue(200), null);

                }
            }
        }

    }

    //转化ｙ坐标
    //1.fhr数值 to ｙ坐标
    private float fhrToValue(int data) {
        // Inverted y axis: 210 bpm gives fhrTop; at height 760, 140 bpm gives 20 + 3.0125 * 70 =
        // 230.875.
        return fhrTop + fhrVer * (fhrMax - data);
    }

    //2.toco数值 to ｙ坐标
    private float tocoToValue(int data) {
        // 100 gives tocoTop and 0 gives tocoBottom; at height 760, 50 gives 546 + 2 * 50 = 646.
        return tocoTop + tocoVer * (tocoMax - data);
    }

    /**
     * Handles every touch here without calling super, and returns true on every path, so
     * onTouchEvent never sees these events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction() & event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                //第一个按下屏幕
                mode = NONE;
                // A new touch clears any zoom or scroll state and anchors the drag at the touch x.
                last = (int) event.getX();//记忆上一次的位置
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                //不是第一个 从不动到动
                oldDist = spacing(event);
                // Pinches that start with the fingers 10 px apart or less do not enter zoom mode.
                if (oldDist > 10f) {
                    mode = ZOOM;//标记为放大缩小状态
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting a finger before a zoom step ends the pinch; after a completed step mode
                // stays ZOOM_FINISH.
                if (mode == ZOOM) {
                    mode = NONE;
                }
            }
            return true;
            case MotionEvent.ACTION_MOVE: {
                //在上一状态移动
                if (mode == ZOOM) {
                    //在放大缩小状态下
                    isToastMin = false;
                    isToastMax = false;
                    float newDist = spacing(event);
                    float offset = newDist - oldDist;
                    // A step needs the finger spacing to change by more than 33 px from oldDist;
                    // mode then becomes ZOOM_FINISH, so one pinch gives one step until another
                    // finger goes down.
                    if (Math.abs(offset) > 33) {
                        oldDist = newDist;
                        if (offset < 0) {
                            // Zoom out: halve sample and label spacing, clamped at a quarter of
                            // the layout defaults.
                            wide /= 2;
                            float scaleValue = screenWidth * 1.0f / maxSize / 4;
                            wide = wide < scaleValue ? scaleValue : wide;
                            stepWidth /= 2;
                            float minStepWidth = screenWidth / 12f;
                            if (stepWidth < minStepWidth) {//此处更好的实现应该是 看缩放前的值，依据缩放值来展示应该显示的时间
                                stepWidth = minStepWidth;
                                isToastMin = true;
                            }
                        } else {
                            // Zoom in: double both, clamped at the layout defaults screenWidth/720
                            // and screenWidth/3.
                            wide *= 2;
                            float scaleValue = screenWidth * 1.0f / maxSize;
                            //宽度与屏幕像素总和比较
                            wide = wide > scaleValue ? scaleValue : wide;
                            stepWidth *= 2;
                            float maxStepWidth = screenWidth / 3f;
                            //宽度总和与数据缩放的真实宽度
                            if (stepWidth > maxStepWidth) {
                                stepWidth = maxStepWidth;
                                isToastMax = true;
                            }
                        }

                        if (datas != null) {
                            // Recomputes the scroll limit for the new sample spacing.
                            lineWidth = (int) (wide * (datas.length - 1));
                        }

                        // Zoom factor relative to the widest view: stepWidth screenWidth/12 shows
                        // X1 and screenWidth/3 shows X4; a clamped step shows the max or min
                        // string instead.
                        String toastString = "X" + (int) ((stepWidth * 12f) / screenWidth);
                        if (isToastMax) {
                            toastString = getResources().getString(R.string.max);
                        } else if (isToastMin) {
                            toastString = getResources().getString(R.string.min);
                        }
                        Toast toast = Toast.makeText(getContext(), toastString, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        mode = ZOOM_FINISH;
                        invalidate();
                    }
                } else {
                    //不是放大缩小状态，不是第一次按下屏幕进入滚动状态，则该动作为后续滚动状态
                    if (Math.abs(event.getX() - last) > 10f) {
                        // Because last only moves when a scroll step is applied, slow drags
                        // accumulate until they pass 10 px and then scroll at once.
                        mode = SCROLL;//标记 滑动状态
                    } else {
                        mode = NONE;
                    }
                }
            }
            break;
            // ACTION_UP falls through to the scroll step below, so a last movement in SCROLL mode
            // is still applied.
            case MotionEvent.ACTION_UP:
                break;
            default:
                return true;
        }

        // newX is positive when the finger moves left, which scrolls later samples into view.
        if (mode == SCROLL) {
            //获取当前滚动的位置
            int startX = this.getScrollX();
            //移动的距离，按下位置与当前点击位置
            int newX = last - (int) event.getX();
            //记录当前X的位置
            last = (int) event.getX();
            //当前X点击的位置 ＋ 移动的位置 = 真实滚动的距离
            int realX = startX + newX;
            //控制左、右的极限范围
            if (realX < 0) {
                realX = 0;
            } else if (realX > lineWidth) {
                realX = lineWidth;
            }
            if (realX >= 0) {
                setPostion(realX);

            }
        }
        return true;
    }


    /**
     * Scrolls, then converts the pixel offset to playback time at 250 ms per sample: with wide 2,
     * realX 480 is sample 240 and time 60000. A set MediaPlayer is sought to that millisecond and
     * the listener is then not called.
     */
    private void setPostion(int realX) {
        this.scrollTo(realX, 0);
        //给一个时间点播放
        int time = (int) (realX * 250 / wide);

        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        } else if (mNotifyListener != null) {
            mNotifyListener.notifyScrolled(time);
        }
    }

    /**
     * Receives the time computed by setPostion after each drag step when no MediaPlayer is set.
     */
    public interface notifyScrolledListener {
        public void notifyScrolled(int time);
    }


    public void setTime(int time) {
        // Inverse of setPostion's mapping, without notifying anyone and without clamping to
        // lineWidth: time 60000 with wide 2 scrolls to 480.
        this.scrollTo((int) (time * wide / 250), 0);
    }

    //跳到最后
    public void scrollEnd() {
        // Places the last sample under the one-third line.
        int realX = lineWidth;
        this.scrollTo(realX, 0);
    }

    public void setMediaPlay(MediaPlayer mediaPlay) {
        // When set, it takes priority over the listener in setPostion.
        mediaPlayer = mediaPlay;
    }

    public void setNotifycrolledListener(notifyScrolledListener listener) {
        mNotifyListener = listener;
    }

    /**
     * 计算触摸过程中两指之间的距离
     */
    private float spacing(MotionEvent event) {
        // Uses only the first two pointers of the event, giving the straight-line distance between
        // them in pixels.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 无操作。
     */
    private static final int NONE = 0;
    /**
     * 代表按下屏幕的是第二根手指，进入放大缩小状态。
     */
    private static final int ZOOM = 1;
    /**
     * 代表一次缩放已完成。
     */
    private static final int ZOOM_FINISH = 2;

    /**
     * 单指滑动，改变显示位置。
     */
    private static final int SCROLL = 3;
}
