/*
 * Fragment base that builds its content view off the main thread as soon as it is attached or
 * pre-initialized with initNow. It then finishes loading on the main thread and swaps the content
 * into a container frame in place of a progress bar. onAttachedToUi and onDetachedFromUi fire only
 * when the content is loaded and the fragment's view also exists, whichever of the two happens
 * last. Each build time is folded into a per-class moving average that forecasts loading time and
 * is reported as a 250 ms bucket. A null content view makes the fragment pop itself off the back
 * stack once it is resumed.
 */
package fenvaro.lib.weather.ui_component.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.resources.drawable.AppConfig;
import app.resources.drawable.IdResources;
import app.res.LayoutRes;
import ui.pool.ViewUtils;

import fenvaro.lib.weather.base.WeatherAppBase;

import java.util.HashMap;

/**
 * 对fragment的生命周期进行了封装，对需要加载信息较长时间的fragment显示加载动画
 */
public abstract class BaseLoadingFragment<T extends BaseFragmentActivity> extends Fragment {

    /**
     * Shared by all instances and keyed by the concrete subclass, so every instance of one
     * fragment type feeds and reads the same average, in nanoseconds.
     */
    private final static HashMap<Class<?>, Long> LOAD_FRAGMENT_NS_MAP = new HashMap<>();
    private static final String TAG = BaseLoadingFragment.class.getSimpleName();
    public T mActivity;

    public FrameLayout mContainerLayout;
    public View mContentView;

    /**
     * Bound to the looper of the thread that constructs the fragment. init posts the main-thread
     * half of loading through it.
     */
    private final Handler mHandler = new Handler();
    private final Object mInitLock = new Object();
    private boolean isContentViewLoaded = false;
    private boolean isFragmentViewAttachedToUi = false;
    private boolean isContentViewAttached = false;
    private boolean postPopBackOnResume = false;
    private boolean onResume = false;
    /**
     * Set at construction and reset when init's background work begins. forecastLoadingUseTime
     * measures from this value.
     */
    private long startInitTime;

    public static ArgumentBuilder argumentBuilder() {
        return new ArgumentBuilder();
    }

    public BaseLoadingFragment() {
        startInitTime = System.currentTimeMillis();
    }

    public final long forecastLoadingUseTime() {
        Long useNs;
        synchronized (LOAD_FRAGMENT_NS_MAP) {
            useNs = LOAD_FRAGMENT_NS_MAP.get(getClass());
        }
        // Example: with an average of 600,000,000 ns (600 ms) and init started 200 ms ago, the
        // result is 400 ms still expected. It goes negative once the average has passed, and with
        // no history it counts from zero.
        long useMs = (useNs == null ? 0 : useNs) / 1000000L;
        return startInitTime + useMs - System.currentTimeMillis();
    }

    public void initNow(T activity) {
        initNow(activity, null);
    }

    /**
     * 提前初始化fragment
     */
    @SuppressWarnings("unused")
    public void initNow(T activity, Bundle bundle) {
        // Whichever of initNow and onAttach runs first sets mActivity and starts init. The other
        // then skips, so content is built only once. The bundle is applied only on that first
        // call.
        synchronized (mInitLock) {
            if (mActivity == null) {
                setArguments(bundle);
                mActivity = activity;
                init();
            }
        }
    }

    public boolean isContentViewAttachedToUi() {
        return isContentViewAttached;
    }

