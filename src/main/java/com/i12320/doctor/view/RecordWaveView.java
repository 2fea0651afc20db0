/*
 * Draws a scrollable strip chart of up to four integer sample lists (two FHR traces, UA and AFM)
 * over a paper-style grid, with bitmap markers at sample indices taken from three event lists and
 * a text label in the top-right corner. Callers set colors, bitmap ids, layout and start time
 * through the setters and fill the public lists. onSizeChanged then builds the paints and calls
 * initAllConfig, which turns view size, pageSpeed and pageTypeSelect into pixel scales and the
 * first visible window. onDraw paints the window pageStartIndex (inclusive) to pageEndIndex
 * (exclusive) in layers, and touch drags move that window through canWaveMove. bufferWavelength is
 * captured only in initAllConfig, so scrolling reaches samples added later only after
 * initAllConfig runs again.
 */
package com.i12320.doctor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * All layout numbers live in fields shared by initAllConfig, the draw methods and canWaveMove, so
 * a change to one scale must keep them consistent.
 */
public class RecordWaveView extends View {

    // 画笔
    private Paint StrokPaint;
    private Paint DashPaint;
    private Paint Fhr1Paint;
    private Paint Fhr2Paint;
    private Paint UAPaint;
    private Paint AFMPaint;
    private Paint BitmapPaint = null;
    private Paint textPaint;
    private Paint textFillPaint;
    private Paint safeRectPaint;
    private Paint timeLengthPaint;
    private Paint timeLengthFillPaint;
    // 字体
    private int fontHeight;
    // 颜色
    private int mLineColor;
    private int Fhr1Color;
    private int Fhr2Color;
    private int UAColor;
    private int AFMColor;
    private int doshColor;
    private int textColor;
    private int timeTextColor;
    private int timeFillColor;

    // 画板控件宽高
    private float backgroundWidth;
    private int backgroundHeight;
    // X坐标初始
    private float canvasXBegin = 0.0f;
    /**
     * Pixels per sample; 60 samples span one minute of paper width.
     */
    private float xZoom;
    /**
     * Vertical spacing between horizontal grid lines; each FHR and UA band is a whole number of
     * these rows.
     */
    private int perHorLineGap;// 纵线间距离
    /**
     * Horizontal spacing between vertical grid lines, a fraction of one minute's width.
     */
    private float perVerLineGap;// 横线间距离
    /**
     * Replaced in initAllConfig by half the font height plus one, so the fhrMax label centered on
     * the top line is not clipped.
     */
    private int canvasTopBegin = 30;// 画布内容距顶部距离
    /**
     * A y coordinate, not a height: the bottom line of the FHR band, where fhrMin is drawn.
     */
    private float upWaveHeight;// FHR的高度
    /**
     * Top y and pixel height of the filled band between safeMax and safeMin.
     */
    private float safeRectStartY;
    private float safeRectHeight;
    private int safeRectColor;

    /**
     * Top and bottom y of the lower band, which UA 100 and UA 0 map to.
     */
    private float downWaveBeginY;
    private float downWaveEndY;

    /**
     * Y positions at which the three marker bitmaps are drawn.
     */
    private int tocoZeroY;
    private int fetusMoveY;
    private int fhrAlertY;

    // 网格类型 0 1 2
    private int pageTypeSelect;
    /**
     * Pixels per FHR unit, from the FHR band height divided by its value span.
     */
    private float yZoom;// 单位数据所占距离
    /**
     * FHR value that maps to the bottom of the FHR band; equals fhrMin in every layout.
     */
    private int waveDataOffset;// 偏移量
    private int fhrMax;
    private int fhrMin;

    // 线宽
    private float thickLineWidth = 1.0f;
    private float waveLineWidth = 1.5f;

    // 记录条走纸速度 1（10min）2（8min）3（5min）
    private int pageSpeed = 3;
    // 每页时间 5 8 10
    private float perPageMinite = 5;
    // 每页开始 结束序号
    private int pageStartIndex;
    /**
     * Exclusive end of the visible window, never above bufferWavelength.
     */
    private int pageEndIndex;
    // 每页数据个数
    private int pageDataCount;
    // 分割实线间个数
    private int solidLineSkip;

    // 记录触摸时的点
    private Point remainloc;
    /**
     * True between ACTION_DOWN and ACTION_UP, so a move without a prior down is ignored.
     */
    private boolean started = false;
    // Canvas
    private Canvas mCanvas;
    // 多数据线曲线
    public List<Integer> fhr1List = new ArrayList<>();
    /**
     * Sample lists are indexed together by the same window, so each non-empty list needs at least
     * as many entries as the one GetWaveLength picks.
     */
    public List<Integer> fhr2List = new ArrayList<>();
    public List<Integer> uaList = new ArrayList<>();
    public List<Integer> afmList = new ArrayList<>();
    /**
     * Event lists hold sample indices, not pixel positions.
     */
    public List<Integer> moveEventList = new ArrayList<>();
    public List<Integer> zeroEventList = new ArrayList<>();
    public List<Integer> fhrEventList = new ArrayList<>();
    // 记录长度
    public String fhrtime = "";
    // FHR2偏移
    private int Fhr2Move = -20;
    // 无效点
    private int waveInvalidData = 255;
    /**
     * Data length read once in initAllConfig; canWaveMove clamps the window to it.
     */
    private int bufferWavelength;

