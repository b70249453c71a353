/*
 * Holds the platform's integer status codes as compile-time constants, with no methods or state.
 * The codes come in three shapes. The first is plain three-digit HTTP-style values such as 200 or
 * 404. The second is eight-digit values built as a block base plus a small offset, where the base
 * usually starts with one of those three-digit codes (LOGIN_REQUIRED is 40110000 + 1 = 40110001,
 * under UNAUTHORIZED's 401). The third is nine-digit per-domain values, where each domain has a
 * base that is a multiple of 100 starting with 5002, and its codes are base + 1, base + 2 and so
 * on. Because every field is a constant expression, javac inlines the values into the classes that
 * read them, so a changed number reaches callers only when they are recompiled.
 */
package com.xiaomi.ai.api;

//统一错误码
public class StdStatuses {
    //标准错误码
    public static final int OK = 200;                                   // 客户端的请求已成功
    /**
     * SUCCESS has the same value as OK (200), so a comparison against either matches the same
     * responses. A switch cannot list both as case labels, because Java rejects duplicate case
     * constants.
     */
    public static final int SUCCESS = 200;                              // 请求成功
    public static final int BAD_REQUEST = 400;                          // 请求有语义错误
    public static final int UNAUTHORIZED = 401;                         // 用户未登录或访问令牌过期
    public static final int FORBIDDEN = 403;                            // 拒绝访问
    public static final int NOT_FOUND = 404;                            // 资源未找到
    public static final int UPGRADE_REQUIRED = 426;                     // 需要升级客户端
    /**
     * Evaluates to 42910001. TOO_MANY_REQUEST_BY_DAY further down is 42910002 in the same block,
     * so any new rate-limit code there must take offset 3 or higher to stay unique.
     */
    public static final int TOO_MANY_REQUEST_BY_MINUTE = 42910000 + 1;  // 请求过多，每分钟访问次数限制
    public static final int INTERNAL_SERVER_ERROR = 500;                // 服务端错误
    public static final int NOT_IMPLIMENTED = 501;                      // 未实现
    public static final int BAD_GATEWAY = 502;                          // 成为网关或代理时，从远端服务或资源器收到无效服务
    public static final int SERVICE_UNAVAILABLE = 503;                  // 不可用服务
    public static final int GATEWAY_TIMEOUT = 504;                      // 网关超时

    /**
     * The base 50020000 has eight digits, while domain bases such as 500200100 have nine. Offsets
     * from it, like MIOT_OPERATION_FAIL = 50020001, therefore cannot collide with any domain code
     * even though both start with 5002.
     */
    public static final int DOMAIN_FUNCTION_ERROR = 50020000;
    //子模块：功能模块
    public static final int MIOT_OPERATION_FAIL = DOMAIN_FUNCTION_ERROR + 1;
    //user 未登录或者登录已过期
    public static final int LOGIN_REQUIRED = 40110000 + 1;


    /**
     * Evaluates to 40110002. The same 40110000 block continues further down with offsets 11
     * through 27 for client, key, token and permission codes, so offsets 3 to 10 are still free.
     */
    public static final int RELOGIN_REQUIRED = 40110000 + 2;

    // 服务器去第三方服务超时
    public static final int THIRD_PARTY_TIMEOUT = 50010000 + 1;
    // 服务器去第三方服务出错
    public static final int THIRD_PARTY_FAIL = 50010000 + 2;
    // 小米账号未绑定KKBOX账号
    public static final int NO_LINK_KKBOX_ACCOUNT_ERROR = 50010000 + 3;
    //ASR Request timeout.
    public static final int ASR_TIME_OUT = 50010000 + 4;
    //TTS Request timeout.
    public static final int TTS_TIME_OUT = 50010000 + 5;
    // 服务器和nlp中间断开链接
    public static final int CONNECTION_INTERRUPTED = 50010000 + 6;
    // nlp请求超时了
    public static final int NLP_TIME_OUT = 50010000 + 7;

    /**
     * This domain's base gives six codes, 500200701 to 500200706. Domain bases are distinct
     * multiples of 100 between 500200100 and 500202800, so a domain can add at most 99 codes
     * before reaching another base. For example, 500200700 + 100 equals DOMAIN_TRAFFIC_GENERAL
     * (500200800).
     */
    public static final int DOMAIN_SYS_CONTROL_GENERAL = 500200700;

