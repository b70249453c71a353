/*
 * Turns JSON from app-store style responses into AppInfo, AppOverview, AppGroup, AppListing,
 * AppDetail, OverviewPage and MediaInfo objects. The String entry points pass the text through
 * parseJsonArray, which yields null on bad JSON, and then hand the array to the matching ...Array
 * method. The JSONObject and JSONArray methods can also be called directly. Most element parsers
 * catch their own JSONException, print the stack trace and return null. Each list builder then
 * drops or keeps those nulls in its own way, so one malformed entry usually costs only that entry.
 * parseAppInfo is the only method declared to throw JSONException to its caller, and the class
 * holds no state.
 */
package com.xiaomi.mitv.socialtv.common.util;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppCategory;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppDetail;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppGroup;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppLabel;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppListing;
import com.xiaomi.mitv.socialtv.common.net.app.model.OverviewPage;
import com.xiaomi.mitv.socialtv.common.net.info.MediaInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppJsonParser {

    /**
     * Returns null for null input. The base fields come from parseAppOverview on the same object.
     * The category, desc, screenshots and recommend keys are each optional. A present key with the
     * wrong shape, or a category entry lacking an int id or a name, throws JSONException out of
     * this method.
     */
    public static AppInfo parseAppInfo(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        }
        AppInfo info = new AppInfo();

        // parseAppOverview already returns null on bad fields, so in that case the overview is
        // left null rather than failing the whole AppInfo.
        try {
            info.setOverview(parseAppOverview(obj));
        } catch (Exception e) {
        }

        if (obj.has("category")) {
            JSONArray jArray = obj.getJSONArray("category");
            if (jArray != null) {
                // The array is sized to the input, so any slot that is not filled stays null.
                AppCategory[] categs = new AppCategory[jArray.length()];
                for (int i = 0; i < jArray.length(); i += 1) {
                    JSONObject cat = jArray.getJSONObject(i);
                    if (cat != null) {
                        AppCategory categ = new AppCategory();
                        categ.setId(cat.getInt("id"));
                        categ.setName(cat.getString("name"));
                        categs[i] = categ;
                    }
                }
                info.setCategories(categs);
            }
        }

        if (obj.has("desc")) {
            info.setTitle(obj.getString("desc"));
        }

        if (obj.has("screenshots")) {
            JSONArray sArray = obj.getJSONArray("screenshots");
            if (sArray != null) {
                // Both arrays are index-aligned with the screenshots, so thumbnails[i] and pics[i]
                // come from the same entry. Each entry needs a thumbnail object and a pic object,
                // each with a url, or JSONException propagates.
                String[] thumbnails = new String[sArray.length()];
                String[] pics = new String[sArray.length()];

                for (int i = 0; i < sArray.length(); i++) {
                    JSONObject shot = sArray.getJSONObject(i);
                    if (shot != null) {
                        JSONObject thumb = shot.getJSONObject("thumbnail");
                        if (thumb != null) {
                            thumbnails[i] = thumb.getString("url");
                        }

                        JSONObject pic = shot.getJSONObject("pic");
                        if (pic != null) {
                            pics[i] = pic.getString("url");
                        }
                    }
                }

                // Thumbnail URLs are stored through setKeywords and full-size picture URLs through
                // setTags.
                info.setKeywords(thumbnails);
                info.setTags(pics);
            }
        }

        if (obj.has("recommend")) {
            JSONArray overviewArray = obj.getJSONArray("recommend");
            if (overviewArray != null) {
                AppOverview[] overviews = new AppOverview[overviewArray.length()];
                for (int i = 0; i < overviewArray.length(); i += 1) {
                    // A recommend entry that fails to parse leaves a null slot, so the array
                    // length matches the JSON array length.
                    AppOverview obi = parseAppOverview(overviewArray.getJSONObject(i));
                    if (obi != null) {
                        overviews[i] = obi;
                    }
                }

                info.setOverviews(overviews);
            }
        }

        return info;
    }

    /**
     * Returns null when the text is not a JSON array; otherwise it behaves as
     * parseAppOverviewArray.
     */
    public static List<AppOverview> parseAppOverviews(String jsonString) {
        JSONArray rootArray = parseJsonArray(jsonString);
        return parseAppOverviewArray(rootArray);
    }

    /**
     * Entries that are not objects or that fail parseAppOverview are dropped, so the list can be
     * shorter than the input. For example, three entries where the second lacks its id give a list
     * of two.
     */
    public static List<AppOverview> parseAppOverviewArray(JSONArray rootArray) {
        if (rootArray == null) {
            return null;
        }
        List<AppOverview> result = new ArrayList<>();
        for (int i = 0; i < rootArray.length(); ++i) {
            try {
                JSONObject obj = rootArray.getJSONObject(i);
                AppOverview overview = parseAppOverview(obj);
                if (overview != null) {
                    result.add(overview);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null when the text is not a JSON array or when parseAppListResultArray finds nothing
     * usable.
     */
    public static OverviewPage parseAppListResult(String jsonString) {
        JSONArray rootArray = parseJsonArray(jsonString);
        return parseAppListResultArray(rootArray);
    }

    /**
     * Each element must be an object with an apps array. An element without one is skipped
     * entirely, so result indexes need not match input indexes. Inside a group, bad apps are
     * dropped as in parseAppOverviewArray.
     */
    public static List<List<AppOverview>> parseAppOverviewGroups(JSONArray rootArray) {
        if (rootArray == null) {
            return null;
        }
        List<List<AppOverview>> result = new ArrayList<>();
        for (int i = 0; i < rootArray.length(); ++i) {
            List<AppOverview> overviews = new ArrayList<>();
            try {
                JSONObject obj = rootArray.getJSONObject(i);
                JSONArray appArray = obj.getJSONArray("apps");
                overviews = parseAppOverviewArray(appArray);
                result.add(overviews);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Reads the data array of ro through MediaInfo.fromJson and skips null results. Null input
     * gives an empty list. A missing data key or a non-object entry stops the loop, keeping the
     * items added before it.
     */
    public static List<MediaInfo> parseRecommendItems(JSONObject ro) {

        List<MediaInfo> medias = new ArrayList<>();
        try {
            if (ro != null) {
                JSONArray dataArray = ro.getJSONArray("data");
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.length(); ++i) {
                        MediaInfo media = MediaInfo.fromJson(dataArray.getJSONObject(i));
                        if (media != null) {
                            medias.add(media);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return medias;
    }

    /**
     * Returns null when the input is null, when the base overview fails, or when category is
     * present but is not an array. An absent or JSON-null category leaves the categories unset
     * rather than empty.
     */
    public static AppGroup parseAppDetail(JSONObject rootObject) {
        AppGroup detail = null;
        try {
            if (rootObject != null) {
                AppOverview overview = parseAppOverview(rootObject);
                if (overview != null) {
                    detail = new AppGroup();
                    detail.setOverview(overview);
                    if (!rootObject.isNull("category")) {
                        List<AppCategory> result = null;
                        result = parseCategories(rootObject.getJSONArray("category"));
                        detail.setCategories(result);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            detail = null;
        }
        return detail;
    }


    /**
     * Only the first element of the array is read: its apps list becomes the overviews and its
     * total becomes the count. A missing apps or total key, or an empty array, yields null.
     */
    public static OverviewPage parseAppListResultArray(JSONArray rootArray) {
        OverviewPage result = null;
        try {
            if ((rootArray != null) && rootArray.length() > 0) {
                JSONObject root = rootArray.getJSONObject(0);
                List<AppOverview> overviews = parseAppOverviewArray(root.getJSONArray("apps"));
                int total = root.getInt("total");
                result = new OverviewPage();
                result.setOverviews(overviews);
                result.setCount(total);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<AppListing> parseGridItems(String jsonString) {
        JSONArray rootArray = parseJsonArray(jsonString);
        return parseGridItemArray(rootArray);
    }

    /**
     * Requires a long id and a string name. Every other field is optional and is skipped when
     * absent or JSON null, since isNull is true in both cases. Any caught exception discards the
     * partly filled object and returns null. Keys map to setters as follows: id to fileSize, name
     * to packageName, package to title, icon to versionName, ver_name to downloadUrl, size to
     * minSdk, space to maxSdk, download_count to updateTime, and updatetime to createTime.
     */
    private static AppOverview parseAppOverview(JSONObject jsonOverview) {
        AppOverview overview = null;
        try {
            if (jsonOverview != null) {
                overview = new AppOverview();
                overview.setFileSize(jsonOverview.getLong("id"));
                overview.setPackageName(jsonOverview.getString("name"));
                if (!jsonOverview.isNull("package")) {
                    overview.setTitle(jsonOverview.getString("package"));
                }

                if (!jsonOverview.isNull("icon")) {
                    overview.setVersionName(jsonOverview.getString("icon"));
                }

                if (!jsonOverview.isNull("vendor")) {
                    overview.setDeveloper(jsonOverview.getString("vendor"));
                }

                if (!jsonOverview.isNull("ver_code")) {
                    String code = jsonOverview.getString("ver_code");
                    // Integer.parseInt throws NumberFormatException on non-numeric text. It is
                    // caught below, so the whole overview comes back null.
                    overview.setStatus(Integer.parseInt(code));
                }

                if (!jsonOverview.isNull("score")) {
                    // A fractional score keeps its fractional part.
                    overview.setRating((float) jsonOverview.getDouble("score"));
                }

                if (!jsonOverview.isNull("ver_name")) {
                    overview.setDownloadUrl(jsonOverview.getString("ver_name"));
                }

                if (!jsonOverview.isNull("size")) {
                    overview.setMinSdk(jsonOverview.getInt("size"));
                }

                if (!jsonOverview.isNull("space")) {
                    overview.setMaxSdk(jsonOverview.getInt("space"));
                }

                if (!jsonOverview.isNull("download_count")) {
                    // download_count is read as an int and then widened to long for setUpdateTime.
                    overview.setUpdateTime((long) jsonOverview.getInt("download_count"));
                }

                if (!jsonOverview.isNull("updatetime")) {
                    overview.setCreateTime(jsonOverview.getLong("updatetime"));
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            overview = null;
        }
        return overview;
    }

    /**
     * Unlike parseAppOverviewGroups, this keeps null overviews from failed entries inside each
     * group and returns an empty list rather than null on bad text. A group missing apps ends the
     * whole loop, so only the groups completed before it are returned.
     */
    public static List<List<AppOverview>> parseAppOverviewGroupsFromString(String jsonString) {
        JSONArray rootArray = parseJsonArray(jsonString);
        List<List<AppOverview>> groups = new ArrayList<>();
        if (rootArray != null) {
            try {
                int groupCount = rootArray.length();
                for (int j = 0; j < groupCount; ++j) {
                    List<AppOverview> group = new ArrayList<>();
                    JSONObject groupObject = rootArray.getJSONObject(j);
                    JSONArray appArray = groupObject.getJSONArray("apps");
                    int appCount = appArray.length();
                    for (int i = 0; i < appCount; ++i) {
                        JSONObject appObject = appArray.getJSONObject(i);
                        AppOverview app = parseAppOverview(appObject);
                        group.add(app);
                    }
                    groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return groups;
    }

    /**
     * Null input gives an empty list. Entries that are not objects, or that lack an int id or a
     * name, are dropped.
     */
    public static List<AppCategory> parseCategories(JSONArray categoryArray) {
        List<AppCategory> categories = new ArrayList<>();
        if (categoryArray != null) {
            for (int i = 0; i < categoryArray.length(); ++i) {
                try {
                    JSONObject categoryObj = categoryArray.getJSONObject(i);
                    if (categoryObj != null) {
                        AppCategory category = parseCategory(categoryObj);
                        if (category != null) {
                            categories.add(category);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return categories;
    }

    private static AppCategory parseCategory(JSONObject categoryObj) {
        AppCategory category = null;
        try {
            if (categoryObj != null) {
                category = new AppCategory();
                category.setId(categoryObj.getInt("id"));
                category.setName(categoryObj.getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            category = null;
        }
        return category;
    }

    /**
     * Bad text yields an empty list, because parsePromotionArray treats a null array as empty.
     */
    public static List<AppDetail> parsePromotions(String string) {
        JSONArray rootArray = parseJsonArray(string);
        return parsePromotionArray(rootArray);
    }

    /**
     * A listing is kept only when category_id, name, appid, appname, a back array and an int
     * cell_pos all parse and category_id is not 56. Any failure drops just that listing. Each
     * listing gets one overview and at most one label, and cell_pos is stored as its page.
     */
    public static List<AppListing> parseGridItemArray(JSONArray listingArray) {
        List<AppListing> listings = new ArrayList<>();
        if (listingArray != null) {
            for (int j = 0; j < listingArray.length(); ++j) {
                try {
                    JSONObject listingObject = listingArray.getJSONObject(j);
                    if (listingObject != null) {
                        AppCategory category = parseCategoryWithId(listingObject);
                        if (category != null && category.getId() != 56) {
                            AppOverview overview = parseBaseOverview(listingObject);
                            if (overview != null) {
                                List<AppLabel> labels = parseDownloadLinks(listingObject.getJSONArray("back"));
                                AppListing listing = new AppListing();
                                listing.setCategory(category);
                                listing.addOverview(overview);
                                listing.setLabels(labels);
                                listing.setPage(listingObject.getInt("cell_pos"));
                                listings.add(listing);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return listings;
    }

    /**
     * Both cdn and md5 are required; cdn becomes the label text and md5 its language. If either is
     * missing, the method returns null.
     */
    private static AppLabel parseDownloadLink(JSONObject object) {
        AppLabel dl = null;
        try {
            if (object != null) {
                dl = new AppLabel();
                dl.setText(object.getString("cdn"));
                dl.setLanguage(object.getString("md5"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dl = null;
        }
        return dl;
    }

    /**
     * Each promotion needs title, content, a poster array and an int type, or it is dropped. Type
     * 0 parses the same object as an app group through parseAppDetail; any other type reads it as
     * a category with id and name. Those sub-parsers may return null without dropping the
     * promotion.
     */
    public static List<AppDetail> parsePromotionArray(JSONArray rootArray) {
        List<AppDetail> result = new ArrayList<>();
        if (rootArray != null) {
            for (int i = 0; i < rootArray.length(); ++i) {
                try {
                    JSONObject promotionObject = rootArray.getJSONObject(i);
                    if (promotionObject != null) {
                        AppDetail promotion = new AppDetail();
                        promotion.setName(promotionObject.getString("title"));
                        promotion.setSummary(promotionObject.getString("content"));

                        List<AppLabel> labels = parseDownloadLinks(promotionObject.getJSONArray("poster"));
                        promotion.setLabels(labels);

                        int type = promotionObject.getInt("type");
                        if (type == 0) { // APP GROUP
                            promotion.setGroup(parseAppDetail(promotionObject));
                        } else {    // APP CATEGORY
                            promotion.setCategory(parseCategory(promotionObject));
                        }
                        result.add(promotion);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Returns null instead of throwing when the text is not a valid JSON array.
     */
    private static JSONArray parseJsonArray(String jsonString) {
        JSONArray result = null;
        try {
            result = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lighter than parseAppOverview: only appid and appname are read, into fileSize and
     * packageName.
     */
    private static AppOverview parseBaseOverview(JSONObject jsonOverview) {
        AppOverview overview = null;
        try {
            if (jsonOverview != null) {
                overview = new AppOverview();
                overview.setFileSize(jsonOverview.getLong("appid"));
                overview.setPackageName(jsonOverview.getString("appname"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            overview = null;
        }
        return overview;
    }

    // Only the first valid link is kept.
    private static List<AppLabel> parseDownloadLinks(JSONArray linkArray) {
        // Invalid entries before the first valid one are skipped, so the list holds zero or one
        // label.
        List<AppLabel> links = new ArrayList<>();
        if (linkArray != null) {
            for (int i = 0; i < linkArray.length(); ++i) {
                try {
                    JSONObject linkObject = linkArray.getJSONObject(i);
                    if (linkObject != null) {
                        AppLabel link = parseDownloadLink(linkObject);
                        if (link != null) {
                            links.add(link);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return links;
    }

    /**
     * Works like parseCategory but takes the id from category_id, as parseGridItemArray expects.
     */
    private static AppCategory parseCategoryWithId(JSONObject object) {
        AppCategory category = null;
        try {
            if (object != null) {
                category = new AppCategory();
                category.setId(object.getInt("category_id"));
                category.setName(object.getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            category = null;
        }
        return category;
    }


}