    /**
     * Drawable resource ids passed to BitmapFactory.decodeResource; toco_zero_pic must be set
     * before initAllConfig runs, since that method decodes it.
     */
    private int alarm_event_pic;
    private int fetus_move_pic;
    private int toco_zero_pic;

    // 安全基线
    private int safeMax = 160;
    /**
     * FHR limits of the shaded band and of its two scale labels.
     */
    private int safeMin = 110;
    // 记录条长度文字大小
    private int timeLengthSize = 32;
    // 开始时间
    private String startTimeStr = "";

    /**
     * Creates no paints and computes no scales; both wait for onSizeChanged.
     */
    public RecordWaveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private Bitmap mwaveBitmap = null;

    /**
     * Builds every Paint from the current color fields; it runs only from onSizeChanged, so colors
     * set later show after the next size change.
     */
    private void initePaint() {
        // 字体
        fontHeight = getFontHeight(25);
        // 实线
        StrokPaint = new Paint();
        StrokPaint.setStyle(Paint.Style.STROKE);
        StrokPaint.setStrokeWidth(thickLineWidth);
        StrokPaint.setAntiAlias(true);
        StrokPaint.setColor(mLineColor);
        // 虚线
        DashPaint = new Paint();
        DashPaint.setStyle(Paint.Style.STROKE);
        DashPaint.setStrokeWidth(1f);
        DashPaint.setAntiAlias(true);
        DashPaint.setColor(doshColor);

        // 安全区域
        safeRectPaint = new Paint();
        // Uses the default FILL style, so drawRect fills the safe band instead of outlining it.
        safeRectPaint.setColor(safeRectColor);
        // 纵坐标文字
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(thickLineWidth);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setFakeBoldText(false);
        // Size 25 matches getFontHeight(25), which sizes the top margin and the time-label row.
        textPaint.setTextSize(25);

        // 文字背景
        textFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textFillPaint.setColor(Color.WHITE);
        textFillPaint.setStyle(Paint.Style.FILL);

        // FHR1曲线
        Fhr1Paint = new Paint();
        Fhr1Paint.setStyle(Paint.Style.STROKE);
        Fhr1Paint.setStrokeWidth(waveLineWidth);
        Fhr1Paint.setAntiAlias(true);
        Fhr1Paint.setColor(Fhr1Color);
        // FHR2曲线
        Fhr2Paint = new Paint();
        Fhr2Paint.setStyle(Paint.Style.STROKE);
        Fhr2Paint.setStrokeWidth(waveLineWidth);
        Fhr2Paint.setAntiAlias(true);
        Fhr2Paint.setColor(Fhr2Color);
        // UA曲线
        UAPaint = new Paint();
        UAPaint.setStyle(Paint.Style.STROKE);
        UAPaint.setStrokeWidth(waveLineWidth);
        UAPaint.setAntiAlias(true);
        UAPaint.setColor(UAColor);
        // 胎动曲线
        AFMPaint = new Paint();
        AFMPaint.setStyle(Paint.Style.STROKE);
        AFMPaint.setStrokeWidth(waveLineWidth);
        AFMPaint.setAntiAlias(true);
        AFMPaint.setColor(AFMColor);
        // 胎动 宫缩
        BitmapPaint = new Paint();
        // Used only for drawBitmap, where stroke settings have no effect on the image.
        BitmapPaint.setStrokeWidth(1);
        BitmapPaint.setStyle(Paint.Style.STROKE);
        // 记录条长度
        timeLengthPaint = new Paint();
        timeLengthPaint.setStrokeWidth(thickLineWidth);
        timeLengthPaint.setAntiAlias(true);
        timeLengthPaint.setColor(timeTextColor);
        timeLengthPaint.setTypeface(Typeface.DEFAULT);
        timeLengthPaint.setFakeBoldText(false);
        timeLengthPaint.setTextSize(timeLengthSize);
        // 记录条长度背景
        timeLengthFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeLengthFillPaint.setColor(timeFillColor);
        timeLengthFillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Height from the highest glyph top to the descent, rounded up plus one pixel of margin.
     */
    private int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 1;
    }

