/*
 * Shows an exit dialog that pairs a five-star rating prompt with a featured promoted app, a
 * four-column gift grid and a shared banner ad. newInstance puts the rated and show-ad flags into
 * the arguments. onCreate reads them back, or dismisses a restored instance. onViewCreated binds
 * the views and attaches or loads the ad. It then builds either the rating state or the
 * post-rating gift state, wires every click to onClick and registers a dismiss broadcast receiver.
 * onClick moves through these states using isRate and the star index kept in the rate button's
 * tag. onDestroy unregisters the receiver and detaches the ad.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import weather.util.WeatherUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.LoadAdError;

import promotion.library.core.common.GiftEntity;
import promo.lib.ads.core.AdsConsent;
import promotion.library.core.common.GiftImageLoader;
import promotion.library.core.common.PromoBannerListener;
import promotion.library.core.common.adapter.GiftAdapter;
import promotion.library.core.common.util.StoreNavigator;
import promotion.library.core.common.widget.dialog.GiftClickListener;
import promotion.library.core.common.widget.dialog.ImageLoadCallback;
import promotion.library.core.common.widget.dialog.ImageSwitcherFactory;
import promotion.library.core.common.widget.dialog.ShowAdTask;
import promotion.library.core.common.ads.AdManager;
import promotion.library.resources.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.fenvaro.android.xmlparser.gift.GiftConfig;
import net.fenvaro.android.xmlparser.widget.view.MarqueeButton;

public class ExitBottomDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = ExitBottomDialog.class.getCanonicalName();
    /**
     * Only the suffix of the broadcast action; onViewCreated prefixes it with the package name and
     * a dot.
     */
    public static final String ACTION_DISMISS = "DISMISS_RATE";
    /**
     * Argument key for the isRate flag.
     */
    private static final String IS_RATED = "is_rated";
    /**
     * Argument key for the showAd flag.
     */
    private static final String SHOW = "show";
    private FrameLayout contentLayout;
    private ConstraintLayout exitLayout;
    /**
     * Group views toggle visibility for several views at once: the rating controls and the star
     * row.
     */
    private Group rateGroup, starGroup;
    private ImageSwitcher rateStarImageSwitcher;
    private MarqueeButton rateButton;
    /**
     * The five star views in order, so a list index equals the rating minus one. Built only in the
     * rating state, so it stays null when the dialog opens already rated.
     */
    private List<View> rateStarsArray;
    /**
     * Maps star index 0 to 4 to the matching rating drawable shown in the image switcher.
     */
    private SparseIntArray rateStars;
    private BroadcastReceiver exitReceiver;
    private ConstraintLayout ratedGiftLayout;
    /**
     * First entry of the gift list, featured in the gift card and opened by its click; set only
     * when the list is non-empty in the rating state.
     */
    private GiftEntity firstGiftEntity;
    private ArrayList<GiftEntity> giftEntities;
    /**
     * False shows the rating prompt; true shows the gift state, where the rate button acts as
     * cancel and only dismisses.
     */
    private boolean isRate = false;
    /**
     * When true, the exit button tries to show an exit ad before closing the activity.
     */
    private boolean showAd = false;
    private ConstraintLayout giftLayout;
    private LottieAnimationView animationView;
    private SharedPreferences preferences;

    /**
     * Moves AdManager's shared ad container into this dialog, above the rating layout.
     */
    public final void addAds() {
        Context context = getContext();

        if (context == null) {
            return;
        }

        FrameLayout adsLayout = AdManager.getInstance().adLayout;

        // An empty container means no ad is loaded yet, so nothing is attached and the background
        // stays unchanged.
        if (adsLayout.getChildCount() == 0) {
            return;
        }

        // A view can have only one parent and addView throws if it already has one, so the
        // container is first detached from any earlier host.
        if (adsLayout.getParent() != null) {
            ((ViewGroup) adsLayout.getParent()).removeView(adsLayout);
        }

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the ad's bottom to the top of layout_rate; 0 is the parent id, so start and end
        // pin to the parent and the MATCH_CONSTRAINT width spans it.
        params.bottomToTop = R.id.layout_rate;
        params.startToStart = 0;
        params.endToEnd = 0;
        exitLayout.addView(adsLayout, params);
        // The exit panel gets its background color only once an ad is actually attached.
        exitLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.promotion_exit_dialog_background_color));
    }

    /**
     * The flags travel in the arguments bundle and are read back in onCreate.
     */
    public static ExitBottomDialog newInstance(boolean isRate, boolean showAd) {
        ExitBottomDialog exitBottomDialog = new ExitBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_RATED, isRate);
        bundle.putBoolean(SHOW, showAd);
        exitBottomDialog.setArguments(bundle);
        return exitBottomDialog;
    }

    /**
     * Switches to the post-rating state: hides the gift card and the rating controls, shows the
     * rated gift layout and restyles the rate button as an enabled cancel button.
     */
    private void setGiftVisible() {
        giftLayout.setVisibility(View.INVISIBLE);
        rateGroup.setVisibility(View.INVISIBLE);
        ratedGiftLayout.setVisibility(View.VISIBLE);
        rateButton.setBackground(requireContext().getDrawable(R.drawable.drawable_bg_exit_activity_exit_btn));
        rateButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.promotion_exit_dialog_text_color_secondary));
        rateButton.setText(android.R.string.cancel);
        rateButton.setContentDescription(getString(android.R.string.cancel));
        rateButton.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_1_star || id == R.id.iv_2_star || id == R.id.iv_3_star ||
                id == R.id.iv_4_star || id == R.id.iv_5_star) {
            // Choosing any star enables submitting.
            rateButton.setEnabled(true);
            // Tapping a star while the hint animation still plays stops and hides it.
            if (animationView.isAnimating()) {
                animationView.setVisibility(View.INVISIBLE);
                animationView.cancelAnimation();
            }

            // Selects every star up to the tapped one: tapping the third gives index 2, so stars 0
            // to 2 are selected and 3 and 4 are not.
            int index = rateStarsArray.indexOf(view);
            for (int i = 0; i < rateStarsArray.size(); i++) {
                View view1 = rateStarsArray.get(i);
                view1.setSelected(i <= index);
            }
            rateStarImageSwitcher.setImageResource(rateStars.get(index));
            // Keeps the 0-based index for the submit branch below.
            rateButton.setTag(index);
        } else if (id == R.id.layout_gift || id == R.id.btn_install) {
            // Null when the gift list was empty or the dialog opened already rated, so the tap
            // does nothing.
            if (firstGiftEntity != null) {
                AdsConsent.leavingApp = true;
                // The utm parameters are percent-encoded (%3D for '=', %26 for '&') so they stay
                // inside a single referrer value.
                String referrer = "&referrer=utm_source%3Dpromo_exit_bottom_ad_" + AdsConsent.getUtmSourceSuffix() + "%26utm_medium%3Dclick_download";
                AdsConsent.openGift(requireActivity(), firstGiftEntity.packageName, referrer);
            }
        } else if (id == R.id.btn_rate) {
            if (!isRate) {
                if (rateButton.getTag() != null) {
                    int rate_star = (int) rateButton.getTag();

                    // Logs the 1-based rating: index 2 is sent as "3".
                    AdsConsent.logEvent(requireContext(), "rate_star",
                            new Pair<>("rate_star_with_anim", String.valueOf(rate_star + 1)));

                    // One to four stars only show a toast and record the rating. Five stars (index
                    // 4) also open the app's store page.
                    if (rate_star < rateStarsArray.size() - 1) {
                        isRate = true;
                        Toast.makeText(requireContext(), R.string.rate_submitted, Toast.LENGTH_SHORT).show();
                        preferences.edit().putBoolean("APP_RATE", true).apply();
                    } else if (rate_star == rateStarsArray.size() - 1) {
                        AdsConsent.leavingApp = true;
                        isRate = true;
                        WeatherUtils.openPlayStoreAppPage(requireContext());
                        Toast.makeText(requireContext(), R.string.fenvaro_rate_feedback_message, Toast.LENGTH_SHORT).show();
                        preferences.edit().putBoolean("APP_RATE", true).apply();
                    }
                }

                // With no gifts, or for a premium user, the dialog and the activity close.
                // Otherwise the gift state is shown and the button becomes cancel.
                if (giftEntities == null || giftEntities.isEmpty() || AdsConsent.isPremium(requireContext())) {
                    dismissAllowingStateLoss();
                    requireActivity().finish();
                } else {
                    setGiftVisible();
                }
            } else {
                // In the gift state the button only closes the dialog and leaves the activity
                // open.
                dismissAllowingStateLoss();
            }
        } else if (id == R.id.layout_content) {
            // A tap on the outer content area, outside the exit panel, dismisses.
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_exit) {
            dismissAllowingStateLoss();
            // keep the activity open while the exit ad is being shown
            if (showAd && AdManager.getInstance().hasExitAd()
                    && (AdsConsent.isShowingAd = AdManager.getInstance().showExitAd())) {
                return;
            }
            requireActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is dismissed instead of rebuilt, and the return skips reading the
        // arguments and setting the style.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return;
        }
        Bundle bundle = getArguments();
        // Without arguments both flags stay false, giving the rating state without an exit ad.
        if (bundle != null) {
            isRate = bundle.getBoolean(IS_RATED);
            showAd = bundle.getBoolean(SHOW);
        }
        setStyle(STYLE_NORMAL, R.style.Promotion_Dialog_Bottom_Exit);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int apiVersion = Build.VERSION.SDK_INT;

        if (getDialog() != null) {
            // Tapping outside the dialog window cancels it.
            getDialog().setCanceledOnTouchOutside(true);
            Window window = getDialog().getWindow();
            if (window != null) {
                int color = ContextCompat.getColor(getDialog().getContext(), R.color.promotion_exit_dialog_background_color);
                // 51 of 255 alpha is about 20 percent opacity; on API 23 and above the next line
                // replaces it with the opaque color.
                window.setNavigationBarColor(ColorUtils.setAlphaComponent(color, 51));
                if (apiVersion >= Build.VERSION_CODES.M) {
                    window.setNavigationBarColor(color);
                }
            }
        }
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.layout_dialog_bottom_exit_rate, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field keeps a second call from unregistering the receiver again, which
        // unregisterReceiver rejects with an exception.
        if (exitReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }
        if (exitLayout != null) {
            // Detaches the shared ad container added by addAds, so it has no parent when a later
            // dialog attaches it.
            exitLayout.removeAllViews();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentLayout = view.findViewById(R.id.layout_content);

        exitLayout = view.findViewById(R.id.layout_exit);

        rateGroup = view.findViewById(R.id.group_rate);

        starGroup = view.findViewById(R.id.group_star);
        rateStarImageSwitcher = view.findViewById(R.id.is_star);
        AppCompatImageView star1 = view.findViewById(R.id.iv_1_star);
        AppCompatImageView star2 = view.findViewById(R.id.iv_2_star);
        AppCompatImageView star3 = view.findViewById(R.id.iv_3_star);
        AppCompatImageView star4 = view.findViewById(R.id.iv_4_star);
        AppCompatImageView star5 = view.findViewById(R.id.iv_5_star);

        animationView = view.findViewById(R.id.animation_view);

        giftLayout = view.findViewById(R.id.layout_gift);
        AppCompatTextView title = view.findViewById(R.id.tv_title);
        AppCompatTextView description = view.findViewById(R.id.tv_description);
        AppCompatImageView icon = view.findViewById(R.id.iv_icon);
        MarqueeButton installButton = view.findViewById(R.id.btn_install);

        rateButton = view.findViewById(R.id.btn_rate);

        MarqueeButton exitButton = view.findViewById(R.id.btn_exit);

        ratedGiftLayout = view.findViewById(R.id.layout_rated_gift);

        RecyclerView recyclerView = view.findViewById(R.id.rv_gift);

        boolean isPremium = AdsConsent.isPremium(requireContext());

        boolean isPurchased = AdsConsent.hasPurchased(requireContext());

        // Ads are shown only to users who have neither purchased nor gone premium.
        if (!isPurchased && !isPremium) {
            if (AdManager.getInstance().adLayout != null) {
                addAds();
            } else {
                // With no ad container yet, an ad is loaded. On success a ShowAdTask for this
                // dialog is posted to the main thread; on failure the ad is cleared.
                AdManager.getInstance().loadAd(requireActivity(), new PromoBannerListener() {
                    @Override
                    public void onAdLoaded() {
                        new Handler(Looper.getMainLooper()).post(new ShowAdTask(ExitBottomDialog.this));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AdManager.getInstance().clearAd();
                    }
                });
            }
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Refers to the shared gift list held by AdsConsent, which may be null or empty; later
        // steps check for both.
        giftEntities = AdsConsent.giftList;
        rateStarImageSwitcher.setFactory(new ImageSwitcherFactory(this));
        // Starts on the five-star image before any star is chosen.
        rateStarImageSwitcher.setImageResource(R.drawable.ic_rating_5_star);
        rateStarImageSwitcher.setInAnimation(requireContext(), R.anim.anim_exit_dialog_enter_switch_image);
        rateStarImageSwitcher.setOutAnimation(requireContext(), R.anim.anim_exit_dialog_exit_switch_image);
        // Star clicks, the star list and the gift card listeners are set up only in the else
        // branch, so in the already-rated state the stars have no click listener.
        if (isRate) {
            setGiftVisible();
        } else {
            rateGroup.setVisibility(View.VISIBLE);
            ratedGiftLayout.setVisibility(View.GONE);

            if (StoreNavigator.isRtl(requireContext())) {
                // Mirrors the hint animation horizontally in right-to-left layouts.
                animationView.setScaleX(-1f);
            }

            // The gift card is shown only to non-premium users when at least one gift exists.
            giftLayout.setVisibility(!isPremium && giftEntities != null && !giftEntities.isEmpty() ? View.VISIBLE : View.GONE);

            // Kept in star1 to star5 order so each list index matches its key in rateStars.
            rateStarsArray = new ArrayList<>(Arrays.asList(star1, star2, star3, star4, star5));
            rateStars = new SparseIntArray();
            rateStars.put(0, R.drawable.ic_rating_1_star);
            rateStars.put(1, R.drawable.ic_rating_2_star);
            rateStars.put(2, R.drawable.ic_rating_3_star);
            rateStars.put(3, R.drawable.ic_rating_4_star);
            rateStars.put(4, R.drawable.ic_rating_5_star);

            if (giftEntities != null && !giftEntities.isEmpty()) {
                firstGiftEntity = giftEntities.get(0);

                // title
                Map<String, String> titleMap = GiftConfig.getTitleMap(requireContext());
                String storeTitle = firstGiftEntity.title;
                // Gifts carry no separate default title, so the store title serves as both.
                String defaultStoreTitle = storeTitle;
                GiftConfig.setTitle(title, titleMap, storeTitle, defaultStoreTitle);
                // description
                Map<String, String> descriptionMap = GiftConfig.getDescriptionMap(requireContext());
                String storeDescription = firstGiftEntity.description;
                String defaultStoreDescription = firstGiftEntity.defaultDescription;
                GiftConfig.setDescription(description, descriptionMap, storeDescription, defaultStoreDescription);

                // A bitmap that comes back right away is shown here; the callback is given the
                // icon view.
                Bitmap bitmap = new GiftImageLoader().loadBitmap(AdsConsent.appContext, firstGiftEntity, new ImageLoadCallback(icon));
                if (bitmap != null) {
                    icon.setImageBitmap(bitmap);
                }
            }

            // When the hint animation ends it is hidden and the star row is shown.
            animationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animationView.setVisibility(View.INVISIBLE);
                    starGroup.setVisibility(View.VISIBLE);
                    // ConstraintLayout 1.1 hands a Group's visibility to its views only at the
                    // next layout pass.
                    starGroup.requestLayout();
                }
            });

            for (View view1 : rateStarsArray) {
                view1.setOnClickListener(this);
            }
            giftLayout.setOnClickListener(this);
            installButton.setOnClickListener(this);
        }

        recyclerView.setHasFixedSize(true);
        // Four columns with vertical scrolling turned off, so the grid does not scroll inside the
        // dialog.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        GiftAdapter giftAdapter = new GiftAdapter(requireContext(), giftEntities, R.layout.item_exit_fullscreen_gift, 8, false);
        recyclerView.setAdapter(giftAdapter);
        // Gift taps in the grid go through a GiftClickListener that holds this dialog.
        giftAdapter.listener = new GiftClickListener(this);
        contentLayout.setOnClickListener(this);
        // layout_exit matches no branch in onClick, so taps on the panel do nothing, while taps on
        // contentLayout around it dismiss.
        exitLayout.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        // Prefixing the package name makes the action specific to this app, giving
        // "<package>.DISMISS_RATE".
        String dismissAction = requireContext().getPackageName() + "." + ACTION_DISMISS;
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any matching broadcast dismisses the dialog whatever state it is in.
                if (TextUtils.equals(intent.getAction(), dismissAction)) {
                    dismissAllowingStateLoss();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(dismissAction);
        // From API 33 a runtime receiver must say whether other apps may reach it; the broadcast
        // comes from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(exitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(exitReceiver, filter);
        }
    }
}
