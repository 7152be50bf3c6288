/*
 * Shows the life-index entries of one city as a list; a tap opens a detail view whose large image
 * animates out of the tapped row's icon. setupScene must run first: it resolves the city from the
 * arguments, inflates and binds the scene, and builds the transition animator. Attaching registers
 * a data callback and loads the entries for the current day. When there are none, the first load
 * requests an update and later loads show a toast. Taps open details through showLifeIndexDetails,
 * and back or backToLifeIndexRv reverse the same animator, with isDetails deciding whether the
 * detail image stays visible when it ends.
 */
package fenvaro.lib.weather.base.base_activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import app.lifeindex.cache.LifeIndexCacheEntry;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.ui.binding2.LoadingListBinding;
import app.ui.binding2.TickerBinding;
import app.ui.popup.list.BaseListAdapter;
import app.ui.popup.list.PageViewHolder;
import ui.pool.LayoutInflatePool;
import ui.pool.ViewUtils;

import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;
import fenvaro.lib.weather.ui_component.activity.DataNotAvailableException;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

import java.util.ArrayList;

public abstract class LifeIndexFragmentBase extends BaseLoadingFragment<WeatherActivityBase> {
    /**
     * Created in setupScene, and the adapter draws its row views from it, so no row can be created
     * before setupScene has run.
     */
    private LayoutInflatePool itemViewHelper;
    public WeatherData mWeatherData;
    private LoadingListBinding mViewBinding;
    /**
     * Icon of the row last opened; it is hidden while the animator runs, so only the moving detail
     * image is seen.
     */
    private AppCompatImageView holderIcon;
    /**
     * Centre x and y of that icon, built from its offset in its row plus the row's offset in the
     * list.
     */
    private final float[] holderIconLocations = new float[2];
    /**
     * Width and height of that icon, used as the start size of the scale.
     */
    private final float[] holderIconSize = new float[2];
    private ValueAnimator transAnim;
    /**
     * True while the detail view is shown; both the back handler and the end of the animation read
     * it.
     */
    private boolean isDetails = false;

