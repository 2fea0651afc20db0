/*
 * Shows the details of one text consultation order. onCreate takes the order entity passed as the
 * "consultOrderInfo" extra, shows its status label straight from that entity, then posts its order
 * number to the order-detail endpoint. The success callback fills the patient, illness, pregnancy
 * and order-number fields from the JSON body. It then rebuilds the consultation-info container
 * from the body's "list" array: type 1 sections become rows of text with dividers, and type 2
 * sections become one picture grid whose cells open a full-screen preview. The progress indicator
 * is shown when the request starts and hidden after the reply is handled or on a transport error.
 */
package com.i12320.doctor.workbench.call;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.i12320.doctor.R;
import com.i12320.doctor.adpter.ComAdapter;
import com.i12320.doctor.adpter.ViewHolder;
import com.i12320.doctor.entity.ConsultOrderEntity;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.view.DpUtils;
import com.i12320.doctor.view.ScrollViewGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultTextOrderDetailAct extends DoctorBaseActivity {
    private static final String TAG = "ConsultTextOrderDetailA";
    @BindView(R.id.tv_cOrder_isPay)
    TextView tvCOrderIsPay;
    @BindView(R.id.tv_tcOrder_docNameHosp)
    TextView tvTcOrderDocNameHosp;
    @BindView(R.id.tv_cOrder_money)
    TextView tvCOrderMoney;
    @BindView(R.id.tv_tcOrder_patientName)
    TextView tvTcOrderPatientName;
    @BindView(R.id.tv_tcOrder_illnessTitle)
    TextView tvTcOrderIllnessTitle;
    @BindView(R.id.tv_tcOrder_illnessDes)
    TextView tvTcOrderIllnessDes;
    @BindView(R.id.tv_tcOrder_illnessTime)
    TextView tvTcOrderIllnessTime;
    @BindView(R.id.tv_tcOrder_orderNo)
    TextView tvTcOrderOrderNo;
    @BindView(R.id.tv_tcOrder_orderTime)
    TextView tvTcOrderOrderTime;
    @BindView(R.id.cb_tcOrder_isPregnant)
    CheckBox cb_tcOrder_isPregnant;
    @BindView(R.id.ll_tcOrder_consultInfo)
    LinearLayout ll_consultInfo;
    @BindView(R.id.ll_pregnantWeek)
    LinearLayout ll_pregnantWeek;
    @BindView(R.id.tv_tcOrder_pregnantWeek)
    TextView tv_tcOrder_pregnantWeek;

    /**
     * Order handed in by the caller. It is required, and only its status and order number are read
     * here; everything else on screen comes from the network reply.
     */
    private ConsultOrderEntity consultOrder;
    //病症图片
    private List<String> mIllnessPicList;
    //服用药物
    private List<String> mMedicinePicList;
    /**
     * Glide options shared by every grid cell: a placeholder while the image loads, then a center
     * crop. Built in onCreate before the request starts, because the cell binder reads it.
     */
    private RequestOptions options;
    private LayoutInflater inflater;



    private String matterId;

    @Override
    protected int getContentViewId() {
        // Layout resource this activity shows, handed to the base activity.
        return R.layout.fragment_consult_text_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            consultOrder = (ConsultOrderEntity) bundle.getSerializable("consultOrderInfo");
        }
        // Missing extras and a missing entity both fail fast here, because everything below reads
        // consultOrder without null checks.
        if (consultOrder == null) {
            throw new RuntimeException("ConsultTextOrderDetailAct 必须传入参数");
        }
        // Both inflater and options are set before the request is sent, because the success
        // callback inflates section layouts with inflater and the grid cells load images with
        // options.
        inflater = getLayoutInflater();
        options = new RequestOptions()
                .placeholder(R.drawable.image_placeholder)
                .centerCrop();
        // The status label comes from the passed entity, so it appears before the network reply
        // arrives.
        setOrderState();
        HttpParams params = new HttpParams();
        params.put("orderNo", consultOrder.getOrder_no());
        getTextConsultOrderDetail(params);
    }

    /**
     * Maps STATUS 1 to 5 to fixed labels. Any other value matches no case and leaves whatever text
     * the layout already held.
     */
    private void setOrderState() {
        switch (consultOrder.getSTATUS()) {
            case  1:
                tvCOrderIsPay.setText("待付款");
                break;
            case  2:
                tvCOrderIsPay.setText("已付款");
                break;
            case  3:
                tvCOrderIsPay.setText("已完成");
                break;
            case  4:
                tvCOrderIsPay.setText("待退款");
                break;
            case  5:
                tvCOrderIsPay.setText("已退款");
                break;
        }

    }

    /**
     * Posts the order number and fills the screen from the reply. The string tag lets this request
     * be matched in OkGo by that name.
     */
    private void getTextConsultOrderDetail(HttpParams params) {
        OkGo.<JSONObject>post(HttpUrlApi.API_GET_TEXT_CONSULT_ORDER_DETAIL)
                .tag("API_GET_TEXT_CONSULT_ORDER_DETAIL")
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
                            // Only a return_code of "200" fills the screen. A numeric 200 matches
                            // too, because getString turns it into text. Any other code shows
                            // return_msg as a toast and leaves the views as they were.
                            if ("200".equals(body.getString("return_code"))) {
                                // sex 1 is shown as female and any other value as male. The same
                                // value decides below whether the pregnancy controls appear.
                                int sex = body.getInt("sex");
                                tvTcOrderPatientName.setText(String.format("%s  %s  %s  %s岁",
                                        body.getString("name"),
                                        sex == 1 ? "女" : "男",
                                        body.getString("city"),
                                        body.getString("age")
                                ));
                                tvTcOrderIllnessTitle.setText(body.getString("title"));
                                tvTcOrderIllnessDes.setText(body.getString("symptom"));
                                // The numeric sickLong code is turned into a duration label. For
                                // example, 2 gives the within-a-month text, and an unknown code
                                // gives an empty string.
                                tvTcOrderIllnessTime.setText(getSickLongText(body.getInt("sickLong")));

                                // Any non-zero pregnantFlag counts as pregnant.
                                boolean isChecked = body.getInt("pregnantFlag") != 0;
                                // The pregnancy checkbox only makes sense for sex 1. For anyone
                                // else it is hidden, and its checked state is left untouched.
                                if (sex == 1) {
                                    cb_tcOrder_isPregnant.setChecked(isChecked);
                                } else {
                                    cb_tcOrder_isPregnant.setVisibility(View.GONE);
                                }
                                // The pregnancy week row needs both conditions. For example, sex 1
                                // with flag 1 and pregnantPeriod 12 shows "12周", while sex 2 with
                                // flag 1 hides the row.
                                if (isChecked && sex == 1) {
                                    ll_pregnantWeek.setVisibility(View.VISIBLE);
                                    tv_tcOrder_pregnantWeek.setText(String.format("%s周",
                                            body.getString("pregnantPeriod")));
                                } else {
                                    ll_pregnantWeek.setVisibility(View.GONE);
                                }
                                tvTcOrderOrderNo.setText(String.format("订单编号：%s", body.getString("order_no")));
                                tvTcOrderOrderTime.setText(String.format("下单时间：%s", body.getString("orderTime")));

                                // Each element is a section with a listType, a title and its own
                                // "list" of items. An empty array leaves the container empty after
                                // the clear below.
                                JSONArray jsonArray = body.getJSONArray("list");

                                // Sizes are converted from dp to pixels once, outside the loops,
                                // and reused for every row and divider.
                                int margin8 = DpUtils.dp2px(ConsultTextOrderDetailAct.this, 8);
                                int margin4 = DpUtils.dp2px(ConsultTextOrderDetailAct.this, 4);
                                int lineHeight = DpUtils.dp2px(ConsultTextOrderDetailAct.this, 42);
                                int dividerHeight = DpUtils.dp2px(ConsultTextOrderDetailAct.this, 0.8f);
                                // Clears earlier sections first, so a second successful reply
                                // replaces them instead of stacking a copy.
                                ll_consultInfo.removeAllViews();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    int listType = jsonObject.getInt("listType");
                                    String title = jsonObject.getString("title");
                                    JSONArray itemArr = jsonObject.getJSONArray("list");
                                    LinearLayout linearLayout = null;

                                    if (1 == listType) {
                                        linearLayout = (LinearLayout) inflater.inflate(R.layout.consult_order_patient_info_text_item, null);
                                        TextView tv = linearLayout.findViewById(R.id.tv_consultInfo_item_title);
                                        tv.setText(title);
                                        for (int j = 0; j < itemArr.length(); j++) {
                                            JSONObject itemObject = itemArr.getJSONObject(j);
                                            String describes = itemObject.getString("describes");
                                            // Each "describes" entry becomes a white text row
                                            // followed by a thin gray divider. A section with 3
                                            // items therefore adds 6 views after the inflated
                                            // title.
                                            TextView item_text = new TextView(ConsultTextOrderDetailAct.this);
                                            item_text.setBackgroundColor(getResources().getColor(R.color.white));
                                            item_text.setGravity(Gravity.CENTER_VERTICAL);
                                            item_text.setMinHeight(lineHeight);
                                            item_text.setText(describes);
                                            item_text.setPadding(margin8, margin4, margin8, margin4);
                                            linearLayout.addView(item_text);
                                            View lineView = new View(ConsultTextOrderDetailAct.this);
                                            lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
                                            lineView.setBackgroundColor(getResources().getColor(R.color.gray_light));
                                            linearLayout.addView(lineView);
                                        }
                                    } else if (2 == listType) {
                                        linearLayout = (LinearLayout) inflater.inflate(R.layout.consult_order_patient_info_pic_item, null);
                                        TextView tv = linearLayout.findViewById(R.id.tv_consultInfo_item_title);
                                        tv.setText(title);
                                        // The section has one grid, which shows the pictures of
                                        // all its items.
                                        List<String> picLists = new ArrayList<>();
                                        // Pictures from all items in the section are flattened in
                                        // order. For example, items with 2 and 3 picPath entries
                                        // give one grid of 5 cells.
                                        for (int j = 0; j < itemArr.length(); j++) {
                                            JSONObject itemObject = itemArr.getJSONObject(j);
                                            JSONArray picPathArr = itemObject.getJSONArray("picPath");
                                            for (int k = 0; k < picPathArr.length(); k++) {
                                                picLists.add(picPathArr.getJSONObject(k).getString("picturePath"));
                                            }
                                        }
                                        // With no pictures the grid gets no adapter, so only the
                                        // section title shows.
                                        if (!picLists.isEmpty()) {
                                            ScrollViewGridView gv_tcOrder_IllnessPic = linearLayout.findViewById(R.id.gv_tcOrder_IllnessPic);
                                            initOrderItemGridView(gv_tcOrder_IllnessPic, picLists);
                                        }
                                    }
                                    // A listType other than 1 or 2 leaves linearLayout null, so
                                    // that section is skipped.
                                    if (linearLayout != null) {
                                        ll_consultInfo.addView(linearLayout);
                                    }

                                }
                            } else {
                                showToast(body.getString("return_msg"));
                            }
                        } catch (JSONException e) {
                            // A missing key or wrong type anywhere above throws JSONException and
                            // stops filling partway; views set before that keep their values. The
                            // progress indicator is still hidden, because that call sits after the
                            // catch.
                            e.printStackTrace();
                        }
                        showProgess(false);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        // Transport errors hide the progress and show a toast; views already
                        // filled keep their content.
                        showProgess(false);
                        showToast(R.string.no_network);
                    }
                });
    }

    //订单项图片
    private void initOrderItemGridView(ScrollViewGridView gridView, List<String> picLists) {
        // Binds the picture paths to the grid. Each cell loads its path with Glide using the
        // shared options.
        ComAdapter<String> comAdapter = new ComAdapter<String>(this, picLists, R.layout.consult_order_patient_info_pic_item_grid_item) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                ImageView gv_tcOrder_picItem_gridItem = holder.getItemView(R.id.iv_tcOrder_picItem_gridItem);
                Glide.with(ConsultTextOrderDetailAct.this).load(item).apply(options).into(gv_tcOrder_picItem_gridItem);
            }
        };

        // The preview list is built from the same paths in the same order, so a grid position is
        // also the index of the picture to open in the preview.
        List<LocalMedia> selectList = new ArrayList<>();
        for (String item : picLists) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(item);
            selectList.add(localMedia);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // 图片预览
                PictureSelector.create(ConsultTextOrderDetailAct.this)
                        .externalPicturePreview(position, selectList);
            }
        });
        gridView.setAdapter(comAdapter);
    }

    /**
     * Maps the illness-duration codes 1 to 4 to labels running from within a week to over half a
     * year. Any other code returns the empty string, so the field shows blank.
     */
    private String getSickLongText(int sickLong) {
        String text = "";
        switch (sickLong) {
            case 1:
                text = "一周内";
                break;
            case 2:
                text = "一月内";
                break;
            case 3:
                text = "半年内";
                break;
            case 4:
                text = "大于半年";
                break;
        }
        return text;
    }

}