    //The intention of IU is unexpect by current Domain.
    public static final int DOMAIN_SYS_CONTROL_INTENTION_UNEXPECT = DOMAIN_SYS_CONTROL_GENERAL + 1;
    //AdServer service request error.
    public static final int DOMAIN_SYS_CONTROL_ADVERTISE_SERVICE_ERROR = DOMAIN_SYS_CONTROL_GENERAL + 2;
    //ConfigServer service request error.
    public static final int DOMAIN_SYS_CONTROL_CONFIG_SERVICE_ERROR = DOMAIN_SYS_CONTROL_GENERAL + 3;
    //FetchCustomTone service request error.
    public static final int DOMAIN_SYS_CONTROL_FETCH_CUSTOM_TONE_SERVICE_ERROR = DOMAIN_SYS_CONTROL_GENERAL + 4;
    //Instruction error in does not match the service errors.
    public static final int DOMAIN_SYS_CONTROL_INSTRUCTION_ERROR = DOMAIN_SYS_CONTROL_GENERAL + 5;
    //Capibility error in does not match the service errors.
    public static final int DOMAIN_SYS_CONTROL_CAPABILITY_ERROR = DOMAIN_SYS_CONTROL_GENERAL + 6;

    /**
     * The weather codes run from 500200601 to 500200604. This block sits just below the
     * sys-control base (500200700) in value even though it is declared after it, because only the
     * values matter, not the order of declaration.
     */
    public static final int DOMAIN_WEATHER_GENERAL = 500200600;

    //weather search error.
    public static final int DOMAIN_WEATHER_EQ_SEARCH = DOMAIN_WEATHER_GENERAL + 1;
    //lbs service error.
    public static final int DOMAIN_WEATHER_LBS = DOMAIN_WEATHER_GENERAL + 2;
    //ares服务挂掉
    public static final int DOMAIN_WEATHER_ARES = DOMAIN_WEATHER_GENERAL + 3;
    //天气instruction 和 服务不匹配
    public static final int DOMAIN_WEATHER_INSTRUCTION_ERROR = DOMAIN_WEATHER_GENERAL + 4;



    /**
     * The video codes run from 500200201 to 500200206.
     */
    public static final int DOMAIN_VIDEO_GENERAL = 500200200;
    //手机视频搜索服务不可用
    public static final int DOMAIN_VIDEO_SEARCH_MOBILE = DOMAIN_VIDEO_GENERAL + 1;
    //电视视频搜索服务不可用
    public static final int DOMAIN_VIDEO_SEARCH_TV = DOMAIN_VIDEO_GENERAL + 2;
    //手机视频推荐搜索服务不可用
    public static final int DOMAIN_VIDEO_REC_MOBILE = DOMAIN_VIDEO_GENERAL + 3;
    //电视视频推荐搜索服务不可用
    public static final int DOMAIN_VIDEO_REC_TV = DOMAIN_VIDEO_GENERAL + 4;
    //视频素材服务不可用
    public static final int DOMAIN_VIDEO_MATERIAL = DOMAIN_VIDEO_GENERAL + 5;
    /**
     * At 500200206 this is the highest video code, so the next video code would use offset 7
     * (500200207).
     */
    public static final int DOMAIN_VIDEO_PERSON = DOMAIN_VIDEO_GENERAL + 6;

    /**
     * 500200100 is the lowest domain base; the smart-app codes below are 500200101 to 500200106.
     */
    public static final int DOMAIN_SMARTAPP_GENERAL = 500200100;

    //词典服务出错
    public static final int DOMAIN_SMARTAPP_DICT = DOMAIN_SMARTAPP_GENERAL + 1;
    //搜索服务出错
    public static final int DOMAIN_SMARTAPP_SEARCH = DOMAIN_SMARTAPP_GENERAL + 2;
    //广告服务出错
    public static final int DOMAIN_SMARTAPP_AD = DOMAIN_SMARTAPP_GENERAL + 3;
    //nlg 服务出错
    public static final int DOMAIN_SMARTAPP_NLG = DOMAIN_SMARTAPP_GENERAL + 4;
    //imobile 服务出错
    public static final int DOMAIN_SMARTAPP_IMOBILE = DOMAIN_SMARTAPP_GENERAL + 5;
    //手机无可用应用
    public static final int DOMAIN_SMARTAPP_NOAPPS = DOMAIN_SMARTAPP_GENERAL + 6;


    /**
     * The music base gives thirteen codes, 500200301 to 500200313.
     */
    public static final int DOMAIN_MUSIC_GENERAL = 500200300;

