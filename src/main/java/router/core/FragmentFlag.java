package router.core;

/**
 * 标记请求已按 fragment 重定向.
 */
public class FragmentFlag {
}
