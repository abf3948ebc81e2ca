/*
 * Checks both fields before any request, showing a toast for the first empty one. It keeps the
 * nickname in mNick between the click and the presenter's callback. The presenter is built by hand
 * from the application component's API rather than injected; it is attached in onCreate and
 * detached in onDestroy.
 */
package com.lorrebex.freereader.ui2.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.base.BaseActivity;
import com.lorrebex.freereader.ReaderApplication;
import com.lorrebex.freereader.bean.support.LoginFinishedEvent;
import com.lorrebex.freereader.manager.SettingManager;
import com.lorrebex.freereader.ui.contract.LoginContract;
import com.lorrebex.freereader.ui.presenter.LoginPresenter;
import com.lorrebex.freereader.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registration: phone and nickname go to LoginPresenter.getZhuce; on success the nickname is saved as the user name
 * and LoginFinishedEvent is posted
 */
public class LoginActivity extends AppCompatActivity implements LoginContract.View {

    private EditText etPhone, etNick;
    private LoginPresenter mPresenter;
    /**
     * Set just before each request and read by doRegister, so the saved name is the one last
     * submitted, not whatever the field holds now.
     */
    private String mNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        BaseActivity.initBackToolbar(this).setTitle(R.string.login_title);

        etPhone = findViewById(R.id.etLoginPhone);
        etNick = findViewById(R.id.etLoginNick);
        mPresenter = new LoginPresenter(ReaderApplication.getsInstance().getAppComponent().getReaderApi());
        // The view is attached before the click listener is set, so no request can start before
        // the presenter has a view to call back.
        mPresenter.attachView(this);
        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty and is
                // rejected with a toast.
                String phone = etPhone.getText().toString().trim();
                String nick = etNick.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showSingleToast(getString(R.string.login_empty_phone));
                    return;
                }
                if (TextUtils.isEmpty(nick)) {
                    ToastUtils.showSingleToast(getString(R.string.login_empty_nick));
                    return;
                }
                mNick = nick;
                mPresenter.getZhuce(LoginActivity.this, phone, nick);
            }
        });
    }

    @Override
    public void doRegister() {
        SettingManager.getInstance().saveUsername(mNick);
        // The event reaches RecommendFragment.loginFinished, which reloads the shelf for the newly
        // saved username.
        EventBus.getDefault().post(new LoginFinishedEvent());
        finish();
    }

    @Override
    public void showError() {
        // Every reported failure shows the same message; the fields keep their text, so the user
        // can submit again.
        ToastUtils.showSingleToast(getString(R.string.login_failed));
    }

    @Override
    public void complete() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
}