    //声音盒子推荐服务超时
    public static final int DOMAIN_MUSIC_SOUND_BOX_REC_GENERAL = DOMAIN_MUSIC_GENERAL + 1;
    //声音盒子推荐服务历史超时
    public static final int DOMAIN_MUSIC_SOUND_BOX_REC_HISTORY = DOMAIN_MUSIC_GENERAL + 2;
    //米推推荐服务超时
    public static final int DOMAIN_MUSIC_XIAOMI_REC_GENERAL = DOMAIN_MUSIC_GENERAL + 3;
    //QQ代理查询超时
    public static final int DOMAIN_MUSIC_QQ_PROXY_SEARCH = DOMAIN_MUSIC_GENERAL + 4;
    //声音盒子服务 指令兜底超时
    public static final int DOMAIN_MUSIC_SOUND_BOX_SEARCH = DOMAIN_MUSIC_GENERAL + 5;
    //声音盒子小助手搜索服务超时
    public static final int DOMAIN_MUSIC_VOICE_ASSISTANT_SEARCH = DOMAIN_MUSIC_GENERAL + 6;
    //声音盒子vip 推荐服务超时
    public static final int DOMAIN_MUSIC_VIP_PUSH = DOMAIN_MUSIC_GENERAL + 7;
    //声音盒子 user_graph 服务超时
    public static final int DOMAIN_MUSIC_USER_GRAPH = DOMAIN_MUSIC_GENERAL + 8;
    //应用信息服务不具备音乐播放能力
    public static final int DOMAIN_MUSIC_APP_INFO = DOMAIN_MUSIC_GENERAL + 9;
    /**
     * Offsets 10 to 13 give 500200310 to 500200313; a further music code must use offset 14 to
     * stay unique within this block.
     */
    public static final int DOMAIN_MUSIC_LBS = DOMAIN_MUSIC_GENERAL + 10;
    public static final int DOMAIN_MUSIC_CAPABILITY = DOMAIN_MUSIC_GENERAL + 11;
    public static final int DOMAIN_MUSIC_LINK_INFO = DOMAIN_MUSIC_GENERAL + 12;
    public static final int DOMAIN_MUSIC_TME = DOMAIN_MUSIC_GENERAL + 13;


    /**
     * The station codes run from 500200501 to 500200505.
     */
    public static final int DOMAIN_STATION_GENERAL = 500200500;

    //专辑搜索不可用
    public static final int DOMAIN_STATION_ALBUM_SEARCH = DOMAIN_STATION_GENERAL + 1;
    //音频搜索不可用
    public static final int DOMAIN_STATION_SOUNDS_SEARCH = DOMAIN_STATION_GENERAL + 2;
    public static final int DOMAIN_STATION_LBS = DOMAIN_STATION_GENERAL + 3;
    public static final int DOMAIN_STATION_CAPABILITY = DOMAIN_STATION_GENERAL + 4;
    /**
     * This code evaluates to 500200505 and belongs to the station block. It is a different value
     * from DOMAIN_RESULT_IMPLEMENT_INSTRUCTION (500202701), which hangs off its own base.
     */
    public static final int DOMAIN_STATION_RESULT_IMPLEMENT = DOMAIN_STATION_GENERAL + 5;

    /**
     * The translation codes run from 500200401 to 500200404. They are separate from
     * TRANSLATION_REQUEST_ERROR (40610105), so a check against one does not match the other.
     */
    public static final int DOMAIN_TRANSLATION_GENERAL = 500200400;

    //获取语种类型失败
    public static final int DOMAIN_TRANSLATION_LAGUAGE_CATEGORY = DOMAIN_TRANSLATION_GENERAL + 1;
    //翻译文本失败
    public static final int DOMAIN_TRANSLATION_CALL_TEXT = DOMAIN_TRANSLATION_GENERAL + 2;
    //翻译单词失败
    public static final int DOMAIN_TRANSLATION_CALL_WORD = DOMAIN_TRANSLATION_GENERAL + 3;
    //翻译TTS失败
    public static final int DOMAIN_TRANSLATION_CALL_TTS = DOMAIN_TRANSLATION_GENERAL + 4;


    /**
     * This base gives a single code, DOMAIN_K20CLASS_SEARCH = 500200901.
     */
    public static final int DOMAIN_K20CLASS_GENERAL = 500200900;

    public static final int DOMAIN_K20CLASS_SEARCH = DOMAIN_K20CLASS_GENERAL + 1;

    /**
     * The traffic codes run from 500200801 to 500200804.
     */
    public static final int DOMAIN_TRAFFIC_GENERAL = 500200800;

