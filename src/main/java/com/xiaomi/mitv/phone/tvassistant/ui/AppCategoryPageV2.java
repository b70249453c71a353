/*
 * Fills a category page with app store banners and categories, showing built-in defaults until
 * real data arrives. initView wires a retry button, sets four fixed album icons, and shows a
 * single empty banner and six preset categories. It also maps known category ids to local banner
 * drawables when the image load callback reports neither loadingStarted nor defaultIcon. loadData
 * sends the banner and category requests together. Each callback records that its request is done
 * and calls finishLoading, which acts only after both have returned and then restores defaults for
 * whichever list never loaded.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.identity.Identity;
import app.store.AppStoreClient;
import app.io.AppJsonParser;
import app.util2.NetworkUtils;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.CategoryPageBase;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadResultView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppBase;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppCategoryList;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppEntry;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppCategoryPageV2 extends CategoryPageBase {
    /**
     * Local drawables for the six preset categories, picked by category id in onImageLoaded rather
     * than by this array's order; for example, id 80 uses the second entry,
     * home_application_banner_2.
     */
    private static final int bannerImageIds[] = {
                R.drawable.home_application_banner_3,
                R.drawable.home_application_banner_2,
                R.drawable.home_application_banner_4,
                R.drawable.home_application_banner_1,
                R.drawable.home_application_banner_5,
                R.drawable.home_application_banner_6
            };

    /**
     * Parallel to categoryIds: index i gives the name of the category with id categoryIds[i], so
     * both arrays must keep the same length and order.
     */
    private static final String categoryNames[] = {"娱乐休闲", "实用生活", "教育学习", "影音视听", "健康健美", "图书资讯"};
    private static final int categoryIds[] = {1, 80, 22, 19, 81, 7};
    /**
     * Passed to loadData when the retry button is pressed.
     */
    private Identity lastRequest;

    List<AppEntry> banners = new ArrayList<AppEntry>();
    private boolean bannerRequestDone = false;
    List<AppCategoryList> categories = new ArrayList<AppCategoryList>();
    private boolean categoryRequestDone = false;
    /**
     * These flags are set once a request succeeds with non-null data and are never cleared by
     * loadData, so a later failed reload keeps the earlier lists instead of falling back to
     * defaults.
     */
    boolean categoriesLoaded = false;
    boolean bannersLoaded = false;
    private boolean useDefaultData = false;

    public AppCategoryPageV2(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public AppCategoryPageV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    /**
     * Resets both done flags before sending, so finishLoading waits for this round's two replies.
     * For example, if the banner reply comes first, bannerRequestDone is true but
     * categoryRequestDone is still false, so finishLoading returns without acting. The category
     * reply then sets the second flag and loading finishes.
     */
    private void loadData(final Identity who) {
        categoryRequestDone = false;
        bannerRequestDone = false;

        AppStoreClient client = AppStoreClient.create(getContext(), who);
        client.requestLayout(new AppStoreClient.Callback() {
            @Override
            public void onSuccess(Bundle data) {
                categoryRequestDone = true;
                // A success with null data marks the request done but leaves categoriesLoaded
                // unchanged, so finishLoading may restore the defaults.
                if (data != null) {
                    categoriesLoaded = true;
                    categories.clear();
                    categories.addAll(AppJsonParser.parseCells(data.getString("result")));
                    setCategoryItems(categories);
                }
                AppCategoryPageV2.this.finishLoading();
            }

            @Override
            public void onError(String error) {
                new StringBuilder().append("get category failed:").append(error);
                categoryRequestDone = true;
                AppCategoryPageV2.this.finishLoading();
            }
        });
        client.requestBanner(new AppStoreClient.Callback() {

            @Override
            public void onSuccess(Bundle data) {
                bannerRequestDone = true;
                if (data != null) {
                    bannersLoaded = true;
                    banners.clear();
                    banners.addAll(AppJsonParser.parseBanners(data.getString("result")));
                    setBannerItems(banners);
                }

                AppCategoryPageV2.this.finishLoading();
            }

            @Override
            public void onError(String error) {
                new StringBuilder().append("get banner failed:").append(error);
                bannerRequestDone = true;
                AppCategoryPageV2.this.finishLoading();
            }

        });
    }

    /**
     * A single empty AppEntry, which gives the banner area one item to show before real banners
     * arrive.
     */
    private List<AppEntry> getDeafultBanner() {
        List<AppEntry> deafultBanners = new ArrayList<AppEntry>();
        AppEntry entry = new AppEntry();
        deafultBanners.add(entry);
        return deafultBanners;
    }

    private List<AppCategoryList> getDeafultCategory() {
        List<AppCategoryList> deafultCategories = new ArrayList<AppCategoryList>();
        // For example, index 1 builds a category named 实用生活 with a second-level category of id 80
        // and the same name.
        for (int index = 0; index < categoryIds.length; index++) {
            AppCategoryList category = new AppCategoryList();
            category.setName(categoryNames[index]);
            AppInfo.AppCategory2 category2 = new AppInfo.AppCategory2();
            category2.setId(categoryIds[index]);
            category2.setName(categoryNames[index]);
            category.setCategory(category2);
            deafultCategories.add(category);
        }
        return deafultCategories;
    }

    private void initView() {
        LoadResultView loadResult = (LoadResultView) getLoadingView();
        if (loadResult != null) {
            loadResult.setOnButtonClickListener(new LoadResultView.ButtonClickListener() {

                @Override
                public void onButtonClick(LoadResultView.ResultType type) {
                    new StringBuilder().append("type:").append(type.name());
                    // Only the FAILED and NONETWORK results trigger a reload; other result types
                    // are ignored.
                    if (type == LoadResultView.ResultType.FAILED || type == LoadResultView.ResultType.NONETWORK) {
                        loadData(lastRequest);
                    }
                }
            });
            loadResult.setVisibility(View.GONE);
        }

        setCategories(new int[]{
                R.drawable.home_application_icon_hot,
                R.drawable.home_application_icon_new,
                R.drawable.home_application_icon_apk,
                R.drawable.home_application_icon_mine
            },
                getResources().getStringArray(R.array.app_album));
        // Defaults are shown at once so the page has content before loadData runs or when it
        // fails.
        setBannerItems(getDeafultBanner());
        setCategoryItems(getDeafultCategory());
        setOnCategoryImageLoadListener(new OnCategoryImageLoadListener() {

            @Override
            public void onImageLoaded(AppBase item, ImageView imageView, boolean loadingStarted, boolean defaultIcon) {
                // By operator precedence this returns when loadingStarted is true, or when
                // defaultIcon is true and imageView is non-null; a drawable is set below only when
                // both flags are false.
                if (loadingStarted || defaultIcon && imageView != null) {
                    return;
                }
                if (!(item instanceof AppCategoryList)) {
                    return;
                }
                if (imageView == null) {
                    return;
                }
                AppCategoryList category = (AppCategoryList) item;
                if (category == null || category.getCategory() == null) {
                    return;
                }
                new StringBuilder().append("category id:").append(category.getCategory().getId());
                // Ids outside the six presets fall through to default and leave the image
                // unchanged.
                switch (category.getCategory().getId()) {
                    case 1:
                        imageView.setImageResource(bannerImageIds[0]);
                        break;
                    case 80:
                        imageView.setImageResource(bannerImageIds[1]);
                        break;
                    case 22:
                        imageView.setImageResource(bannerImageIds[2]);
                        break;
                    case 19:
                        imageView.setImageResource(bannerImageIds[3]);
                        break;
                    case 81:
                        imageView.setImageResource(bannerImageIds[4]);
                        break;
                    case 7:
                        imageView.setImageResource(bannerImageIds[5]);
                        break;
                    default:
                        break;
                }

            }
        });

    }

    @Override
    public void finishLoading() {
        // Only finish once both the banner and the category requests have returned
        if (bannerRequestDone && categoryRequestDone) {
            super.finishLoading();
            // True only when at least one list failed to load and the device has no network
            // connection at this moment.
            useDefaultData = (!bannersLoaded || !categoriesLoaded) && !NetworkUtils.isNetworkConnected(getContext());
            // Each list that has never loaded gets its defaults again; a list that has loaded
            // keeps its last data.
            if (!bannersLoaded) {
                setBannerItems(getDeafultBanner());
            }
            if (!categoriesLoaded) {
                setCategoryItems(getDeafultCategory());
            }
        }
    }

}
