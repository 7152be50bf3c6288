/*
 * Shows a sectioned list of widget themes and lets the user download, cancel, apply or delete each
 * one through a popup menu. onViewCreated fills the RecyclerView adapter with a header row per
 * group followed by that group's themes, then adds a listener to DownloadManager that
 * onDestroyView removes again. showItemMenu picks menu actions from the theme's download state and
 * stores the theme in a field, then opens either a download confirmation dialog or the popup,
 * whose click handler acts on that stored theme. Download events arrive keyed by theme tag; each
 * rebinds the matching row, and some also show a Snackbar.
 */
package fenvaro.lib.weather.remote_view.ui.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import weather.lib.core.remote.AppConfig;
import app.res.LayoutRes;
import app.weather.data.StringIds;
import weather.lib.core.remote.ViewIds;
import weather.lib.core.remote.WidgetTheme;

import fenvaro.lib.weather.remote_view.util.DownloadManager;
import fenvaro.lib.weather.remote_view.util.FormatUtils;

import c.b.a.b.widget.base.CacheManager;
import weather.theme.adapter.ThemeBinderBase;
import weather.theme.adapter.ThemeItemBinder;
import weather.theme.adapter.ThemeListAdapter;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * 远程主题列表Fragment
 */
@SuppressWarnings("CanBeFinal")
public abstract class _WeatherRemoteThemeFragmentBase extends Fragment {
    /**
     * Log tag used when a Snackbar cannot be shown.
     */
    private static final String TAG = _WeatherRemoteThemeFragmentBase.class.getSimpleName();

    public abstract WidgetTheme getCurrentTheme();

    /**
     * 判断主题相等要用equals()方法
     */

    public abstract void onThemeClick(WidgetTheme theme);

    /**
     * Row binder for theme items; it can be replaced through setAppWidgetThemeFragmentUiHelper,
     * but the download callbacks cast it to ThemeItemBinder, so any replacement must be of that
     * type.
     */
    public ThemeBinderBase mWeatherRemoteThemeFragmentUiHelper = new ThemeItemBinder(this);

    /**
     * Passing the layout to Fragment's layout constructor lets Fragment inflate it, so
     * onViewCreated receives a view that already contains the RecyclerView.
     */
    public _WeatherRemoteThemeFragmentBase() {
        super(LayoutRes.wrv_fragment_widget_theme);
    }

    /**
     * Popup state is built lazily by initMenuListPopupWindow on the first showItemMenu call and
     * reused after that.
     */
    private ListPopupWindow mMenuListPopupWindow;
    private BaseAdapter mMenuListPopupWindowAdapter;
    /**
     * Backing list for the popup adapter; showItemMenu clears and refills it before every show.
     */
    private ArrayList<MenuAction> mMenuListPopupWindowItemList;
    /**
     * Needs an attached context, because both the popup and its row inflation use getContext().
     */
    private void initMenuListPopupWindow(){
        mMenuListPopupWindow = new ListPopupWindow(getContext());
        mMenuListPopupWindowItemList = new ArrayList<>();

        // The adapter reads the item list directly, so a notifyDataSetChanged call is needed after
        // the list is refilled.
        mMenuListPopupWindowAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mMenuListPopupWindowItemList.size();
            }

            @Override
            public Object getItem(int position) {
                return mMenuListPopupWindowItemList.get(position);
            }