    public static final int DOMAIN_TRAFFIC_LBS = DOMAIN_TRAFFIC_GENERAL + 1;
    public static final int DOMAIN_TRAFFIC_ARES = DOMAIN_TRAFFIC_GENERAL + 2;
    public static final int DOMAIN_TRAFFIC_USER_INFO = DOMAIN_TRAFFIC_GENERAL + 3;
    //没有家或公司
    public static final int DOMAIN_TRAFFIC_CAPABILITY = DOMAIN_TRAFFIC_GENERAL + 4;


    /**
     * This is the first base past the three-digit slot range; it gives 500201001 to 500201004.
     */
    public static final int DOMAIN_FINDPHONE_GENERAL = 500201000;

    //该家庭下没有电话设备
    public static final int DOMAIN_FINDPHONE_LISTPHONE = DOMAIN_FINDPHONE_GENERAL + 1;
    public static final int DOMAIN_FINDPHONE_NOISEPHONE = DOMAIN_FINDPHONE_GENERAL + 2;
    //oauth oauth_token服务不可用
    public static final int DOMAIN_FINDPHONE_OAUTH_OAURH_TOKEN = DOMAIN_FINDPHONE_GENERAL + 3;
    //mico电话未认证
    public static final int DOMAIN_FINDPHONE_MICO_API_CLIENT = DOMAIN_FINDPHONE_GENERAL + 4;


    /**
     * The transport-ticket codes run from 500201101 to 500201104.
     */
    public static final int DOMAIN_TRANSPORT_TICKET_GENERAL = 500201100;

    //break 去app.  getapp 服务返回 非200 error_code
    public static final int DOMAIN_TRANSPORT_TICKET_GET_APP = DOMAIN_TRANSPORT_TICKET_GENERAL + 1;
    //break 去app. v2 服务返回非200 error code
    public static final int DOMAIN_TRANSPORT_TICKET_GET_APP_V2 = DOMAIN_TRANSPORT_TICKET_GENERAL + 2;
    //查询订单信息返回非200 error code
    public static final int DOMAIN_TRANSPORT_TICKET_GET_ORDER_INFO = DOMAIN_TRANSPORT_TICKET_GENERAL + 3;
    //查询行程列表返回非200 error code
    public static final int DOMAIN_TRANSPORT_TICKET_GET_USER_TRIP_LIST = DOMAIN_TRANSPORT_TICKET_GENERAL + 4;


    /**
     * This base gives one code, DOMAIN_VOICE_TALOS = 500201701.
     */
    public static final int DOMAIN_VOICE_GENERAL = 500201700;

    public static final int DOMAIN_VOICE_TALOS = DOMAIN_VOICE_GENERAL + 1;


    /**
     * The single songlist code is 500201601.
     */
    public static final int DOMAIN_SONGLIST_GENERAL = 500201600;

    //非200 error code
    public static final int DOMAIN_SONGLIST_IFACE = DOMAIN_SONGLIST_GENERAL + 1;


    /**
     * DOMAIN_TIME_HDFS is 500201501 and DOMAIN_TIME_LBS is 500201502.
     */
    public static final int DOMAIN_TIME_GENERAL = 500201500;

    public static final int DOMAIN_TIME_HDFS = DOMAIN_TIME_GENERAL + 1;

    public static final int DOMAIN_TIME_LBS = DOMAIN_TIME_GENERAL + 2;


    /**
     * The stock codes run from 500201301 to 500201303.
     */
    public static final int DOMAIN_STOCK_GENERAL = 500201300;

    // 获取股票搜索信息
    public static final int DOMAIN_STOCK_SEARCH = DOMAIN_STOCK_GENERAL + 1;

    //股票意图
    public static final int DOMAIN_STOCK_INTENT = DOMAIN_STOCK_GENERAL + 2;

    //股票订阅
    public static final int DOMAIN_STOCK_SUBSCRIBE = DOMAIN_STOCK_GENERAL + 3;


    /**
     * The news constants are declared with offsets in the order 2, 1, 3, 4, so DOMAIN_NEWS_SEARCH
     * is 500201202 even though it is written first, and DOMAIN_NEWS_LBS is 500201201.
     */
    public static final int DOMAIN_NEWS_GENERAL = 500201200;

    //获取新闻列表失败
    public static final int DOMAIN_NEWS_SEARCH = DOMAIN_NEWS_GENERAL + 2;

    //获取位置信息失败
    public static final int DOMAIN_NEWS_LBS = DOMAIN_NEWS_GENERAL + 1;

