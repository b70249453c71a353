/*
 * Holds the two fixed category tables read by TVMoreCategoryActivity: movieCategories with 17 rows
 * and tvCategories with 19. Each private id constant is a key passed unchanged in the fragment
 * arguments. Each title constant is the text shown on the matching filter button. Row order sets
 * both the filter button order and the pager page order, so index i in a table is the tag of
 * button i and also page i.
 */
package com.xiaomi.mitv.phone.tvassistant.thirdparty.tvmore;

/**
 * There are no instances or methods; all values are static, and both arrays are built once when
 * the class loads.
 */
public class TVMoreCategories {
    /**
     * TVMoreActivity passes this same value as its own literal when loading its hot-movie group,
     * so changing this constant does not change that call.
     */
    private static final String MOVIE_HOT = "movie_hot";
    private static final String MOVIE_YIYUAN = "movie_yiyuan";
    private static final String MOVIE_7DAYS = "movie_7days";
    private static final String MOVIE_ZHUANTI = "movie_zhuanti";
    private static final String MOVIE_STAR = "movie_star";
    private static final String MOVIE_ERZHAN = "movie_erzhan";
    private static final String MOVIE_LENGMEN = "movie_lengmen";
    private static final String MOVIE_LINGHUO = "movie_linghuo";
    private static final String MOVIE_AOSIKA = "movie_aosika";
    private static final String MOVIE_YUEYU = "movie_yueyu";
    /**
     * Keys are used as whole strings, and their prefixes are not uniform across rows, so no key
     * can be derived from its title or from another key.
     */
    private static final String MOVIE_BD = "bd_movie";
    private static final String MOVIE_HOLLYWOOD = "movie_hollywood";
    private static final String MOVIE_HUAYU = "movie_huayu";
    private static final String MOVIE_YAZHOU = "movie_yazhou";
    private static final String MOVIE_JUJIAODIAN = "movie_jujiaodian";
    private static final String MOVIE_TESEYINGYUAN = "movie_teseyingyuan";
    private static final String MOVIE_XILIE = "movie_xilie";
    /**
     * TVMoreActivity also uses this value as a separate literal for its TV series group, so the
     * two must be kept in step by hand.
     */
    private static final String TV_AREA_OUMEI = "1_tv_area_oumei";
    private static final String TV_AREA_XIANGGANG = "1_tv_area_xianggang";
    private static final String TV_AREA_HANGUO = "1_tv_area_hanguo";
    private static final String TV_AREA_NEIDI = "1_tv_area_neidi";
    private static final String TV_AREA_TAIWAN = "1_tv_area_taiwan";
    private static final String TV_AREA_RIBEN = "1_tv_area_riben";
    private static final String TV_AREA_YINGGUO = "1_tv_area_yingguo";
    private static final String TV_AREA_QITA = "1_tv_area_qita";
    private static final String TV_GENBO = "tv_genbo";
    private static final String TV_GUOWAI_LIANZAI = "tv_guowai_lianzai";
    private static final String TV_ZHUANTI = "tv_zhuanti";
    private static final String TV_JUNIANZHOU = "dianshiju_tuijain";
    private static final String TV_XIANXIAXUANHUAN = "tv_xianxiaxuanhuan";
    private static final String TV_JINGDIANCHONGWEN = "tv_jingdianchongwen";
    private static final String TV_JULEBU = "tv_julebu";
    private static final String TV_MEIZHOUYIXING = "tv_meizhouyixing";
    private static final String TV_YUANSHENG = "tv_yuansheng";
    private static final String TV_KANGZHANFENGYUN = "tv_kangzhanfengyun";
    private static final String TV_YUEYU = "tv_yueyu";

    /**
     * Titles are used only as filter button text in TVMoreCategoryActivity, so changing one
     * changes only a button label.
     */
    private static final String MOVIE_HOT_TITLE = "院线大片";
    private static final String MOVIE_YIYUAN_TITLE = "亿元票房";
    private static final String MOVIE_7DAYS_TITLE = "七日更新";
    private static final String MOVIE_ZHUANTI_TITLE = "专题集锦";
    private static final String MOVIE_STAR_TITLE = "影人专区";
    private static final String MOVIE_ERZHAN_TITLE = "二战风云";
    private static final String MOVIE_LENGMEN_TITLE = "冷门佳片";
    private static final String MOVIE_LINGHUO_TITLE = "每周推荐";
    private static final String MOVIE_AOSIKA_TITLE = "奥斯卡";
    private static final String MOVIE_YUEYU_TITLE = "粤语佳片";
    private static final String MOVIE_BD_TITLE = "蓝光赏析";
    private static final String MOVIE_HOLLYWOOD_TITLE = "好莱坞";
    private static final String MOVIE_HUAYU_TITLE = "华语精选";
    private static final String MOVIE_YAZHOU_TITLE = "日韩亚太";
    private static final String MOVIE_JUJIAODIAN_TITLE = "电影聚焦";
    private static final String MOVIE_TESEYINGYUAN_TITLE = "特色影院";
    private static final String MOVIE_XILIE_TITLE = "系列电影";
    private static final String TV_AREA_OUMEI_TITLE = "特色美剧";
    private static final String TV_AREA_XIANGGANG_TITLE = "香港TVB";
    private static final String TV_AREA_HANGUO_TITLE = "韩剧热流";
    private static final String TV_AREA_NEIDI_TITLE = "大陆剧场";
    private static final String TV_AREA_TAIWAN_TITLE = "台湾剧集";
    private static final String TV_AREA_RIBEN_TITLE = "日剧集锦";
    private static final String TV_AREA_YINGGUO_TITLE = "英伦佳剧";
    private static final String TV_AREA_QITA_TITLE = "其他地区";
    private static final String TV_GENBO_TITLE = "华语热播";
    private static final String TV_GUOWAI_LIANZAI_TITLE = "海外同步";
    private static final String TV_ZHUANTI_TITLE = "电视剧专题";
    private static final String TV_JUNIANZHOU_TITLE = "常青剧";
    private static final String TV_XIANXIAXUANHUAN_TITLE = "仙侠玄幻";
    private static final String TV_JINGDIANCHONGWEN_TITLE = "经典重温";
    private static final String TV_JULEBU_TITLE = "10亿俱乐部";
    private static final String TV_MEIZHOUYIXING_TITLE = "剧星专区";
    private static final String TV_YUANSHENG_TITLE = "电视原声";
    private static final String TV_KANGZHANFENGYUN_TITLE = "抗战风云";
    private static final String TV_YUEYU_TITLE = "粤语专区";