    /**
     * Any size change rebuilds paints and layout and resets the window to the start of the data.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        initePaint();
        // Subtracts the line width on both sides, so with a width of 1.0 the frame fits in view
        // width minus 2.
        backgroundWidth = getWidth() - 2 * thickLineWidth;
        backgroundHeight = getHeight() - 2;

        initAllConfig();

    }

    // 初始化衡量
    public void initAllConfig() {

        // Speeds 1 to 3 override the minutes passed to setDrawConfig; any other speed keeps that
        // value.
        if (pageSpeed == 1) {
            perPageMinite = 10;
        } else if (pageSpeed == 2) {
            perPageMinite = 8;
        } else if (pageSpeed == 3) {
            perPageMinite = 5;
        }

        // Pixels per minute of recording.
        float perPixelMin = (backgroundWidth / perPageMinite);

        canvasXBegin = 0;
        canvasTopBegin = fontHeight / 2 + 1;

        // E.g. width 1200 at 5 minutes per page gives 240 px per minute and xZoom 4.
        xZoom = perPixelMin / 60;
        // Samples per page, about perPageMinite times 60; 1200 / 4 gives 300.
        pageDataCount = Math.round(backgroundWidth / xZoom);
        // 首次加载从头开始
        pageStartIndex = 0;
        bufferWavelength = GetWaveLength();
        // Shorter data fills only part of the first page.
        pageEndIndex = bufferWavelength > pageDataCount ? pageDataCount : bufferWavelength;

        // Defaults near the top; each layout below moves fetusMoveY lower, while fhrAlertY stays
        // here.
        fetusMoveY = canvasTopBegin + 2;
        fhrAlertY = canvasTopBegin + 2;

        // Layout 0 has 15 FHR rows of 10 for 60 to 210, a one-row gap and 10 UA rows (26 rows).
        // Layout 1 has 21 rows for 30 to 240 (32 rows). Layout 2 has 32 rows of 5 for 50 to 210
        // (43 rows). Other values leave all these fields unchanged.
        switch (pageTypeSelect) {
            case 0:
                if (pageSpeed == 1) {
                    // Vertical lines per minute; every solidLineSkip-th line is solid and marks a
                    // whole minute.
                    solidLineSkip = 2;
                } else if (pageSpeed == 2) {
                    solidLineSkip = 4;
                } else {
                    solidLineSkip = 6;
                }
                perVerLineGap = perPixelMin / solidLineSkip;
                // Integer division, so the row height is truncated and leftover pixels stay below
                // the chart. E.g. height 800, fontHeight 30 and top 16 give 754 / 26 = 29.
                perHorLineGap = Math.round((backgroundHeight - fontHeight - canvasTopBegin) / 26);
                // With 29 px rows, 16 + 435 = 451; yZoom becomes 435 / 150 = 2.9 px per unit.
                upWaveHeight = canvasTopBegin + perHorLineGap * 15;
                waveDataOffset = 60;
                yZoom = (upWaveHeight - canvasTopBegin) / 150;
                fhrMax = 210;
                fhrMin = 60;
                fetusMoveY = canvasTopBegin + perHorLineGap * 12 + 2;

                // Rows of 10 units; with fhrMax 210 and safeMax 160 that is 5 rows, so the band
                // starts at 16 + 145 = 161 and is 145 px tall for safeMin 110.
                safeRectStartY = canvasTopBegin + Math.round((fhrMax - safeMax) / 10f * perHorLineGap);
                safeRectHeight = Math.round((safeMax - safeMin) / 10f * perHorLineGap);

                break;
            case 1:
                if (pageSpeed == 1) {
                    solidLineSkip = 2;
                } else if (pageSpeed == 2) {
                    solidLineSkip = 4;
                } else {
                    solidLineSkip = 6;
                }
                perVerLineGap = perPixelMin / solidLineSkip;
                perHorLineGap = Math.round((backgroundHeight - fontHeight - canvasTopBegin) / 32);
                upWaveHeight = canvasTopBegin + perHorLineGap * 21;
                waveDataOffset = 30;
                yZoom = (upWaveHeight - canvasTopBegin) / 210;
                fhrMax = 240;
                fhrMin = 30;
                fetusMoveY = canvasTopBegin + perHorLineGap * 15 + 2;

                safeRectStartY = canvasTopBegin + Math.round((fhrMax - safeMax) / 10f * perHorLineGap);
                safeRectHeight = Math.round((safeMax - safeMin) / 10f * perHorLineGap);
                break;
            case 2:
                if (pageSpeed == 1) {
                    solidLineSkip = 2;
                } else {
                    solidLineSkip = 4;
                }
                perVerLineGap = perPixelMin / solidLineSkip;
                perHorLineGap = Math.round((backgroundHeight - fontHeight - canvasTopBegin) / 43);
                upWaveHeight = canvasTopBegin + perHorLineGap * 32;
                waveDataOffset = 50;
                yZoom = (upWaveHeight - canvasTopBegin) / 160;
                fhrMax = 210;
                fhrMin = 50;
                fetusMoveY = canvasTopBegin + perHorLineGap * 24 + 2;

                // Rows in this layout are 5 units each, so the factor of 2 turns the 10-unit count
                // into rows.
                safeRectStartY = canvasTopBegin + Math.round((fhrMax - safeMax) / 10f * perHorLineGap * 2);
                safeRectHeight = Math.round((safeMax - safeMin) / 10f * perHorLineGap * 2);
                break;
            default:
                break;
        }
        // One empty row separates the FHR band from the 10-row UA band.
        downWaveBeginY = upWaveHeight + perHorLineGap;
        downWaveEndY = downWaveBeginY + perHorLineGap * 10;

        // 根据图, 设置 0标线
        Bitmap tocoZeroBitmap = BitmapFactory.decodeResource(getResources(), toco_zero_pic);
        // Keeps the zero marker's bottom 5 px above the UA baseline, using the decoded image's
        // height.
        tocoZeroY = (int) downWaveEndY - tocoZeroBitmap.getHeight() - 5;
    }

    /**
     * Paints in layers: frame and grid first, then curves, then bitmaps, then the length label on
     * top; each curve and marker runs only when its list is non-empty.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 大框
        mCanvas = canvas;
        // Every draw helper uses this stored canvas, so they are only valid during onDraw.
        drawBoard();
        // 内横线
        drawHorizontalLine();
        // 内竖线
        drawVerticalLine();
        // 胎心率曲线
        if (fhr1List.size() > 0)
            drawFhrWave(true);
        if (fhr2List.size() > 0)
            drawFhrWave(false);
        // 宫缩曲线
        if (uaList.size() > 0)
            drawUaWave();
        // 胎动曲线
        if (afmList.size() > 0)
            drawAfmWave();
        // 胎动板
        if (moveEventList.size() > 0)
            drawFetusMove();
        // 零标线 按钮
        if (zeroEventList.size() > 0)
            AutoDrawTocoZero();
        // 胎心异常
        if (fhrEventList.size() > 0)
            AutoDrawFhrAlert();
        // 画记录条长度
        drawDataLength();
    }

    /**
     * Stored only; initePaint applies them on the next size change.
     */
    public void setGridColor(int lineColor, int doshColor, int safeRectColor, int textColor) {
        this.mLineColor = lineColor;
        this.doshColor = doshColor;
        this.safeRectColor = safeRectColor;
        this.textColor = textColor;
    }