    //获取推荐信息失败
    public static final int DOMAIN_NEWS_RECOMMAND = DOMAIN_NEWS_GENERAL + 3;

    //获取UID信息失败
    public static final int DOMAIN_NEWS_UIDGENERATOR = DOMAIN_NEWS_GENERAL + 4;


    /**
     * The shopping base gives sixteen codes, 500201801 to 500201816, which is more than any other
     * domain block here. A seventeenth code would be 500201817, still well below the next base at
     * 500201900.
     */
    public static final int DOMAIN_SHOPPING_GENERAL = 500201800;

    //小米商城 add cart
    public static final int DOMAIN_SHOPPING_MISTORE_ADDCART = DOMAIN_SHOPPING_GENERAL + 1;
    //有品 add cart
    public static final int DOMAIN_SHOPPING_YOUPIN_ADDCART = DOMAIN_SHOPPING_GENERAL + 2;
    //小米商城 get checkout
    public static final int DOMAIN_SHOPPING_MISTORE_CHECKOUT = DOMAIN_SHOPPING_GENERAL + 3;
    //有品 get checkout
    public static final int DOMAIN_SHOPPING_YOUPIN_CHECKOUT = DOMAIN_SHOPPING_GENERAL + 4;
    //小米商城 submit order
    public static final int DOMAIN_SHOPPING_MISTORE_SUBMIT = DOMAIN_SHOPPING_GENERAL + 5;
    //有品 submit order
    public static final int DOMAIN_SHOPPING_YOUPIN_SUBMIT = DOMAIN_SHOPPING_GENERAL + 6;
    //小米商城 search
    public static final int DOMAIN_SHOPPING_MISTORE_SEARCH = DOMAIN_SHOPPING_GENERAL + 7;
    //有品 search
    public static final int DOMAIN_SHOPPING_YOUPIN_SEARCH = DOMAIN_SHOPPING_GENERAL + 8;
    //小米商城 接口
    public static final int DOMAIN_SHOPPING_MISTORE_API = DOMAIN_SHOPPING_GENERAL + 9;
    //有品 address
    public static final int DOMAIN_SHOPPING_YOUPING_ADDRESS = DOMAIN_SHOPPING_GENERAL + 10;
    //小米商城 address
    public static final int DOMAIN_SHOPPING_MISTORE_ADDRESS = DOMAIN_SHOPPING_GENERAL + 11;
    //客服服务出错
    public static final int DOMAIN_SHOPPING_CUSTOMER = DOMAIN_SHOPPING_GENERAL + 12;
    //小米商城 goods empty
    public static final int DOMAIN_SHOPPING_MISTORE_GOODS_EMPTY = DOMAIN_SHOPPING_GENERAL + 13;
    //小米商城 评论出错
    public static final int DOMAIN_SHOPPING_MISTORE_COMMENT = DOMAIN_SHOPPING_GENERAL + 14;
    //抢购出错
    public static final int DOMAIN_SHOPPING_SNAPUP = DOMAIN_SHOPPING_GENERAL + 15;
    //订单状态出错
    public static final int DOMAIN_SHOPPING_ORDER_STATUS = DOMAIN_SHOPPING_GENERAL + 16;


    /**
     * The sports codes run from 500202501 to 500202503.
     */
    public static final int DOMAIN_SPORTS_GENERAL = 500202500;

    //赛程错误
    public static final int DOMAIN_SPORTS_GET_SCHEDULE_DATA = DOMAIN_SPORTS_GENERAL + 1;
    //奖牌错误
    public static final int DOMAIN_SPORTS_GET_MEDAL_DATA = DOMAIN_SPORTS_GENERAL + 2;
    //获取阵容错误
    public static final int DOMAIN_SPORTS_GET_FORMATION_DATA = DOMAIN_SPORTS_GENERAL + 3;


    /**
     * This base gives one code, 500202301.
     */
    public static final int DOMAIN_LOTTERY_GENERAL = 500202300;

    public static final int DOMAIN_LOTTERY_REQUEST_LOTTERY500 = DOMAIN_LOTTERY_GENERAL + 1;


    /**
     * The leisure-food codes run from 500202601 to 500202605.
     */
    public static final int DOMAIN_LEISUREFOOD_GENERAL = 500202600;