    // Each entry: {filter title, category id, category type}
    public static final String[][] movieCategories = {{MOVIE_HOT_TITLE,
            MOVIE_HOT, "3"}, {MOVIE_YIYUAN_TITLE, MOVIE_YIYUAN, "3"},
            {MOVIE_7DAYS_TITLE, MOVIE_7DAYS, "3"}, {MOVIE_ZHUANTI_TITLE,
            MOVIE_ZHUANTI, "3"}, {MOVIE_STAR_TITLE, MOVIE_STAR, "3"},
            {MOVIE_ERZHAN_TITLE, MOVIE_ERZHAN, "3"}, {MOVIE_LENGMEN_TITLE,
            MOVIE_LENGMEN, "3"}, {MOVIE_LINGHUO_TITLE, MOVIE_LINGHUO, "3"},
            {MOVIE_AOSIKA_TITLE, MOVIE_AOSIKA, "3"}, {MOVIE_YUEYU_TITLE,
            MOVIE_YUEYU, "3"}, {MOVIE_BD_TITLE, MOVIE_BD, "3"}, {
            MOVIE_HOLLYWOOD_TITLE, MOVIE_HOLLYWOOD, "3"}, {MOVIE_HUAYU_TITLE,
            MOVIE_HUAYU, "3"}, {MOVIE_YAZHOU_TITLE, MOVIE_YAZHOU, "3"}, {
            MOVIE_JUJIAODIAN_TITLE, MOVIE_JUJIAODIAN, "3"}, {
            MOVIE_TESEYINGYUAN_TITLE, MOVIE_TESEYINGYUAN, "3"}, {
            MOVIE_XILIE_TITLE, MOVIE_XILIE, "3"},};

    /**
     * Every row in the movie table has type "3", but this table mixes types: 14 rows use "1" and 5
     * use "3". The type travels with its row as categoryType in the page's fragment, so a moved
     * row must keep its own type. Rows follow a chosen display order, not the order in which the
     * constants are declared.
     */
    public static final String[][] tvCategories = {{TV_AREA_OUMEI_TITLE,
            TV_AREA_OUMEI, "1"}, {TV_GENBO_TITLE, TV_GENBO, "1"}, {
            TV_GUOWAI_LIANZAI_TITLE, TV_GUOWAI_LIANZAI, "1"}, {
            TV_ZHUANTI_TITLE, TV_ZHUANTI, "1"}, {TV_JUNIANZHOU_TITLE,
            TV_JUNIANZHOU, "1"}, {TV_KANGZHANFENGYUN_TITLE,
            TV_KANGZHANFENGYUN, "3"}, {TV_MEIZHOUYIXING_TITLE,
            TV_MEIZHOUYIXING, "1"}, {TV_YUANSHENG_TITLE, TV_YUANSHENG, "3"},
            {TV_AREA_XIANGGANG_TITLE, TV_AREA_XIANGGANG, "1"},
            {TV_AREA_HANGUO_TITLE, TV_AREA_HANGUO, "1"},
            {TV_XIANXIAXUANHUAN_TITLE, TV_XIANXIAXUANHUAN, "3"},
            {TV_AREA_NEIDI_TITLE, TV_AREA_NEIDI, "1"},
            {TV_JINGDIANCHONGWEN_TITLE, TV_JINGDIANCHONGWEN, "3"},
            {TV_JULEBU_TITLE, TV_JULEBU, "3"},
            {TV_AREA_TAIWAN_TITLE, TV_AREA_TAIWAN, "1"},
            {TV_AREA_RIBEN_TITLE, TV_AREA_RIBEN, "1"},
            {TV_AREA_YINGGUO_TITLE, TV_AREA_YINGGUO, "1"},
            {TV_AREA_QITA_TITLE, TV_AREA_QITA, "1"},
            {TV_YUEYU_TITLE, TV_YUEYU, "1"},};
}