    /**
     * Curve and length-label colors, also read only by initePaint.
     */
    public void setWaveColor(int Fhr1Color, int Fhr2Color, int UAColor, int AFMColor, int timeFillColor, int timeTextColor) {
        this.Fhr1Color = Fhr1Color;
        this.Fhr2Color = Fhr2Color;
        this.UAColor = UAColor;
        this.AFMColor = AFMColor;
        this.timeFillColor = timeFillColor;
        this.timeTextColor = timeTextColor;
    }

    /**
     * Resource ids for the zero, movement and FHR-alert markers.
     */
    public void setEventPic(int zero_id, int move_id, int fhrs_id) {
        this.toco_zero_pic = zero_id;
        this.fetus_move_pic = move_id;
        this.alarm_event_pic = fhrs_id;

    }

    /**
     * Takes effect only when initAllConfig runs, which also derives perPageMinite again for speeds
     * 1 to 3.
     */
    public void setDrawConfig(int safeMax, int safeMin, int move, int pageselect, int pagespeed, int perPageMinite) {
        this.safeMax = safeMax;
        this.safeMin = safeMin;
        this.Fhr2Move = move;
        this.pageTypeSelect = pageselect;
        this.pageSpeed = pagespeed;
        this.perPageMinite = perPageMinite;
    }

    /**
     * Shown instead of a minute number at the time label for minute 0.
     */
    public void setStartTime(String datatime) {
        this.startTimeStr = datatime;
    }

    /**
     * The frame spans both bands and the gap between them; the safe band is filled inside it, 1 px
     * from the left and 2 px from the right.
     */
    private void drawBoard() {
        // 画围框 矩形
        mCanvas.drawLine(canvasXBegin, canvasTopBegin, backgroundWidth, canvasTopBegin, StrokPaint);
        mCanvas.drawLine(backgroundWidth, canvasTopBegin, backgroundWidth, downWaveEndY, StrokPaint);
        mCanvas.drawLine(canvasXBegin, downWaveEndY, backgroundWidth, downWaveEndY, StrokPaint);
        mCanvas.drawLine(canvasXBegin, canvasTopBegin, canvasXBegin, downWaveEndY, StrokPaint);

        mCanvas.drawRect(canvasXBegin + 1, safeRectStartY, backgroundWidth - 2, safeRectStartY + safeRectHeight, safeRectPaint);
    }

    // 横线
    private void drawHorizontalLine() {

        // Counts rows so the line style can follow a fixed period.
        int count = 0;
        // fhr线
        float beginY = canvasTopBegin;
        // The extra pixel lets the bottom line at upWaveHeight be drawn despite float rounding in
        // beginY.
        while (beginY <= upWaveHeight + 1) {
            // In layout 2 only the band's bottom line is solid, since one more step would pass
            // upWaveHeight; count is not used there.
            if (pageTypeSelect == 2) {
                if (beginY + perHorLineGap > upWaveHeight + 1) {
                    mCanvas.drawLine(canvasXBegin, beginY, backgroundWidth - canvasXBegin, beginY, StrokPaint);
                } else {
                    mCanvas.drawLine(canvasXBegin, beginY, backgroundWidth - canvasXBegin, beginY, DashPaint);
                }
                count++;
            } else {
                // Every third line is solid, which with 10-unit rows marks every 30 units from
                // fhrMax down (210, 180 ... 60 in layout 0).
                if (count % 3 == 0) {
                    mCanvas.drawLine(canvasXBegin, beginY, backgroundWidth - canvasXBegin, beginY, StrokPaint);
                } else {
                    mCanvas.drawLine(canvasXBegin, beginY, backgroundWidth - canvasXBegin, beginY, DashPaint);
                }
            }

            beginY += perHorLineGap;
            count++;
        }

        // ua线
        beginY = downWaveBeginY;
        count = 0;
        // Stops short of the band's bottom, which drawBoard already draws; every other line is
        // solid, marking each 20 UA units.
        while (beginY < downWaveEndY - 1) {
            if (count % 2 == 0) {
                mCanvas.drawLine(canvasXBegin, beginY, backgroundWidth - canvasXBegin, beginY, StrokPaint);
            } else {
                mCanvas.drawLine(canvasXBegin, beginY, backgroundWidth - canvasXBegin, beginY, DashPaint);
            }

            beginY += perHorLineGap;
            count++;
        }
    }

