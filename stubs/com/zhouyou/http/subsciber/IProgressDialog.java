/* Part of the RxEasyHttp stand-in (see com.zhouyou.http.EasyHttp): gives the dialog shown while a request runs. */
package com.zhouyou.http.subsciber;

import android.app.Dialog;

public interface IProgressDialog {
    Dialog getDialog();
}