    //get audio book timeout
    public static final int DOMAIN_LEISUREFOOD_GET_BOOK_TIME_OUT = DOMAIN_LEISUREFOOD_GENERAL + 1;
    //get audio book error
    public static final int DOMAIN_LEISUREFOOD_GET_BOOK = DOMAIN_LEISUREFOOD_GENERAL + 2;
    //get audio search timeout
    public static final int DOMAIN_LEISUREFOOD_GET_SEARCH_TIME_OUT = DOMAIN_LEISUREFOOD_GENERAL + 3;
    //get audio search error
    public static final int DOMAIN_LEISUREFOOD_GET_SEARCH = DOMAIN_LEISUREFOOD_GENERAL + 4;

    /**
     * At 500202605 this is the highest code in the leisure-food block.
     */
    public static final int DOMAIN_LEISUREFOOD_GET_INSTALLED_APP = DOMAIN_LEISUREFOOD_GENERAL + 5;


    /**
     * The single game code is 500202401.
     */
    public static final int DOMAIN_GAME_GENERAL = 500202400;

    //加载分类数据失败
    public static final int DOMAIN_GAME_LOAD_CATEGORY_DATA = DOMAIN_GAME_GENERAL + 1;


    /**
     * This base gives one code, DOMAIN_RESULT_IMPLEMENT_INSTRUCTION = 500202701.
     */
    public static final int DOMAIN_RESULT_IMPLEMENT_GENERAL = 500202700;

    public static final int DOMAIN_RESULT_IMPLEMENT_INSTRUCTION = DOMAIN_RESULT_IMPLEMENT_GENERAL + 1;


    /**
     * The single phone-call code is DOMAIN_PHONECALL_CONTACT = 500202001.
     */
    public static final int DOMAIN_PHONECALL_GENERAL = 500202000;

    public static final int DOMAIN_PHONECALL_CONTACT = DOMAIN_PHONECALL_GENERAL + 1;


    /**
     * The message codes run from 500202101 to 500202104 and cover store, fetch, file download and
     * TTS conversion.
     */
    public static final int DOMAIN_MESSAGE_GENERAL = 500202100;

    public static final int DOMAIN_MESSAGE_STORE = DOMAIN_MESSAGE_GENERAL + 1;
    public static final int DOMAIN_MESSAGE_FETCH = DOMAIN_MESSAGE_GENERAL + 2;
    public static final int DOMAIN_MESSAGE_FILE_DOWNLOAD = DOMAIN_MESSAGE_GENERAL + 3;
    public static final int DOMAIN_MESSAGE_TTS_CONVERT = DOMAIN_MESSAGE_GENERAL + 4;


    /**
     * The voiceprint codes run from 500202201 to 500202208.
     */
    public static final int DOMAIN_VOICEPRINT_GENERAL = 500202200;

    public static final int DOMAIN_VOICEPRINT_GET_REGISTER_VOICE = DOMAIN_VOICEPRINT_GENERAL + 1;
    public static final int DOMAIN_VOICEPRINT_GET_TO_REGISTER_VOICE = DOMAIN_VOICEPRINT_GENERAL + 2;
    public static final int DOMAIN_VOICEPRINT_BEGIN_PAY_REGISTRATION = DOMAIN_VOICEPRINT_GENERAL + 3;
    public static final int DOMAIN_VOICEPRINT_GET_TO_REGISTER_PAY = DOMAIN_VOICEPRINT_GENERAL + 4;
    public static final int DOMAIN_VOICEPRINT_UPDATE_PAY_VOICE_REG_STATUS = DOMAIN_VOICEPRINT_GENERAL + 5;
    public static final int DOMAIN_VOICEPRINT_CLOSE_PAY_STATUS = DOMAIN_VOICEPRINT_GENERAL + 6;
    public static final int DOMAIN_VOICEPRINT_UPDATE_VOICE_STATUS = DOMAIN_VOICEPRINT_GENERAL + 7;
    public static final int DOMAIN_VOICEPRINT_REGISTER = DOMAIN_VOICEPRINT_GENERAL + 8;


    /**
     * The single arith code is 500201901.
     */
    public static final int DOMAIN_ARITH_GENERAL = 500201900;

    public static final int DOMAIN_ARITH_SUGGESTION = DOMAIN_ARITH_GENERAL + 1;


    /**
     * The joke codes run from 500201401 to 500201405.
     */
    public static final int DOMAIN_JOKE_GENERAL = 500201400;

    //声音盒子历史
    public static final int DOMAIN_JOKE_SOUND_BOX_HISTORY = DOMAIN_JOKE_GENERAL + 1;
    //语音接口
    public static final int DOMAIN_JOKE_SPEECH = DOMAIN_JOKE_GENERAL + 2;
    //Oakbay接口
    public static final int DOMAIN_JOKE_OAKBAY = DOMAIN_JOKE_GENERAL + 3;
    //自定义设置接口
    public static final int DOMAIN_JOKE_CUSTOM_SETTING = DOMAIN_JOKE_GENERAL + 4;
    //Pegasus历史接口
    public static final int DOMAIN_JOKE_PEGASUS_HISTORY = DOMAIN_JOKE_GENERAL + 5;

    
    