    /**
     * Aligns vertical lines to absolute data position, so the grid moves with the data when
     * scrolled.
     */
    private void drawVerticalLine() {

        // 每个单位舍去数量
        float withoutLineNum = (pageStartIndex * xZoom - pageStartIndex * xZoom % perVerLineGap) / perVerLineGap;

        // 开始点位置
        float withoutLineXpos = 0;
        // E.g. xZoom 4, a gap of 40 px and start index 25 give a pixel offset of 100, remainder
        // 20: two lines are passed, the first visible line is at x = 20, and its absolute count is
        // 3.
        if (pageStartIndex * xZoom % perVerLineGap == 0) {
            withoutLineXpos = canvasXBegin + withoutLineXpos;
        } else {
            withoutLineXpos = canvasXBegin + (perVerLineGap - pageStartIndex * xZoom % perVerLineGap);// 舍去点位置
        }

        int count = withoutLineXpos == canvasXBegin ? Math.round(withoutLineNum) : Math.round(withoutLineNum + 1);

        while (withoutLineXpos <= backgroundWidth - canvasXBegin) {

            // Solid lines fall on whole minutes; every second minute line also gets a time label,
            // where count / solidLineSkip is the minute number.
            if (count % solidLineSkip == 0) {
                mCanvas.drawLine(withoutLineXpos, canvasTopBegin, withoutLineXpos, upWaveHeight - 1, StrokPaint);
                mCanvas.drawLine(withoutLineXpos, downWaveBeginY, withoutLineXpos, downWaveEndY - 1, StrokPaint);

                if (count % (solidLineSkip * 2) == 0) {
                    // 标时间
                    drawTime(mCanvas, count / solidLineSkip, withoutLineXpos, backgroundHeight - fontHeight / 2);

                }
            } else {
                mCanvas.drawLine(withoutLineXpos, canvasTopBegin, withoutLineXpos, upWaveHeight - 1, DashPaint);
                mCanvas.drawLine(withoutLineXpos, downWaveBeginY, withoutLineXpos, downWaveEndY - 1, DashPaint);
            }
            withoutLineXpos += perVerLineGap;
            count += 1;
        }
        // 画纵轴的数据
        drawScaleData();
    }

