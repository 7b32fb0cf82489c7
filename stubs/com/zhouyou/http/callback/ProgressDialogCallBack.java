/* Part of the RxEasyHttp stand-in (see com.zhouyou.http.EasyHttp): shows the dialog while the request runs. */
package com.zhouyou.http.callback;

import android.app.Dialog;

import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;

public abstract class ProgressDialogCallBack<T> extends CallBack<T> {
    private final Dialog dialog;
    private final boolean showProgress;

    public ProgressDialogCallBack(IProgressDialog progressDialog) {
        this(progressDialog, true, false);
    }

    public ProgressDialogCallBack(IProgressDialog progressDialog, boolean showProgress, boolean cancelable) {
        this.dialog = progressDialog == null ? null : progressDialog.getDialog();
        this.showProgress = showProgress;
        if (dialog != null) {
            // Only the cancelable flag is set. Cancelling the dialog leaves the request running,
            // whereas RxEasyHttp also disposes the request when the dialog is cancelled.
            dialog.setCancelable(cancelable);
        }
    }

    @Override
    public void onStart() {
        if (showProgress && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onCompleted() {
        dismissProgress();
    }

    @Override
    public void onError(ApiException e) {
        dismissProgress();
    }

    private void dismissProgress() {
        if (showProgress && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
