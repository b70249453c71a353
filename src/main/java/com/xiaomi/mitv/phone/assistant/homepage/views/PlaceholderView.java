/*
 * Empty class with no fields or methods, holding no state.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

public class PlaceholderView {
}