    /**
     * Y positions of the labels on the band edges and the UA midpoint; the defaults match layout
     * 1.
     */
    private void drawScaleData() {
        int aboveDownStart = canvasTopBegin + perHorLineGap * 21;
        int aboveDownYPosition = canvasTopBegin + perHorLineGap * 22;
        int downUpStart = canvasTopBegin + perHorLineGap * 27;
        int downUpYPosition = canvasTopBegin + perHorLineGap * 32;

        if (pageTypeSelect == 0) {
            // Row 15 is the FHR bottom (fhrMin), row 16 the UA top (100), row 21 five rows down
            // (50) and row 26 the UA bottom (0).
            aboveDownStart = canvasTopBegin + perHorLineGap * 15;
            aboveDownYPosition = canvasTopBegin + perHorLineGap * 16;
            downUpStart = canvasTopBegin + perHorLineGap * 21;
            downUpYPosition = canvasTopBegin + perHorLineGap * 26;
        } else if (pageTypeSelect == 1) {
            aboveDownStart = canvasTopBegin + perHorLineGap * 21;
            aboveDownYPosition = canvasTopBegin + perHorLineGap * 22;
            downUpStart = canvasTopBegin + perHorLineGap * 27;
            downUpYPosition = canvasTopBegin + perHorLineGap * 32;
        } else if (pageTypeSelect == 2) {
            aboveDownStart = canvasTopBegin + perHorLineGap * 32;
            aboveDownYPosition = canvasTopBegin + perHorLineGap * 33;
            downUpStart = canvasTopBegin + perHorLineGap * 38;
            downUpYPosition = canvasTopBegin + perHorLineGap * 43;
        }

        // fhr值高度一半宽度 X位置
        int tempStrW = getStringRect(textPaint, "0").width();
        int tempStrH = getStringRect(textPaint, "0").height();
        // ua(0-100)宽度
        int rectUAWitd = getStringRect(textPaint, "00").width();
        // fhr宽度
        int rectFHRWitd = getStringRect(textPaint, "000").width();

        /*** fhrMax 标记 ***/
        mCanvas.drawRect((backgroundWidth / 3 * 2) - rectFHRWitd / 2 - 2, canvasTopBegin - tempStrH / 2, (backgroundWidth / 3 * 2) + rectFHRWitd / 2 + 4,
                canvasTopBegin + tempStrH / 2, textFillPaint);// 背景
        // The baseline sits half a text height below the line, which centers the digits vertically
        // on it.
        mCanvas.drawText(String.valueOf(fhrMax), backgroundWidth / 3 * 2 - rectFHRWitd / 2, canvasTopBegin + tempStrH / 2, textPaint);

        /*** fhrMin 标记 ***/
        mCanvas.drawRect((backgroundWidth / 3 * 2) - rectUAWitd / 2 - 2, aboveDownStart - tempStrH / 2, (backgroundWidth / 3 * 2) + rectUAWitd / 2 + 4,
                aboveDownStart + tempStrH / 2, textFillPaint);// 背景
        // fhrMin is centered with the two-digit width, since it is 30, 50 or 60 in every layout.
        mCanvas.drawText(String.valueOf(fhrMin), backgroundWidth / 3 * 2 - rectUAWitd / 2, aboveDownStart + tempStrH / 2, textPaint);

        /*** SaferHigh标记 ***/
        mCanvas.drawRect((backgroundWidth / 3 * 2) - rectFHRWitd / 2 - 2, safeRectStartY - tempStrH / 2, (backgroundWidth / 3 * 2) + rectFHRWitd / 2 + 4,
                safeRectStartY + tempStrH / 2, textFillPaint);// 背景
        // The safe limits sit on the top and bottom edges of the shaded band.
        mCanvas.drawText(String.valueOf(safeMax), backgroundWidth / 3 * 2 - rectFHRWitd / 2, safeRectStartY + tempStrH / 2, textPaint);

        /*** SaferLower标记 ***/
        mCanvas.drawRect((backgroundWidth / 3 * 2) - rectFHRWitd / 2 - 2, safeRectStartY + safeRectHeight - tempStrH / 2,
                (backgroundWidth / 3 * 2) + rectFHRWitd / 2 + 4, safeRectStartY + safeRectHeight + tempStrH / 2, textFillPaint);// 背景
        mCanvas.drawText(String.valueOf(safeMin), backgroundWidth / 3 * 2 - rectFHRWitd / 2, safeRectStartY + safeRectHeight + tempStrH / 2, textPaint);

        /*** 100 标记 ***/
        mCanvas.drawRect((backgroundWidth / 3 * 2) - rectFHRWitd / 2 - 2, aboveDownYPosition - tempStrH / 2, (backgroundWidth / 3 * 2) + rectFHRWitd / 2 + 4,
                aboveDownYPosition + tempStrH / 2, textFillPaint);// 背景
        mCanvas.drawText("100", backgroundWidth / 3 * 2 - rectFHRWitd / 2, aboveDownYPosition + tempStrH / 2, textPaint);

        /*** 50标记 ***/
        mCanvas.drawRect((backgroundWidth / 3 * 2) - rectUAWitd / 2 - 2, downUpStart - tempStrH / 2, (backgroundWidth / 3 * 2) + rectUAWitd / 2 + 4,
                downUpStart + tempStrH / 2, textFillPaint);// 背景
        mCanvas.drawText("50", backgroundWidth / 3 * 2 - rectUAWitd / 2, downUpStart + tempStrH / 2, textPaint);

        /*** 0标记 ***/
        mCanvas.drawRect((backgroundWidth / 3 * 2) - tempStrW / 2 - 2, downUpYPosition - tempStrH / 2, (backgroundWidth / 3 * 2) + tempStrW / 2 + 4,
                downUpYPosition + tempStrH / 2, textFillPaint);// 背景
        mCanvas.drawText("0", backgroundWidth / 3 * 2 - tempStrW / 2, downUpYPosition + tempStrH / 2, textPaint);

    }

    /**
     * Tight pixel bounds of the text at this paint's size, used for centering and box sizes.
     */
    private Rect getStringRect(Paint gridTextPaint, String ScaleText) {
        Rect bounds = new Rect();
        gridTextPaint.getTextBounds(ScaleText, 0, ScaleText.length(), bounds);
        return bounds;
    }

    /**
     * E.g. minute 2 draws "2'" with its left edge on the minute line; minute 0 draws startTimeStr.
     */
    private void drawTime(Canvas canvas, float drawnTimes, float verticalLinePos, float timePosHeight) {
        String timeText = "";

        if ((int) drawnTimes == 0) {
            timeText = startTimeStr;
        } else {
            timeText = Integer.toString((int) drawnTimes) + "'";
        }
        canvas.drawText(timeText, verticalLinePos, timePosHeight, textPaint);
    }

