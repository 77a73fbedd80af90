/*
 * Base for app screens that fixes the onCreate order. It applies the stored language, locks
 * portrait unless translucent, passes intent extras to handleIntent, inflates the subclass layout
 * and lets the subclass fill a StatusBarValue and a TitleBarBuild. StatusBarCompat then wraps
 * these into the content view, after which initView, initData and setListener run in that order.
 * It also provides throttled click streams and edit-text watchers bound to the lifecycle, plus one
 * lazily created loading dialog that is reused and dismissed in onDestroy.
 */
package com.soldalin.game.ui.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.CallSuper;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.soldalin.game.R;
import com.soldalin.game.ui.dialog.ProgressDialog;
import com.soldalin.game.ui.titlebar.BaseTitleBar;
import com.soldalin.game.ui.titlebar.TitleBarBuild;
import com.soldalin.game.util.LanguageUtil;
import com.soldalin.game.util.ViewEnableUtil;

import java.util.concurrent.TimeUnit;

/**
 * Activity基类
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Assigned only in handleBundle; once non-null it is kept rather than re-read from the intent.
     */
    private Bundle mSaveBundleInstance;

    /**
     *  onCreate中被调用，返回的View会被设置到Activity中
     *
     * @return  View
     */
    protected abstract View getActivityContentView(ViewGroup parent, LayoutInflater mInflater);



    /**
     *  设置监听, 在onCreate中被调用
     */
    protected abstract void setListener();

    /**
     *  初始化数据, 在onCreate中被调用
     *
     * @param savedInstanceState  Bundle
     */
    protected abstract void initData(Bundle savedInstanceState);




    /**
     *  初始化View, 在onCreate中被调用
     */
    protected abstract void initView(Bundle savedInstanceState, View layout);

    /**
     * A single dialog shared by every showLoadingDialog call; it is created on first use and
     * cleared in onDestroy.
     */
    private ProgressDialog mProgressDialog;

    /**
     * 处理传进来的数据
     *
     * @param extras Bundle
     */
    public void handleIntent(Bundle extras){

    }

    /**
     * Prefers an already stored bundle, otherwise the intent's extras; handleIntent runs only for
     * a non-null bundle, and the default handleIntent does nothing.
     */
    private void handleBundle() {
        mSaveBundleInstance = mSaveBundleInstance != null ? mSaveBundleInstance
                : getIntent() != null ? getIntent().getExtras() : null;

        if (mSaveBundleInstance != null) {
            handleIntent(mSaveBundleInstance);
        }
    }

    /**
     * Passing true applies immersive sticky flags that hide the status and navigation bars;
     * passing false changes nothing.
     */
    private void setSystemUIVisible(boolean show) {
        if (show) {
            int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }


    /**
     * 子类可以定义自己的宽高等属性参数
     * @param statusBarValue
     */
    @CallSuper
    public void initStatusBar(StatusBarValue statusBarValue){
        //默认状态栏需要占位    根布局成长 充满剩余位置
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR);
        // Overrides must call super first (CallSuper) and then change these defaults, since the
        // values set here are overwritten by later setters.
        statusBarValue.setStatusBarColor(R.color.base_color_primary);
    }

    private BaseTitleBar baseTitleBar;

    private TitleBarBuild titleBarBuild;

    /**
     * Default is a no-op, so subclasses that need a title must configure the builder here.
     */
    protected void initTitleBar(TitleBarBuild titleBar) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the current language so that resources resolve in that
        // locale from the start.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, LanguageUtil.getCurLang()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this, LanguageUtil.getCurLang());
        // isTranslucent defaults to false, so every subclass that does not override it is locked
        // to portrait.
        if(!isTranslucent()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Runs before the view is built, so handleIntent results are available to initView and
        // initData.
        handleBundle();
        // The content frame is passed only as the inflation parent for layout params; the subclass
        // decides whether to attach.
        ViewGroup parent = findViewById(android.R.id.content);
        View activityView = getActivityContentView(parent, LayoutInflater.from(this));
        StatusBarValue value = new StatusBarValue();
        // Both configuration hooks must run before handleView, which reads the filled
        // StatusBarValue and the attached title bar.
        initStatusBar(value);
        titleBarBuild = new TitleBarBuild(this.getApplicationContext());
        initTitleBar(titleBarBuild);
        baseTitleBar=new BaseTitleBar();
        baseTitleBar.attach(this,parent,titleBarBuild);
        // handleView may return either a wrapper or the subclass view itself, depending on the
        // mode and title bar.
        setContentView(StatusBarCompat.handleView(this, value, activityView, baseTitleBar));
        // Subclasses receive their own inflated layout here, not the wrapper.
        initView(savedInstanceState, activityView);
        initData(savedInstanceState);
        setListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog from outliving its window once the activity is gone.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * 是否透明
     *
     */
    public boolean isTranslucent(){
        return false;
    }

    /**
     * 防抖Click事件
     *
     * @param id  view的ID
     * @return  Observable
     */
    public Observable<Object> clicks(int id) {
        return clicks(findViewById(id));
    }

    /**
     * 防抖Click事件
     *
     * @param view  view
     * @return  Observable
     */
    public Observable<Object> clicks(View view) {
        // throttleFirst passes the first click and drops later ones for 500 ms: clicks at 0, 200
        // and 600 ms emit at 0 and 600. bindToLifecycle ends the stream at the matching lifecycle
        // event.
        return RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle());
    }


    public void initEditText(View nextView, EditText... editTexts) {
        initEditText(true, nextView, editTexts);
    }

    public void initEditText(boolean visibility, View nextView, EditText... editTexts) {
        // A null nextView or null array does nothing; an empty array subscribes nothing.
        if(nextView == null || editTexts == null) return;
        for (EditText editText: editTexts){
            // Each field's changes re-check all the fields together against nextView; RxBinding
            // emits the current text on subscribe, so the check also runs once per field
            // immediately. Subscriptions end on DESTROY.
            RxTextView.textChangeEvents(editText).compose(this.bindUntilEvent(
                    ActivityEvent.DESTROY))
                    .subscribe(textViewTextChangeEvent ->
                            ViewEnableUtil.verificationEditText(visibility, nextView, editTexts));
        }
    }


    public void showLoadingDialog() {
        showLoadingDialog(null, false);
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(message, false);
    }

    public ProgressDialog showLoadingDialog(String message, boolean isKeyBack) {
        try {
            if (mProgressDialog == null) {
                // A non-empty message selects case 0, which passes isKeyBack; an empty or null
                // message uses the plain variant and ignores isKeyBack. This applies only when
                // creating, so a reused dialog keeps its original back-key setting.
                switch (!TextUtils.isEmpty(message) ? 0 : 1) {
                    case 0:
                        mProgressDialog = ProgressDialog.show(this, isKeyBack);
                        break;
                    default:
                        mProgressDialog = ProgressDialog.show(this);
                        break;
                }
            }
            // The text is updated on every call, including with null, even when the dialog already
            // exists.
            mProgressDialog.setLoadingText(message);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            // Failures are swallowed, so the return value may be null if the dialog was never
            // created.
            e.printStackTrace();
        }
        return mProgressDialog;
    }


    /**
     * 设置 loading 框说明
     *
     * @param message String
     */
    public void setLoadingDialogText(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.setLoadingText(message);
        }
    }

    /**
     * 关闭 LoadingDialog
     */
    public void closeLoadingDialog() {
        // Only dismisses; the instance is kept so the next showLoadingDialog reuses it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
