package com.i12320.doctor.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

public class WorkbenchFragment_ViewBinding implements Unbinder {
  private WorkbenchFragment target;

  private View viewStartWork;

  private View viewStopWork;

  private View viewCall;

  private View viewCallRecord;

  private View viewGetPatient;

  private View viewMonther;

  @UiThread
  public WorkbenchFragment_ViewBinding(final WorkbenchFragment target, View source) {
    this.target = target;

    View view;
    target.ivWorkbenchPhoto = Utils.findRequiredViewAsType(source, R.id.iv_workbench_photo, "field 'ivWorkbenchPhoto'", ImageView.class);
    target.tvWorkbenchDocName = Utils.findRequiredViewAsType(source, R.id.tv_workbench_docName, "field 'tvWorkbenchDocName'", TextView.class);
    target.tvWorkbenchDocType = Utils.findRequiredViewAsType(source, R.id.tv_workbench_docType, "field 'tvWorkbenchDocType'", TextView.class);
    target.tvWorkbenchDocLevel = Utils.findRequiredViewAsType(source, R.id.tv_workbench_docLevel, "field 'tvWorkbenchDocLevel'", TextView.class);
    target.tvWorkbenchDep = Utils.findRequiredViewAsType(source, R.id.tv_workbench_dep, "field 'tvWorkbenchDep'", TextView.class);
    target.tvWorkbenchHospitol = Utils.findRequiredViewAsType(source, R.id.tv_workbench_hospitol, "field 'tvWorkbenchHospitol'", TextView.class);
    target.pgStartWork = Utils.findRequiredViewAsType(source, R.id.pg_start_work, "field 'pgStartWork'", ProgressBar.class);
    target.tvWorkbenchStartText = Utils.findRequiredViewAsType(source, R.id.tv_workbench_startText, "field 'tvWorkbenchStartText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_workbench_startWork, "field 'llWorkbenchStartWork' and method 'onViewClicked'");
    target.llWorkbenchStartWork = Utils.castView(view, R.id.ll_workbench_startWork, "field 'llWorkbenchStartWork'", LinearLayout.class);
    viewStartWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pgStopWork = Utils.findRequiredViewAsType(source, R.id.pg_stop_work, "field 'pgStopWork'", ProgressBar.class);
    target.tvWorkbenchStopText = Utils.findRequiredViewAsType(source, R.id.tv_workbench_stopText, "field 'tvWorkbenchStopText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_workbench_stopWork, "field 'llWorkbenchStopWork' and method 'onViewClicked'");
    target.llWorkbenchStopWork = Utils.castView(view, R.id.ll_workbench_stopWork, "field 'llWorkbenchStopWork'", LinearLayout.class);
    viewStopWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_workbench_call, "field 'llWorkbenchCall' and method 'onViewClicked'");
    target.llWorkbenchCall = Utils.castView(view, R.id.ll_workbench_call, "field 'llWorkbenchCall'", LinearLayout.class);
    viewCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_workbench_callrecord, "field 'llWorkbenchCallrecord' and method 'onViewClicked'");
    target.llWorkbenchCallrecord = Utils.castView(view, R.id.ll_workbench_callrecord, "field 'llWorkbenchCallrecord'", LinearLayout.class);
    viewCallRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWorkbenchCount = Utils.findRequiredViewAsType(source, R.id.tv_workbench_count, "field 'tvWorkbenchCount'", TextView.class);
    target.tvWorkbenchToDayAdded = Utils.findRequiredViewAsType(source, R.id.tv_workbench_toDayAdded, "field 'tvWorkbenchToDayAdded'", TextView.class);
    target.ll_workbench_img = Utils.findRequiredViewAsType(source, R.id.ll_workbench_img, "field 'll_workbench_img'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_getPatient, "field 'll_getPatient' and method 'onViewClicked'");
    target.ll_getPatient = Utils.castView(view, R.id.ll_getPatient, "field 'll_getPatient'", LinearLayout.class);
    viewGetPatient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_msgcount = Utils.findRequiredViewAsType(source, R.id.tv_msgcount, "field 'tv_msgcount'", TextView.class);
    target.pgPatient = Utils.findRequiredViewAsType(source, R.id.pg_Patient, "field 'pgPatient'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ll_workbench_monther, "field 'll_workbench_monther' and method 'onViewClicked'");
    target.ll_workbench_monther = Utils.castView(view, R.id.ll_workbench_monther, "field 'll_workbench_monther'", LinearLayout.class);
    viewMonther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkbenchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWorkbenchPhoto = null;
    target.tvWorkbenchDocName = null;
    target.tvWorkbenchDocType = null;
    target.tvWorkbenchDocLevel = null;
    target.tvWorkbenchDep = null;
    target.tvWorkbenchHospitol = null;
    target.pgStartWork = null;
    target.tvWorkbenchStartText = null;
    target.llWorkbenchStartWork = null;
    target.pgStopWork = null;
    target.tvWorkbenchStopText = null;
    target.llWorkbenchStopWork = null;
    target.llWorkbenchCall = null;
    target.llWorkbenchCallrecord = null;
    target.tvWorkbenchCount = null;
    target.tvWorkbenchToDayAdded = null;
    target.ll_workbench_img = null;
    target.ll_getPatient = null;
    target.tv_msgcount = null;
    target.pgPatient = null;
    target.ll_workbench_monther = null;

    viewStartWork.setOnClickListener(null);
    viewStartWork = null;
    viewStopWork.setOnClickListener(null);
    viewStopWork = null;
    viewCall.setOnClickListener(null);
    viewCall = null;
    viewCallRecord.setOnClickListener(null);
    viewCallRecord = null;
    viewGetPatient.setOnClickListener(null);
    viewGetPatient = null;
    viewMonther.setOnClickListener(null);
    viewMonther = null;
  }
}