    /**
     * Raw screen coordinates are used, so the drag distance does not depend on where the view
     * sits.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                started = true;
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                remainloc = new Point(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (started) {
                    int newx = (int) event.getRawX();
                    int newy = (int) event.getRawY();

                    // 距离, 此处尽量除以 X缩放比, 如果真像通过比例缩放 可乘以新比例
                    int distance = Math.round((remainloc.x - newx) / xZoom);
                    // 右移 往左移, 往左换算
                    if (canWaveMove(distance)) {
                        // The anchor point is replaced only when canWaveMove accepts the step; at
                        // the first page a zero or backward step is refused, so later moves are
                        // measured from the older point.
                        postInvalidate();
                        // 再次赋值
                        remainloc = new Point(newx, newy);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                started = false;
                break;
        }
        // Consumes every event so that MOVE and UP keep arriving after DOWN.
        return true;
    }

    // 按步长移动当前页, 返回是否可以移动
    public boolean canWaveMove(int moveStep) {
        // 左 更新前左移条件
        if (pageStartIndex == 0 && moveStep <= 0) {
            // At the very start a backward or zero step changes nothing and triggers no redraw.
            return false;
        }
        // 起点移动
        pageStartIndex += moveStep;
        // Keeps the window from starting before index 0.
        pageStartIndex = pageStartIndex < 0 ? 0 : pageStartIndex;

        // 终点
        pageEndIndex = pageStartIndex + pageDataCount;

        // E.g. 1000 samples, a page of 300 and a start of 650 moved by 100 gives end 1050, which
        // clamps to end 1000 and start 700; data shorter than a page gives start 0.
        if (pageEndIndex > bufferWavelength) {
            pageEndIndex = bufferWavelength;
            pageStartIndex = pageEndIndex - pageDataCount > 0 ? pageEndIndex - pageDataCount : 0;
        }

        // Reports true even when clamping leaves the window where it was, so a redraw is still
        // posted.
        return true;
    }

    /**
     * Takes the length of the first non-empty list, in the order fhr1, fhr2, ua, afm.
     */
    private int GetWaveLength() {
        if (fhr1List.size() > 0)
            return fhr1List.size();
        if (fhr2List.size() > 0)
            return fhr2List.size();
        if (uaList.size() > 0)
            return uaList.size();
        if (afmList.size() > 0)
            return afmList.size();
        return 0;
    }

    // 画fhr线
    private void drawFhrWave(boolean first) {

        // One path per trace; moveTo breaks the line and lineTo joins points.
        Path avgPath = new Path();
        List<Integer> currentList = first ? fhr1List : fhr2List;
        // The second trace is shifted by Fhr2Move units so the two traces can be told apart; e.g.
        // in layout 0 (yZoom 2.9, bottom 451) a value of 140 is drawn at y 219 on FHR1 and at 277
        // on FHR2 with the default of -20.
        int movedValue = first ? 0 : Fhr2Move;
        float FhrpX = 0;
        float FhrpY = 0;
        int data;
        // 无效值不连线, 有效值前为无效值或跳变过大时重新起笔
        for (int i = pageStartIndex; i < pageEndIndex; i++) {
            data = currentList.get(i);

            // The first point only positions the pen; if it is invalid, the next valid point sees
            // an invalid previous value and starts a new segment.
            if (i == pageStartIndex) {
                FhrpX = canvasXBegin;
                FhrpY = upWaveHeight - (data - waveDataOffset + movedValue) * yZoom;
                avgPath.moveTo(FhrpX, FhrpY);
                FhrpX += xZoom;
            } else {
                int prepoint = currentList.get(i - 1);
                // Invalid or out-of-range samples keep the previous y and only advance x, leaving
                // a gap.
                if (data == waveInvalidData || data > fhrMax || data < fhrMin) {
                    avgPath.moveTo(FhrpX, FhrpY);
                } else if (((data <= fhrMax && data >= fhrMin) && (prepoint == waveInvalidData || prepoint > fhrMax || prepoint < fhrMin))
                        || Math.abs(data - prepoint) > 32) {
                    // A new segment also starts after a jump of more than 32 units, e.g. 120 to
                    // 160, so large steps are not joined.
                    FhrpY = upWaveHeight - (data - waveDataOffset + movedValue) * yZoom;
                    avgPath.moveTo(FhrpX, FhrpY);
                } else {
                    FhrpY = upWaveHeight - (data - waveDataOffset + movedValue) * yZoom;
                    avgPath.lineTo(FhrpX, FhrpY);
                }
                // X advances for every sample, gaps included, so positions stay tied to sample
                // index.
                FhrpX += xZoom;
            }

        }
        if (first)
            mCanvas.drawPath(avgPath, Fhr1Paint);
        else
            mCanvas.drawPath(avgPath, Fhr2Paint);

    }

    // 画ua线
    private void drawUaWave() {
        Path avgPath = new Path();
        // Pixels per UA unit over the 10-row band.
        float unitHeight = (downWaveEndY - downWaveBeginY) / 100;
        int data = 0;
        float UApX = 0;
        float UApY = 0;

        for (int i = pageStartIndex; i < pageEndIndex; i++) {
            data = uaList.get(i);
            if (i == pageStartIndex) {
                UApX = canvasXBegin;
                // Inverts the scale: 100 lands on downWaveBeginY and 0 on downWaveEndY; e.g. 2.9
                // px per unit puts 40 at 174 px below the top.
                UApY = downWaveBeginY + (100 - data) * unitHeight;
                avgPath.moveTo(UApX, UApY);
                UApX += xZoom;
            } else {
                int prepoint = uaList.get(i - 1);
                // 0 to 100 inclusive is valid; unlike FHR there is no jump limit.
                if (data == waveInvalidData || (data > 100 || data < 0)) {
                    avgPath.moveTo(UApX, UApY);
                } else if ((prepoint == waveInvalidData || (prepoint > 100 || prepoint < 0)) && (data <= 100 && data >= 0)) {
                    UApY = downWaveBeginY + (100 - data) * unitHeight;
                    avgPath.moveTo(UApX, UApY);
                } else {
                    UApY = downWaveBeginY + (100 - data) * unitHeight;
                    avgPath.lineTo(UApX, UApY);
                }
                UApX += xZoom;
            }

        }
        mCanvas.drawPath(avgPath, UAPaint);
    }