            // The item id is the MenuAction id, which the click listener switches on: 1 download,
            // 2 cancel, 3 apply, 4 delete.
            @Override
            public long getItemId(int position) {
                return mMenuListPopupWindowItemList.get(position).id;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given and inflates a new one only when none
                // is.
                if(convertView == null){
                    convertView = LayoutInflater.from(getContext()).inflate(LayoutRes.wrv_fragment_widget_theme_menu_item, parent, false);
                }
                AppCompatTextView wrv_fragment_widget_theme_menu_item_textview_title = convertView.findViewById(ViewIds.wrv_fragment_theme_menu_item_tv_text);
                wrv_fragment_widget_theme_menu_item_textview_title.setText(mMenuListPopupWindowItemList.get(position).titleRes);
                return convertView;
            }
        };
        mMenuListPopupWindow.setAdapter(mMenuListPopupWindowAdapter);
        // A modal popup takes touch focus, so a tap outside dismisses it instead of reaching the
        // list underneath.
        mMenuListPopupWindow.setModal(true);
        mMenuListPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mMenuListPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mMenuListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Acts on the theme stored by the last showItemMenu call, not on the clicked row,
                // because the popup rows are menu actions.
                WidgetTheme theme = mMenuWeatherRemoteTheme;
                if (theme != null) {
                    // The cast is lossless because the ids come from the small int ids of
                    // MenuAction.
                    switch ((int) id){
                        case 1:
                            // 先检查VIP
                            if(!jumpVipBuyingPage(theme)){
                                // 开始下载
                                if(!DownloadManager.startDownload(theme)){
                                    showSnackBarDownloadBusy();
                                }
                            }

                            // If the VIP check lets the download go ahead and DownloadManager
                            // refuses it, the user is told the downloader is busy.
                            break;
                        case 2:
                            // 取消
                            ArrayList<WidgetTheme> queue = DownloadManager.queue;
                            // Checking and changing the shared queue under its own monitor keeps
                            // the contains, get(0) and remove calls consistent with each other.
                            synchronized (queue) {
                                // The contains check also guarantees the queue is non-empty before
                                // get(0), and equality goes through equals(), as the abstract
                                // method's note requires.
                                if (queue.contains(theme)) {
                                    WidgetTheme first = queue.get(0);
                                    // The head of the queue is not removed; only its status is set
                                    // to 3, which showItemMenu still groups with 1 and 4 under the
                                    // cancel action.
                                    if (first.equals(theme)) {
                                        // 正在下载的主题只标记状态
                                        WidgetTheme.DownloadStatus status = first.downloadStatus;
                                        if (status != null) {
                                            status.state = 3;
                                        }
                                    } else {
                                        // 等待中的主题直接移出队列
                                        WidgetTheme.DownloadStatus status = queue.remove(queue.indexOf(theme)).downloadStatus;
                                        if (status != null) {
                                            status.state = 0;
                                        }
                                    }
                                }
                            }
                            break;
                        case 3:
                            // 点击回调
                            onThemeClickImp(theme);
                            break;
                        case 4:
                            // 删除：使用该主题的小部件先恢复默认主题
                            for (CacheManager provider : new ArrayList<>(CacheManager.helpers)) {
                                for (int appWidgetId : provider.appWidgetManager.getAppWidgetIds(provider.componentName)) {
                                    // Every widget whose stored theme equals the one being deleted
                                    // is switched to its provider's getTheme() value and refreshed
                                    // before the files go.
                                    if (theme.equals(CacheManager.loadTheme(appWidgetId))) {
                                        CacheManager.saveTheme(appWidgetId, provider.getTheme());
                                        provider.refresh(appWidgetId, null);
                                    }
                                }
                            }
                            // Deletion runs through AppConfig.execute; row updates after it come
                            // back through the onThemeDeleted callback.
                            AppConfig.execute(new DownloadManager.DeleteThemeTask(theme, null));
                            // Redraws every row at once, since widgets that used this theme were
                            // just changed.
                            mRvAdapter.notifyDataSetChanged();
                            break;
                    }
                }
                // Dismisses after any item, even when no theme is stored.
                mMenuListPopupWindow.dismiss();
            }
        });

    }
    

    /**
     * @return true判断是Vip主题，跳转Vip付款页面
     */
    private boolean jumpVipBuyingPage(WidgetTheme theme){
        // Vip付款
        AppConfig.showVipDialog();
        // Shows the VIP dialog and returns false, so each caller goes on to download or apply.
        return false;
    }


    /**
     * Set in showItemMenu and read later by the popup click handler and the confirmation dialog.
     */
    private WidgetTheme mMenuWeatherRemoteTheme;
    /**
     * Only the view (as anchor) and the theme are used; the position argument is ignored.
     */
    public final void showItemMenu(View view, int position, WidgetTheme mWeatherRemoteTheme){
        boolean isDownloadable = false;
        if (mMenuListPopupWindow == null) {
            initMenuListPopupWindow();
        }
        // Dismissing first closes a popup that may still be open for another row before it is
        // anchored to the new one.
        mMenuListPopupWindow.dismiss();
        // 锚定控件
        mMenuListPopupWindow.setAnchorView(view);
        mMenuListPopupWindowItemList.clear();
        // A theme without download status can only be applied.
        if(mWeatherRemoteTheme.downloadStatus == null){
            mMenuListPopupWindowItemList.add(MenuAction.apply);
        } else {
            // States -3 to 0 offer download, 1, 3 and 4 offer cancel, and 2 offers apply and
            // delete; any other value leaves the menu empty.
            switch (mWeatherRemoteTheme.downloadStatus.state){
                case -3:
                case -2:
                case -1:
                case 0:
                    isDownloadable = true;
                    mMenuListPopupWindowItemList.add(MenuAction.download);
                    break;
                case 1:
                case 3:
                case 4:
                    mMenuListPopupWindowItemList.add(MenuAction.cancel);
                    break;
                case 2:
                    mMenuListPopupWindowItemList.add(MenuAction.apply);
                    mMenuListPopupWindowItemList.add(MenuAction.delete);
                    break;
                default:
                    break;
            }
        }

        // Stored before the popup or dialog opens, so both handlers act on this theme.
        mMenuWeatherRemoteTheme = mWeatherRemoteTheme;
        mMenuListPopupWindowAdapter.notifyDataSetChanged();

        // 判断是否需要显示: 是可以下载状态的话显示确认框
        if(isDownloadable){
            // Wraps the title in quotes for the message format; a title Snow becomes "Snow" with
            // the quotes included.
            String packageName = new StringBuilder("\"")
                    .append(getString(mWeatherRemoteTheme.titleRes))
                    .append("\"")
                    .toString();
            String message = getString(StringIds.fenvaro_app_not_installed_title, packageName);

            // The positive button reads download plus the formatted size in parentheses, taken
            // from downloadStatus.size.
            new AlertDialog.Builder(getContext())
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(getString(StringIds.fenvaro_download)+"("+ FormatUtils.formatSize(mWeatherRemoteTheme.downloadStatus.size) +")", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 先检查VIP
                            if(!jumpVipBuyingPage(mMenuWeatherRemoteTheme)){
                                // 开始下载
                                if(!DownloadManager.startDownload(mMenuWeatherRemoteTheme)){
                                    showSnackBarDownloadBusy();
                                }
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    }).show();
        } else {
            // For every other state, the popup is shown with the items just filled in.
            mMenuListPopupWindow.show();
        }
    }


    // Data: 主题下载列表数据
    private RecyclerView wrv_fragment_theme_RecyclerView;
    /**
     * Holds both header rows and theme rows; the download callbacks look rows up in it by tag.
     */
    private final ThemeListAdapter mRvAdapter = new ThemeListAdapter(this) {

    };

    // ////////////////////////////
    // 下载相关
    // ////////////////////////////
    private final DownloadManager.DownloadListener mDownloadListener = new DownloadManager.DownloadListener(){
        @Override
        public void onProgress(String tag, int state) {
            // UI层更新进度
            int itemIndex = mRvAdapter.findPositionById(tag);
            if (itemIndex >= 0) {
                WidgetTheme itemThemeObj = mRvAdapter.getTheme(itemIndex);
                if (itemThemeObj != null) {
                    RecyclerView.ViewHolder holder = mRvAdapter.findViewHolder(itemIndex);
                    ((ThemeItemBinder) mWeatherRemoteThemeFragmentUiHelper).bind(holder, itemThemeObj);
                } else {
                    // A row found by tag but holding no theme throws only in debug builds; release
                    // builds skip it silently.
                    if(AppConfig.debug){
                        throw new NullPointerException("itemThemeObj==null\uff0c\u8fd9\u662f\u4e00\u79cd\u610f\u6599\u4e4b\u5916\u7684NullPointerException\uff0c\u8bf7\u6392\u67e5bug");
                    }
                }
            }
        }

        @Override
        public void onDownloadCompleted(String tag) {
            // UI层完成更新
            int itemIndex = mRvAdapter.findPositionById(tag);
            if (itemIndex >= 0) {
                WidgetTheme itemThemeObj = mRvAdapter.getTheme(itemIndex);
                if (itemThemeObj != null) {
                    RecyclerView.ViewHolder holder = mRvAdapter.findViewHolder(itemIndex);
                    // bind UI
                    ((ThemeItemBinder) mWeatherRemoteThemeFragmentUiHelper).bind(holder, itemThemeObj);

                    // Besides rebinding, offers an apply action in a Snackbar.
                    showSnackBarDownloadCompleted(itemThemeObj);
                } else {
                    if(AppConfig.debug){
                        throw new NullPointerException("itemThemeObj==null\uff0c\u8fd9\u662f\u4e00\u79cd\u610f\u6599\u4e4b\u5916\u7684NullPointerException\uff0c\u8bf7\u6392\u67e5bug");
                    }
                }
            }

        }

        @Override
        public void onDownloadFailed(String tag, int state, Throwable throwable) {
            // 操作失败
            int itemIndex = mRvAdapter.findPositionById(tag);
            if (itemIndex >= 0) {
                WidgetTheme itemThemeObj = mRvAdapter.getTheme(itemIndex);
                if (itemThemeObj != null) {
                    RecyclerView.ViewHolder holder = mRvAdapter.findViewHolder(itemIndex);
                    // bind UI
                    ((ThemeItemBinder) mWeatherRemoteThemeFragmentUiHelper).bind(holder, itemThemeObj);

                    // UI 失败提示
                    showSnackBarDownloadFailed(itemThemeObj);
                    // Debug builds also show the raw failure state code in a Toast.
                    if (AppConfig.debug){
                        Toast.makeText(getContext(),"error=" +state,Toast.LENGTH_LONG).show();
                    }
                } else {
                    if(AppConfig.debug){
                        throw new NullPointerException("itemThemeObj==null\uff0c\u8fd9\u662f\u4e00\u79cd\u610f\u6599\u4e4b\u5916\u7684NullPointerException\uff0c\u8bf7\u6392\u67e5bug");
                    }
                }
            }

        }

        @Override
        public void onThemeDeleted(String tag) {
            // UI层完成更新
            // UI 删除成功提示
            int itemIndex = mRvAdapter.findPositionById(tag);
            if (itemIndex >= 0) {
                WidgetTheme itemThemeObj = mRvAdapter.getTheme(itemIndex);
                if (itemThemeObj != null) {
                    RecyclerView.ViewHolder holder = mRvAdapter.findViewHolder(itemIndex);
                    // bind UI
                    ((ThemeItemBinder) mWeatherRemoteThemeFragmentUiHelper).bind(holder, itemThemeObj);

                    // Rebinds the row so it shows its new state, then confirms the deletion.
                    showSnackBarThemeZipDeleted(itemThemeObj);
                } else {
                    if(AppConfig.debug){
                        throw new NullPointerException("itemThemeObj==null\uff0c\u8fd9\u662f\u4e00\u79cd\u610f\u6599\u4e4b\u5916\u7684NullPointerException\uff0c\u8bf7\u6392\u67e5bug");
                    }
                }
            }

        }

        @Override
        public void onDownloadQueued(String itemId) {
            // 入队列成功，更新按钮状态
            int itemIndex = mRvAdapter.findPositionById(itemId);
            if (itemIndex >= 0) {
                WidgetTheme itemThemeObj = mRvAdapter.getTheme(itemIndex);
                if (itemThemeObj != null) {
                    RecyclerView.ViewHolder holder = mRvAdapter.findViewHolder(itemIndex);
                    // bind UI
                    ((ThemeItemBinder) mWeatherRemoteThemeFragmentUiHelper).bind(holder, itemThemeObj);
                } else {
                    if(AppConfig.debug){
                        throw new NullPointerException("itemThemeObj==null\uff0c\u8fd9\u662f\u4e00\u79cd\u610f\u6599\u4e4b\u5916\u7684NullPointerException\uff0c\u8bf7\u6392\u67e5bug");
                    }
                }
            }
        }

        @Override
        public void onDownloadCancelled(String itemId) {
            // 取消成功，更新按钮状态
            int itemIndex = mRvAdapter.findPositionById(itemId);
            if (itemIndex >= 0) {
                WidgetTheme itemThemeObj = mRvAdapter.getTheme(itemIndex);
                if (itemThemeObj != null) {
                    RecyclerView.ViewHolder holder = mRvAdapter.findViewHolder(itemIndex);
                    // bind UI
                    ((ThemeItemBinder) mWeatherRemoteThemeFragmentUiHelper).bind(holder, itemThemeObj);
                } else {
                    if(AppConfig.debug){
                        throw new NullPointerException("itemThemeObj==null\uff0c\u8fd9\u662f\u4e00\u79cd\u610f\u6599\u4e4b\u5916\u7684NullPointerException\uff0c\u8bf7\u6392\u67e5bug");
                    }
                }
            }

        }

        @Override
        public void onDownloadRemoved(String itemId) {
            int itemIndex = mRvAdapter.findPositionById(itemId);
            if (itemIndex >= 0) {
                WidgetTheme itemThemeObj = mRvAdapter.getTheme(itemIndex);
                if (itemThemeObj != null) {
                    RecyclerView.ViewHolder holder = mRvAdapter.findViewHolder(itemIndex);
                    // bind UI
                    ((ThemeItemBinder) mWeatherRemoteThemeFragmentUiHelper).bind(holder, itemThemeObj);
                } else {
                    if(AppConfig.debug){
                        throw new NullPointerException("itemThemeObj==null\uff0c\u8fd9\u662f\u4e00\u79cd\u610f\u6599\u4e4b\u5916\u7684NullPointerException\uff0c\u8bf7\u6392\u67e5bug");
                    }
                }
            }
        }
    };

    /**
     * Snackbar.make throws IllegalArgumentException when it cannot find a suitable parent from the
     * view; the catch only logs, so a missing message never crashes.
     */
    private void showSnackBarDownloadBusy(){
        try {
            Snackbar.make(wrv_fragment_theme_RecyclerView, StringIds.co_please_wait_download, Snackbar.LENGTH_LONG).show();
        } catch (IllegalArgumentException e){
            Log.e(TAG, "showSnackBarDownloadBusy: ", e);
        }
    }

    /**
     * 点击“应用”
     */
    public void onThemeClickImp(WidgetTheme theme){
        // Applies only when the VIP check lets it through; the refresh then redraws the rows.
        if(!jumpVipBuyingPage(theme)){
            onThemeClick(theme);
            mRvAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The apply action calls onThemeClickImp, so applying from the Snackbar passes through the
     * same VIP check as the menu.
     */
    private void showSnackBarDownloadCompleted(final WidgetTheme theme){
        try {
            Snackbar.make(wrv_fragment_theme_RecyclerView,
                    getString(theme.titleRes) +" "+ getString(StringIds.Accu_exo_download_completed),
                    Snackbar.LENGTH_LONG)
                    .setAction(StringIds.fenvaro_apply, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onThemeClickImp(theme);
                        }
                    }).show();
        } catch (IllegalArgumentException e){
            Log.e(TAG, "showSnackBarDownloadCompleted: ", e);
        }
    }

    private void showSnackBarDownloadFailed(WidgetTheme itemThemeObj){
        try {
            Snackbar.make(wrv_fragment_theme_RecyclerView,
                    getString(itemThemeObj.titleRes) +" "+ getString(StringIds.Accu_exo_download_failed), Snackbar.LENGTH_LONG)
                    .show();
        } catch (IllegalArgumentException e){
            Log.e(TAG, "showSnackBarDownloadFailed: ", e);
        }
    }

    private void showSnackBarThemeZipDeleted(WidgetTheme itemThemeObj){
        try {
            Snackbar.make(wrv_fragment_theme_RecyclerView,
                    getString(itemThemeObj.titleRes) +" "+ getString(StringIds.fenvaro_deleted), Snackbar.LENGTH_LONG)
                    .show();
        } catch (IllegalArgumentException e){
            Log.e(TAG, "showSnackBarThemeZipDeleted: ", e);
        }
    }

    /**
     * override此函数，配置主题列表
     * @return 获取主题资源集
     */
    @SuppressWarnings("unchecked")
    public ArrayList<WidgetTheme>[] getThemeLists(){
        // Default groups are theme lists 1 and 2; subclasses override this together with
        // getTitles, and the two arrays pair up by index.
        return new ArrayList[]{
                WidgetTheme.getThemeList(1),
                WidgetTheme.getThemeList(2),
        };
    }
    /**
     * override此函数，配置主题列表
     * @return 获取主题标题
     */
    public String[] getTitles() {
        // Titles must line up by index with getThemeLists, since onViewCreated pairs titles[i]
        // with themeLists[i].
        return new String[]{
                WidgetTheme.getTitle(1),
                WidgetTheme.getTitle(2),
        };
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Kept in a field because every Snackbar is anchored to this RecyclerView.
        wrv_fragment_theme_RecyclerView = view.findViewById(ViewIds.wrv_fragment_theme_RecyclerView);
        wrv_fragment_theme_RecyclerView.setAdapter(mRvAdapter);

        // 填充数据：每组先放标题，再放该组的主题
        String[] titles = getTitles();
        ArrayList<WidgetTheme>[] themeLists = getThemeLists();
        mRvAdapter.items.clear();
        // Stops at the shorter array. Two titles with lists of 3 and 2 themes give 7 rows: a
        // header, 3 themes, a header, 2 themes.
        for (int i = 0; i < titles.length && i < themeLists.length; i++) {
            mRvAdapter.items.add(new ThemeListAdapter.ThemeListItem(titles[i]));
            for (WidgetTheme theme : themeLists[i]) {
                mRvAdapter.items.add(new ThemeListAdapter.ThemeListItem(titles[i], theme));
            }
        }
        mRvAdapter.notifyDataSetChanged();

        // DownloadListener：主题下载到显示的关联
        synchronized (DownloadManager.listeners){
            // Registered only after the adapter is filled, so callbacks can find rows by tag;
            // onDestroyView removes it under the same lock.
            DownloadManager.listeners.add(mDownloadListener);
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener when the view is gone stops callbacks from binding rows of a
        // destroyed view.
        synchronized (DownloadManager.listeners){
            DownloadManager.listeners.remove(mDownloadListener);
        }
    }

    public void setAppWidgetThemeFragmentUiHelper(ThemeBinderBase mWeatherRemoteThemeFragmentUiHelper) {
        this.mWeatherRemoteThemeFragmentUiHelper = mWeatherRemoteThemeFragmentUiHelper;
    }


    // ////////////////////////////
    // 弹出菜单构造器
    // ////////////////////////////
    public static class MenuAction {
        public final int id;
        public final int titleRes;
        public MenuAction(int id, int titleRes) {
            this.id = id;
            this.titleRes = titleRes;
        }

        public static final MenuAction download = new MenuAction(1, StringIds.fenvaro_download);
        public static final MenuAction cancel = new MenuAction(2, android.R.string.cancel);
        public static final MenuAction apply = new MenuAction(3, StringIds.fenvaro_apply);
        public static final MenuAction delete = new MenuAction(4, StringIds.fenvaro_delete);
    }
}
