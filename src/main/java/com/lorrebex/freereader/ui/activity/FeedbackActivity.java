/*
 * Feedback screen. Three question headers toggle their answer panels, and five problem options act
 * as a single choice whose trimmed label becomes problem. The submit button sends problem and the
 * typed suggestion through the injected FeedBackPresenter. Views are bound by the generated
 * ViewBinder. The presenter is injected in setupActivityComponent, attached in configViews and
 * detached in onDestroy. onFeedBackSend shows a confirmation and closes the screen.
 */
package com.lorrebex.freereader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.base.BaseActivity;
import com.lorrebex.freereader.component.AppComponent;
import com.lorrebex.freereader.component.DaggerBookComponent;
import com.lorrebex.freereader.ui.contract.FeedBackContract;
import com.lorrebex.freereader.ui.presenter.FeedBackPresenter;
import com.lorrebex.freereader.utils.ToastUtils;

import javax.inject.Inject;

public class FeedbackActivity extends BaseActivity implements FeedBackContract.View {

    @Bind(R.id.text_question01)
    TextView textQuestion01;
    @Bind(R.id.text_question02)
    TextView textQuestion02;
    @Bind(R.id.text_question03)
    TextView textQuestion03;
    @Bind(R.id.text_problem_01)
    TextView textProblem01;
    @Bind(R.id.text_problem_02)
    TextView textProblem02;
    @Bind(R.id.text_problem_03)
    TextView textProblem03;
    @Bind(R.id.text_problem_04)
    TextView textProblem04;
    @Bind(R.id.text_problem_05)
    TextView textProblem05;
    @Bind(R.id.edit_suggest)
    EditText etSuggest;
    @Bind(R.id.tvQuestion01)
    LinearLayout tvQuestion01;
    @Bind(R.id.tvQuestion02)
    LinearLayout tvQuestion02;
    @Bind(R.id.tvQuestion03)
    LinearLayout tvQuestion03;

    /**
     * Set by the component in setupActivityComponent; until then it is null.
     */
    @Inject FeedBackPresenter mPresenter;

    /**
     * Holds the trimmed label of the selected option; selectProblem is the only method that writes
     * it.
     */
    private String problem;//问题
    /**
     * Written only on submit, from the trimmed suggestion text.
     */
    private String suggest;//建议

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerBookComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("反馈建议");
        mCommonToolbar.setNavigationIcon(R.drawable.ab_back);
    }

    @Override
    public void initDatas() {
        // Preselects option 1 so problem is non-empty even if the user never taps an option; this
        // requires the problem views to be bound already.
        selectProblem(1);
    }

    @Override
    public void configViews() {
        // Attaching here lets presenter callbacks such as onFeedBackSend reach this activity.
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips detaching when injection never set the presenter.
        if(mPresenter != null) mPresenter.detachView();
    }

    @OnClick({R.id.text_question01, R.id.text_question02, R.id.text_question03, R.id.text_problem_01, R.id.text_problem_02, R.id.text_problem_03, R.id.text_problem_04, R.id.text_problem_05, R.id.btn_submit_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_question01:
                // If isVisible reports the panel as shown it is hidden with GONE, so it takes no
                // space; otherwise it is made visible.
                tvQuestion01.setVisibility(isVisible(tvQuestion01) ? View.GONE : View.VISIBLE);
                break;
            case R.id.text_question02:
                tvQuestion02.setVisibility(isVisible(tvQuestion02) ? View.GONE : View.VISIBLE);
                break;
            case R.id.text_question03:
                tvQuestion03.setVisibility(isVisible(tvQuestion03) ? View.GONE : View.VISIBLE);
                break;
            case R.id.text_problem_01:
                selectProblem(1);
                break;
            case R.id.text_problem_02:
                selectProblem(2);
                break;
            case R.id.text_problem_03:
                selectProblem(3);
                break;
            case R.id.text_problem_04:
                selectProblem(4);
                break;
            case R.id.text_problem_05:
                selectProblem(5);
                break;
            case R.id.btn_submit_content:
                // Trimming makes a whitespace-only entry count as empty.
                suggest = etSuggest.getText().toString().trim();
                // Blocks only when both are empty. Because option 1 is preselected, this mostly
                // fires when the selected label is blank: problem "" and suggest "  " trims to "",
                // so the toast shows and nothing is sent.
                if (TextUtils.isEmpty(problem) && TextUtils.isEmpty(suggest)) {
                    ToastUtils.showSingleToast("请选择反馈问题");
                    return;
                }
                // The last two arguments are always sent as empty strings from this screen.
                mPresenter.doFeedBack(problem,suggest,"","");
                break;
        }
    }

    /**
     * Sets exactly the matching option as selected and clears the others. For example, 3 deselects
     * 1, 2, 4 and 5 and sets problem to option 3's label. A value outside 1 to 5 clears all
     * selections and leaves problem unchanged.
     */
    private void selectProblem(int i) {
        textProblem01.setSelected(i == 1);
        textProblem02.setSelected(i == 2);
        textProblem03.setSelected(i == 3);
        textProblem04.setSelected(i == 4);
        textProblem05.setSelected(i == 5);
        switch (i) {
            case 1:
                problem = textProblem01.getText().toString().trim();
                break;
            case 2:
                problem = textProblem02.getText().toString().trim();
                break;
            case 3:
                problem = textProblem03.getText().toString().trim();
                break;
            case 4:
                problem = textProblem04.getText().toString().trim();
                break;
            case 5:
                problem = textProblem05.getText().toString().trim();
                break;
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void onFeedBackSend() {
        ToastUtils.showSingleToast("您的反馈已提交");
        // Closes the screen only after the confirmation toast has been shown.
        finish();
    }
}