    /**
     * 500202800 is the highest domain base, giving 500202801 to 500202807. The next hundreds slot
     * not taken by any base is 500202900.
     */
    public static final int DOMAIN_PERSONALIZE_GENERAL = 500202800;

    public static final int DOMAIN_PERSONALIZE_FILE = DOMAIN_PERSONALIZE_GENERAL + 1;
    public static final int DOMAIN_PERSONALIZE_MATERIAL = DOMAIN_PERSONALIZE_GENERAL + 2;
    public static final int DOMAIN_PERSONALIZE_MIOT_TOB = DOMAIN_PERSONALIZE_GENERAL + 3;
    public static final int DOMAIN_PERSONALIZE_SMART_MIOT = DOMAIN_PERSONALIZE_GENERAL + 4;
    public static final int DOMAIN_PERSONALIZE_SOUNDBOX_HISTORY = DOMAIN_PERSONALIZE_GENERAL + 5;
    public static final int DOMAIN_PERSONALIZE_NLP = DOMAIN_PERSONALIZE_GENERAL + 6;
    public static final int DOMAIN_PERSONALIZE_REDIRECT = DOMAIN_PERSONALIZE_GENERAL + 7;

    /**
     * 50010101 equals 50010000 + 101, so it sits in the same range as THIRD_PARTY_TIMEOUT
     * (50010001) through NLP_TIME_OUT (50010007). New offsets from 50010000 must therefore stay
     * below 101 to avoid clashing with it or with ORAL_EXAMINATION_ERROR (50010102).
     */
    public static final int QUICK_PHRASE_SERVER_ERROR = 50010101;                 //快捷短语，服务器内部错误
    public static final int ORAL_EXAMINATION_ERROR = 50010102;                 //口语考试失败


    /**
     * The 40310000 block starts with FORBIDDEN's 403 and holds seven codes, 40310001 to 40310007.
     */
    public static final int RESOURCE_PAYMENT_REQUIRED = 40310000 + 1; //资源需要付费
    public static final int USER_RESOURCE_EXPIRED = 40310000 + 2; //用户资源已过期
    public static final int USER_RESOURCE_FORBIDDEN_FOR_CLIENT = 40310000 + 3; //该资源禁止当前客户端访问
    public static final int USER_RESOURCE_FORBIDDEN_ON_DEVICE = 40310000 + 4; //当前用户被禁止在该设备上访问该资源
    public static final int FORBIDDEN_ON_SCREEN_LOCKED = 40310000 + 5; //锁屏状态下禁止访问
    public static final int USER_VOICEPRINT_RESOURCE_OVERLIMIT = 40310000 + 6; //声纹资源超出限制
    public static final int USER_PRIVACY_WAKEUP_REQUIRED = 40310000 + 7; //隐私唤醒词

    /**
     * This block is declared with offsets 4 to 9 first and then 1 to 3. Together they fill
     * 40010001 to 40010009 with no repeats, so the next free offset is 10.
     */
    public static final int BAD_FORMAT_CONTENT = 40010000 + 4; //内容格式错误
    public static final int CONTENT_SENSITIVE = 40010000 + 5; //内容敏感
    public static final int CONNECT_FAILED = 40010000 + 6; //连接失败
    public static final int NETWORK_DISABLED = 40010000 + 7; //网络不可用
    /**
     * CONNECTION_INTERRUPT evaluates to 40010008, while the similarly named CONNECTION_INTERRUPTED
     * is 50010006. Code must compare against the intended constant, not the name stem.
     */
    public static final int CONNECTION_INTERRUPT = 40010000 + 8; //系统出错,连接中断
    public static final int AUDIO_OPUS_DECODE_FAILED = 40010000 + 9; //音频解码失败
    public static final int BAD_PARAMETER = 40010000 + 1; //参数错误
    public static final int MISSING_PARAMETER = 40010000 + 2; //缺少参数
    public static final int DUPLICATED_PARAMETER = 40010000 + 3; //参数重复

