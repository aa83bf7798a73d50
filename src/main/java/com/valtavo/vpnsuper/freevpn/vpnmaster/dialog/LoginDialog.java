/*
 * Abstract dialog fragment holding the carrier and host URL input fields, bound by ButterKnife,
 * and leaving the login button handler to subclasses.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

public abstract class LoginDialog extends DialogFragment {

  @BindView(R.id.carrier) EditText carrierIdEditText;
  @BindView(R.id.url) EditText hostUrlEditText;

  @OnClick public abstract void onLoginBtnClick(View v);
}
