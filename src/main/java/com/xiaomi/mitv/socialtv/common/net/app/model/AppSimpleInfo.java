/*
 * Adds no members to the inherited title, subtitle and links. AppCategoryPage extends it.
 */
package com.xiaomi.mitv.socialtv.common.net.app.model;

public abstract class AppSimpleInfo extends AppCommonInfo {
}