    /**
     * The 40410000 block starts with NOT_FOUND's 404 and holds 40410001 to 40410004.
     */
    public static final int RESOURCE_NOT_FOUND = 40410000 + 1; //资源未找到
    public static final int RESOURCE_UNAVAILABLE_FOR_CLIENT = 40410000 + 2; //资源已下线
    public static final int THIRD_PARTY_RESOURCE_NOT_FOUNT = 40410000 + 3; //三方资源未找到
    public static final int THIRD_PARTY_RESOURCE_UNAVAILABLE_FOR_CLIENT = 40410000 + 4; //三方资源已下线

    /**
     * Evaluates to 42910002, next to the per-minute limit 42910001.
     */
    public static final int TOO_MANY_REQUEST_BY_DAY = 42910000 + 2; //请求过多，每天访问次数限制

    /**
     * The 42920000 block is 10000 above 42910000, so its speech codes 42920001 to 42920004 cannot
     * overlap the per-minute and per-day limits.
     */
    public static final int TOO_MANY_REQUEST_SPEECH_ENTRANCE = 42920000 + 1; //语音入口请求过多
    public static final int TOO_MANY_REQUEST_SPEECH_PREASR_OR_CODEC = 42920000 + 2; //语音预处理或编解码请求过多
    public static final int TOO_MANY_REQUEST_SPEECH_ASR = 42920000 + 3; //语音识别请求过多
    public static final int TOO_MANY_REQUEST_SPEECH_TTS = 42920000 + 4; //语音合成请求过多


    /**
     * These five codes are written as literals, 40610101 to 40610105, rather than as base plus
     * offset. Their leading digits 406 match none of the three-digit codes declared in this class.
     */
    public static final int TOO_MANY_QUICK_PHRASES_ERROR = 40610101;                 //快捷短语，个数太多
    public static final int REPEAT_QUICK_PHRASE_NAME_ERROR = 40610102;                 //快捷短语，名称重复
    public static final int QP_CONTAIN_SENSITIVE_WORD_ERROR = 40610103;                 //快捷短语，包含敏感词
    public static final int UNSUPPORTED_DIALOG_TRANSLATION = 40610104;               //不支持对话翻译
    public static final int TRANSLATION_REQUEST_ERROR = 40610105;               //翻译请求错误

    /**
     * The 40110000 block continues here with offsets in the order 11, 13, 12, 19, 15, 14, 17, 16,
     * 18, then 20 to 25 and 27. With offset 26 below, it covers 40110011 to 40110027 with each
     * value used once.
     */
    public static final int INVALID_CLIENT_ID = 40110000 + 11;              // ClientId错误
    public static final int INVALID_SIGN = 40110000 + 13;                   // 请求签名无效
    public static final int FORBIDDEN_FOR_CLIENT_ID = 40110000 + 12;       //Client ID禁止
    public static final int INVALID_TOKEN = 40110000 + 19;          // TOKEN 无效
    public static final int ACCESS_TOKEN_EXPIRED = 40110000 + 15;           // ACCESS_TOKEN过期
    public static final int INVALID_ACCESS_TOKEN = 40110000 + 14;           // ACCESS_TOKEN无效
    public static final int REFRESH_TOKEN_EXPIRED = 40110000 + 17;          // REFRESH TOKEN 过期
    public static final int INVALID_REFRESH_TOKEN = 40110000 + 16;          // REFRESH TOKEN 无效
    public static final int TOKEN_EXPIRED = 40110000 + 18;                  // TOKEN 过期
    public static final int PUBKEY_EXPIRED = 40110000 + 20;               //公钥过期
    public static final int INVALID_KEY = 40110000 + 21;               //key无效
    public static final int MISSING_KEY = 40110000 + 22;              //key 不存在
    public static final int MISSING_TOKEN = 40110000 + 23;             //缺少token
    public static final int SMART_DEVICE_CONTROL_UNAUTHORIZED = 40110000 + 24;              //没有控制设备的权限
    public static final int MIUI_TRIP_ACCESS_UNAUTHORIZED = 40110000 + 25;              //没有访问miui行程信息的权限
    public static final int MIUI_MENSTRUATION_ACCESS_UNAUTHORIZED = 40110000 + 27;              //没有访问miui经期提醒的权限

    /**
     * Evaluates to 40110026, filling the one gap left between MIUI_TRIP_ACCESS_UNAUTHORIZED
     * (40110025) and MIUI_MENSTRUATION_ACCESS_UNAUTHORIZED (40110027). A new code in this block
     * must use offset 28 or one of 3 to 10.
     */
    public static final int XIAOMI_ACCOUNT_PASSWORD_CHANGED = 40110000 + 26; //小米密码被修改
}