    // 画胎动线
    private void drawAfmWave() {
        Path pathAfm = new Path();
        float AFMpX = canvasXBegin;
        float AFMpY = 0;
        int data = 0;

        // AFM uses only the top UA row: 0 maps to one row down and 100 to the band top; e.g. 29 px
        // rows put 50 about 14.5 px above the base.
        float base = downWaveBeginY + perHorLineGap;
        float unitHeight = perHorLineGap / 100f;

        for (int j = pageStartIndex; j < pageEndIndex; j++) {

            data = afmList.get(j);
            if (j == pageStartIndex) {
                AFMpY = base - data * unitHeight;
                pathAfm.moveTo(AFMpX, AFMpY);
                AFMpX += xZoom;
            } else {

                int prepoint = afmList.get(j - 1);
                // Same rule as UA: out-of-range samples leave a gap and a valid sample after one
                // starts a new segment.
                if (data == waveInvalidData || (data > 100 || data < 0)) {
                    pathAfm.moveTo(AFMpX, AFMpY);
                } else if ((prepoint == waveInvalidData || (prepoint > 100 || prepoint < 0)) && (data <= 100 && data >= 0)) {
                    AFMpY = base - data * unitHeight;
                    pathAfm.moveTo(AFMpX, AFMpY);
                } else {
                    AFMpY = base - data * unitHeight;
                    pathAfm.lineTo(AFMpX, AFMpY);
                }
                AFMpX += xZoom;
            }
        }

        mCanvas.drawPath(pathAfm, AFMPaint);
    }

    // 画胎动标记
    private void drawFetusMove() {
        // Every event is checked on each frame, and the bitmap is decoded again for each visible
        // one.
        Bitmap ebm = null;
        for (int i = 0; i < moveEventList.size(); i++) {
            int pos = moveEventList.get(i);
            // Only indices in the visible window are drawn; the bitmap's left edge sits at that
            // sample's x.
            if (pos >= pageStartIndex && pos < pageEndIndex) {
                float mx = xZoom * (pos - pageStartIndex);
                if (mx >= 0) {
                    ebm = BitmapFactory.decodeResource(getResources(), fetus_move_pic);
                    mCanvas.drawBitmap(ebm, mx, fetusMoveY, BitmapPaint);
                }

            }
        }
    }

    // 画零标线
    private void AutoDrawTocoZero() {
        Bitmap zbm = null;
        if (zeroEventList.size() > 0) {
            for (int i = 0; i < zeroEventList.size(); i++) {
                int zeroPos = zeroEventList.get(i);
                if (zeroPos >= pageStartIndex && zeroPos < pageEndIndex) {
                    float zx = xZoom * (zeroPos - pageStartIndex);

                    if (zx >= 0) {
                        // Drawn at tocoZeroY, just above the UA baseline.
                        zbm = BitmapFactory.decodeResource(getResources(), toco_zero_pic);
                        mCanvas.drawBitmap(zbm, zx, tocoZeroY, BitmapPaint);
                    }

                }
            }
        }
    }

    // 画胎心异常
    private void AutoDrawFhrAlert() {
        // Alert markers use fhrAlertY, just below the top frame line.
        Bitmap ebm = null;
        if (fhrEventList.size() > 0) {
            for (int i = 0; i < fhrEventList.size(); i++) {
                int eventPos = fhrEventList.get(i);
                if (eventPos >= pageStartIndex && eventPos < pageEndIndex) {
                    float ex = xZoom * (eventPos - pageStartIndex);
                    if (ex >= 0) {
                        ebm = BitmapFactory.decodeResource(getResources(), alarm_event_pic);
                        mCanvas.drawBitmap(ebm, ex, fhrAlertY, BitmapPaint);
                    }
                }
            }
        }
    }

    // 记录条长度
    private void drawDataLength() {
        int min = fhr1List.size() / 60;
        int sec = fhr1List.size() % 60;

        DecimalFormat df = new DecimalFormat("00");
        String.format("%s:%s", df.format(min), df.format(sec));

        // 文字框
        Rect tempRect = getStringRect(timeLengthPaint, fhrtime);

        // Box anchored at the top-right corner, text width plus 10 wide and text height plus 8
        // tall, with rounded corners of radius 5.
        RectF rectF = new RectF((int) backgroundWidth - tempRect.width() - 10, canvasTopBegin, (int) backgroundWidth, canvasTopBegin + tempRect.height() + 8);
        mCanvas.drawRoundRect(rectF, 5, 5, timeLengthFillPaint);// 第二个参数是x半径，第三个参数是y半径

        // The text comes from the public fhrtime field and sits 5 px in from each side of the box,
        // with its baseline 4 px above the bottom.
        mCanvas.drawText(fhrtime + "", backgroundWidth - tempRect.width() - 5, canvasTopBegin + tempRect.height() + 4, timeLengthPaint);

    }

}