    public boolean isFragmentViewAttachedToUi() {
        return isFragmentViewAttachedToUi;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        synchronized (mInitLock) {
            if (mActivity == null) {
                // The type check runs only in debug builds. Elsewhere the unchecked cast is
                // trusted.
                if (AppConfig.DEBUG && !(context instanceof BaseFragmentActivity)) {
                    throw new IllegalStateException("BaseLoadingFragment的子类只能显示在 BaseFragmentActivity的子类上");
                }
                //noinspection unchecked
                mActivity = (T) context;
                init();
            }
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater i, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is inflated once and reused whenever the fragment's view is recreated, so
        // content added to it stays in place.
        if (mContainerLayout == null) {
            mContainerLayout = (FrameLayout) i.inflate(isShowLoadingProgressBar() ?
                            LayoutRes._base_fragment_loading : LayoutRes._base_fragment_loading_no_progress,
                    container, false);
            if (AppConfig.DEBUG) {
                AppCompatTextView tvDebug = mContainerLayout.findViewById(IdResources._base_fg_loading_tv_debug);
                tvDebug.setText(getClass().getSimpleName());
                tvDebug.setVisibility(View.VISIBLE);
            }
        }
        isFragmentViewAttachedToUi = true;
        checkContentViewAttachState();
        return mContainerLayout;
    }

    @Override
    public final void onDestroyView() {
        // Clearing the flag before the check lets it fire onDetachedFromUi if the content had been
        // attached.
        isFragmentViewAttachedToUi = false;
        checkContentViewAttachState();
        super.onDestroyView();
    }

    //子类覆写自定义布局
    @NonNull
    public abstract View onCreateContentView(@NonNull LayoutInflater i, @Nullable ViewGroup container);

    //子类覆写，加载fragment的数据
    @MainThread
    public void onLoadContentViewDataUiThread(@NonNull View contentView) {
    }

    //onLoadContentViewDataUiThread 执行完毕之后调用
    public void onCreateContentViewReady() {
    }

    public abstract void onAttachedToUi();

    public abstract void onDetachedFromUi();

    public boolean onBackPressedCo() {
        return false;//返回true拦截事件
    }

    public void onActivityResultCo(int requestCode, int resultCode, Intent data) {
    }

    //call in onCreateView
    public boolean isShowLoadingProgressBar() {
        return true;
    }

    /**
     * Called from onCreateView, onDestroyView and after loading finishes. It acts only once both
     * the container and the loaded content exist. The pair of flags ensures attach and detach
     * callbacks alternate and never repeat.
     */
    private void checkContentViewAttachState() {
        Log.d(TAG, getClass().getSimpleName() + ".checkAttachState:parent=" +
                (mContainerLayout != null) + ", content=" + isContentViewLoaded + ", mContentView=" +
                mContentView);
        if (mContainerLayout != null && isContentViewLoaded) {
            if (mContentView == null) {
                //内容视图为空时退出当前页面
                postPopBackOnResume();
                return;
            }
            if (mContentView.getParent() == null) {
                // The -1, -1 size is MATCH_PARENT for both dimensions. Removing the progress bar
                // after adding the content means it is dropped only once the content is in place.
                mContainerLayout.addView(mContentView, -1, -1);
                View pb = mContainerLayout.findViewById(IdResources._base_fg_loading_ProgressBar);
                if (pb != null) {
                    mContainerLayout.removeView(pb);
                }
            }
            if (isFragmentViewAttachedToUi && !isContentViewAttached) {
                isContentViewAttached = true;
                onAttachedToUi();
            }
            if (!isFragmentViewAttachedToUi && isContentViewAttached) {
                isContentViewAttached = false;
                onDetachedFromUi();
            }
        }
    }

    private void init() {
        AppConfig.executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, BaseLoadingFragment.this.getClass().getSimpleName() + ".init: start");
                long startTime = System.nanoTime();
                startInitTime = System.currentTimeMillis();

                // The fake parent gives the inflater a parent to build layout params from while
                // refusing any child, so the view still has no parent when
                // checkContentViewAttachState adds it to the real container.
                FrameLayout fakeContainer = new FrameLayout(mActivity) {
                    @Override
                    public void addView(View child, int index, ViewGroup.LayoutParams params) {
                        if (AppConfig.DEBUG) {
                            throw new IllegalStateException("不可以向 fakeContainer 中添加任何View！");
                        }
                    }
                };
                try {
                    mContentView = onCreateContentView(LayoutInflater.from(mActivity), fakeContainer);
                } catch (Throwable e) {
                    throw new IllegalStateException(BaseLoadingFragment.this.getClass().getSimpleName() + ".onCreateContentView() 运行问题", e);
                }
                // Order on the main thread: the subclass loads data, the content is marked loaded,
                // it is attached if the fragment view already exists, and then
                // onCreateContentViewReady runs.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadContentViewDataUiThread(mContentView);
                        isContentViewLoaded = true;
                        checkContentViewAttachState();
                        onCreateContentViewReady();
                    }
                });
                // The recorded time covers only the background inflation, not the posted
                // main-thread work.
                long useNs = System.nanoTime() - startTime;
                Log.d(TAG, BaseLoadingFragment.this.getClass().getSimpleName() + ".init: end, useTime=" + (useNs / 1000000f));
                Class<?> mClass = BaseLoadingFragment.this.getClass();
                Long oldNs = LOAD_FRAGMENT_NS_MAP.get(mClass);
                if (oldNs != null) {
                    // Weights history three to one. For example, an old 800 ms and a new 400 ms
                    // give (2400 + 400) / 4 = 700 ms.
                    useNs = (3 * oldNs + useNs) / 4;
                }
                synchronized (LOAD_FRAGMENT_NS_MAP) {
                    LOAD_FRAGMENT_NS_MAP.put(mClass, useNs);
                }

                // Buckets are 250 ms wide. 700 ms gives level 2 and the range "500-750ms". Levels
                // above 40 (10,250 ms and up) are all reported as ">10000ms".
                int level = (int) ((useNs / 1000000f) / 250);
                if (level > 40) {
                    String simpleName = BaseLoadingFragment.this.getClass().getSimpleName();
                    if (AppConfig.application != null) {
                        WeatherAppBase.Analytics.track("InitFragmentTime", simpleName, ">10000ms");
                    }
                } else {
                    String range = (level * 250) + "-" + ((level + 1) * 250) + "ms";
                    String simpleName = BaseLoadingFragment.this.getClass().getSimpleName();
                    if (AppConfig.application != null) {
                        WeatherAppBase.Analytics.track("InitFragmentTime", simpleName, range);
                    }
                }
            }
        });
    }

    private void postPopBackOnResume() {
        // Popping is deferred while the fragment is not resumed and carried out on the next
        // onResume.
        if (onResume) {
            getParentFragmentManager().popBackStack();
        } else {
            postPopBackOnResume = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        onResume = true;
        if (postPopBackOnResume) {
            postPopBackOnResume = false;
            getParentFragmentManager().popBackStack();
        }
    }

    public void setupBackButton(AppCompatImageView mBtnBack) {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled clicks are ignored. Otherwise the press goes through the activity's
                // onBackPressed, which first offers it to the top fragment's onBackPressedCo.
                if (ViewUtils.isThrottled()) {
                    return;
                }
                mActivity.onBackPressed();
            }
        });
    }

    /**
     * Holds only a fresh Bundle for callers to fill and pass as the fragment's arguments, for
     * example through initNow.
     */
    public static class ArgumentBuilder {

        public final Bundle bundle = new Bundle();

    }

}