    private final BaseListAdapter<LifeIndexCacheEntry> mAdapter = new BaseListAdapter<LifeIndexCacheEntry>() {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder H, int position) {
            PageViewHolder holder = (PageViewHolder) H;
            // Storing the entry on the holder lets the click listener open the details without
            // looking up a position.
            LifeIndexCacheEntry item = items.get(position);
            holder.item = item;
            TickerBinding binding = (TickerBinding) holder.binding;
            binding.icon.setImageResource(item.level);
            binding.tickerText.setText(item.title);
            binding.tickerLabel.setText(item.summary);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each required child is looked up in turn, and the first one missing throws with its
            // resource name; a row is returned only with a full TickerBinding and the click
            // listener attached.
            View itemView = itemViewHelper.get();
            PageViewHolder holder = new PageViewHolder(itemView);
            int id_base_life_index_iv_icon = IdRes.base_life_index_iv_icon;
            CachedImageView ivIcon = itemView.findViewById(id_base_life_index_iv_icon);
            if (ivIcon != null) {
                int id_base_life_index_iv_more = IdRes.base_life_index_iv_more;
                AppCompatImageView ivMore = itemView.findViewById(id_base_life_index_iv_more);
                if (ivMore != null) {
                    int id_base_life_index_tv_title = IdRes.base_life_index_tv_title;
                    MarqueeTextView tvTitle = itemView.findViewById(id_base_life_index_tv_title);
                    if (tvTitle != null) {
                        int id_base_life_index_tv_value = IdRes.base_life_index_tv_value;
                        AppCompatTextView tvValue = itemView.findViewById(id_base_life_index_tv_value);
                        if (tvValue != null) {
                            TickerBinding binding = new TickerBinding((ConstraintLayout) itemView, ivIcon, ivMore, tvTitle, tvValue);
                            holder.binding = binding;
                            holder.setItemClickListener(mOnHolderClickListener);
                            return holder;
                        } else {
                            throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(id_base_life_index_tv_value)));
                        }
                    } else {
                        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(id_base_life_index_tv_title)));
                    }
                } else {
                    throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(id_base_life_index_iv_more)));
                }
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(id_base_life_index_iv_icon)));
            }
        }
    };

    private final PageViewHolder.ItemClickListener mOnHolderClickListener = new PageViewHolder.ItemClickListener() {
        @Override
        public void onItemClick(PageViewHolder holder) {
            // Returns early when throttled, so a tap in that window does not start another
            // transition.
            if (ViewUtils.isThrottled()) {
                return;
            }
            showLifeIndexDetails(holder, (LifeIndexCacheEntry) holder.item);
        }
    };

    private final WeatherData.UpdateDataCallback updateDataCallback = new WeatherData.UpdateDataCallback() {

        // Success and failure both reload with isFirst false, so a result that is still empty
        // shows the failure toast instead of requesting another update.
        @Override
        public void onSucceed(int requestCode) {
            loadData(false);
        }

        @Override
        public void onFailed(int errorCode) {
            loadData(false);
        }
    };

    @Override
    public void onAttachedToUi() {
        // Relies on setupScene having set mWeatherData; the callback is removed again on detach.
        mWeatherData.addCallback(updateDataCallback);
        loadData(true);
    }

    @Override
    public void onDetachedFromUi() {
        mWeatherData.removeCallback(updateDataCallback);
    }

    /**
     * Builds a new list on each call and replaces the adapter's items only when something was
     * found.
     */
    private void loadData(boolean isFirst) {
        ArrayList<LifeIndexCacheEntry> itemList = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        // Keep only the entries whose day contains the current time
        for (LifeIndexCacheEntry item : mWeatherData.getLifeIndexes()) {
            long time = item.timestamp;
            // Example: an entry stamped 08:00 is kept from 08:00 up to, but not including, 08:00
            // the next day, 86400000 ms later; entries stamped in the future are skipped.
            if (time > currentTimeMillis || time + 86400000L <= currentTimeMillis) {
                continue;
            }
            itemList.add(item);
            if (itemList.size() == 0) {
                break;
            }
        }
        // With nothing for today the loading bar stays visible; on the first load
        // mWeatherData.update is asked for new data, and its callback runs this method again.
        if (itemList.isEmpty()) {
            if (isFirst) {
                mWeatherData.update(16);
            } else {
                Toast.makeText(mActivity, StringRes.w_common_update_data_failed, Toast.LENGTH_SHORT).show();
            }
            mViewBinding.loadingBar.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.loadingBar.setVisibility(View.GONE);
            mAdapter.updateItems(itemList, false);
        }
    }

    /**
     * Throws DataNotAvailableException for an unknown city before anything is inflated; with no
     * argument bundle it looks up city 0.
     */
    public void setupScene(LayoutInflater inflater, ViewGroup viewRoot) throws DataNotAvailableException {
        int cityId = 0;
        Bundle args = getArguments();
        if (args != null) {
            cityId = args.getInt("cityId");
        }
        mWeatherData = WeatherDataModule.findCityById(cityId);
        if (mWeatherData == null) {
            throw new DataNotAvailableException();
        }

        View sceneView = inflater.inflate(LayoutRes._base_view_life_index, viewRoot, false);
        viewRoot.addView(sceneView);
        // missingId always holds the id being looked up, so the single throw at the end names the
        // first view that was not found.
        int missingId = IdRes.base_life_index_detail_Group;
        Group contentGroup = sceneView.findViewById(missingId);
        if (contentGroup != null) {
            missingId = IdRes.base_life_index_detail_iv_icon;
            CachedImageView ivIcon = sceneView.findViewById(missingId);
            if (ivIcon != null) {
                missingId = IdRes.base_life_index_detail_tv_des;
                FontScaleTextView tvDes = sceneView.findViewById(missingId);
                if (tvDes != null) {
                    missingId = IdRes.base_life_index_detail_tv_key;
                    FontScaleTextView tvKey = sceneView.findViewById(missingId);
                    if (tvKey != null) {
                        missingId = IdRes.base_life_index_detail_tv_value;
                        FontScaleTextView tvValue = sceneView.findViewById(missingId);
                        if (tvValue != null) {
                            missingId = IdRes.base_life_index_ProgressBar;
                            ProgressBar loadingBar = sceneView.findViewById(missingId);
                            if (loadingBar != null) {
                                missingId = IdRes.base_life_index_RecyclerView;
                                RecyclerView forecastList = sceneView.findViewById(missingId);
                                if (forecastList != null) {
                                    missingId = IdRes.guidelineCenter;
                                    Guideline guidelineCenter = sceneView.findViewById(missingId);
                                    if (guidelineCenter != null) {
                                        mViewBinding = new LoadingListBinding((ConstraintLayout) sceneView, contentGroup, ivIcon, tvDes, tvKey, tvValue, loadingBar, forecastList, guidelineCenter);

                                        // Rows come from a pool attached to the list, and the
                                        // detail image starts transparent until a transition runs.
                                        forecastList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                        itemViewHelper = new LayoutInflatePool(LayoutRes._base_view_life_index_item, mViewBinding.forecastList, 10);
                                        mViewBinding.forecastList.setAdapter(mAdapter);
                                        mViewBinding.backgroundImage.setAlpha(0f);
                                        // One animator serves both directions: start() grows the
                                        // image out of the row icon, and reverse() shrinks it
                                        // back.
                                        transAnim = ValueAnimator.ofFloat(0, 1);
                                        transAnim.setDuration(350);
                                        transAnim.setInterpolator(new DecelerateInterpolator());
                                        transAnim.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                // Runs for start and reverse alike: the row icon
                                                // hides and the image becomes opaque, so only the
                                                // moving image is seen.
                                                if (holderIcon != null) {
                                                    holderIcon.setVisibility(View.INVISIBLE);
                                                }
                                                mViewBinding.backgroundImage.setAlpha(1f);
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // After opening, isDetails is true and the image
                                                // stays; after reverse it was cleared first, so the
                                                // image is hidden and the row icon returns.
                                                // Transforms are reset to identity either way.
                                                if (holderIcon != null) {
                                                    holderIcon.setVisibility(View.VISIBLE);
                                                }
                                                mViewBinding.backgroundImage.setAlpha(isDetails ? 1f : 0f);
                                                mViewBinding.backgroundImage.setScaleX(1f);
                                                mViewBinding.backgroundImage.setScaleY(1f);
                                                mViewBinding.backgroundImage.setTranslationX(0);
                                                mViewBinding.backgroundImage.setTranslationY(0);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        });
                                        // Moves and scales the detail icon from the tapped item's icon to its own place
                                        transAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                int currentW = mViewBinding.backgroundImage.getWidth();
                                                int currentH = mViewBinding.backgroundImage.getHeight();
                                                // Skipped until the image has been laid out, which
                                                // also keeps the divisions below away from zero.
                                                if (currentW != 0 && currentH != 0) {
                                                    // rate is 1 at the row icon and 0 at the image's own
                                                    // place. Example: a 48 px icon and a 192 px image
                                                    // give scale 0.25 at the start and 0.625 halfway.
                                                    float rate = 1f - animation.getAnimatedFraction();
                                                    float scaleX = 1f + (holderIconSize[0] / currentW - 1f) * rate;
                                                    float scaleY = 1f + (holderIconSize[1] / currentH - 1f) * rate;

                                                    // Offset from the image centre to the icon centre,
                                                    // scaled by rate. Example: icon centre x 100 and an
                                                    // image with left 200 and width 192 give -196 at the
                                                    // start and 0 at the end.
                                                    float transX = (holderIconLocations[0] - (currentW / 2f + mViewBinding.backgroundImage.getLeft())) * rate;
                                                    float transY = (holderIconLocations[1] - (currentH / 2f + mViewBinding.backgroundImage.getTop())) * rate;

                                                    mViewBinding.backgroundImage.setScaleX(scaleX);
                                                    mViewBinding.backgroundImage.setScaleY(scaleY);
                                                    mViewBinding.backgroundImage.setTranslationX(transX);
                                                    mViewBinding.backgroundImage.setTranslationY(transY);
                                                }
                                            }
                                        });
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails, because the complete path returns above.
        throw new NullPointerException("Missing required view with ID: ".concat(sceneView.getResources().getResourceName(missingId)));
    }

    /**
     * isDetails is cleared before reversing, so onAnimationEnd hides the image; a reverse during
     * the opening runs back from the current fraction.
     */
    public void backToLifeIndexRv() {
        isDetails = false;
        transAnim.reverse();
        mViewBinding.forecastList.setVisibility(View.VISIBLE);
        mViewBinding.contentGroup.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressedCo() {
        // While the details are shown, back is consumed and returns to the list.
        if (isDetails) {
            backToLifeIndexRv();
            return true;
        }
        return super.onBackPressedCo();
    }

    @Override
    public boolean isShowLoadingProgressBar() {
        return false;
    }

    public void showLifeIndexDetails(PageViewHolder holder, LifeIndexCacheEntry item) {
        isDetails = true;
        // Stopping the scroll keeps the row in place while its icon position is measured below.
        mViewBinding.forecastList.stopScroll();
        // Shows the previous row icon again before it is replaced, since the animator only
        // restores the icon it holds when it ends.
        if (holderIcon != null) {
            holderIcon.setVisibility(View.VISIBLE);
        }
        mViewBinding.backgroundImage.setImageResource(item.level);
        mViewBinding.titleText.setText(item.advice);
        mViewBinding.subtitleText.setText(item.title);
        mViewBinding.footerText.setText(item.summary);
        TickerBinding binding = (TickerBinding) holder.binding;
        holderIcon = binding.icon;
        holderIconSize[0] = binding.icon.getWidth();
        holderIconSize[1] = binding.icon.getHeight();
        // Icon centre is half its size, plus its offset in the row, plus the row's offset in the
        // list. Example: a 48 px icon at 16,8 in a row at 0,300 gives 40,332.
        holderIconLocations[0] = holderIconSize[0] / 2f;
        holderIconLocations[1] = holderIconSize[1] / 2f;
        holderIconLocations[0] += binding.icon.getLeft();
        holderIconLocations[1] += binding.icon.getTop();
        holderIconLocations[0] += binding.rootView.getLeft();
        holderIconLocations[1] += binding.rootView.getTop();
        // The list is hidden and the detail group shown right after the start, so the image grows
        // over the detail layout.
        transAnim.start();
        mViewBinding.forecastList.setVisibility(View.GONE);
        mViewBinding.contentGroup.setVisibility(View.VISIBLE);
    }
}
