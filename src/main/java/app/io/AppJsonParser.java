/*
 * Turns JSON text or org.json arrays and objects into app model objects: banners, categories,
 * cells, overviews, pages and groups of overviews. String entry points parse text through
 * toJsonArray or toJsonObject, which print the error and return null on malformed input, and pass
 * that to the matching array or object parser, which returns an empty list or null for null input.
 * Most list parsers wrap each element in its own try block, so a JSONException drops only that
 * entry. The shared helpers parseOverview, parseCategory and parseResources build the nested
 * overview, category and link objects that several of the list parsers reuse.
 */
package app.io;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppBanner;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppCell;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppDetail;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppCategory2;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppLink;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppPage;
import app.entry.AppEntry;
import app.entry.AppEntryItem;
import app.media.MediaInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppJsonParser {
    /**
     * Malformed text gives a null array from toJsonArray, which parseBannerArray turns into an
     * empty list.
     */
    public static List<AppBanner> parseBanners(String json) {
        return parseBannerArray(toJsonArray(json));
    }

    /**
     * Each element needs title, content, a poster array and an int type; if one is missing, the
     * exception is caught inside the loop, so only that banner is skipped and later ones still
     * parse.
     */
    public static List<AppBanner> parseBannerArray(JSONArray array) {
        List<AppBanner> banners = new ArrayList<AppBanner>();
        if(array == null) {
            return banners;
        }
        for(int i=0; i<array.length(); ++i) {
            try {
                JSONObject object = array.getJSONObject(i);
                if(object == null) {
                    continue;
                }
                AppBanner banner = new AppBanner();
                banner.setTitle(object.getString("title"));
                banner.setContent(object.getString("content"));
                JSONArray posterArray = object.getJSONArray("poster");
                // Posters end up with zero or one link, because parseResources stops at the first
                // entry that has both cdn and md5.
                banner.setPosters(parseResources(posterArray));

                // Type 0 reads the banner object itself as an app detail from its id, name and
                // optional fields; any other type reads it as a category from id and name, and the
                // other field is left unset; setAppDetail can receive null when the overview
                // cannot be parsed.
                if(object.getInt("type") == 0) {
                    banner.setAppDetail(parseAppDetail(object));
                } else {
                    banner.setCategory(parseCategory(object));
                }
                banners.add(banner);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return banners;
    }

    /**
     * Entries whose id or name is missing make parseCategory return null and are left out rather
     * than ending the loop.
     */
    public static List<AppCategory2> parseCategories(JSONArray array) {
        List<AppCategory2> categories = new ArrayList<AppCategory2>();
        if(array == null) {
            return categories;
        }
        for(int i=0; i<array.length(); ++i) {
            try {
                JSONObject object = array.getJSONObject(i);
                if(object == null) {
                    continue;
                }
                AppCategory2 category = parseCategory(object);
                if(category != null) {
                    categories.add(category);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return categories;
    }

    /**
     * Reads an int id and a string name; returns null instead of throwing when either is missing
     * or id cannot be read as an int.
     */
    private static AppCategory2 parseCategory(JSONObject object) {
        if(object == null) {
            return null;
        }
        AppCategory2 category;

        try {
            category = new AppCategory2();
            category.setId(object.getInt("id"));
            category.setName(object.getString("name"));
            return category;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The overview is required, so if parseOverview fails the whole detail is null; categories are
     * optional, and an absent or JSON-null category key leaves them unset, while a present value
     * that is not an array throws and also gives null.
     */
    public static AppDetail parseAppDetail(JSONObject object) {
        if(object == null) {
            return null;
        }

        AppDetail app = null;
        try {
            AppOverview overview = parseOverview(object);
            if(overview == null) {
                return null;
            }
            app = new AppDetail();
            app.setOverview(overview);
            List<AppCategory2> categories;
            if(!object.isNull("category")) {
                categories = parseCategories(object.getJSONArray("category"));
                app.setCategories(categories);
            }
            return app;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<AppEntryItem> parseAppPairs(String json) {
        return parseAppPairList(toJsonObject(json));
    }

    /**
     * Expects an object with an apps array; a missing apps key is printed and an empty list is
     * returned.
     */
    public static List<AppEntryItem> parseAppPairList(JSONObject object) {
        List<AppEntryItem> list = new ArrayList<AppEntryItem>();
        if(object == null) {
            return list;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = object.getJSONArray("apps");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(jsonArray == null) {
            return list;
        }
        for(int i=0; i<jsonArray.length(); ++i) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if(jsonObject == null) {
                    continue;
                }
                // The same app object is read twice, as an overview and as a category (both using
                // id and name), and the AppEntry is added even if either result is null.
                AppOverview overview = parseOverview(jsonObject);
                AppCategory2 category = parseCategory(jsonObject);
                list.add(new AppEntry(overview, category));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public static List<AppCell> parseCells(String json) {
        return parseCellArray(toJsonArray(json));
    }

    /**
     * A cell needs category_id, name, appid, appname, a back array and an int cell_pos; failing
     * any of these skips just that cell.
     */
    public static List<AppCell> parseCellArray(JSONArray array) {
        List<AppCell> cells = new ArrayList<AppCell>();
        if(array == null) {
            return cells;
        }
        for(int i=0; i<array.length(); ++i) {
            try {
                JSONObject object = array.getJSONObject(i);
                if(object == null) {
                    continue;
                }
                AppCategory2 category = parseCategoryInfo(object);
                if(category == null) {
                    continue;
                }
                // Cells with category id 56 are dropped before their overview and backgrounds are
                // read.
                if(category.getId() == 56) {
                    continue;
                }
                AppOverview overview = parseCellOverview(object);
                if(overview == null) {
                    continue;
                }
                JSONArray backArray = object.getJSONArray("back");
                // As with banner posters, backgrounds hold at most one link.
                List<AppLink> links = parseResources(backArray);
                AppCell cell = new AppCell();
                cell.setCategory(category);
                cell.setOverview(overview);
                cell.setBackgrounds(links);
                cell.setCellPosition(object.getInt("cell_pos"));
                cells.add(cell);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cells;
    }

    /**
     * Only id and name are required; every other key is read only when present and not JSON null,
     * so absent keys leave the overview's defaults in place.
     */
    private static AppOverview parseOverview(JSONObject object) {
        if(object == null) {
            return null;
        }
        try {
            AppOverview overview = new AppOverview();
            overview.setDownloadText(object.getString("id"));
            overview.setAppName(object.getString("name"));
            if(!object.isNull("package")) {
                overview.setPackageName(object.getString("package"));
            }
            if(!object.isNull("icon")) {
                overview.setIconUrl(object.getString("icon"));
            }
            if(!object.isNull("vendor")) {
                overview.setVendor(object.getString("vendor"));
            }
            if(!object.isNull("ver_code")) {
                // ver_code is read as a string and parsed, so both 12 and "12" give 12, while a
                // non-numeric value throws NumberFormatException and the whole overview becomes
                // null.
                overview.setVersionCode(Integer.parseInt(object.getString("ver_code")));
            }
            if(!object.isNull("score")) {
                // The double score is narrowed to float.
                overview.setScore((float) object.getDouble("score"));
            }
            if(!object.isNull("ver_name")) {
                overview.setVersionName(object.getString("ver_name"));
            }
            if(!object.isNull("size")) {
                overview.setSize(object.getInt("size"));
            }
            if(!object.isNull("space")) {
                overview.setSpace(object.getInt("space"));
            }
            if(!object.isNull("download_count")) {
                overview.setDownloadNum(object.getInt("download_count"));
            }
            if(!object.isNull("updatetime")) {
                overview.setUpdateTime(object.getLong("updatetime"));
            }
            return overview;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null rather than an empty list for a null array; elements that fail to parse are
     * left out, so the result can be shorter than the input.
     */
    public static List<AppOverview> parseOverviews(JSONArray jsonArray) {
        if(jsonArray == null) {
            return null;
        }
        List<AppOverview> overviews = new ArrayList<AppOverview>();
        for(int i=0; i<jsonArray.length(); ++i) {
            try {
                AppOverview o = parseOverview(jsonArray.getJSONObject(i));
                if(o != null) {
                    overviews.add(o);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return overviews;
    }

    public static AppPage parsePage(String json) {
        return parsePageArray(toJsonArray(json));
    }

    /**
     * Only the first array element is used, and it must hold an apps array and an int total; an
     * empty array or any failure returns null, and count comes from total, not from how many apps
     * were parsed.
     */
    public static AppPage parsePageArray(JSONArray array) {
        if(array == null) {
            return null;
        }
        AppPage page = null;
        try {
            if(array.length() > 0) {
                JSONObject page_obj = array.getJSONObject(0);
                JSONArray apps = page_obj.getJSONArray("apps");

                List<AppOverview> overviews = parseOverviews(apps);

                int total = page_obj.getInt("total");

                page = new AppPage();
                page.setApps(overviews);
                page.setCount(total);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return page;
    }

    /**
     * Builds one list per element from its apps array; malformed text gives an empty list. A
     * single try surrounds the whole loop, so the first JSONException ends parsing and returns
     * only the groups already finished, and overviews that fail are added as null entries.
     */
    public static List<List<AppOverview>> parseOverviewGroups(String json) {
        JSONArray jsonArray = toJsonArray(json);
        if(jsonArray == null) {
            return new ArrayList<List<AppOverview>>();
        }

        List<List<AppOverview>> all = new ArrayList<List<AppOverview>>();
        try {
            int len = jsonArray.length();
            for(int i=0; i<len; ++i) {
                List<AppOverview> overviews = new ArrayList<AppOverview>();
                JSONObject object = jsonArray.getJSONObject(i);
                JSONArray apps = object.getJSONArray("apps");
                int len1 = apps.length();
                for(int j=0; j<len1; ++j) {
                    JSONObject app_json = apps.getJSONObject(j);
                    AppOverview overview = AppJsonParser.parseOverview(app_json);
                    overviews.add(overview);
                }
                all.add(overviews);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return all;
    }

    /**
     * Same as parseCategory, except the id is taken from category_id instead of id.
     */
    private static AppCategory2 parseCategoryInfo(JSONObject object) {
        if(object == null) {
            return null;
        }
        try {
            AppCategory2 category2 = new AppCategory2();
            category2.setId(object.getInt("category_id"));
            category2.setName(object.getString("name"));
            return category2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reduced overview for cells: only appid and appname, both required, with no optional fields.
     */
    private static AppOverview parseCellOverview(JSONObject object) {
        if(object == null) {
            return null;
        }

        try {
            AppOverview overview = new AppOverview();
            overview.setDownloadText(object.getString("appid"));
            overview.setAppName(object.getString("appname"));
            return overview;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs both cdn, stored as the url, and md5; either one missing gives null.
     */
    private static AppLink parseResource(JSONObject jobj) {
        if(jobj == null) {
            return null;
        }
        try {
            AppLink appLink = new AppLink();
            appLink.setUrl(jobj.getString("cdn"));
            appLink.setMd5(jobj.getString("md5"));
            return appLink;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Only the first valid entry is kept.
    private static List<AppLink> parseResources(JSONArray jsonArray) {
        List<AppLink> links = new ArrayList<AppLink>();
        if(jsonArray == null) {
            return links;
        }
        // Invalid or non-object elements before the first good one are skipped, so an array whose
        // first entry lacks md5 still yields its second.
        for(int i=0; i<jsonArray.length(); ++i) {
            try {
                JSONObject jobj = jsonArray.getJSONObject(i);
                if(jobj == null) {
                    continue;
                }
                AppLink link = parseResource(jobj);
                if(link != null) {
                    links.add(link);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return links;
    }

    /**
     * Returns null instead of throwing when the text is not a JSON array; every caller treats that
     * null as empty input.
     */
    private static JSONArray toJsonArray(String json) {
        JSONArray array = null;
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Same as toJsonArray but for a JSON object; parseAppPairs relies on the null result to return
     * an empty list.
     */
    private static JSONObject toJsonObject(String json) {
        JSONObject object = null;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Returns null for null input; each group has its own try, so an element without an apps array
     * is skipped while later groups still parse.
     */
    public static List<List<AppOverview>> parseOverviewGroupList(JSONArray jsonArray) {
        if(jsonArray == null) {
            return null;
        }

        List<List<AppOverview>> retList = new ArrayList<List<AppOverview>>();

        for(int i=0; i<jsonArray.length(); ++i) {
            List<AppOverview> list = new ArrayList<AppOverview>();
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                list = parseOverviews(object.getJSONArray("apps"));
                retList.add(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retList;
    }

    /**
     * Converts each element of the data array with MediaInfo.fromJson and keeps the non-null
     * results; a JSONException anywhere ends the loop and returns the entries collected so far.
     */
    public static List<MediaInfo> parseAppEntries(JSONObject jsonObject) {
        List<MediaInfo> list = new ArrayList<MediaInfo>();
        if(jsonObject == null) {
            return list;
        }

        try {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if(jsonArray == null) {
                return list;
            }

            for(int i=0; i<jsonArray.length(); ++i) {
                MediaInfo info = MediaInfo.fromJson(jsonArray.getJSONObject(i));
                if(info != null) {
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }
}
